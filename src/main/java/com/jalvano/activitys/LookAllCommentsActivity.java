/*
 * Paged list of comments for the station whose id comes from the "stationId" intent extra, with
 * ten comments per page. initView requests page 1, builds the adapter over the shared list, and
 * only then attaches the scroll listener. When the list comes to rest with the footer as its last
 * visible row, onScrollStateChanged works out the next page from how many comments are loaded. It
 * then posts message 0, and the handler calls loadMoreData, which appends to the same list and
 * refreshes the adapter. The loading and loadedAll flags stop overlapping or needless requests,
 * and loading is cleared when each request finishes.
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
import com.jalvano.adapter.CommentAdapter;
import com.jalvano.bizc.StationCommentBizc;
import com.jalvano.model.ReturnData;
import com.jalvano.model.StationDetailsDataBean;
import com.jalvano.tools.BeanTools;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看全部评论页面
 *
 */
public class LookAllCommentsActivity extends Activity implements AbsListView.OnScrollListener{

    private RelativeLayout ivBack;
    private ListView lvComment;
    private String stationId;
    /**
     * Holds every comment loaded so far, across all pages. The adapter wraps this same list, so
     * appending to it and calling notifyDataSetChanged is enough to refresh the view.
     */
    private List<StationDetailsDataBean.Comment> list;
    private CommentAdapter adapter;
    private int page;//页数
    /**
     * Always set to list.size() after a load. Because the footer comes right after the last
     * comment, it is also the footer's row index.
     */
    private int count;//记录总评论量
    private View footView;
    /**
     * Index of the last visible row, including the footer row.
     */
    private int lastItem;
    /**
     * Set before a page request is posted and cleared in onFinish. While it is true, further
     * bottom-of-list scrolls are ignored.
     */
    private boolean loading;//正在加载下一页
    /**
     * Set when the first page has fewer than ten comments, or when a later page comes back as the
     * string "null".
     */
    private boolean loadedAll;//已全部加载
    private TextView tv_foot_load;
    private ProgressBar pb_foot;
    /**
     * A Handler created without a Looper binds to the thread that builds the activity (the main
     * thread), so loadMoreData runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadMoreData();//加载更多数据
                    break;

                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_all_comments);
        list = new ArrayList<StationDetailsDataBean.Comment>();
        // Inflated with no parent because it becomes a ListView footer rather than part of the
        // content layout.
        footView = getLayoutInflater().inflate(R.layout.load_foot, null);
        stationId = getIntent().getStringExtra("stationId");
        // Pages are 1-based; the first request asks for page 1.
        page = 1;

        initView();
    }

    private void initView() {
        tv_foot_load= (TextView) footView.findViewById(R.id.tv_load);
        pb_foot= (ProgressBar) footView.findViewById(R.id.pb_foot);
        ivBack = (RelativeLayout) findViewById(R.id.img_lookAllCommentActivity_back);
        lvComment = (ListView) findViewById(R.id.lv_lookAllCommentActivity_comment);

        // The footer is added before any adapter is set, which older Android versions require for
        // addFooterView.
        lvComment.addFooterView(footView);

        StationCommentBizc.getComment(stationId, page,new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                JSONObject result = response.get();
                if (result ==null||result.isEmpty()){
                    Toast.makeText(LookAllCommentsActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();

                }else {
                    String sResult = result.toString();
                    if (sResult == null || sResult.isEmpty()) {
                        Toast.makeText(LookAllCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
                        if (RET == null) {
                            Toast.makeText(LookAllCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            if (RET.getRetCode().equals("1")) {
                                Toast.makeText(LookAllCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            } else {
                                if (RET.getRetData() != null) {
                                    // Comments are appended to the shared list rather than
                                    // replacing it.
                                    List<StationDetailsDataBean.Comment> comments = BeanTools.getModelByJsonList(RET.getRetData(), StationDetailsDataBean.Comment.class);
                                    for (int i = 0; i < comments.size(); i++) {
                                        list.add(comments.get(i));
                                    }
                                    count = list.size();
                                    adapter = new CommentAdapter(LookAllCommentsActivity.this, list);
                                    lvComment.setAdapter(adapter);
                                    // A first page with fewer than ten comments (for example, 7)
                                    // means nothing further exists, so the footer switches to the
                                    // finished state.
                                    if (count < 10) {
                                        tv_foot_load.setText("全部加载完毕");
                                        pb_foot.setVisibility(View.INVISIBLE);
                                        loadedAll = true;
                                    }
                                    // Attached only after a successful first page, so paging can
                                    // never start before that page is shown.
                                    lvComment.setOnScrollListener(LookAllCommentsActivity.this);

                                } else {
                                    Toast.makeText(LookAllCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(LookAllCommentsActivity.this,"网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFinish(int what) {

            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, if 5 rows are visible starting at index 6, lastItem is 6+5-1 = 10. With 10
        // comments that index is the footer.
        lastItem = firstVisibleItem+visibleItemCount-1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Acts only when the list has stopped on the footer row and no page request is already
        // running.
        if (lastItem == count && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !loading) {
            Log.i("TAG", "拉到最底部");
            page = count / 10 + 1;//下一页由已加载的条数决定，加载失败的页会重新请求
            // With 20 comments loaded, page 3 is requested. With 23, the remainder shows the last
            // page was partial, so the footer just reports that all comments are loaded.
            if (count%10==0 && !loadedAll){
                loading = true;
                tv_foot_load.setText("加载更多");
                // Loading goes through the handler message instead of a direct call. The handler's
                // only job is to call loadMoreData.
                mHandler.sendEmptyMessage(0);
            }else {
                tv_foot_load.setText("全部加载完毕");
                pb_foot.setVisibility(View.INVISIBLE);
            }

        }
    }

    private void loadMoreData() {
        StationCommentBizc.getComment(stationId,page,new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                JSONObject result = response.get();
                if (result ==null||result.isEmpty()){
                    Toast.makeText(LookAllCommentsActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();

                }else {
                    String sResult = result.toString();
                    if (sResult == null || sResult.isEmpty()) {
                        Toast.makeText(LookAllCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
                        if (RET == null) {
                            Toast.makeText(LookAllCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {

                            if (RET.getRetCode().equals("1")) {
                                Toast.makeText(LookAllCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            } else {
                                if (RET.getRetData() == null) {
                                    Toast.makeText(LookAllCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The server can send the literal text "null" as retData when
                                    // no more comments exist. That case marks the list complete
                                    // instead of parsing it.
                                    if (!RET.getRetData().equals("null")) {
                                        List<StationDetailsDataBean.Comment> comments = BeanTools.getModelByJsonList(RET.getRetData(), StationDetailsDataBean.Comment.class);
                                        for (int i = 0; i < comments.size(); i++) {
                                            list.add(comments.get(i));
                                        }
                                        count = list.size();

                                        // A total that is a multiple of ten leaves the footer
                                        // ready for another page. Anything else (for example, 27)
                                        // means the last page was partial. The remainder check in
                                        // onScrollStateChanged then blocks further requests, even
                                        // though loadedAll stays false.
                                        if (count % 10 == 0) {
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            adapter.notifyDataSetChanged();
                                            tv_foot_load.setText("全部加载完毕");
                                            pb_foot.setVisibility(View.INVISIBLE);

                                        }
                                    } else {
                                        tv_foot_load.setText("全部加载完毕");
                                        pb_foot.setVisibility(View.INVISIBLE);
                                        loadedAll = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(LookAllCommentsActivity.this,"网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();

            }


            @Override
            public void onFinish(int what) {
                // Cleared here, so the flag resets after a failed request too, and the next idle
                // scroll to the footer can retry the same page.
                loading = false;
            }
        });

    }

}
