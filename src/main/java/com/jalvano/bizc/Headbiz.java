/*
 * Uploads a user's head image, passed as a string, together with the user id. Both are wrapped
 * with app_id U_3002 and a signature and posted to the user endpoint. The method is static, so
 * callers need no instance, and the queue is likewise static.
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

public class Headbiz {
    private static RequestQueue requestQueue;
    /**
     * headimg is placed in the request verbatim under "image"; any encoding must already be done
     * by the caller.
     */
    public static void  uploadHeadImage(String headimg, String userid, OnResponseListener<JSONObject> onResponseListener ){
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        Request<JSONObject> request= new FastJsonRequest(Constant.USERHTTPURL, RequestMethod.POST);
        JSONObject stu = new JSONObject();
        stu.put("image", headimg);
        stu.put("userId", userid);
        JSONObject obj = new JSONObject();
        obj.put("app_id", "U_3002");
        obj.put("info", stu.toString());
        // Signature input is the app_id pair plus the same inner JSON text sent under "info".
        String plainText = "app_id=U_3002&info="
                + stu.toString();
        try {
            String sign = SignUtil.getSign(plainText, "SIGN_KEY_PLACEHOLDER");
            obj.put("sig", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] body = obj.toJSONString().getBytes();
        request.setRequestBody(body);

        requestQueue.add(0, request, onResponseListener);
    }

}
