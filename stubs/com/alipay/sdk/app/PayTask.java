// Stand-in for the Alipay SDK's PayTask: pay answers at once with
// resultStatus={<resultStatus>};memo={...};result={}. resultStatus is "6001" (cancelled by user)
// unless a test sets it to "9000" (paid).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Status of every answer; only tests change it. */
	public static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		String memo = "6001".equals(resultStatus) ? "用户中途取消" : "";
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={}";
	}
}
