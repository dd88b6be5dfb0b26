package app.ui;

/**
 * An immutable width and height.
 */
public class Size {

	private final int width;

	private final int height;

	/**
	 * Creates a size.
	 *
	 * @param width Width in pixels
	 * @param height Height in pixels
	 */
	public Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** Gets the width. */
	public int getWidth() {
		return width;
	}

	/** Gets the height. */
	public int getHeight() {
		return height;
	}
}
