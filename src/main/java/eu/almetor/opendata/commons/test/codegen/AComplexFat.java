package eu.almetor.opendata.commons.test.codegen;

import org.immutables.value.Value;

/**
 * Class that is used to test code generation.
 *
 */
public class AComplexFat {

  /**
   * Builder.from copies this through setName, which rejects null.
   */
  @Value.Parameter
  @Value.Default
  String getName() {
    return "a";
  }

}
