/*
 * Shared style constants: a default color held as UTF-8 bytes, and a border width of 4.
 */
package unnamed;

public final class DefaultStyle {

   public static final ByteString defaultColor = ByteString.Companion.encodeUtf8("000000ffff");

   public static final int    BORDER_WIDTH = 4;

   public static final ByteString getDefaultColor(){
      return defaultColor;
   }

}
