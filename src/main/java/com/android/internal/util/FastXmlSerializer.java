/*
 * Implements the XmlPull serializer interface with methods that all ignore their arguments and
 * write nothing. Query methods return false, null or 0, and every method that the interface types
 * as returning a serializer returns null.
 */
package com.android.internal.util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.xmlpull.v1.XmlSerializer;

public class FastXmlSerializer implements XmlSerializer {

	@Override
	public void setFeature(String name, boolean state)
			throws IllegalArgumentException, IllegalStateException {
	}

	@Override
	public boolean getFeature(String name) {
		// Returns false for every name, because setFeature keeps no state.
		return false;
	}

	@Override
	public void setProperty(String name, Object value)
			throws IllegalArgumentException, IllegalStateException {
	}

	@Override
	public Object getProperty(String name) {
		// Returns null for every name, because setProperty keeps no state.
		return null;
	}

	/**
	 * Neither the stream nor the encoding is kept, so nothing written later reaches any output.
	 */
	@Override
	public void setOutput(OutputStream os, String encoding)
			throws IOException, IllegalArgumentException, IllegalStateException {
	}

	@Override
	public void setOutput(Writer writer) throws IOException,
			IllegalArgumentException, IllegalStateException {
	}

	@Override
	public void startDocument(String encoding, Boolean standalone)
			throws IOException, IllegalArgumentException, IllegalStateException {
	}

	@Override
	public void endDocument() throws IOException, IllegalArgumentException,
			IllegalStateException {
	}

	@Override
	public void setPrefix(String prefix, String namespace) throws IOException,
			IllegalArgumentException, IllegalStateException {
	}

	@Override
	public String getPrefix(String namespace, boolean generatePrefix)
			throws IllegalArgumentException {
		return null;
	}

	@Override
	public int getDepth() {
		// Stays 0 however many startTag or endTag calls are made, because no element stack is
		// kept.
		return 0;
	}

	@Override
	public String getNamespace() {
		return null;
	}

	@Override
	public String getName() {
		return null;
	}

	/**
	 * Returns null rather than this serializer, so chained calls such as
	 * startTag(...).attribute(...) cannot be written against this class.
	 */
	@Override
	public XmlSerializer startTag(String namespace, String name)
			throws IOException, IllegalArgumentException, IllegalStateException {
		return null;
	}

	@Override
	public XmlSerializer attribute(String namespace, String name, String value)
			throws IOException, IllegalArgumentException, IllegalStateException {
		return null;
	}

	@Override
	public XmlSerializer endTag(String namespace, String name)
			throws IOException, IllegalArgumentException, IllegalStateException {
		return null;
	}

	@Override
	public XmlSerializer text(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
		return null;
	}

	/**
	 * The buffer, offset and length are not read or range-checked.
	 */
	@Override
	public XmlSerializer text(char[] buf, int start, int len)
			throws IOException, IllegalArgumentException, IllegalStateException {
		return null;
	}

	@Override
	public void cdsect(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
	}

	@Override
	public void entityRef(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
	}

	@Override
	public void processingInstruction(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
	}

	@Override
	public void comment(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
	}

	@Override
	public void docdecl(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
	}

	@Override
	public void ignorableWhitespace(String text) throws IOException,
			IllegalArgumentException, IllegalStateException {
	}

	/**
	 * There is no buffered output to push out.
	 */
	@Override
	public void flush() throws IOException {
	}
}
