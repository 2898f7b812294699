/*
 * Helpers the pay channels share: reading an app-private file as text, fixing a cp param to a set
 * length, and the SIM operator code passed through from XAndroidUtils. readText also reads every
 * server answer for OtherUtils.request.
 */
package com.mitanix.base;

import android.content.Context;

import com.mitanix.tools.base.XAndroidUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class BaseUtils {

	/**
	 * The text of the app's private file name, or null when there is none.
	 */
	public static String getLocalData(Context context, String name) {
		try {
			return readText(context.openFileInput(name));
		} catch (Exception e) {
			// Any exception, not only a missing file, gives null; an empty file gives "" instead.
			return null;
		}
	}

	public static int getMNO(Context context) {
		return XAndroidUtils.getMNO(context);
	}

	/**
	 * The cp param: arg cut to length characters, or padded with '0' up to it.
	 */
	public static String setArg(String arg, int length) {
		StringBuilder sb = new StringBuilder(arg);
		while (sb.length() < length) {
			sb.append('0');
		}
		// For example, setArg("12", 4) gives "1200" and setArg("12345", 3) gives "123". A length
		// of 0 gives "", a negative one makes substring throw, and a null arg throws in the
		// StringBuilder constructor.
		return sb.substring(0, length);
	}

	static String readText(InputStream in) throws IOException {
		// The delimiter \A matches only at the start of input, so next() returns the whole stream
		// as one token; an empty stream has no token, hence "". Closing the Scanner closes the
		// stream too.
		try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return scanner.hasNext() ? scanner.next() : "";
		}
	}
}
