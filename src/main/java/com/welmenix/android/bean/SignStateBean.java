/*
 * Holds a sign-up order's status as Gson decodes it, extending BaseBean. Six String fields map to
 * JSON keys through @SerializedName, each with a plain getter and setter.
 */
package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

public class SignStateBean extends BaseBean {

	/**
	 * This matches SignBean's UID, but the number is checked per class, so the two never clash.
	 */
	private static final long serialVersionUID = -4248583161563768549L;

	@SerializedName("id")
	private String id;
	@SerializedName("or001")
	private String or001;
	@SerializedName("ap001")
	private String ap001;
	@SerializedName("state")
	private String state;
	/**
	 * paycomtime stays raw text and is null when absent. Nothing here parses it.
	 */
	@SerializedName("paycomtime")
	private String paycomtime;
	@SerializedName("or006")
	private String or006;

	public String getOr006() {
		return or006;
	}

	public void setOr006(String or006) {
		this.or006 = or006;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOr001() {
		return or001;
	}

	public void setOr001(String or001) {
		this.or001 = or001;
	}

	public String getAp001() {
		return ap001;
	}

	public void setAp001(String ap001) {
		this.ap001 = ap001;
	}

	public String getPaycomtime() {
		return paycomtime;
	}

	public void setPaycomtime(String paycomtime) {
		this.paycomtime = paycomtime;
	}

}
