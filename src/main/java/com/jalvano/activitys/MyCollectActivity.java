/*
 * Lists the user's collected charging piles in pages of ten, loading the next page when the list
 * footer scrolls into view. onCreate requests page 1 through CollectPilebiz with
 * onResponseListenerJson, which fills listpiles and builds the adapter. Only after that is the
 * scroll listener registered, so paging starts only once a first page with data has arrived. When
 * scrolling stops on the footer, onScrollStateChanged posts a message whose handler calls
 * loadMoreData with onResponseListenerJson1, which appends rows and refreshes the same adapter.
 * count, page, loading and loadedAll are shared by the scroll callbacks and both listeners to
 * decide whether another page exists.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.adapter.MyCollectAdapter;
import com.jalvano.bizc.CollectPilebiz;
import com.jalvano.model.ChargingPile;
import com.jalvano.model.ReturnData;
import com.jalvano.model.User;
import com.jalvano.tools.BeanTools;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends Activity implements AbsListView.OnScrollListener{
    private MyCollectAdapter adapter;
    private User user = User.getInstance();
    private ListView lv;
    /**
     * Every page's rows are appended to this one list, and the adapter is built from it.
     */
    private List<ChargingPile>listpiles;
    /**
     * Number of data rows loaded so far. Since the footer follows them, this is also the footer's
     * list position.
     */
    private int count;
    private int lastItem;
    private int page;
    private boolean loading;//正在加载下一页
    private boolean loadedAll;//已全部加载
    private View footView;
    private TextView tv_foot_load,tv_load;
    private ProgressBar pb_foot,pb_load;
    private RelativeLayout rl_load;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        footView = getLayoutInflater().inflate(R.layout.load_foot, null);
        listpiles=new ArrayList<>();
        init();
        // The footer is added before updateListView sets any adapter, so it sits after the data
        // rows at position count.
        lv.addFooterView(footView);

        CollectPilebiz col=new CollectPilebiz();
        page=1;
        col.getCollectPile(user,page,onResponseListenerJson);
    }

    public void init(){
        lv = (ListView) findViewById(R.id.lv_me_collect);
        tv_foot_load = (TextView) footView.findViewById(R.id.tv_load);
        pb_foot = (ProgressBar) footView.findViewById(R.id.pb_foot);
        tv_load = (TextView) findViewById(R.id.tv_collect_load);
        pb_load = (ProgressBar) findViewById(R.id.pb_collect_load);
        rl_load = (RelativeLayout) findViewById(R.id.rl_collect_load);
    }

    /**
     * Builds a new adapter on each call and hides the full-screen loading overlay; a null list
     * only shows a toast.
     */
    public void updateListView(List<ChargingPile>piles) {
        if (piles != null) {
            adapter = new MyCollectAdapter(this, piles);
            rl_load.setVisibility(View.GONE);
            Log.i("tag", piles.toString());
            if (lv == null) {
                Log.i("TAG", "lv null");
            }
            if (adapter == null) {
                Log.i("TAG", "adapter");
            }
            lv.setAdapter(adapter);
            // Registering here means scroll paging stays inactive until a first page with data has
            // been shown.
            lv.setOnScrollListener(this);
        } else {
            Toast.makeText(MyCollectActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
        }
    }

    public void MyCollectFinish(View view) {
        this.finish();
    }

    private OnResponseListener<JSONObject> onResponseListenerJson = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
            Log.i("request", "start");
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject result = response.get();
            // Each failure path below only shows a toast, so the loading overlay stays on screen.
            if (result == null || result.isEmpty()) {
                Toast.makeText(MyCollectActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                ReturnData RET;
                String sResult = result.toString();
                if (!(sResult == null || sResult.isEmpty())) {
                    RET = BeanTools.getModelByJson(sResult,
                            ReturnData.class);

                    if (RET == null) {
                        Toast.makeText(MyCollectActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        if (RET.getRetCode().equals("1")) {
                            Toast.makeText(MyCollectActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else if (RET.getRetData() == null) {
                            Toast.makeText(MyCollectActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            // A retData of the literal text "null" means there are no favourites.
                            // The overlay stays visible with the text "no favourites list" and the
                            // spinner hidden.
                            if (RET.getRetData().equals("null")) {
                                tv_load.setText("无收藏列表");
                                pb_load.setVisibility(View.INVISIBLE);
                                rl_load.setClickable(false);
                            } else {
                                List<ChargingPile> newListpiles = BeanTools.getModelByJsonList(RET.getRetData(), ChargingPile.class);
                                for (int i = 0; i < newListpiles.size(); i++) {
                                    listpiles.add(newListpiles.get(i));
                                }
                                count=listpiles.size();
                                Log.i("tag", sResult);
                                updateListView(listpiles);
                                // A first page with fewer than ten rows means no further page
                                // exists, so the footer says everything is loaded.
                                if (count<10)
                                {
                                    tv_foot_load.setText("全部加载完毕");
                                    pb_foot.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(MyCollectActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            Toast.makeText(MyCollectActivity.this, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
            pb_load.setVisibility(View.INVISIBLE);
            tv_load.setText("加载失败");
        }

        @Override
        public void onFinish(int what) {

        }
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Index of the last visible row. For example, first 0 and 8 visible gives 7.
        lastItem = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With count 10, the footer sits at index 10, so this fires only when the footer is the
        // last visible row, scrolling has stopped and no request is in flight.
        if (lastItem == count && scrollState == SCROLL_STATE_IDLE && !loading) {
            Log.i("TAG", "拉到最底部");
            page = count / 10 + 1;//下一页由已加载的条数决定，加载失败的页会重新请求
            // Example: count 20 requests page 3. Count 23 is not a multiple of ten, so the last
            // page was short and the footer shows "all loaded" instead.
            if (count % 10 == 0 && !loadedAll) {
                // Set before the request is posted and cleared only in the second listener's
                // onFinish, so repeated scroll stops cannot start a second request.
                loading = true;
                tv_foot_load.setText("加载更多");
                pb_foot.setVisibility(View.VISIBLE);
                // The request is started through the handler's message 0, which calls
                // loadMoreData.
                mHandler.sendEmptyMessage(0);
            } else {
                tv_foot_load.setText("全部加载完毕");
                pb_foot.setVisibility(View.INVISIBLE);
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadMoreData();
                    break;
            }
        }
    };

    private void loadMoreData() {
        CollectPilebiz col=new CollectPilebiz();
        // Uses the second listener, which appends rows to the existing adapter instead of building
        // a new one.
        col.getCollectPile(user,page,onResponseListenerJson1);
    }

    private OnResponseListener<JSONObject> onResponseListenerJson1 = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject result = response.get();
            if (result == null || result.isEmpty()) {
                Toast.makeText(MyCollectActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
            } else {
                String sResult = result.toString();
                if (sResult.equals("")) {
                    Toast.makeText(MyCollectActivity.this, "服务器访问失败，请联系客服", Toast.LENGTH_SHORT).show();
                } else {
                    ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
                    if (RET == null) {
                        Toast.makeText(MyCollectActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        if (RET.getRetCode().equals("1"))
                            Toast.makeText(MyCollectActivity.this, "服务器访问失败，请联系客服", Toast.LENGTH_SHORT).show();
                        else if (RET.getRetData() == null)
                            Toast.makeText(MyCollectActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        else if (RET.getRetData().equals("null")) {
                            tv_foot_load.setText("全部加载完毕");
                            pb_foot.setVisibility(View.INVISIBLE);
                            loadedAll = true;
                        }
                        else {
                            List<ChargingPile> newListpiles = BeanTools.getModelByJsonList(RET.getRetData(), ChargingPile.class);
                            for (int i = 0; i < newListpiles.size(); i++) {
                                listpiles.add(newListpiles.get(i));
                            }
                            count=listpiles.size();
                            // A total that is still a multiple of ten may have another page, so
                            // only the footer text changes when it is not.
                            if (count % 10 == 0){
                                adapter.notifyDataSetChanged();
                            }
                            else {
                                adapter.notifyDataSetChanged();
                                tv_foot_load.setText("全部加载完毕");
                                pb_foot.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // The footer shows a failure, and onFinish resets loading. Because page is recomputed
            // from count, the next scroll stop on the footer requests the same page again.
            Toast.makeText(MyCollectActivity.this, "加载失败，请检查您的网络", Toast.LENGTH_SHORT).show();
            pb_foot.setVisibility(View.INVISIBLE);
            tv_foot_load.setText("加载失败");

        }

        @Override
        public void onFinish(int what) {
            // Runs after both success and failure, so a later scroll stop can start a new request.
            loading = false;
        }
    };


}
