/*
 * Declares a markup-writing contract. Tag, attribute, attributeWithPrefix and element return a
 * MarkupWriter, so calls can be chained. Every method may throw IOException,
 * IllegalArgumentException or IllegalStateException.
 */
package app.ui;

import java.io.IOException;
import java.io.Writer;

public interface MarkupWriter {

	public void endDocument() throws IOException, IllegalArgumentException,
			IllegalStateException;

	public MarkupWriter tag(String name) throws IOException, IllegalArgumentException,
			IllegalStateException;

	public MarkupWriter attribute(String name, String value) throws IOException,
			IllegalArgumentException, IllegalStateException;

	public MarkupWriter attributeWithPrefix(String prefix, String name, String value)
			throws IOException, IllegalArgumentException, IllegalStateException;

	public void writeTo(Writer w) throws IOException, IllegalArgumentException,
			IllegalStateException;

	/**
	 * Unlike the other attribute methods this returns void, so it ends a call chain.
	 */
	public void booleanAttribute(String name, Boolean value) throws IOException,
			IllegalArgumentException, IllegalStateException;

	public MarkupWriter element(String name, String value) throws IOException,
			IllegalArgumentException, IllegalStateException;
}
