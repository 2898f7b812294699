// Stand-in for Baidu's single-player game SDK, which can't be had here.
package com.duoku.platform.single.item;

public class GamePropsInfo {
	private String text;

	public GamePropsInfo(String propsId, String price, String title, String orderNo) {
		text = propsId + " " + price + " " + title + " " + orderNo;
	}

	public void setThirdPay(String thirdPay) {
		text += " " + thirdPay;
	}

	@Override
	public String toString() {
		return text;
	}
}
