package app.ui;

/**
 * An immutable point.
 */
public class Point {

	private final int x;

	private final int y;

	/**
	 * Creates a point.
	 *
	 * @param x X coordinate
	 * @param y Y coordinate
	 */
	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/** Gets the X coordinate. */
	public int getX() {
		return x;
	}

	/** Gets the Y coordinate. */
	public int getY() {
		return y;
	}
}
