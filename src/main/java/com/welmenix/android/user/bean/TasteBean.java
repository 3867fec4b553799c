package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;
import com.pelronor.android.bean.BaseBean;

/**
 * All fourteen fields are strings, so dates, times, ids and state arrive unparsed. Any conversion
 * is left to the caller.
 */
public class TasteBean extends BaseBean {
	private static final long serialVersionUID = 760015832127978964L;

	@SerializedName("id")
	private String id;
	
	@SerializedName("studentid")
	private String studentid;
	
	/**
	 * tastedate, tastetime and tastetime2 are separate keys; nothing here combines them or checks
	 * that they agree.
	 */
	@SerializedName("tastedate")
	private String tastedate;
	
	@SerializedName("tastetime")
	private String tastetime;
	
	@SerializedName("tastetime2")
	private String tastetime2;
	
	/**
	 * addressid, addressname and address are independent keys; setting one does not update the
	 * others.
	 */
	@SerializedName("addressid")
	private String addressid;
	
	@SerializedName("addressname")
	private String addressname;
	
	/**
	 * state is a raw string; this class enforces no set of allowed values.
	 */
	@SerializedName("state")
	private String state;
	
	@SerializedName("linktime")
	private String linktime;
	
	/**
	 * The coach fields are flat top-level keys rather than a nested object.
	 */
	@SerializedName("coachid")
	private String coachid;
	
	@SerializedName("coachname")
	private String coachname;
	
	@SerializedName("coachicon")
	private String coachicon;
	
	@SerializedName("coachtel")
	private String coachtel;
	
	@SerializedName("address")
	private String address;
	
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
	 * @return the studentid
	 */
	public String getStudentid() {
		return studentid;
	}

	/**
	 * @param studentid the studentid to set
	 */
	public void setStudentid(String studentid) {
		this.studentid = studentid;
	}

	/**
	 * @return the tastedate
	 */
	public String getTastedate() {
		return tastedate;
	}

	/**
	 * @param tastedate the tastedate to set
	 */
	public void setTastedate(String tastedate) {
		this.tastedate = tastedate;
	}

	/**
	 * @return the tastetime
	 */
	public String getTastetime() {
		return tastetime;
	}

	/**
	 * @param tastetime the tastetime to set
	 */
	public void setTastetime(String tastetime) {
		this.tastetime = tastetime;
	}

	/**
	 * @return the tastetime2
	 */
	public String getTastetime2() {
		return tastetime2;
	}

	/**
	 * @param tastetime2 the tastetime2 to set
	 */
	public void setTastetime2(String tastetime2) {
		this.tastetime2 = tastetime2;
	}

	/**
	 * @return the addressid
	 */
	public String getAddressid() {
		return addressid;
	}

	/**
	 * @param addressid the addressid to set
	 */
	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	/**
	 * @return the addressname
	 */
	public String getAddressname() {
		return addressname;
	}

	/**
	 * @param addressname the addressname to set
	 */
	public void setAddressname(String addressname) {
		this.addressname = addressname;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @return the linktime
	 */
	public String getLinktime() {
		return linktime;
	}

	/**
	 * @param linktime the linktime to set
	 */
	public void setLinktime(String linktime) {
		this.linktime = linktime;
	}

	/**
	 * @return the coachid
	 */
	public String getCoachid() {
		return coachid;
	}

	/**
	 * @param coachid the coachid to set
	 */
	public void setCoachid(String coachid) {
		this.coachid = coachid;
	}

	/**
	 * @return the coachname
	 */
	public String getCoachname() {
		return coachname;
	}

	/**
	 * @param coachname the coachname to set
	 */
	public void setCoachname(String coachname) {
		this.coachname = coachname;
	}

	/**
	 * @return the coachicon
	 */
	public String getCoachicon() {
		return coachicon;
	}

	/**
	 * @param coachicon the coachicon to set
	 */
	public void setCoachicon(String coachicon) {
		this.coachicon = coachicon;
	}

	/**
	 * @return the coachtel
	 */
	public String getCoachtel() {
		return coachtel;
	}

	/**
	 * @param coachtel the coachtel to set
	 */
	public void setCoachtel(String coachtel) {
		this.coachtel = coachtel;
	}

	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

}
