package com.mitanix.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.mitanix.base.BaseUtils;
import com.mitanix.base.PayBase;
import com.mitanix.base.PayConfig;
import com.mitanix.base.SDKCallBack;
import com.mitanix.tools.base.XAndroidUtils;
import com.mitanix.tools.base.XUidUtils;
import com.mitanix.tools.data.XArgsUtils;
import com.xlgame.XlgameAgent;

/**
 * China Mobile payment channel through GameInterface.
 */
public class MiguPay extends PayBase {
	
	private MiguConfig config;
	private boolean isInit = false; 
	private String selfVersion="26008";
	
	private int pay_type=-1;
	private boolean isUseXL = false;
	
	private SDKCallBack mSdkCallBack=null;
	private boolean isUseSDKData=false;
	
	public MiguPay() {
		super("ChinaMobile");
	}
	
	private void LogI(String msg){
		Log.i("xlcw", msg);
	}

	@Override
	protected Boolean InitSDK() {
		
		// initializeApp runs on the main thread 3000 ms after InitSDK. Until isInit is set, Pay,
		// onKeyDown and sdkData only log or return.
		new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				GameInterface.initializeApp((Activity) mContext);
				isInit=true;
			}
		}.sendEmptyMessageDelayed(0, 3000);
		
		return true;
	}
	
	public void Pay(final String pointid,final String position,final String level,int type, String curSumAndCount){
		if(!isInit){
			LogI("游戏正在加载，请稍后再试！");
			return;
		}
		
		isUseSDKData=false;
		
		pay_type=type;
		LogI("type = "+pay_type);
		
		config = (MiguConfig) mConfigs.get(pointid);
		
		if(config!=null){
			
			new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					String cpparm=null;
					
					// A "month" billingIndex must contain "-", and the pay code is the part after
					// the first one, e.g. "month-001" gives "001". Without "-", index 1 throws
					// ArrayIndexOutOfBoundsException.
					if(config.billingIndex.contains("month")){
						LogI("---->>>>month");
						
						String payCode=config.billingIndex.split("-")[1];
						
						isUseXL=false;
						
						cpparm = getCpParam(position, level,2);
						GameInterface.doBilling(mContext, 4, payCode, cpparm, payCallback);
					}else{
						
						// When the agent accepts, the level code uses its second segment (sdk 1)
						// and a later success reports "1".
						if(XlgameAgent.xlgameAgentStar("ChinaMobile",config.pointid,pay_type,config.money,selfVersion,curSumAndCount)){
							LogI("---->>>>one");
							isUseXL=true;
							cpparm = getCpParam(position, level,1);
						}else{
							LogI("---->>>>two");
							isUseXL=false;
							cpparm = getCpParam(position, level,2);
						}
						GameInterface.doBilling(mContext, 2, config.billingIndex, cpparm, payCallback);
					}
				}
			}.sendEmptyMessage(0);
		}else{
			LogI(" can't find PayConfig by id :" + pointid);
		}
}

	final GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
		@Override
		public void onResult(int resultCode, String billingIndex, Object obj) {
			LogI("---->>>>onResult-> "+resultCode+" //"+obj);
			
			// The agent is told billing ended before any result is forwarded.
			XlgameAgent.xlgameAgentEn();

			String failTip="支付失败";
			
			// A billing started by sdkData first notifies that callback with 2 and blanks the
			// failure tip for case 2.
			if(isUseSDKData&&mSdkCallBack!=null){
				mSdkCallBack.onResult(2, "已触发,"+config.pointid);
				failTip="";
			}
			
			// Code 1 maps to 1, code 2 to 2, and every other code to -1.
			switch(resultCode){
			case 1:
				mCallBack.onResult(1, resultCode + "",config.money,mPayMethod, isUseXL?"1":"0");
				break;
			case 2:
				mCallBack.onResult(2, resultCode + "", config.money, mPayMethod,failTip);
				break;
			default:
				mCallBack.onResult(-1, resultCode + "", config.money, mPayMethod,"");
				break;
			}
		}
	};

	public void onKeyDown(){
		if(!isInit){
			LogI("游戏正在加载，请稍后再试！");
			return;
		}
		
		new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				LogI("---->>>>migu exit-----");
				GameInterface.exit(mContext, new GameInterface.GameExitCallback() {
					public void onConfirmExit() {
						LogI("---->>>>migu exit---1--");
						((Activity) mContext).finish();
						android.os.Process.killProcess(android.os.Process.myPid());
					}

					public void onCancelExit() {
					}
				});

			}
		}.sendEmptyMessage(0);
	}
	
	public void sdkData(final String points,SDKCallBack sdkCallBack) {
		
		// Runs only after init and when getMNO returns 1; otherwise the callback is never called.
		if(!isInit||XAndroidUtils.getMNO(mContext)!=1){
			return ;
		}
		
		mSdkCallBack=sdkCallBack;
		
		isUseSDKData=false;
		
		new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				
				String pointid=XlgameAgent.xlgameAgentGetPoint(points);
				LogI("id:"+pointid);
				// A null point reports 0. "-1" or a point with no config reports 1.
				if(pointid==null){
					mSdkCallBack.onResult(0, "检定失败");
				}else if("-1".equals(pointid)){
					mSdkCallBack.onResult(1, "没有可用计费点");
				}else{
					config = (MiguConfig) mConfigs.get(pointid);
					if(config!=null){
						
						XlgameAgent.xlgameAgentStar2("ChinaMobile_ADD",pointid,selfVersion);
						
						String cpparam = getCpParam("0", "0",2);
						GameInterface.doBilling(mContext, true, config.isRepeated, config.billingIndex, cpparam, payCallback);
						// Set only after doBilling. Pay resets it to false.
						isUseSDKData=true;
					}else{
						mSdkCallBack.onResult(1, "没有可用计费点");
						LogI(" can't find PayConfig by id :" + pointid);
					}
				}
			}}.sendEmptyMessage(5);
		
	}
	
	private String getCpParam(String position,String level,int sdk) {
		
		String channelid=XAndroidUtils.getMetaDataValue(mContext,"DC_CHANNEL");
		String version=XAndroidUtils.getVersion(mContext);
		String uid=XUidUtils.getInstance(mContext).getUid();
		
		String channelCode=XArgsUtils.getInstance(mContext).getChannelCode(channelid);
		String versionCode=XArgsUtils.getInstance(mContext).getVersionCode(version);
		String positionCode=XArgsUtils.getInstance(mContext).getPointLocationCode(position);
		String levelCode=XArgsUtils.getInstance(mContext).getLevelCode(level);
		
		int nettype=XAndroidUtils.getNetType(mContext);
		
		// A code with five '#' segments picks one per net type 0 to 4, e.g. "a#b#c#d#e" with
		// nettype 2 gives "c". Otherwise the first segment is used, and "00" only when the code is
		// made of '#' alone, since split drops trailing empties.
		String []net_codes=channelCode.split("#");
		if(net_codes.length==5&&nettype>=0&&nettype<=4){
			channelCode=net_codes[nettype];
		}else{
			if(net_codes.length>0){
				channelCode=net_codes[0];
			}else{
				channelCode="00";
			}
		}
		
		// sdk 1 takes the second segment, else "zz". Other values take the first segment, else
		// "00". For example, "L1#L2" gives "L2" for sdk 1 and "L1" otherwise.
		String []level_codes=levelCode.split("#");
		if(sdk==1){
			if(level_codes.length>1){
				levelCode=level_codes[1];
			}else{
				levelCode="zz";
			}
		}else{
			if(level_codes.length>0){
				levelCode=level_codes[0];
			}else{
				levelCode="00";
			}
		}
		
		// The concatenation order uid, channel, version, position, level is the order passed to
		// setArg.
		String arg=BaseUtils.setArg(uid+channelCode+versionCode+positionCode+levelCode, 16);
		LogI("--"+arg+"/"+nettype);
		return arg;
	}
	
	public static class MiguConfig extends PayConfig{
		/**
		 * Only sdkData passes isRepeated to doBilling.
		 */
		public boolean isRepeated;
		public String billingIndex;
		
		public MiguConfig(String mpointid, String mmoney,
				boolean misRepeated, String mbillingIndex) {
			super(mpointid, mmoney);
			this.isRepeated=misRepeated;
			this.billingIndex=mbillingIndex;
		}

	}
}
