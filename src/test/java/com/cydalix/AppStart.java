/*
 * Launches the app as a user would and reports what the first screen shows, both as printed text
 * and as a PNG file.
 */
package com.cydalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README: mvn -q test -Dtest=AppStart): starts the stand-in servers, opens the
 * launcher activity, lets the feed load, prints what the screen shows and writes target/screen.png.
 * It asserts nothing.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		// The launcher activity is found through the package manager, as the system would find it,
		// and the first match is built.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.lvItemListForNews);
		// Idles for at most 200 rounds of 50 ms until the news list has an adapter and at least
		// one laid-out row.
		for (int i = 0; i < 200 && (list.getAdapter() == null || list.getChildCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// A further pause and idle let work posted after the first rows appear reach the screen.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		System.out.println("Screen of " + launcher.activityInfo.name + ":");
		for (String text : texts(screen)) {
			if (!text.isEmpty()) {
				System.out.println("  " + text);
			}
		}
		// NATIVE graphics mode makes this drawing produce real pixels; the w360dp-h640dp
		// qualifiers fix the decor view's size.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The build.dir system property picks the folder, defaulting to target.
		String file = System.getProperty("build.dir", "target") + "/screen.png";
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: " + file);
	}
}
