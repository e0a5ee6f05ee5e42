/*
 * Holds one images feed item. Its text fields start empty, and its gallery list starts empty and
 * belongs to this instance.
 */
package com.cydalix.images;

import java.io.Serializable;
import java.util.ArrayList;

public class ImagesItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title = "", link = "", description = "", pubDate = "";
	private ArrayList<ImagesGallery> imagesGallery = new ArrayList<ImagesGallery>();

	public String getTitle() {
		return title;
	}

	public String getLink() {
		return link;
	}

	public String getDescription() {
		return description;
	}

	public String getPubDate() {
		return pubDate;
	}

	/**
	 * Returns the live list, so a caller can append gallery entries to it directly.
	 */
	public ArrayList<ImagesGallery> getImagesGallery() {
		return imagesGallery;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	/**
	 * Replaces the list; later appends go to the new one.
	 */
	public void setImagesGallery(ArrayList<ImagesGallery> imagesGallery) {
		this.imagesGallery = imagesGallery;
	}
}
