package app.ui;

/**
 * The device's own font, used when no widget in a tree sets one.
 */
public class SystemFont extends Font {
}
