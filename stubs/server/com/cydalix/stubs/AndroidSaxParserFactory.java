// Stand-in for Android's platform XML parser, whose SAX parsers process namespaces unless told
// otherwise, so handlers read element names from localName. The JVM's default factory doesn't, so
// surefire's argLine names this one as javax.xml.parsers.SAXParserFactory: the JVM's parser with
// Android's default.
package com.cydalix.stubs;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class AndroidSaxParserFactory extends SAXParserFactory {
	private final SAXParserFactory jvm;

	public AndroidSaxParserFactory() throws Exception {
		jvm = (SAXParserFactory) SAXParserFactory.class.getMethod("newDefaultInstance").invoke(null);
		jvm.setNamespaceAware(true);
	}

	@Override
	public void setNamespaceAware(boolean awareness) {
		jvm.setNamespaceAware(awareness);
	}

	@Override
	public boolean isNamespaceAware() {
		return jvm.isNamespaceAware();
	}

	/**
	 * setValidating is not overridden, so asking this factory for validation never reaches the
	 * parser made here. Android's own factory throws ParserConfigurationException from
	 * newSAXParser when validation is on.
	 */
	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return jvm.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		jvm.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return jvm.getFeature(name);
	}
}
