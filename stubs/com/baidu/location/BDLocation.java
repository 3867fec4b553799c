// Stand-in for the Baidu location SDK's BDLocation: one location fix, read from the Java system
// properties student.location.latitude / .longitude / .address (default: a point in Chengdu).
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;

	BDLocation(boolean withAddress) {
		latitude = Double.parseDouble(System.getProperty("student.location.latitude", "30.6570"));
		longitude = Double.parseDouble(System.getProperty("student.location.longitude", "104.0660"));
		addrStr = withAddress ? System.getProperty("student.location.address", "四川省成都市锦江区") : null;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy radius in metres. */
	public float getRadius() {
		return 30f;
	}

	/** Null unless the client's option asked for the address. */
	public String getAddrStr() {
		return addrStr;
	}
}
