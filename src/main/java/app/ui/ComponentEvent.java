package app.ui;

/**
 * A user-defined event of a widget, with optional data.
 */
public class ComponentEvent {

	private Widget source;

	private Object data;

	/** Creates an event with no source and no data. */
	public ComponentEvent() {
	}

	/**
	 * Creates an event.
	 *
	 * @param source Widget the event comes from
	 * @param data Data of the event
	 */
	public ComponentEvent(Widget source, Object data) {
		this.source = source;
		this.data = data;
	}

	/** Gets the widget the event comes from. */
	public Widget getSource() {
		return source;
	}

	/** Sets the widget the event comes from. */
	public void setSource(Widget source) {
		this.source = source;
	}

	/** Gets the data of the event. */
	public Object getData() {
		return data;
	}
}
