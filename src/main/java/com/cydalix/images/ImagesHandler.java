/*
 * A SAX handler that turns an item/gallery XML feed into a list of ImagesItem, each holding its
 * own list of ImagesGallery entries. Text is collected in builder and cleared at every closing
 * tag, so each field gets the trimmed text since the previous end tag. startElement creates a new
 * item or gallery object, endElement fills it in, and getItems returns the result after parsing.
 */
package com.cydalix.images;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ImagesHandler extends DefaultHandler {
	// xml tags
	private final String item = "item";
	private final String TITLE = "title";
	private final String LINK = "link";
	private final String DESCRIPTION = "description";
	private final String PUBDATE = "pubdate";
	private final String GALLERY = "gallery";
	private final String IMAGEMAIN = "imagemain";
	private final String IMAGETHUMB = "imageThumb";
	// value
	private boolean isItemTag = false;
	private ArrayList<ImagesItem> imagesItems;
	private ArrayList<ImagesGallery> imagesGalleryList;
	private ImagesItem currentItem;
	private StringBuilder builder;
	private ImagesGallery imagesGallery;

	public ArrayList<ImagesItem> getItems() {
		return imagesItems;
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// characters can arrive in several calls for one text node, so the text is appended rather
		// than assigned.
		builder.append(ch, start, length);

	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		super.endElement(uri, localName, name);
		// setting object
		if (localName.equalsIgnoreCase(TITLE) && isItemTag) {
			// item title set
			currentItem.setTitle(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(LINK) && isItemTag) {
			// item link set
			currentItem.setLink(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(DESCRIPTION) && isItemTag) {
			// item description set
			currentItem.setDescription(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(PUBDATE) && isItemTag) {
			// item pubDate set
			currentItem.setPubDate(builder.toString().trim());
		} else if (localName.toString().trim().equalsIgnoreCase(IMAGEMAIN)) {
			// image main link set
			imagesGallery.setImageMain(builder.toString().trim());
		} else if (localName.toString().trim().equalsIgnoreCase(IMAGETHUMB)) {
			// image thumb link set
			imagesGallery.setImageThumb(builder.toString().trim());
		} else if (localName.equalsIgnoreCase(GALLERY)) {
			// when gallery tag ended add the gallery object
			imagesGalleryList.add(imagesGallery);
		} else if (localName.equalsIgnoreCase(item)) {
			// The gallery list is attached when the item closes. A new list is created at the next
			// item start, so items do not share a list.
			currentItem.setImagesGallery(imagesGalleryList);
			// when item end add objects
			imagesItems.add(currentItem);
			// set isItem is false
			isItemTag = false;
		}
		// reset string builder
		builder.setLength(0);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		// initialize memory
		imagesItems = new ArrayList<ImagesItem>();
		builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
		if (localName.equalsIgnoreCase(item)) {
			// initialize currentItem
			currentItem = new ImagesItem();
			isItemTag = true;
			imagesGalleryList = new ArrayList<ImagesGallery>();
		} else if (localName.toString().trim().equalsIgnoreCase(GALLERY)) {
			// initialize Gallery class object
			imagesGallery = new ImagesGallery();
		}
	}
}
