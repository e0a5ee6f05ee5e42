/*
 * Holds one speeches feed item and is serialisable, so a screen can pass it in an Intent extra.
 * Its text fields start as empty strings, and each instance owns its own empty gallery list.
 */
package com.cydalix.speeches;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One speech from the feed, with its gallery of video sources.
 */
public class SpeechesItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String title = "", link = "", description = "", pubDate = "";
	private ArrayList<SpeechesGallery> speechesGalleriesList = new ArrayList<SpeechesGallery>();
	public String getTitle()
	{
		return title;
	}
	public String getLink()
	{
		return link;
	}
	public String getDescription()
	{
		return description;
	}
	public String getPubDate()
	{
		return pubDate;
	}
	/**
	 * Returns the live list, which stays empty for a speech with no videos.
	 */
	public ArrayList<SpeechesGallery> getSpeechesGalleriesList()
	{
		return speechesGalleriesList;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
	public void setLink(String link)
	{
		this.link = link;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	public void setPubDate(String pubDate)
	{
		this.pubDate = pubDate;
	}
	/**
	 * Replaces the list; appends through the old reference no longer reach this item.
	 */
	public void setSpeechesGalleriesList(ArrayList<SpeechesGallery> speechesGalleriesList)
	{
		this.speechesGalleriesList = speechesGalleriesList;
	}
}
