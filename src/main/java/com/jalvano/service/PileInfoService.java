/*
 * Sends a signed station-detail request to Constant.STATIONHTTPURL, and the reply reaches the
 * listener. The stationId goes into info, and the envelope gets app_id S_1003 and a SignUtil sig.
 * The method is static and keeps its own lazily created queue, separate from the other services'
 * queues.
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

public class PileInfoService {
    //充电桩界面接口
    private static RequestQueue requestQueue;
    /**
     * For example, stationId "S9" yields the signed text app_id=S_1003&info={"stationId":"S9"}. A
     * signing failure is only printed, and the request goes out without sig.
     */
    public static void getPileDetailData(String stationId, OnResponseListener<JSONObject> onResponseListener) {
        // 建立请求队列
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();

        String baseUrl = Constant.STATIONHTTPURL;
        Request<JSONObject> request = new FastJsonRequest(baseUrl, RequestMethod.POST);
        JSONObject stu = new JSONObject();
        stu.put("stationId", stationId);
        JSONObject obj = new JSONObject();
        obj.put("app_id", "S_1003");
        obj.put("info", stu.toString());
        String s = "app_id=S_1003&info="+stu.toString();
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
}
