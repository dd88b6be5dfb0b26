package app.ui;

import java.util.Hashtable;

/**
 * Named borders and colors that widgets read when a theme is set.
 */
public class Theme {

	/** The theme every widget starts with */
	private static final Theme defaultTheme = new Theme();

	private final Hashtable borders = new Hashtable();

	private final Hashtable colors = new Hashtable();

	/**
	 * Gets the one shared theme every widget starts with.
	 */
	public static Theme getDefault() {
		return defaultTheme;
	}

	/**
	 * Sets the border of the given name.
	 */
	public void setBorder(String name, Border border) {
		borders.put(name, border);
	}

	/**
	 * Sets the color of the given name, in ARGB format.
	 */
	public void setColor(String name, int argb) {
		colors.put(name, new Integer(argb));
	}

	/**
	 * Gets the color of the given name, or null if this theme has none.
	 */
	public Integer getColor(String name) {
		return (Integer) colors.get(name);
	}

	/**
	 * Gets the border of the given name.
	 *
	 * @param nullIfMissing what to return if this theme has no such border: null when true,
	 *         {@link EmptyBorder#INSTANCE} when false
	 */
	public Border getBorder(String name, boolean nullIfMissing) {
		final Border border = (Border) borders.get(name);
		if (border == null && !nullIfMissing) {
			return EmptyBorder.INSTANCE;
		}
		return border;
	}
}
