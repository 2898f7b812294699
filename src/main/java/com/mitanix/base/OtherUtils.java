/*
 * Runs the network side of a pay channel. request builds a GET URL from the PAY_SERVER meta-data
 * value, a path and encoded name/value pairs, and reads the whole answer as text. initARG stores
 * the /args answer in a private file. Request_OrderInfo turns the /order answer, or a
 * network-error message, into the listener's four values on the main thread. showDialog,
 * closeDialog and those answers all post to one main-thread handler, and CallBack_CloseDialg
 * closes the dialog before handing a result to the game's listener.
 */
package com.mitanix.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mitanix.tools.base.XAndroidUtils;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

import org.json.JSONObject;

/**
 * Talks to the game's server, at the manifest's meta-data PAY_SERVER, and shows the progress
 * dialog while an order is asked for.
 */
public class OtherUtils {

	/**
	 * Request_OrderInfo ignores the Boolean this returns.
	 */
	public interface PayRequestListener {
		Boolean onResult(int Result, String orderno, JSONObject payinfo, String toastMsg);
	}

	private Context mContext;
	private PayBase.PayResultListener mCallBack;
	private ProgressDialog mDialog;
	/**
	 * Bound to the main looper, so the dialog and the listener are always touched on the main
	 * thread, whatever thread posts.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public OtherUtils(Context context, PayBase.PayResultListener callBack) {
		this.mContext = context;
		this.mCallBack = callBack;
	}

	// asks the server for this game's args off the main thread and keeps them in the file filename
	public void initARG(final String gameID, final String gameVersion, final String channelID, final String filename) {
		new Thread(() -> {
			try {
				String args = request("/args", "gameid", gameID, "version", gameVersion, "channel", channelID);
				// The file is opened only after the whole answer has been read, so a failed
				// request leaves the previous file as it was; MODE_PRIVATE overwrites rather than
				// appends.
				OutputStream out = mContext.openFileOutput(filename, Context.MODE_PRIVATE);
				out.write(args.getBytes("UTF-8"));
				out.close();
			} catch (Exception e) {
				Log.e("xlcw", "initARG failed: " + e);
			}
		}).start();
	}

	/**
	 * Whether the args switch key on for city cityid, as in {"baiduUse":{"110000":true}}.
	 */
	public boolean isUseThird(String data, String cityid, String key) {
		try {
			// Data that is not JSON or lacks key throws and gives false; a city absent from the
			// object gives false through optBoolean. With the example data, city 110000 gives true
			// and 310000 false.
			return new JSONObject(data).getJSONObject(key).optBoolean(cityid);
		} catch (Exception e) {
			return false;
		}
	}

	public void showDialog() {
		// Kept in mDialog so closeDialog can dismiss it; because both methods post to the same
		// handler, a close called after a show runs after it.
		mHandler.post(() -> mDialog = ProgressDialog.show(mContext, null, "正在获取订单，请稍候…"));
	}

	public void closeDialog() {
		mHandler.post(() -> {
			// Makes closing with no dialog open, or closing twice, do nothing.
			if (mDialog != null) {
				mDialog.dismiss();
				mDialog = null;
			}
		});
	}

	// asks the server for an order off the main thread; listener hears its answer on the main thread
	public void Request_OrderInfo(final String uid, final String gameID, final String gameVersion,
			final String channelID, final String versionArg, final String pointid, final String money,
			final String position, final String level, final PayRequestListener listener) {
		new Thread(() -> {
			JSONObject answer;
			try {
				answer = new JSONObject(request("/order", "uid", uid, "gameid", gameID, "version", gameVersion,
						"channel", channelID, "versionarg", versionArg, "pointid", pointid, "money", money,
						"position", position, "level", level));
			} catch (Exception e) {
				Log.e("xlcw", "Request_OrderInfo failed: " + e);
				// Any failure, such as a missing PAY_SERVER or a server that is down, leaves an
				// answer holding only msg, so the listener hears result 0, orderno "" and payinfo
				// null.
				answer = new JSONObject(Collections.singletonMap("msg", "网络异常，请稍后再试"));
			}
			final JSONObject json = answer;
			// Missing fields fall back: optInt to 0, optString to "", optJSONObject to null.
			mHandler.post(() -> listener.onResult(json.optInt("result"), json.optString("orderno"),
					json.optJSONObject("payinfo"), json.optString("msg")));
		}).start();
	}

	public void CallBack_CloseDialg(int result, String code, String money, String payMethod, String msg) {
		// The dismissal is only posted, so mCallBack runs on the calling thread before the dialog
		// is gone.
		closeDialog();
		mCallBack.onResult(result, code, money, payMethod, msg);
	}

	private String request(String path, String... params) throws Exception {
		// A missing PAY_SERVER gives null here, and StringBuilder then throws, which both callers
		// catch and log.
		StringBuilder url = new StringBuilder(XAndroidUtils.getMetaDataValue(mContext, "PAY_SERVER")).append(path);
		for (int i = 0; i < params.length; i += 2) {
			// params alternate name and value, and only values are encoded: ("gameid", "g1",
			// "version", "1.0") appends "?gameid=g1&version=1.0". An odd count throws.
			url.append(i == 0 ? '?' : '&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		return BaseUtils.readText(new URL(url.toString()).openStream());
	}
}
