/*
 * Tests the ComplexFat value API for its single name attribute: building through of and the
 * builder, copying through copyOf and from, the withName wither, the shared default instance,
 * equality, toString and the refusal of null.
 */
package eu.almetor.opendata.commons.test.codegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ComplexFatTest {

  @Test
  void ofAndBuilderBuildValue() {
    assertEquals("b", ComplexFat.of("b").getName());
    assertEquals("c", ComplexFat.builder().setName("c").build().getName());
    assertEquals("a", ComplexFat.of().getName());
  }

  @Test
  void copyOfFromAndWithName() {
    // This anonymous subclass overrides nothing, so copyOf reads the default name and hands back
    // the shared default instance.
    AbstractComplexFat other = new AbstractComplexFat() {
    };
    assertSame(ComplexFat.of(), ComplexFat.copyOf(other));
    // from copies every attribute of its argument, so it overwrites the x set before it, and a
    // plain AComplexFat brings the default a.
    assertEquals("a", ComplexFat.builder().setName("x").from(new AComplexFat()).build().getName());
    ComplexFat b = ComplexFat.of("b");
    // copyOf returns an existing ComplexFat as it is instead of building a copy.
    assertSame(b, ComplexFat.copyOf(b));
    assertEquals(b, ComplexFat.builder().from(b).build());

    ComplexFat c = b.withName("c");
    assertEquals("c", c.getName());
    assertEquals("b", b.getName());
  }

  @Test
  void defaultsComeBackAsTheSharedInstance() {
    assertSame(ComplexFat.of(), ComplexFat.builder().build());
    assertSame(ComplexFat.of(), ComplexFat.of("a"));
    // A value equal to the default collapses to one instance whichever path builds it, a wither
    // included.
    assertSame(ComplexFat.of(), ComplexFat.of("b").withName("a"));
  }

  @Test
  void withNameReturnsThisOnlyForSameReference() {
    ComplexFat b = ComplexFat.of("b");
    // withName returns this only when the new name is the same reference, so an equal but distinct
    // String still yields a new object that is equal.
    assertSame(b, b.withName(b.getName()));
    ComplexFat copy = b.withName(new String("b"));
    assertNotSame(b, copy);
    assertEquals(b, copy);
  }

  @Test
  void equalsHashCodeAndToString() {
    assertEquals(ComplexFat.of("b").hashCode(), ComplexFat.of("b").hashCode());
    assertNotEquals(ComplexFat.of("b"), ComplexFat.of("c"));
    // Pins the exact hash code of the default value.
    assertEquals(624, ComplexFat.of().hashCode());
    assertEquals("ComplexFat{name=b}", ComplexFat.of("b").toString());
  }

  @Test
  void nullIsRefused() {
    assertThrows(NullPointerException.class, () -> ComplexFat.of(null));
    assertThrows(NullPointerException.class, () -> ComplexFat.builder().setName(null));
    assertThrows(NullPointerException.class, () -> ComplexFat.of().withName(null));
  }
}
