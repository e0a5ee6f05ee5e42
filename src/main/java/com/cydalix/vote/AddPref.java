/*
 * Thin wrapper over private SharedPreferences files that stores, reads and clears string entries
 * by file name and key, committing each write synchronously.
 */
package com.cydalix.vote;

import android.content.Context;
import android.content.SharedPreferences;

public class AddPref {

	SharedPreferences pref;
	SharedPreferences.Editor edit;

	String str_return;

	public void add_to_pref(Context ctx, String pref_name, String string_name,
			String string_name_value) {

		pref = ctx.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
		edit = pref.edit();
		edit.putString(string_name, string_name_value);
		edit.commit();
	}

	public String get_pref(Context ctx, String pref_name, String string_name) {
		pref = ctx.getSharedPreferences(pref_name, Context.MODE_PRIVATE);

		// A missing key reads as an empty string, never null.
		str_return = pref.getString(string_name, "");
		return str_return;
	}
	
	/**
	 * Removes every entry in the named file, not just one key.
	 */
	public void clear_pref(Context ctx, String pref_name){
		pref = ctx.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
		edit=pref.edit();
		edit.clear();
		edit.commit();

	}
	
}
