/*
 * A background task loads the ids of the user's friends who already use the app, and the screen
 * shows their profile pictures in a grid with a count. The share button sends Facebook app
 * requests. doInBackground fills friends_using_app and friends_img; onPostExecute then reads them
 * on the UI thread to set the count text, build the frnd string from the passed-in friend ids, and
 * attach the adapter, which reads friends_img directly. Pressing back clears the stored user data
 * and logs out of Facebook.
 */
package com.cydalix.vote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalix.ImageLoader;
import com.cydalix.R;
import com.cydalix.Utils;
import com.cydalix.facebook.android.AsyncFacebookRunner;
import com.cydalix.facebook.android.DialogError;
import com.cydalix.facebook.android.Facebook;
import com.cydalix.facebook.android.FacebookError;

import java.util.ArrayList;

import org.json.JSONArray;

import twitter4j.internal.org.json.JSONObject;

public class Activity_Share extends Activity{
	
	GridView grid;	
	
	TextView txt_number_of_friends;
	Button btn_share;
	
	/**
	 * Facebook access token saved under "accesstoken" in "User_Data"; it is sent to the server to
	 * look up which friends use the app.
	 */
	String accestoken;
	
	JSONObject jo_all_friends;
	Facebook facebook=new Facebook("YOUR_FACEBOOK_APP_ID");
	ProgressDialog pro;
	JSONArray jr_friends;
	
	
	/**
	 * One picture url per app-using friend, in the same order as friends_using_app; this list
	 * backs the grid adapter.
	 */
	ArrayList<String> friends_img=new ArrayList<String>();
	ArrayList<String> friends_using_app=new ArrayList<String>();
	ArrayList<String> friends_id=new ArrayList<String>();
	ArrayList<String> friends_id_new=new ArrayList<String>();
		
	/**
	 * Comma-joined ids built in onPostExecute; it starts empty so that the first id is written
	 * without a leading comma.
	 */
	String frnd="";

