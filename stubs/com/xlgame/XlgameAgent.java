// Stand-in for the xlgame billing agent, which can't be had here: it logs each call under the
// tag "XlgameAgent", declines every billing and picks the first point of a list.
package com.xlgame;

import android.util.Log;

public class XlgameAgent {

	// whether xlgameAgentStar accepts: never, but where a test sets it
	public static boolean accept = false;

	public static boolean xlgameAgentStar(String channel, String pointid, int type, String money,
			String version, String curSumAndCount) {
		Log.i("XlgameAgent", "xlgameAgentStar " + channel + " " + pointid);
		return accept;
	}

	public static void xlgameAgentStar2(String channel, String pointid, String version) {
		Log.i("XlgameAgent", "xlgameAgentStar2 " + channel + " " + pointid);
	}

	public static void xlgameAgentEn() {
		Log.i("XlgameAgent", "xlgameAgentEn");
	}

	public static String xlgameAgentGetPoint(String points) {
		if (points == null) {
			return null;
		}
		String point = points.split(",")[0].trim();
		return point.isEmpty() ? "-1" : point;
	}
}
