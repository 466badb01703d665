/*
 * Shows the details of one charging station. It reads the station id and distance from the
 * launching intent, requests the detail JSON through StationInfoDatabizc, and keeps a progress bar
 * up in place of the scroll view until a reply arrives. A good reply is parsed into ReturnData and
 * then StationDetailsDataBean; initView then binds the widgets of four sub-layouts, and initData
 * fills them and wires the buttons, so initView must run first. The favorite icon toggles through
 * saveStation and deleteSaveStation, which share the isFavorite and isSucceedFavorite strings, and
 * MyViewpageAdapter pages through the bitmaps decoded into imgSource.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.adapter.RapidCommentAdapter;
import com.jalvano.bizc.DeleteCollectPilebiz;
import com.jalvano.bizc.StationInfoDatabizc;
import com.jalvano.controls.CircleImageView;
import com.jalvano.controls.CirclePageIndicator;
import com.jalvano.model.ReturnData;
import com.jalvano.model.StationDetailsDataBean;
import com.jalvano.model.User;
import com.jalvano.tools.Base64Bitmap;
import com.jalvano.tools.BeanTools;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 站点详情
 */
public class StationInfoActivity extends Activity {

	// 按钮
	RadioButton rbtnComment, rbtnGo, rbtnScan;
	// 返回按钮
	RelativeLayout imgBack;

	// 一级布局
	LinearLayout llysubStationViewpage, llysubStationTwo, llysubStationViewThree,llysubStationViewLocation,llysubStationViewComment;
	// 以下是viewpage所包含的控件
	ViewPager vpg;
	/**
	 * Dot indicator bound to vpg in initData, so it shows one dot per page of the image pager.
	 */
	CirclePageIndicator cirpagIndicator;
	TextView tvStationName;
	ImageView ivFavorite;
	TextView tvDistance;
	/**
	 * Five star icons; initData sets each to full or empty from the station level string.
	 */
	ImageView ivStar1, ivStar2, ivStar3, ivStar4, ivStar5;
	/**
	 * Text views for the four rating labels of the top block, filled from getStabilizeExt,
	 * getHardwate, getLineUp and getEnvironment.
	 */
	TextView tvWending, tvYingxing, tvPaidui, tvHuanjing;
	
	// 以下是二级布局中的对象
	ImageView tvCall;
	/**
	 * Opens LookPileInfoActivity for the same stationId when tapped.
	 */
	ImageView btnLook;

	// 以下是三级布局中的对象
	TextView tvNumber;
	TextView tvOpenTime;
	TextView tvPrice;
	TextView tvStopprice;
	TextView tvPayStyle;
	TextView tvSpecial;
	TextView tvOrgNameExt;
	
	
	// 以下是四级评论里面的对象
	TextView tvLookAllComment;
	TextView tvCommentCount;
	GridView gdviewKuaijiepinglun;
	GridView gdviewKjplSub;
	
	// 引入布局中查看更多评论的布局
	RelativeLayout rly;
	CircleImageView cirAvatar;
	TextView tvCommentBody;
	TextView tvCommentDate;
	TextView tvCommentName;
	
	ProgressBar pgb;
	ScrollView scrollview;
	/**
	 * Read from the "stationId" extra in both onCreate and onResume and passed to every request
	 * and every child screen.
	 */
	String stationID;

	// 快速评论适配器（gridview）
	RapidCommentAdapter rapidCommentAdapter;
	/**
	 * Only one of these is built per load: the first when the latest comment carries quick tags,
	 * the second, over an empty list, when it has none.
	 */
	SimpleAdapter rapidCommentSubAdapter,rapidCommentSubAdapter1;
	MyViewpageAdapter adapter;

	/**
	 * isSucceedFavorite is the current on/off state as "true" or "false" and picks save or delete
	 * on tap; isFavorite keeps the value the server returned (getLink or the save reply) and is
	 * what deleteSaveStation sends.
	 */
	String isFavorite,isSucceedFavorite; // 判断是否收藏过站点 false为否，true为是
	/**
	 * Rebuilt on each successful load and captured by the click listeners that initData installs.
	 */
	StationDetailsDataBean stationDetailsDataBean; // 本地解析json的对象
	StationInfoDatabizc stationInfoDatabizc; // 外部请求网络的对象
	List<StationDetailsDataBean.RapidMess> listRapidComment; // 快速评论
	
