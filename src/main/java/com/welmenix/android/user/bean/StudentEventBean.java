/*
 * Adds the event fields to BaseBean, so one parse yields isSuccess, appmsg, state and apply
 * details together.
 */
package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

/**
 * Flat reply of taste/getStudentEventState; posted empty as the "event state changed" event.
 */
public class StudentEventBean extends BaseBean {
	private static final long serialVersionUID = -1865320447165802413L;

	@SerializedName("id")
	private String id;
	@SerializedName("state")
	private String state;
	/**
	 * applyid and applystate are kept as strings and may be null when the reply omits them.
	 */
	@SerializedName("applyid")
	private String applyid;
	@SerializedName("applystate")
	private String applystate;

	public String getId() {
		return id;
	}

	public String getState() {
		return state;
	}

	public String getApplyid() {
		return applyid;
	}

	public String getApplystate() {
		return applystate;
	}
}
