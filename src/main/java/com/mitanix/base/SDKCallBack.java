/*
 * A single-method interface, so callers can pass a lambda taking a code and a message.
 */
package com.mitanix.base;

/**
 * Answers of the calls that take one, such as sdkData and onKeyDown.
 */
public interface SDKCallBack {
	void onResult(int code, String msg);
}
