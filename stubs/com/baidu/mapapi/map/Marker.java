// Stand-in for the Baidu map SDK's Marker: a point on the map with an extra-info Bundle.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	LatLng position;
	final boolean draggable;
	private Bundle extraInfo;

	Marker(MarkerOptions options) {
		position = options.position;
		draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}
}
