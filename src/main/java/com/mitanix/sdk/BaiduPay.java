package com.mitanix.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.mitanix.base.BaseUtils;
import com.mitanix.base.OtherUtils;
import com.mitanix.base.PayBase;
import com.mitanix.base.PayConfig;
import com.mitanix.base.SDKCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Baidu payment channel. SDK calls are posted to the main looper because they take the Activity
 * and may show UI.
 */
public class BaiduPay extends PayBase{

	private String gameID;
	private String gameVersion;
	private String channelID;
	private String versionArg;
	private String mUid;
	private boolean isLandScape;
	private BaiduConfig config;
	private String orderno;
	
	private SDKCallBack sdkCallBack;
	
	/**
	 * Local config file name. It is passed to initARG and also read back in Pay through
	 * getLocalData.
	 */
	private String filename="b_a_i_d_u.cfp";
	
	public BaiduPay(boolean isLandScape, String gameID, String gameVersion,
			String channelID, String versionArg, String xl_uid) {
		super("baidu");
		this.isLandScape = isLandScape;
		this.gameID = gameID;
		this.gameVersion = gameVersion;
		this.channelID = channelID;
		this.versionArg = versionArg;
		this.mUid=xl_uid;
	}

	@Override
	protected Boolean InitSDK() {
		mOtherUtils.initARG(gameID, gameVersion, channelID,filename);// 初始化参数
		// 初始化SDK
		new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				DKPlatform.getInstance().init(
						(Activity) mContext,
						isLandScape,
						DKPlatformSettings.SdkMode.SDK_PAY,
						null,
						null,
						null,
						new IDKSDKCallBack() {
							@Override
							public void onResponse(String engineResult) {
								try {
									JSONObject json = new JSONObject(engineResult);
									int function_code = json.getInt("function_code");
									// bdgameInit runs only when init answers function code 5001.
									// Any other code, or JSON that does not parse, leaves it
									// uncalled and only prints the stack trace.
									if(function_code == 5001){
										bdgameInit();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		}.sendEmptyMessage(0);
		return true;
	}
	
	/**
	 * mContext must be an Activity here; any other context throws ClassCastException.
	 */
	private  void bdgameInit(){
	    DKPlatform.getInstance().bdgameInit((Activity) mContext, new IDKSDKCallBack(){
			@Override
			public void onResponse(String arg0) {
				Log.i("xlcw", "bggameInit success");
			}});
	}
	
	public void Pay(final String pointid, final String cityid,final String position, final String level,boolean isUseClick) {
	
		// config is a field shared with later callbacks, so a second Pay replaces it before the
		// first one's callbacks read it.
		config = (BaiduConfig) mConfigs.get(pointid);
		
		String fname = BaseUtils.getLocalData(mContext, filename);
		boolean isopen = mOtherUtils.isUseThird(fname, cityid, "baiduUse");
		Log.i("xlcw", "baidu="+isopen);
		
		// This returns result 888 without opening Baidu only when all of these hold: a config
		// exists, the third-party switch is off, the call is not a click, money parses to at most
		// 30, and getMNO is nonzero. A non-numeric money value makes Double.valueOf throw here.
		if(config!=null&&!isopen&&!isUseClick&&Double.valueOf(config.money)<=30&&BaseUtils.getMNO(mContext)!=0){
			Log.i("xlcw", "---baidu--MNO---------");
			mCallBack.onResult(888,"", "", "","");
			return;
		}
		
		if (config != null) {

			mOtherUtils.showDialog();
			
			mOtherUtils.Request_OrderInfo(
					mUid,
					gameID, 
					gameVersion, 
					channelID, 
					versionArg, 
					config.pointid,
					config.money, 
					position,
					level,
					new OtherUtils.PayRequestListener() {

						@Override
						public Boolean onResult(int Result, String orderno,
								JSONObject payinfo, String toastMsg) {
							// Result 0 closes the dialog with status 0. Any nonzero result starts
							// the SDK only if an order number came back.
							if (Result == 0) {
								mOtherUtils.CallBack_CloseDialg(0, "1", config.money,mPayMethod, toastMsg);
							} else {
								if (parse_payinfo(orderno, payinfo)) {
									mOtherUtils.closeDialog();
									Start_SDK();
								} else {
									mOtherUtils.CallBack_CloseDialg(0, "1",config.money,mPayMethod, "支付失败，数据异常002");
								}
							}
							return null;
						}
					});
		} else {
			Log.e("xlcw", " can't find PayConfig by id :" + pointid);
		}
	}

	/**
	 * payinfo is ignored. Only a non-empty order number counts, and it is kept for Start_SDK.
	 */
	private boolean parse_payinfo(String orderNo, JSONObject payinfo) {

		orderno=orderNo;
		
		return !TextUtils.isEmpty(orderno);
	}

	private void Start_SDK() {
		
		new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				// config and orderno are read when the message runs, not when it was posted.
				GamePropsInfo props = new GamePropsInfo(config.paycode, config.money, config.productName, orderno);
				props.setThirdPay("qpfangshua");
				DKPlatform.getInstance().invokePayCenterActivity(mContext, props,null,
						null, null, null,null, RechargeCallback);

			}
		}.sendEmptyMessage(0);
	}

	private IDKSDKCallBack RechargeCallback = new IDKSDKCallBack() {
		@Override
		public void onResponse(String arg0) {
			Log.d("GamePropsActivity", arg0);
			try {
				// Malformed JSON or a missing function_status_code skips every callback, so the
				// caller hears nothing.
				JSONObject obj = new JSONObject(arg0);

				int flag = obj.getInt("function_status_code");

				// 3010 (success in getMsg) reports 1. 3012 and 3014 (cancel or closed by the
				// player) report -1. Anything else, including 3011, reports 0.
				if (flag==3010) {
					mOtherUtils.CallBack_CloseDialg(
							1,
							flag + "",
							config.money,
							mPayMethod, "");
				}else if(flag==3014||flag==3012){
					mOtherUtils.CallBack_CloseDialg(
							-1,
							flag + "",
							config.money,
							mPayMethod, "");
				}
				else {
					mOtherUtils.CallBack_CloseDialg(
							0,
							flag + "",
							config.money,
							mPayMethod, "");
				}
				Log.i("xlcw", "baidu -> "+getMsg(flag));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	};
	
	@SuppressLint("UseSparseArrays")
	private String getMsg(int statuscode){
		Map<Integer,String> msgs=new HashMap<Integer, String>();
		msgs.put(3010,"支付成功");
		msgs.put(3015,"用户透传数据不合法");
		msgs.put(3014,"玩家手动关闭支付中心");
		msgs.put(3011,"支付失败");
		msgs.put(3013,"用户透传数据不合法");
		msgs.put(3012,"取消支付");
		String msg=msgs.get(statuscode);
		if(msg==null){
			msg="未知情况";
		}
		return msg;
	}

	public static class BaiduConfig extends PayConfig {
		public String paycode;
		public String productName;

		public BaiduConfig(String mpointid, String mmoney, String mpaycode,
				String mproductName) {
			super(mpointid, mmoney);
			this.paycode = mpaycode;
			this.productName = mproductName;

		}

	}

	public void onResume() {
		DKPlatform.getInstance().resumeBaiduMobileStatistic(mContext);
	}
	
	public void onPause() {
		DKPlatform.getInstance().pauseBaiduMobileStatistic(mContext);	
	}
	
	public void gamePause() {
		new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				DKPlatform.getInstance().bdgamePause((Activity) mContext,
						new IDKSDKCallBack() {
							@Override
							public void onResponse(String arg0) {
								Log.i("xlcw", "bggamePause success");
							}
						});
			}
		}.sendEmptyMessage(0);
	}
	
	public void onKeyDown(){
		new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				DKPlatform.getInstance().bdgameExit((Activity)mContext, new IDKSDKCallBack() {
					@Override
					public void onResponse(String dkCode) {
						// dkCode is not checked. With no stored callback, any response finishes
						// the Activity and kills the process.
						if(sdkCallBack!=null){
							sdkCallBack.onResult(1, "退出游戏");
						}else{
							((Activity)mContext).finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}
				});
		}}.sendEmptyMessage(0);
	}
	
	/**
	 * The callback stays stored, so later no-argument onKeyDown calls also use it.
	 */
	public void onKeyDown(SDKCallBack callBack) {
		sdkCallBack=callBack;
		onKeyDown();
	}
}
