/*
 * Holds sign-up data decoded by Gson on top of the fields BaseBean provides. Each String field is
 * tied by @SerializedName to a JSON key and has a plain getter and setter that do no checking or
 * conversion. A key missing from the JSON leaves its field null, and a JSON number given for a key
 * is kept as its text.
 */
package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

public class SignBean extends BaseBean {

	/**
	 * SignStateBean uses the same number, which is harmless because Java serialization compares
	 * the UID only within a single class. Changing it here stops older serialized SignBean data
	 * from loading.
	 */
	private static final long serialVersionUID = -4248583161563768549L;

	@SerializedName("po001")
	private String po001;
	@SerializedName("po002")
	private String po002;
	@SerializedName("po008")
	private String po008;
	@SerializedName("po008name")
	private String po008name;
	@SerializedName("studentid")
	private String studentid;
	@SerializedName("studenttype")
	private String studenttype;
	@SerializedName("po101")
	private String po101;
	@SerializedName("po102")
	private String po102;
	@SerializedName("name")
	private String name;
	@SerializedName("address")
	private String address;
	/**
	 * Coordinates arrive and stay as strings, so any map or distance code must parse them and
	 * handle null or malformed text.
	 */
	@SerializedName("longitude")
	private String longitude;
	@SerializedName("latitude")
	private String latitude;
	/**
	 * The key string must stay exactly as written, because Gson matches it literally against the
	 * JSON. Renaming only the Java field is safe.
	 */
	@SerializedName("modle")
	private String modle;
	@SerializedName("modlename")
	private String modlename;
	@SerializedName("ap001")
	private String ap001;
	@SerializedName("ap002")
	private String ap002;
	@SerializedName("ap003")
	private String ap003;

	public String getPo001() {
		return po001;
	}

	public void setPo001(String po001) {
		this.po001 = po001;
	}

	public String getPo002() {
		return po002;
	}

	public void setPo002(String po002) {
		this.po002 = po002;
	}

	public String getPo008() {
		return po008;
	}

	public void setPo008(String po008) {
		this.po008 = po008;
	}

	public String getPo008name() {
		return po008name;
	}

	public void setPo008name(String po008name) {
		this.po008name = po008name;
	}

	public String getStudentid() {
		return studentid;
	}

	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}

	public String getStudenttype() {
		return studenttype;
	}

	public void setStudenttype(String studenttype) {
		this.studenttype = studenttype;
	}

	public String getPo101() {
		return po101;
	}

	public void setPo101(String po101) {
		this.po101 = po101;
	}

	public String getPo102() {
		return po102;
	}

	public void setPo102(String po102) {
		this.po102 = po102;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getModle() {
		return modle;
	}

	public void setModle(String modle) {
		this.modle = modle;
	}

	public String getModlename() {
		return modlename;
	}

	public void setModlename(String modlename) {
		this.modlename = modlename;
	}

	public String getAp001() {
		return ap001;
	}

	public void setAp001(String ap001) {
		this.ap001 = ap001;
	}

	public String getAp002() {
		return ap002;
	}

	public void setAp002(String ap002) {
		this.ap002 = ap002;
	}

	/**
	 * ap003 is the last of three plain pass-through fields. None of them is validated or combined
	 * with another field.
	 */
	public String getAp003() {
		return ap003;
	}

	public void setAp003(String ap003) {
		this.ap003 = ap003;
	}

}
