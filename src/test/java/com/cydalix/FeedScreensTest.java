/*
 * Checks the four feed tabs end to end. Each shows two rows with titles and dates, refresh
 * replaces the list's adapter, the first row opens a details page with the same title and loaded
 * page, and the share and close buttons work. Two further tests cover all six feed screens:
 * offline they show the network alert and request nothing, and closing one while it loads
 * dismisses its dialog.
 */
package com.cydalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalix.blog.BlogDetails;
import com.cydalix.blog.ParseDataBlog;
import com.cydalix.images.ParseDataImages;
import com.cydalix.media.MediaDetails;
import com.cydalix.media.ParseDataMedia;
import com.cydalix.more.ParseDataBooks;
import com.cydalix.news.NewsDetails;
import com.cydalix.news.ParseDataNews;
import com.cydalix.speeches.ParseDataSpeeches;
import com.cydalix.speeches.SpeechesItem;
import com.cydalix.speeches.WebPageDisplay;
import com.cydalix.stubs.StubServers;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** News, Speeches, Media and Blog: list, refresh, details page, share; and every feed offline. */
public class FeedScreensTest extends AppTest {
	/**
	 * Includes the books and images screens, which have no test of their own here but must pass
	 * both all-screen tests.
	 */
	private static final Class<?>[] FEED_SCREENS = { ParseDataNews.class, ParseDataSpeeches.class,
			ParseDataMedia.class, ParseDataBlog.class, ParseDataBooks.class, ParseDataImages.class };

	@Test
	public void news() throws Exception {
		ListView list = listAndRefresh(ParseDataNews.class, R.id.lvItemListForNews, R.id.btnRefreshForNews,
				"Rally draws a large crowd", "Mon, 02 Dec 2013", "New schools plan announced", "Tue, 03 Dec 2013");
		details(list, R.id.llMainLayoutForListInflator, NewsDetails.class, R.id.tvTitleForNewsDetails,
				R.id.wvNewsDetailsDetailForNewsDetails, R.id.btnNewsForNewsDetails, R.id.btnShareForNewsDetail,
				"http://www.feeds.example/pages/rally.html", "http://www.feeds.example/posts/rally.html");
	}

	@Test
	public void speeches() throws Exception {
		ListView list = listAndRefresh(ParseDataSpeeches.class, R.id.lvItemListForSpeeches,
				R.id.btnRefreshForSpeeches, "Speech on farming", "Wed, 04 Dec 2013", "Speech on water",
				"Thu, 05 Dec 2013");
		details(list, R.id.llMainForSpeechesInflator, WebPageDisplay.class, R.id.tvTitleForSpeechesWebView,
				R.id.wvSpeechDetailForSpeechesWebView, R.id.btnVideosForSpeechesWebView,
				R.id.btnShareForSpeechesWebview, "http://www.speeches.example/videos/farming.html",
				"http://www.speeches.example");

		// A speech item with an empty gallery list, passed in the speechesItem extra, checks the
		// page without videos: it shows the title and leaves no dialog showing.
		SpeechesItem noVideo = new SpeechesItem();
		noVideo.setTitle("Speech on roads");
		Activity page = start(WebPageDisplay.class, new Intent(RuntimeEnvironment.getApplication(),
				WebPageDisplay.class).putExtra("speechesItem", noVideo));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Speech on roads", text(page, R.id.tvTitleForSpeechesWebView));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void media() throws Exception {
		ListView list = listAndRefresh(ParseDataMedia.class, R.id.lvItemListForMedia, R.id.btnRefreshForMedia,
				"Television interview", "Fri, 06 Dec 2013", "Radio talk", "Sat, 07 Dec 2013");
		Activity details = details(list, R.id.btnDetailForListInflator, MediaDetails.class,
				R.id.tvTitleForMediaDetails, R.id.wvMediaDetailsForMediaDetails, R.id.btnMediaForMediaDetails,
				R.id.btnShareForMediaDetails, "http://media.example/media/interview.html",
				"http://media.example/posts/interview.html");

		// The details title must grow to fit several lines; setting three lines and idling lets
		// the layout pass run before measuring.
		TextView title = (TextView) details.findViewById(R.id.tvTitleForMediaDetails);
		title.setText("Television interview\non the farming plan\nand the schools plan");
		shadowOf(Looper.getMainLooper()).idle();
		View row = (View) title.getParent();
		assertTrue(title.getLineCount() > 1);
		// The title must stay inside its parent row, and its height must equal its text layout
		// plus padding, so no line is cut off.
		assertTrue(title.getTop() + ".." + title.getBottom() + " in " + row.getHeight(),
				title.getTop() >= 0 && title.getBottom() <= row.getHeight());
		assertEquals(title.getLayout().getHeight() + title.getTotalPaddingTop() + title.getTotalPaddingBottom(),
				title.getHeight());
	}

