// Stand-in for Baidu's single-player game SDK, which can't be had here: it shows nothing, logs
// each call under the tag "DKPlatform" and answers each callback later on the main looper.
package com.duoku.platform.single;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

public class DKPlatform {

	// the pay center's answer: 3012, cancelled; only tests set another
	public static int payStatusCode = 3012;

	private static final DKPlatform INSTANCE = new DKPlatform();

	public static DKPlatform getInstance() {
		return INSTANCE;
	}

	private void answer(String call, IDKSDKCallBack callBack, String json) {
		Log.i("DKPlatform", call);
		new Handler(Looper.getMainLooper()).post(() -> callBack.onResponse(json));
	}

	public void init(Activity activity, boolean isLandScape, DKPlatformSettings.SdkMode mode, Object a, Object b,
			Object c, IDKSDKCallBack callBack) {
		answer("init", callBack, "{\"function_code\":5001}");
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callBack) {
		answer("bdgameInit", callBack, "{}");
	}

	public void invokePayCenterActivity(Context context, GamePropsInfo props, Object a, Object b, Object c,
			Object d, Object e, IDKSDKCallBack callBack) {
		answer("invokePayCenterActivity " + props, callBack, "{\"function_status_code\":" + payStatusCode + "}");
	}

	public void bdgamePause(Activity activity, IDKSDKCallBack callBack) {
		answer("bdgamePause", callBack, "{}");
	}

	public void bdgameExit(Activity activity, IDKSDKCallBack callBack) {
		answer("bdgameExit", callBack, "{}");
	}

	public void resumeBaiduMobileStatistic(Context context) {
		Log.i("DKPlatform", "resumeBaiduMobileStatistic");
	}

	public void pauseBaiduMobileStatistic(Context context) {
		Log.i("DKPlatform", "pauseBaiduMobileStatistic");
	}
}
