/*
 * Builds signed POST requests for the charging endpoints at Constant.PILEINFOURL and queues them,
 * with replies reaching the caller's listener. Each method puts its arguments into an info JSON
 * object and wraps that object's text with an app_id. It adds a sig computed by SignUtil over
 * "app_id=...&info=..." and sends the envelope as the body. The app_id selects the operation. All
 * instances share one static queue, created by the first constructor call.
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

public class IsChargingDataService {
	/**
	 * The queue is static, so every instance shares it. It is created only while still null, so
	 * later constructions reuse it.
	 */
	private static RequestQueue requestQueue;
	public IsChargingDataService(){
		if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
	}
	/*
	 * 通过所点击充电桩的编号，获取充电口的状态
	 */

	public void getPileStakeWorkType(final String pilecode,
			OnResponseListener<JSONObject> onResponseListener) {
		String baseUrl = Constant.PILEINFOURL;
		// FastJsonRequest is typed to JSONObject, so the listener receives the reply already
		// parsed as a fastjson object.
		Request<JSONObject> request = new FastJsonRequest(baseUrl, RequestMethod.POST);

		// json格式info的拼写
		JSONObject stu = new JSONObject();
		stu.put("pileCode", pilecode);
		JSONObject obj = new JSONObject();
		obj.put("app_id", "C_2000");
		// info holds the inner object as a string, not as a nested object, and the signed text
		// below is built from the same string.
		obj.put("info", stu.toString());
		// For example, pilecode "P01" gives info {"pileCode":"P01"}, so the signed text is
		// app_id=C_2000&info={"pileCode":"P01"}. This text must match the info put above exactly,
		// or the sig covers different bytes.
		String s = "app_id=C_2000&info="+stu.toString();
		try {
			String sign = SignUtil.getSign(s, "SIGN_KEY_PLACEHOLDER");
			obj.put("sig", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// getBytes uses the platform default charset, which is UTF-8 on Android. The 0 passed to
		// the queue below is the what value handed back to the listener.
		request.setRequestBody(obj.toJSONString().getBytes());
		// 添加到请求队列
		requestQueue.add(0, request, onResponseListener);
	}
	/*
	 * 用户开始充电
	 */
	public void openCharging(final String pileCode,final String userId,
			OnResponseListener<JSONObject> onResponseListener) {
		String baseUrl = Constant.PILEINFOURL;
		Request<JSONObject> request = new FastJsonRequest(baseUrl, RequestMethod.POST);

		// json格式info的拼写
		JSONObject stu = new JSONObject();
		stu.put("pileCode",pileCode);
		// Start sends action "1" and closeCharging sends "2" under the same app_id C_2001, so this
		// field alone tells the two apart.
		stu.put("action","1");
		stu.put("userId",userId);
		// isTest is sent as the string "true", not as a JSON boolean.
		stu.put("isTest","true");
		JSONObject obj = new JSONObject();
		obj.put("app_id", "C_2001");
		obj.put("info", stu.toString());
		String s = "app_id=C_2001&info="+stu.toString();
		try {
			String sign = SignUtil.getSign(s, "SIGN_KEY_PLACEHOLDER");
			obj.put("sig", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setRequestBody(obj.toJSONString().getBytes());
		// 添加到请求队列
		requestQueue.add(0, request, onResponseListener);
	}
	/*
	 * 用户停止充电
	 */
	public void closeCharging(final String sessionId,final String pileCode,final String userId,
			OnResponseListener<JSONObject> onResponseListener) {
		String baseUrl = Constant.PILEINFOURL;
		Request<JSONObject> request = new FastJsonRequest(baseUrl, RequestMethod.POST);

		// json格式info的拼写
		JSONObject stu = new JSONObject();
		// Unlike openCharging, this info also carries the sessionId of the running charge.
		stu.put("sessionId",sessionId);
		stu.put("pileCode",pileCode);
		stu.put("action","2");//停止充电传2
		stu.put("userId",userId);
		stu.put("isTest","true");
		JSONObject obj = new JSONObject();
		obj.put("app_id", "C_2001");
		obj.put("info", stu.toString());
		String s = "app_id=C_2001&info="+stu.toString();
		try {
			String sign = SignUtil.getSign(s, "SIGN_KEY_PLACEHOLDER");
			obj.put("sig", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setRequestBody(obj.toJSONString().getBytes());
		// 添加到请求队列
		requestQueue.add(0, request, onResponseListener);
	}
	/**
	 * Same envelope steps under app_id C_2002, with info made of pileCode, sessionId and userId.
	 * ChargingService polls a method with this same signature for progress.
	 */
	public void getUserStartChargingInfo(String pileCode,String sessionId,String userId,
			OnResponseListener<JSONObject> onResponseListener) {
		String baseUrl = Constant.PILEINFOURL;
		Request<JSONObject> request = new FastJsonRequest(baseUrl, RequestMethod.POST);
		JSONObject stu = new JSONObject();
		stu.put("pileCode",pileCode);
		stu.put("sessionId",sessionId);
		stu.put("userId",userId);
		JSONObject obj = new JSONObject();
		obj.put("app_id", "C_2002");
		obj.put("info", stu.toString());
		String s = "app_id=C_2002&info="+stu.toString();
		try {
			String sign = SignUtil.getSign(s, "SIGN_KEY_PLACEHOLDER");
			obj.put("sig", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setRequestBody(obj.toJSONString().getBytes());
		// 添加到请求队列
		requestQueue.add(0, request, onResponseListener);
	}
	//充电啊完成，页面调用的接口
	public void getUserFinishCharging(String pileCode,String sessionId,String userId,
			OnResponseListener<JSONObject> onResponseListener) {
		// This is identical to getUserStartChargingInfo except for app_id C_2003.
		String baseUrl = Constant.PILEINFOURL;
		Request<JSONObject> request = new FastJsonRequest(baseUrl, RequestMethod.POST);
		JSONObject stu = new JSONObject();
		stu.put("pileCode",pileCode);
		stu.put("sessionId",sessionId);
		stu.put("userId",userId);
		JSONObject obj = new JSONObject();
		obj.put("app_id", "C_2003");
		obj.put("info", stu.toString());
		String s = "app_id=C_2003&info="+stu.toString();
		try {
			String sign = SignUtil.getSign(s, "SIGN_KEY_PLACEHOLDER");
			obj.put("sig", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setRequestBody(obj.toJSONString().getBytes());
		// 添加到请求队列
		requestQueue.add(0, request, onResponseListener);
	}
	/*
	 * 去支付
	 */
	public void goPay(String dealId,
			OnResponseListener<JSONObject> onResponseListener) {
		String baseUrl = Constant.PILEINFOURL;
		Request<JSONObject> request = new FastJsonRequest(baseUrl, RequestMethod.POST);

		// json格式info的拼写
		JSONObject stu = new JSONObject();
		// goPay's info carries only dealId, under app_id C_2004.
		stu.put("dealId", dealId);
		JSONObject obj = new JSONObject();
		obj.put("app_id", "C_2004");
		obj.put("info", stu.toString());
		String s = "app_id=C_2004&info="+stu.toString();
		try {
			String sign = SignUtil.getSign(s, "SIGN_KEY_PLACEHOLDER");
			obj.put("sig", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
		request.setRequestBody(obj.toJSONString().getBytes());
		// 添加到请求队列
		requestQueue.add(0, request, onResponseListener);
	}
	// 获取签名
	public String getSign(String info,
			OnResponseListener<JSONObject> onResponseListener) {
		// This request targets Constant.SIGNSTR rather than PILEINFOURL. The given text is wrapped
		// as the value of "content", so it is escaped as a JSON string inside info.
		String baseUrl = Constant.SIGNSTR;
		Request<JSONObject> request = new FastJsonRequest(baseUrl, RequestMethod.POST);

		// json格式info的拼写
		JSONObject stu = new JSONObject();
		stu.put("content", info);
		String s = stu.toString();
		JSONObject obj = new JSONObject();
		obj.put("app_id", "P_4000");
		obj.put("info", s);
		String s1 = "app_id=P_4000&info="+s;
		String signValue="";
		try {
			String sign = SignUtil.getSign(s1, "SIGN_KEY_PLACEHOLDER");
			obj.put("sig", sign);
		} catch (Exception e) {
			e.printStackTrace();
		}

		request.setRequestBody(obj.toJSONString().getBytes());
		// 添加到请求队列
		requestQueue.add(0, request, onResponseListener);
		return signValue;

	}
}
