/*
 * Holds one withdrawal record as Gson fills it: each field is the reply's string as sent, null
 * when its key is absent.
 */
package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Withdrawal record, element of user/getStudentCashpayInfo.
 */
public class CashpayBean {
	@SerializedName("cashsourcetext")
	private String cashsourcetext;
	/**
	 * cash and updtime are not parsed here; callers get them as text.
	 */
	@SerializedName("cash")
	private String cash;
	@SerializedName("cardno")
	private String cardno;
	@SerializedName("accountname")
	private String accountname;
	@SerializedName("remark")
	private String remark;
	@SerializedName("updtime")
	private String updtime;
	/**
	 * state stays the raw code, with no mapping to a label in this class.
	 */
	@SerializedName("state")
	private String state;

	public String getCashsourcetext() {
		return cashsourcetext;
	}

	public String getCash() {
		return cash;
	}

	public String getCardno() {
		return cardno;
	}

	public String getAccountname() {
		return accountname;
	}

	public String getRemark() {
		return remark;
	}

	public String getUpdtime() {
		return updtime;
	}

	public String getState() {
		return state;
	}
}
