package eu.almetor.opendata.commons.test.codegen;

/**
 * Class that is used to test code generation.
 *
 */
public abstract class AbstractComplexFat extends AComplexFat {

}
