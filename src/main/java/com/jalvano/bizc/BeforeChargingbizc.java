/*
 * Passes a pile code and a listener straight to the IsChargingDataService held by each instance,
 * which fetches the pile's position and charging price. Results reach the caller only through the
 * listener.
 */
package com.jalvano.bizc;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.service.IsChargingDataService;
import com.yolanda.nohttp.OnResponseListener;

public class BeforeChargingbizc {
    IsChargingDataService service=new IsChargingDataService();

    /**
     * 获取电桩桩位及充电价格
     */
    public void getPileStakeWorkType(String pilecode,OnResponseListener<JSONObject> onResponseListener){
        service.getPileStakeWorkType(pilecode,onResponseListener);
    }
}
