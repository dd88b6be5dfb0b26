package app.ui;

/**
 * Told when an error occurred in a widget.
 */
public interface ErrorListener extends ComponentListener {

	/**
	 * Called with the error that occurred.
	 */
	public void onError(ErrorEvent e);
}
