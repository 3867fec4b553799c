package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.DefaultBean;

/**
 * Reply of user/getCourseOrderInfo: the order's lessons in result, the order fields beside it.
 * countdown is the seconds already elapsed of the payment window.
 */
public class OrderInfoBean<T> extends DefaultBean<T> {
	private static final long serialVersionUID = -2901746356372155871L;

	@SerializedName("state")
	private String state;
	@SerializedName("countdown")
	private String countdown;
	@SerializedName("ordertime")
	private String ordertime;
	@SerializedName("su001")
	private String su001;
	@SerializedName("su002")
	private String su002;
	@SerializedName("su003")
	private String su003;

	public String getState() {
		return state;
	}

	public String getCountdown() {
		return countdown;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public String getSu001() {
		return su001;
	}

	public String getSu002() {
		return su002;
	}

	public String getSu003() {
		return su003;
	}
}
