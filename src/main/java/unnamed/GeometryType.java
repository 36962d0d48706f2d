/*
 * Maps three geometry kinds to the integer codes 1 to 3 and converts in both directions.
 */
package unnamed;

public enum GeometryType
{
    POINT(1),
    LINESTRING(2),
    POLYGON(3);

    public final int code;

    GeometryType(int code)
    {
        this.code = code;
    }

    /**
     * Builds a new array on every call, in declaration order.
     */
    public static GeometryType[] valuesArray()
    {
        return new GeometryType[]{POINT, LINESTRING, POLYGON};
    }

    /**
     * A linear scan over values(); a code outside 1 to 3, such as 0, throws
     * IllegalArgumentException and never returns null.
     */
    public static GeometryType fromCode(int code)
    {
        for (GeometryType type : values())
        {
            if (type.code == code)
                return type;
        }

        throw new IllegalArgumentException("Unknown geometry type: " + code);
    }
}
