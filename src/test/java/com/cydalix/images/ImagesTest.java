/*
 * Exercises the image gallery. The images list opens ImageDisplay, whose title reads "position of
 * count" and whose arrows step through the images. See All opens ImagesThumbnails for a result;
 * picking a thumbnail finishes it and makes the display jump to that image. The tests also check
 * the arrow drawables at each end, the toast for an empty or missing list, and that a double tap
 * doubles the fitted scale of CustomImageDisplay while a second one restores it. gallery builds
 * the intent the display reads its images from: a list of ImagesGallery entries under the
 * "imagesList" extra.
 */
package com.cydalix.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cydalix.AppTest;
import com.cydalix.CustomImageDisplay;
import com.cydalix.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class ImagesTest extends AppTest {

	@Test
	public void rowOpensTheGalleryThatPagesAndJumpsFromThumbnails() throws Exception {
		ParseDataImages images = start(ParseDataImages.class, null);
		ListView list = filled((ListView) images.findViewById(R.id.lvItemListForImages), 2);
		assertTrue(texts(list).contains("Meeting the people"));
		list.getChildAt(0).findViewById(R.id.btnDetailForListInflator).performClick();
		ImageDisplay display = start(ImageDisplay.class, nextStarted(images));
		assertEquals("1 of 3", text(display, R.id.tvTitleForImageDisplay));
		display.findViewById(R.id.ibNextForImageDisplay).performClick();
		assertEquals("2 of 3", text(display, R.id.tvTitleForImageDisplay));
		display.findViewById(R.id.ibPreviousForImageDisplay).performClick();
		assertEquals("1 of 3", text(display, R.id.tvTitleForImageDisplay));

		display.findViewById(R.id.btnSeeAllForImageDisplay).performClick();
		// See All starts the thumbnails screen for a result, so the request intent is kept here
		// and used below to deliver the reply back to the display.
		ShadowActivity.IntentForResult forResult = shadowOf(display).getNextStartedActivityForResult();
		ImagesThumbnails thumbnails = start(ImagesThumbnails.class, forResult.intent);
		assertEquals("1 of 3", text(thumbnails, R.id.tvTitleForImageDisplayGrid));
		GridView grid = (GridView) thumbnails.findViewById(R.id.gvImagesThumbForImageDisplayGrid);
		// The adapter's view for position 2 is built directly rather than taken from the grid's
		// laid-out children. Index 2 is the third image, hence "3 of 3" once the result arrives.
		grid.getAdapter().getView(2, null, grid).findViewById(R.id.ivImageForImageDisplayGridInflater).performClick();
		assertTrue(thumbnails.isFinishing());
		// The result is passed back by hand: the thumbnails' result code and intent reach the
		// display's onActivityResult just as the framework would deliver them.
		shadowOf(display).receiveResult(forResult.intent, shadowOf(thumbnails).getResultCode(),
				shadowOf(thumbnails).getResultIntent());
		assertEquals("3 of 3", text(display, R.id.tvTitleForImageDisplay));
	}

	@Test
	public void arrowsStopAtTheEndsAndAnEmptyGalleryToasts() throws Exception {
		// With two images, at the first one the left arrow is light and the right one white, so
		// previous is ignored there. Two presses of next stop at the last image, where the
		// drawables swap.
		ImageDisplay display = start(ImageDisplay.class, gallery(2));
		ImageButton next = (ImageButton) display.findViewById(R.id.ibNextForImageDisplay);
		ImageButton previous = (ImageButton) display.findViewById(R.id.ibPreviousForImageDisplay);
		assertEquals(R.drawable.lightarrowleft, shadowOf(previous.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.whitearrowright, shadowOf(next.getDrawable()).getCreatedFromResId());
		previous.performClick();
		assertEquals("1 of 2", text(display, R.id.tvTitleForImageDisplay));
		next.performClick();
		next.performClick();
		assertEquals("2 of 2", text(display, R.id.tvTitleForImageDisplay));
		assertEquals(R.drawable.lightarrowright, shadowOf(next.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.whitearrowleft, shadowOf(previous.getDrawable()).getCreatedFromResId());

		// An empty list and an intent with no imagesList extra at all must both give the same
		// toast.
		for (Intent empty : new Intent[] { gallery(0), new Intent(RuntimeEnvironment.getApplication(), ImageDisplay.class) }) {
			// Cleared so the latest toast can only come from this start.
			ShadowToast.reset();
			start(ImageDisplay.class, empty);
			assertEquals("No images found. Please try again later", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void doubleTapZoomsInAndTheNextReturnsToTheCentredScale() throws Exception {
		Activity display = start(ImageDisplay.class, gallery(1));
		final CustomImageDisplay image = (CustomImageDisplay) display.findViewById(R.id.imgFullImage);
		// The wait ends once a bitmap is set and the view has applied a non-identity matrix, which
		// is its fitted starting scale.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return image.getDrawable() instanceof BitmapDrawable && !image.getImageMatrix().isIdentity();
			}
		});
		float centred = scale(image);
		doubleTap(image);
		// For example, a fitted scale of 0.5 must become 1.0 after the first double tap and return
		// to 0.5 after the second.
		assertEquals(2 * centred, scale(image), 0.001);
		doubleTap(image);
		assertEquals(centred, scale(image), 0.001);
	}

	private static Intent gallery(int size) {
		ArrayList<ImagesGallery> list = new ArrayList<ImagesGallery>();
		for (int i = 0; i < size; i++) {
			ImagesGallery entry = new ImagesGallery();
			entry.setImageMain("http://www.newsportal.example/images/test" + i + ".png");
			list.add(entry);
		}
		return new Intent(RuntimeEnvironment.getApplication(), ImageDisplay.class).putExtra("imagesList", list);
	}

	/**
	 * Reads only the horizontal scale factor of the view's current image matrix; the vertical one
	 * is not checked.
	 */
	private static float scale(CustomImageDisplay image) {
		float[] values = new float[9];
		image.getImageMatrix().getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private static void doubleTap(CustomImageDisplay image) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Two taps at (100, 100). The first goes down at t and up at t+50; the second goes
			// down at t+150 and up at t+200. The 100 ms gap between the first up and the second
			// down lies within Android's 300 ms double-tap timeout.
			image.dispatchTouchEvent(MotionEvent.obtain(i < 2 ? t : t + 100, t + 50 * i + (i > 1 ? 50 : 0),
					actions[i], 100, 100, 0));
		}
	}
}
