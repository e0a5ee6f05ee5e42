/*
 * Drives the More screen. Each of five entries must start its screen. Biography must load its
 * bundled HTML asset and finish on its back button, and TwitterPage must load the twitter_url
 * string. Interact must send email, subject and message and toast a thank-you, or else toast the
 * first missing field without showing any dialog. fill starts a fresh Interact and types into its
 * three fields.
 */
package com.cydalix.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.cydalix.AppTest;
import com.cydalix.R;
import com.cydalix.TwitterPage;
import com.cydalix.images.ParseDataImages;
import com.cydalix.stubs.StubServers;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** More and its screens: Biography, Twitter and the Interact contact form. */
public class MoreTest extends AppTest {

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		More more = start(More.class, null);
		int[] entries = { R.id.llBiographyForMore, R.id.ivBooksForMore, R.id.tvTwitterForMore,
				R.id.llImagesForMore, R.id.ivInteractForMore };
		Class<?>[] screens = { Biography.class, ParseDataBooks.class, TwitterPage.class, ParseDataImages.class,
				Interact.class };
		// entries and screens are paired by index, and each click is checked against the next
		// started intent straight after it, so the two arrays must stay in the same order.
		for (int i = 0; i < screens.length; i++) {
			more.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(more).getComponent().getClassName());
		}
	}

	@Test
	public void biographyShowsItsAssetPageAndTwitterItsPage() throws Exception {
		Biography biography = start(Biography.class, null);
		String page = shadowOf((WebView) biography.findViewById(R.id.wvBigraphyForBiography)).getLastLoadedUrl();
		assertEquals("file:///android_asset/Biography.html", page);
		InputStream asset = biography.getAssets().open("Biography.html");
		// With "\A" as delimiter the Scanner returns the whole stream as one token, so the heading
		// is searched in the full asset.
		assertTrue(new Scanner(asset, "UTF-8").useDelimiter("\\A").next().contains("<h1>Biography</h1>"));
		biography.findViewById(R.id.btnBackForBiography).performClick();
		assertTrue(biography.isFinishing());

		TwitterPage twitter = start(TwitterPage.class, null);
		assertEquals(twitter.getString(R.string.twitter_url),
				shadowOf((WebView) twitter.findViewById(R.id.wvTwitterForTwitterPage)).getLastLoadedUrl());
	}

	@Test
	public void interactSendsTheFormAndShowsTheAnswer() throws Exception {
		Interact interact = fill("voter@mail.example", "Roads", "Please fix the road to our village.");
		interact.findViewById(R.id.btnSumbitForInteract).performClick();
		assertEquals("Thank you. Your message \"Roads\" has been received.", toast());
		// The three fields are recorded joined by '|' in form order.
		assertTrue(StubServers.messages.contains("voter@mail.example|Roads|Please fix the road to our village."));
	}

	@Test
	public void interactChecksEachFieldAndCountsCharactersLeft() throws Exception {
		// Each row holds email, subject, message and the expected toast. The subject " " shows
		// that whitespace alone counts as empty, and no dialog may appear for a rejected form.
		String[][] forms = { { "", "Roads", "Hello", "Please enter the email id" },
				{ "voter@mail.example", " ", "Hello", "Please enter subject" },
				{ "voter@mail.example", "Roads", "", "Please enter message" } };
		for (String[] form : forms) {
			// Cleared so a dialog left from an earlier row cannot pass the null check.
			ShadowDialog.reset();
			Interact interact = fill(form[0], form[1], form[2]);
			interact.findViewById(R.id.btnSumbitForInteract).performClick();
			assertEquals(form[3], ShadowToast.getTextOfLatestToast());
			assertEquals(null, ShadowDialog.getLatestDialog());
		}
		Activity interact = fill("", "", "abcde");
		// Five characters typed leave 145, so the message limit is 150.
		assertEquals("145", text(interact, R.id.tvCharactersLeftForInteract));
	}

	private static Interact fill(String email, String subject, String message) {
		Interact interact = start(Interact.class, null);
		((EditText) interact.findViewById(R.id.etEmailForInteract)).setText(email);
		((EditText) interact.findViewById(R.id.etSubjectForInteract)).setText(subject);
		((EditText) interact.findViewById(R.id.etMessageForInteract)).setText(message);
		return interact;
	}
}
