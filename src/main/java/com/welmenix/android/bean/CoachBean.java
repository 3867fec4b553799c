/*
 * Read-only coach record filled by Gson from matching JSON keys; every field is a String and there
 * are no setters, so values come only from JSON or Java deserialization.
 */
package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Coach, element of user/getCoachAndAddress and user/getCoachInfo; passed on as "coachBean" and posted as an event.
 */
public class CoachBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = -8140237295510616372L;

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("icon")
	private String icon;
	@SerializedName("sex")
	private String sex;
	@SerializedName("idcard")
	private String idcard;
	@SerializedName("carno")
	private String carno;
	/**
	 * Rating and service count arrive as strings; parse them before any arithmetic.
	 */
	@SerializedName("star")
	private String star;
	@SerializedName("servercnt")
	private String servercnt;
	@SerializedName("co006text")
	private String co006text;
	@SerializedName("evaluate")
	private String evaluate;
	/**
	 * One address string here, unlike the separate coordinates of AddressBean.
	 */
	@SerializedName("address")
	private String address;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getSex() {
		return sex;
	}

	public String getIdcard() {
		return idcard;
	}

	public String getCarno() {
		return carno;
	}

	public String getStar() {
		return star;
	}

	public String getServercnt() {
		return servercnt;
	}

	public String getCo006text() {
		return co006text;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public String getAddress() {
		return address;
	}
}
