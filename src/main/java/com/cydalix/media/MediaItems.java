/*
 * Holds one feed item as a Serializable value: MediaHandler fills it field by field, and it
 * travels between activities as an intent extra. Every field starts as an empty string, so a tag
 * missing from the feed reads back as "" rather than null, which the callers' toString().trim()
 * chains rely on.
 */
package com.cydalix.media;

import java.io.Serializable;

public class MediaItems implements Serializable {
	/**
	 * Declared explicitly so reading the intent extra back does not depend on a computed class
	 * hash.
	 */
	private static final long serialVersionUID = 1L;
	
	private String title = "", postlink = "",categories ="", featureimage = "", 
			description ="", detaildescription= "", pubdate = "", guid = "", authorname = "", 
			mediasourceurl = "";
	
	public String getTitle() {
		return title;
	}
	public String getPostlink() {
		return postlink;
	}
	public String getCategories() {
		return categories;
	}
	public String getFeatureImage() {
		return featureimage;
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
	public String getGuid() {
		return guid;
	}
	public String getAuthorname() {
		return authorname;
	}
	public String getMediaSourceUrl() {
		return mediasourceurl;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setPostlink(String postlink) {
		this.postlink = postlink;
	}
	public void setCategories(String categories) {
		this.categories = categories;
	}
	/**
	 * The argument is stored as featureimage and returned by getFeatureImage.
	 */
	public void setFeatureImage(String thumbnail) {
		this.featureimage = thumbnail;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDetaildescription(String content) {
		this.detaildescription = content;
	}
	public void setPubDate(String pubdate) {
		this.pubdate = pubdate;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	/**
	 * The argument is stored as authorname and returned by getAuthorname.
	 */
	public void setAuthorname(String mediacontent) {
		this.authorname = mediacontent;
	}
	public void setMediaSourceUrl(String mediasourceurl) {
		this.mediasourceurl = mediasourceurl;
	}
	
}
