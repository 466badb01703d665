/*
 * Forwards user-id queries to a ScanPileService created per instance. One asks whether the user's
 * charging is finished; the other fetches the user's counts. Results arrive only through the
 * listener.
 */
package com.jalvano.bizc;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.service.ScanPileService;
import com.yolanda.nohttp.OnResponseListener;

public class ScanPileBizc {
    ScanPileService service=new ScanPileService();

    public void isFinished(String userId,OnResponseListener<JSONObject> onResponseListener){
        // Purely forwards; no state is kept between calls.
        service.isFinished(userId, onResponseListener);
    }
    /**
     * 获取用户数据
     */
    public void getUserCount(String userId,OnResponseListener<JSONObject> onResponseListener){
        service.getUserCount(userId, onResponseListener);
    }
}
