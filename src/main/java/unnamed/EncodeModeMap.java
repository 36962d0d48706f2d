/*
 * Maps EncodeMode constants to fixed case numbers 1 to 5, indexed by ordinal, for switch
 * statements over that enum.
 */
package unnamed;

/**
 * Switch case numbers for the encode modes.
 */
public class EncodeModeMap {

    /**
     * The array holds one slot per enum constant, and any slot that is not assigned stays 0.
     */
    public static final int[] $SwitchMap$unnamed$EncodeMode = new int[EncodeMode.values().length];

    static {
        // Each assignment sits in its own try, so if a constant is missing at runtime
        // (NoSuchFieldError) only that entry is skipped.
        try {
            $SwitchMap$unnamed$EncodeMode[EncodeMode.C40_ENCODE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$EncodeMode[EncodeMode.TEXT_ENCODE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$EncodeMode[EncodeMode.ANSIX12_ENCODE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$EncodeMode[EncodeMode.EDIFACT_ENCODE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$EncodeMode[EncodeMode.BASE256_ENCODE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }

}
