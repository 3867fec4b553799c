/*
 * Gson maps the JSON key applyNumber onto the single string field, which the getter and setter
 * read and replace with no checks.
 */
package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

public class ApplyNumberBean extends BaseBean {
	private static final long serialVersionUID = -2368175593840277186L;

	@SerializedName("applyNumber")
	private String applyNumber;

	public String getApplyNumber() {
		return applyNumber;
	}

	public void setApplyNumber(String applyNumber) {
		this.applyNumber = applyNumber;
	}
}
