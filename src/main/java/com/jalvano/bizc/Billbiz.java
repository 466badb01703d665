/*
 * Requests one page of a user's bills. It wraps the page and user id in a signed JSON envelope
 * under app_id U_3009 and posts it to the user endpoint on a queue shared by all instances. The
 * reply goes to the caller's listener.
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

public class Billbiz {
    /**
     * Created on the first call and reused by every later call from any Billbiz instance.
     */
    private static RequestQueue requestQueue;

    public void getBills(User user,int page, OnResponseListener<JSONObject> onResponseListenerJson){
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        Request<JSONObject> request = new FastJsonRequest(Constant.USERHTTPURL, RequestMethod.POST);
        JSONObject stu = new JSONObject();
        stu.put("userId", user.getUserId());
        JSONObject st = new JSONObject();
        st.put("page", page);
        st.put("user", stu);

        JSONObject o = new JSONObject();
        o.put("app_id", "U_3009");
        o.put("info", st.toString());
        // The signed text embeds the same inner JSON string that is stored under "info". For page
        // 2 that inner object holds page 2 and a nested user with the caller's userId.
        String plainText = "app_id=U_3009&info="
                + st.toString();
        try {
            String sign = SignUtil.getSign(plainText, "SIGN_KEY_PLACEHOLDER");
            o.put("sig", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] body = o.toJSONString().getBytes();
        request.setRequestBody(body);

        // The 0 is the request's what-code, which NoHttp hands back to the listener so it can tell
        // responses apart.
        requestQueue.add(0, request, onResponseListenerJson);
    }
}
