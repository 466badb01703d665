// Stand-in for Baidu's map SDK (which is not served): keeps the markers and shows each as a small clickable label with its
// title in the MapView, one below the other under the search bar.
package com.baidu.mapapi.map;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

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
		TextView view = new TextView(mapView.getContext());
		view.setBackgroundColor(0xFF3385FF);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		view.setText(options.title);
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
		float density = mapView.getResources().getDisplayMetrics().density;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) (32 * density));
		params.leftMargin = (int) (10 * density);
		params.topMargin = (int) ((60 + 40 * mapView.getChildCount()) * density);
		view.setPadding(params.leftMargin, 0, params.leftMargin, 0);
		mapView.addView(view, params);
		return marker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}
}
