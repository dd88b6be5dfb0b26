package app.ui;

/**
 * A font that widgets inherit from their parents.
 */
public abstract class Font {
}
