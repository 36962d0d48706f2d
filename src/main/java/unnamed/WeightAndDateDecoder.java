/*
 * Decodes a bit field into GTIN, weight and date text, with the weight and date each prefixed by
 * its configured application identifier; decoding stops with NotFoundException unless the
 * information type matches.
 */
package unnamed;

import com.google.zxing.NotFoundException;

public final class WeightAndDateDecoder extends AbstractNumericDecoder {

    // bit position where the gtin field starts
    public static final int GTIN_FIELD_OFFSET = 8;
    // bit width of the weight field
    public static final int WEIGHT_FIELD_WIDTH = 20;
    // bit width of the packed date field
    public static final int DATE_FIELD_WIDTH = 16;

    public final String weightAi;
    public final String dateAi;

    public WeightAndDateDecoder(BitArray information, String weightAi, String dateAi) {
        super(information);

        this.dateAi = dateAi;
        this.weightAi = weightAi;
    }

    @Override
    public void appendWeight(StringBuilder buffer, int weight) {
        // Keeps the part above the five low digits: for 1234567 it appends 12 right after weightAi
        // inside the same parentheses.
        int integerWeight = weight / 100000;
        buffer.append('(');
        buffer.append(weightAi);
        buffer.append(integerWeight);
        buffer.append(')');
    }

    @Override
    public int extractWeight(int firstAIdigits) {
        // Keeps the five low decimal digits, so 1234567 yields 34567.
        return firstAIdigits % 100000;
    }

    @Override
    public String decodeInformation() throws NotFoundException {
        if (getInformation().getType() != 84) {
            throw NotFoundException.getNotFoundInstance();
        }

        StringBuilder buffer = new StringBuilder();

        // Fields sit at fixed bit offsets: GTIN from 8, a 20-bit number from 48 and the date from
        // 68.
        appendGtin(buffer, GTIN_FIELD_OFFSET);
        appendNumber(buffer, 48, WEIGHT_FIELD_WIDTH);
        appendDate(buffer, 68);

        return buffer.toString();
    }

    public final void appendDate(StringBuilder buffer, int offset) {
        int number = getBitArray().getBits(offset, DATE_FIELD_WIDTH);
        // This value marks an absent date, so nothing is appended, not even the identifier.
        if (number == 38400) {
            return;
        }

        buffer.append('(');
        buffer.append(dateAi);
        buffer.append(')');

        // the number packs year, month and day
        int day = number % 32;
        // For 1000: day is 1000 % 32 = 8, then 31 gives month 31 % 12 + 1 = 8 and year 31 / 12 =
        // 2, appended as 020808.
        number /= 32;
        int month = (number % 12) + 1;
        int year = number / 12;

        // A part below 10 gets one leading zero; a year of 100 or more is appended unpadded.
        if (year / 10 == 0) {
            buffer.append('0');
        }
        buffer.append(year);
        if (month / 10 == 0) {
            buffer.append('0');
        }
        buffer.append(month);
        if (day / 10 == 0) {
            buffer.append('0');
        }
        buffer.append(day);
    }
}
