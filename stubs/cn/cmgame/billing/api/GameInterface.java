// Stand-in for China Mobile's billing SDK, which can't be had here: it shows nothing, logs each
// call under the tag "GameInterface" and answers each callback later on the main looper.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GameInterface {

	// doBilling's result code: 2, failed; only tests set another
	public static int billingResult = 2;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	private static void post(String call, Runnable answer) {
		Log.i("GameInterface", call);
		new Handler(Looper.getMainLooper()).post(answer);
	}

	public static void initializeApp(Activity activity) {
		Log.i("GameInterface", "initializeApp");
	}

	public static void doBilling(Context context, int type, String billingIndex, String cpParam, IPayCallback callback) {
		post("doBilling " + type + " " + billingIndex + " " + cpParam, () -> callback.onResult(billingResult, billingIndex, null));
	}

	public static void doBilling(Context context, boolean useSms, boolean isRepeated, String billingIndex,
			String cpParam, IPayCallback callback) {
		post("doBilling " + useSms + " " + isRepeated + " " + billingIndex + " " + cpParam,
				() -> callback.onResult(billingResult, billingIndex, null));
	}

	public static void exit(Context context, GameExitCallback callback) {
		post("exit", callback::onConfirmExit);
	}
}
