/*
 * Forwards a station id and page number to the static StationCommentService.getComment, whose
 * reply reaches the listener.
 */
package com.jalvano.bizc;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.service.StationCommentService;
import com.yolanda.nohttp.OnResponseListener;

public class StationCommentBizc {

    public static void getComment(String stationId, int page, OnResponseListener<JSONObject> onResponseListener) {
        StationCommentService.getComment(stationId, page, onResponseListener);
    }

}
