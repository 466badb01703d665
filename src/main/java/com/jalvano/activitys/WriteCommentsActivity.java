/*
 * Lets a user score a charging station on four rating bars, pick tags loaded from the server and
 * write a text comment, then submits it all. onCreate reads the launching intent to learn the
 * station and whether the screen was opened for a bill (position extra), then requests the base
 * tag list. The response goes to updateListView, which puts the tags into the grid. submitComments
 * reads the ratings, the tags marked in WriteCommentsButtonAdapter.selected and the text, and
 * fills the shared SubmitComments object. After validation it sends the object, and on success
 * either returns to the pay record screen or just closes.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.adapter.WriteCommentsButtonAdapter;
import com.jalvano.bizc.SubmitCommentsbiz;
import com.jalvano.bizc.WriteCommentsbiz;
import com.jalvano.model.BaseComments;
import com.jalvano.model.ReturnData;
import com.jalvano.model.SubmitComments;
import com.jalvano.model.User;
import com.jalvano.tools.BeanTools;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

import java.util.ArrayList;
import java.util.List;

public class WriteCommentsActivity extends Activity
{

	private GridView gv;
	private WriteCommentsButtonAdapter adapter;
	private EditText et_comment;
	private String comments;
	// 评价得分
	private RatingBar stable_score;
	private RatingBar hardwate_score;
	private RatingBar lineup_score;
	private RatingBar environment_score;

	/**
	 * Tags shown in the grid; index i here matches WriteCommentsButtonAdapter.selected[i] when the
	 * selected ids are collected, and updateListView replaces this list.
	 */
	private List<BaseComments> btnText = new ArrayList<BaseComments>();
	private User user = User.getInstance(); // 获取用户id
	private WriteCommentsbiz writeCommentsbiz = new WriteCommentsbiz(); // 与服务器交互类
	/**
	 * One object reused for every submit attempt; each call to submitComments overwrites all the
	 * fields it sends.
	 */
	private SubmitComments sb = new SubmitComments(); // 提交的评论数据
	private TextView station_name; // 页面上显示充电桩名称
	private String stationName;
	private String stationId;
	/**
	 * True only when the intent carried a position; it decides whether dealId comes from
	 * PayRecordActivity.bills and whether a successful submit goes back to the pay record screen.
	 */
	private Boolean ifDealId = false; // 是否是在未评论列表进入
	/**
	 * Index into PayRecordActivity.bills, read only when ifDealId is true.
	 */
	private int position; // 点击的是哪一个未评论项

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_comments);
		init();
		// 判断消息来源是选择未评论列表还是直接进入
		if (this.getIntent().getIntExtra("position", -1) != -1)
		{
			position = this.getIntent().getIntExtra("position", -1);
			stationId = this.getIntent().getStringExtra("stationId");
			stationName = this.getIntent().getStringExtra("stationName");
			Log.i("stationName", stationName);
			station_name.setText(stationName);
			ifDealId = true;
		}
		else if (this.getIntent().getStringExtra("stationId") != null)
		{
			stationId = this.getIntent().getStringExtra("stationId");
			stationName = this.getIntent().getStringExtra("stationName");
			station_name.setText(stationName);
			ifDealId = false;
		}
		// The tag request runs whichever branch was taken; results arrive asynchronously and reach
		// the grid through updateListView.
		writeCommentsbiz.getBaseComment(new OnResponseListener<JSONObject>()
		{

			@Override
			public void onStart(int what)
			{
				Log.i("request", "start");
			}

			/**
			 * 成功回调
			 */
			@Override
			public void onSucceed(int what, Response<JSONObject> response)
			{
				JSONObject result = response.get(); // 可以直接返回Json对象。
				if (result != null && !result.isEmpty())
				{
					String sResult = result.toString();
					if (sResult != null && !sResult.isEmpty())
					{
						// A null parse result or retCode "1" is treated as failure; any other code
						// with non-null data is used.
						ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
						if (RET == null)
						{
							Toast.makeText(WriteCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
						else if (RET.getRetCode().equals("1"))
						{
							Toast.makeText(WriteCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}
						else
						{
							if (RET.getRetData() == null)
								Toast.makeText(WriteCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
							else
							{
								// retData is parsed as a JSON array of BaseComments.
								List<BaseComments> b = BeanTools.getModelByJsonList(RET
										.getRetData(), BaseComments.class);
								updateListView(b);
							}
						}
					}
					else
						Toast.makeText(WriteCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(WriteCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}

			/**
			 * 失败回调
			 */
			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
					long networkMillis)
			{
				Toast.makeText(WriteCommentsActivity.this, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
			}

			/**
			 * 结束回调
			 */
			@Override
			public void onFinish(int what)
			{
			}
		});
	}

	/**
	 * Must run before the intent is handled, because the intent branches write to station_name.
	 */
	private void init()
	{
		gv = (GridView) this.findViewById(R.id.gv_write_comments_button);
		et_comment = (EditText) this.findViewById(R.id.et_comments);
		station_name = (TextView) this.findViewById(R.id.tv_comment_station_name);
		stable_score = (RatingBar) this.findViewById(R.id.rb_write_comments_stable);
		hardwate_score = (RatingBar) this.findViewById(R.id.rb_write_comments_hardwate);
		lineup_score = (RatingBar) this.findViewById(R.id.rb_write_comments_lineup);
		environment_score = (RatingBar) this.findViewById(R.id.rb_write_comments_environment);
	}

	public void writeCommentFinish(View view)
	{
		finish();
	}

	/**
	 * 提交评论
	 * 
	 * @param view
	 */
	public void submitComments(View view)
	{
		// getRating returns a float, so an untouched bar gives "0.0" and a full star gives "3.0";
		// the check before sending compares against these exact strings.
		String stabilize = stable_score.getRating() + "";
		String hardwate = hardwate_score.getRating() + "";
		String lineup = lineup_score.getRating() + "";
		String environment = environment_score.getRating() + "";
		// Overall score is the float average of the four bars, e.g. 5+4+4+4 = 17, and 17/4 gives
		// "4.25".
		String elecExp = ((stable_score.getRating() + hardwate_score.getRating() + lineup_score.getRating() + environment_score
				.getRating()) / 4) + "";
		Log.i("start", stable_score.getRating() + "");
		comments = et_comment.getText().toString();
		String rapidContentId = "";// 评论标签id集合
		// Every selected id is prefixed with a comma, e.g. ids 3 and 7 give ",3,7".
		for (int i = 0; i < btnText.size(); i++)
		{
			if (WriteCommentsButtonAdapter.selected[i])
			{
				rapidContentId += "," + btnText.get(i).getRapidContentId();
			}
		}
		// Drops the leading comma (",3,7" becomes "3,7"); with no tag selected the string stays
		// empty.
		if (!rapidContentId.equals(""))
		{
			rapidContentId = rapidContentId.substring(1, rapidContentId.length());
		}
		else
		{
			rapidContentId = "";
		}
		Log.i("userid", user.getUserId());
		sb.setUserId(user.getUserId());
		// 判断是否在未评论列表进入评价界面
		if (ifDealId)
			sb.setDealId(PayRecordActivity.bills.get(position).getDealId());
		else
			sb.setDealId("");
		sb.setStationId(stationId);
		sb.setContent(comments);
		sb.setElecExp(elecExp);
		sb.setEnvironment(environment);
		sb.setHardwate(hardwate);
		sb.setLineup(lineup);
		sb.setStabilize(stabilize);
		sb.setRapidContentId(rapidContentId);
		SubmitCommentsbiz req = new SubmitCommentsbiz();

		// Validation runs after sb is filled, so a rejected attempt leaves sb populated but sends
		// nothing; any bar left at zero stops here.
		if (stabilize.equals("0.0") || hardwate.equals("0.0") || lineup.equals("0.0") || environment.equals("0.0"))
		{
			Toast.makeText(this, "请对所有评分项进行评分", Toast.LENGTH_SHORT).show();
			return;
		}
		// A blank text box blocks the request; whitespace-only text passes this check.
		if (comments == null || comments.equals(""))
		{
			Toast.makeText(this, "请写下充电的感受", Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			// 把评论信息添加到数据库
			req.submitComments(sb, new OnResponseListener<JSONObject>()
			{

				@Override
				public void onStart(int what)
				{
					Log.i("request", "start");
				}

				/**
				 * 成功回调
				 */
				@Override
				public void onSucceed(int what, Response<JSONObject> response)
				{
					JSONObject result = response.get(); // 可以直接返回Json对象。
					if (result != null && !result.isEmpty())
					{
						String sResult = result.toString();
						if (sResult != null && !sResult.isEmpty())
						{
							ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
							if (RET == null)
							{
								Toast.makeText(WriteCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
							else if (RET.getRetCode().equals("1"))
							{
								Toast.makeText(WriteCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}
							else
							{
								if (RET.getRetData() == null)
									Toast.makeText(WriteCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
								else
								{
									String Result = RET.getRetData();
									// Only retData equal to "true" counts as success; any other
									// value shows the failure toast and keeps the screen open.
									if (Result.equals("true"))
									{
										Toast.makeText(WriteCommentsActivity.this, "提交评论成功", Toast.LENGTH_SHORT)
												.show();
										// When opened for a bill, back() starts a fresh
										// PayRecordActivity before this screen closes.
										if (ifDealId)
											back();
										WriteCommentsActivity.this.finish();

									}
									else
									{
										Toast.makeText(WriteCommentsActivity.this, "提交评论失败", Toast.LENGTH_SHORT)
												.show();
									}
								}
							}
						}
						else
							Toast.makeText(WriteCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(WriteCommentsActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}

				}

				/**
				 * 失败回调
				 */
				@Override
				public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
						long networkMillis)
				{
					Toast.makeText(WriteCommentsActivity.this, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
				}

				/**
				 * 结束回调
				 */
				@Override
				public void onFinish(int what)
				{
				}
			});

		}

	}

	/**
	 * @param btnText
	 *            更新页面基本评论项
	 */
	public void updateListView(List<BaseComments> btnText)
	{
		// The field is assigned before the null check, so a null response also clears the earlier
		// list.
		this.btnText = btnText;
		if (btnText != null)
		{
			// A new adapter is built for each response, which resets the grid to the new tags.
			adapter = new WriteCommentsButtonAdapter(this, btnText); // 需要动态数据填充的集合和布局
			Log.i("tag", btnText.toString());
			if (gv == null)
			{
				Log.i("TAG", "lv null");
			}
			if (adapter == null)
			{
				Log.i("TAG", "adapter");
			}

			gv.setAdapter(adapter); // 将适配器添加到GridView中
		}
		else
			Toast.makeText(this, "没有获取到数据", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 跳转到缴费记录界面
	 */
	public void back()
	{
		// Starts a new pay record screen rather than returning to an existing one, then closes
		// this screen.
		startActivity(new Intent(this, PayRecordActivity.class));
		finish();

	}

}
