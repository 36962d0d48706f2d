/*
 * Holds a supplier for the first value and a function that derives each next value from the
 * previous one. Iteration is handed to da1 with this sequence, and the two static accessors expose
 * the stored functions.
 */
package unnamed;

import java.util.Iterator;

public final class GeneratedSequence<T> implements rf3<T> {
    @ah2
    public final s61<T> getInitialValue;
    @ah2
    public final d71<T, T> getNextValue;

    public GeneratedSequence(@ah2 s61<? extends T> getInitialValue, @ah2 d71<? super T, ? extends T> getNextValue) {
        mq1.p(getInitialValue, "getInitialValue");
        mq1.p(getNextValue, "getNextValue");
        // These casts are unchecked but sound, because the supplier yields subtypes of T and the
        // function accepts supertypes of T.
        this.getInitialValue = (s61<T>) getInitialValue;
        this.getNextValue = (d71<T, T>) getNextValue;
    }

    public static final s61 initialValueOf(GeneratedSequence sequence) {
        return sequence.getInitialValue;
    }

    public static final d71 nextValueOf(GeneratedSequence sequence) {
        return sequence.getNextValue;
    }

    @Override
    @ah2
    public Iterator<T> iterator() {
        return new da1(this);
    }
}
