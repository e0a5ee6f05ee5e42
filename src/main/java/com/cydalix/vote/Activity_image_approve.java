/*
 * Downloads the image at the "user_image" url passed in and lets the user approve or cancel it.
 * The choice goes back to Activity_User_Page through its static approve field, written before
 * finish(), so that activity's onActivityResult reads the new value.
 */
package com.cydalix.vote;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cydalix.R;
import com.cydalix.Utils;

import java.io.IOException;

public class Activity_image_approve extends Activity {

	Button btn_approve,btn_cancel;
	ImageView img_approve;
	String user_image;
	Drawable d_img;
	ProgressDialog pro;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_approve_image);
		
		btn_approve=(Button)findViewById(R.id.btn_img_approve);
		btn_cancel=(Button)findViewById(R.id.btn_img_cancel);
		img_approve=(ImageView)findViewById(R.id.img_regen);
		
		user_image=getIntent().getExtras().getString("user_image");
		
	if(Utils.isOnline(this)){
		
		btn_approve.setVisibility(View.VISIBLE);
		btn_cancel.setVisibility(View.VISIBLE);
		img_approve.setVisibility(View.VISIBLE);
		
		new AsyncTask<Void, Void, Void>() {
								
			@Override
			protected void onPreExecute() {
				pro=ProgressDialog.show(Activity_image_approve.this, "", "Loading..");
			}
						
			@Override
			protected Void doInBackground(Void... params) {
				try {

					// Reuses the user page's blocking downloader on this background thread; an
					// IOException leaves d_img null.
					d_img=Activity_User_Page.drawableFromUrl(user_image);
					
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
	
			@Override
			protected void onPostExecute(Void result) {
				
				pro.cancel();
				img_approve.setImageDrawable(d_img);
				// An image that could not be loaded can't be approved.
				if(d_img==null){
					btn_approve.setVisibility(View.GONE);
				}
			}
		}.execute();
	
	}
	else{
		
		// When offline, both buttons are hidden, so the screen can only be left with back, which
		// leaves approve as the caller set it.
		btn_approve.setVisibility(View.GONE);
		btn_cancel.setVisibility(View.GONE);
		img_approve.setVisibility(View.GONE);
		
		Utils.showNetworkAlert(this);
	}
		
		btn_approve.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Set before finish() so the flag is in place when the caller's onActivityResult
				// runs.
				Activity_User_Page.approve=true;
				finish();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling records the refusal in the flag and sets no result code.
				Activity_User_Page.approve=false;
				finish();
			}
		});
	}

}
