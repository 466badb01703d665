/*
 * Builds signed JSON POST requests for three station-related server calls and queues them on one
 * shared NoHttp request queue. The calls differ only in URL, app_id and field names. Each one
 * serializes a small user and station object as a string, puts it under the info field next to a
 * fixed app_id, and signs the text app_id=...&info=... with SignUtil. It then sends the whole
 * envelope as the request body, and results reach the caller's listener.
 */
package com.jalvano.service;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.globals.Constant;
import com.jalvano.tools.FastJsonRequest;
import com.jalvano.tools.SignUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.RequestQueue;

import org.json.JSONArray;

public class StationInfoService {

	
	/**
	 * Static, so requests from every instance of this service share one queue.
	 */
	private static RequestQueue requestQueue = NoHttp.newRequestQueue();


	public void getStationDetailData(String stationId, String userid,OnResponseListener<JSONObject> onResponseListener){
		Request<JSONObject> request = new FastJsonRequest(Constant.STATIONHTTPURL,RequestMethod.POST);
		
		JSONObject stu = new JSONObject();
		stu.put("stationId", stationId);
		stu.put("userId",userid);
		
		// The info field holds a string, not a nested object, so the text that is signed and the
		// text that is sent are the same.
		JSONObject obj = new JSONObject();
		obj.put("app_id", "S_1001");
		obj.put("info", stu.toString());
		// the signature covers app_id and info
		String s = "app_id=S_1001&";
		// The signature is built from the same stu.toString() output that goes into the envelope,
		// so the two strings match character for character.
		s = s + "info="+ stu.toString();
		// If signing throws, the stack trace is printed and the request is still sent, just
		// without a sig field.
		try {
			String sign = SignUtil.getSign(s,"YOUR_SIGN_KEY");
			obj.put("sig", sign);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		request.setRequestBody(obj.toJSONString().getBytes());
		
		// The first argument is the what code handed back to the listener; every call in this
		// class passes 0.
		requestQueue.add(0, request, onResponseListener);
	
	}



	public void getImageBitmap(String url,final OnResponseListener<JSONArray> onResponseListener) {
		

	
	}


	public void saveStation(String userId, String stationId,final OnResponseListener<JSONObject> onResponseListener) {
		// Unlike the other two calls, this one goes to USERHTTPURL and sends the station id under
		// the key linkId.
		Request<JSONObject> request = new FastJsonRequest(Constant.USERHTTPURL,RequestMethod.POST);
		
		JSONObject stu = new JSONObject();
		stu.put("userId",userId);
		stu.put("linkId", stationId);
		
		JSONObject obj = new JSONObject();
		obj.put("app_id", "U_3006A");
		obj.put("info", stu.toString());
		String s = "app_id=U_3006A&";
		s = s + "info="+ stu.toString();
		try {
			String sign = SignUtil.getSign(s,"YOUR_SIGN_KEY");
			obj.put("sig", sign);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		request.setRequestBody(obj.toJSONString().getBytes());
		
		requestQueue.add(0, request, onResponseListener);
			
	}


	public void deleteSaveStation(String userId, String stationId,
				final OnResponseListener<JSONObject> onResponseListener) {
			// Uses the same envelope and signing steps as getStationDetailData, with app_id
			// S_1008.
			Request<JSONObject> request = new FastJsonRequest(Constant.STATIONHTTPURL,RequestMethod.POST);
			
			JSONObject stu = new JSONObject();
			stu.put("userId",userId);
			stu.put("stationId", stationId);
			
			JSONObject obj = new JSONObject();
			obj.put("app_id", "S_1008");
			obj.put("info", stu.toString());
			String s = "app_id=S_1008&";
			s = s + "info="+ stu.toString();
			try {
				String sign = SignUtil.getSign(s,"YOUR_SIGN_KEY");
				obj.put("sig", sign);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			request.setRequestBody(obj.toJSONString().getBytes());
			
			requestQueue.add(0, request, onResponseListener);
		
	}

	
}
