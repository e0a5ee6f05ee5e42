/*
 * Base for tests that run the app's activities under Robolectric. Before each test it starts the
 * servers in the stubs package. Its helpers start screens, advance the main looper while worker
 * threads run, and read what views show. Every wait goes through waitFor, so each one is bounded
 * at 15 seconds.
 */
package com.cydalix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalix.stubs.StubServers;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the stand-in servers in stubs/. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServers() throws Exception {
		StubServers.start();
	}

	/**
	 * Captured once when the class initialises, so each test can restore the selector that
	 * uiThreadConnections replaces.
	 */
	private static final ProxySelector SYSTEM_PROXIES = ProxySelector.getDefault();

	@After
	public void restoreProxies() {
		// Without this, a recording selector would stay installed for later tests.
		ProxySelector.setDefault(SYSTEM_PROXIES);
	}

	/** From now on, records each URL that an HttpURLConnection opens on the UI thread. */
	protected static List<String> uiThreadConnections() {
		// Synchronised because worker threads also consult the selector while the test reads the
		// list.
		final List<String> urls = Collections.synchronizedList(new ArrayList<String>());
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				// Only lookups made on the main looper's thread are recorded; worker-thread
				// downloads pass through unrecorded.
				if (Looper.myLooper() == Looper.getMainLooper()) {
					urls.add(uri.toString());
				}
				// NO_PROXY makes every connection go direct, so the selector only observes.
				return Collections.singletonList(Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		return urls;
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		if (intent == null) {
			// A null intent becomes an explicit intent for the screen itself.
			intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		}
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Idles the main looper until the condition holds; worker threads run meanwhile. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs whatever workers have posted to the UI thread, so the condition
			// sees their results.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			// The deadline is checked after the condition, so a condition that holds on the last
			// round still passes; fail throws, which ends the loop.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** Waits until a toast has been shown, and returns its text. */
	protected static String toast() throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits until the list has its rows, then lays them out. */
	protected static ListView filled(final ListView list, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The count must equal rows exactly; more rows keep the wait going until it times
				// out.
				return list.getAdapter() != null && list.getAdapter().getCount() == rows;
			}
		});
		// A ListView creates row views only during layout, so getChildAt works only after this 480
		// by 1600 pass.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 1600);
		return list;
	}

	/** Every text that the view and its children show. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// Buttons extend TextView, so their labels are collected too; texts come in depth-first
		// order.
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	protected static Intent nextStarted(Activity activity) {
		// Each call removes the intent it returns, so two calls never see the same start; null
		// means none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Waits until the activity has started another one, and returns its intent. */
	protected static Intent started(final Activity activity) throws Exception {
		// A one-element array lets the anonymous Callable hand back the intent it found.
		final Intent[] intent = new Intent[1];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				intent[0] = nextStarted(activity);
				return intent[0] != null;
			}
		});
		return intent[0];
	}
}
