/*
 * Submits a station comment. Ten fields are copied from a SubmitComments object into an inner JSON
 * object, wrapped with app_id S_1007 and a signature, and posted to the station endpoint on a
 * static queue.
 */
package com.jalvano.bizc;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.globals.Constant;
import com.jalvano.model.SubmitComments;
import com.jalvano.tools.FastJsonRequest;
import com.jalvano.tools.SignUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.RequestQueue;

public class SubmitCommentsbiz {
    /**
     * Shared by every SubmitCommentsbiz and created on the first submission.
     */
    private static RequestQueue requestQueue;
    public void submitComments(SubmitComments sb, OnResponseListener<JSONObject> onResponseListenerJson){
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        Request<JSONObject> request = new FastJsonRequest(Constant.STATIONHTTPURL, RequestMethod.POST);
        JSONObject stu =  new JSONObject();
        // Each getter value is put under its own key with no checks, so null fields are passed
        // straight to the JSON object.
        stu.put("dealId", sb.getDealId());
        stu.put("userId", sb.getUserId());
        stu.put("stationId", sb.getStationId());
        stu.put("content", sb.getContent());
        // The keys from "elecExp" through "environment", plus "rapidContentId", carry the rating
        // parts of the comment exactly as the model holds them.
        stu.put("elecExp", sb.getElecExp());
        stu.put("stabilize", sb.getStabilize());
        stu.put("hardwate", sb.getHardwate());
        stu.put("lineup", sb.getLineup());
        stu.put("environment", sb.getEnvironment());
        stu.put("rapidContentId", sb.getRapidContentId());
        JSONObject obj = new JSONObject();
        obj.put("app_id", "S_1007");
        obj.put("info", stu.toString());
        // The signature covers the same inner JSON text stored under "info", including all ten
        // fields.
        String plainText = "app_id=S_1007&info="
                + stu.toString();
        try {
            String sign = SignUtil.getSign(plainText, "SIGN_KEY_PLACEHOLDER");
            obj.put("sig", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] body = obj.toJSONString().getBytes();
        request.setRequestBody(body);

        requestQueue.add(0,request,onResponseListenerJson);
    }

}
