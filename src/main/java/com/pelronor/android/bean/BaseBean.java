/*
 * Gson-filled reply base whose isSuccess compares appcode with Constant.APPCODE_OK.
 */
package com.pelronor.android.bean;

import java.io.Serializable;

import com.pelronor.android.util.Constant;

/**
 * Envelope of every reply: appcode and appmsg.
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String appcode;
	private String appmsg;

	public boolean isSuccess() {
		// Calling equals on the constant makes a missing appcode give false instead of throwing.
		return Constant.APPCODE_OK.equals(appcode);
	}

	public String getAppmsg() {
		return appmsg;
	}
}
