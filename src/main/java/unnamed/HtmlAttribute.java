/*
 * Enumerates the recognised HTML attribute names, each with a byte index and its name as both a
 * String and a char array. Each constant registers itself in TypeRegistry2's name map and char
 * pool as it is constructed. fromName and fromChars look names up there and map any name not found
 * to xaUnknown, so they never return null.
 */
package unnamed;

public enum HtmlAttribute {
    xaUnknown("<unknown>", (byte) 0),
    xaClass("class", (byte) 1),
    xaId("id", (byte) 2),
    xaType("type", (byte) 3),
    xaHref("href", (byte) 4),
    xaRel("rel", (byte) 5),
    xaFilepos("filepos", (byte) 6),
    xaRecindex("recindex",(byte) 7),
    xaSrc("src", (byte) 8),
    xaAlign("align", (byte) 9),
    xaColspan("colspan", (byte) 10),
    xaRowspan("rowspan", (byte) 11),
    xaName("name", (byte) 12),
    xaTemplate("template", (byte) 13),
    xaTitle("title", (byte) 14),
    xaNumber("number", (byte)15),
    xaLat("lat", (byte)16),
    xaLon("lon", (byte)17);

    /** Position in the tokenizer's attribute value array. */
    public final byte index;
    public final String name;
    public final char[] nameChars;

    HtmlAttribute(final String name, final byte code) {
        this.index = code;
        this.name = name;
        this.nameChars = name.toCharArray();
        // Registration happens in the constructor, so both tables are filled while the enum class
        // initializes, before any static lookup method of this enum can run.
        TypeRegistry2.byName.put(name, this);
        TypeRegistry2.pool.putChars(this, nameChars);
    }

    /**
     * Returns a new array on each call, ordered so that valuesCopy()[a.index] == a for every
     * constant.
     */
    public static HtmlAttribute[] valuesCopy() {
        return new HtmlAttribute[]{xaUnknown, xaClass, xaId, xaType, xaHref, xaRel, xaFilepos, xaRecindex, xaSrc, xaAlign,
                xaColspan, xaRowspan, xaName, xaTemplate, xaTitle, xaNumber, xaLat, xaLon};
    }

    public static HtmlAttribute fromName(final String name) {
        final HtmlAttribute e = TypeRegistry2.byName.get(name);
        if (e == null) {
            return xaUnknown;
        }
        return e;
    }

    public static HtmlAttribute fromChars(final char[] str, final int offset, final int length) {
        final HtmlAttribute e = TypeRegistry2.pool.getChars(str, offset, length);
        if (e == null) {
            return xaUnknown;
        }
        return e;
    }

    @Override
    public String toString() {
        return name;
    }
}
