package unnamed;

/** Switch lookup table for TileSourceType constants. */
public class TileSourceOrdinals {
  public static final int[] $SwitchMap$unnamed$TileSourceType = new int[TileSourceType.values().length];

  static {
    try {
      // A missing constant raises NoSuchFieldError; catching it keeps the rest of the table.
      // Entries left at 0 match no case.
      $SwitchMap$unnamed$TileSourceType[TileSourceType.XYZ.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$TileSourceType[TileSourceType.OSM.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$TileSourceType[TileSourceType.BING.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$TileSourceType[TileSourceType.WIKI.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
  }
}
