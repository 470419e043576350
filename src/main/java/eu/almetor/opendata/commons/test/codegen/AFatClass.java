/*
 * Declares the FatClass attributes: the @Value.Default bodies supply prop1, prop2 and bli when
 * they are left unset, while getFoos has no default.
 */
package eu.almetor.opendata.commons.test.codegen;

import java.util.List;

import org.immutables.value.Value;

/**
 * Class that is used to test code generation.
 *
 */
public abstract class AFatClass {

  @Value.Default
  public int getProp1() {
    return 1;
  }

  @Value.Default
  public String getProp2() {
    return "a";
  }

  @Value.Default
  public int bli() {
    return 0;
  }

  public abstract List<String> getFoos();

}
