/*
 * Wraps the charging steps of a pile session: open, close, fetch start data and fetch finish data.
 * Each call forwards to the IsChargingDataService owned by the instance. The close and lookup
 * calls take the session id, pile code and user id, while opening takes only the pile code and
 * user id. All replies come back through listeners.
 */
package com.jalvano.bizc;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.model.UserStartChargingbean;
import com.jalvano.service.IsChargingDataService;
import com.yolanda.nohttp.OnResponseListener;

public class StartChargingbizc {
    IsChargingDataService service=new IsChargingDataService();
    UserStartChargingbean bean=new UserStartChargingbean();
    /**
     * 开启充电
     *
     * @param pileCode
     * @param userId
     */
    public void openCharging(String pileCode,final String userId, OnResponseListener<JSONObject> onResponseListener){
        // No session id is passed here; later calls need one, which has to come from this call's
        // reply via the listener.
        service.openCharging(pileCode, userId, onResponseListener);
    }

    /**
     * 关闭充电
     *
     * @param sessionId
     * @param pileCode
     * @param userId
     */
    public void closeCharging(String sessionId, String pileCode, String userId, OnResponseListener<JSONObject> onResponseListener){
        // Passes the session id together with the pile code and user id unchanged to the service.
        service.closeCharging(sessionId, pileCode, userId, onResponseListener);
    }

    /**
     * 获取用户开启充电数据
     */
    public void getUserStartChargingInfo(String pileCode, String sessionId, String userId, OnResponseListener<JSONObject> onResponseListener){
        service.getUserStartChargingInfo(pileCode, sessionId, userId,onResponseListener);
    }

    /**
     * 获取用户充电结束数据
     *
     * @param pileCode
     * @param sessionId
     * @param userId
     */
    public void getUserFinishCharging(String pileCode, String sessionId, String userId, OnResponseListener<JSONObject> onResponseListener){
        // Same three identifiers as the start-data lookup, in the order pileCode, sessionId,
        // userId.
        service.getUserFinishCharging(pileCode, sessionId, userId, onResponseListener);
    }

    public void goPay(String billId, OnResponseListener<JSONObject> onResponseListener){

    }

    /**
     * 获取签名后的支付内容
     *
     * @param info
     */
    public String getSignStr(String info, OnResponseListener<JSONObject> onResponseListener){
        // Returns the string produced by service.getSign directly, and also passes the listener on
        // to it.
        return  service.getSign(info, onResponseListener);
    }
}
