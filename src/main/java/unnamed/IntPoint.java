/*
 * Immutable pair of int coordinates, set once by the constructor.
 */
package unnamed;

public final class IntPoint {
	public final int x;
	public final int y;

	public IntPoint(final int x, final int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}
}
