/*
 * Holds the six text fields of one feed entry, filled by BlogHandler and read by the adapter and
 * the detail screen. It is Serializable so a whole entry can pass between activities as an Intent
 * extra.
 */
package com.cydalix.blog;

import java.io.Serializable;

public class BlogItem implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Fields start empty rather than null, so an entry missing a tag still yields strings that
	 * callers can trim.
	 */
	private String title = "";
	private String postlink = "";
	private String description = "";
	private String detaildescription = "";
	private String pubdate = "";
	private String featureimage = "";
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPostlink() {
		return postlink;
	}
	public void setPostlink(String postlink) {
		this.postlink = postlink;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDetaildescription() {
		return detaildescription;
	}
	public void setDetaildescription(String detaildescription) {
		this.detaildescription = detaildescription;
	}
	public String getPubdate() {
		return pubdate;
	}
	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}
	public String getFeatureimage() {
		return featureimage;
	}
	public void setFeatureimage(String featureimage) {
		this.featureimage = featureimage;
	}
	
}
