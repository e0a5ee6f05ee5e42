/*
 * Builds MediaItems from an XML feed as a SAX handler, one object per item element. characters
 * appends every text chunk to a shared builder. endElement copies the trimmed text into the
 * matching field of the current item and then always empties the builder, and a closing item tag
 * appends that item to the list. startDocument creates a fresh list and builder, so one handler
 * instance can be reused for several parses, each giving a new list.
 */
package com.cydalix.media;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MediaHandler extends DefaultHandler {
	private MediaItems mediaItems;
	private ArrayList<MediaItems> mediaItemsList;
	
	private final String item = "item";
	private final String TITLE = "title";
	private final String POSTLINK = "postlink";
	private final String CATEGORIES = "categories";
	private final String FEATUREIMAGE = "featureimage";
	private final String DESCRIPTION = "description";
	private final String DETAILDESCRIPTION = "detaildescription";
	private final String PUBDATE = "pubdate";
	private final String GUID = "guid";
	private final String AUTHORNAME = "authorname";
	private final String MEDIASOURCEURL = "mediasourceurl";
	/**
	 * True between an item's start and end tags; field tags outside an item, such as a feed-level
	 * title, are ignored.
	 */
	private boolean isItemTag = false;
	private StringBuilder builder;
	
	public MediaHandler() {
	}
	
	public ArrayList<MediaItems> getItems(){
		return mediaItemsList;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// A parser may split one element's text across several calls, so chunks are joined here
		// rather than assigned.
		builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		// Tag names match case-insensitively. Whitespace after the item start tag also lands in
		// the builder. For an item holding a newline and indent before <title>Foo</title>, the
		// builder holds the newline, indent and Foo, and trim gives "Foo".
		if(localName.equalsIgnoreCase(TITLE) && isItemTag){
			mediaItems.setTitle(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(POSTLINK) && isItemTag){
			mediaItems.setPostlink(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(CATEGORIES) && isItemTag){
			mediaItems.setCategories(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(FEATUREIMAGE) && isItemTag){
			mediaItems.setFeatureImage(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(DESCRIPTION) && isItemTag){
			mediaItems.setDescription(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(DETAILDESCRIPTION) && isItemTag){
			mediaItems.setDetaildescription(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(PUBDATE) && isItemTag){
			mediaItems.setPubDate(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(GUID) && isItemTag){
			mediaItems.setGuid(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(AUTHORNAME) && isItemTag){
			mediaItems.setAuthorname(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(MEDIASOURCEURL) && isItemTag){
			mediaItems.setMediaSourceUrl(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(item)){
			mediaItemsList.add(mediaItems);
			isItemTag = false;
		}
		// Reset after every closing tag, matched or not, so each element's text holds only its own
		// content plus whitespace since the previous tag.
		builder.setLength(0);

	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mediaItemsList = new ArrayList<MediaItems>();
		builder = new StringBuilder();

	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if(localName.equalsIgnoreCase(item)){
			mediaItems = new MediaItems();
			isItemTag = true;	
		}
	}
}
