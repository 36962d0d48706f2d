/*
 * Item at a given position that holds one character, with a check for whether that character is
 * '$'.
 */
package unnamed;

public final class DollarToken extends IndexedItem {
    public static final char DOLLAR_SYMBOL = '$';

    public final char symbol;

    public DollarToken(int position, char symbol) {
        super(position);
        this.symbol = symbol;
    }

    public char getSymbol() {
        return symbol;
    }

    public boolean isDollar() {
        return symbol == DOLLAR_SYMBOL;
    }
}
