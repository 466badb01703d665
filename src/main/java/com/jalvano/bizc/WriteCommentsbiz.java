/*
 * Fetches the base comment data by posting a signed envelope with app_id S_1005 and an empty inner
 * JSON object to the station endpoint. It uses a queue shared by all instances, and the reply
 * reaches the listener.
 */
package com.jalvano.bizc;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.globals.Constant;
import com.jalvano.tools.FastJsonRequest;
import com.jalvano.tools.SignUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.RequestQueue;

public class WriteCommentsbiz {

    /**
     * Lazily created on the first getBaseComment call and reused afterwards.
     */
    private static RequestQueue requestQueue;
    public void getBaseComment( OnResponseListener<JSONObject> onResponseListenerJson){
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        Request<JSONObject> request = new FastJsonRequest(Constant.STATIONHTTPURL, RequestMethod.POST);
        // Stays empty; it still has to be serialized for both "info" and the signed text.
        JSONObject stu = new JSONObject();
        JSONObject obj = new JSONObject();
        obj.put("app_id", "S_1005");
        obj.put("info", stu.toString());
        // Named msg here, but built exactly like the other request builders' signing input.
        String msg = "app_id=S_1005&info="
                + stu.toString();
        try {
            String sign = SignUtil.getSign(msg, "SIGN_KEY_PLACEHOLDER");
            obj.put("sig", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] body = obj.toJSONString().getBytes();
        request.setRequestBody(body);
        requestQueue.add(0,request,onResponseListenerJson);
    }
}
