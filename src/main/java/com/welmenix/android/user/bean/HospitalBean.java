/*
 * Holds one hospital as Gson fills it; Serializable, so a whole instance can be stored in a
 * marker's extra info and read back.
 */
package com.welmenix.android.user.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Hospital, element of user/queryHospital; carried in a map marker's extra info.
 */
public class HospitalBean implements Serializable {
	private static final long serialVersionUID = 7317530283910224461L;

	@SerializedName("hosname")
	private String hosname;
	@SerializedName("hosaddress")
	private String hosaddress;
	@SerializedName("tel")
	private String tel;
	/**
	 * Coordinates are strings, so a caller placing a marker must parse them, and a missing key
	 * leaves null.
	 */
	@SerializedName("latitude")
	private String latitude;
	@SerializedName("longitude")
	private String longitude;

	public String getHosname() {
		return hosname;
	}

	public String getHosaddress() {
		return hosaddress;
	}

	public String getTel() {
		return tel;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
