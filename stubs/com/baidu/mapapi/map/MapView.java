// Stand-in for Baidu's map SDK (which is not served): a plain layout that holds the map's marker views; paused it is
// not shown, destroyed it lets go of its map and markers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private BaiduMap map;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		if (map == null) {
			map = new BaiduMap(this);
		}
		return map;
	}

	public void onPause() {
		setVisibility(INVISIBLE);
	}

	public void onResume() {
		setVisibility(VISIBLE);
	}

	public void onDestroy() {
		removeAllViews();
		map = null;
	}
}
