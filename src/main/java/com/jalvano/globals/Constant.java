/*
 * App-wide constants plus a few mutable shared values. Each REST address is built once at class
 * load by appending a path to PLATFORM, which comes from the jalvano.platform system property or a
 * built-in default, so setting the property after Constant is first used changes nothing. ONLINE
 * is the marker stored under the "Login" preference that MeFragment compares against.
 */
package com.jalvano.globals;

import com.jalvano.model.POISearchList;

import java.util.ArrayList;
import java.util.List;

public class Constant {

	public static final String ACTION_UPDATE_SERVICE = "ACTION_UPDATE_SERVICE";

	public static final int PHOTO_REQUEST_CAMERA = 1; // 从相机获取

	public static final String KEY_GUIDE_ACTIVITY = "welcome_activity";

	/**
	 * 60 × 1000 = 60000, one minute if read as milliseconds.
	 */
	public static final long THREAD_SLEEP_TIME = 60 * 1000;

	public static final String ONLINE = "LOGIN";

	// 平台地址，可由系统属性 jalvano.platform 指向别处
	public static final String PLATFORM = System.getProperty("jalvano.platform", "http://203.0.113.10:8047");

	public static final String STATIONINFOURL = PLATFORM + "/platform/rest/api/1.0/stationmess/";

	public static final String SHAREDPREFERENCES_NAME = "my_pref";

	public static final String STATIONHTTPURL = PLATFORM + "/platform/rest/api/1.0/stationmess/";

	public static final String USERHTTPURL = PLATFORM + "/platform/rest/api/1.0/usermess/";

	public static final String PILEINFOURL = PLATFORM + "/platform/rest/api/1.0/elecctrl/";

	// SIGN请求字符串
	public static final String SIGNSTR = PLATFORM + "/platform/rest/api/1.0/pay/paySig";

	public static final String DATAFAIL = "服务器访问失败，请稍后重试";

	public static final String INTERNETFAIL = "网络连接失败，请检查您的网络";

	public static final String START_UPDATE_SERVICE = "SART_UPDATE_SERVICE";

	public static final String STOP_UPDATE_SERVICE = "STOP_UPDATE_SERVICE";

	// 应用内广播（充电进度、启停、到这去）的签名级权限，外部应用发来的不予接收
	public static final String BROADCAST_PERMISSION = "com.example.jalvano.permission.CHARGING";

	/**
	 * The reference is fixed, but any caller may add to or clear the shared list.
	 */
	public static final List<POISearchList> listPoi = new ArrayList<POISearchList>();

	public static final int HANDLER_IMAGELOAD_OK = 0;

	public static int STARTUP_COUNT = 1;

	public static boolean WRONG_FLAG = false;

}
