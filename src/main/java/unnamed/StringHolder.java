/*
 * Mutable box around one string, read and replaced in place by whoever holds it.
 */
package unnamed;

public class StringHolder {
	public String value;

	public StringHolder(String value) {
		this.value = value;
	}

	public String get() {
		return value;
	}

	public void set(String value) {
		this.value = value;
	}
}
