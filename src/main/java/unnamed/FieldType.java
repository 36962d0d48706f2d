/*
 * Kinds of field. fromName maps lowercase type names onto these constants.
 */
package unnamed;

public enum FieldType {
    General,
    Dropdown,
    BLOB,
    Integer,
    Double,
    Date,
    Time,
    DateTime,
    ExtUrl,
    Gallery,
    Header,
    Memo;

    public static FieldType[] allTypes() {
        return new FieldType[]{General, Dropdown, BLOB, Integer, Double, Date, Time, DateTime, ExtUrl, Gallery, Header, Memo};
    }

    public static FieldType fromName(String str) {
        // The names string, boolean, money and unknown, any other name, and null all give General;
        // no name gives Dropdown or Header. The literal is the receiver of each equals call, so a
        // null argument falls through to General without throwing.
        return "unknown".equals(str) ? General : "string".equals(str) ? General : "integer".equals(str) ? Integer : "boolean".equals(str) ? General : "float".equals(str) ? Double : "money".equals(str) ? General : "date".equals(str) ? Date : "datetime".equals(str) ? DateTime : "time".equals(str) ? Time : "blob".equals(str) ? BLOB : "memo".equals(str) ? Memo : "url".equals(str) ? ExtUrl : "gallery".equals(str) ? Gallery : General;
    }
}