	@Test
	public void blog() throws Exception {
		ListView list = listAndRefresh(ParseDataBlog.class, R.id.lvItemListForBlog, R.id.btnRefreshForBlog,
				"A day on the campaign trail", "Mon, 05 Dec 2013", "Why I volunteer", "Tue, 06 Dec 2013");
		details(list, R.id.llMainLayoutForListInflator, BlogDetails.class, R.id.tvTitleForBlogDetails,
				R.id.wvBlogDetailsDetailForBlogDetails, R.id.btnBlogForBlogDetails, R.id.btnShareForBlogDetails,
				"http://www.feed-site.example/pages/trail.html", "http://www.feed-site.example/posts/trail.html");
	}

	@Test
	public void everyFeedScreenOfflineShowsTheAlertAndDownloadsNothing() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes Utils.isOnline return false on every screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Requests from earlier tests are dropped, so only this test's requests count.
		StubServers.requests.clear();
		for (Class<?> screen : FEED_SCREENS) {
			// Resetting first ensures the latest alert belongs to the screen just started.
			ShadowAlertDialog.reset();
			start(screen.asSubclass(Activity.class), null);
			TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog()
					.findViewById(android.R.id.message);
			// The screen's name labels the failure; the prefix is the message of
			// Utils.showNetworkAlert.
			assertTrue(screen.getName(), message.getText().toString().startsWith("No network connection"));
		}
		// The pause gives any worker thread a screen might have started time to reach the servers
		// before the empty check.
		Thread.sleep(300);
		assertTrue(StubServers.requests.toString(), StubServers.requests.isEmpty());
	}

	@Test
	public void everyFeedScreenClosedWhileLoadingClosesItsDialog() throws Exception {
		for (Class<?> screen : FEED_SCREENS) {
			ActivityController<? extends Activity> loading = Robolectric.buildActivity(
					screen.asSubclass(Activity.class)).create().start().resume();
			Dialog dialog = ShadowDialog.getLatestDialog();
			loading.pause().stop().destroy();
			assertFalse(screen.getName(), dialog.isShowing());
		}
	}

	private static ListView listAndRefresh(Class<? extends Activity> screen, int listId, int refreshId,
			String title1, String date1, String title2, String date2) throws Exception {
		Activity activity = start(screen, null);
		// Waits for exactly two rows and lays them out, so texts sees every row.
		final ListView list = filled((ListView) activity.findViewById(listId), 2);
		List<String> texts = texts(list);
		for (String text : new String[] { title1, date1, title2, date2 }) {
			assertTrue(text + " in " + texts, texts.contains(text));
		}
		// Kept by reference: refresh passes only when the list gets a different adapter object,
		// not a reloaded one.
		final Adapter first = list.getAdapter();
		activity.findViewById(refreshId).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != first;
			}
		});
		// After refresh, the new adapter must also reach two rows.
		assertNotSame(first, filled(list, 2).getAdapter());
		return list;
	}

	private static Activity details(ListView list, int rowViewId, Class<? extends Activity> detailsClass, int titleId,
			int webId, int closeId, int shareId, String page, String link) throws Exception {
		// Speech rows use their own row layout, so their title view has another id.
		String title = ((TextView) list.getChildAt(0).findViewById(
				detailsClass == WebPageDisplay.class ? R.id.tvTitleForSpeechInflator : R.id.tvTitleForListInflator))
				.getText().toString();
		// rowViewId is the view that opens the details: the whole row or, for media, a detail
		// button.
		list.getChildAt(0).findViewById(rowViewId).performClick();
		// The row's click starts the details from the list's activity; the test then builds that
		// activity from the same intent.
		Intent intent = nextStarted((Activity) list.getContext());
		assertEquals(detailsClass.getName(), intent.getComponent().getClassName());
		Activity details = Robolectric.buildActivity(detailsClass, intent).setup().get();
		assertEquals(title, ((TextView) details.findViewById(titleId)).getText().toString());
		// The WebView shadow records the last loaded url, which is the page the details screen
		// shows.
		assertEquals(page, shadowOf((WebView) details.findViewById(webId)).getLastLoadedUrl());

		details.findViewById(shareId).performClick();
		// Item 0 is Facebook, whose completion shows this toast from SharingOptions.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Shared on Facebook", ShadowToast.getTextOfLatestToast());
		details.findViewById(shareId).performClick();
		// Item 1 is e-mail: the chooser wraps the send intent, whose subject is the row title and
		// whose text ends with the link.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chooser = nextStarted(details);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals(title, email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));

		// The close button must finish the details without starting another screen; the earlier
		// nextStarted call already took the chooser, so null here means nothing new was started.
		assertFalse(details.isFinishing());
		details.findViewById(closeId).performClick();
		assertTrue(details.isFinishing());
		assertNull(nextStarted(details));
		return details;
	}
}
