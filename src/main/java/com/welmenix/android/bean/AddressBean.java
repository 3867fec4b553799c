/*
 * Read-only practice site filled by Gson from matching JSON keys; distance and both coordinates
 * stay strings, so any numeric use needs parsing.
 */
package com.welmenix.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Practice site, element of user/getAddressAndNoSign and user/getUserSignAddr; carried as "address".
 */
public class AddressBean implements Serializable {
	/**
	 * A fixed serialVersionUID lets a serialized copy read back while the fields are unchanged.
	 */
	private static final long serialVersionUID = 4092376158613580571L;

	@SerializedName("id")
	private String id;
	@SerializedName("name")
	private String name;
	@SerializedName("address")
	private String address;
	/**
	 * Kept as sent, including any unit text, with no conversion here.
	 */
	@SerializedName("distance")
	private String distance;
	@SerializedName("latitude")
	private String latitude;
	@SerializedName("longitude")
	private String longitude;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
