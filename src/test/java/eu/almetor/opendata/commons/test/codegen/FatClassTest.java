/*
 * Tests FatClass: how the builder gathers foos, the defaults for unset attributes, copyOf and from
 * reading any AFatClass, withers that return this when nothing changes, the shared default
 * instance, equality, toString and the refusal of null. OTHER is an AFatClass that is not a
 * FatClass, so the copy tests use a source that is not already a value.
 */
package eu.almetor.opendata.commons.test.codegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class FatClassTest {

  /** An AFatClass that is not a FatClass, with its own foos and prop2. */
  private static final AFatClass OTHER = new AFatClass() {
    // Only prop2 and the abstract getFoos are overridden, so prop1 and bli keep their default
    // bodies 1 and 0, which is what the copy test expects.
    @Override
    public String getProp2() {
      return "p";
    }

    @Override
    public List<String> getFoos() {
      return List.of("q");
    }
  };

  @Test
  void builderBuildsValue() {
    // addFoos appends across calls, so x and then y, z give [x, y, z], and prop1, left unset,
    // reads its default of 1.
    FatClass fat = FatClass.builder().setProp2("b").setBli(3).addFoos("x").addFoos("y", "z").build();

    assertEquals(1, fat.getProp1());
    assertEquals("b", fat.getProp2());
    assertEquals(3, fat.bli());
    assertEquals(List.of("x", "y", "z"), fat.getFoos());
  }

  @Test
  void copyOfFromAndWithMethods() {
    FatClass copy = FatClass.copyOf(OTHER);
    assertEquals(List.of(1, "p", 0, List.of("q")),
        List.of(copy.getProp1(), copy.getProp2(), copy.bli(), copy.getFoos()));
    assertEquals(copy, FatClass.builder().from(OTHER).build());
    // copyOf given a FatClass returns that same object.
    assertSame(copy, FatClass.copyOf(copy));

    // Each wither returns a new value, and withFoos replaces the whole list rather than appending
    // to it.
    FatClass changed = copy.withProp1(2).withProp2("c").withBli(4).withFoos("r", "s");
    assertEquals("FatClass{prop1=2, prop2=c, bli=4, foos=[r, s]}", changed.toString());
    assertEquals(List.of("t"), changed.withFoos(List.of("t")).getFoos());
  }

  @Test
  void unsetAttributesTakeDefaultsAndSetOnesWin() {
    // A prop1 set explicitly to 0 beats its default of 1, so a set value wins even when it is
    // zero.
    FatClass zeros = FatClass.builder().setProp1(0).setBli(0).build();
    assertEquals(0, zeros.getProp1());
    assertEquals("a", zeros.getProp2());
    assertEquals(0, zeros.bli());

    FatClass defaults = FatClass.of();
    assertEquals(List.of(1, "a", 0, List.of()),
        List.of(defaults.getProp1(), defaults.getProp2(), defaults.bli(), defaults.getFoos()));
    assertSame(defaults, FatClass.builder().build());
    // A builder set to exactly the default values also gives the shared instance, and so does a
    // wither that puts prop1 back to 1.
    assertSame(defaults, FatClass.builder().setProp1(1).setProp2("a").setBli(0).build());
    assertSame(defaults, zeros.withProp1(1));
  }

  @Test
  void withMethodsReturnThisOnlyForSameValue() {
    FatClass fat = FatClass.builder().setProp2("b").addFoos("x").build();
    // The int withers compare by value, while withProp2 and withFoos return this only for the same
    // reference, so the distinct String below gives a new object that is equal.
    assertSame(fat, fat.withProp1(1));
    assertSame(fat, fat.withProp2(fat.getProp2()));
    assertSame(fat, fat.withBli(0));
    assertSame(fat, fat.withFoos(fat.getFoos()));

    FatClass other = fat.withProp2(new String("b"));
    assertNotEquals(fat, fat.withBli(5));
    assertNotSame(fat, other);
    assertEquals(fat, other);
    // fat is unchanged after withBli(5).
    assertEquals(0, fat.bli());
  }

  @Test
  void setFoosStartsOverWhileFromAndAddAllFoosAppend() {
    // from appends the q of OTHER after x instead of replacing it, and addAllFoos then adds y to
    // give [x, q, y], while setFoos later throws all three away.
    FatClass.Builder builder = FatClass.builder().addFoos("x").from(OTHER).addAllFoos(Arrays.asList("y"));
    assertEquals(List.of("x", "q", "y"), builder.build().getFoos());
    assertEquals(List.of("z"), builder.setFoos(List.of("z")).build().getFoos());
  }

  @Test
  void equalsHashCodeAndToString() {
    FatClass fat = FatClass.builder().addFoos("x").build();
    assertEquals(fat, FatClass.of().withFoos("x"));
    assertEquals(fat.hashCode(), FatClass.of().withFoos("x").hashCode());
    assertNotEquals(fat, FatClass.of());
    // A SlimClass holding the same defaults is still not equal to a FatClass.
    assertNotEquals(fat, SlimClass.of());
    assertEquals(2622098, FatClass.of().hashCode());
    assertEquals("FatClass{prop1=1, prop2=a, bli=0, foos=[x]}", fat.toString());
  }

  @Test
  void nullIsRefused() {
    assertThrows(NullPointerException.class, () -> FatClass.builder().setProp2(null));
    assertThrows(NullPointerException.class, () -> FatClass.of().withProp2(null));
    // The cast selects the single-element overload of addFoos, and a null inside the varargs of
    // withFoos is refused as well.
    assertThrows(NullPointerException.class, () -> FatClass.builder().addFoos((String) null));
    assertThrows(NullPointerException.class, () -> FatClass.of().withFoos("x", null));
  }
}
