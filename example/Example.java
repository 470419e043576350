/*
 * Builds a FatClass through its builder and a wither, a SlimClass and a ComplexFat through their
 * static of factories, then prints the toString of each value.
 */
import eu.almetor.opendata.commons.test.codegen.ComplexFat;
import eu.almetor.opendata.commons.test.codegen.FatClass;
import eu.almetor.opendata.commons.test.codegen.SlimClass;

/** Builds one value of each class through the public API and prints them. */
public class Example {
  public static void main(String[] args) {
    // prop1 and bli are left unset, so they take the defaults 1 and 0.
    FatClass fat = FatClass.builder()
        .setProp2("b")
        .addFoos("x", "y")
        .build()
        .withBli(7);
    // The arguments go to prop1, prop2 and bli in that order.
    SlimClass slim = SlimClass.of(2, "c", 3);
    ComplexFat complex = ComplexFat.of("d");
    System.out.println(fat);
    System.out.println(slim);
    System.out.println(complex);
  }
}
