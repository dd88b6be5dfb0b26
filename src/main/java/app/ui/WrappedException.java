package app.ui;

public class WrappedException extends RuntimeException {
	/**
	 * The wrapped exception is kept only here; the no-argument form leaves it null.
	 */
	private Exception cause;
	
	public WrappedException() {}
	
	public WrappedException(Exception ex) {
		this.cause = ex;
	}
	
}
