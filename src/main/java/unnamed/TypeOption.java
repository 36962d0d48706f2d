package unnamed;

/**
 * One choice of the change-type list: an element type (drawCode, shown by its name) with one of
 * its display modes (sysCode, shown by the mode name, or by the graph type when the type has no
 * modes).
 */
public class TypeOption {
    public final Feature2 drawCode;
    public final Object sysCode;
    public final QueryMode mode;

    public TypeOption(Feature2 type, QueryMode mode) {
        this.drawCode = type;
        this.mode = mode;
        this.sysCode = mode != null ? mode : StringUtils.nullToEmpty(type.graphType);
    }

    /**
     * The type id sent with the change.
     */
    public String getCode() {
        return drawCode.typeId;
    }

    /**
     * The mode number sent with the change; -1 when the type has no modes.
     */
    public int getKind() {
        return mode != null ? mode.getIndex() : -1;
    }
}
