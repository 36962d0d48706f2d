/*
 * Builds a lookup table that turns each BarcodeFormat ordinal into a small fixed case number from
 * 1 to 11. Code that branches on a format can index this table with ordinal() and switch on the
 * int it gets. Formats not listed here keep the default 0.
 */
package unnamed;

public class BarcodeFormatSwitchMaps {
    /**
     * Sized by values().length, so every ordinal of the enum at run time is a valid index, even if
     * the enum gains constants.
     */
    public static final int[] $SwitchMap$unnamed$BarcodeFormat = new int[BarcodeFormat.values().length];

    static {
        // Each assignment has its own catch, so a constant missing from the BarcodeFormat loaded
        // at run time skips only its own entry and the rest of the table still fills. For example,
        // EAN_13's slot holds 2.
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.EAN_8.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.EAN_13.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.UPC_A.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.QR_CODE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.CODE_39.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.CODE_128.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.ITF.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.PDF_417.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.CODABAR.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.DATA_MATRIX.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$BarcodeFormat[BarcodeFormat.AZTEC.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
    }
}
