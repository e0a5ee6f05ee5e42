/*
 * Signs the user in to Facebook from a login button and turns the returned profile into saved user
 * data. A click checks connectivity, runs the authorize dialog and, once it completes, keeps the
 * access token and asks the Graph "me" node for profile fields through AsyncFacebookRunner. The
 * nested fb listener parses that response into the user_* fields and friend_id, stores them with
 * the token in the "User_Data" preferences through AddPref, then opens Activity_User_Page with the
 * friend ids and finishes this activity. Failed authorization, cancellation and request errors
 * other than a JSON parse failure have empty handlers.
 */
package com.cydalix.vote;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.cydalix.BaseActivity;
import com.cydalix.R;
import com.cydalix.Utils;
import com.cydalix.facebook.android.AsyncFacebookRunner;
import com.cydalix.facebook.android.DialogError;
import com.cydalix.facebook.android.Facebook;
import com.cydalix.facebook.android.FacebookError;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fb_login extends BaseActivity {

	/**
	 * The same instance is authorized in the click handler and asked for its token in onComplete.
	 */
	Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	Button btn_login;
	String accesstoken;
	ProgressDialog pro;
	/**
	 * Filled by fb.onComplete with one id per entry of the response's friends.data array, and
	 * passed on as the "friend_array" extra.
	 */
	ArrayList<String> friend_id = new ArrayList<String>();

	String user_first_name, user_name, user_last_name, user_id, user_image,
			user_email;
	AddPref ap = new AddPref();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The login layout goes into llInflate, a container inherited from BaseActivity, instead
		// of replacing the content view.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View customView = inflater.inflate(R.layout.vote_login, null);
		llInflate.addView(customView);

		setButtonImages(R.id.btnVoteForBaseLayout);

		// Facebook connect for profile information and logging in
		btn_login = (Button) findViewById(R.id.button1);
		btn_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (Utils.isOnline(Fb_login.this)) {

					AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(
							facebook);
					String[] permissions = { "user_about_me", "email",
							"friends_about_me", "offline_access",
							"publish_stream", "user_photos",
							"publish_checkins", "photo_upload" };
					facebook.authorize(Fb_login.this, permissions,
							new Facebook.DialogListener() {
								@Override
								public void onFacebookError(FacebookError e) {

								}

								@Override
								public void onError(DialogError e) {

								}

								@Override
								public void onComplete(Bundle values) {
									accesstoken = facebook.getAccessToken();

									// to get profile information from facebook
									Bundle param = new Bundle();
									// Every key parsed in fb.onComplete must be requested here.
									// getString throws JSONException for an absent key; only email
									// may be absent.
									param.putString("fields",
											"id,name,email,first_name,last_name,picture,friends");
									// Asynchronous: the profile response arrives later in a new fb
									// listener, not in this callback.
									mAsyncRunner.request("me", param, new fb());

								}

								@Override
								public void onCancel() {

								}
							});
				} else {
					Utils.showNetworkAlert(Fb_login.this);
				}
			}

		});

	}

	// fetching facebook profile information
	public class fb implements AsyncFacebookRunner.RequestListener {

		/**
		 * An email the user didn't grant is saved as empty. Any other absent key is a JSONException:
		 * then nothing is saved, the next activity isn't started and the user is told.
		 */
		@Override
		public void onComplete(String response, Object state) {

			// Every required read shares one try, so one missing key aborts the parse before any
			// preference is written.
			try {
				JSONObject jo_fb_response = new JSONObject(response);
				Log.e("", "" + jo_fb_response);
				user_name = jo_fb_response.getString("name");
				user_last_name = jo_fb_response.getString("last_name");
				user_first_name = jo_fb_response.getString("first_name");

				user_email = jo_fb_response.optString("email");
				user_id = jo_fb_response.getString("id");

				// For example a friends value of {"data":[{"id":"11"},{"id":"22"}]} adds "11" then
				// "22" to friend_id, in that order.
				JSONObject jo_friend_data = (JSONObject) jo_fb_response.get("friends");
				JSONArray jr_friend_data = (JSONArray) jo_friend_data.get("data");
				JSONObject jo_inner_friend_data = new JSONObject();

				for (int i = 0; i < jr_friend_data.length(); i++) {
					jo_inner_friend_data = (JSONObject) jr_friend_data.get(i);
					friend_id.add(jo_inner_friend_data.getString("id"));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// Drops ids added before the failing key so that a later attempt starts from an
				// empty list.
				friend_id.clear();
				// The toast is posted through runOnUiThread because this callback may not run on
				// the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(Fb_login.this, "Your Facebook profile could not be read. Please try again.",
								Toast.LENGTH_LONG).show();
					}
				});
				return;
			}

			// Each value is stored under its own key in "User_Data"; Invitefriends reads
			// "accesstoken" back from there.
			ap.add_to_pref(Fb_login.this, "User_Data", "user_name", user_name);
			ap.add_to_pref(Fb_login.this, "User_Data", "user_first_name",
					user_first_name);
			ap.add_to_pref(Fb_login.this, "User_Data", "user_last_name",
					user_last_name);
			ap.add_to_pref(Fb_login.this, "User_Data", "user_id", user_id);
			ap.add_to_pref(Fb_login.this, "User_Data", "user_email", user_email);
			ap.add_to_pref(Fb_login.this, "User_Data", "accesstoken",
					accesstoken);

			Intent i = new Intent(getApplicationContext(),
					Activity_User_Page.class);
			i.putExtra("friend_array", friend_id);
			startActivity(i);
			Fb_login.this.finish();
		}

		/**
		 * The remaining failure callbacks are empty, so these errors leave the login screen
		 * unchanged and show no message.
		 */
		@Override
		public void onIOException(IOException e, Object state) {

		}

		@Override
		public void onFileNotFoundException(FileNotFoundException e,
				Object state) {

		}

		@Override
		public void onMalformedURLException(MalformedURLException e,
				Object state) {

		}

		@Override
		public void onFacebookError(FacebookError e, Object state) {

		}
	}
}
