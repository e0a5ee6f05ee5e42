/*
 * Parses short RSS strings with each feed handler through a SAX parser and checks the rules they
 * share. Only elements inside an item fill it, channel elements before the first item leave items
 * untouched, every item owns its gallery list, and a reused handler starts afresh.
 */
package com.cydalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.cydalix.blog.BlogHandler;
import com.cydalix.images.ImagesHandler;
import com.cydalix.images.ImagesItem;
import com.cydalix.media.MediaHandler;
import com.cydalix.more.BooksHandler;
import com.cydalix.news.NewsHandler;
import com.cydalix.speeches.SpeechesHandler;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** The rules that the feed handlers share. */
public class HandlersTest {
	/**
	 * The channel has its own title and description, which must not count as items or fill one;
	 * the first item lacks a description, the second a title.
	 */
	private static final String NEWS = "<rss><channel><title>Channel</title><description>About</description>"
			+ "<item><title>One</title><pubdate>Mon</pubdate></item>"
			+ "<item><description>Two</description></item></channel></rss>";

	@Test
	public void titleAndDescriptionCountOnlyInsideAnItem() throws Exception {
		NewsHandler handler = new NewsHandler();
		parse(handler, NEWS);
		assertEquals(2, handler.getItems().size());
		assertEquals("One", handler.getItems().get(0).getTitle());
		// Missing elements leave an item's field at its empty default.
		assertEquals("", handler.getItems().get(0).getDescription());
		assertEquals("", handler.getItems().get(1).getTitle());
		assertEquals("Two", handler.getItems().get(1).getDescription());
	}

	@Test
	public void channelElementsBeforeTheFirstItemAreIgnored() throws Exception {
		String feed = "<rss><channel><pubdate>Sun</pubdate><postlink>c</postlink><guid>g</guid>"
				+ "<item><title>One</title><pubdate>Mon</pubdate></item></channel></rss>";
		NewsHandler news = new NewsHandler();
		parse(news, feed);
		// The channel's pubdate comes first, so an item that took it would read the wrong value
		// here.
		assertEquals("Mon", news.getItems().get(0).getPubDate());
		MediaHandler media = new MediaHandler();
		parse(media, feed);
		assertEquals("Mon", media.getItems().get(0).getPubDate());
		BlogHandler blog = new BlogHandler();
		parse(blog, feed);
		assertEquals("Mon", blog.getBlogItems().get(0).getPubdate());
		BooksHandler books = new BooksHandler();
		parse(books, feed);
		assertEquals("One", books.getItems().get(0).getTitle());
	}

	@Test
	public void eachItemGetsItsOwnGalleryList() throws Exception {
		ImagesHandler images = new ImagesHandler();
		parse(images, "<rss><item><title>A</title><gallery><imagemain>a1</imagemain><imageThumb>t1</imageThumb>"
				+ "</gallery><gallery><imagemain>a2</imagemain></gallery></item>"
				+ "<item><gallery><imagemain>b1</imagemain></gallery></item></rss>");
		List<ImagesItem> items = images.getItems();
		// Separate list objects: a shared list would give both items all three gallery entries.
		assertNotSame(items.get(0).getImagesGallery(), items.get(1).getImagesGallery());
		assertEquals(2, items.get(0).getImagesGallery().size());
		assertEquals("t1", items.get(0).getImagesGallery().get(0).getImageThumb());
		assertEquals("b1", items.get(1).getImagesGallery().get(0).getImageMain());

		SpeechesHandler speeches = new SpeechesHandler();
		parse(speeches, "<rss><item><gallery><videosrc>v1</videosrc></gallery></item>"
				+ "<item><gallery><videosrc>v2</videosrc></gallery></item></rss>");
		// One entry, not two: the second item's video must not be appended to the first item's
		// list.
		assertEquals(1, speeches.getItemList().get(0).getSpeechesGalleriesList().size());
		assertEquals("v2", speeches.getItemList().get(1).getSpeechesGalleriesList().get(0).getVideoSrc());
	}

	@Test
	public void aReusedHandlerStartsEachParseWithAnEmptyList() throws Exception {
		NewsHandler handler = new NewsHandler();
		parse(handler, NEWS);
		parse(handler, NEWS);
		// Two items, not four: the second parse must not add to the first parse's list.
		assertEquals(2, handler.getItems().size());
	}

	private static void parse(DefaultHandler handler, String xml) throws Exception {
		// Each call builds a fresh parser and feeds the string to it through a StringReader.
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
	}
}
