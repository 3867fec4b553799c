// Stand-in for the QQ SDK's com.tencent.open.utils.Util: the installed-QQ check (the stand-in QQ is
// always there).
package com.tencent.open.utils;

import android.content.Context;

public class Util {

	public static boolean isMobileQQSupportShare(Context context) {
		return true;
	}
}
