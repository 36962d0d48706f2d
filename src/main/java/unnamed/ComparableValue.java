/*
 * Interface for a holder that can read a value of type T, set it and compare two values.
 */
package unnamed;

public interface ComparableValue<T> extends ValueSource<T>, ChannelEndpoint<T> {
    boolean isEqualTo(T first, T second);

    @Override
    T getValue();

    void setValue(T value);
}
