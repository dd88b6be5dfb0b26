package app.ui;

/**
 * The common type of every listener a widget takes.
 */
public interface ComponentListener {
}