	/**
	 * Each map holds one quick tag under the key "rapidComment", the key the SimpleAdapter binds
	 * to tv_subrapid_coment.
	 */
	List<Map<String,String>> listSubRapidComment,listSubRapidComment1;

	/**
	 * Sized to the image list in initData; MyViewpageAdapter reads its length and entries, so it
	 * must be filled before the adapter is set on the pager.
	 */
	Bitmap[] imgSource; // 用来存储解析一次后的图片
	/**
	 * Taken as text from the "distance" extra; when empty or absent the distance label shows a
	 * single space.
	 */
	String distance;//距离：

	/**
	 * Shared user singleton; an empty user id is treated as not logged in by the comment and
	 * favorite handlers.
	 */
	private User user = User.getInstance();

	/**
	 * Loads the screen: shows the progress bar, hides the content, then requests details for
	 * stationID and the current user id. Widgets and listeners are bound only inside onSucceed, so
	 * nothing except the progress bar is ready before the reply.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_station_info);
		stationID = getIntent().getStringExtra("stationId");// 获取站点id

		distance = getIntent().getStringExtra("distance");
		scrollview = (ScrollView) findViewById(R.id.scrollview_stationinfoActivity);
		pgb = (ProgressBar) findViewById(R.id.pgb_stationInfoActivity);
		pgb.setVisibility(View.VISIBLE);
		scrollview.setVisibility(View.GONE);
		stationInfoDatabizc = new StationInfoDatabizc();
		stationInfoDatabizc.getStationDetailData(stationID,user.getUserId(), new OnResponseListener<JSONObject>() {
					@Override
					public void onSucceed(int what, Response<JSONObject> response) {
						JSONObject result = response.get();
						// Any empty or unparsable reply, or a retCode of "1", or missing retData,
						// ends in the same toast and leaves the scroll view hidden; only the
						// innermost branch shows content.
						if (result != null && !result.isEmpty()) {
							String sResult = result.toString();
							if (sResult != null && !sResult.isEmpty()) {
								ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
								if (RET == null) {
									Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
								} else {
									String code = RET.getRetCode();
									// Only the code "1" counts as failure here; every other code
									// goes on to read retData.
									if (code.equals("1")) {
										Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
									} else {
										if (RET.getRetData() == null) {
											Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
										} else {
											// retData is itself a JSON string, so it is parsed a
											// second time into the station bean.
											stationDetailsDataBean = BeanTools.getModelByJson(RET.getRetData(),StationDetailsDataBean.class);
											// The content is switched to visible before initView
											// and initData run, so the views exist while they are
											// filled.
											pgb.setVisibility(View.GONE);
											scrollview.setVisibility(View.VISIBLE);
											initView();
											try {
												initData(stationDetailsDataBean);
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
											Log.i("TAG","我是电桩数据==============>>>>>>>"+stationDetailsDataBean.toString());
										}
									}
								}
							} else {
								Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart(int what) {

					}

					@Override
					public void onFinish(int what) {
						// Runs after success or failure, so the progress bar is always hidden once
						// the request ends.
						pgb.setVisibility(View.GONE);
					}

					@Override
					public void onFailed(int what, String url, Object tag,Exception exception, int responseCode,long networkMillis) {
						// On network failure the scroll view stays GONE, leaving only the toast.
						pgb.setVisibility(View.GONE);
						Toast.makeText(StationInfoActivity.this, "网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 初始化页面控件
	 * 
	 * @param dataBean
	 * @throws UnsupportedEncodingException
	 */
	private void initData(final StationDetailsDataBean dataBean)
			throws UnsupportedEncodingException {
		// Wires all click handlers and writes the parsed bean into the widgets; it needs initView
		// to have run, since every widget field it touches is assigned there.
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rbtnGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends a broadcast with action "StationInfoActivityGohere" and the station id
				// instead of starting an activity; whatever receiver is registered for that action
				// handles it.
				Intent intent = new Intent("StationInfoActivityGohere");
				intent.putExtra("stationId", stationID);
				sendBroadcast(intent);
			}
		});
		rbtnScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes true, so this detail screen finishes after ScanActivity starts.
				jumpToActivity(StationInfoActivity.this, ScanActivity.class, true);
			}
		});
		rbtnComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a user id the login screen opens instead of the comment screen.
				if (user.getUserId().equals("")) {
					startActivity(new Intent(StationInfoActivity.this,RegisterOrLoginActivity.class));
				} else {
					Intent intent = new Intent(StationInfoActivity.this,WriteCommentsActivity.class);
					intent.putExtra("stationId", stationID);
					try {
						// The station name reaches the comment screen already URL-decoded, so "+"
						// has become a space and %XX sequences are turned into UTF-8 characters.
						intent.putExtra("stationName", URLDecoder.decode(dataBean.getTop().getStationName(), "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					jumpToActivity(intent);
				}

			}
		});

		// 数据解析处理：
		// 解析图片：
		imgSource = new Bitmap[dataBean.getImages().size()];
		for (int i = 0; i < dataBean.getImages().size(); i++) {
			imgSource[i] = Base64Bitmap.stringtoBitmap(dataBean.getImages().get(i).getImageUrl());
		}
		adapter = new MyViewpageAdapter();
		vpg.setAdapter(adapter);
		cirpagIndicator.setViewPager(vpg);

		// 判断是否收藏：
		isFavorite = dataBean.getLink();
		// Both strings start equal to the server's link value; only the exact text "false" counts
		// as not collected, and any other value shows the highlighted icon.
		isSucceedFavorite = isFavorite;
		if (isFavorite.equals("false")) {
			ivFavorite.setImageResource(R.drawable.g_favorite);
		} else {
			ivFavorite.setImageResource(R.drawable.g_favorite_hightlight);
		}

		ivFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user.getUserId().equals("")) {
					startActivity(new Intent(StationInfoActivity.this,RegisterOrLoginActivity.class));
				} else {
					// Decides from isSucceedFavorite, which save and delete update on success, so
					// the tap follows the last confirmed state.
					if (isSucceedFavorite.equals("false")) {
						saveStation(user.getUserId(), stationID);
					} else {
						deleteSaveStation(user.getUserId(), stationID);
					}
				}
			}
		});

		tvCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						StationInfoActivity.this);
				builder.setIcon(android.R.drawable.ic_menu_info_details);
				builder.setTitle("提醒");
				// The same getOrgPhoneExt value is shown in the prompt and used in the tel: URI,
				// so the user confirms the number that is called.
				builder.setMessage("要拨打客服"
						+ dataBean.getStationInfo().getOrgPhoneExt() + "吗？");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// ACTION_CALL starts the call directly without the dialer and
								// needs the CALL_PHONE permission at run time.
								Intent intent = new Intent("android.intent.action.CALL");
								intent.setData(Uri.parse("tel:" + dataBean.getStationInfo().getOrgPhoneExt()));
								startActivity(intent);
							}
						});
				// A null listener makes the cancel button just close the dialog.
				builder.setNegativeButton("取消", null);
				builder.create().show();
			}
		});
		btnLook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StationInfoActivity.this,
						LookPileInfoActivity.class);
				intent.putExtra("stationId", stationID);
				jumpToActivity(intent);
			}
		});
		tvLookAllComment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StationInfoActivity.this,LookAllCommentsActivity.class);
				intent.putExtra("stationId", stationID);
				jumpToActivity(intent);
			}
		});
		// Server text is URL-encoded, so it is decoded as UTF-8 before display; the ratings below
		// are set as received.
		tvStationName.setText(URLDecoder.decode(dataBean.getTop().getStationName(), "UTF-8"));
		tvWending.setText(dataBean.getTop().getStabilizeExt());
		tvYingxing.setText(dataBean.getTop().getHardwate());
		tvPaidui.setText(dataBean.getTop().getLineUp());
		tvHuanjing.setText(dataBean.getTop().getEnvironment());
		if (!TextUtils.isEmpty(distance)) {
			// For example a distance of "3.2" shows "距您3.2km".
			tvDistance.setText("距您" + distance + "km");
		}else {
			tvDistance.setText(" ");
		}

		// Maps the level text "0" to "5" to that many full stars from the left, e.g. "3" gives
		// three full and two empty; "" shows all empty, and any other text leaves the stars as the
		// layout sets them.
		switch (dataBean.getTop().getStationLevelExt()) {
		case "5":
			ivStar1.setImageResource(R.drawable.star_full);
			ivStar2.setImageResource(R.drawable.star_full);
			ivStar3.setImageResource(R.drawable.star_full);
			ivStar4.setImageResource(R.drawable.star_full);
			ivStar5.setImageResource(R.drawable.star_full);
			break;
		case "4":
			ivStar1.setImageResource(R.drawable.star_full);
			ivStar2.setImageResource(R.drawable.star_full);
			ivStar3.setImageResource(R.drawable.star_full);
			ivStar4.setImageResource(R.drawable.star_full);
			ivStar5.setImageResource(R.drawable.star_empty);
			break;
		case "3":
			ivStar1.setImageResource(R.drawable.star_full);
			ivStar2.setImageResource(R.drawable.star_full);
			ivStar3.setImageResource(R.drawable.star_full);
			ivStar4.setImageResource(R.drawable.star_empty);
			ivStar5.setImageResource(R.drawable.star_empty);
			break;
		case "2":
			ivStar1.setImageResource(R.drawable.star_full);
			ivStar2.setImageResource(R.drawable.star_full);
			ivStar3.setImageResource(R.drawable.star_empty);
			ivStar4.setImageResource(R.drawable.star_empty);
			ivStar5.setImageResource(R.drawable.star_empty);
			break;
		case "1":
			ivStar1.setImageResource(R.drawable.star_full);
			ivStar2.setImageResource(R.drawable.star_empty);
			ivStar3.setImageResource(R.drawable.star_empty);
			ivStar4.setImageResource(R.drawable.star_empty);
			ivStar5.setImageResource(R.drawable.star_empty);
			break;
		case "0":
			ivStar1.setImageResource(R.drawable.star_empty);
			ivStar2.setImageResource(R.drawable.star_empty);
			ivStar3.setImageResource(R.drawable.star_empty);
			ivStar4.setImageResource(R.drawable.star_empty);
			ivStar5.setImageResource(R.drawable.star_empty);
			break;
		case "":
			ivStar1.setImageResource(R.drawable.star_empty);
			ivStar2.setImageResource(R.drawable.star_empty);
			ivStar3.setImageResource(R.drawable.star_empty);
			ivStar4.setImageResource(R.drawable.star_empty);
			ivStar5.setImageResource(R.drawable.star_empty);
			break;
		}
		
		// 更新数据三级布局：
		tvNumber.setText("共"+ dataBean.getStationInfo().getStakeCountExt()
						+ "个，"+ dataBean.getStationInfo().getStakeFastExt()
						+ "个快充，"+ dataBean.getStationInfo().getStakeSlowExt()+ "个慢充");
		// Start and end are joined with a dash, e.g. "08:00" and "22:00" give "08:00-22:00".
		tvOpenTime.setText(dataBean.getStationInfo().getOpenTimeS()+ "-" + dataBean.getStationInfo().getOpenTimeE());
		// Prices are shown as received with a unit appended, per kWh for electricity and per hour
		// for parking.
		tvPrice.setText(dataBean.getStationInfo().getElecPriceExt() + "元/度");
		tvStopprice.setText(dataBean.getStationInfo().getParkingFee() + "元/小时");
		// Pay style, promotion text and operator name arrive URL-encoded and are decoded as UTF-8.
		tvPayStyle.setText(URLDecoder.decode(dataBean.getStationInfo().getOrgPayExt(), "UTF-8"));
		tvSpecial.setText(URLDecoder.decode(dataBean.getStationInfo().getProMessExt(), "UTF-8"));
		tvOrgNameExt.setText(URLDecoder.decode(dataBean.getStationInfo().getOrgNameExt(), "UTF-8"));
		
		// 更新数据布局四：
		// 快速评论：
		listRapidComment = dataBean.getRapidMess();

		// The quick-comment grid lists the station's rapid comments as given by the server.
		rapidCommentAdapter = new RapidCommentAdapter(listRapidComment,this);
		gdviewKuaijiepinglun.setAdapter(rapidCommentAdapter);
		// 查看评论
		tvCommentCount.setText("(" + dataBean.getComAmount() + ")");

		// 判断评论是否为0开始显示布局：
		if (dataBean.getComAmount() == 0) {
			// With no comments the latest-comment block is hidden and none of its fields are
			// filled.
			rly.setVisibility(View.GONE);
		} else {
			rly.setVisibility(View.VISIBLE);
			// Name and body are decoded only when non-empty; otherwise the text is cleared so no
			// value from a previous load stays on screen.
			if (!TextUtils.isEmpty(dataBean.getComment().getUserName())) {
				tvCommentName.setText(URLDecoder.decode(dataBean.getComment().getUserName(), "UTF-8"));
			}else {
				tvCommentName.setText("");
			}
			tvCommentDate.setText(dataBean.getComment().getcDate());
			if (!TextUtils.isEmpty(dataBean.getComment().getcComment())) {
				tvCommentBody.setText(URLDecoder.decode(dataBean.getComment().getcComment(), "UTF-8"));
			}else {
				tvCommentBody.setText("");
			}
			
			if (!TextUtils.isEmpty(dataBean.getComment().getRapidComment())) {
				// The quick tags arrive as one URL-encoded string; after decoding it is split on
				// commas, e.g. "a,b" gives two grid cells "a" and "b".
				String[] stringSplit = URLDecoder.decode(dataBean.getComment().getRapidComment(), "UTF-8").split(",");
				
				listSubRapidComment = new ArrayList<>();
				for (int i = 0; i < stringSplit.length; i++) {
					Map<String, String> map = new HashMap<String,String>();
					map.put("rapidComment", stringSplit[i]);
					listSubRapidComment.add(map);
				}
				rapidCommentSubAdapter = new SimpleAdapter(this,listSubRapidComment,R.layout.subrapid_comment_sublayout, 
						new String[] { "rapidComment" }, new int[] { R.id.tv_subrapid_coment });
				gdviewKjplSub.setAdapter(rapidCommentSubAdapter);
			}else {
				// With no tags the grid gets an adapter over an empty list, which clears any tags
				// shown by an earlier load.
				listSubRapidComment1 = new ArrayList<>();
				rapidCommentSubAdapter1 = new SimpleAdapter(this,listSubRapidComment1,R.layout.subrapid_comment_sublayout, 
						new String[] { "rapidComment" }, new int[] { R.id.tv_subrapid_coment });
				gdviewKjplSub.setAdapter(rapidCommentSubAdapter1);
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// Looks up the widgets; the bottom buttons, back button and favorite icon are searched in
		// the whole activity, the rest inside their own sub-layouts.
		rbtnComment = (RadioButton) findViewById(R.id.rbtn_stationInfoActivity_comment);
		rbtnGo = (RadioButton) findViewById(R.id.rbtn_stationInfoActivity_go);
		rbtnScan = (RadioButton) findViewById(R.id.rbtn_stationInfoActivity_scan);
		imgBack = (RelativeLayout) findViewById(R.id.img_stationInfoActivity_back);
		ivFavorite = (ImageView) findViewById(R.id.iv_stationInfoActivity_subviewone_favorite);
		// 其他布局
		// 布局一
		llysubStationViewpage = (LinearLayout) findViewById(R.id.lay_stationinfosublayout_one);
		// Each sub-layout field is assigned just before its init method, because those methods
		// call findViewById on that container.
		initoneview();

		// 布局二：
		llysubStationTwo = (LinearLayout) findViewById(R.id.lay_stationinfosublayout_two);
		inittwoview();

		// 布局三：
		llysubStationViewThree = (LinearLayout) findViewById(R.id.lay_stationinfosublayout_three);
		initthreeview();

		// 布局四:
		llysubStationViewComment = (LinearLayout)findViewById(R.id.lay_stationinfosublayout_four);
		initfourview();
	}

	/**
	 * 初始化第五框控件
	 */
	private void initfiveview() {

	}

	/**
	 * 初始化第四个小框的控件
	 */
	private void initfourview() {
		
		// Count label, "see all" link and quick-comment grid are found in the fourth block; the
		// latest-comment widgets are found inside rly, so rly must be found first.
		tvCommentCount = (TextView) llysubStationViewComment.findViewById(R.id.tv_stationInfoActivity_subviewfour_commentcount);
		tvLookAllComment = (TextView) llysubStationViewComment.findViewById(R.id.tv_stationInfoActivity_subviewfour_lookallcomment);

		rly = (RelativeLayout) llysubStationViewComment.findViewById(R.id.station_comment_layout);
		cirAvatar = (CircleImageView) rly.findViewById(R.id.station_comment_avatar);
		tvCommentBody = (TextView) rly.findViewById(R.id.station_comment_body);
		tvCommentDate = (TextView) rly.findViewById(R.id.station_comment_date);
		tvCommentName = (TextView) rly.findViewById(R.id.station_comment_name);
		gdviewKuaijiepinglun = (GridView) llysubStationViewComment.findViewById(R.id.gd_stationInfoActivity_subviewfour_kuaijiepinglun);
		gdviewKjplSub = (GridView) rly.findViewById(R.id.gd_station_kuaijiepinglun);

	}

	/**
	 * 初始化第三个小框的控件
	 */
	private void initthreeview() {
		// Widgets of the third block that initData fills with counts, opening hours, prices,
		// payment, promotion and operator.
		tvNumber = (TextView) llysubStationViewThree.findViewById(R.id.tv_stationInfoActivity_subviewthree_number);
		tvOpenTime = (TextView) llysubStationViewThree.findViewById(R.id.tv_stationInfoActivity_subviewthree_time);
		tvPrice = (TextView) llysubStationViewThree.findViewById(R.id.tv_stationInfoActivity_subviewthree_price);
		tvStopprice = (TextView) llysubStationViewThree.findViewById(R.id.tv_stationInfoActivity_subviewthree_stopprice);
		tvPayStyle = (TextView) llysubStationViewThree.findViewById(R.id.tv_stationInfoActivity_subviewthree_paystyle);
		tvSpecial = (TextView) llysubStationViewThree.findViewById(R.id.tv_stationInfoActivity_subviewthree_special);
		tvOrgNameExt = (TextView) llysubStationViewThree.findViewById(R.id.tv_stationInfoActivity_subviewthree_orgNameExt);
	}

	/**
	 * 初始化第二个小框的控件
	 */
	private void inittwoview() {
		// Call icon and pile-list icon of the second block; both get click handlers in initData.
		tvCall = (ImageView) llysubStationTwo.findViewById(R.id.tv_stationInfoActivity_subviewtwo_call);
		btnLook = (ImageView) llysubStationTwo.findViewById(R.id.btn_stationInfoActivity_subviewtwo_look);
	}

	/**
	 * 初始化第一个viewpage框内的控件
	 */
	private void initoneview() {
		// Pager, indicator, name, distance, four rating labels and five stars, all searched inside
		// the first block.
		vpg = (ViewPager) llysubStationViewpage.findViewById(R.id.vpg_stationInfoActivity_subviewone_);
		cirpagIndicator = (CirclePageIndicator) llysubStationViewpage.findViewById(R.id.circlePageIndicator_station);
		tvStationName = (TextView) llysubStationViewpage.findViewById(R.id.tv_stationInfoActivity_subviewone_stationname);
		tvDistance = (TextView) llysubStationViewpage.findViewById(R.id.tv_stationInfoActivity_subviewfive_distance);
		tvWending = (TextView) llysubStationViewpage.findViewById(R.id.tv_stationInfoActivity_subviewone_wending);
		tvYingxing = (TextView) llysubStationViewpage.findViewById(R.id.tv_stationInfoActivity_subviewone_yingxing);
		tvPaidui = (TextView) llysubStationViewpage.findViewById(R.id.tv_stationInfoActivity_subviewone_paidui);
		tvHuanjing = (TextView) llysubStationViewpage.findViewById(R.id.tv_stationInfoActivity_subviewone_huanjing);
		ivStar1 = (ImageView) llysubStationViewpage.findViewById(R.id.iv_stationInfoActivity_subviewone_start1);
		ivStar2 = (ImageView) llysubStationViewpage.findViewById(R.id.iv_stationInfoActivity_subviewone_start2);
		ivStar3 = (ImageView) llysubStationViewpage.findViewById(R.id.iv_stationInfoActivity_subviewone_start3);
		ivStar4 = (ImageView) llysubStationViewpage.findViewById(R.id.iv_stationInfoActivity_subviewone_start4);
		ivStar5 = (ImageView) llysubStationViewpage.findViewById(R.id.iv_stationInfoActivity_subviewone_start5);
	}

	/**
	 * 跳转页面的封装方法
	 * 
	 * @param act
	 *            当前上下文
	 * @param clazz
	 *            需跳转的类
	 * @param isFinish
	 *            是否关闭当前
	 */
	public void jumpToActivity(Activity act, Class<?> clazz, boolean isFinish) {
		// Builds an explicit intent for clazz and starts it from this activity; when isFinish is
		// true the given activity is then finished.
		Intent intent = new Intent(act, clazz);
		startActivity(intent);
		if (isFinish)
			act.finish();
	}

	/**
	 * 携带意图进行跳转的方法
	 * 
	 * @param intent
	 */
	public void jumpToActivity(Intent intent) {
		// Starts an intent that the caller has already filled with extras such as stationId.
		startActivity(intent);
	}

	/**
	 * 收藏站点
	 * 
	 * @param userId
	 * @param stationId
	 */
	public void saveStation(String userId, String stationId) {
		// Asks the server to collect the station for the user. A reply whose retData is "false"
		// means failure; any other retData marks the favorite as on, highlights the icon, and is
		// stored in isFavorite for a later delete.
		stationInfoDatabizc.saveStation(userId, stationId,
				new OnResponseListener<JSONObject>() {
					@Override
					public void onSucceed(int what, Response<JSONObject> response) {
						JSONObject result = response.get();
						if (result != null && !result.isEmpty()) {
							String sResult = result.toString();
							if (sResult != null && !sResult.isEmpty()) {
								ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
								if (RET == null) {
									Toast.makeText(StationInfoActivity.this, "服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
								} else {
									String code = RET.getRetCode();
									if (code.equals("1")) {
										Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
									} else {
										if (RET.getRetData() == null) {
											Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
										} else {
											String results = RET.getRetData();
											if (results.equals("false")) {
												Toast.makeText(StationInfoActivity.this,"收藏失败",Toast.LENGTH_SHORT).show();
											} else {
												isSucceedFavorite = "true";
												ivFavorite.setImageResource(R.drawable.g_favorite_hightlight);
												Toast.makeText(StationInfoActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
												isFavorite = results;
											}
										}
									}
								}
							} else {
								Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart(int what) {
						// The icon is made unclickable for the whole request so a second tap
						// cannot start another save.
						ivFavorite.setClickable(false);
					}

					@Override
					public void onFinish(int what) {
						// Clickability comes back after success or failure.
						ivFavorite.setClickable(true);
					}

					@Override
					public void onFailed(int what, String url, Object tag,
							Exception exception, int responseCode,
							long networkMillis) {
						Toast.makeText(StationInfoActivity.this, "网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 取消收藏站点
	 * 
	 * @param userId
	 * @param stationId
	 */
	public void deleteSaveStation(String userId, String stationId) {
		// Sends isFavorite, the value kept from getLink or the last save reply, to
		// DeleteCollectPilebiz rather than the user and station ids. Only a retData of exactly
		// "true" turns the favorite off; isFavorite is not changed.
		DeleteCollectPilebiz del = new DeleteCollectPilebiz();
		del.deleteCollectPile(isFavorite,
				new OnResponseListener<JSONObject>() {

					@Override
					public void onStart(int what) {
						// This request does not lock the icon during the call, unlike saveStation.
						Log.i("request", "start");
					}

					@Override
					public void onFinish(int what) {

					}

					@Override
					public void onSucceed(int what, Response<JSONObject> response) {
						JSONObject result = response.get();
						if (result != null && !result.isEmpty()) {
							String sResult = result.toString();
							if (sResult != null && !sResult.isEmpty()) {
								ReturnData RET = BeanTools.getModelByJson(
										sResult, ReturnData.class);
								if (RET == null) {
									Toast.makeText(StationInfoActivity.this,
											"服务器访问失败，请稍后重试",
											Toast.LENGTH_SHORT).show();
								} else {
									String code = RET.getRetCode();
									if (code.equals("1")) {
										Toast.makeText(
												StationInfoActivity.this,
												"服务器访问失败，请稍后重试",
												Toast.LENGTH_SHORT).show();
									} else {
										if (RET.getRetData() == null) {
											Toast.makeText(
													StationInfoActivity.this,
													"服务器访问失败，请稍后重试",
													Toast.LENGTH_SHORT).show();
										} else {
											String results = RET.getRetData();
											// Any retData other than "true", including "false", is
											// reported as a failed removal and leaves the icon
											// highlighted.
											if (results.equals("true")) {
												isSucceedFavorite = "false";
												ivFavorite.setImageResource(R.drawable.g_favorite);
												Toast.makeText(
														StationInfoActivity.this,
														"取消收藏成功",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												Toast.makeText(
														StationInfoActivity.this,
														"取消收藏失败",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									}
								}
							} else {
								Toast.makeText(StationInfoActivity.this,
										"服务器访问失败，请稍后重试",
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(StationInfoActivity.this,
									"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailed(int what, String url, Object tag,
							Exception exception, int responseCode,
							long networkMillis) {
						Toast.makeText(StationInfoActivity.this, "网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	/**
	 * Repeats the whole load of onCreate each time the activity returns to the foreground, e.g.
	 * after the comment screen, so the page shows fresh data; since onResume also follows
	 * onCreate, the first display requests twice.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The extras are read again from the same intent, so stationID and distance stay those the
		// activity was started with.
		stationID = getIntent().getStringExtra("stationId");// 获取站点id

		distance = getIntent().getStringExtra("distance");
		scrollview = (ScrollView) findViewById(R.id.scrollview_stationinfoActivity);
		pgb = (ProgressBar) findViewById(R.id.pgb_stationInfoActivity);
		pgb.setVisibility(View.VISIBLE);
		scrollview.setVisibility(View.GONE);
		stationInfoDatabizc = new StationInfoDatabizc();
		stationInfoDatabizc.getStationDetailData(stationID,user.getUserId(), new OnResponseListener<JSONObject>() {
					@Override
					public void onSucceed(int what, Response<JSONObject> response) {
						JSONObject result = response.get();
						if (result != null && !result.isEmpty()) {
							String sResult = result.toString();
							if (sResult != null && !sResult.isEmpty()) {
								ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
								if (RET == null) {
									Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
								} else {
									String code = RET.getRetCode();
									if (code.equals("1")) {
										Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
									} else {
										if (RET.getRetData() == null) {
											Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
										} else {
											stationDetailsDataBean = BeanTools.getModelByJson(RET.getRetData(),StationDetailsDataBean.class);
											pgb.setVisibility(View.GONE);
											scrollview.setVisibility(View.VISIBLE);
											// Views are looked up and listeners replaced on every
											// successful reload; the adapters and imgSource are
											// rebuilt from the new bean.
											initView();
											try {
												initData(stationDetailsDataBean);
											} catch (UnsupportedEncodingException e) {
												e.printStackTrace();
											}
											Log.i("TAG","我是电桩数据==============>>>>>>>"+stationDetailsDataBean.toString());
										}
									}
								}
							} else {
								Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(StationInfoActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onStart(int what) {

					}

					@Override
					public void onFinish(int what) {
						pgb.setVisibility(View.GONE);
					}

					@Override
					public void onFailed(int what, String url, Object tag,Exception exception, int responseCode,long networkMillis) {
						pgb.setVisibility(View.GONE);
						Toast.makeText(StationInfoActivity.this, "网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 自定义viewpage适配器
	 */
	class MyViewpageAdapter extends PagerAdapter {

		/**
		 * Takes no arguments and reads imgSource from the enclosing activity, so imgSource must be
		 * set before the adapter is attached.
		 */
		public MyViewpageAdapter() {
		}

		@Override
		public int getCount() {
			// One page per decoded image; an empty image list gives zero pages.
			return imgSource.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// A new ImageView is made for each page; FIT_XY stretches the bitmap to fill the page
			// whatever its aspect ratio.
			ImageView iv = new ImageView(StationInfoActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(params);
			iv.setImageBitmap(imgSource[position]);
			// The view is added to the container here and removed in destroyItem, so the pager
			// holds only the pages it keeps alive.
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The key is the ImageView from instantiateItem, so it can be cast back to a View and
			// removed.
			container.removeView((View) object);
		}

	}

}
