package app.ui;

/**
 * The space a border takes on each side.
 */
public class Insets {

	private final int top;

	private final int left;

	private final int bottom;

	private final int right;

	/**
	 * Creates insets.
	 *
	 * @param top Space at the top
	 * @param left Space at the left
	 * @param bottom Space at the bottom
	 * @param right Space at the right
	 */
	public Insets(int top, int left, int bottom, int right) {
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
	}

	/** Gets the space at the top. */
	public int getTop() {
		return top;
	}

	/** Gets the space at the left. */
	public int getLeft() {
		return left;
	}

	/** Gets the space at the bottom. */
	public int getBottom() {
		return bottom;
	}

	/** Gets the space at the right. */
	public int getRight() {
		return right;
	}
}
