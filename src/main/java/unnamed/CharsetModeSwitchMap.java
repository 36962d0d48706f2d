/*
 * Builds a table once, at class load, indexed by each CharsetMode ordinal, giving the modes ALPHA
 * to PUNCT_SHIFT the case numbers 1 to 6.
 */
package unnamed;

// Maps charset mode constants to the case numbers used by switch statements.
public class CharsetModeSwitchMap {
    /**
     * Sized from the enum as it is at run time, so every ordinal fits; a mode not listed below
     * keeps 0.
     */
    public static final int[] $SwitchMap$unnamed$CharsetMode = new int[CharsetMode.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing at run time skips only its
        // entry.
        try {
            $SwitchMap$unnamed$CharsetMode[CharsetMode.ALPHA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CharsetMode[CharsetMode.LOWER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CharsetMode[CharsetMode.MIXED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CharsetMode[CharsetMode.PUNCT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CharsetMode[CharsetMode.ALPHA_SHIFT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$CharsetMode[CharsetMode.PUNCT_SHIFT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
