/*
 * Holds one order-list entry decoded by Gson. Each String field is tied by @SerializedName to a
 * JSON key and has a plain getter and setter with no validation. The class is Serializable, so
 * entries can be written with Java serialization.
 */
package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderListBean implements Serializable {

	/**
	 * Instances serialized under a different value fail to deserialize, so change it only when the
	 * serialized form should be rejected.
	 */
	private static final long serialVersionUID = -4841625161143561680L;

	@SerializedName("id")
	private String id;
	@SerializedName("su001")
	private String su001;
	@SerializedName("su002")
	private String su002;
	@SerializedName("su003")
	private String su003;
	@SerializedName("state")
	private String state;
	@SerializedName("name")
	private String name;
	@SerializedName("sy001")
	private String sy001;
	@SerializedName("sy002")
	private String sy002;
	/**
	 * ordertime is kept as raw text. Nothing here parses it as a date, and it is null when the key
	 * is absent.
	 */
	@SerializedName("ordertime")
	private String ordertime;
	@SerializedName("sy002name")
	private String sy002name;
	@SerializedName("coursestate")
	private String coursestate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSu001() {
		return su001;
	}

	public void setSu001(String su001) {
		this.su001 = su001;
	}

	public String getSu002() {
		return su002;
	}

	public void setSu002(String su002) {
		this.su002 = su002;
	}

	public String getSu003() {
		return su003;
	}

	public void setSu003(String su003) {
		this.su003 = su003;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(String ordertime) {
		this.ordertime = ordertime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public String getSy002name() {
		return sy002name;
	}

	public void setSy002name(String sy002name) {
		this.sy002name = sy002name;
	}

	/**
	 * coursestate is passed through unchanged, as the server sent it.
	 */
	public String getCoursestate() {
		return coursestate;
	}

	public void setCoursestate(String coursestate) {
		this.coursestate = coursestate;
	}

}
