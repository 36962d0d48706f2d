/*
 * Converts byte, int, long and short values to an unsigned byte by keeping the low 8 bits and
 * passing them to g54.l.
 */
package unnamed;

public final class UByteConversionsKt {
   @qf4(
      markerClass = {is0.class}
   )
   @ro1
   @um3(
      version = "1.5"
   )
   public static final byte toUByte(byte $this$toUByte) {
      return g54.l($this$toUByte);
   }

   @qf4(
      markerClass = {is0.class}
   )
   @ro1
   @um3(
      version = "1.5"
   )
   public static final byte toUByte(int $this$toUByte) {
      return g54.l((byte)$this$toUByte);
   }

   @qf4(
      markerClass = {is0.class}
   )
   @ro1
   @um3(
      version = "1.5"
   )
   public static final byte toUByte(long $this$toUByte) {
      // A long is narrowed to int and then to byte, so 511 keeps only its low byte 0xFF.
      return g54.l((byte)((int)$this$toUByte));
   }

   @qf4(
      markerClass = {is0.class}
   )
   @ro1
   @um3(
      version = "1.5"
   )
   public static final byte toUByte(short $this$toUByte) {
      return g54.l((byte)$this$toUByte);
   }
}
