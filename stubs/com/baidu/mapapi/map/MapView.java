// Stand-in for the Baidu map SDK's MapView: a FrameLayout for layouts, holding a plain map surface
// and two controls (logo, zoom) that screens remove by index; it shows the BaiduMap's info window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 0: map surface, 1: logo, 2: zoom controls
		addView(new View(context));
		addView(new View(context));
		addView(new View(context));
		map = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}
}
