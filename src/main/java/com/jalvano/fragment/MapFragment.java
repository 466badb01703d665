/*
 * Drives the map tab. The first location fix stores the user's position and city and requests that
 * city's stations, each drawn as a marker keyed by station id. Tapping a marker fetches the
 * station's detail and fills a panel in the activity layout; tapping the panel opens the station
 * screen. A broadcast carrying a station id becomes a geo view intent for that marker. Both server
 * callbacks go through checkResult, which also drops answers that arrive after the fragment is
 * detached.
 */
package com.jalvano.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.jalvano.activitys.SearchActivity;
import com.jalvano.activitys.StationInfoActivity;
import com.jalvano.bizc.map.StationDataBiz;
import com.jalvano.bizc.map.StationDetailDataBiz;
import com.jalvano.globals.Constant;
import com.jalvano.model.ReturnData;
import com.jalvano.model.StationDetailInfoList;
import com.jalvano.model.StationInfoList;
import com.jalvano.tools.BeanTools;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//地图首页：定位、充电站标注、站点简介、搜索与导航
public class MapFragment extends Fragment {

	private static final int REQUEST_SEARCH = 1;

	private MapView mapView;
	private BaiduMap baiduMap;
	private TextView tvSearch;
	private LocationClient locationClient;
	private LatLng myLatLng;//定位的坐标
	private String city;//定位的城市
	private Map<String, Marker> markers = new HashMap<String, Marker>();//按站点id保存的标注

