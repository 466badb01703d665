/*
 * Forwards a station id and a listener to the static PileInfoService.getPileDetailData, which
 * supplies the pile details.
 */
package com.jalvano.bizc;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.service.PileInfoService;
import com.yolanda.nohttp.OnResponseListener;

public class PileDetailDatabizc {
    public void getPileDetailData(String stationId,OnResponseListener<JSONObject> onResponseListener){
        PileInfoService.getPileDetailData(stationId, onResponseListener);
    }
}
