/*
 * Fetches a page of stations the user has collected by posting a signed envelope, app_id S_1004,
 * to the station endpoint rather than the user endpoint. Inner JSON holds the page number and a
 * nested user object, and the reply goes to the caller's listener.
 */
package com.jalvano.bizc;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.globals.Constant;
import com.jalvano.model.User;
import com.jalvano.tools.FastJsonRequest;
import com.jalvano.tools.SignUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.RequestQueue;

public class CollectPilebiz {
    /**
     * Lazily built on first use and shared by every CollectPilebiz, since the field is static.
     */
    private static RequestQueue requestQueue;
    public void getCollectPile(User user,int page, OnResponseListener<JSONObject> onResponseListenerJson){
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        Request<JSONObject> request = new FastJsonRequest(Constant.STATIONHTTPURL, RequestMethod.POST);
        JSONObject stu = new JSONObject();
        stu.put("userId", user.getUserId());
        JSONObject stu1 = new JSONObject();
        stu1.put("page", page);
        stu1.put("user", stu);

        JSONObject o = new JSONObject();
        o.put("app_id", "S_1004");
        o.put("info", stu1.toString());
        // The signature input repeats the exact "info" string. Any change to the inner object must
        // happen before this line, or the sent info and the signed text would differ.
        String plainText = "app_id=S_1004&info="
                + stu1.toString();
        try {
            String sign = SignUtil.getSign(plainText, "SIGN_KEY_PLACEHOLDER");
            o.put("sig", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] body = o.toJSONString().getBytes();
        request.setRequestBody(body);

        requestQueue.add(0, request, onResponseListenerJson);
    }
}
