/*
 * Pairs a display text with a value; toString returns only the text.
 */
package app.ui;

public class Option {
	public String text;
	public String value;

	public Option(String text, String value) {
		this.text = text;
		this.value = value;
	}
	
	@Override
	public String toString() {
		return text;
	}
}
