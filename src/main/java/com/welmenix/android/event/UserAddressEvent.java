package com.welmenix.android.event;

import java.io.Serializable;

/**
 * The student's stored home address, handed from UserInfoActivity to UserMapActivity as "uae".
 */
public class UserAddressEvent implements Serializable {
	private static final long serialVersionUID = 1537606914072394512L;

	private String longitude, latitude, address;

	public UserAddressEvent(String longitude, String latitude, String address) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}
}