	//StationInfoActivity的“到这去”广播：导航到广播中站点id的标注
	private BroadcastReceiver goHereReceiver = new BroadcastReceiver() {
		// Runs for broadcasts allowed by the permission given at registration. An unknown station
		// id or a detached fragment does nothing.
		@Override
		public void onReceive(Context context, Intent intent) {
			Marker marker = markers.get(intent.getStringExtra("stationId"));
			if (marker == null || getActivity() == null) {
				return;
			}
			LatLng p = marker.getPosition();
			String name = marker.getExtraInfo().getString("stationName");
			// The point appears twice, as map centre and as a labelled query. Lat 39.9, lng 116.4
			// and name "A B" give geo:39.9,116.4?q=39.9,116.4(A%20B).
			Uri uri = Uri.parse("geo:" + p.latitude + "," + p.longitude + "?q="
					+ p.latitude + "," + p.longitude + "(" + Uri.encode(name) + ")");
			getActivity().startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// fragment, not its view. Senders must hold Constant.BROADCAST_PERMISSION.
		getActivity().registerReceiver(goHereReceiver, new IntentFilter("StationInfoActivityGohere"), Constant.BROADCAST_PERMISSION, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_map, container, false);
		mapView = (MapView) view.findViewById(R.id.map_view);
		tvSearch = (TextView) view.findViewById(R.id.map_search);
		baiduMap = mapView.getMap();
		// Each marker tap fetches that station's detail; returning true reports the tap as
		// handled.
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				loadStationDetail(marker);
				return true;
			}
		});
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				// The located city is handed to the search screen as "loccity". It is null until
				// the first fix arrives.
				intent.putExtra("loccity", city);
				startActivityForResult(intent, REQUEST_SEARCH);
			}
		});
		//定位，第一次定位后加载所在城市的充电站
		locationClient = new LocationClient(getActivity().getApplicationContext());
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Only the first non-null fix is used, because myLatLng doubles as the has-located
				// flag. onDestroyView clears it so a rebuilt view locates again.
				if (location == null || myLatLng != null) {
					return;
				}
				myLatLng = new LatLng(location.getLatitude(), location.getLongitude());
				city = location.getCity();
				// Stopping here means the stored position is not refreshed while the view lives,
				// so later distances are measured from this first fix.
				locationClient.stop();
				loadStations(location.getCityCode());
			}
		});
		locationClient.start();
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//SearchActivity返回码为0，只看是否带回了地点
		if (requestCode == REQUEST_SEARCH && data != null && data.hasExtra("city")) {
			tvSearch.setText(data.getStringExtra("city"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	//视图销毁：停止它的定位、释放它的地图；重建的视图重新定位并加载充电站
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		locationClient.stop();
		mapView.onDestroy();
		myLatLng = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The client is created in onCreateView, so it is still null if no view was ever made.
		if (locationClient != null) {
			locationClient.stop();
		}
		getActivity().unregisterReceiver(goHereReceiver);
	}

	//加载城市的充电站并标注在地图上
	private void loadStations(String cantCode) {
		StationDataBiz.GetStationData(cantCode, new OnResponseListener<JSONObject>() {
			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<JSONObject> response) {
				// A null result means the fragment is detached or the answer was rejected;
				// checkResult has already shown any toast.
				ReturnData RET = checkResult(response);
				if (RET == null) {
					return;
				}
				// retData is itself a JSON string, parsed into the list wrapper. A missing list
				// gets the same server-failure toast.
				StationInfoList info = BeanTools.getModelByJson(RET.getRetData(), StationInfoList.class);
				if (info == null || info.getList() == null) {
					Toast.makeText(getActivity(), "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
					return;
				}
				// A station with a missing or malformed coordinate is skipped by the catch below,
				// and the rest still get markers.
				for (StationInfoList station : info.getList()) {
					try {
						LatLng point = new LatLng(Double.parseDouble(station.getLatitude()),
								Double.parseDouble(station.getLongitude()));
						String name = decode(station.getStationName());
						Bundle extra = new Bundle();
						extra.putString("stationId", station.getStationId());
						extra.putString("stationName", name);
						// Keyed by station id so a broadcast carrying only the id can find the
						// marker. The overlay is cast to Marker because MarkerOptions builds
						// markers.
						markers.put(station.getStationId(), (Marker) baiduMap.addOverlay(
								new MarkerOptions().position(point).title(name).extraInfo(extra)));
					} catch (NumberFormatException | NullPointerException e) {
						e.printStackTrace();//坐标缺失的站点不标注
					}
				}
			}

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
				if (isAdded()) {
					Toast.makeText(getActivity(), "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish(int what) {

			}
		});
	}

	//点击标注：请求站点简介
	private void loadStationDetail(final Marker marker) {
		// The id comes from the marker's extra bundle set in loadStations.
		String stationId = marker.getExtraInfo().getString("stationId");
		StationDetailDataBiz.GetStationDetailData(stationId, new OnResponseListener<JSONObject>() {
			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<JSONObject> response) {
				ReturnData RET = checkResult(response);
				if (RET == null) {
					return;
				}
				StationDetailInfoList info = BeanTools.getModelByJson(RET.getRetData(), StationDetailInfoList.class);
				// A null wrapper, a null list and an empty list all count as a server failure;
				// otherwise only the first entry is shown.
				List<StationDetailInfoList> list = info == null ? null : info.getList();
				if (list == null || list.isEmpty()) {
					Toast.makeText(getActivity(), "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
				} else {
					showStationInfo(marker, list.get(0));
				}
			}

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
				if (isAdded()) {
					Toast.makeText(getActivity(), "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFinish(int what) {

			}
		});
	}

	//在map_info_bg中显示站点简介，显示时底部三个tab不可点
	private void showStationInfo(Marker marker, StationDetailInfoList detail) {
		final String stationId = marker.getExtraInfo().getString("stationId");
		// DistanceUtil gives metres, divided here into km with two decimals. Locale.US keeps a dot
		// as the separator, so 1534.6 m becomes "1.53".
		final String distance = String.format(Locale.US, "%.2f",
				DistanceUtil.getDistance(myLatLng, marker.getPosition()) / 1000);
		View panel = getActivity().findViewById(R.id.map_info_bg);
		setText(R.id.map_info_name, marker.getExtraInfo().getString("stationName"));
		setText(R.id.map_info_time, detail.getOpenTimeS() + "-" + detail.getOpenTimeE());
		setText(R.id.map_info_free, detail.getStakeFreeCountExt());
		setText(R.id.map_info_total, detail.getStakeCountExt());
		setText(R.id.map_info_price, detail.getElecPriceExt() + "元/度");
		setText(R.id.map_info_parking, detail.getParkingFee() + "元/小时");
		setText(R.id.map_info_distance, "距您" + distance + "km");
		// Each marker tap replaces this listener, so the panel opens the station last shown,
		// passing the same distance text it displays.
		panel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), StationInfoActivity.class);
				intent.putExtra("stationId", stationId);
				intent.putExtra("distance", distance);
				startActivity(intent);
			}
		});
		panel.setVisibility(View.VISIBLE);
		getActivity().findViewById(R.id.select_radio_01).setClickable(false);
		getActivity().findViewById(R.id.select_radio_02).setClickable(false);
		getActivity().findViewById(R.id.select_radio_03).setClickable(false);
	}

	private void setText(int id, String text) {
		((TextView) getActivity().findViewById(id)).setText(text);
	}

	//与其他页面相同的返回数据检查，失败时提示并返回null
	private ReturnData checkResult(Response<JSONObject> response) {
		// Checked first so that answers arriving after the fragment has left its activity are
		// dropped without a toast.
		if (!isAdded()) {
			return null;
		}
		JSONObject result = response.get();
		String sResult = result == null ? null : result.toString();
		ReturnData RET = null;
		if (sResult != null && !sResult.isEmpty()) {
			RET = BeanTools.getModelByJson(sResult, ReturnData.class);
		}
		// Rejects a missing or unparseable body, retCode "1", and retData that is null or the
		// literal text "null". Any other code passes, so retCode "0" with a list in retData is
		// returned.
		if (RET == null || "1".equals(RET.getRetCode()) || RET.getRetData() == null
				|| "null".equals(RET.getRetData())) {
			Toast.makeText(getActivity(), "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
			return null;
		}
		return RET;
	}

	//站点名可能经过URL编码
	private static String decode(String s) {
		if (s == null) {
			return "";
		}
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			// A malformed escape, such as a name ending in "50%", makes decode throw, so the raw
			// name is kept.
			return s;
		}
	}
}
