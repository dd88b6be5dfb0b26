/*
 * Checks the toolkit's widgets by driving them and comparing what they record with expected
 * strings. Box overrides Widget's hooks so that each call adds a short token to its log, and
 * take() empties that log between steps. The test class registers itself as a property, error,
 * event and key listener and writes each call into heard. Display is a single shared instance, so
 * each test that paints or sends input first makes its own tree the root, after startHost has
 * started the headless device.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test a job of the toolkit, run in MicroEmulator's headless device.
 */
public class WidgetTest implements PropertyListener, ErrorListener, EventListener, KeyListener {

	/** A widget that logs what reaches its hooks. */
	static class Box extends Widget {
		final StringBuffer log = new StringBuffer();

		boolean logRepaints, focusable;

		Box(int x, int y, int w, int h, int color) {
			setBounds(x, y, w, h);
			setBackgroundColor(color);
			// Clears whatever setBounds and setBackgroundColor logged while the box was built, so
			// each test starts from an empty log.
			log.setLength(0);
		}

		/**
		 * Returns the tokens logged since the last call and clears the log, so one assertion
		 * covers only the steps since the previous take().
		 */
		String take() {
			final String s = log.toString();
			log.setLength(0);
			return s;
		}

		public void onEvent(int event, Object data) {
			log.append("e" + event + " ");
		}

		public void onKeyEvent(int action, int keycode, int gameaction, boolean virtual) {
			log.append("k" + action + "/" + gameaction + " ");
		}

		public void onPointerEvent(int type, int x, int y, int clickCount) {
			log.append("p" + type + "@" + x + "," + y + (type == 6 ? "x" + clickCount : "") + " ");
		}

		/**
		 * Logs the area only when logRepaints is set, then calls super so the repaint still climbs
		 * to the parent as usual.
		 */
		public void repaint(int x, int y, int w, int h) {
			if (logRepaints)
				log.append("r" + x + "," + y + "," + w + "," + h + " ");
			super.repaint(x, y, w, h);
		}

		/**
		 * Lets each test choose whether a Box may take focus.
		 */
		protected boolean canTakeFocus() {
			return focusable;
		}

		public void setTheme(Theme theme) {
			log.append("theme ");
			super.setTheme(theme);
		}

		public void updateAnimations() {
			log.append("anim ");
			super.updateAnimations();
		}
	}

	/** A frame of the given insets, one pixel drawn at its edge. */
	static class Frame extends Border {
		public Insets getInsets() {
			// The insets differ on every side (top 1, left 5, bottom 1, right 2), so a wrong side
			// or a missing mirror shows up as a wrong rectangle.
			return new Insets(1, 5, 1, 2);
		}

		public void paint(Graphics g, int x, int y, int width, int height) {
			g.setColor(RED);
			g.drawRect(x, y, width - 1, height - 1);
		}
	}

	/**
	 * ARGB with full alpha, to match what pixel() returns.
	 */
	static final int RED = 0xffff0000, GREEN = 0xff00ff00, BLUE = 0xff0000ff;

	private final StringBuffer heard = new StringBuffer();

	@BeforeClass
	public static void startHost() {
		// Starts the headless device once; Display, Image and the other LCDUI types need it
		// running.
		org.microemu.app.Headless.main(new String[0]);
	}

	private static Image paint(Widget root) {
		final Image image = Image.createImage(176, 220);
		final Graphics g = image.getGraphics();
		Display.getInstance().setRoot(root);
		Display.getInstance().paint(g);
		// Painting the tree must leave the Graphics translation where it started.
		assertEquals(0, g.getTranslateX());
		assertEquals(0, g.getTranslateY());
		return image;
	}

	private static int pixel(Image image, int x, int y) {
		final int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Forces full alpha, so the result can be compared with the ARGB constants whatever alpha
		// getRGB reports.
		return rgb[0] | 0xff000000;
	}

