/*
 * Reads device and package facts for the pay code: manifest meta-data, the version name, the
 * active network kind and the SIM operator. Nothing is cached; each call asks the package manager
 * or a system service again, and a failed package lookup gives null.
 */
package com.mitanix.tools.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.Arrays;

public class XAndroidUtils {

	/**
	 * The application meta-data value name as text, or null when it is absent.
	 */
	public static String getMetaDataValue(Context context, String name) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// metaData is null when the application declares no meta-data at all.
			Object value = meta == null ? null : meta.get(name);
			// String.valueOf turns a value Android stored as a number, such as 18080, into
			// "18080".
			return value == null ? null : String.valueOf(value);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 0 no network, 1 wifi, 2, 3 and 4 for 2G, 3G and 4G mobile.
	 */
	public static int getNetType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network, or one not yet connected, gives 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than wifi falls through to the mobile subtype checks.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		int subtype = info.getSubtype();
		if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
			return 4;
		}
		// Only the five listed subtypes give 2, so every other one, UMTS as well as an unknown
		// subtype, gives 3.
		return Arrays.asList(TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE,
				TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT,
				TelephonyManager.NETWORK_TYPE_IDEN).contains(subtype) ? 2 : 3;
	}

	/**
	 * The SIM's operator by its code: 0 none or unknown, 1 China Mobile, 2 China Unicom,
	 * 3 China Telecom.
	 */
	public static int getMNO(Context context) {
		String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
		// Each string lists one operator's codes, separated by spaces; its index plus one is the
		// result.
		String[] codes = { "46000 46002 46004 46007 46008", "46001 46006 46009", "46003 46005 46011" };
		// A null operator, or one not exactly 5 characters long, skips the loop and gives 0.
		// "46001" is found in codes[1], giving 2.
		for (int i = 0; operator != null && operator.length() == 5 && i < codes.length; i++) {
			if (codes[i].contains(operator)) {
				return i + 1;
			}
		}
		return 0;
	}
}
