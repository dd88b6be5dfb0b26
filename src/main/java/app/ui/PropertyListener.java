package app.ui;

/**
 * Told when a property of a widget changes.
 */
public interface PropertyListener extends ComponentListener {

	/**
	 * Called when the named property of the source changed.
	 */
	public void propertyChanged(Widget source, String name);
}
