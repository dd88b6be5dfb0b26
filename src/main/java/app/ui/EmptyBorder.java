package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A border that takes no space and paints nothing.
 */
public class EmptyBorder extends Border {

	/** The shared instance. */
	public static final EmptyBorder INSTANCE = new EmptyBorder();

	private static final Insets NONE = new Insets(0, 0, 0, 0);

	/** Returns zero insets. */
	public Insets getInsets() {
		return NONE;
	}

	/** Paints nothing. */
	public void paint(Graphics g, int x, int y, int width, int height) {
	}
}
