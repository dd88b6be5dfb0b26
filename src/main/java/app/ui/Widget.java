package app.ui;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base component of the UI tree: has bounds, a border, children,
 * listeners, focus state and paints itself and its children.
 */
public class Widget {

	/**
	 * Finds a distance that is reasonable for this screen.
	 * <p>
	 * A 160px X 160px screen will have
	 * a drag threshold of about 2px.
	 * </p>
	 * <p>
	 * A 240px X 320px screen will have
	 * a drag threshold of about 6px.
	 * </p>
	 */
	protected int getDragThreshold() {
		// Set in the static block by integer division of screen area by 12800: 160x160 gives
		// 25600/12800 = 2, 240x320 gives 76800/12800 = 6; it is never below 1, so a release on the
		// press point still clicks on a screen smaller than 12800 pixels.
		return dragThreshold;
	}

	public Rect getBounds() {
		return bounds;
	}

	public void setBounds(int x, int y, int w, int h) {
		applyBounds(new Rect(x, y, w, h));
	}

	public void setPositionAndSize(Point point, Size dimension) {
		applyBounds(new Rect(point.getX(), point.getY(), dimension.getWidth(), dimension
				.getHeight()));
	}

	/**
	 * Resizes this container to take the given bounds, repainting
	 * as necessary.
	 * 
	 * @param newBounds New bounds to use; must not be null
	 * @throws IllegalArgumentException if {@code newBounds} is null
	 */
	public void applyBounds(Rect newBounds) {
		if (newBounds == null) {
			throw new IllegalArgumentException("null");
		}

		// Equal bounds are a no-op: no event, no repaint, and innerBounds is left as is.
		if (!bounds.equals(newBounds)) {
			// The old bounds are kept to size the repaint area below.
			final Rect lastbound = bounds;

			bounds = newBounds;

			// Recalculate the content rect
			innerBounds = border.getContentBounds(newBounds);

			// Same size means a pure move, so the size event (8) is sent only when width or height
			// changes.
			if (lastbound.getWidth() == newBounds.getWidth()
					&& lastbound.getHeight() == newBounds.getHeight()) {

				// Optimize repaint if the bounds has only moved
				if (getParent() != null) {
					// Old minus new position, in this widget's new coordinates. Moving from x=10
					// to x=4 gives 6, so the area spans 0..w+6 and covers both places; moving from
					// 4 to 10 gives -6 and spans -6..w.
					final int x = lastbound.getX() - newBounds.getX();
					final int y = lastbound.getY() - newBounds.getY();

					// Union repaint area
					repaint(Math.min(x, 0), Math.min(y, 0), newBounds.getWidth()
							+ Math.abs(x), newBounds.getHeight() + Math.abs(y));
				} else {
					repaint();
				}
			} else {
				// Size changed
				broadcastEvent(8, null);
				// The larger of both sizes, so a shrinking widget also repaints the strip it left.
				repaint(0, 0, Math.max(lastbound.getWidth(), newBounds.getWidth()), Math.max(
						lastbound.getHeight(), newBounds.getHeight()));
			}
		}

	}

	public void setSize(int width, int height) {
		// Goes through setBounds so the unchanged-bounds check and events apply; setLocation does
		// the same.
		setBounds(getX(), getY(), width, height);
	}

	public Size getSize() {
		return new Size(getWidth(), getHeight());
	}

	public void setLocation(int x, int y) {
		setBounds(x, y, getWidth(), getHeight());
	}

	/**
	 * Gets the area dedicated for this container's content;
	 * this area excludes the border.
	 */
	public Rect getInnerBounds() {
		return innerBounds;
	}

	/**
	 * Gets the insets of the border.
	 */
	public Insets getBorderPadding() {
		return border.getInsets();
	}

	public Border getBorder() {
		return border;
	}

	public void setBorder(Border border) {
		if (border == null) {
			throw new IllegalArgumentException("null");
		}
		this.border = border;
		// Keeps innerBounds in step with the new border; no repaint or event is sent.
		innerBounds = border.getContentBounds(bounds);
	}

	/**
	 * Convenience method to get the current X coordinate
	 * of the top-left corner of this widget.
	 *
	 * @return X coordinate (left to right)
	 */
	public int getX() {
		return bounds.getX();
	}

	/**
	 * Convenience method to get the current Y coordinate
	 * of the top-left corner of this widget.
	 *
	 * @return Y coordinate (top to bottom)
	 */
	public int getY() {
		return bounds.getY();
	}

	/**
	 * Convenience method to get the current width of this widget.
	 *
	 * @return Width in pixels
	 */
	public int getWidth() {
		return bounds.getWidth();
	}

	/**
	 * Convenience method to get the current height of this widget.
	 *
	 * @return Height in pixels
	 */
	public int getHeight() {
		return bounds.getHeight();
	}

