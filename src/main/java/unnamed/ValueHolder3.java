/*
 * Mutable holder for one value of a Result subtype; the no-argument constructor leaves the value
 * null until setValue is called.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ValueHolder3<T extends Result> {

    public T value;

    public ValueHolder3() {
    }

    @NonNull
    public T getValue() {
        return value;
    }

    public void setValue(@NonNull T value) {
        this.value = value;
    }

    public ValueHolder3(@NonNull T value) {
        this.value = value;
    }
}
