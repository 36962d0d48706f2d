package unnamed;

/**
 * Holds one mutable string value.
 */
public interface StringHolder {
	String get();
	void set(String value);
}