	/**
	 * Gets desired size of the component; the default is an empty size.
	 */
	public Size getPreferredSize() {
		return new Size(0, 0);
	}

	/**
	 * Gets the preferred height of the component when it is to be displayed
	 * at a given width. The default implementation calls the
	 * {@link #getPreferredSize()} method.
	 *
	 * @param width The width available for displaying this component
	 * @return Preferred height of the component
	 */
	public int getPreferredHeight(int width) {
		return getPreferredSize().getHeight();
	}

	/** Gets the number of children in this container. */
	public int getChildCount() {
		// children stays null until the first insert and becomes null again after
		// removeAllChildren.
		return children == null ? 0 : children.size();
	}

	/**
	 * Gets the parent container, or null if this is the root
	 * component.
	 */
	public Widget getParent() {
		return parent;
	}

	/**
	 * Reapplies the current theme to this container.
	 *
	 * @see #setTheme
	 */
	public void refreshTheme() {
		refreshThemeTree(false);
	}

	/**
	 * Refreshes theme of the subtree rooted at this container,
	 * optionally including children.
	 *
	 * @param applyToChilds
	 * @see #refreshTheme
	 */
	public void refreshThemeTree(boolean applyToChilds) {
		// Re-applying the current theme lets setTheme overrides re-read their theme values;
		// children are then refreshed the same way, last to first.
		setTheme(theme);
		// Refresh my children
		if (applyToChilds && children != null) {
			for (int i = children.size() - 1; i >= 0; i--) {
				final Widget child = getChild(i);
				child.refreshThemeTree(applyToChilds);
			}
		}
	}

	/**
	 * Sets a new theme to this container.
	 * <P>
	 * This method does not cause a repaint.
	 * </P>
	 * 
	 * @see #refreshTheme
	 *
	 * @param theme
	 */
	public void setTheme(Theme theme) {
		setThemeTree(theme, false);
	}

	/**
	 * Sets a new theme to this container, optionally
	 * for children.
	 *
	 * @param theme
	 * @param applyToChilds
	 * @see #refreshTheme
	 */
	public void setThemeTree(Theme theme, boolean applyToChilds) {
		this.theme = theme;
		// Refresh my children
		if (applyToChilds && children != null) {
			for (int i = children.size() - 1; i >= 0; i--) {
				final Widget child = getChild(i);
				// Recurses through setThemeTree, not setTheme, so setTheme overrides in children
				// are not called.
				child.setThemeTree(theme, applyToChilds);
			}
		}
	}

	public Theme getTheme() {
		return theme;
	}

	protected boolean canTakeFocus() {
		return false;
	}

	/**
	 * Requests the keyboard focus for this component.
	 */
	public void requestFocus() {
		// The root has no parent to hand focus to, so it cannot be focused this way.
		if (parent == null) {
			System.out.println("No parent found for focus");
			return;
		}

		// Avoid focus stealing if focus is owned by a visible component in the tree.
		if (focusOwner != null) {
			// focusOwner is static and shared by every widget. While it is visible and attached, a
			// request only goes ahead when this widget is in the owner's tree.
			if (focusOwner.isVisible()) {
				if (focusOwner.parent != null) {

					// Check if the root of the focus owner is this component or one of its ancestors
					Widget ownerRoot = focusOwner;
					while (ownerRoot.parent != null) {
						ownerRoot = ownerRoot.parent;
					}
					Widget w = this;
					boolean found = false;
					// The walk always reaches the root; it does not stop at the first match.
					do {
						if (w.equals(ownerRoot)) {
							found = true;
						}
						w = w.getParent();
					} while (w != null);

					if (!found) {
						return;
					}
				}
			}
		}

		try {
			// Cleared so focusChild can pick a new owner: the first widget, walking up from this
			// one and below the root, whose canTakeFocus returns true.
			focusOwner = null;

			// Inform parent container to give focus to me
			parent.focusChild(this);
			repaint();
		} catch (Exception ex) {
			// Failures are only printed; the finally block still runs.
			ex.printStackTrace();
		} finally {

			// If this container has no focused child,
			// forward the focus to one of its children.
			if (getFocusedChild() == null) {

				// Foreach child of this container
				for (int i = 0; i < getChildCount(); i++) {
					final Widget child = getChild(i);
					// Focus descends to the first enabled child whose bounds overlap this widget's
					// own area; visibility is not checked here.
					if (child.isEnabled()
							&& new Rect(0, 0, getWidth(), getHeight()).overlaps(child.getBounds())) {
						// Force the child to take focus
						child.requestFocus();
						break;
					}
				}
			}
		}
	}

