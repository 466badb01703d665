/*
 * Removes one collected entry by its id. Here the inner object, with key "ulId", is named stu1 and
 * the outer envelope is stu, the reverse of the other request builders. The envelope carries
 * app_id U_3006B and is posted to the user endpoint.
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

public class DeleteCollectPilebiz {
    /**
     * Static, so one queue is created on the first deletion and reused afterwards.
     */
    private static RequestQueue requestQueue;
    public void deleteCollectPile(String del_pileid,OnResponseListener<JSONObject> onResponseListenerJson){
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        Request<JSONObject> request = new FastJsonRequest(Constant.USERHTTPURL, RequestMethod.POST);
        JSONObject stu1 = new JSONObject();
        // The caller's del_pileid is sent under the key "ulId" unchanged.
        stu1.put("ulId", del_pileid);
        JSONObject stu = new JSONObject();
        stu.put("app_id", "U_3006B");
        stu.put("info", stu1.toString());

        // Signs the app_id and the same serialized inner JSON that was put under "info".
        String plainText = "app_id=U_3006B&info="
                + stu1.toString();
        try {
            String sign = SignUtil.getSign(plainText, "SIGN_KEY_PLACEHOLDER");
            stu.put("sig", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] body = stu.toJSONString().getBytes();
        request.setRequestBody(body);

        requestQueue.add(0, request, onResponseListenerJson);
    }
}
