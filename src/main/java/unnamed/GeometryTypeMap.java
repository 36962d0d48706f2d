/*
 * Maps GeometryType ordinals to case numbers, POINT 1, LINESTRING 2 and POLYGON 3, for switch use;
 * a constant raising NoSuchFieldError is ignored and its slot stays 0.
 */
package unnamed;

public class GeometryTypeMap
{
  public static final int[] $SwitchMap$unnamed$GeometryType = new int[GeometryType.values().length];

  static
  {
    try
    {
      $SwitchMap$unnamed$GeometryType[GeometryType.POINT.ordinal()] = 1;
    }
    catch ( NoSuchFieldError e )
    {
    }
    try
    {
      $SwitchMap$unnamed$GeometryType[GeometryType.LINESTRING.ordinal()] = 2;
    }
    catch ( NoSuchFieldError e )
    {
    }
    try
    {
      $SwitchMap$unnamed$GeometryType[GeometryType.POLYGON.ordinal()] = 3;
    }
    catch ( NoSuchFieldError e )
    {
    }
  }
}
