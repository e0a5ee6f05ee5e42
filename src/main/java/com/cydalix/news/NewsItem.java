/*
 * Plain holder for one news entry's six text fields. It is Serializable so it can be put in an
 * Intent extra and read back with getSerializableExtra.
 */
package com.cydalix.news;

import java.io.Serializable;

public class NewsItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts as an empty string, so a feed item that lacks a child element still gives
	 * non-null values. Callers rely on this when they call toString and trim on them.
	 */
	private String title = "", postlink = "", description = "",
			detaildescription = "", pubdate = "", featureimage = "";

	public String getTitle() {
		return title;
	}

	public String getPostlink() {
		return postlink;
	}

	public String getDescription() {
		return description;
	}

	public String getDetaildescription() {
		return detaildescription;
	}

	public String getPubDate() {
		return pubdate;
	}

	public String getFeatureImage() {
		return featureimage;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPostlink(String postlink) {
		this.postlink = postlink;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDetaildescription(String detaildescription) {
		this.detaildescription = detaildescription;
	}

	public void setPubDate(String pubDate) {
		this.pubdate = pubDate;
	}

	public void setFeatureImage(String featureImage) {
		this.featureimage = featureImage;
	}
}
