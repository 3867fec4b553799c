/*
 * Every field is a String that Gson fills from the reply's key of the same name, and any key the
 * reply lacks stays null. id, token, httpUrl and st007 have no setters, so they change only when a
 * reply is parsed. The other fields can also be changed in the app and saved back through
 * Common.saveUserInfo, as SignOrderActivity does for the practice site.
 */
package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

/**
 * The stored user: the flat reply of user/login (kept raw under pref "userkey"), merged with
 * user/getStudentDynamicInfo. A new, empty UserBean is the logged-out user.
 */
public class UserBean extends BaseBean {
	private static final long serialVersionUID = -6493215480278843517L;

	/**
	 * SignOrderActivity sends this value as "id" for user/getSignOrderInfo and user/updateStuInfo,
	 * and as "studentid" for pay/getWXPayOrderInfo; on a logged-out user it is null.
	 */
	@SerializedName("id")
	private String id;
	/**
	 * Read-only in this class; a new value arrives only through a parsed reply.
	 */
	@SerializedName("token")
	private String token;
	@SerializedName("username")
	private String username;
	@SerializedName("name")
	private String name;
	@SerializedName("state")
	private String state;
	@SerializedName("httpUrl")
	private String httpUrl;
	@SerializedName("icon")
	private String icon;
	@SerializedName("st001")
	private String st001;
	@SerializedName("st002")
	private String st002;
	@SerializedName("st005")
	private String st005;
	@SerializedName("st006")
	private String st006;
	@SerializedName("st006name")
	private String st006name;
	@SerializedName("st007")
	private String st007;
	/**
	 * SignOrderActivity sets it to the id of the AddressBean picked on the map after
	 * user/updateStuInfo accepts it; the server receives it under the key "st009".
	 */
	@SerializedName("st009")
	private String st009;
	/**
	 * Holds the display name that goes with st009. SignOrderActivity writes both together so they
	 * stay in step, and shows this text in its address row.
	 */
	@SerializedName("st009text")
	private String st009text;
	@SerializedName("st010")
	private String st010;
	@SerializedName("studenttype")
	private String studenttype;
	@SerializedName("coachid")
	private String coachid;
	/**
	 * cash and ticket are stored as text, and nothing here parses or checks them.
	 */
	@SerializedName("cash")
	private String cash;
	@SerializedName("ticket")
	private String ticket;
	@SerializedName("grade")
	private String grade;
	@SerializedName("po001")
	private String po001;
	@SerializedName("po002")
	private String po002;
	@SerializedName("po101")
	private String po101;
	@SerializedName("po102")
	private String po102;
	@SerializedName("po003")
	private String po003;
	@SerializedName("po004")
	private String po004;
	@SerializedName("po005")
	private String po005;
	@SerializedName("po006")
	private String po006;
	@SerializedName("po007")
	private String po007;
	@SerializedName("address")
	private String address;
	/**
	 * latitude and longitude are strings, so callers parse them and must allow for null.
	 */
	@SerializedName("latitude")
	private String latitude;
	@SerializedName("longitude")
	private String longitude;

	public String getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Setters only change this object; a change persists only once the object is passed to
	 * Common.saveUserInfo.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getHttpUrl() {
		return httpUrl;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSt001() {
		return st001;
	}

	public void setSt001(String st001) {
		this.st001 = st001;
	}

	public String getSt002() {
		return st002;
	}

	public void setSt002(String st002) {
		this.st002 = st002;
	}

	public String getSt005() {
		return st005;
	}

	public void setSt005(String st005) {
		this.st005 = st005;
	}

	public String getSt006() {
		return st006;
	}

	public void setSt006(String st006) {
		this.st006 = st006;
	}

	public String getSt006name() {
		return st006name;
	}

	public void setSt006name(String st006name) {
		this.st006name = st006name;
	}

	public String getSt007() {
		return st007;
	}

	public String getSt009() {
		return st009;
	}

	public void setSt009(String st009) {
		this.st009 = st009;
	}

	public String getSt009text() {
		return st009text;
	}

	public void setSt009text(String st009text) {
		this.st009text = st009text;
	}

	public String getSt010() {
		return st010;
	}

	public void setSt010(String st010) {
		this.st010 = st010;
	}

	public String getStudenttype() {
		return studenttype;
	}

	public void setStudenttype(String studenttype) {
		this.studenttype = studenttype;
	}

	public String getCoachid() {
		return coachid;
	}

	public void setCoachid(String coachid) {
		this.coachid = coachid;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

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

	public String getPo003() {
		return po003;
	}

	public void setPo003(String po003) {
		this.po003 = po003;
	}

	public String getPo004() {
		return po004;
	}

	public void setPo004(String po004) {
		this.po004 = po004;
	}

	public String getPo005() {
		return po005;
	}

	public void setPo005(String po005) {
		this.po005 = po005;
	}

	public String getPo006() {
		return po006;
	}

	public void setPo006(String po006) {
		this.po006 = po006;
	}

	public String getPo007() {
		return po007;
	}

	public void setPo007(String po007) {
		this.po007 = po007;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
