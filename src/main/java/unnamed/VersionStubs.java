/*
 * Fifteen static methods with empty bodies, so calling any of them does nothing; each carries only
 * a @SinceVersion annotation, with version "1.3" on stubOne and stubFive and "1.1" on the other
 * thirteen. They take no arguments, return nothing and touch no state.
 */
package unnamed;

public final class VersionStubs {

  @SinceVersion(version = "1.3")
  public static void stubOne() {
  }

  @SinceVersion(version = "1.1")
  public static void stubTwo() {
  }

  @SinceVersion(version = "1.1")
  public static void stubThree() {
  }

  @SinceVersion(version = "1.1")
  public static void stubFour() {
  }

  @SinceVersion(version = "1.3")
  public static void stubFive() {
  }

  @SinceVersion(version = "1.1")
  public static void stubSix() {
  }

  @SinceVersion(version = "1.1")
  public static void stubSeven() {
  }

  @SinceVersion(version = "1.1")
  public static void stubEight() {
  }

  @SinceVersion(version = "1.1")
  public static void stubNine() {
  }

  @SinceVersion(version = "1.1")
  public static void stubTen() {
  }

  @SinceVersion(version = "1.1")
  public static void stubEleven() {
  }

  @SinceVersion(version = "1.1")
  public static void stubTwelve() {
  }

  @SinceVersion(version = "1.1")
  public static void stubThirteen() {
  }

  @SinceVersion(version = "1.1")
  public static void stubFourteen() {
  }

  @SinceVersion(version = "1.1")
  public static void stubFifteen() {
  }
}
