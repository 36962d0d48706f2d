/*
 * Maps each QrMode ordinal to a fixed case number, NUMERIC 1 through KANJI 4, so switches can
 * branch on stable numbers. A mode missing at run time raises NoSuchFieldError, which is caught,
 * and its slot stays 0.
 */
package unnamed;

/**
 * Switch indices for the QR encoding modes.
 */
public class QrModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$QrMode = new int[QrMode.values().length];

    static {
        try {
            $SwitchMap$unnamed$QrMode[QrMode.NUMERIC.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$QrMode[QrMode.ALPHANUMERIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$QrMode[QrMode.BYTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$QrMode[QrMode.KANJI.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
