/*
 * Shows a grid of pictures of the user's Facebook friends who use the app and lets the user send
 * app requests. onCreate reads the saved access token from the "User_Data" preferences and the
 * friend ids from the "friend_array" extra, then an AsyncTask fetches app-user ids through
 * Http_request.Get_appuser off the UI thread. Its onPostExecute shows the count, compares the two
 * id lists into friends_id_new and the comma-joined frnd string, and attaches an AppsAdapter over
 * the picture URLs. The invite button opens the apprequests dialog, whose outcome
 * AppRequestsListener reports in a toast.
 */
package com.cydalix.vote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalix.ImageLoader;
import com.cydalix.R;
import com.cydalix.facebook.android.AsyncFacebookRunner;
import com.cydalix.facebook.android.Facebook;
import com.cydalix.facebook.android.FacebookError;

import java.util.ArrayList;

import org.json.JSONArray;

import twitter4j.internal.org.json.JSONObject;

//Invite Facebook friends using app here
public class Invitefriends extends Activity {

	Button btn_invite_friend;
	GridView grid;
	/**
	 * Built in doInBackground in step with friends_using_app, so entry i is the large-picture URL
	 * of app user i; it is the only list the grid reads.
	 */
	ArrayList<String> friends_img = new ArrayList<String>();
	ArrayList<String> friends_using_app = new ArrayList<String>();
	ArrayList<String> friends_id = new ArrayList<String>();
	ArrayList<String> friends_id_new = new ArrayList<String>();
	Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	ProgressDialog pro;
	JSONArray jr_friends;
	String accestoken;
	TextView txt_number_of_friends;
	JSONObject jo_all_friends;
	String frnd = "";
	AddPref ap = new AddPref();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitefriends);

		new AsyncFacebookRunner(facebook);
		grid = (GridView) findViewById(R.id.grid_friend_pic);
		txt_number_of_friends = (TextView) findViewById(R.id.txt_no_of_friends);
		btn_invite_friend = (Button) findViewById(R.id.btn_invite_friends);
		accestoken = ap.get_pref(this, "User_Data", "accesstoken");
		// The activity must be started with extras holding a friend_array string list; getExtras
		// returns null otherwise and this line throws.
		friends_id = getIntent().getExtras().getStringArrayList("friend_array");
		Log.e("Friend list size", "" + friends_id.size());

		// Match FB friends with App friends
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				pro = ProgressDialog.show(Invitefriends.this, "", "Loading");
			}

			@Override
			protected Void doInBackground(Void... params) {

				Http_request get_friends = new Http_request();

				// Written here on the background thread and read in onPostExecute, which runs only
				// after doInBackground returns.
				jr_friends = get_friends.Get_appuser(accestoken);

				// If Get_appuser returned null, length() throws and the catch leaves both lists
				// empty; a failure partway keeps the entries already added.
				try {
					for (int i = 0; i < jr_friends.length(); i++) {
						friends_using_app.add(jr_friends.getString(i));

						friends_img.add("http://graph.facebook.com/"
								+ jr_friends.get(i) + "/picture?type=large");

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				pro.cancel();
				// Wording follows the count: 3 ids give "3 friends supporting this", 1 gives "1
				// friend supporting this"; with null or zero the text stays as laid out.
				if (jr_friends != null && jr_friends.length() > 1) {
					txt_number_of_friends.setText(jr_friends.length()
							+ " friends supporting this");
				} else if (jr_friends != null && jr_friends.length() > 0) {
					txt_number_of_friends.setText(jr_friends.length()
							+ " friend supporting this");
				}

				// A friend id is kept when it doesn't end with the app user's id; e.g. friends_id
				// ["11","22"] with app user "22" keeps only "11", so frnd becomes "11".
				for (int i = 0; i < friends_id.size(); i++) {
					for (int j = 0; j < friends_using_app.size(); j++) {
						if (!friends_id.get(i).endsWith(friends_using_app.get(j))) {
							friends_id_new.add(friends_id.get(i));
							if (frnd.equalsIgnoreCase("")) {

								frnd = friends_id.get(i);
							} else {
								frnd = frnd + "," + friends_id.get(i);
							}

						}
					}
				}

				// With no app users the loop above adds nothing, so every friend id is joined
				// instead, e.g. ["11","22"] gives "11,22".
				if (friends_using_app.size() == 0) {
					for (int i = 0; i < friends_id.size(); i++) {
						if (frnd.equalsIgnoreCase("")) {

							frnd = friends_id.get(i);
						} else {
							frnd = frnd + "," + friends_id.get(i);
						}
					}
				}

				// Attached only after friends_img is complete, so getCount sees the final picture
				// count.
				grid.setAdapter(new AppsAdapter());
			}

		}.execute();

		btn_invite_friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle params = new Bundle();
				params.putString("message", "test");
				facebook.dialog(Invitefriends.this, "apprequests", params,
						new AppRequestsListener());

			}
		});
	}

	/**
	 * Reports each dialog outcome as a short toast; onComplete doesn't inspect the returned
	 * values.
	 */
	public class AppRequestsListener extends BaseDialogListener {

		public void onComplete(Bundle values) {
			Toast toast = Toast.makeText(getApplicationContext(),
					"App request sent", Toast.LENGTH_SHORT);
			toast.show();
		}

		@Override
		public void onFacebookError(FacebookError e) {
			Toast.makeText(getApplicationContext(),
					"Facebook Error: " + e.getMessage(), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onCancel() {
			Toast toast = Toast.makeText(getApplicationContext(),
					"App request cancelled", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public class AppsAdapter extends BaseAdapter {
		private ImageLoader imageLoader = new ImageLoader(Invitefriends.this, null);

		public final int getCount() {
			// Backed by friends_img, so the grid shows the pictures of friends who use the app.
			return friends_img.size();
		}

		public final Object getItem(int position) {
			return friends_img.get(position);
		}

		public final long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView,
				ViewGroup parent) {
			ImageView i;
			if (convertView == null) {
				i = new ImageView(Invitefriends.this);
				i.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// Cells are 50 by 50 pixels, not dp, and a new ImageView is made only when no
				// recycled view is passed in.
				i.setLayoutParams(new AbsListView.LayoutParams(50, 50));
			} else {
				i = (ImageView) convertView;
			}
			// The picture is downloaded off the UI thread. The cell shows a placeholder until then,
			// and a recycled cell takes only the picture of its own url.
			i.setTag(friends_img.get(position));
			imageLoader.DisplayImage(friends_img.get(position), Invitefriends.this, i);
			return i;
		}
	}


	/**
	 * A null userID targets "me"; the first request's result is discarded, then a feed item with a
	 * fixed name is posted, and a blank or "false" reply is only logged.
	 */
	protected void postOfferToWall(String userID) {
		try {
			facebook.request(userID == null ? "me" : userID);
			Bundle params = new Bundle();
			params.putString("name", "Testing");
			String result = facebook.request((userID == null ? "me" : userID)
					+ "/feed", params, "POST");
			Log.d("Tests", result);
			if (result == null || result.equals("") || result.equals("false")) {
				Log.v("Error", "Blank response");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
