/*
 * Posts a detail lookup for one stationId to the station URL and delivers the JSON reply to the
 * caller's listener. It sends app_id S_1002 and adds a signature to the body.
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

public class StationDetailDataBiz  {
    /**
     * Lazily created on first use and shared by all later detail requests from this class.
     */
    private static RequestQueue requestQueue;
    public static void GetStationDetailData(String stationId,OnResponseListener<JSONObject> onResponseListener){
        if (requestQueue == null) requestQueue = NoHttp.newRequestQueue();
        Request<JSONObject> request=new FastJsonRequest(Constant.STATIONHTTPURL, RequestMethod.POST);
        JSONObject stu=new JSONObject();
        stu.put("stationId",stationId);
        JSONObject obj=new JSONObject();
        obj.put("app_id","S_1002");
        obj.put("info",stu.toString());
        // Signs the query-style pair app_id=S_1002&info= followed by the exact info JSON, e.g.
        // {"stationId":"7"}, matching the value stored under info.
        String s="app_id=S_1002&info="+stu.toString();
        try{
            String sign=SignUtil.getSign(s,"YOUR_SIGN_KEY");
            obj.put("sig",sign);
        }catch (Exception e){
            // A signing failure is only logged, so the request is still sent, lacking sig.
            e.printStackTrace();
        }
        request.setRequestBody(obj.toJSONString().getBytes());
        // Queued with what code 0, which the listener receives in its callbacks.
        requestQueue.add(0,request,onResponseListener);
    }
}
