/*
 * Three zero-latitude choices, each named by its latitude string, which getName returns. allValues
 * builds a new array in declaration order on each call.
 */
package unnamed;

public enum ZeroLatitudeOption implements Named2 {
    ZeroLat_90("90.00"),
    ZeroLat_0("0.00"),
    ZeroLat_minus_90("-90.00");

    public String value;

    ZeroLatitudeOption(String value) {
        this.value = value;
    }

    public static ZeroLatitudeOption[] allValues() {
        return new ZeroLatitudeOption[]{
                ZeroLat_90, ZeroLat_0, ZeroLat_minus_90
        };
    }

    @Override
    public String getName() {
        return value;
    }
}
