/*
 * Greets the user, loads their profile picture, and walks them through making and posting a
 * campaign image. The generate button opens a list of corner positions; the choice sets align, and
 * a background task asks the server for an image at that corner. On success,
 * Activity_image_approve is started for a result. onActivityResult then reads the static approve
 * flag that screen writes: on approval the image is shown, and the voting button posts it to the
 * wall before moving to Activity_Share with the same friend ids.
 */
package com.cydalix.vote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cydalix.R;
import com.cydalix.Utils;
import com.cydalix.facebook.android.Facebook;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_User_Page extends Activity {

	String user_first_name, user_id, accesstoken,user_name,user_email;
	TextView txt_user_name, txt_show_support;
	Button btn_generate_image,btn_imvotting;
	ImageView img,img_user;
	Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	JSONObject jo_img_url;

	/**
	 * Corner name sent with the image request. open_dialog overwrites it for list indexes 0 to 3;
	 * any other index keeps the earlier value.
	 */
	String align = "right_bottom";
	/**
	 * Url returned by the server for the latest generated image; the voting button posts it.
	 */
	String image_url;
	/**
	 * Holds the profile picture after the first load, then the generated image, which
	 * onActivityResult shows once it is approved.
	 */
	Drawable d_img;
	
	ProgressDialog pro;
	ProgressDialog dialog;
	ArrayList<String> friend_id=new ArrayList<String>();
	AddPref ap=new AddPref();
	// Cleared when the approve screen opens, set by Activity_image_approve when the user accepts the
	// generated image
	public static Boolean approve=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_user_page);
		
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_show_support = (TextView) findViewById(R.id.txt_show_support);
		img_user = (ImageView) findViewById(R.id.img_user);
		img = (ImageView) findViewById(R.id.img_generate);
		btn_imvotting=(Button)findViewById(R.id.btn_im_voting);
		btn_generate_image = (Button) findViewById(R.id.btn_generate_image);

		// The voting button stays hidden until an image is approved.
		btn_imvotting.setVisibility(View.GONE);
		
		Bundle bundle=getIntent().getExtras();
		friend_id=bundle.getStringArrayList("friend_array");
		user_first_name = ap.get_pref(this, "User_Data", "user_first_name");
		user_id = ap.get_pref(this, "User_Data", "user_id");
		accesstoken = ap.get_pref(this, "User_Data", "accesstoken");
		user_name=ap.get_pref(this, "User_Data", "user_name");
		user_email=ap.get_pref(this, "User_Data", "user_email");

		txt_user_name.setText("Hi, " + user_first_name);
		
		// When offline, the network alert is shown and the image controls are hidden; the button
		// listeners below are still attached.
		if(Utils.isOnline(this)){
			
			btn_generate_image.setVisibility(View.VISIBLE);
			img.setVisibility(View.VISIBLE);
			img_user.setVisibility(View.VISIBLE);
			
			new AsyncTask<Void, Void, Void>() {
				
				@Override
				protected void onPreExecute() {
					pro=ProgressDialog.show(Activity_User_Page.this, "", "Loading..");
				}
				
				@Override
				protected Void doInBackground(Void... params) {
					try {
						// On an IOException d_img stays null, so the profile view is given no
						// image.
						d_img = drawableFromUrl("https://graph.facebook.com/" + user_id + "/picture?type=large");
						
					} catch (IOException e) {
						e.printStackTrace();
					}
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					pro.cancel();

					img_user.setImageDrawable(d_img);
					
				}
			}.execute();
		}
		
		else{
			
			Utils.showNetworkAlert(this);
			btn_generate_image.setVisibility(View.GONE);
			btn_imvotting.setVisibility(View.GONE);
			img.setVisibility(View.GONE);
			img_user.setVisibility(View.GONE);
		}
		
		btn_generate_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				if(Utils.isOnline(Activity_User_Page.this)){
					open_dialog();
				}
				else{
					
					Utils.showNetworkAlert(Activity_User_Page.this);
					
				}

			}
		});

		btn_imvotting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if(Utils.isOnline(Activity_User_Page.this)){
								
				// Posts image_url, the approved image, then opens sharing. The next screen opens
				// whatever wallpost does, since its result is not read.
				new AsyncTask<Void, Void, Void>() {
										
					@Override
					protected void onPreExecute() {
						pro=ProgressDialog.show(Activity_User_Page.this, "", "Loading..");
					}
				
					@Override
					protected Void doInBackground(Void... params) {
						Http_request wall_post=new Http_request();
						wall_post.wallpost(user_id, accesstoken, image_url);
						return null;
					}
				
					@Override
					protected void onPostExecute(Void result) {
						pro.cancel();
						
						Intent i=new Intent(Activity_User_Page.this, Activity_Share.class);
						i.putExtra("friend_array", friend_id);
						startActivity(i);
						finish();
					}
				}.execute();
				}
				else{
					
					Utils.showNetworkAlert(Activity_User_Page.this);
					
				}
				
				
			}
		});

	}
	
	/**
	 * Blocking download and decode, so it must be called off the UI thread, as the async tasks
	 * here do. A connection or read failure throws IOException and returns nothing.
	 */
	public static Drawable drawableFromUrl(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.connect();
		InputStream input = connection.getInputStream();

		Bitmap bitmap = BitmapFactory.decodeStream(input);
		input.close();
		connection.disconnect();
		return new BitmapDrawable(bitmap);

	}

	@Override
	public void onBackPressed() {
		try {
			ap.clear_pref(this, "User_Data");
			facebook.logout(Activity_User_Page.this);
			
			finish();
		
		} catch (java.net.MalformedURLException e) {
			e.printStackTrace();
		} catch (java.io.IOException e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}

	public void open_dialog() {

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.head_select_position)
				.setItems(R.array.position,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The 'which' argument contains the index
								// position
								// of the selected item
								if (which == 0) {
									align = "lefttop";
								} else if (which == 1) {
									align = "leftbottom";

								} else if (which == 2) {
									align = "righttop";

								} else if (which == 3) {
									align = "rightbottom";
								}
								
								new AsyncTask<Void, Void, Void>() {
									
									@Override
									protected void onPreExecute() {
										pro=ProgressDialog.show(Activity_User_Page.this, "", "Loading..");
									}
									@Override
									protected Void doInBackground(Void... params) {
										Http_request image_request=new Http_request();
										// Cleared first, so a failed request leaves no image from an
										// earlier round.
										image_url=null;
										d_img=null;
										jo_img_url=image_request.generate_image(user_id, align);
										
										try {
											// The reply's "return" field holds the image url. If
											// that read throws, image_url stays null and a toast
											// is shown. If only the download fails, image_url is
											// set but d_img stays null.
											image_url=jo_img_url.getString("return");
											d_img=drawableFromUrl(image_url);
											
										} catch (Exception e) {
											e.printStackTrace();
										}
										return null;
									}
									@Override
									protected void onPostExecute(Void result) {
										pro.cancel();
										if(image_url==null){
											Toast.makeText(Activity_User_Page.this, "The image could not be created. Please try again.", Toast.LENGTH_LONG).show();
											return;
										}
										// Only an approval of this image counts.
										Activity_User_Page.approve=false;
										Intent approve=new Intent(Activity_User_Page.this, Activity_image_approve.class);
										approve.putExtra("user_image", image_url);
										// Request code 0 is never checked; onActivityResult
										// decides by the static flag alone.
										startActivityForResult(approve, 0);
									}
								}.execute();
							}
						});
		builder.show();
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		// approve is static and is written by the approve screen before it finishes. Because it
		// was cleared before that screen started, leaving it with back also counts as a refusal.
		if(approve){
			img.setImageDrawable(d_img);
			btn_imvotting.setVisibility(View.VISIBLE);
			btn_generate_image.setVisibility(View.GONE);
			txt_show_support.setText(getResources().getString(R.string.user_page_msg_2));
			
		}
		else{
			// On refusal the generate button stays visible under a new label, so another corner
			// can be tried.
			btn_generate_image.setText("Regenerate image");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the decoded bitmap, or null on an IOException, which is printed rather than thrown.
	 */
	public static Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        connection.disconnect();
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;
	    }
	}
}
