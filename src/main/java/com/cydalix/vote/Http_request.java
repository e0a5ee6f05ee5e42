/*
 * Blocking HTTP helpers that call Facebook endpoints and one form endpoint and return the parsed
 * JSON body. Each method builds a new DefaultHttpClient, runs one GET or POST through a
 * BasicResponseHandler that yields the body as a string, and parses it into the field it returns.
 * Any exception is printed and swallowed, so the caller gets whatever that field last held, which
 * is null before any successful call. Because the calls block, callers such as Invitefriends run
 * them from a background task.
 */
package com.cydalix.vote;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Http_request {
	/**
	 * Each field caches the last parsed body of its methods and is what they return after a
	 * failure; facebook_wallpost is written by both generate_image and wallpost.
	 */
	JSONObject jsonResponse;
	JSONObject facebook_wallpost;
	JSONArray jr_res_get_app_user;

	public Http_request() {
		super();
	}

	/**
	 * Expects the body to be a bare JSON array of app-user ids, which Invitefriends reads with
	 * getString; a body that isn't an array throws inside the try and the previous array is
	 * returned.
	 */
	public JSONArray Get_appuser(String AccessToken) {
		try {

			DefaultHttpClient httpClient = new DefaultHttpClient();
			// BasicResponseHandler throws for a status of 300 or above, so such a response lands
			// in the catch instead of being parsed.
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			HttpGet getmethod = new HttpGet(
					"https://api.facebook.com/method/friends.getAppUsers?access_token="
							+ AccessToken + "&format=json");
			String response = httpClient.execute(getmethod,
					responseHandler);
			jr_res_get_app_user = new JSONArray(response);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return jr_res_get_app_user;
	}

	public JSONObject Get_friends(String AccessToken) {

		try {

			DefaultHttpClient httpClient = new DefaultHttpClient();
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			HttpGet getmethod = new HttpGet(
					"https://graph.facebook.com/me/friends?access_token="
							+ AccessToken + "&fields=id");
			String response = httpClient.execute(getmethod,
					responseHandler);
			jsonResponse = new JSONObject(response);
			Log.e("","Friends--->>"+ jsonResponse);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return jsonResponse;
	}

	/**
	 * Sends align and facebook_id as a URL-encoded form body; the reply must be a JSON object or
	 * the previous facebook_wallpost is returned.
	 */
	public JSONObject generate_image(String F_Id, String align) {

		try {

			DefaultHttpClient httpClient = new DefaultHttpClient();
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			HttpPost postmethod = new HttpPost(
					"http://www.vote-support.example/facebook/vote/script/generateimage.php?");

			// Posting to user site

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("align", align));
			nameValuePairs.add(new BasicNameValuePair("facebook_id", F_Id));
			postmethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			String response = httpClient.execute(postmethod,
					responseHandler);
			facebook_wallpost = new JSONObject(response);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return facebook_wallpost;

	}

	/**
	 * The image is sent as a url parameter, not uploaded as bytes, so it must be reachable at that
	 * address; a fixed caption goes with it as name.
	 */
	public JSONObject wallpost(String F_Id, String access_token, String image) {
		try {

			DefaultHttpClient httpClient = new DefaultHttpClient();
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			HttpPost postmethod = new HttpPost(
					"https://graph.facebook.com/me/photos?");

			// Posting to user site

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("access_token",
					access_token));
			nameValuePairs.add(new BasicNameValuePair("url", image));
			nameValuePairs
					.add(new BasicNameValuePair(
							"name",
							"I am supporting Narendra Modi. Are you?  Please go to : https://play.google.com/store/apps/details?id=com.cydalix"));
			postmethod.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			String response = httpClient.execute(postmethod,
					responseHandler);
			facebook_wallpost = new JSONObject(response);
			Log.e("facebook_wallpost", "" + facebook_wallpost);

		} catch (Exception e) {
			e.printStackTrace();

		}
		return facebook_wallpost;

	}

}
