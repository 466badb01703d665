/*
 * Handles the phone-code login flow and logout. Each of the three methods builds its own signed
 * envelope for the user endpoint and queues it on one static queue shared by all instances.
 * Requesting a code sends app_id U_3004, logging in sends U_3003 with phone and code, and quitting
 * sends U_3001 with the user id. Only the code request writes to the shared User instance. Replies
 * reach callers through their listeners.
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

public class RegisterOrLoginbiz {

    /**
     * Shared by all three methods and all instances, and created by whichever method runs first.
     */
    private static RequestQueue requestQueue;
    /**
     * The same singleton that MyApplication fills from preferences, so a change here is visible
     * app-wide.
     */
    private User user = User.getInstance();

    /**
     * Asks the server to send a verification code to the given phone.
     */
    public void getidentifyingCode(String phone, OnResponseListener<JSONObject> onResponseListener) {
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        Request<JSONObject> request = new FastJsonRequest(Constant.USERHTTPURL, RequestMethod.POST);
        JSONObject stu = new JSONObject();
        // The phone is stored on the shared user before the request is even queued, so it stays
        // set even if the request later fails.
        user.setPhone(phone);
        stu.put("phone", phone);
        JSONObject obj = new JSONObject();
        obj.put("app_id", "U_3004");
        obj.put("info", stu.toString());
        String plainText = "app_id=U_3004&info="
                + stu.toString();
        // When signing throws, the trace is printed and the envelope goes out without "sig".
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

    /**
     * Submits the phone number and the code the user entered. This method does not itself update
     * the shared User; any update from the reply is up to the listener.
     */
    public void onLogin(String phonenum, String identifying_code, OnResponseListener<JSONObject> onResponseListenerJson) {
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        Request<JSONObject> request = new FastJsonRequest(Constant.USERHTTPURL, RequestMethod.POST);
        JSONObject stu = new JSONObject();
        stu.put("idenNum", identifying_code);
        // Both keys go into one inner object, which is serialized once for "info" and again for
        // the signed text.
        stu.put("phone", phonenum);
        JSONObject obj = new JSONObject();
        obj.put("app_id", "U_3003");
        obj.put("info", stu.toString());
        String plainText = "app_id=U_3003&info="
                + stu.toString();
        try {
            String sign = SignUtil.getSign(plainText, "SIGN_KEY_PLACEHOLDER");
            obj.put("sig", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] body = obj.toJSONString().getBytes();
        request.setRequestBody(body);

        requestQueue.add(0, request, onResponseListenerJson);
    }

    /**
     * Sends a logout request for the given user's id. The id is read from the argument, not from
     * the shared singleton.
     */
    public void onQuit(User u, OnResponseListener<JSONObject> onResponseListenerJson) {
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        Request<JSONObject> request = new FastJsonRequest(Constant.USERHTTPURL, RequestMethod.POST);
        JSONObject stu = new JSONObject();
        // If u has no id set, whatever getUserId returns is sent as is.
        String userId = u.getUserId();
        stu.put("userId", userId);
        JSONObject obj = new JSONObject();
        obj.put("app_id", "U_3001");
        obj.put("info", stu.toString());
        String plainText = "app_id=U_3001&info="
                + stu.toString();
        try {
            String sign = SignUtil.getSign(plainText, "SIGN_KEY_PLACEHOLDER");
            obj.put("sig", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] body = obj.toJSONString().getBytes();
        request.setRequestBody(body);
        // Same what-code 0 as the other requests here, so a listener shared between them cannot
        // tell them apart by that code.
        requestQueue.add(0, request, onResponseListenerJson);
    }

}
