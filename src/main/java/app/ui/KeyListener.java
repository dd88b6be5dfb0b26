package app.ui;

/**
 * Told of the key events of a widget.
 */
public interface KeyListener extends ComponentListener {

	/**
	 * Called with the key event and the key code.
	 */
	public void onKey(Widget source, int event, int code);
}
