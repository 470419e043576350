/*
 * Tests SlimClass, whose of factory takes prop1, prop2 and bli by position: its withers, copyOf,
 * the shared default instance, equality and hash code, and the refusal of a null prop2 or a null
 * source.
 */
package eu.almetor.opendata.commons.test.codegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class SlimClassTest {

  @Test
  void ofWithMethodsAndCopyOf() {
    SlimClass slim = SlimClass.of(2, "b", 3);
    assertEquals("SlimClass{prop1=2, prop2=b, bli=3}", slim.toString());
    assertEquals(SlimClass.of(4, "c", 5), slim.withProp1(4).withProp2("c").withBli(5));
    // Checking slim again after the withers shows that they left the original unchanged.
    assertEquals("SlimClass{prop1=2, prop2=b, bli=3}", slim.toString());
    assertSame(slim, SlimClass.copyOf(slim));
  }

  @Test
  void defaultsComeBackAsTheSharedInstance() {
    SlimClass defaults = SlimClass.of();
    assertEquals("SlimClass{prop1=1, prop2=a, bli=0}", defaults.toString());
    assertSame(defaults, SlimClass.of(1, "a", 0));
    // Withers that bring every attribute back to its default return the shared instance itself,
    // not just an equal copy.
    assertSame(defaults, SlimClass.of(1, "a", 9).withBli(0));
  }

  @Test
  void withMethodsReturnThisOnlyForSameValue() {
    SlimClass slim = SlimClass.of(2, "b", 3);
    assertSame(slim, slim.withProp1(2));
    assertSame(slim, slim.withProp2(slim.getProp2()));
    assertSame(slim, slim.withBli(3));
    // The distinct String gives an object that is equal, and only equality is checked here, not
    // identity.
    assertEquals(slim, slim.withProp2(new String("b")));
  }

  @Test
  void equalsAndHashCode() {
    assertEquals(SlimClass.of(2, "b", 3), SlimClass.of(2, "b", 3));
    assertEquals(SlimClass.of(2, "b", 3).hashCode(), SlimClass.of(2, "b", 3).hashCode());
    assertNotEquals(SlimClass.of(2, "b", 3), SlimClass.of(2, "b", 4));
    // Pins the exact hash code of the default value.
    assertEquals(154241, SlimClass.of().hashCode());
  }

  @Test
  void nullIsRefused() {
    assertThrows(NullPointerException.class, () -> SlimClass.of(1, null, 2));
    assertThrows(NullPointerException.class, () -> SlimClass.of().withProp2(null));
    // copyOf also throws NullPointerException when its source is null.
    assertThrows(NullPointerException.class, () -> SlimClass.copyOf(null));
  }
}
