/*
 * SAX content handler that turns each item element of a news feed into a NewsItem. Each item's
 * fields are filled from its child elements, and the finished items are collected in a list that
 * is read back through getItems after parsing.
 */
package com.cydalix.news;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class NewsHandler extends DefaultHandler {

	/**
	 * True between the start and end of an item element. Child fields outside an item, such as a
	 * feed-level title, are ignored.
	 */
	private boolean isItemTag = false;
	static final String item = "item";
	static final String TITLE = "title";
	static final String POSTLINK = "postlink";
	static final String DESCRIPTION = "description";
	static final String DETAILDESCRIPTION = "detaildescription";
	static final String PUBDATE = "pubdate";
	static final String FEATUREIMAGE = "featureimage";

	private ArrayList<NewsItem> newsItemsList;
	private NewsItem newItem;
	/**
	 * Collects the text seen since the last end tag. Text may arrive in several chunks, so the
	 * value is read only in endElement.
	 */
	private StringBuilder builder;

	public ArrayList<NewsItem> getItems() {
		return newsItemsList;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		// Element names are matched ignoring case: <Title>Rain</Title> inside an item sets the
		// title to Rain. The builder is cleared after every end tag, so each field gets only its
		// own text.
		if (localName.equalsIgnoreCase(TITLE) && isItemTag) {
			newItem.setTitle(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(POSTLINK) && isItemTag) {
			newItem.setPostlink(builder.toString().trim());

		} else if (localName.equalsIgnoreCase(DESCRIPTION) && isItemTag) {
			newItem.setDescription(builder.toString().trim());

		} else if (localName.equalsIgnoreCase(DETAILDESCRIPTION) && isItemTag) {
			newItem.setDetaildescription(builder.toString().trim());

		} else if (localName.equalsIgnoreCase(PUBDATE) && isItemTag) {
			newItem.setPubDate(builder.toString().trim());

		} else if (localName.equalsIgnoreCase(FEATUREIMAGE) && isItemTag) {
			newItem.setFeatureImage(builder.toString().trim());

		} else if (localName.equalsIgnoreCase(item)) {
			newsItemsList.add(newItem);
			isItemTag = false;
		}
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// A fresh list per document means that reusing one handler for a second parse never mixes
		// in old items. Before any parse starts, getItems returns null.
		newsItemsList = new ArrayList<NewsItem>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if (localName.equalsIgnoreCase(item)) {
			isItemTag = true;
			newItem = new NewsItem();
		}
	}
}
