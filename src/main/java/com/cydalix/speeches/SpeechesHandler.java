/*
 * Builds SpeechesItem objects from SAX events. startElement opens a new item with an empty gallery
 * list, or a new gallery. characters collects text into one shared builder, and endElement copies
 * the trimmed text into the matching field, then clears the builder. Each item is appended when
 * its closing tag is seen, and getItemList returns the list begun by the last startDocument.
 */
package com.cydalix.speeches;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * It handler xml data from url using sax parser
 */
public class SpeechesHandler extends DefaultHandler
{
	private ArrayList<SpeechesItem> speechesItems;
	private SpeechesItem speechesItem;
	private SpeechesGallery speechesGallery;
	private ArrayList<SpeechesGallery> speechesGalleriesList;
	private final String KEY_ITEM = "item";
	private final String KEY_TITLE = "title";
	private final String KEY_LINK = "link";
	private final String KEY_DESCRIPTION = "description";
	private final String KEY_PUB_DATE = "pubDate";
	private final String KEY_GALLERY = "gallery";
	private final String KEY_VIDEO_SRC = "videosrc";
	private StringBuilder builder;
	/**
	 * True between an item's start and end tags, so title, link, description and pubDate found
	 * outside any item are ignored.
	 */
	private boolean isItemTag = false;

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		// A new list per document keeps results from an earlier parse separate when the handler is
		// reused.
		speechesItems = new ArrayList<SpeechesItem>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		if (localName.toString().trim().equalsIgnoreCase(KEY_ITEM))
		{
			isItemTag = true;
			speechesItem = new SpeechesItem();
			speechesGalleriesList = new ArrayList<SpeechesGallery>();
		}
		else if (localName.toString().trim().equalsIgnoreCase(KEY_GALLERY))
		{
			speechesGallery = new SpeechesGallery();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		// SAX may deliver one text node in several calls, so the pieces are appended rather than
		// assigned.
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
		if (localName.toString().trim().equalsIgnoreCase(KEY_TITLE) && isItemTag)
		{
			// The builder holds all text since the last end tag; after an item tag, a newline and
			// a title element containing " Hi ", it holds the newline plus " Hi ", and trim stores
			// "Hi".
			speechesItem.setTitle(builder.toString().trim());
		}
		else if (localName.toString().trim().equalsIgnoreCase(KEY_LINK) && isItemTag)
		{
			speechesItem.setLink(builder.toString().trim());
		}
		else if (localName.toString().trim().equalsIgnoreCase(KEY_DESCRIPTION) && isItemTag)
		{
			speechesItem.setDescription(builder.toString().trim());
		}
		else if (localName.toString().trim().equalsIgnoreCase(KEY_PUB_DATE) && isItemTag)
		{
			speechesItem.setPubDate(builder.toString().trim());
		}
		else if (localName.toString().trim().equalsIgnoreCase(KEY_VIDEO_SRC))
		{
			// Gallery and videosrc skip the isItemTag check; the value goes to the gallery opened
			// most recently.
			speechesGallery.setVideoSrc(builder.toString().trim());
		}
		else if (localName.toString().trim().equalsIgnoreCase(KEY_GALLERY))
		{
			speechesGalleriesList.add(speechesGallery);
		}
		else if (localName.toString().trim().equalsIgnoreCase(KEY_ITEM))
		{
			// The item is closed last, after its child tags have set its fields and galleries.
			speechesItem.setSpeechesGalleriesList(speechesGalleriesList);
			speechesItems.add(speechesItem);
			isItemTag = false;
		}
		// Cleared on every end tag so that text from one element never carries into the next.
		builder.setLength(0);
	}

	@Override
	public void endDocument() throws SAXException
	{
		super.endDocument();
	}

	/**
	 * This means to get all parsed item
	 * 
	 * @return An ArrayList of speeches items
	 */
	public ArrayList<SpeechesItem> getItemList()
	{
		return speechesItems;
	}
}
