package app.ui;

/**
 * Takes the pointer events that follow a press.
 */
public interface PointerOwner {

	/**
	 * Gives the following pointer events to the widget that took the press.
	 *
	 * @param widget Widget that took the press
	 * @param x X of the press, in the widget's coordinates
	 * @param y Y of the press, in the widget's coordinates
	 */
	public void capture(Widget widget, int x, int y);
}
