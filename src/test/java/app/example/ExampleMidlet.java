package app.example;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import app.ui.Border;
import app.ui.Display;
import app.ui.Insets;
import app.ui.StagePanel;
import app.ui.Theme;
import app.ui.Widget;

/**
 * The toolkit's example: a stage with a page of three boxes. Tap a box to flip its colour;
 * the arrow keys move the focus, drawn as a frame, among the boxes.
 */
public class ExampleMidlet extends MIDlet {

	/** A plain white frame, four pixels wide. */
	static class FrameBorder extends Border {
		public Insets getInsets() {
			return new Insets(4, 4, 4, 4);
		}

		public void paint(Graphics g, int x, int y, int width, int height) {
			g.setColor(0xffffff);
			for (int i = 0; i < 4; i++) {
				g.drawRect(x + i, y + i, width - 1 - 2 * i, height - 1 - 2 * i);
			}
		}
	}

	/** The page: the arrow keys move the focus among its boxes. */
	static class Page extends Widget {
		public void onKeyEvent(int action, int keycode, int gameaction, boolean virtual) {
			if (action == 1 && (gameaction == Canvas.RIGHT || gameaction == Canvas.DOWN)) {
				focusNext();
			} else if (action == 1 && (gameaction == Canvas.LEFT || gameaction == Canvas.UP)) {
				focusPrevious();
			}
		}
	}

	/** A box that flips its colour when clicked and draws a frame while focused. */
	static class Box extends Widget {
		Box(int x, int y) {
			setBounds(x, y, 60, 50);
			setBackgroundColor(0xffcc3333);
		}

		public void onPointerEvent(int type, int x, int y, int clickCount) {
			if (type == 6) {
				setBackgroundColor(getBackgroundColor() == 0xffcc3333 ? 0xff33cc33 : 0xffcc3333);
				repaint();
			}
		}

		protected void paintContent(Graphics g) {
			if (isFocused()) {
				g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
				g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
			}
		}
	}

	protected void startApp() {
		final Theme theme = new Theme();
		theme.setBorder("STAGE", new FrameBorder());
		theme.setColor("STAGE-BACKGROUND", 0xff336699);

		final StagePanel root = new StagePanel(null);
		root.setTheme(theme);
		final Widget page = new Page();
		page.addChild(new Box(10, 10));
		page.addChild(new Box(90, 60));
		page.addChild(new Box(30, 130));
		root.addChild(page);

		final Display display = Display.getInstance();
		display.setRoot(root);
		page.requestFocus();
		javax.microedition.lcdui.Display.getDisplay(this).setCurrent(display);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
