// Stand-in for Baidu's single-player game SDK, which can't be had here.
package com.duoku.platform.single;

public class DKPlatformSettings {
	public enum SdkMode {
		SDK_PAY
	}
}
