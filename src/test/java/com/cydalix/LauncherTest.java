/*
 * Checks the tab bar shared by the app's top screens. The package manager's launch intent must
 * open the news screen, with its news list inflated inside the llInflate frame. From any screen,
 * clicking each of the six tab buttons must start the matching screen, which then shows only its
 * own tab with the tab_current background. TABS and the screens array are paired by index, so
 * their orders must match. assertCurrentTab compares the drawable resource each tab background was
 * created from.
 */
package com.cydalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.cydalix.blog.ParseDataBlog;
import com.cydalix.media.ParseDataMedia;
import com.cydalix.more.More;
import com.cydalix.news.ParseDataNews;
import com.cydalix.speeches.ParseDataSpeeches;
import com.cydalix.vote.Fb_login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTest {
	private static final int[] TABS = { R.id.btnNewsForBaseLayout, R.id.btnSpeechesForBaseLayout,
			R.id.btnMediaForBaseLayout, R.id.btnBlogForBaseLayout, R.id.btnVoteForBaseLayout, R.id.btnMoreForBaseLayout };

	@Test
	public void launcherOpensNewsInsideTheTabFrame() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cydalix");
		// The screen class is read from the resolved launch intent rather than named directly, so
		// the assertEquals below checks what the manifest really launches.
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		// Runs the work posted to the main looper during setup before the views are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ParseDataNews.class, screen);
		assertNotNull(activity.findViewById(R.id.llInflate).findViewById(R.id.lvItemListForNews));
		assertCurrentTab(activity, R.id.btnNewsForBaseLayout);
	}

	@Test
	public void eachTabOpensItsScreenMarkedAsCurrent() throws Exception {
		Class<?>[] screens = { ParseDataNews.class, ParseDataSpeeches.class, ParseDataMedia.class,
				ParseDataBlog.class, Fb_login.class, More.class };
		// Each step clicks the next tab on the screen the previous step opened, so a tab bar that
		// fails on one screen fails at that index.
		Activity from = start(More.class, null);
		for (int i = 0; i < TABS.length; i++) {
			from.findViewById(TABS[i]).performClick();
			Intent intent = nextStarted(from);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			from = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), intent).setup().get();
			assertCurrentTab(from, TABS[i]);
		}
	}

	private static void assertCurrentTab(Activity activity, int current) {
		for (int tab : TABS) {
			assertEquals(tab == current ? R.drawable.tab_current : R.drawable.tab_normal,
					shadowOf(activity.findViewById(tab).getBackground()).getCreatedFromResId());
		}
	}
}
