package unnamed;

import com.google.zxing.FormatException;

/**
 * Пара десятичных цифр. Каждая цифра находится в диапазоне от {@code 0} до {@code 10};
 * значение {@code 10} служит особым маркером.
 */
public final class DigitPair extends IndexedItem {
    /**
     * Digits may be 0..10; 10 is the sentinel value, not a decimal digit.
     */
    public static final int MAX_DIGIT = 10;

    public final int first;
    public final int second;

    /**
     * @param position значение, передаваемое базовому классу
     * @param firstDigit первая цифра
     * @param secondDigit вторая цифра
     * @throws FormatException если одна из цифр находится вне допустимого диапазона
     */
    public DigitPair(int position, int firstDigit, int secondDigit) throws FormatException {
        super(position);

        if (firstDigit >= 0
                && firstDigit <= MAX_DIGIT
                && secondDigit >= 0
                && secondDigit <= MAX_DIGIT) {

            this.first = firstDigit;
            this.second = secondDigit;

        } else {
            throw FormatException.getFormatInstance();
        }
    }

    /**
     * @return первая цифра
     */
    public int getFirst() {
        return this.first;
    }

    /**
     * @return вторая цифра
     */
    public int getSecond() {
        return this.second;
    }

    /**
     * @return первая цифра, умноженная на 10, плюс вторая
     */
    public int getValue() {
        // E.g. (3, 7) gives 37; with the sentinel, (10, 4) gives 104.
        return this.first * 10 + this.second;
    }

    /**
     * @return истина, если одна из цифр равна маркеру 10
     */
    public boolean hasSentinel() {
        return this.first == 10 || this.second == 10;
    }

    /**
     * @return истина, если первая цифра равна маркеру 10
     */
    public boolean isFirstSentinel() {
        return this.first == 10;
    }

    /**
     * @return истина, если вторая цифра равна маркеру 10
     */
    public boolean isSecondSentinel() {
        return this.second == 10;
    }
}
