/*
 * Converts a short to a char while keeping its 16 bits. The mask strips the sign extension from
 * the int promotion, so -1 becomes 65535.
 */
package unnamed;

public final class ShortConversions {
   @InlineOnly
   @WasExperimental(
      markerClass = {ExperimentalUnsignedTypes.class}
   )
   @SinceKotlin(
      version = "1.5"
   )
   public static final char toChar(short $this$toChar) {
      return (char)($this$toChar & '\uffff');
   }
}
