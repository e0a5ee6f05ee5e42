package com.cydalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherOpensNewsInsideTheTabFrame() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.cydalix");
		Class<?> cls = Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls.asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.cydalix.news.ParseDataNews", cls.getName());
		LinearLayout content = (LinearLayout) activity.findViewById(R.id.llInflate);
		assertTrue(content.findViewById(R.id.lvItemListForNews) != null);
		assertEquals(R.drawable.tab_current, shadowOf(activity.findViewById(R.id.btnNewsForBaseLayout).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.tab_normal, shadowOf(activity.findViewById(R.id.btnVoteForBaseLayout).getBackground()).getCreatedFromResId());
	}
}
