/*
 * Collects BooksItem objects from an XML feed through SAX callbacks. startDocument creates the
 * list and a text buffer, and startElement on item starts a new BooksItem. characters appends
 * text, and endElement copies the trimmed buffer into the matching field and clears the buffer. A
 * closing item tag adds the item to the list, which getItems returns after parsing.
 */
package com.cydalix.more;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BooksHandler extends DefaultHandler {
	private final String item = "item";
	private final String TITLE = "title";
	private final String POSTLINK = "postlink";
	private final String CATEGORIES = "categories";
	private final String FEATUREIMAGE = "featureimage";
	private final String DESCRIPTION = "description";
	private final String DETAILDESCRIPTION = "detaildescription";
	private final String PUBDATE = "pubdate";
	private final String PDFLINK = "pdflink";
	private final String GUID = "guid";
	private final String AUTHORNAME = "authorname";
	private final String EBOOKID = "ebookid";
	private final String EBOOKKEY = "ebookkey";
	private final String BOOKLANGUAGE = "booklanguage";
	private boolean isItemTag = false;
	private StringBuilder builder;
	private ArrayList<BooksItem> booksItemList;
	private BooksItem bookItem;

	/**
	 * Null until startDocument has run; after parsing it holds the items in document order.
	 */
	public ArrayList<BooksItem> getItems() {
		return booksItemList;
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may deliver one element's text in several calls, so chunks are appended rather than
		// assigned.
		this.builder.append(ch, start, length);
	}

	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);

		// Fields are taken only inside an item, so elements with the same name outside an item
		// are ignored. Tags are matched by localName, case-insensitively.
		if (localName.equalsIgnoreCase(TITLE) && isItemTag) {
			this.bookItem.setTitle(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(POSTLINK) && isItemTag) {
			this.bookItem.setPostlink(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(CATEGORIES) && isItemTag) {
			this.bookItem.setCategories(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(FEATUREIMAGE) && isItemTag) {
			this.bookItem.setFeatureImage(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(DESCRIPTION) && isItemTag) {
			this.bookItem.setDescription(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(DETAILDESCRIPTION) && isItemTag) {
			this.bookItem.setDetaildescription(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(PUBDATE) && isItemTag) {
			this.bookItem.setPubDate(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(PDFLINK) && isItemTag) {
			this.bookItem.setPdflink(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(GUID) && isItemTag) {
			this.bookItem.setGuid(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(AUTHORNAME) && isItemTag) {
			this.bookItem.setAuthorname(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(EBOOKID) && isItemTag) {
			this.bookItem.setEbookId(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(EBOOKKEY) && isItemTag) {
			this.bookItem.setEbookKey(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(BOOKLANGUAGE) && isItemTag) {
			this.bookItem.setBookLanguage(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(item)) {
			// The item is added when its end tag arrives, whatever fields were set; unset fields
			// keep BooksItem's empty-string defaults.
			this.booksItemList.add(this.bookItem);
			isItemTag = false;
		}
		// The buffer is cleared only at end tags, so whitespace between tags is collected with the
		// next element's text and then removed by trim. For example, a newline and spaces before
		// <title>A</title> join the buffer ahead of A, and trim stores just A.
		this.builder.setLength(0);
	}

	public void startDocument() throws SAXException {
		super.startDocument();
		booksItemList = new ArrayList<BooksItem>();
		builder = new StringBuilder();
	}

	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if (localName.equalsIgnoreCase(item)) {
			// A new BooksItem is created at every item start, so each list entry is a separate
			// object.
			isItemTag = true;
			bookItem = new BooksItem();
		}
	}
}
