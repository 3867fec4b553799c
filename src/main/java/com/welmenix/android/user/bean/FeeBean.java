/*
 * Holds one refund record as Gson fills it, with all values kept as the strings the server sent,
 * null for any missing key.
 */
package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Refund record, element of user/getStudentReturnFeeInfo.
 */
public class FeeBean {
	@SerializedName("returntime")
	private String returntime;
	@SerializedName("state")
	private String state;
	/**
	 * icon is passed on exactly as received; no URL is built here.
	 */
	@SerializedName("icon")
	private String icon;
	@SerializedName("name")
	private String name;
	@SerializedName("tel")
	private String tel;
	@SerializedName("sy001")
	private String sy001;
	@SerializedName("sy002")
	private String sy002;
	@SerializedName("sy002text")
	private String sy002text;
	/**
	 * money and ticket are text, so any sum or comparison must parse them first and handle null.
	 */
	@SerializedName("money")
	private String money;
	@SerializedName("ticket")
	private String ticket;

	public String getReturntime() {
		return returntime;
	}

	public String getState() {
		return state;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getSy001() {
		return sy001;
	}

	public String getSy002() {
		return sy002;
	}

	public String getSy002text() {
		return sy002text;
	}

	public String getMoney() {
		return money;
	}

	public String getTicket() {
		return ticket;
	}
}
