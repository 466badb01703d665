/*
 * Exposes three station calls that forward to a StationInfoService held per instance. They fetch a
 * station's details for a user, save a station for a user, and remove that saved station. Results
 * reach the caller only through the listener.
 */
package com.jalvano.bizc;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.service.StationInfoService;
import com.yolanda.nohttp.OnResponseListener;

public class StationInfoDatabizc {
    StationInfoService service=new StationInfoService();

    public void getStationDetailData(String stationId,String userid,  OnResponseListener<JSONObject> onResponseListener){
        // The user id is passed along with the station id.
        service.getStationDetailData(stationId, userid, onResponseListener);
    }
    public void saveStation(String userId, String stationId, OnResponseListener<JSONObject> onResponseListener){
        // Argument order here is userId then stationId, the reverse of getStationDetailData.
        service.saveStation(userId, stationId, onResponseListener);
    }
    public void deleteSaveStation(String userId, String stationId, OnResponseListener<JSONObject> onResponseListener){
        service.deleteSaveStation(userId, stationId, onResponseListener);
    }
}
