/*
 * Holds one course record as Gson decodes it from JSON. Each field is bound by @SerializedName to
 * a key and exposed through a plain getter and setter, with no checks or conversion. Every field
 * is a String, so a key that is missing from the response leaves its field null. The class is
 * Serializable, so a whole instance can be written with Java serialization, for example into an
 * Intent or Bundle extra.
 */
package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseBean implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5328493982917593486L;
	@SerializedName("address")
	private String address;
	@SerializedName("coachid")
	private String coachid;

	/**
	 * These accessors sit above the field they use. Declaration order does not matter, because
	 * Gson matches fields by their serialized names.
	 */
	public String getSuborderid() {
		return suborderid;
	}

	public void setSuborderid(String suborderid) {
		this.suborderid = suborderid;
	}

	@SerializedName("suborderid")
	private String suborderid;
	@SerializedName("id")
	private String id;
	/**
	 * price and star are stored as text like every other field. Gson keeps a JSON number given for
	 * these keys as its string form, so any arithmetic has to parse them first.
	 */
	@SerializedName("price")
	private String price;
	@SerializedName("star")
	private String star;
	@SerializedName("sy001")
	private String sy001;
	@SerializedName("sy002")
	private String sy002;
	@SerializedName("sy003")
	private String sy003;
	@SerializedName("sy004")
	private String sy004;
	@SerializedName("sy005")
	private String sy005;
	@SerializedName("sy006")
	private String sy006;
	@SerializedName("sy007")
	private String sy007;
	@SerializedName("sy002text")
	private String sy002text;
	@SerializedName("state")
	private String state;
	@SerializedName("name")
	private String name;
	/**
	 * The Java name phone differs from the JSON key tel. The field can be renamed freely, but
	 * changing the annotation value breaks the mapping.
	 */
	@SerializedName("tel")
	private String phone;
	@SerializedName("icon")
	private String icon;
	@SerializedName("coursestate")
	private String coursestate;
	@SerializedName("unionid")
	private String unionid;
	@SerializedName("sy008")
	private String sy008;
	@SerializedName("feestate")
	private String feestate;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getStar() {
		return star;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCoachid() {
		return coachid;
	}

	public void setCoachid(String coachid) {
		this.coachid = coachid;
	}

	public String getSy001() {
		return sy001;
	}

	public void setSy001(String sy001) {
		this.sy001 = sy001;
	}

	public String getSy002() {
		return sy002;
	}

	public void setSy002(String sy002) {
		this.sy002 = sy002;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSy003() {
		return sy003;
	}

	public void setSy003(String sy003) {
		this.sy003 = sy003;
	}

	public String getSy004() {
		return sy004;
	}

	public void setSy004(String sy004) {
		this.sy004 = sy004;
	}

	public String getSy005() {
		return sy005;
	}

	public void setSy005(String sy005) {
		this.sy005 = sy005;
	}

	public String getSy006() {
		return sy006;
	}

	public void setSy006(String sy006) {
		this.sy006 = sy006;
	}

	public String getSy007() {
		return sy007;
	}

	public void setSy007(String sy007) {
		this.sy007 = sy007;
	}

	public String getSy002text() {
		return sy002text;
	}

	public void setSy002text(String sy002text) {
		this.sy002text = sy002text;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCoursestate() {
		return coursestate;
	}

	public void setCoursestate(String coursestate) {
		this.coursestate = coursestate;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public String getSy008() {
		return sy008;
	}

	public void setSy008(String sy008) {
		this.sy008 = sy008;
	}

	/**
	 * Like every getter in this class, this returns null when the decoded JSON lacked the key.
	 */
	public String getFeestate() {
		return feestate;
	}

	public void setFeestate(String feestate) {
		this.feestate = feestate;
	}

}
