package com.welmenix.android.push;

import android.content.Context;

/**
 * Stand-in for binding the device to the push service: no push SDK is served here, so the binding
 * is only recorded.
 */
public final class PushManger {

	public static boolean bound = false;

	public static void bindBaiduPush(Context context) {
		bound = true;
	}
}
