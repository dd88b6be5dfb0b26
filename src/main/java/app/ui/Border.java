package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A border painted around a component's content.
 */
public abstract class Border {

	/**
	 * Gets the space this border takes on each side.
	 */
	public abstract Insets getInsets();

	/**
	 * Paints this border in the given area.
	 */
	public abstract void paint(Graphics g, int x, int y, int width, int height);

	/**
	 * Gets the content area of a component of the given bounds, in the component's own
	 * coordinates.
	 *
	 * @param bounds Bounds of the component
	 * @return The area inside this border
	 */
	public Rect getContentBounds(Rect bounds) {
		final Insets insets = getInsets();
		return new Rect(insets.getLeft(), insets.getTop(), bounds.getWidth() - insets.getLeft()
				- insets.getRight(), bounds.getHeight() - insets.getTop() - insets.getBottom());
	}
}
