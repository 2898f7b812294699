// Stand-in for Baidu's single-player game SDK, which can't be had here.
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String response);
}
