package app.ui;

/**
 * Told of the user-defined events of a widget.
 */
public interface EventListener extends ComponentListener {

	/**
	 * Called with the event that occurred.
	 */
	public void handleEvent(ComponentEvent e);
}
