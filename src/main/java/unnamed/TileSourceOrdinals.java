/*
 * Maps each MapTileSource ordinal to a case number: 1 for XYZ, 2 for OSM, 3 for BING and 4 for
 * WIKI. Slots for any other constants stay 0.
 */
package unnamed;

/** Switch lookup table for MapTileSource constants. */
public class TileSourceOrdinals {
  public static final int[] $SwitchMap$unnamed$MapTileSource = new int[MapTileSource.values().length];

  static {
    // Each assignment catches NoSuchFieldError, so a constant missing at runtime leaves only its
    // own slot unset.
    try {
      $SwitchMap$unnamed$MapTileSource[MapTileSource.XYZ.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$MapTileSource[MapTileSource.OSM.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$MapTileSource[MapTileSource.BING.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$unnamed$MapTileSource[MapTileSource.WIKI.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
  }
}
