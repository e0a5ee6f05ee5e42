/*
 * Serializable holder for one gallery entry's video source, filled by SpeechesHandler and loaded
 * by WebPageDisplay.
 */
package com.cydalix.speeches;

import java.io.Serializable;

/**
 * It holds the video source of one gallery entry of a speech
 */
public class SpeechesGallery implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String videoSrc;
	public String getVideoSrc()
	{
		return videoSrc;
	}
	public void setVideoSrc(String videoSrc)
	{
		this.videoSrc = videoSrc;
	}
}
