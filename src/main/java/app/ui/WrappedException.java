package app.ui;

public class WrappedException extends RuntimeException {
	/**
	 * The wrapped exception, also handed to RuntimeException so getCause and stack traces show
	 * it; the no-argument form leaves it null.
	 */
	private Exception cause;
	
	public WrappedException() {}
	
	public WrappedException(Exception ex) {
		super(ex);
		this.cause = ex;
	}
	
}
