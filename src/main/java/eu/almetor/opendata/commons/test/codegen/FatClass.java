package eu.almetor.opendata.commons.test.codegen;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.ArrayList;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Immutable value in which prop2 and foos are never null. Attributes left unset fall back to
 * superclass accessors, which run lazily through InitShim so that one default can read another
 * attribute.
 */
@SuppressWarnings({"all", "deprecation"})
@ParametersAreNonnullByDefault
@Immutable
public final class FatClass extends AFatClass {

  private final int prop1;
  private final String prop2;
  private final int bli;
  private final ImmutableList<String> foos;

  // Per-attribute stage markers. A getter that finds INITIALIZING has been re-entered by its own
  // default, which means the defaults form a cycle.
  private static final int STAGE_INITIALIZING = -1;
  private static final int STAGE_UNINITIALIZED = 0;
  private static final int STAGE_INITIALIZED = 1;

  // The shim is cleared only after all three values are read. Until then, superclass defaults that
  // call these getters reach the shim rather than unset fields.
  private FatClass() {
    this.foos = ImmutableList.of();
    this.prop1 = initShim.getProp1();
    this.prop2 = initShim.getProp2();
    this.bli = initShim.bli();
    this.initShim = null;
  }

  private FatClass(Builder builder) {
    // foos is assigned before any default runs, so a default reading getFoos sees the builder's
    // list.
    this.foos = builder.foosBuilder.build();
    // Builder values enter the shim as INITIALIZED. The superclass is then never asked for them,
    // and other defaults read the builder's values.
    if (builder.prop1IsSet()) {
      initShim.setProp1(builder.prop1);
    }
    // prop2 has no bit because null means unset.
    if (builder.prop2 != null) {
      initShim.setProp2(builder.prop2);
    }
    if (builder.bliIsSet()) {
      initShim.setBli(builder.bli);
    }
    this.prop1 = initShim.getProp1();
    this.prop2 = initShim.getProp2();
    this.bli = initShim.bli();
    // From here on, getters read the final fields. The field is volatile, so other threads see the
    // null.
    this.initShim = null;
  }

  private volatile InitShim initShim = new InitShim();

  private final class InitShim {
    private int prop1;
    private byte prop1Stage;

    int getProp1() {
      // Re-entry while this attribute is being computed means its default depends on itself,
      // directly or through another attribute.
      if (prop1Stage == STAGE_INITIALIZING) throw new IllegalStateException(formatInitCycleMessage());
      if (prop1Stage == STAGE_UNINITIALIZED) {
        prop1Stage = STAGE_INITIALIZING;
        // If the default throws, the stage stays INITIALIZING.
        this.prop1 = FatClass.super.getProp1();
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
        this.prop2 = Preconditions.checkNotNull(FatClass.super.getProp2());
        prop2Stage = STAGE_INITIALIZED;
      }
      return prop2;
    }

