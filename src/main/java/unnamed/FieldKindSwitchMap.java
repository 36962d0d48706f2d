/*
 * Table from FieldKind ordinal to case number: NAME is 1, USERNAME is 2, and every other slot is
 * 0.
 */
package unnamed;

public class FieldKindSwitchMap
{
    public static final int[] $SwitchMap$unnamed$FieldKind = new int[FieldKind.values().length];

    static {
        // A NoSuchFieldError skips just that entry and leaves it at 0.
        try {
            $SwitchMap$unnamed$FieldKind[FieldKind.NAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$FieldKind[FieldKind.USERNAME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
