package app.ui;

/**
 * An event that carries an exception that occurred in a widget.
 */
public class ErrorEvent extends ComponentEvent {

	private final Exception exception;

	/**
	 * Creates an error event.
	 *
	 * @param source Widget the error occurred in
	 * @param ex The exception
	 */
	public ErrorEvent(Widget source, Exception ex) {
		super(source, null);
		exception = ex;
	}

	/** Gets the exception. */
	public Exception getException() {
		return exception;
	}
}