	/**
	 * Gives the focus to the given child and propagates it up the tree.
	 * 
	 * @param component Child to focus
	 */
	private void focusChild(final Widget component) {
		// Only the first focusable widget of one upward chain becomes owner, because requestFocus
		// cleared it just before.
		if (focusOwner == null) {
			if (component.canTakeFocus()) {
				focusOwner = component;
			}
		}

		final Widget lastFocused = getFocusedChild();
		if (lastFocused != null) {
			// A sibling that had focus loses it; focusing the same child again leaves it
			// untouched.
			if (!lastFocused.equals(component)) {
				lastFocused.setFocused(false); // clear focus of last component
			}
		}

		// setFocused does nothing when the flag is already true, so repeated requests send no
		// events.
		component.setFocused(true);

		if (parent != null) {
			// A disabled widget stops the chain: its ancestors keep their previous focus state.
			if (isEnabled()) {
				parent.focusChild(this);
			}
		}
	}

	public boolean isFocusedInTree() {
		// True only when this widget and every ancestor are enabled and, below the root, focused;
		// nothing focuses the root, so it counts by its enabled flag alone.
		return ((enabled & (focused | parent == null)) ? (parent != null ? parent
				.isFocusedInTree() : true) : false);
	}

	public boolean isFocused() {
		return focused;
	}

