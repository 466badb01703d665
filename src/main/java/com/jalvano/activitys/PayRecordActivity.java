/*
 * Shows the signed-in user's bills in a paged list: onCreate requests page 1, and each time the
 * list comes to rest with its footer row in view, the next page is fetched and appended to the
 * same list. Every response passes the same chain of checks (empty body, unparsable ReturnData,
 * retCode "1", null retData) before bills are parsed. The fields count, page, loading and
 * loadedAll together decide whether another request is sent. The code treats a page as ten bills,
 * so a short page ends paging.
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
import com.jalvano.adapter.PayRecordAdapter;
import com.jalvano.bizc.Billbiz;
import com.jalvano.model.Bill;
import com.jalvano.model.ReturnData;
import com.jalvano.model.User;
import com.jalvano.tools.BeanTools;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

import java.util.ArrayList;
import java.util.List;

public class PayRecordActivity extends Activity implements AbsListView.OnScrollListener{
	private List<Bill> listbills;
	private ListView lv;
	private RelativeLayout rl_load;
	private TextView tv_load;
	private ProgressBar pb_load;
	/**
	 * Set to 1 for the first load, then recomputed from count before each further load.
	 */
	private int page;
	/**
	 * Index of the last visible row, footer included, as reported by onScroll.
	 */
	private int lastItem;
	/**
	 * Number of bills held in listbills. Since the footer sits right after them, the footer's row
	 * index equals count.
	 */
	private int count;
	private boolean loading;//正在加载下一页
	private boolean loadedAll;//已全部加载
	/**
	 * Set in updateListView to the very list object listbills refers to, so appends made in
	 * loadMoreData show through it too.
	 */
	public static List<Bill> bills;
	private PayRecordAdapter adapter;
	private TextView tv_foot_load;
	private ProgressBar pb_foot;
	private View footView;
	private User user = User.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_record);
		
		footView = this.getLayoutInflater().inflate(R.layout.load_foot, null);
		listbills = new ArrayList<Bill>();
				
		this.init();
		// The footer is added before any adapter is set, since setAdapter only runs later in
		// updateListView.
		lv.addFooterView(footView);
		page = 1;
		Billbiz req = new Billbiz();
		req.getBills(user,page,new OnResponseListener<JSONObject>() {

			@Override
			public void onStart(int what) {
				Log.i("request","start");
			}

			@Override
			public void onFinish(int what) {
				
			}

			@Override
			public void onSucceed(int what, Response<JSONObject> response) {
				JSONObject result = response.get();
				if(result == null || result.isEmpty()){
					Toast.makeText(PayRecordActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}else{
					String sResult = result.toString();
					if(sResult == null || sResult.isEmpty()){
						Toast.makeText(PayRecordActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}else{
						ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
						if(RET == null){
							Toast.makeText(PayRecordActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}else if(RET.getRetCode().equals("1")){
							Toast.makeText(PayRecordActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}else{
							if(RET.getRetData() == null){
								Toast.makeText(PayRecordActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}else{
								// A retData of the literal text "null" means there are no bills at
								// all. The list is then never built, and the loading panel says so
								// instead.
								if(!RET.getRetData().equals("null")){
									List<Bill> b = BeanTools.getModelByJsonList(RET.getRetData(), Bill.class);
									for(int i = 0; i < b.size(); i++){
										listbills.add(b.get(i));
									}
									count = listbills.size();
									updateListView(listbills);
									// Fewer than ten bills on the first page means no second page,
									// so the footer shows the finished text at once.
									if(count < 10){
				        				tv_foot_load.setText("全部加载完毕");
				        				pb_foot.setVisibility(View.INVISIBLE);
				        			}
								}else{
									pb_load.setVisibility(View.INVISIBLE);
									rl_load.setClickable(false);
									tv_load.setText("无交易记录");
								}
							}
						}
					}
				}
			}

			@Override
			public void onFailed(int what, String url, Object tag,
					Exception exception, int responseCode, long networkMillis) {
				Toast.makeText(PayRecordActivity.this, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
				pb_load.setVisibility(View.INVISIBLE);
				tv_load.setText("加载失败");
				
			}
        });
	}

	public void init(){
		lv = (ListView) this.findViewById(R.id.lv_pay_record);
		tv_foot_load = (TextView) footView.findViewById(R.id.tv_load);
		pb_foot = (ProgressBar) footView.findViewById(R.id.pb_foot);
		tv_load = (TextView) this.findViewById(R.id.tv_pay_load);
		pb_load = (ProgressBar) this.findViewById(R.id.pb_pay_load);
		rl_load = (RelativeLayout) this.findViewById(R.id.rl_pay_load);
	}
	//更新listview
	public void updateListView(List<Bill> bills){
		PayRecordActivity.bills = bills;
		adapter = new PayRecordAdapter(this,bills);
		rl_load.setVisibility(View.GONE);
		if(lv == null)Log.i("TAG","lv null");
		if(adapter == null)Log.i("TAG","adapter");
		// The scroll listener is set only here, so paging cannot start until a first page with
		// bills has been shown.
		lv.setAdapter(adapter);
		lv.setOnScrollListener(this);
	}
	
	//关闭页面
	public void myPayRecordFinish(View v){
		this.finish();
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// With firstVisibleItem 5 and 6 visible rows, lastItem is 10, the footer's index when ten
		// bills are loaded.
		lastItem = firstVisibleItem + visibleItemCount - 1;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when the footer is the last visible row, the list has stopped moving, and no
		// load is in flight.
		if(lastItem == count && scrollState == SCROLL_STATE_IDLE && !loading){
			Log.i("TAG","拉到最底部");
			page = count / 10 + 1;//下一页由已加载的条数决定，加载失败的页会重新请求
			// Count 20 gives page 3 and a request, while count 23 means the last page was short,
			// so nothing is sent. loading is set before posting, so later idle events are ignored
			// until onFinish clears it.
			if(count % 10 ==0 && !loadedAll){
				loading = true;
				tv_foot_load.setText("加载更多");
    			pb_foot.setVisibility(View.VISIBLE);
    			mHandler.sendEmptyMessage(0);
			}else{
				tv_foot_load.setText("全部加载完毕");
				pb_foot.setVisibility(View.INVISIBLE);
			}
			
		}
	}

	 /**
	  * Runs loadMoreData from the main thread's message queue; only message 0 is handled.
	  */
	 private Handler mHandler = new Handler() {
			@Override
		    public void handleMessage(Message msg) { 
		        switch (msg.what) { 
		        case 0:
		        	loadMoreData();
		        	break;
		        default:
		            break;
		          } 
		        } 
		 };
		 
	 private void loadMoreData() {
		 Billbiz req = new Billbiz();
		 req.getBills(user,page,new OnResponseListener<JSONObject>() {
			 
				@Override
				public void onStart(int what) {
					
				}

				@Override
				public void onFinish(int what) {
					// Cleared after success or failure alike, so scrolling to the footer again can
					// retry a failed page.
					loading = false;
				}

				@Override
				public void onSucceed(int what, Response<JSONObject> response) {
					JSONObject result = response.get();
					if(result == null || result.isEmpty()){
						Toast.makeText(PayRecordActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}else{
						String sResult = result.toString();
						if(sResult == null || sResult.isEmpty()){
							Toast.makeText(PayRecordActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}else{
							ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
							if(RET == null){
								Toast.makeText(PayRecordActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}else if(RET.getRetCode().equals("1")){
								Toast.makeText(PayRecordActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}else{
								if(RET.getRetData() == null){
									Toast.makeText(PayRecordActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
								}else{
									if(!RET.getRetData().equals("null")){
										List<Bill> b = BeanTools.getModelByJsonList(RET.getRetData(), Bill.class);
										for(int i = 0; i < b.size(); i++){
											listbills.add(b.get(i));
										}
										count = listbills.size();
										// The adapter was built over listbills in updateListView.
										// A count not divisible by ten means this page was short
										// and paging is over.
										if(count % 10 == 0){
							        		adapter.notifyDataSetChanged();
										}else{
											 adapter.notifyDataSetChanged();
							        		 tv_foot_load.setText("全部加载完毕");
							        		 pb_foot.setVisibility(View.INVISIBLE);
										}
									}else{
										 // An empty page follows a previous page of exactly ten
										 // bills. loadedAll stops further requests even though
										 // count is still a multiple of ten.
										 tv_foot_load.setText("全部加载完毕");
						        		 pb_foot.setVisibility(View.INVISIBLE);
						        		 loadedAll = true;
									}
								}
							}
						}
					}
				}

				@Override
				public void onFailed(int what, String url, Object tag,
						Exception exception, int responseCode, long networkMillis) {
					Toast.makeText(PayRecordActivity.this, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
					pb_foot.setVisibility(View.INVISIBLE);
					tv_foot_load.setText("加载失败");
					
				}
	        });
	 }
}