	AddPref ap=new AddPref();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_share);
		
		AsyncFacebookRunner mAsyncRunner = new AsyncFacebookRunner(facebook);
		
		grid=(GridView)findViewById(R.id.grid_friend_pic);
		txt_number_of_friends=(TextView)findViewById(R.id.txt_no_of_friends);
		btn_share=(Button)findViewById(R.id.btn_share);
		
		accestoken=ap.get_pref(this, "User_Data", "accesstoken");
		
		Bundle bundle=getIntent().getExtras();
		
		friends_id=bundle.getStringArrayList("friend_array");
		
		if(Utils.isOnline(this)){
		
			new AsyncTask<Void, Void, Void>() {
							
				@Override
				protected void onPreExecute() {
					pro=ProgressDialog.show(Activity_Share.this, "", "Loading");	
				}
			
				@Override
				protected Void doInBackground(Void... params) {
					Http_request get_friends=new Http_request();
					jr_friends=get_friends.Get_appuser(accestoken);
					
					try {
						// Each array element is kept as an id and also turned into a large-picture
						// url. An exception stops the loop, so only the entries added before it
						// are kept.
						for (int i = 0; i < jr_friends.length(); i++) {
							friends_using_app.add(jr_friends.getString(i));
							friends_img.add("http://graph.facebook.com/"+jr_friends.get(i)+"/picture?type=large");
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					return null;
				}
			
				@Override
				protected void onPostExecute(Void result) {
					pro.cancel();
					// The count text is plural for more than one friend and singular for exactly
					// one, and the layout's text is left as is when the array is empty; for
					// example, length 3 gives "3 friends supporting this".
					if(jr_friends.length()>1)
						txt_number_of_friends.setText(jr_friends.length()+" friends supporting this");
					else if(jr_friends.length()>0)
						txt_number_of_friends.setText(jr_friends.length()+" friend supporting this");
					
					
					// Build the comma-separated list of friends to invite
					for (int i = 0; i < friends_id.size(); i++) {
						// For each passed-in id, every app user whose id is not a suffix of it
						// adds that id once. For example, ids [a,b] with app users [a,c] add a
						// (from c), then b (from a) and b (from c).
						for (int j = 0; j < friends_using_app.size(); j++) {
							
							if(!(friends_id.get(i).endsWith(friends_using_app.get(j)))){
								
								friends_id_new.add(friends_id.get(i));
									
								if (frnd.equalsIgnoreCase("")) {
																		
									frnd = friends_id.get(i);
									
								} else {
									
									frnd = frnd + "," + friends_id.get(i);
								}
							}
						}
					}
					// With no app-using friends the inner loop above never runs, so every
					// passed-in id is joined here instead.
					if(friends_using_app.size()==0){
						for (int i = 0; i < friends_id.size(); i++) {
							
							if(frnd.equalsIgnoreCase("")){
								frnd= friends_id.get(i);
							}
							else
								frnd=frnd+","+friends_id.get(i);
						}
						
					}
					
					// The adapter is attached only after the lists are filled, so getCount reads
					// their final size.
					grid.setAdapter(new AppsAdapter());
				}
			}.execute();
			
		}
		else
			Utils.showNetworkAlert(this);
		
		btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request dialog runs on the UI thread, and its listener methods are empty, so
				// its outcome is not acted on.
				Bundle parameters = new Bundle();
				parameters.putString("message", "support Arun Verma");
		        parameters.putString("description", "I support Arun Verma. Join me in supporting him & invite your friends too. Let's join hands for development!");
		        parameters.putString("picture","http://www.campaign-site.example/wp-content/uploads/2012/10/19thjune.png");
		        parameters.putString("link","https://play.google.com/store/apps/details?id=com.cydalix");
				
				facebook.dialog(Activity_Share.this, "apprequests", parameters, new Facebook.DialogListener() {
					
					@Override
					public void onFacebookError(FacebookError e) {
						
					}
					
					@Override
					public void onError(DialogError e) {
					}
					
					@Override
					public void onComplete(Bundle values) {
					}
					
					@Override
					public void onCancel() {
					}
				});				
			}
		});
		
	}
	
	
	@Override
	public void onBackPressed() {
		// All saved user data is cleared before logout, so the next start finds no stored token or
		// name.
		try {
			ap.clear_pref(this, "User_Data");
			facebook.logout(Activity_Share.this);
			
			finish();
		
		} catch (java.net.MalformedURLException e) {
			e.printStackTrace();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}
	
	public class AppsAdapter extends BaseAdapter {
		/**
		 * One loader per adapter, created with this activity as its context.
		 */
		private ImageLoader imageLoader = new ImageLoader(Activity_Share.this, null);

		@Override
		public View getView(int position, View convertView,
				ViewGroup parent) {
			
			ImageView i;
			// A recycled cell is reused as it is; a new cell gets a fixed 50x50 layout size and
			// centered scaling.
			if (convertView == null) {
				// if it's not recycled, initialize some attributes

				i = new ImageView(Activity_Share.this);
				
				i.setScaleType(ImageView.ScaleType.FIT_CENTER);

				i.setLayoutParams(new GridView.LayoutParams(50, 50));
			} else {
				i = (ImageView) convertView;
			}

			// The picture is downloaded off the UI thread. The cell shows a placeholder until then,
			// and a recycled cell takes only the picture of its own url.
			i.setTag(friends_img.get(position));
			imageLoader.DisplayImage(friends_img.get(position), Activity_Share.this, i);
			
			
			return i;

		}

		@Override
		public final int getCount() {
			return friends_img.size(); 
		}
		
		@Override
		public final Object getItem(int position) {
			return friends_img.get(position);
		}
		
		@Override
		public final long getItemId(int position) {
			// The position doubles as the item id, since the url list has no stable ids.
			return position;
		}
		
	}
}
