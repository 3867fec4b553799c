package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Wallet entry, element of user/getStudentCashInfo. A plain Gson mapping: like CashpayBean and
 * FeeBean, it does not extend BaseBean and declares no serialVersionUID.
 */
public class CashBean {

	@SerializedName("id")
	private String id;
	
	@SerializedName("cashsource")
	private String cashsource;
	
	@SerializedName("cashsourcetext")
	private String cashsourcetext;
	
	/**
	 * The amount arrives as a string, and nothing in this class parses or range-checks it.
	 */
	@SerializedName("cash")
	private String cash;
	
	@SerializedName("remark")
	private String remark;
	
	/**
	 * Kept as the server's raw string; no date format is applied here.
	 */
	@SerializedName("updtime")
	private String updtime;

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the cashsource
	 */
	public String getCashsource() {
		return cashsource;
	}

	/**
	 * @param cashsource the cashsource to set
	 */
	public void setCashsource(String cashsource) {
		this.cashsource = cashsource;
	}

	/**
	 * @return the cashsourcetext
	 */
	public String getCashsourcetext() {
		return cashsourcetext;
	}

	/**
	 * @param cashsourcetext the cashsourcetext to set
	 */
	public void setCashsourcetext(String cashsourcetext) {
		this.cashsourcetext = cashsourcetext;
	}

	/**
	 * @return the cash
	 */
	public String getCash() {
		return cash;
	}

	/**
	 * @param cash the cash to set
	 */
	public void setCash(String cash) {
		this.cash = cash;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the updtime
	 */
	public String getUpdtime() {
		return updtime;
	}

	/**
	 * @param updtime the updtime to set
	 */
	public void setUpdtime(String updtime) {
		this.updtime = updtime;
	}

	
}
