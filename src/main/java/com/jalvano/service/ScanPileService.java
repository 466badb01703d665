/*
 * Queues two signed user-status requests to Constant.PILEINFOURL, under app_id C_2005 and C_2006,
 * each with info holding only userId. Both are queued with what value 1 instead of the 0 the other
 * services use, so a listener can tell these replies apart. A static queue is created by the first
 * constructor call and reused afterwards.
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

public class ScanPileService {
    private static RequestQueue requestQueue;
    public ScanPileService(){
        // The queue is shared by all instances because it is static. A second construction finds
        // it non-null and keeps it.
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
    }
    /*
    扫描充电桩进入等待二维码界面要判断是否充电完成
     */
    public void isFinished(String userId,OnResponseListener<JSONObject> onResponseListener) {

        // The body and signing steps match getUserCount exactly. Only the app_id differs.
        String baseUrl = Constant.PILEINFOURL;
        Request<JSONObject> request = new FastJsonRequest(baseUrl, RequestMethod.POST);
        JSONObject stu = new JSONObject();
        stu.put("userId", userId);
        JSONObject obj = new JSONObject();
        obj.put("app_id", "C_2005");
        obj.put("info", stu.toString());
        String s = "app_id=C_2005&info="+stu.toString();
        try {
            // For example, userId "U1" gives the signed text app_id=C_2005&info={"userId":"U1"}.
            // On failure the trace is printed and sig is left out.
            String sign = SignUtil.getSign(s, "SIGN_KEY_PLACEHOLDER");
            obj.put("sig", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setRequestBody(obj.toJSONString().getBytes());
        // 添加到请求队列
        requestQueue.add(1, request, onResponseListener);
    }
    /*
    判断用户是否需要被提示，因为每次扫描一次充电桩都会发消息给平台，
    当充电用户在使用充电桩充电时，其他用户扫描充电桩的时候，要提示使用者，
    禁止其进入等待二维码界面
     */
    public void getUserCount(String userId,OnResponseListener<JSONObject> onResponseListener) {

        String baseUrl = Constant.PILEINFOURL;
        Request<JSONObject> request = new FastJsonRequest(baseUrl, RequestMethod.POST);
        JSONObject stu = new JSONObject();
        stu.put("userId", userId);
        JSONObject obj = new JSONObject();
        // C_2006 is the only difference from isFinished. The reply comes back with what value 1.
        obj.put("app_id", "C_2006");
        obj.put("info", stu.toString());
        String s = "app_id=C_2006&info="+stu.toString();
        try {
            String sign = SignUtil.getSign(s, "SIGN_KEY_PLACEHOLDER");
            obj.put("sig", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setRequestBody(obj.toJSONString().getBytes());
        // 添加到请求队列
        requestQueue.add(1, request, onResponseListener);
    }
}
