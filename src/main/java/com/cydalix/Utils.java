/*
 * Checks for a connected network and shows the alert used when there is none.
 */
package com.cydalix;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	public static boolean isOnline(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives a null info, which counts as offline.
		return info != null && info.isConnected();
	}

	public static void showNetworkAlert(Context context) {
		// The OK button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle("Network")
				.setMessage("No network connection. Please connect to the internet and try again.")
				.setPositiveButton("OK", null).show();
	}
}
