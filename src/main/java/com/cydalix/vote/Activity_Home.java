/*
 * Shows the signed-in user's first name, last name and email, read from the "User_Data"
 * preferences. The join button passes the friend id list this screen was started with on to
 * Activity_User_Page, then closes this screen.
 */
package com.cydalix.vote;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydalix.R;

import java.util.ArrayList;

public class Activity_Home extends Activity{

	Button btn_join;
	TextView txt_user_first_name, txt_user_last_name, txt_user_email;
	String user_first_name,user_email,user_last_name;
	
	/**
	 * Friend ids received in the "friend_array" extra; they are carried unchanged to the next
	 * screen.
	 */
	ArrayList<String> friend_id=new ArrayList<String>();
	AddPref ap=new AddPref();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vote_home);
		
		// The starting intent must carry extras, because getExtras() returns null when it has
		// none.
		Bundle bundle=getIntent().getExtras();
		friend_id=bundle.getStringArrayList("friend_array");
		
		// AddPref returns a default empty value for a missing key, so an empty store shows blank
		// fields rather than failing.
		user_first_name=ap.get_pref(this, "User_Data", "user_first_name");
		user_last_name=ap.get_pref(this, "User_Data", "user_last_name");
		user_email=ap.get_pref(this, "User_Data", "user_email");
		
		txt_user_email=(TextView)findViewById(R.id.txt_email);
		txt_user_first_name=(TextView)findViewById(R.id.txt_first_name);
		txt_user_last_name=(TextView)findViewById(R.id.txt_last_name);
		
		btn_join=(Button)findViewById(R.id.btn_join);
		
		txt_user_email.setText(user_email);
		txt_user_first_name.setText(user_first_name);
		txt_user_last_name.setText(user_last_name);
		
		btn_join.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(Activity_Home.this, Activity_User_Page.class);
				i.putExtra("friend_array", friend_id);
				startActivity(i);
				// finish() removes this screen from the back stack, so pressing back on the user
				// page does not return here.
				finish();
				
			}
		});
	}

}
