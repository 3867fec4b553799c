/*
 * Adds the student's ticket value, kept as a string, beside the appcode and appmsg of BaseBean.
 */
package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

/**
 * Flat reply of user/getStudentTicket: the coin balance.
 */
public class StudentTicketBean extends BaseBean {
	private static final long serialVersionUID = -4724601986417233090L;

	@SerializedName("ticket")
	private String ticket;

	public String getTicket() {
		return ticket;
	}
}
