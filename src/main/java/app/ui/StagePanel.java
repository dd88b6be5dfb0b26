package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A panel that paints a stage border and background behind its
 * children and sizes every child to the stage area.
 */
public class StagePanel extends Widget {

	private Image background;

	/** The current active inner border */
	private Border stageBorder;

	/**
	 * Creates a StagePanel with the given inner border.
	 *
	 * @param innerBorder Border painted inside this panel
	 */
	public StagePanel(Border innerBorder) {
		// Replaced by the theme's "STAGE" border whenever setTheme runs.
		stageBorder = innerBorder;
	}

	@Override
	public void setTheme(Theme theme) {
		// The border is always replaced, the background only when the theme defines a color; the
		// image is rebuilt on the next event 8, not here.
		stageBorder = theme.getBorder("STAGE", true);
		final Integer color = theme.getColor("STAGE-BACKGROUND");
		if (color != null) {
			setBackgroundColor(color.intValue());
		}
		super.setTheme(theme);
	}

	@Override
	protected void paintContent(Graphics g) {
		if (background != null) {
			final Rect inbounds = getInnerBounds();
			g.drawImage(background, inbounds.getX(), inbounds.getY(), 0);
		}
	}

	@Override
	public void onEvent(int event, Object child) {
		switch (event) {
		// Every child is sized to the full stage area, which sends each child its own 8 when its
		// size changes; then the background image is rebuilt.
		case 8:
			// Set views to full stage area
			final Rect rect = getStageBounds();
			for (int i = 0; i < getChildCount(); i++) {
				final Widget view = getChild(i);
				view.setBounds(
						rect.getX(),
						rect.getY(),
						rect.getWidth(),
						rect.getHeight());
			}

			updateBackgroundImage();

			break;
		}
	}

	/**
	 * Recreates the background image of this stage panel.
	 */
	public void updateBackgroundImage() {
		// No image without a visible size or a non-empty border; paintContent then draws nothing.
		if (getWidth() < 1 || getHeight() < 1 || stageBorder == null
				|| stageBorder instanceof EmptyBorder) {
			background = null;
			return;
		}

		final Rect inbounds = getInnerBounds();

		// Allocate the image containing the background
		background = Image.createImage(inbounds.getWidth(), inbounds.getHeight());
		final Graphics g = background.getGraphics();
		if ((getBackgroundColor() & 0xFF000000) != 0) {
			g.setColor(getBackgroundColor());
			g.fillRect(0, 0, getWidth(), getHeight());
		}

		// Paint the stage border
		if (stageBorder != null) {
			// The image already starts at the inner origin, so the border goes at its own 0,0.
			stageBorder.paint(g, 0, 0, inbounds.getWidth(), inbounds.getHeight());
		}
	}

	public Rect getStageBounds() {
		Rect rect;
		// If border not defined, assign the whole bounds to stage
		if (stageBorder == null) {
			rect = new Rect(0, 0, getWidth(), getHeight());
		} else {
			final Rect inbounds = getInnerBounds();
			rect = stageBorder.getContentBounds(inbounds);
			// The insets are measured from the inner origin, where the background image starts.
			rect = new Rect(inbounds.getX() + rect.getX(), inbounds.getY() + rect.getY(),
					rect.getWidth(), rect.getHeight());
		}

		// Mirrored for right-to-left: width 100, rect x=5 width 80 gives x=15.
		if (isRightToLeft()) {
			rect = new Rect(getWidth() - rect.getWidth() - rect.getX(), rect.getY(),
					rect.getWidth(), rect.getHeight());
		}

		return rect;
	}
}
