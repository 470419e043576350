package eu.almetor.opendata.commons.test.codegen;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import javax.annotation.Nullable;
import javax.annotation.ParametersAreNonnullByDefault;
import javax.annotation.concurrent.Immutable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Class that is used to test code generation.
 *
 */
@SuppressWarnings({"all", "deprecation"})
@ParametersAreNonnullByDefault
@Immutable
public final class ComplexFat extends AbstractComplexFat {

  // Never null: each way of constructing checks the name, or receives a name that withName has
  // already checked.
  private final String name;

  private ComplexFat() {
    // Takes the superclass default. Only the shared INSTANCE is built this way.
    this.name = Preconditions.checkNotNull(super.getName());
  }

  private ComplexFat(String name) {
    this.name = Preconditions.checkNotNull(name);
  }

  private ComplexFat(Builder builder) {
    // A name set on the builder wins. Otherwise the superclass default is used, and it must not be
    // null.
    this.name = builder.name != null
        ? builder.name
        : Preconditions.checkNotNull(super.getName());
  }

  // The caller passes a name already checked for null.
  private ComplexFat(ComplexFat original, String name) {
    this.name = name;
  }

  /**
   * @return The value of the {@code name} attribute
   */
  @Override
  public String getName() {
    return name;
  }

  /**
   * Copy the current immutable object by setting a value for the {@link AComplexFat#getName() name} attribute.
   * A value equality check is used to prevent copying of the same value by returning {@code this}.
   * @param value A new value for name
   * @return A modified copy or the {@code this} object
   */
  public final ComplexFat withName(String value) {
    // Compares references only, so an equal string held by a different reference still goes on to
    // build a copy.
    if (this.name == value) return this;
    // Comes after the identity test. Since name is never null, withName(null) always throws
    // NullPointerException.
    String newValue = Preconditions.checkNotNull(value);
    return validate(new ComplexFat(this, newValue));
  }

  @Override
  public boolean equals(@Nullable Object another) {
    if (this == another) return true;
    return another instanceof ComplexFat
        && equalTo((ComplexFat) another);
  }

  private boolean equalTo(ComplexFat another) {
    return name.equals(another.name);
  }

  /**
   * Computes a hash code from attributes: {@code name}.
   * @return hashCode value
   */
  @Override
  public int hashCode() {
    int h = 31;
    // With name "a" (hash 97): h = 31*17 + 97 = 624.
    h = h * 17 + name.hashCode();
    return h;
  }

  /**
   * Prints the immutable value {@code ComplexFat} with attribute values.
   * @return A string representation of the value
   */
  @Override
  public String toString() {
    return MoreObjects.toStringHelper("ComplexFat")
        .add("name", name)
        .toString();
  }

  // Built once when the class loads. INSTANCE is still null while this runs, so validate returns
  // the new object unchanged.
  private static final ComplexFat INSTANCE = validate(new ComplexFat());

  /**
   * Returns an immutable instance of {@code ComplexFat}.
   * @return An immutable instance
   */
  public static ComplexFat of() {
    return INSTANCE;
  }

  /**
   * Returns an immutable instance of {@code ComplexFat}.
   * @param name The value for the {@code name} attribute
   * @return An immutable instance
   */
  public static ComplexFat of(String name) {
    return validate(new ComplexFat(name));
  }

  // Swaps any instance equal to the default for INSTANCE, so equal defaults share one reference.
  // The null test covers the call made while INSTANCE is being initialized.
  private static ComplexFat validate(ComplexFat instance) {
    return INSTANCE != null && INSTANCE.equalTo(instance) ? INSTANCE : instance;
  }

  /**
   * Creates an immutable copy of a {@link AbstractComplexFat} value.
   * Uses accessors to get values to initialize the new immutable instance.
   * If an instance is already immutable, it is returned as is.
   * @param instance The instance to copy
   * @return A copied immutable ComplexFat instance
   */
  public static ComplexFat copyOf(AbstractComplexFat instance) {
    // Already this immutable type, so it is returned without copying.
    if (instance instanceof ComplexFat) {
      return (ComplexFat) instance;
    }
    return ComplexFat.builder()
        .from(instance)
        .build();
  }

  /**
   * Creates a builder for {@link ComplexFat ComplexFat}.
   * @return A new ComplexFat builder
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds instances of type {@link ComplexFat ComplexFat}.
   * Initialize attributes and then invoke the {@link #build()} method to create an
   * immutable instance.
   * <p><em>{@code Builder} is not thread-safe and generally should not be stored in a field or collection,
   * but instead used immediately to create instances.</em>
   */
  @NotThreadSafe
  public static final class Builder {

    /**
     * Null means unset, and build then falls back to the default.
     */
    @Nullable
    private String name;

    private Builder() {
    }

    /**
     * Fill a builder with attribute values from the provided {@code AComplexFat} instance.
     * @param instance The instance from which to copy values
     * @return A reference to this Builder
     */
    public final Builder from(AComplexFat instance) {
      Preconditions.checkNotNull(instance);
      // Both overloads go through one instanceof dispatch, so the values are copied once whatever
      // static type the caller holds.
      from((Object) instance);
      return this;
    }

    /**
     * Fill a builder with attribute values from the provided {@code AbstractComplexFat} instance.
     * @param instance The instance from which to copy values
     * @return A reference to this Builder
     */
    public final Builder from(AbstractComplexFat instance) {
      Preconditions.checkNotNull(instance);
      from((Object) instance);
      return this;
    }

    private void from(Object object) {
      // Objects that are not AComplexFat copy nothing and leave the builder unchanged.
      if (object instanceof AComplexFat) {
        AComplexFat instance = (AComplexFat) object;
        setName(instance.getName());
      }
    }

    /**
     * Initializes the value for the {@link AComplexFat#getName() name} attribute.
     * @param name The value for name 
     * @return {@code this} builder for use in a chained invocation
     */
    public final Builder setName(String name) {
      this.name = Preconditions.checkNotNull(name);
      return this;
    }

    /**
     * Builds a new {@link ComplexFat ComplexFat}.
     * @return An immutable instance of ComplexFat
     * @throws IllegalStateException if any required attributes are missing
     */
    public ComplexFat build() throws IllegalStateException {
      // May return the shared INSTANCE when the name equals the default.
      return ComplexFat.validate(new ComplexFat(this));
    }
  }
}
