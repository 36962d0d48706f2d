/*
 * nameOf always returns null, whatever it is given.
 */
package unnamed;

public final class DescriptionUtils {
  @Nullable2
  public static String nameOf(@ah2 Instantiable instantiable) {
    return null;
  }
}
