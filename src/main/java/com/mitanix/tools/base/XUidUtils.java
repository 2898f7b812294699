/*
 * Keeps one instance per process, holding the application context so the static field never pins
 * an Activity. The id is stored under key uid in the preferences file xl_uid.
 */
package com.mitanix.tools.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

// This install's user id: 8 characters, made once and kept in the app's preferences.
public class XUidUtils {

	private static XUidUtils instance;
	private SharedPreferences prefs;

	private XUidUtils(Context context) {
		prefs = context.getSharedPreferences("xl_uid", Context.MODE_PRIVATE);
	}

	public static synchronized XUidUtils getInstance(Context context) {
		if (instance == null) {
			instance = new XUidUtils(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Synchronized so two threads can't each make and store a different id.
	 */
	public synchronized String getUid() {
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			// The first 8 characters of a random UUID's text are its first 8 hex digits.
			uid = UUID.randomUUID().toString().substring(0, 8);
			// apply writes to disk in the background, but the preferences in memory hold the id at
			// once, so the next call returns the same one.
			prefs.edit().putString("uid", uid).apply();
		}
		return uid;
	}
}
