// Stand-in for Baidu's map SDK (which is not served): keeps the markers and shows each as a small clickable view in the MapView.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.FrameLayout;

public class BaiduMap {
	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final MapView mapView;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView mapView) {
		this.mapView = mapView;
	}

	public Marker addOverlay(MarkerOptions options) {
		final Marker marker = new Marker(options.position, options.extraInfo);
		View view = new View(mapView.getContext());
		view.setBackgroundColor(0xFF3385FF);
		view.setContentDescription(options.title);
		view.setTag(marker);
		view.setClickable(true);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		int size = (int) (24 * mapView.getResources().getDisplayMetrics().density);
		mapView.addView(view, new FrameLayout.LayoutParams(size, size));
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}
}
