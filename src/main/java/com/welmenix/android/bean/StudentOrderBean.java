/*
 * Adds the order number of the new order to the appcode and appmsg inherited from BaseBean.
 */
package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

/**
 * Flat reply of user/studentSubCourseOrder.
 */
public class StudentOrderBean extends BaseBean {
	private static final long serialVersionUID = 6629930746129512418L;

	@SerializedName("orderno")
	private String orderno;

	public String getOrderno() {
		return orderno;
	}
}
