/*
 * Holds a pay channel's shared state: a subclass supplies its pay method name and InitSDK, and the
 * game adds pay points, kept by pointid. mContext, mCallBack and mOtherUtils are set only by init,
 * so anything using them needs init first; init returns whatever InitSDK returns.
 */
package com.mitanix.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A pay channel: the game registers its pay points, calls init, then pays.
 */
public abstract class PayBase {

	public interface PayResultListener {
		void onResult(int result, String code, String money, String payMethod, String msg);
	}

	protected String mPayMethod;
	protected Context mContext;
	protected Map<String, PayConfig> mConfigs = new HashMap<String, PayConfig>();
	protected PayResultListener mCallBack;
	protected OtherUtils mOtherUtils;

	public PayBase(String payMethod) {
		this.mPayMethod = payMethod;
	}

	// the game's Activity and listener; starts the channel's SDK
	public Boolean init(Context context, PayResultListener callBack) {
		mContext = context;
		mCallBack = callBack;
		// OtherUtils gets the same listener, so CallBack_CloseDialg reports straight to the game.
		mOtherUtils = new OtherUtils(context, callBack);
		return InitSDK();
	}

	public void addPayConfig(PayConfig config) {
		// A second config with the same pointid replaces the first.
		mConfigs.put(config.pointid, config);
	}

	protected abstract Boolean InitSDK();
}