	@Test
	public void tree() {
		final Box a = new Box(0, 0, 10, 10, 0), b = new Box(0, 0, 1, 1, 0), c = new Box(0, 0, 1, 1, 0);
		a.addChild(b);
		// Index 10 is past the end of a's children; the test expects no exception, and after both
		// inserts c sits at index 1, next to b.
		a.insertChild(c, 10);
		a.insertChild(c, 0);
		assertEquals(1, a.indexOfChild(c));
		assertEquals("e13 e13 ", a.take());
		c.take();
		final Box d = new Box(0, 0, 1, 1, 0);
		// Moving c under d takes it away from a, so a, c and d each log their own event codes.
		d.insertChild(c, 0);
		assertEquals("e14 ", a.take());
		assertEquals("e15 e8 ", c.take());
		assertEquals("e13 ", d.take());
		try {
			// d is already c's parent, so this would make a cycle, and an IllegalArgumentException
			// is expected.
			c.addChild(d);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		assertSame(b, a.getLastChild());
		a.removeChild(b);
		assertNull(a.getLastChild());
	}

	@Test
	public void layout() {
		final Box w = new Box(0, 0, 0, 0, 0);
		w.setBorder(new Frame());
		w.logRepaints = true;
		w.setBounds(0, 0, 20, 10);
		// Inner bounds are the bounds minus the frame's insets: x = 5, y = 1, width 20 - 5 - 2 =
		// 13, height 10 - 1 - 1 = 8.
		assertEquals(new Rect(5, 1, 13, 8), w.getInnerBounds());
		assertEquals("e8 r0,0,20,10 ", w.take());
		w.setLocation(4, 4);
		// The repaint is given in the widget's own coordinates, so a move still reports 0,0,20,10.
		assertEquals("r0,0,20,10 ", w.take());
		w.setBounds(4, 4, 20, 10);
		// Setting bounds equal to the current ones is expected to log nothing, neither an event
		// nor a repaint.
		assertEquals("", w.take());
	}

	@Test
	public void paintTree() {
		final Widget root = new Widget();
		root.setBackgroundColor(GREEN);
		root.addChild(new Box(10, 10, 20, 20, RED));
		final Box hidden = new Box(40, 10, 20, 20, BLUE);
		root.addChild(hidden);
		hidden.setVisible(false);
		Image image = paint(root);
		assertEquals(RED, pixel(image, 15, 15));
		assertEquals(GREEN, pixel(image, 45, 15));
		assertEquals(GREEN, pixel(image, 100, 100));
		root.setOrientation(1);
		image = paint(root);
		assertEquals(GREEN, pixel(image, 15, 15));
		// With orientation 1 the box is mirrored across the 176-pixel width: 176 - 10 - 20 = 146,
		// so it covers x 146 to 165 and x 150 is red.
		assertEquals(RED, pixel(image, 150, 15));
	}

	@Test
	public void repaintClimbs() {
		final Box root = new Box(0, 0, 100, 100, 0), mid = new Box(10, 20, 50, 50, 0);
		final Widget leaf = new Widget();
		root.addChild(mid);
		mid.addChild(leaf);
		leaf.setBounds(3, 3, 10, 10);
		root.logRepaints = true;
		root.take();
		leaf.repaint(1, 2, 3, 4);
		// The area is shifted by each parent's position on the way up: x 1 + 3 + 10 = 14, y 2 + 3
		// + 20 = 25.
		assertEquals("r14,25,3,4 ", root.take());
		mid.setVisible(false);
		root.take();
		leaf.repaint(1, 2, 3, 4);
		// Once a widget on the path is hidden, the repaint is expected not to reach the root.
		assertEquals("", root.take());
	}

	@Test
	public void focus() {
		final Widget root = new Widget(), page = new Widget();
		final Box a = new Box(0, 0, 10, 10, 0), b = new Box(10, 0, 10, 10, 0), c = new Box(20, 0, 10, 10, 0);
		root.addChild(page);
		page.addChild(a);
		page.addChild(b);
		page.addChild(c);
		a.focusable = b.focusable = true;
		c.addListener(this);
		c.take();
		b.requestFocus();
		assertTrue(b.isFocused() && page.isFocused());
		// Focus moves from b to c, and then in the next step wraps from the last child back to a.
		assertSame(c, page.focusNext());
		assertEquals("e11 ", c.take());
		// The listener on c hears the "Focused" property change.
		assertEquals("propertyChanged Focused ", heard.toString());
		assertSame(a, page.focusNext());
		assertEquals("e12 ", c.take());
		assertSame(c, page.focusPrevious());
		assertSame(c, page.getFocusedChild());
		assertFalse(a.isFocused() || b.isFocused());
		assertTrue(c.isFocusedInTree());
		final Widget panel = new Widget(), inner = new Widget();
		root.addChild(panel);
		panel.setBounds(0, 20, 30, 10);
		panel.addChild(inner);
		inner.setBounds(0, 0, 10, 10);
		// Asking a panel for focus is expected to pass the focus on to its child.
		panel.requestFocus();
		assertTrue(inner.isFocused());
	}

	@Test
	public void visibility() {
		final Widget root = new Widget();
		final Box p = new Box(0, 0, 50, 50, 0), on = new Box(0, 0, 10, 10, 0), off = new Box(0, 0, 10, 10, 0);
		root.addChild(p);
		p.addChild(on);
		p.addChild(off);
		off.setEnabled(false);
		p.take();
		on.take();
		off.take();
		p.setVisible(false);
		p.setVisible(true);
		// Hiding and showing p again sends events to the enabled child only; the disabled child
		// logs nothing.
		assertEquals("e10 e9 ", on.take());
		assertEquals("", off.take());
		assertTrue(on.isShown());
		on.setLocation(50, 0);
		// The parent is 50 wide, so x = 50 lies just outside it, and the child no longer counts as
		// shown.
		assertFalse(on.isShown());
	}

	@Test
	public void keys() {
		final Box root = new Box(0, 0, 0, 0, 0), a = new Box(0, 0, 10, 10, 0), b = new Box(10, 0, 10, 10, 0);
		root.addChild(a);
		root.addChild(b);
		a.requestFocus();
		a.take();
		Display.getInstance().setRoot(root);
		root.take();
		// The log expects game action 1 for key code -1.
		Display.getInstance().keyPressed(-1);
		root.focusNext();
		Display.getInstance().keyReleased(-1);
		// The release goes to a, which had focus at the press, even though focus moved to b in
		// between.
		assertEquals("k1/1 e12 k2/1 ", a.take());
		assertEquals("k1/1 k2/1 ", root.take());
		assertTrue(b.isFocused() && b.take().indexOf('k') < 0);
	}

	@Test
	public void pointer() {
		final Widget root = new Widget(), page = new Widget();
		final Box box = new Box(20, 20, 30, 30, 0);
		page.setBounds(10, 10, 100, 100);
		root.addChild(page);
		page.addChild(box);
		Display.getInstance().setRoot(root);
		assertEquals(3, Widget.dragThreshold);
		box.take();
		// The box lies at 10 + 20 = 30 on the screen, so the press at 35,35 reaches it as 5,5.
		Display.getInstance().pointerPressed(35, 35);
		Display.getInstance().pointerDragged(36, 36);
		Display.getInstance().pointerReleased(36, 35);
		// The pointer moved only one pixel from the press, within the threshold of 3, so the
		// release is followed by a type 6 entry with count 1.
		assertEquals("p4@5,5 p7@6,6 p5@6,5 p6@6,5x1 ", box.take());
		Display.getInstance().pointerPressed(35, 35);
		Display.getInstance().pointerReleased(35, 35);
		// A second press at the same point soon after gives a count of 2.
		assertEquals("p4@5,5 p5@5,5 p6@5,5x2 ", box.take());
		Display.getInstance().pointerPressed(35, 35);
		Display.getInstance().pointerReleased(38, 35);
		// Moving 3 pixels, from 35 to 38, reaches the threshold, so no type 6 entry follows.
		assertEquals("p4@5,5 p5@8,5 ", box.take());
	}

	@Test
	public void listeners() {
		final Widget w = new Widget();
		w.addListener(this);
		w.firePropertyChange("Name");
		w.reportError("failed", new IllegalStateException("x"));
		w.fireEventWith("data");
		w.fireKeyEvent(1, 42);
		assertEquals("propertyChanged Name onError x handleEvent data onKey 1 42 ", heard.toString());
		assertTrue(new WrappedException(new IllegalStateException()).getCause() != null);
	}

	public void propertyChanged(Widget source, String name) {
		heard.append("propertyChanged " + name + " ");
	}

	public void onError(ErrorEvent e) {
		assertTrue(e.getSource() != null);
		heard.append("onError " + e.getException().getMessage() + " ");
	}

	public void handleEvent(ComponentEvent e) {
		assertTrue(e.getSource() != null);
		heard.append("handleEvent " + e.getData() + " ");
	}

	public void onKey(Widget source, int event, int code) {
		heard.append("onKey " + event + " " + code + " ");
	}

	@Test
	public void themes() {
		final Theme theme = new Theme();
		final Box root = new Box(0, 0, 0, 0, 0), child = new Box(0, 0, 0, 0, 0);
		root.addChild(child);
		child.take();
		root.setThemeTree(theme, true);
		assertSame(theme, child.getTheme());
		// setThemeTree sets the child's theme without logging a call to the child's setTheme.
		assertEquals("", child.take());
		root.refreshThemeTree(true);
		// refreshThemeTree does call setTheme on the child.
		assertEquals("theme ", child.take());
		assertNull(theme.getBorder("STAGE", true));
		// A missing border comes back as null or as the shared empty border, depending on the
		// flag.
		assertSame(EmptyBorder.INSTANCE, theme.getBorder("STAGE", false));
	}

	@Test
	public void stagePanel() {
		final Theme theme = new Theme();
		theme.setBorder("STAGE", new Frame());
		theme.setColor("STAGE-BACKGROUND", GREEN);
		final StagePanel panel = new StagePanel(null);
		final Widget view = new Widget();
		panel.addChild(view);
		panel.setTheme(theme);
		final Image image = paint(panel);
		// The themed frame's insets take the screen down to 176 - 5 - 2 = 169 by 220 - 1 - 1 =
		// 218.
		assertEquals(new Rect(5, 1, 169, 218), view.getBounds());
		assertEquals(RED, pixel(image, 0, 0));
		assertEquals(GREEN, pixel(image, 50, 50));
		panel.setOrientation(1);
		// Right to left puts the 2-pixel right inset on the left side.
		assertEquals(new Rect(2, 1, 169, 218), view.getBounds());
		panel.setBorder(new Frame());
		panel.setOrientation(0);
		// The panel's own border adds to the theme's border, so every inset counts twice: 176 - 10
		// - 4 = 162 and 220 - 2 - 2 = 216.
		assertEquals(new Rect(10, 2, 162, 216), view.getBounds());
		// The inner frame's corner is drawn at the outer frame's insets, at 5,1.
		assertEquals(RED, pixel(paint(panel), 5, 1));
	}

	@Test
	public void fontsAndOrientation() {
		final Box parent = new Box(0, 0, 0, 0, 0), child = new Box(0, 0, 0, 0, 0), fixed = new Box(0, 0, 0, 0, 0);
		assertSame(new Widget().getFont(), child.getFont());
		final Font font = new SystemFont();
		parent.setFont(font);
		parent.addChild(child);
		parent.addChild(fixed);
		assertSame(font, child.getFont());
		fixed.setOrientation(0);
		child.take();
		fixed.take();
		parent.setOrientation(1);
		assertEquals("e8 ", child.take());
		// A child with its own orientation doesn't follow the parent's change.
		assertEquals("", fixed.take());
		assertTrue(child.isRightToLeft() && !fixed.isRightToLeft());
	}

	@Test
	public void animations() {
		final Widget root = new Widget();
		final Box shown = new Box(0, 0, 0, 0, 0), hidden = new Box(0, 0, 0, 0, 0);
		root.addChild(shown);
		root.addChild(hidden);
		hidden.setVisible(false);
		shown.take();
		hidden.take();
		root.updateAnimations();
		assertEquals("anim ", shown.take());
		// Animations are expected to skip hidden children.
		assertEquals("", hidden.take());
	}
}
