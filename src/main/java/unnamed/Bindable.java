package unnamed;

/**
 * A companion that holds instances by their class for the beans injected into it.
 */
public interface Bindable {
    <T> void putInstance(Class<T> key, T value);

    <T> T getInstance(Class<T> key);
}
