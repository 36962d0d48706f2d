/*
 * Five empty static methods, each existing only to carry a @SinceKotlin 1.1 annotation; no code
 * runs inside them.
 */
package unnamed;

public final class SinceMarkers {
   @SinceKotlin(
      version = "1.1"
   )
   public static void marker1() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void marker2() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void marker3() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void marker4() {
   }

   @SinceKotlin(
      version = "1.1"
   )
   public static void marker5() {
   }
}
