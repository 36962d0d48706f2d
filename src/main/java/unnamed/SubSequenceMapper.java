/*
 * Function object that maps an integer to the transform's result on a slice of the stored input.
 */
package unnamed;

public final class SubSequenceMapper extends Lambda implements Transformer2 {
    public final int startIndex;
    public final CharSequence input;
    public final Transformer2 transform;

    public SubSequenceMapper(int startIndex, CharSequence input, Transformer2 transform) {
        super(1);
        this.startIndex = startIndex;
        this.input = input;
        this.transform = transform;
    }

    /**
     * The slice runs from it to startIndex + it, and the end is clamped to the input length when
     * out of range. For example, startIndex 3, it 2 and length 4 give end 5, clamped to 4, so the
     * slice is (2, 4).
     */
    public final Object mapSubSequence(int it) {
        int endIndex = this.startIndex + it;
        if (endIndex < 0 || endIndex > this.input.length()) {
            endIndex = this.input.length();
        }
        return this.transform.invoke(this.input.subSequence(it, endIndex));
    }

    @Override
    public Object invoke(Object p1) {
        // The argument is unboxed as a Number, so a non-numeric argument throws
        // ClassCastException.
        return mapSubSequence(((Number) p1).intValue());
    }
}
