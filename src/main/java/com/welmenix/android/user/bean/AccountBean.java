package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bound Alipay account, element of user/myaccount; posted empty as the "account changed" event.
 */
public class AccountBean implements Serializable {
	private static final long serialVersionUID = 2741873310461279854L;

	@SerializedName("id")
	private String id;
	@SerializedName("account")
	private String account;
	@SerializedName("accountname")
	private String accountname;

	public String getId() {
		return id;
	}

	public String getAccount() {
		return account;
	}

	public String getAccountname() {
		return accountname;
	}
}
