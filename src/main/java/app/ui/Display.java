package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The toolkit's screen: a full-screen canvas that shows one root widget and passes it the
 * keys and the pointer.
 */
public class Display extends Canvas implements PointerOwner {

	private static Display instance;

	private Widget root;

	/** Widget that took the last pointer press */
	private Widget captured;

	/** Screen point of the last press */
	private int pressX;

	private int pressY;

	/** Screen point minus the captured widget's point */
	private int offsetX;

	private int offsetY;

	private Display() {
		setFullScreenMode(true);
	}

	/**
	 * Gets the one display, making it on the first call.
	 */
	public static synchronized Display getInstance() {
		if (instance == null) {
			instance = new Display();
		}
		return instance;
	}

	/**
	 * Gets the size of the canvas.
	 */
	public Size getScreenSize() {
		return new Size(getWidth(), getHeight());
	}

	/**
	 * Shows the given root widget, sized to the screen.
	 */
	public void setRoot(Widget root) {
		this.root = root;
		root.setBounds(0, 0, getWidth(), getHeight());
		repaint();
	}

	/**
	 * Remembers the widget that took the press and where it lies on the screen.
	 */
	public void capture(Widget widget, int x, int y) {
		captured = widget;
		offsetX = pressX - x;
		offsetY = pressY - y;
	}

	protected void paint(Graphics g) {
		if (root != null) {
			root.paint(g);
		}
	}

	protected void keyPressed(int keyCode) {
		key(1, keyCode);
	}

	protected void keyReleased(int keyCode) {
		key(2, keyCode);
	}

	protected void keyRepeated(int keyCode) {
		key(3, keyCode);
	}

	private void key(int action, int keyCode) {
		if (root != null) {
			root.dispatchKey(action, keyCode, getGameAction(keyCode), false);
			repaint();
		}
	}

	protected void pointerPressed(int x, int y) {
		captured = null;
		if (root != null) {
			pressX = x;
			pressY = y;
			root.dispatchPointer(4, x, y, System.currentTimeMillis(), this);
			repaint();
		}
	}

	protected void pointerDragged(int x, int y) {
		pointer(7, x, y);
	}

	protected void pointerReleased(int x, int y) {
		pointer(5, x, y);
	}

	private void pointer(int type, int x, int y) {
		if (captured != null) {
			captured.dispatchPointer(type, x - offsetX, y - offsetY,
					System.currentTimeMillis(), this);
			repaint();
		}
	}
}
