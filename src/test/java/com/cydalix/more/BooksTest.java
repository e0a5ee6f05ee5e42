/*
 * Checks book downloads. A books-list row starts BooksDetails with the book's title and link.
 * BooksDetails saves the PDF in the CydaLix folder on external storage, named after the title,
 * then starts an ACTION_VIEW intent for it with type application/pdf and finishes. The other tests
 * check four cases: a copy already on disk opens without being rewritten and without a network
 * connection on the UI thread; a title that leaves the folder writes and opens nothing; a body
 * without a content length still opens after one download; and a failed download shows no viewer
 * and leaves the wake lock released.
 */
package com.cydalix.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.cydalix.AppTest;
import com.cydalix.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

public class BooksTest extends AppTest {

	@Test
	public void rowDownloadsTheBookAndOpensIt() throws Exception {
		ParseDataBooks books = start(ParseDataBooks.class, null);
		ListView list = filled((ListView) books.findViewById(R.id.lvItemListForBooks), 2);
		assertTrue(texts(list).contains("Manifesto"));
		// The second row is clicked, so its title "Life story" becomes both the file name and the
		// saved path checked below.
		list.getChildAt(1).findViewById(R.id.llMainLayoutForListInflator).performClick();
		Intent intent = nextStarted(books);
		assertEquals("Life story", intent.getStringExtra("bookTitle"));

		BooksDetails details = start(BooksDetails.class, intent);
		Intent view = started(details);
		// The title is used as given, space included, while the link carries its space
		// percent-encoded.
		File saved = new File(Environment.getExternalStorageDirectory(), "CydaLix/Life story.pdf");
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		assertEquals(saved.getPath(), view.getData().getPath());
		assertArrayEquals(download("http://www.portal.example/books/life%20story.pdf"),
				Files.readAllBytes(saved.toPath()));
		assertTrue(details.isFinishing());
	}

	@Test
	public void savedCopyOpensWithoutADownloadAndATitleLeavingTheFolderWritesNothing() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "CydaLix");
		folder.mkdirs();
		String link = "http://www.portal.example/books/manifesto.pdf";
		File copy = new File(folder, "Manifesto.pdf");
		FileOutputStream out = new FileOutputStream(copy);
		out.write(download(link));
		out.close();
		// The modification time marks the file; if BooksDetails wrote it again, lastModified would
		// no longer be 1000.
		copy.setLastModified(1000);
		List<String> onUiThread = uiThreadConnections();
		BooksDetails saved = start(BooksDetails.class, book(link, "Manifesto"));
		assertEquals("application/pdf", started(saved).getType());
		assertEquals(1000, copy.lastModified());
		// An empty list means no connection was opened on the UI thread while the saved copy was
		// being opened.
		assertTrue(onUiThread.toString(), onUiThread.isEmpty());

		// The title "../escape" would resolve to escape.pdf directly under external storage. The
		// test waits for the progress dialog to close, then checks that no such file exists and
		// that no viewer was started.
		BooksDetails escaping = start(BooksDetails.class, book(link, "../escape"));
		waitForProgressToClose();
		assertFalse(new File(Environment.getExternalStorageDirectory(), "escape.pdf").exists());
		assertNull(nextStarted(escaping));
	}

	@Test
	public void aBookWithNoContentLengthOpensAfterOneDownloadAndAFailedOneReleasesTheWakeLock() throws Exception {
		BooksDetails streamed = start(BooksDetails.class,
				book("http://www.portal.example/stream/speeches.pdf", "Speeches"));
		assertEquals("application/pdf", started(streamed).getType());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		BooksDetails failed = start(BooksDetails.class, book("http://www.portal.example/books/missing", "Missing"));
		waitForProgressToClose();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertNull(nextStarted(failed));
	}

	/**
	 * Takes whichever dialog was shown last at call time, so it must run after the screen under
	 * test has shown its progress dialog.
	 */
	private static void waitForProgressToClose() throws Exception {
		final Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !progress.isShowing();
			}
		});
	}

	private static Intent book(String link, String title) {
		return new Intent(RuntimeEnvironment.getApplication(), BooksDetails.class).putExtra("bookLink", link)
				.putExtra("bookTitle", title);
	}

	/**
	 * Reads the whole body of the URL into memory in 1 KB chunks, giving the expected bytes to
	 * compare with the saved file.
	 */
	private static byte[] download(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toByteArray();
	}
}