    /**
     * No null check here because Builder.setProp2 has already rejected null.
     */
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
        this.bli = FatClass.super.bli();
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
      // Example: if prop1's default reads bli and bli's default reads prop1, the message ends
      // "form cycle[prop1, bli]", in field order.
      return "Cannot build FatClass, attribute initializers form cycle" + attributes;
    }
  }

  // All-values constructor used by the with-methods. Arguments arrive already checked and no
  // defaults run.
  private FatClass(
      int prop1,
      String prop2,
      int bli,
      ImmutableList<String> foos) {
    this.prop1 = prop1;
    this.prop2 = prop2;
    this.bli = bli;
    this.foos = foos;
    this.initShim = null;
  }

  /**
   * @return The value of the {@code prop1} attribute
   */
  @Override
  public int getProp1() {
    // Reads the volatile field once so the null test and the call see the same shim. While
    // construction is in progress, the getter delegates to the shim.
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
   * @return A immutable list containing all elements of the property {@code foos}
   */
  @Override
  public ImmutableList<String> getFoos() {
    return foos;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AFatClass#getProp1() prop1} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for prop1
   * @return A modified copy or the {@code this} object
   */
  public final FatClass withProp1(int value) {
    // Primitive compare, so an equal value returns this.
    if (this.prop1 == value) return this;
    return validate(new FatClass(
        value,
        this.prop2,
        this.bli,
        this.foos));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AFatClass#getProp2() prop2} attribute.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for prop2
   * @return A modified copy or the {@code this} object
   */
  public final FatClass withProp2(String value) {
    // Reference test only: an equal but distinct string still builds a copy.
    if (this.prop2 == value) return this;
    String newValue = Preconditions.checkNotNull(value);
    return validate(new FatClass(this.prop1, newValue, this.bli, this.foos));
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AFatClass#bli() bli} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for bli
   * @return A modified copy or the {@code this} object
   */
  public final FatClass withBli(int value) {
    if (this.bli == value) return this;
    return validate(new FatClass(
        this.prop1,
        this.prop2,
        value,
        this.foos));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AFatClass#getFoos() foos}.
   * @param elements The elements to set
   * @return A modified copy of {@code this} object
   */
  public final FatClass withFoos(String... elements) {
    // No identity test, so this always builds a copy, although validate may return INSTANCE.
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return validate(new FatClass(this.prop1, this.prop2, this.bli, newValue));
  }

  /**
   * Copy the current immutable object with elements that replace the content of {@link AFatClass#getFoos() foos}.
   * A shallow reference equality check is used to prevent copying of the same value by returning {@code this}.
   * @param elements An iterable of foos elements to set
   * @return A modified copy of {@code this} object
   */
  public final FatClass withFoos(Iterable<String> elements) {
    // Skips the copy only when the same list instance is passed in.
    if (this.foos == elements) return this;
    ImmutableList<String> newValue = ImmutableList.copyOf(elements);
    return validate(new FatClass(this.prop1, this.prop2, this.bli, newValue));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof FatClass
        && equalTo((FatClass) another);
  }

  private boolean equalTo(FatClass another) {
    return prop1 == another.prop1
        && prop2.equals(another.prop2)
        && bli == another.bli
        && foos.equals(another.foos);
  }

  /**
   * Computes a hash code from attributes: {@code prop1}, {@code prop2}, {@code bli}, {@code foos}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    // With prop1=1, prop2="a" (97), bli=0 and empty foos (hash 1): 528, then 9073, then 154241,
    // then 2622098. Large values wrap silently.
    h = h * 17 + prop1;
    h = h * 17 + prop2.hashCode();
    h = h * 17 + bli;
    h = h * 17 + foos.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code FatClass} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("FatClass")
        .add("prop1", prop1)
        .add("prop2", prop2)
        .add("bli", bli)
        .add("foos", foos)
        .toString();
  }

  // Built from the superclass defaults with empty foos. It is still null while validate runs for
  // it.
  private static final FatClass INSTANCE = validate(new FatClass());

  /**
   * Returns an immutable instance of {@code FatClass}.
   * @return An immutable instance
   */
  public static FatClass of() {
    return INSTANCE;
  }

  // Interns instances equal to the default into INSTANCE.
  private static FatClass validate(FatClass instance) {
    return INSTANCE != null && INSTANCE.equalTo(instance) ? INSTANCE : instance;
  }

  /**
   * Creates an immutable copy of a {@link AFatClass} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable FatClass instance
   */
  public static FatClass copyOf(AFatClass instance) {
    if (instance instanceof FatClass) {
      return (FatClass) instance;
    }
    return FatClass.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link FatClass FatClass}.
   * @return A new FatClass builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link FatClass FatClass}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {
    /**
     * Bits record which primitive fields were set, since 0 is a valid value. prop2 uses null
     * instead.
     */
    private static final long OPT_BIT_PROP1 = 0x1L;
    private static final long OPT_BIT_BLI = 0x2L;
    private long optBits;

    private int prop1;
    @Nullable
    private String prop2;
    private int bli;
    /**
     * Add methods append, so duplicates are kept. Only setFoos starts the list over.
     */
    private ImmutableList.Builder<String> foosBuilder = ImmutableList.builder();

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AFatClass} instance.
     * @param instance The instance from which to copy values
     * @return A reference to this Builder
     */
    public final Builder from(AFatClass instance) {
      // Sets the prop1 and bli bits so their defaults are skipped. The foos are appended to any
      // added earlier rather than replacing them.
      Preconditions.checkNotNull(instance);
      setProp1(instance.getProp1());
      setProp2(instance.getProp2());
      setBli(instance.bli());
      addAllFoos(instance.getFoos());
      return this;
    }

    /**
     * Initializes the value for the {@link AFatClass#getProp1() prop1} attribute.
     * @param prop1 The value for prop1 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setProp1(int prop1) {
      this.prop1 = prop1;
      optBits |= OPT_BIT_PROP1;
      return this;
    }

    /**
     * Initializes the value for the {@link AFatClass#getProp2() prop2} attribute.
     * @param prop2 The value for prop2 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setProp2(String prop2) {
      this.prop2 = Preconditions.checkNotNull(prop2);
      return this;
    }

    /**
     * Initializes the value for the {@link AFatClass#bli() bli} attribute.
     * @param bli The value for bli 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setBli(int bli) {
      this.bli = bli;
      optBits |= OPT_BIT_BLI;
      return this;
    }

    public final Builder addFoos(String element) {
      // ImmutableList.Builder rejects null elements with NullPointerException.
      foosBuilder.add(element);
      return this;
    }

    public final Builder addFoos(String... elements) {
      foosBuilder.add(elements);
      return this;
    }


    public final Builder setFoos(Iterable<String> elements) {
      // A fresh builder discards every element added before.
      foosBuilder = ImmutableList.builder();
      return addAllFoos(elements);
    }

    public final Builder addAllFoos(Iterable<String> elements) {
      foosBuilder.addAll(elements);
      return this;
    }

    /**
     * Builds a new {@link FatClass FatClass}.
     * @return An immutable instance of FatClass
     * @throws IllegalStateException if any required attributes are missing
     */
    public FatClass build() throws IllegalStateException {
      // A cycle among defaults surfaces here as IllegalStateException. Returns INSTANCE when the
      // result equals it.
      return FatClass.validate(new FatClass(this));
    }

    /**
     * True only after setProp1 or from has run.
     */
    private boolean prop1IsSet() {
      return (optBits & OPT_BIT_PROP1) != 0;
    }

    private boolean bliIsSet() {
      return (optBits & OPT_BIT_BLI) != 0;
    }
  }
}
