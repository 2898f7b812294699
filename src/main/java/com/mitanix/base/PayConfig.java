/*
 * Holds a pay point's id and price, both as text; PayBase keys its map by pointid.
 */
package com.mitanix.base;

/**
 * A pay point: its id and its price.
 */
public class PayConfig {
	public String pointid;
	public String money;

	public PayConfig(String mpointid, String mmoney) {
		this.pointid = mpointid;
		this.money = mmoney;
	}
}
