/*
 * Declares the SlimClass attributes, and @Value.Parameter makes them the arguments of SlimClass.of
 * in declaration order, with each body as the default.
 */
package eu.almetor.opendata.commons.test.codegen;

import org.immutables.value.Value;

/**
 * Class that is used to test code generation.
 *
 */
public abstract class ASlimClass {

  @Value.Parameter
  @Value.Default
  public int getProp1() {
    return 1;
  }

  @Value.Parameter
  @Value.Default
  public String getProp2() {
    return "a";
  }

  @Value.Parameter
  @Value.Default
  public int bli() {
    return 0;
  }

}
