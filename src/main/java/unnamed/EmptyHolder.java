/*
 * Holds no state; both constructors do nothing, and the marker is ignored.
 */
package unnamed;

public final class EmptyHolder {
	public EmptyHolder(DefaultConstructorMarker marker) {
		this();
	}

	public EmptyHolder() {
	}
}
