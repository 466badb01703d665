/*
 * Requests one page of a station's comments from Constant.STATIONHTTPURL. info nests the station
 * id under "station" beside "page", and the envelope gets app_id S_1006 and a SignUtil sig. The
 * static method creates its own queue on first call.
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

public class StationCommentService {
    //充电站评论界面接口
    private static RequestQueue requestQueue;
    public static void getComment(String stationId, int page, OnResponseListener<JSONObject> onResponseListener) {
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();

        String baseUrl = Constant.STATIONHTTPURL;
        Request<JSONObject> request = new FastJsonRequest(baseUrl, RequestMethod.POST);
        JSONObject stu = new JSONObject();
        stu.put("stationId", stationId);
        JSONObject stu1 = new JSONObject();
        // page is stored as a number. For page 2 and stationId "S9", info reads
        // {"page":2,"station":{"stationId":"S9"}}, with keys in whatever order fastjson writes
        // them.
        stu1.put("page",page);
        stu1.put("station",stu);
        JSONObject obj = new JSONObject();
        obj.put("app_id", "S_1006");
        obj.put("info", stu1.toString());

        // The signed text reuses stu1.toString(), so it matches the info string sent above.
        String s = "app_id=S_1006&info="+stu1.toString();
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
