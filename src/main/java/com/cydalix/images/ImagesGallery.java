/*
 * Holds the full-size and thumbnail image addresses of one gallery entry. Both start as empty
 * strings, so an entry without an element reads as empty, not null.
 */
package com.cydalix.images;

import java.io.Serializable;

/**
 * One gallery entry of an images item: the full image and its thumbnail.
 */
public class ImagesGallery implements Serializable {
	private static final long serialVersionUID = 1L;
	private String imageMain = "", imageThumb = "";

	public String getImageMain() {
		return imageMain;
	}

	public void setImageMain(String imageMain) {
		this.imageMain = imageMain;
	}

	public String getImageThumb() {
		return imageThumb;
	}

	public void setImageThumb(String imageThumb) {
		this.imageThumb = imageThumb;
	}
}
