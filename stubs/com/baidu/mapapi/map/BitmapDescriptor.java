// Stand-in for the Baidu map SDK's BitmapDescriptor: an image for the map; one made from a view keeps it.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	private View view;

	BitmapDescriptor(View view) {
		this.view = view;
	}

	public void recycle() {
		view = null;
	}

	View getView() {
		return view;
	}
}
