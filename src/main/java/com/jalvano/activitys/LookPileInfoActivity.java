/*
 * Shows the charging piles of the station whose id arrives in the "stationId" intent extra, laid
 * out as a grid. initview wires the back button and sends one request through PileDetailDatabizc.
 * On success, the ReturnData envelope's retData is parsed into a list of ElectricPileBean, which
 * backs a new PileGridViewAdapter on the grid. There is no paging or refresh; the request runs
 * once per creation of the activity.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.adapter.PileGridViewAdapter;
import com.jalvano.bizc.PileDetailDatabizc;
import com.jalvano.model.ElectricPileBean;
import com.jalvano.model.ReturnData;
import com.jalvano.tools.BeanTools;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看桩详细信息界面
 *
 */
public class LookPileInfoActivity extends Activity {

    RelativeLayout ivBack;
    GridView gridView;
    List<ElectricPileBean> list;
    PileGridViewAdapter adapter;
    PileDetailDatabizc bizc;
    String stationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_pile_info);
        stationId = getIntent().getStringExtra("stationId");
        // Created before initview, because initview uses it to send the request.
        bizc = new PileDetailDatabizc();

        initview();
    }

    private void initview() {
        ivBack = (RelativeLayout) findViewById(R.id.img_pileInfoActivity_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridView = (GridView) findViewById(R.id.gridview_pileInfoActivity);
        // Starts empty and is replaced by the parsed list once the response arrives. Until then
        // the grid has no adapter.
        list = new ArrayList<ElectricPileBean>();
        bizc.getPileDetailData(stationId, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                JSONObject result = response.get();
                if (result ==null||result.isEmpty()){
                    Toast.makeText(LookPileInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();

                }else {
                    String sResult = result.toString();
                    if (sResult == null || sResult.isEmpty()) {
                        Toast.makeText(LookPileInfoActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
                        // A retCode of "1" is treated as a server-side failure, and any other code
                        // as success.
                        if (RET.getRetCode().equals("1")) {
                            Toast.makeText(LookPileInfoActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            if (RET.getRetData() == null) {
                                Toast.makeText(LookPileInfoActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            } else {
                                // Replaces the placeholder list with a new parsed one, so the
                                // adapter is built fresh over that list rather than refreshed.
                                list = BeanTools.getModelByJsonList(RET.getRetData(), ElectricPileBean.class);
                                adapter = new PileGridViewAdapter(list, LookPileInfoActivity.this);
                                gridView.setAdapter(adapter);
                            }
                        }

                    }
                }

            }


            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // Transport errors show a network message; the grid stays empty.
                    Toast.makeText(LookPileInfoActivity.this,"网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

}
