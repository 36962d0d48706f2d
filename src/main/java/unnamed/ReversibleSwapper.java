/*
 * When enabled, swaps the first and third entries of a point array; this reverses three points,
 * and a second call restores them.
 */
package unnamed;

public final class ReversibleSwapper {
	public final boolean enabled;

	public ReversibleSwapper(boolean enabled) {
		this.enabled = enabled;
	}

	public void swapFirstAndThird(FloatPoint[] points) {
		// Null arrays and arrays shorter than three are left unchanged.
		if (this.enabled && points != null && points.length >= 3) {
			FloatPoint tmp = points[0];
			points[0] = points[2];
			points[2] = tmp;
		}
	}

	public boolean getEnabled() {
		return this.enabled;
	}
}
