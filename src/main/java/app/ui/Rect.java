package app.ui;

/**
 * An immutable rectangle: a position and a size.
 */
public class Rect {

	/** The empty rectangle at the origin. */
	public static final Rect EMPTY = new Rect(0, 0, 0, 0);

	private final int x;

	private final int y;

	private final int width;

	private final int height;

	/**
	 * Creates a rectangle.
	 *
	 * @param x Left edge
	 * @param y Top edge
	 * @param width Width in pixels
	 * @param height Height in pixels
	 */
	public Rect(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** Gets the left edge. */
	public int getX() {
		return x;
	}

	/** Gets the top edge. */
	public int getY() {
		return y;
	}

	/** Gets the width. */
	public int getWidth() {
		return width;
	}

	/** Gets the height. */
	public int getHeight() {
		return height;
	}

	/**
	 * Tells whether the two rectangles share some area.
	 */
	public boolean overlaps(Rect other) {
		return x < other.x + other.width && other.x < x + width && y < other.y + other.height
				&& other.y < y + height;
	}

	/**
	 * Tells whether a point, in the same space as this rectangle's x and y, lies inside it.
	 */
	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}

	/**
	 * Tells whether a point, in this rectangle's own space (0..width-1, 0..height-1), lies
	 * inside it.
	 */
	public boolean includes(int px, int py) {
		return px >= 0 && py >= 0 && px < width && py < height;
	}

	/**
	 * Rectangles are equal when position and size are equal.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof Rect)) {
			return false;
		}
		final Rect r = (Rect) o;
		return x == r.x && y == r.y && width == r.width && height == r.height;
	}

	/** Hash code consistent with {@link #equals(Object)}. */
	public int hashCode() {
		return ((x * 31 + y) * 31 + width) * 31 + height;
	}
}