	private void setFocused(boolean focused) {
		// Events 11/12 and the property change go to this widget and down its branch of focused
		// children; one repaint covers them all.
		if (this.focused != focused) {
			this.focused = focused;

			Widget node = this;
			do {
				// 11: focus gained, 12: focus lost
				node.broadcastEvent(focused ? 11 : 12, null);
				node.firePropertyChange("Focused");
				node = node.getFocusedChild(); // Go to the tip of the focus branch in the tree
			} while (node != null);

			repaint();
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Enables or disables this widget.
	 */
	public void setEnabled(boolean b) {
		enabled = b;
	}

	/** Advances focus to next child. */
	public Widget focusNext() {

		Widget child;
		int i;
		int size;
		if (children == null) {
			return null;
		}

		final Widget currentFocus = getFocusedChild();

		// With no focused child the search starts at index 0. The focused child is never chosen
		// again, so if it is the only focusable one, null is returned.
		final int indexOfFocus = currentFocus == null ? -1
				: children.indexOf(currentFocus);

		// Look for focusable component after focused component
		for (i = indexOfFocus + 1, size = children.size(); i < size; i++) {
			child = getChild(i);
			if (child.isEnabled() && child.isVisible()) {
				child.requestFocus();
				return child;
			}
		}

		// If not found, look for new focus from the first child
		for (i = 0; i < indexOfFocus; i++) {
			// Wraps around from the start, stopping before the focused child.
			child = getChild(i);
			if (child.isEnabled() && child.isVisible()) {
				child.requestFocus();
				return child;
			}
		}

		return null;
	}

	/** Advances focus to previous child. */
	public Widget focusPrevious() {

		if (children == null) {
			return null;
		}

		final Widget currentFocus = getFocusedChild();

		// With no focused child the search starts at the last child.
		final int indexOfFocus = currentFocus == null ? children.size() : children
				.indexOf(currentFocus);

		for (int i = indexOfFocus - 1; i >= 0; i--) {
			final Widget child = getChild(i);
			if (child.isEnabled() && child.isVisible()) {
				child.requestFocus();
				return child;
			}
		}

		// Wraps around from the end, stopping after the focused child.
		for (int i = children.size() - 1; i > indexOfFocus; i--) {
			final Widget child = getChild(i);
			if (child.isEnabled() && child.isVisible()) {
				child.requestFocus();
				return child;
			}
		}

		return null;
	}

	/**
	 * Gets the visible focused child of this component, or null.
	 */
	public Widget getFocusedChild() {
		// A focused but hidden child is skipped, so it does not count as focus.
		Widget c;
		for (final Enumeration enumeration = getChildren(); enumeration != null
				&& enumeration.hasMoreElements();) {
			c = (Widget) enumeration.nextElement();
			if (c.visible && c.focused) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Gets the custom user data associated with this container.
	 * Applications use this to associate any object with
	 * this container instance. 
	 */
	public Object getUserData() {
		return userData;
	}

	/**
	 * Sets the custom user data associated with this container.
	 * Applications use this to associate any object with
	 * this container instance. 
	 */
	public void setUserData(Object extraObject) {
		userData = extraObject;
	}

	/**
	 * Returns true if this component is visible and lies
	 * within the area of its parent.
	 */
	public boolean isShown() {
		// Checks only against the parent, in the parent's coordinates, ignoring ancestors'
		// visibility. Edges are strict: a child ending exactly at 0 is not shown, and a parent of
		// zero width or height shows nothing.
		return visible && parent != null && parent.getWidth() != 0
				&& parent.getHeight() != 0 && getX() < parent.getWidth()
				&& getY() < parent.getHeight() && (getX() + getWidth()) > 0
				&& (getY() + getHeight()) > 0;
	}

	/**
	 * Returns the visibility state, which is independent of the visibility state of parents.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Sets the 'visible' property of this container.
	 * <P>
	 * Invisible containers are not painted on the screen.
	 * </P>
	 * 
	 * @param b
	 */
	public void setVisible(boolean b) {
		if (visible != b) {
			visible = b;
			// Events 9/10 are sent only while attached; broadcastEvent passes them on to enabled
			// children.
			if (parent != null) {
				// 9: shown, 10: hidden
				broadcastEvent(b ? 9 : 10, null);
			}
			repaint();
		}
	}

	private boolean hasAncestor(final Widget c) {
		// Follows parent links, which attached children also set, so cycles through either list
		// are refused.
		for (Widget n = parent; n != null; n = n.parent) {
			if (n == c) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a component that is painted after the children
	 * but is not one of them.
	 * 
	 * @param child
	 */
	protected void attachChild(final Widget child) {
		if (child == null) {
			throw new IllegalArgumentException("null");
		}
		if (child == this || hasAncestor(child)) {
			throw new IllegalArgumentException("cycle");
		}

		if (attachedChildren == null) {
			attachedChildren = new Vector();
		}
		// Attached children are not counted by getChildCount, not found by findChildAt or focus
		// moves, and get no add event. A previous parent is not told, and the same widget can be
		// attached twice.
		attachedChildren.addElement(child);

		child.parent = this;
	}

	public void addChild(Widget child) {
		insertChild(child, -1);
	}

	/**
	 * Adds a child to this container.
	 * 
	 * @param child
	 * @param index At what position to add the child (if negative, simply add to end)
	 */
	public synchronized void insertChild(final Widget child, final int index) {
		if (child == null) {
			throw new IllegalArgumentException("null");
		}

		// Prevent cycles
		if (child == this || hasAncestor(child)) {
			throw new IllegalArgumentException("cycle");
		}

		if (children == null) {
			children = new Vector();
		}

		// Re-adding to the same parent returns early and keeps the current index; a child of
		// another parent is first removed there, which sends its events 14 and 15.
		if (child.parent != null) {
			if (child.parent.equals(this)) {
				return; // Already a child
			}
			// Reassign
			child.parent.removeChild(child);
		}

		if (index >= 0) {
			// The index is clamped: inserting at 10 into 3 children appends.
			children.insertElementAt(child, Math.min(index, getChildCount()));
		} else {
			children.addElement(child);
		}

		child.parent = this;
		// A newly added child never starts focused, whatever state it had before.
		child.focused = false;

		// Child added
		broadcastEvent(13, child);
		// The parent has already received event 13; the child now gets its own size event (8).
		child.invalidate();
	}

	/**
	 * Removes the given child.
	 * 
	 * @param child Child to remove; ignored if null; ignored
	 *         if not a child
	 */
	public synchronized boolean removeChild(final Widget child) {
		// A null or foreign child matches nothing and returns false without events.
		if (children == null || !children.removeElement(child)) {
			return false; // Not found
		}

		// The child's focused flag is left as is; insertChild clears it on the next add.
		child.parent = null;

		// Because this happens after removing the child, the child can
		// detect that it is no longer in the container when it receives
		// the event (14: child removed, 15: removed from parent)
		broadcastEvent(14, child);
		child.broadcastEvent(15, this);
		return true;
	}

	/** Removes all children from this container. */
	public void removeAllChildren() {
		if (children != null) {

			// Backwards, since each removeChild shrinks the vector.
			for (int i = children.size() - 1; i >= 0; i--) {
				final Widget child = (Widget) children.elementAt(i);
				removeChild(child);
			}
		}
		// Set to null even when no children existed, so getChildren returns null afterwards.
		children = null;
	}

	/**
	 * Gets the child of given array position.
	 * <p>
	 * To iterate through all children, simply
	 * iterate from zero to getChildCount()-1
	 * </p>
	 */
	public Widget getChild(int index) {
		// Without a list any index yields null; with a list, an index out of range throws instead.
		if (children == null) {
			return null;
		}
		if (index < 0 || index >= children.size())
			throw new IllegalArgumentException("Out of rang (" + children.size() + " child)"
					+ ": " + index);
		return (Widget) children.elementAt(index);
	}

	/**
	 * Gets an enumeration of the widget's children.
	 * <p>
	 * Operations such as removing, adding and revalidation on the child container hierarchy
	 * should not be called during enumerating the children.
	 * If they must be called, use {@link #getChild(int)} to access the children instead.
	 * </p>
	 */
	public Enumeration getChildren() {
		return children == null ? null : children.elements();
	}

	public Widget getLastChild() {
		// Null with no list, and with an empty one, e.g. after every child was removed one by one.
		return children == null || children.isEmpty() ? null : (Widget) children.lastElement();
	}

	public int indexOfChild(final Widget child) {
		return (child == null || children == null) ? -1 : children.indexOf(child);
	}

	/**
	 * Adds component event listener.
	 */
	public void addListener(final ComponentListener l) {
		if (l == null) {
			throw new IllegalArgumentException("null");
		}
		if (listeners == null) {
			listeners = new Vector();
		}
		// Duplicates are kept, so a listener added twice is called twice.
		listeners.addElement(l);
	}

	private Enumeration getListeners() {
		return listeners != null ? listeners.elements() : null;
	}

	/**
	 * Notifies PropertyListeners that this component property has changed.
	 */
	public void firePropertyChange(final String name) {
		if (listeners != null) {
			// The size is read first, so listeners added during dispatch are not called in this
			// round.
			final int size = listeners.size();
			for (int i = 0; i < size; i++) {
				final Object listener = listeners.elementAt(i);
				if (listener instanceof PropertyListener) {
					((PropertyListener) listener).propertyChanged(this, name);
				}
			}
		}
	}

	/**
	 * Notifies the ErrorListeners that an exception occurred by using this component.
	 */
	public void reportError(final String message, final Exception ex) {
		if (listeners != null) {
			final Enumeration items = getListeners();
			while (items.hasMoreElements()) {
				final Object listener = items.nextElement();
				if (listener instanceof ErrorListener)
					((ErrorListener) listener).onError(new ErrorEvent(this, ex));
			}
		}
	}

	/**
	 * Notifies EventListeners that this component event has occurred.
	 */
	public void fireEvent() {
		dispatchEvent(new ComponentEvent());
	}

	public void fireEventWith(final Object data) {
		dispatchEvent(new ComponentEvent(this, data));
	}

	/**
	 * Dispatches a user-defined event to EventListeners of this component.
	 */
	public void dispatchEvent(final ComponentEvent event) {
		// Any source already set on the event is replaced with this widget.
		event.setSource(this);

		if (listeners != null) {
			final int size = listeners.size();
			for (int i = 0; i < size; i++) {
				final Object listener = listeners.elementAt(i);
				if (listener instanceof EventListener) {
					((EventListener) listener).handleEvent(event);
				}
			}
		}
	}

	/** Notifies all KeyListeners of a key event. */
	public void fireKeyEvent(final int event, final int code) {
		if (listeners != null) {
			final int size = listeners.size();
			for (int i = 0; i < size; i++) {
				final Object listener = listeners.elementAt(i);
				if (listener instanceof KeyListener) {
					((KeyListener) listener).onKey(this, event, code);
				}
			}
		}
	}

	/**
	 * Gets the font of this container, inherited from the parent
	 * if none is set.
	 */
	public Font getFont() {
		// Walks up until a widget has a font; a tree with none set uses one shared default.
		return font == null ? (parent == null ? defaultFont : parent.getFont()) : font;
	}

	/**
	 * Sets a font to use for this container.
	 * 
	 * @param font Font to set, or null to inherit the parent's font
	 */
	public void setFont(final Font font) {
		this.font = font;
		// Only this widget gets the size event; children inheriting the font are not invalidated.
		invalidate();
	}

	/**
	 * Sets the orientation of this container. The orientation
	 * is inherited by children whose orientation is -1 (default).
	 * 0 is left-to-right, any other value right-to-left.
	 *
	 * @param orientation
	 */
	public void setOrientation(final int orientation) {
		if (this.orientation != orientation) {
			this.orientation = orientation;

			invalidate();

			// Invalidate children that do not have explicit orientations
			Widget child;
			for (final Enumeration enumeration = getChildren(); enumeration != null
					&& enumeration.hasMoreElements();) {
				child = (Widget) enumeration.nextElement();
				// Only direct children with orientation -1 are invalidated; grandchildren are not.
				if (child.orientation == -1) {
					child.invalidate();
				}
			}
		}
	}

	public int getOrientation() {
		return orientation;
	}

	/**
	 * Tells whether this component is right-to-left oriented or not.
	 */
	public boolean isRightToLeft() {
		if (orientation == -1) {
			// -1 inherits from the parent; a root with -1 is left-to-right.
			return parent == null ? false : parent.isRightToLeft();
		}
		return orientation != 0;
	}

	/**
	 * Gets foreground color of this container.
	 */
	public int getForegroundColor() {
		return foregroundColor;
	}

	/**
	 * Sets the foreground color of this component, in ARGB format.
	 * 
	 * @param color Color to use
	 */
	public void setForegroundColor(int color) {
		this.foregroundColor = color;
	}

	/**
	 * Gets background color of this container.
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * Sets the background color of this component, in ARGB format.
	 * The background is filled only if the alpha bits of the color are not zero.
	 * 
	 * @param color Color to use
	 */
	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	/**
	 * Notifies this component that its layout has to be updated.
	 */
	public void invalidate() {
		invalidateTree(false);
	}

	/**
	 * Invalidates the component; optionally affects all children of this container.
	 */
	public void invalidateTree(boolean updateChilds) {
		broadcastEvent(8, null);

		if (updateChilds) {
			if (children != null) {
				for (int i = 0; i < children.size(); i++) {
					getChild(i).invalidateTree(updateChilds);
				}
			}
		}
	}

	/**
	 * Paints the background on the screen.
	 */
	public void paintBackground(Graphics g) {
		// Alpha is only an on/off switch: MIDP Graphics.setColor(int) ignores the high byte, so
		// any nonzero alpha paints fully opaque.
		if ((backgroundColor & 0xFF000000) != 0) {
			int oldColor = g.getColor();
			g.setColor(backgroundColor);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(oldColor);
		}
	}

	/**
	 * Suspends painting of this component; repaint requests are
	 * remembered until {@link #resumeLayout()} or
	 * {@link #resumeLayoutRepaint} is called.
	 */
	public void suspendLayout() {
		// Calls are not counted: one resume lifts any number of suspends, and repaintPending
		// restarts from false.
		layoutSuspended = true;
		repaintPending = false;
	}

	/**
	 * Lifts the suspension and repaints if a repaint was requested
	 * meanwhile.
	 * 
	 * @see #suspendLayout()
	 */
	public void resumeLayout() {
		resumeLayoutRepaint(true);
	}

	/**
	 * Lifts the suspension; optionally repaints.
	 * 
	 * @param repaintIfNeeded whether to fire a repaint for the container if a repaint
	 * was requested while layout was suspended
	 * @see #suspendLayout()
	 */
	public void resumeLayoutRepaint(boolean repaintIfNeeded) {
		layoutSuspended = false;
		// With false nothing is repainted now and repaintPending keeps its value.
		if (repaintIfNeeded && repaintPending) {
			repaintPending = false;
			repaint();
		}
	}

	/**
	 * Renders this component: background, border, content
	 * (see {@link #paintContent}), then the children and the
	 * attached children.
	 */
	protected synchronized void paint(Graphics g) {
		// Clip, translation, color and stroke at entry are saved so every child starts from the
		// same state.
		final int cx = g.getClipX();
		final int cy = g.getClipY();
		final int cw = g.getClipWidth();
		final int ch = g.getClipHeight();
		final int tx = g.getTranslateX();
		final int ty = g.getTranslateY();
		final int oldColor = g.getColor();
		final int oldStyle = g.getStrokeStyle();

		boolean isOutOfScreen;
		Rect childBounds;

		// While suspended nothing is painted, not even the background; the request is remembered.
		if (layoutSuspended) {
			// Mark for later paint, when we expect to be resumed.
			repaintPending = true;
			return;
		}

		paintBackground(g);
		border.paint(g, 0, 0, getWidth(), getHeight());

		// Paint this component
		g.setColor(getForegroundColor());
		// paintContent starts with the foreground color set, in this widget's own coordinates.
		paintContent(g);

		// Paint children components
		for (int i = 0; i < getChildCount(); i++) {
			final Widget child = getChild(i);

			if (!child.isVisible()) {
				continue;
			}

			childBounds = child.bounds;

			// Ignore children outside of this component
			isOutOfScreen = false;
			// Comparisons are strict, so a child just touching an edge passes here and is dropped
			// by the empty-clip check below.
			if (childBounds.getX() + childBounds.getWidth() < 0
					|| childBounds.getY() + childBounds.getHeight() < 0
					|| childBounds.getX() > getWidth()
					|| childBounds.getY() > getHeight()) {
				isOutOfScreen = true;
			}

			if (!isOutOfScreen) {
				// Graphics.translate is relative, so this returns to the entry translation before
				// each child.
				g.translate(tx - g.getTranslateX(), ty - g.getTranslateY());
				// Restoring the entry clip keeps one child's clip from narrowing the next.
				g.setClip(cx, cy, cw, ch);
				// Right-to-left mirrors x: width 100, child x=10 width 30 gives 100-10-30 = 60.
				final int rtlTranslatePos = isRightToLeft() ? getWidth() - childBounds.getX()
						- childBounds.getWidth() : childBounds.getX();

				g.translate(rtlTranslatePos, childBounds.getY());
				// clipRect intersects with the current clip, so a child draws only inside both its
				// bounds and the parent's clip.
				g.clipRect(0, 0, childBounds.getWidth(), childBounds.getHeight());
				// An empty intersection skips the child entirely.
				if (g.getClipWidth() > 0 && g.getClipHeight() > 0)
					child.paint(g);
			}
		}

		// Paint attached children
		final int size = attachedChildren == null ? 0 : attachedChildren.size();
		for (int i = 0; i < size; i++) {
			final Widget child = (Widget) attachedChildren.elementAt(i);

			if (!child.isVisible()) {
				continue;
			}

			childBounds = child.bounds;

			// Ignore children outside of this component
			isOutOfScreen = false;
			if (childBounds.getX() + childBounds.getWidth() < 0
					|| childBounds.getY() + childBounds.getHeight() < 0
					|| childBounds.getX() > getWidth()
					|| childBounds.getY() > getHeight()) {
				isOutOfScreen = true;
			}

			if (!isOutOfScreen) {
				g.translate(tx - g.getTranslateX(), ty - g.getTranslateY());
				g.setClip(cx, cy, cw, ch);
				final int rtlTranslatePos = isRightToLeft() ? getWidth() - childBounds.getX()
						- childBounds.getWidth() : childBounds.getX();

				g.translate(rtlTranslatePos, childBounds.getY());
				g.clipRect(0, 0, childBounds.getWidth(), childBounds.getHeight());
				if (g.getClipWidth() > 0 && g.getClipHeight() > 0)
					child.paint(g);
			}
		}

		g.translate(tx - g.getTranslateX(), ty - g.getTranslateY());
		// Translation, clip, color and stroke style are restored for the caller.
		g.setClip(cx, cy, cw, ch);
		g.setColor(oldColor);
		g.setStrokeStyle(oldStyle);
	}

	/**
	 * Repaints the whole component.
	 */
	public void repaint() {
		repaint(0, 0, getWidth(), getHeight());
	}

	/**
	 * Repaints the given portion of this component.
	 * <p>
	 * The rectangle is given in the coordinate space of this component.
	 * </p>
	 */
	public void repaint(int x, int y, int w, int h) {
		// While suspended only the flag is set; resuming repaints the whole widget.
		if (layoutSuspended) { // It's done when resumed
			repaintPending = true;
			return;
		}

		// The request climbs parent by parent, shifted into each parent's coordinates; a hidden
		// parent drops it. Right-to-left mirrors as in paint: parent width 100, x=10, width 30
		// gives shift 60.
		if (parent != null && parent.isVisible()) {
			int shift = bounds.getX();
			if (parent.isRightToLeft()) {
				shift = parent.getWidth() - getX() - getWidth();
			}
			parent.repaint(shift + x, bounds.getY() + y, w, h);
		}
	}

	/**
	 * Takes coordinates in this widget's space and returns a visible direct child only. Searching
	 * last to first returns the child painted on top. Disabled children can be hit; attached
	 * children are never searched.
	 */
	public Widget findChildAt(int x, int y) {
		// Traverse backwards (front-most child first)
		for (int i = getChildCount() - 1; i >= 0; i--) {
			final Widget component = (Widget) children.elementAt(i);
			if (component.isVisible()) {
				if (component.bounds.contains(x, y)) {
					return component;
				}
			}
		}
		return null;
	}

	/**
	 * Only visible children are updated, so hidden subtrees are skipped.
	 */
	public synchronized void updateAnimations() {
		if (children != null) {
			// Traverse backwards just like pointer events
			for (int i = getChildCount() - 1; i >= 0; i--) {
				Widget component = (Widget) children.elementAt(i);
				if (component.isVisible()) {
					component.updateAnimations();
				}
			}
		}
	}

	/**
	 * Handles a key event and passes it to the focused child;
	 * other than key presses (1) go to the child that got the last press.
	 *
	 * @see #onKeyEvent
	 */
	public void dispatchKey(int action, int keycode, int gameaction, boolean virtual) {
		// This widget sees every key event before any child.
		onKeyEvent(action, keycode, gameaction, virtual);

		// A press (1) goes to the focused child, which is remembered even as null, so the
		// following events reach that same child after focus moves, or nobody.
		if (1 == action) {
			final Widget focusedChild = getFocusedChild();
			if (focusedChild != null) {
				focusedChild.dispatchKey(action, keycode, gameaction, virtual);
			}
			// Set child who got the indication that a key is pressed
			activeChild = focusedChild;
		} else if (activeChild != null) {
			// Let the child that got the key press handle the following key events,
			// even after it lost focus
			activeChild.dispatchKey(action, keycode, gameaction, virtual);
		}
	}

	public void dispatchPointer(int type, int x, int y, long time, PointerOwner owner) {

		// 4: pointer pressed
		if (4 == type) {
			// Get the press coordinates to detect clicks
			pressX = x;
			// Stored at every level the press passes through, in that level's coordinates.
			pressY = y;

			// Right-to-left mirrors x for the hit test, and the child gets local coordinates:
			// width 100, child x=10 width 30 sits at 60..90; a press at 70 tests 30 and reaches
			// the child as x=10.
			Widget component = findChildAt(isRightToLeft() ? getWidth() - x : x, y);	
			if (component != null) {
				// Let the child know it found the pointer and perform event propagation
				component.dispatchPointer(type, x - (isRightToLeft() ? 
								getWidth() - component.getWidth() - component.getX()
								: component.getX()),
							y - component.getY(), time, owner );
			} else {
				// No child found for the pointer press event, let this container take responsibility
				// for future pointer events
				owner.capture(this, x, y);
				// capture is called before this widget's own handler runs.
				onPointerEvent(type, x, y, 0);
			}
		} else {
			// Moves and releases are not routed to children here; only this widget's handler sees
			// them.
			onPointerEvent(type, x, y, 0);
			// 5: pointer released
			if (5 == type && bounds.includes(x, y)
				&& Math.abs(pressX - x) < dragThreshold
				&& Math.abs(pressY - y ) < dragThreshold) {
				// The pointer was released near the press coordinates;
				// releases within 500 ms of the previous one count as multi-clicks
				if ((time - lastPressTime) <= 500) {
					// A click needs a release strictly closer than dragThreshold to the press on
					// both axes. Clicks at 1000 and 1400 ms give clickCount 2; a third at 2000 ms
					// restarts at 1. The gap is measured from the previous click.
					clickCount++;
				} else {
					clickCount = 1;
				}
				lastPressTime = time;

				// 6: click
				onPointerEvent(6, x, y, clickCount);
			}
		}
	}

	/**
	 * Handles the event locally; visibility events (9, 10) are
	 * also passed to the enabled children.
	 *
	 * @param type Type of the event
	 */
	public void broadcastEvent(final int type, final Object data) {
		// onEvent runs first. Only visibility events 9 and 10 reach children, last to first and
		// only enabled ones; other events stay local.
		onEvent(type, data);

		if (type == 9 || type == 10) {
			// Propagate visibility events to enabled children
			for (int i = getChildCount() - 1; i >= 0; i--) {
				final Widget w = (Widget) children.elementAt(i);
				if (w.isEnabled()) {
					w.broadcastEvent(type, data);
				}
			}
		}
	}

	/**
	 * Paints the content of this component; overridden by subclasses.
	 *
	 * @param g The graphics object to use when rendering the container
	 */
	protected void paintContent(final Graphics g) {
	}

	public void onKeyEvent(int action, int keycode, int gameaction, boolean virtual) {
	}

	/**
	 * A non-overriden handleKey passes the key to the focused child.
	 */
	public boolean handleKey(int keyCode, int gameAction) {
		// A widget with no focused child returns false, ending the chain there.
		final Widget focusedComponent = getFocusedChild();
		if (focusedComponent == null) {
			return false;
		}
		return focusedComponent.handleKey(keyCode, gameAction);
	}

	/**
	 * A non-overriden handleDrag passes the drag to the focused child.
	 * Returns true if handled, else false.
	 *
	 * @param dragMode Drag mode of this event
	 */
	public boolean handleDrag(int x, int y, int dragMode) {
		final Widget focusedComponent = getFocusedChild();
		if (focusedComponent == null) {
			return false;
		}
		return focusedComponent.handleDrag(x, y, dragMode);
	}

	public void onPointerEvent(int type, int x, int y, int clickCount) {
	}

	public void onEvent(int eventType, Object data) {
	}

	/** A threshold that is used to turn on drag events */
	public static int dragThreshold = 4;

	/** Font used when neither this container nor its ancestors set one */
	private static final Font defaultFont = new SystemFont();

	/** The component currently owning focus */
	private static Widget focusOwner = null;

	/**
	 * Bounds relative to the parent container.
	 */
	private Rect bounds = Rect.EMPTY;

	/** 
	 * The area reserved for content.
	 */
	private Rect innerBounds = bounds;

	/**
	 * Holds several listener kinds in one list; each fire method picks its kind with instanceof.
	 */
	private Vector listeners;

	/**
	 * Set for both children and attached children.
	 */
	private Widget parent;

	private Vector children;

	/** Child that received the last key press */
	private Widget activeChild;

	/** Components painted after the children but not part of them */
	protected Vector attachedChildren;

	/** The current border of this container */
	Border border = EmptyBorder.INSTANCE;

	private boolean enabled = true;

	private Font font;

	private boolean layoutSuspended;

	private boolean repaintPending;

	/**
	 * -1 inherits from the parent; 0 is left-to-right, other values right-to-left.
	 */
	private int orientation = -1;

	/**
	 * Zero alpha, so no background is painted by default.
	 */
	private int backgroundColor = 0x00000000;

	private int foregroundColor = 0xff000000;

	private Theme theme = Theme.getDefault();

	private boolean focused = false;

	private Object userData;

	private boolean visible = true;

	/**
	 * Coordinates of the last press, in this widget's own space.
	 */
	private int pressX;

	private int pressY;

	private int clickCount;

	/**
	 * Time of the last counted click; starts at 0.
	 */
	private long lastPressTime;

	static {
		// Scale the drag threshold with the screen area
		final Size size = Display.getInstance().getScreenSize();
		// Runs at class initialization after the field initializers, so the initial 4 is always
		// replaced; Display.getInstance() is called at that point.
		final int area = size.getWidth() * size.getHeight();
		dragThreshold = Math.max(1, area / 12800);
	}
}
