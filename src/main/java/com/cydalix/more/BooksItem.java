/*
 * Holds the text fields of one book entry, as filled by BooksHandler and read by BooksAdapter and
 * its click handlers.
 */
package com.cydalix.more;

public class BooksItem {
	/**
	 * Every field starts as an empty string, so a getter returns "" rather than null for any tag
	 * the feed omits, unless a setter was given null. BooksAdapter calls toString().trim() on
	 * these values, which depends on that.
	 */
	public String title = "";
	public String postlink = "";
	public String categories = "";
	public String featureimage = "";
	public String description = "";
	public String detaildescription = "";
	public String pubdate = "";
	public String pdflink = "";
	public String guid = "";
	public String authorname = "";
	public String ebookid = "";
	public String ebookkey = "";
	public String booklanguage = "";

	/**
	 * The fields are also public, so they can be read or written directly without these accessors.
	 */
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

	public String getPdflink() {
		return pdflink;
	}

	public String getGuid() {
		return guid;
	}

	public String getAuthorname() {
		return authorname;
	}

	public String getEbookId() {
		return ebookid;
	}

	public String getEbookKey() {
		return ebookkey;
	}

	public String getBookLanguage() {
		return booklanguage;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPostlink(String postLink) {
		this.postlink = postLink;
	}

	public void setCategories(String categories) {
		this.categories = categories;
	}

	public void setFeatureImage(String featureImage) {
		this.featureimage = featureImage;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDetaildescription(String detaildescription) {
		this.detaildescription = detaildescription;
	}

	/**
	 * Maps to the pubdate field; BooksHandler fills it from the pubdate element.
	 */
	public void setPubDate(String date) {
		this.pubdate = date;
	}

	public void setPdflink(String pdflink) {
		this.pdflink = pdflink;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public void setEbookId(String ebookId) {
		this.ebookid = ebookId;
	}

	public void setEbookKey(String ebookKey) {
		this.ebookkey = ebookKey;
	}

	public void setBookLanguage(String bookLanguage) {
		this.booklanguage = bookLanguage;
	}

}
