/*
 * Typed key that holds one mutable long value.
 */
package unnamed;

public final class LongValueKey extends TypedKey<LongValue> {
	@DefaultImplMarker
	public long value;

	public LongValueKey(long value) {
		this.value = value;
	}
}
