/*
 * Asks the server for software update information. An empty JSON object is serialized as "info"
 * and signed with app_id U_3010, and the envelope is posted to the user endpoint on a static
 * queue. The answer is delivered to the listener.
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

public class SoftUpdateBiz {
    /**
     * Created on the first update check and reused for later ones.
     */
    private static RequestQueue requestQueue;
    public void getSoftUpdateInfo(OnResponseListener<JSONObject> onResponseListenerJson){
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        Request<JSONObject> request = new FastJsonRequest(Constant.USERHTTPURL, RequestMethod.POST);
        // Left empty on purpose for this call, yet still serialized and signed like any other
        // payload.
        JSONObject stu = new JSONObject();

        JSONObject stu1 = new JSONObject();

        stu1.put("app_id", "U_3010");
        stu1.put("info", stu.toString());

        // Signs the same empty-object text that was stored under "info", so the two stay
        // identical.
        String plainText = "app_id=U_3010&info="
                + stu.toString();
        try {
            String sign = SignUtil.getSign(plainText, "SIGN_KEY_PLACEHOLDER");
            stu1.put("sig", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] body = stu1.toJSONString().getBytes();
        request.setRequestBody(body);

        requestQueue.add(0, request, onResponseListenerJson);
    }
}
