/*
 * Walks the Facebook vote flow. Fb_login signs in, stores the profile in the User_Data preferences
 * and opens Activity_User_Page with the friends' ids. There the user picks a position for a
 * generated image and approves it in Activity_image_approve, and voting posts it to /me/photos.
 * Activity_Share and Invitefriends show and count the friends who use the app. storeProfile writes
 * the preferences the screens read when they start. waitForImage and waitForGrid poll until
 * loading has set a picture or filled the friends grid.
 */
package com.cydalix.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalix.AppTest;
import com.cydalix.R;
import com.cydalix.facebook.android.Facebook;
import com.cydalix.stubs.StubServers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Facebook vote flow against the stand-ins. */
public class VoteTest extends AppTest {
	/**
	 * The three friend ids the signed-in profile must carry; screens started directly receive the
	 * same list through friendsIntent.
	 */
	private static final ArrayList<String> FRIENDS = new ArrayList<String>(Arrays.asList("100002", "100003", "100004"));

	/**
	 * Both fields are static and outlive a test, so they are cleared here to keep one test's
	 * approval or app-user list from reaching the next.
	 */
	@After
	public void reset() {
		Activity_User_Page.approve = false;
		StubServers.appUsers = null;
	}

	@Test
	public void loginGenerateApproveVoteAndShare() throws Exception {
		final Fb_login login = start(Fb_login.class, null);
		// After the click, the stored access token must equal the token the login screen's
		// Facebook object holds.
		login.findViewById(R.id.button1).performClick();
		Intent userPageIntent = started(login);
		assertEquals(Activity_User_Page.class.getName(), userPageIntent.getComponent().getClassName());
		assertEquals(FRIENDS, userPageIntent.getStringArrayListExtra("friend_array"));
		SharedPreferences data = prefs();
		assertEquals("Asha", data.getString("user_first_name", null));
		assertEquals("asha.rao@mail.example", data.getString("user_email", null));
		assertEquals(login.facebook.getAccessToken(), data.getString("accesstoken", null));

		final Activity_User_Page userPage = Robolectric.buildActivity(Activity_User_Page.class, userPageIntent)
				.setup().get();
		waitForImage(userPage, R.id.img_user);
		assertEquals("Hi, Asha", text(userPage, R.id.txt_user_name));
		userPage.findViewById(R.id.btn_generate_image).performClick();
		// Item 0 of the position dialog yields the lefttop image for user 100001, as the URL below
		// shows; item 3 yields rightbottom.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent approveIntent = started(userPage);
		String image = "http://www.vote-support.example/facebook/vote/images/100001_lefttop.png";
		assertEquals(image, approveIntent.getStringExtra("user_image"));

		Activity_image_approve approve = Robolectric.buildActivity(Activity_image_approve.class, approveIntent)
				.setup().get();
		waitForImage(approve, R.id.img_regen);
		approve.findViewById(R.id.btn_img_approve).performClick();
		assertTrue(approve.isFinishing());
		// The approve screen's result is delivered as RESULT_CANCELED with no data, yet the page
		// must still switch to voting, so the approval it acts on is not carried by the result
		// code.
		shadowOf(userPage).receiveResult(approveIntent, Activity.RESULT_CANCELED, null);
		assertEquals(View.VISIBLE, userPage.findViewById(R.id.btn_im_voting).getVisibility());
		assertEquals(View.GONE, userPage.findViewById(R.id.btn_generate_image).getVisibility());
		assertEquals(userPage.getString(R.string.user_page_msg_2), text(userPage, R.id.txt_show_support));
		assertNotNull(((ImageView) userPage.findViewById(R.id.img_generate)).getDrawable());

		// Cleared so that the single post counted below is the vote's.
		StubServers.posts.clear();
		userPage.findViewById(R.id.btn_im_voting).performClick();
		Intent shareIntent = started(userPage);
		assertEquals(Activity_Share.class.getName(), shareIntent.getComponent().getClassName());
		assertEquals(1, StubServers.posts.size());
		// A post is recorded as the graph path, a '|', then its parameters, which must include the
		// generated image's URL.
		assertTrue(StubServers.posts.get(0), StubServers.posts.get(0).startsWith("/me/photos|"));
		assertTrue(StubServers.posts.get(0).contains("url=" + image));

		Activity_Share share = Robolectric.buildActivity(Activity_Share.class, shareIntent).setup().get();
		// The share grid must fill with two friend pictures, matching the count text.
		GridView grid = waitForGrid(share, 2);
		assertEquals("2 friends supporting this", text(share, R.id.txt_no_of_friends));
		assertNotNull(((ImageView) grid.getAdapter().getView(1, null, grid)).getDrawable());
		final List<String> dialogs = new ArrayList<String>();
		// Swaps in a subclass that records each dialog action and then completes it as usual, so
		// the Share button must open exactly one apprequests dialog.
		share.facebook = new Facebook("YOUR_FACEBOOK_APP_ID") {
			@Override
			public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
				dialogs.add(action);
				super.dialog(context, action, parameters, listener);
			}
		};
		share.findViewById(R.id.btn_share).performClick();
		assertEquals(Arrays.asList("apprequests"), dialogs);
	}

	@Test
	public void homeShowsTheProfileAndJoinOpensTheUserPage() throws Exception {
		storeProfile();
		Activity_Home home = start(Activity_Home.class, friendsIntent(Activity_Home.class));
		assertEquals("Asha", text(home, R.id.txt_first_name));
		assertEquals("asha.rao@mail.example", text(home, R.id.txt_email));
		home.findViewById(R.id.btn_join).performClick();
		Intent userPage = nextStarted(home);
		assertEquals(Activity_User_Page.class.getName(), userPage.getComponent().getClassName());
		assertEquals(FRIENDS, userPage.getStringArrayListExtra("friend_array"));
	}

	@Test
	public void inviteFriendsListsAppUsersAndSendsTheRequest() throws Exception {
		storeProfile();
		Invitefriends invite = start(Invitefriends.class, friendsIntent(Invitefriends.class));
		waitForGrid(invite, 2);
		assertEquals("2 friends supporting this", text(invite, R.id.txt_no_of_friends));
		invite.findViewById(R.id.btn_invite_friends).performClick();
		assertEquals("App request sent", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void supportCountTextAndInviteListFollowTheAppUsers() throws Exception {
		storeProfile();
		// Each row gives the app-user ids the server returns, the count text both screens must
		// show, and the frnd string both must build from the three friends. One app user gives the
		// singular "1 friend", and none gives the invite text.
		String[][] cases = { { "[\"100003\"]", "1 friend supporting this", "100002,100004" },
				{ "[\"100002\",\"100003\"]", "2 friends supporting this", "100002,100003,100004,100004" },
				{ "[]", "Invite your friends to support this", "100002,100003,100004" } };
		for (String[] c : cases) {
			StubServers.appUsers = c[0];
			Activity_Share share = start(Activity_Share.class, friendsIntent(Activity_Share.class));
			Invitefriends invite = start(Invitefriends.class, friendsIntent(Invitefriends.class));
			// The share grid holds one picture per app user, and the invite grid must then reach
			// the size of the share screen's friends_img.
			waitForGrid(share, new JSONArray(c[0]).length());
			waitForGrid(invite, share.friends_img.size());
			assertEquals(c[1], text(share, R.id.txt_no_of_friends));
			assertEquals(c[1], text(invite, R.id.txt_no_of_friends));
			assertEquals(c[2], share.frnd);
			assertEquals(c[2], invite.frnd);
		}
	}

	@Test
	public void userPageCancelOfflineAndBack() throws Exception {
		storeProfile();
		Activity_User_Page userPage = start(Activity_User_Page.class, friendsIntent(Activity_User_Page.class));
		waitForImage(userPage, R.id.img_user);
		userPage.findViewById(R.id.btn_generate_image).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		Intent approveIntent = started(userPage);
		assertTrue(approveIntent.getStringExtra("user_image").endsWith("/100001_rightbottom.png"));
		// An image approved earlier in the same run must not count once this one is cancelled.
		start(Activity_image_approve.class, approveIntent).findViewById(R.id.btn_img_approve).performClick();
		// A second approve screen for the same image is cancelled, and the page must go back to
		// offering "Regenerate image" with the vote button hidden.
		Activity_image_approve approve = start(Activity_image_approve.class, approveIntent);
		approve.findViewById(R.id.btn_img_cancel).performClick();
		assertTrue(approve.isFinishing());
		shadowOf(userPage).receiveResult(approveIntent, Activity.RESULT_CANCELED, null);
		assertEquals("Regenerate image", text(userPage, R.id.btn_generate_image));
		assertEquals(View.GONE, userPage.findViewById(R.id.btn_im_voting).getVisibility());
		// Leaving a new image's approve screen by Back approves it neither.
		start(Activity_image_approve.class, approveIntent).findViewById(R.id.btn_img_approve).performClick();
		userPage.findViewById(R.id.btn_generate_image).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent again = started(userPage);
		start(Activity_image_approve.class, again).onBackPressed();
		shadowOf(userPage).receiveResult(again, Activity.RESULT_CANCELED, null);
		assertEquals(View.GONE, userPage.findViewById(R.id.btn_im_voting).getVisibility());

		// Back on the user page must finish it and leave User_Data empty.
		userPage.onBackPressed();
		assertTrue(userPage.isFinishing());
		assertTrue(prefs().getAll().isEmpty());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the page must show an alert and hide its generate and vote
		// buttons and both image views.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Cleared so that the alert checked below can only come from the offline page.
		ShadowAlertDialog.reset();
		Activity_User_Page offline = start(Activity_User_Page.class, friendsIntent(Activity_User_Page.class));
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		for (int id : new int[] { R.id.btn_generate_image, R.id.btn_im_voting, R.id.img_generate, R.id.img_user }) {
			assertEquals(View.GONE, offline.findViewById(id).getVisibility());
		}
	}

	@Test
	public void profileWithoutFriendsLogsNobodyInAndOneWithoutEmailDoes() throws Exception {
		Fb_login login = start(Fb_login.class, null);
		// The fb listener's onComplete is called directly with hand-written profiles. A profile
		// with an email but no friends must store nothing, start nothing and toast the read error.
		// One with friends but no email must still sign in, storing an empty email.
		String profile = "{\"id\":\"7\",\"name\":\"Ravi Kumar\",\"first_name\":\"Ravi\",\"last_name\":\"Kumar\"";
		login.new fb().onComplete(profile + ",\"email\":\"ravi@mail.example\"}", null);
		assertTrue(prefs().getAll().isEmpty());
		assertNull(nextStarted(login));
		assertEquals("Your Facebook profile could not be read. Please try again.", ShadowToast.getTextOfLatestToast());

		login.new fb().onComplete(profile + ",\"friends\":{\"data\":[{\"id\":\"8\"}]}}", null);
		assertEquals("7", prefs().getString("user_id", null));
		assertEquals("", prefs().getString("user_email", null));
		assertEquals(Arrays.asList("8"), nextStarted(login).getStringArrayListExtra("friend_array"));
	}

	@Test
	public void anImageThatCannotBeCreatedOpensNoApproveScreen() throws Exception {
		storeProfile();
		// Without user_id, choosing a position must toast that the image could not be created, and
		// no approve screen may start.
		prefs().edit().remove("user_id").commit();
		Activity_User_Page userPage = start(Activity_User_Page.class, friendsIntent(Activity_User_Page.class));
		userPage.findViewById(R.id.btn_generate_image).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("The image could not be created. Please try again.", toast());
		assertNull(nextStarted(userPage));
	}

	@Test
	public void friendPicturesLoadOffTheUiThread() throws Exception {
		storeProfile();
		List<String> onUiThread = uiThreadConnections();
		// Each screen gets one app user, so each grid holds a single cell to wait on.
		StubServers.appUsers = "[\"100031\"]";
		Activity_Share share = start(Activity_Share.class, friendsIntent(Activity_Share.class));
		GridView shareGrid = waitForGrid(share, 1);
		StubServers.appUsers = "[\"100032\"]";
		Invitefriends invite = start(Invitefriends.class, friendsIntent(Invitefriends.class));
		for (GridView grid : new GridView[] { shareGrid, waitForGrid(invite, 1) }) {
			final ImageView cell = (ImageView) grid.getChildAt(0);
			waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					// The cell starts with image_placeholder; the wait ends when another picture
					// replaces it.
					return shadowOf(cell.getDrawable()).getCreatedFromResId() != R.drawable.image_placeholder;
				}
			});
		}
		assertTrue(onUiThread.toString(), onUiThread.isEmpty());
	}

	@Test
	public void failedRequestReturnsTheLastSuccessfulValue() throws Exception {
		// Http_request keeps its last successful app-user array. A first call with an empty token
		// gives null, and after a success a call with an empty token returns that very same
		// instance.
		Http_request request = new Http_request();
		assertNull(request.Get_appuser(""));
		JSONArray appUsers = request.Get_appuser("token");
		assertEquals(2, appUsers.length());
		assertSame(appUsers, request.Get_appuser(""));
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("User_Data", 0);
	}

	private static void storeProfile() {
		prefs().edit().putString("user_first_name", "Asha").putString("user_email", "asha.rao@mail.example")
				.putString("user_id", "100001").putString("accesstoken", "token").commit();
	}

	private static Intent friendsIntent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("friend_array", FRIENDS);
	}

	/**
	 * Polls until the ImageView has any drawable at all, whatever its source.
	 */
	private static void waitForImage(final Activity activity, final int id) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ImageView) activity.findViewById(id)).getDrawable() != null;
			}
		});
	}

	/**
	 * Polls until the grid has an adapter reporting exactly count items. A count of 0 matches an
	 * empty adapter but never a missing one.
	 */
	private static GridView waitForGrid(Activity activity, final int count) throws Exception {
		final GridView grid = (GridView) activity.findViewById(R.id.grid_friend_pic);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
			}
		});
		return grid;
	}
}
