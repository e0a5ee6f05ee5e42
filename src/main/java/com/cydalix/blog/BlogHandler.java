/*
 * SAX content handler that turns each item element of the feed into a BlogItem and collects the
 * items in document order for getBlogItems. Character data accumulates in one builder that is
 * cleared at every end tag. Each child's value is therefore the trimmed text that arrived since
 * the previous end tag.
 */
package com.cydalix.blog;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BlogHandler extends DefaultHandler{

	static final String item = "item";
	static final String TITLE = "title";
	static final String POSTLINK = "postlink";
	static final String DESCRIPTION = "description";
	static final String DETAILDESCRIPTION = "detaildescription";
	static final String PUBDATE = "pubdate";
	static final String FEATUREIMAGE = "featureimage";
	
	private BlogItem blogItem;
	private ArrayList<BlogItem> blogItemList;
	private StringBuilder builder;
	private boolean isItemTag = false;
	
	public void startDocument() throws SAXException {
		super.startDocument();
		// A new list is made for each parse, so a reused handler returns only the latest
		// document's items.
		blogItemList = new ArrayList<>();
		builder = new StringBuilder();	
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		if(localName.equalsIgnoreCase(item)){
			isItemTag = true;
			blogItem = new BlogItem();
		}
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one text node across several calls; appending joins the pieces.
		builder.append(ch, start, length);
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		// Fields are recorded only between an item's start and end tags, so a feed-level title is
		// ignored. Tag matching is case-insensitive on localName.
		if(localName.equalsIgnoreCase(TITLE) && isItemTag){
			blogItem.setTitle(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(POSTLINK) && isItemTag){
			blogItem.setPostlink(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(DESCRIPTION) && isItemTag){
			blogItem.setDescription(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(DETAILDESCRIPTION) && isItemTag){
			blogItem.setDetaildescription(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(PUBDATE) && isItemTag){
			blogItem.setPubdate(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(FEATUREIMAGE) && isItemTag){
			blogItem.setFeatureimage(builder.toString().trim());
		}else if(localName.equalsIgnoreCase(item)){
			blogItemList.add(blogItem);
			isItemTag = false;
		}
		// The reset keeps text from an earlier sibling out of the next field; whitespace between
		// tags is later removed by trim.
		builder.setLength(0);
	}
	
	public void endDocument() throws SAXException {
		super.endDocument();
	}
	
	public ArrayList<BlogItem> getBlogItems(){
		return blogItemList;
	}
}
