package unnamed;

/**
 * Telephone result typed TEL that keeps a country code, an operator and a number.
 */
public final class TelephoneRecord extends TypedItemBase {
    public final String countryCode;
    public final String operator;
    public final String number;

    public TelephoneRecord(String countryCode, String operator, String number) {
        super(BarcodeResultType.TEL);
        this.countryCode = countryCode;
        this.operator = operator;
        this.number = number;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getOperator() {
        return operator;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public String getDisplayText() {
        // 20 is only the initial capacity; the builder grows if the text is longer.
        StringBuilder result = new StringBuilder(20);
        TypedItemBase.appendIfPresent(countryCode, result);
        TypedItemBase.appendIfPresent(number, result);
        return result.toString();
    }
}
