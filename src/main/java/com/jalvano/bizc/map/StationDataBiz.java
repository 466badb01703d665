/*
 * Posts a station lookup for the given cantCode to the station URL and hands the JSON reply to the
 * caller's listener. The cantCode is wrapped as the info field, tagged with app_id S_1000 and
 * signed.
 */
package com.jalvano.bizc.map;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.globals.Constant;
import com.jalvano.tools.FastJsonRequest;
import com.jalvano.tools.SignUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.RequestQueue;

public class StationDataBiz  {
    /**
     * Created on the first call and reused by every later call of this class.
     */
    private static RequestQueue requestQueue;
    public static void GetStationData(String cantCode, OnResponseListener<JSONObject> onResponseListener){
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        Request<JSONObject> request=new FastJsonRequest(Constant.STATIONHTTPURL, RequestMethod.POST);
        JSONObject stu=new JSONObject();
        stu.put("cantCode",cantCode);
        JSONObject obj=new JSONObject();
        obj.put("app_id","S_1000");
        obj.put("info",stu.toString());
        // Built from the same stu.toString() text placed in info, e.g.
        // app_id=S_1000&info={"cantCode":"X"}, so the signed text and the body carry identical
        // info.
        String s="app_id=S_1000&info="+stu.toString();
        try{
            String sign=SignUtil.getSign(s,"YOUR_SIGN_KEY");
            obj.put("sig",sign);
        }catch (Exception e){
            // If signing throws, only the trace is printed and the body goes out without a sig
            // field.
            e.printStackTrace();
        }
        request.setRequestBody(obj.toJSONString().getBytes());
        // The what code 0 is passed back to each listener callback.
        requestQueue.add(0,request,onResponseListener);
    }
}
