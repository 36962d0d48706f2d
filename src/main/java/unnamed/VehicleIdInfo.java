/*
 * Holds the fields decoded from a VIN barcode, typed VIN, and renders most of them as two lines of
 * text.
 */
package unnamed;

public final class VehicleIdInfo extends TypedItemBase {
    public final char checkDigit;
    public final String country;
    public final String engine;
    public final String make;
    public final int modelYear;
    public final String model;
    public final String serialNumber;
    public final String trim;
    public final String vin;

    public VehicleIdInfo(String str, String str2, String str3, String str4, String str5, String str6, int i, char c, String str7) {
        super(BarcodeResultType.VIN);
        this.vin = str;
        this.make = str2;
        this.model = str3;
        this.trim = str4;
        this.engine = str5;
        this.country = str6;
        this.modelYear = i;
        this.checkDigit = c;
        this.serialNumber = str7;
    }

    /**
     * Builds make, model and trim, then a newline, then an optional engine, the model year, check
     * digit and serial, then a newline. vin and country are not shown. A null engine is skipped,
     * while a null make, model, trim or serial prints as the text null.
     */
    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder(50);
        // Example: make A, model B, trim C, no engine, year 2010, check digit 5 and serial 123456
        // give "A B C\n2010 5 123456\n".
        sb.append(this.make);
        sb.append(' ');
        sb.append(this.model);
        sb.append(' ');
        sb.append(this.trim);
        sb.append('\n');
        if (this.engine != null) {
            sb.append(this.engine);
            sb.append(' ');
        }
        sb.append(this.modelYear);
        sb.append(' ');
        sb.append(this.checkDigit);
        sb.append(' ');
        sb.append(this.serialNumber);
        sb.append('\n');
        return sb.toString();
    }

    public String getCountry() {
        return this.country;
    }

    public char getCheckDigit() {
        return this.checkDigit;
    }

    public String getEngine() {
        return this.engine;
    }

    public String getMake() {
        return this.make;
    }

    public String getModel() {
        return this.model;
    }

    public int getModelYear() {
        return this.modelYear;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public String getTrim() {
        return this.trim;
    }

    public String getVin() {
        return this.vin;
    }
}
