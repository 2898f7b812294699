/*
 * Loads the properties once, on the first getInstance, and answers every lookup from memory; later
 * getInstance calls ignore their context.
 */
package com.mitanix.tools.data;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

/**
 * The cp param's codes from assets/xl_args.properties, as channel.<id>, version.<name>,
 * position.<position> and level.<level>; a missing key gives "00".
 */
public class XArgsUtils {

	private static XArgsUtils instance;
	private Properties codes = new Properties();

	private XArgsUtils(Context context) {
		try (InputStream in = context.getAssets().open("xl_args.properties")) {
			codes.load(in);
		} catch (Exception e) {
			// A missing or unreadable file leaves codes empty, so every getter answers "00".
			Log.e("xlcw", "xl_args.properties: " + e);
		}
	}

	public static synchronized XArgsUtils getInstance(Context context) {
		if (instance == null) {
			instance = new XArgsUtils(context);
		}
		return instance;
	}

	public String getChannelCode(String channelId) {
		// The key is the prefix plus the argument as given: "c1" reads channel.c1, and null reads
		// channel.null.
		return codes.getProperty("channel." + channelId, "00");
	}

	public String getVersionCode(String version) {
		return codes.getProperty("version." + version, "00");
	}

	public String getPointLocationCode(String position) {
		return codes.getProperty("position." + position, "00");
	}

	public String getLevelCode(String level) {
		return codes.getProperty("level." + level, "00");
	}
}
