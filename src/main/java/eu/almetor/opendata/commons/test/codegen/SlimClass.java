package eu.almetor.opendata.commons.test.codegen;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;

/**
 * Immutable value with no builder: of(...) and the with-methods pass all values directly.
 * Superclass defaults are used only for the no-argument INSTANCE.
 */
@SuppressWarnings({"all", "deprecation"})
@ParametersAreNonnullByDefault
@Immutable
public final class SlimClass extends ASlimClass {

  private final int prop1;
  private final String prop2;
  private final int bli;

  // INITIALIZING marks a default that is still running, so re-entry is detected as a cycle.
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  // Reads the defaults through the shim so that they can read one another. The shim is cleared
  // only after all three are read.
  private SlimClass() {
    this.prop1 = initShim.getProp1();
    this.prop2 = initShim.getProp2();
    this.bli = initShim.bli();
    this.initShim = null;
  }

  // prop2 is checked for null; the ints are taken as given.
  private SlimClass(
      int prop1,
      String prop2,
      int bli) {
    this.prop1 = prop1;
    this.prop2 = Preconditions.checkNotNull(prop2);
    this.bli = bli;
    this.initShim = null;
  }

  // Non-null only while the no-argument constructor runs, because every other constructor clears
  // it.
  private volatile InitShim initShim = new InitShim();

  private final class InitShim {
    private int prop1;
    private byte prop1Stage;

    int getProp1() {
      // Re-entry while computing prop1 means its default forms a cycle.
      if (prop1Stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (prop1Stage == STAGE_UNINITIALIZED) {
        prop1Stage = STAGE_INITIALIZING;
        this.prop1 = SlimClass.super.getProp1();
        prop1Stage = STAGE_INITIALIZED;
      }
      return prop1;
    }

    int setProp1(int value) {
      this.prop1 = value;
      prop1Stage = STAGE_INITIALIZED;
      return value;
    }

    private String prop2;
    private byte prop2Stage;

    String getProp2() {
      if (prop2Stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (prop2Stage == STAGE_UNINITIALIZED) {
        prop2Stage = STAGE_INITIALIZING;
        // A null default for prop2 is rejected here.
        this.prop2 = Preconditions.checkNotNull(SlimClass.super.getProp2());
        prop2Stage = STAGE_INITIALIZED;
      }
      return prop2;
    }

    String setProp2(String value) {
      this.prop2 = value;
      prop2Stage = STAGE_INITIALIZED;
      return value;
    }

    private int bli;
    private byte bliStage;

    int bli() {
      if (bliStage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (bliStage == STAGE_UNINITIALIZED) {
        bliStage = STAGE_INITIALIZING;
        this.bli = SlimClass.super.bli();
        bliStage = STAGE_INITIALIZED;
      }
      return bli;
    }

    int setBli(int value) {
      this.bli = value;
      bliStage = STAGE_INITIALIZED;
      return value;
    }

    private String formatInitCycleMessage() {
      ArrayList<String> attributes = Lists.newArrayList();
      if (prop1Stage == STAGE_INITIALIZING) attributes.add("prop1");
      if (prop2Stage == STAGE_INITIALIZING) attributes.add("prop2");
      if (bliStage == STAGE_INITIALIZING) attributes.add("bli");
      // The list names the attributes whose defaults were in progress, in field order.
      return "Cannot build SlimClass, attribute initializers form cycle" + attributes;
    }
  }

  // Used by the with-methods. prop2 arrives already checked for null.
  private SlimClass(SlimClass original, int prop1, String prop2, int bli) {
    this.prop1 = prop1;
    this.prop2 = prop2;
    this.bli = bli;
    this.initShim = null;
  }

  /**
   * @return The value of the {@code prop1} attribute
   */
  @Override
  public int getProp1() {
    // Reads the volatile field once so the test and the use see the same shim.
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getProp1()
        : this.prop1;
  }

  /**
   * @return The value of the {@code prop2} attribute
   */
  @Override
  public String getProp2() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.getProp2()
        : this.prop2;
  }

  /**
   * @return The value of the {@code bli} attribute
   */
  @Override
  public int bli() {
    InitShim shim = this.initShim;
    return shim != null
        ? shim.bli()
        : this.bli;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ASlimClass#getProp1() prop1} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for prop1
   * @return A modified copy or the {@code this} object
   */
  public final SlimClass withProp1(int value) {
    // Primitive compare, so an equal value returns this.
    if (this.prop1 == value) return this;
    return validate(new SlimClass(this, value, this.prop2, this.bli));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ASlimClass#getProp2() prop2} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for prop2
   * @return A modified copy or the {@code this} object
   */
  public final SlimClass withProp2(String value) {
    // Reference test only: an equal but distinct string still builds a copy.
    if (this.prop2 == value) return this;
    // Since prop2 is never null, passing null always throws NullPointerException here.
    String newValue = Preconditions.checkNotNull(value);
    return validate(new SlimClass(this, this.prop1, newValue, this.bli));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link ASlimClass#bli() bli} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bli
   * @return A modified copy or the {@code this} object
   */
  public final SlimClass withBli(int value) {
    if (this.bli == value) return this;
    return validate(new SlimClass(this, this.prop1, this.prop2, value));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof SlimClass
        && equalTo((SlimClass) another);
  }

  private boolean equalTo(SlimClass another) {
    return prop1 == another.prop1
        && prop2.equals(another.prop2)
        && bli == another.bli;
  }

  /**
   * Computes a hash code from attributes: {@code prop1}, {@code prop2}, {@code bli}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    // With prop1=1, prop2="a" (97), bli=0: 528, then 9073, then 154241.
    h = h * 17 + prop1;
    h = h * 17 + prop2.hashCode();
    h = h * 17 + bli;
    return h;
  }

  /**
   * Prints the immutable value {@code SlimClass} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("SlimClass")
        .add("prop1", prop1)
        .add("prop2", prop2)
        .add("bli", bli)
        .toString();
  }

  // Built from the superclass defaults once when the class loads. It is still null while validate
  // runs for it.
  private static final SlimClass INSTANCE = validate(new SlimClass());

  /**
   * Returns an immutable instance of {@code SlimClass}.
   * @return An immutable instance
   */
  public static SlimClass of() {
    return INSTANCE;
  }

  /**
   * Returns an immutable instance of {@code SlimClass}.
   * @param prop1 The value for the {@code prop1} attribute
   * @param prop2 The value for the {@code prop2} attribute
   * @param bli The value for the {@code bli} attribute
   * @return An immutable instance
   */
  public static SlimClass of(int prop1, String prop2, int bli) {
    // Returns INSTANCE when the values equal the defaults.
    return validate(new SlimClass(prop1, prop2, bli));
  }

  private static SlimClass validate(SlimClass instance) {
    // Interns instances equal to the default so that they share one reference.
    return INSTANCE != null && INSTANCE.equalTo(instance) ? INSTANCE : instance;
  }

  /**
   * Creates an immutable copy of a {@link SlimClass} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable SlimClass instance
   */
  public static SlimClass copyOf(SlimClass instance) {
    // A non-null argument is returned as is. Null falls through and throws NullPointerException at
    // the first accessor.
    if (instance instanceof SlimClass) {
      return instance;
    }
    return SlimClass.of(instance.getProp1(), instance.getProp2(), instance.bli());
  }
}
