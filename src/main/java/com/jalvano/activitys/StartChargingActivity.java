/*
 * Identifies a charging pile from a code passed in by the launching intent, lets the user start
 * and stop charging on it, shows the elapsed time along with live energy, cost and fill percent,
 * and then shows a bill with a payment button. onCreate asks the server for the pile's work type
 * and shows either the control panel or an error panel. It also starts ChargingService, registers
 * MyUpdateReciver for its progress broadcasts and starts a one-second timer thread. A successful
 * open request stores the session id and broadcasts startintent; a successful close request, or a
 * progress broadcast reporting 100, clears the charging flag, broadcasts stopintent and calls
 * finishCharging, which fetches the bill and opens the pay dialog. The volatile isOpenOrClose flag
 * is shared by the timer thread, both control buttons, the back key and the receiver.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.jalvano.activitys.pay.AliPayUtils;
import com.jalvano.activitys.pay.PayResult;
import com.jalvano.bizc.BeforeChargingbizc;
import com.jalvano.bizc.StartChargingbizc;
import com.jalvano.controls.CircleImageView;
import com.jalvano.globals.Constant;
import com.jalvano.model.PileActionBean;
import com.jalvano.model.PileStakeWorkType;
import com.jalvano.model.ReturnData;
import com.jalvano.model.User;
import com.jalvano.model.UserFinishChargingBean;
import com.jalvano.service.ChargingService;
import com.jalvano.tools.Base64Bitmap;
import com.jalvano.tools.BeanTools;
import com.jalvano.tools.WaveLoadingView;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

/**
 * 开始充电页面控制类
 * 
 */
public class StartChargingActivity extends Activity {
	/**
	 * Pile code read from the launching intent in onCreate. It is sent with the work-type query,
	 * the open, close and bill requests, and as the pileCode extra of startintent. It stays null
	 * when the intent flags are neither 101 nor 102.
	 */
	String inputResult = null;
	String scanresultString = null;
	BeforeChargingbizc beforeChargingbizc;
	Animation anim;
	PileStakeWorkType pileStakeWorkType;
	private TextView companyname;
	RelativeLayout lly;
	RelativeLayout rly;
	private RelativeLayout s_back;
	TextView tvError;
	ImageView ivError;
	CircleImageView cirOpen;
	TextView tvShowTime;
	/**
	 * Seconds counted by the timer thread while charging. It is only ever incremented, so if
	 * charging is started again on the same screen, counting continues from the last value.
	 */
	Long timeLong = 0L;
	/**
	 * Last mm:ss text built by handler. showPayDialog reuses it as the charging duration shown on
	 * the bill.
	 */
	String timeString = null;
	Thread timeThread;
	Handler handler;
	/**
	 * True from a successful open response until a successful close response or a 100 percent
	 * broadcast. It is volatile because the timer thread reads it while the main thread writes it.
	 * It decides whether the buttons and the back key send an open request or ask to stop.
	 */
	volatile boolean isOpenOrClose;
	// 开启关闭图标
	ImageView imageOpen;
	// 展示功率
	TextView tvkilowatt;
	// 展示钱
	TextView tvmoney;
	// 每千瓦时钱数
	TextView tvCurrentMoney;
	// 电桩启动关闭bean
	PileActionBean pileActionbean;
	/**
	 * Session id from the last successful open response. Every close request sends it, and it is
	 * added to startintent as the sessionId extra.
	 */
	private String sessionid;
	/**
	 * Latest second count received by handler from the timer thread. The mm:ss text is derived
	 * from it.
	 */
	Long timeGet;
	// 开启关闭操作等待条
	ProgressDialog myDialog;
	// 波浪进度条
	private WaveLoadingView mWaveLoadingView;
	// 发送广播用的intent
	Intent startintent;
	/**
	 * Carries only the stop action and no extras. It is broadcast after a successful close and
	 * when the receiver sees 100 percent.
	 */
	Intent stopintent;
	// 接受广播
	MyUpdateReciver myUpdateReciver;
	/**
	 * Issues the open, close, bill and signing requests. Each request reports back through an
	 * OnResponseListener callback.
	 */
	StartChargingbizc startChargingbizc;
	// 充电结束数据bean
	UserFinishChargingBean userfinishChargingbean;
	// 结束充电对话框中的机构图片
	private ImageView orgiv;
	// User对象
	User user = User.getInstance();
	// Dialog对象
	private Dialog dialog = null;

	/**
	 * 初始化调用方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_charging);
		// Starts in the idle state, so the timer does not count and the buttons begin by sending
		// an open request.
		isOpenOrClose = false;
		Intent intent = getIntent();
		// The intent flags value selects which extra holds the pile code: 101 reads "resultString"
		// and 102 reads "inputResult".
		int flag = intent.getFlags();
		switch (flag) {
		case 101:
			inputResult = intent.getStringExtra("resultString");
			break;
		case 102:
			inputResult = intent.getStringExtra("inputResult");
			break;
		default:
			break;
		}
		// Created before the query below, which uses it straight away to look up the pile behind
		// inputResult.
		beforeChargingbizc = new BeforeChargingbizc();
		// 初始化View
		initView();
		// 获取扫码到的电桩信息
		beforeChargingbizc.getPileStakeWorkType(inputResult,
				new OnResponseListener<JSONObject>() {

					@Override
					public void onStart(int what) {

					}

					@Override
					public void onSucceed(int what,
							Response<JSONObject> response) {
						JSONObject result = response.get();
						ReturnData RET;
						// Each check below rejects one bad response: empty JSON, an envelope that
						// does not parse, retCode "1", or missing retData. A rejected response
						// only shows a toast and leaves both layouts as inflated.
						if (result != null && !result.isEmpty()) {
							String sResult = result.toString();
							if (sResult.equals("")) {
								Toast.makeText(StartChargingActivity.this,
										"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT)
										.show();
							} else {
								RET = BeanTools.getModelByJson(sResult,
										ReturnData.class);
								if (RET == null) {
									Toast.makeText(StartChargingActivity.this,
											"服务器访问失败，请稍后重试",
											Toast.LENGTH_SHORT).show();
								} else {
									if (RET.getRetCode().equals("1")) {
										Toast.makeText(StartChargingActivity.this,
												"服务器访问失败，请稍后重试",
												Toast.LENGTH_SHORT).show();
									} else {
										if (RET.getRetData() == null) {
											Toast.makeText(StartChargingActivity.this,
													"服务器访问失败，请稍后重试",
													Toast.LENGTH_SHORT).show();
										} else {
											// The literal text "null" in retData means the pile
											// code matched nothing, so a different toast asks the
											// user to re-enter it.
											if (RET.getRetData().equals("null")) {
												Toast.makeText(StartChargingActivity.this,
														"查询无此充电桩，请重新输入",
														Toast.LENGTH_SHORT).show();
											} else {
												pileStakeWorkType = BeanTools.getModelByJson(
														RET.getRetData(),PileStakeWorkType.class);
												if (pileStakeWorkType == null) {
													Toast.makeText(StartChargingActivity.this,
																	"服务器访问失败，请稍后重试",
																	Toast.LENGTH_SHORT).show();
												} else {
													// Loaded once per response and attached to ivError
													// in every error case of the switch below.
													anim = AnimationUtils.loadAnimation(StartChargingActivity.this,
																	R.anim.iv_startcharging_error);

													// Without a work type the pile cannot be identified,
													// so the dialog's confirm button closes this screen.
													if (pileStakeWorkType.getStakeWorkType() == null) {
														AlertDialog.Builder builder = new AlertDialog.Builder(StartChargingActivity.this);
														builder.setIcon(android.R.drawable.ic_menu_info_details);
														builder.setTitle("提醒");
														builder.setMessage("桩识别失败请重新扫描");
														builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

																			@Override
																			public void onClick(DialogInterface dialog,int which) {
																				finish();
																			}
																		});
														builder.create().show();
													} else {
														// Only "1" shows the control panel lly, filled with
														// the price per kWh and the organisation name. "0",
														// "2", "3" and "4" show the error panel rly with
														// their own message and start the animation on
														// ivError. Any other value changes neither layout.
														switch (pileStakeWorkType.getStakeWorkType()) {
														case "0":
															lly.setVisibility(View.GONE);
															rly.setVisibility(View.VISIBLE);
															tvError.setText("请检查电桩是否连接");
															ivError.setAnimation(anim);
															ivError.startAnimation(anim);
															break;
														case "1":
															lly.setVisibility(View.VISIBLE);
															rly.setVisibility(View.GONE);
															tvCurrentMoney.setText(pileStakeWorkType.getPriceExt() + "元/度");
															try {
																// The organisation name arrives URL-encoded and is
																// decoded as UTF-8. A decoding failure is only
																// logged, and the name text keeps its layout value.
																companyname.setText(URLDecoder.decode(pileStakeWorkType.getOrgName(), "UTF-8"));
															} catch (UnsupportedEncodingException e) {
																e.printStackTrace();
															}
															break;
														case "2":
															lly.setVisibility(View.GONE);
															rly.setVisibility(View.VISIBLE);
															tvError.setText("此电桩已被预约");
															ivError.setAnimation(anim);
															ivError.startAnimation(anim);
															break;
														case "3":
															lly.setVisibility(View.GONE);
															rly.setVisibility(View.VISIBLE);
															tvError.setText("请检查电桩是否故障");
															ivError.setAnimation(anim);
															ivError.startAnimation(anim);
															break;
														case "4":
															lly.setVisibility(View.GONE);
															rly.setVisibility(View.VISIBLE);
															tvError.setText("请检查电桩是否已掉线");
															ivError.setAnimation(anim);
															ivError.startAnimation(anim);
															break;

														default:
															break;
														}
													}
												}
											}
										}

									}
								}
							}
						} else {
							Toast.makeText(StartChargingActivity.this,
									"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailed(int what, String url, Object tag,
							Exception exception, int responseCode,
							long networkMillis) {
						// Network-level failures get a separate message from the server-error
						// toasts above.
						Toast.makeText(StartChargingActivity.this,
								"网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish(int what) {

					}
				});
		// 开启后台更新服务
		Intent intentService = new Intent(this, ChargingService.class);
		// The service is started when the screen is created, whether or not charging is ever begun
		// here.
		startService(intentService);
		startChargingbizc = new StartChargingbizc();
		// 注册广播接收器
		myUpdateReciver = new MyUpdateReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.ACTION_UPDATE_SERVICE);
		// Registering with Constant.BROADCAST_PERMISSION limits the receiver to broadcasters
		// holding that permission. onDestroy unregisters it again.
		registerReceiver(myUpdateReciver, filter, Constant.BROADCAST_PERMISSION, null);
		// 准备开启和停止充电的广播
		startintent = new Intent(Constant.START_UPDATE_SERVICE);
		// pileCode and userId are fixed here. sessionId is added only after a successful open
		// response.
		startintent.putExtra("pileCode", inputResult);
		startintent.putExtra("userId", user.getUserId());
		stopintent = new Intent(Constant.STOP_UPDATE_SERVICE);
		// Created on the main thread, so messages sent by the timer thread are handled there and
		// may touch tvShowTime.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 101:
					timeGet = (Long) msg.obj;
					// Splits the seconds into zero-padded minutes and seconds. For example, 125
					// gives 125/60=2 and 125%60=5, shown as "02:05". Minutes are not folded into
					// hours, so 3725 shows "62:05".
					timeString = (timeGet / 60 < 10 ? "0" + (timeGet / 60)
							: (timeGet / 60))
							+ ":"
							+ (timeGet % 60 < 10 ? "0" + (timeGet % 60)
									: (timeGet % 60));
					tvShowTime.setText(timeString);
					break;

				}
			}

		};
		// Runs until it is interrupted. It counts and sleeps only while isOpenOrClose is true,
		// sending one message per second to handler.
		timeThread = new Thread() {
			public void run() {
				while (!Thread.interrupted()) {
					if (isOpenOrClose) {
						try {
							// The count is incremented before it is sent, so the first value shown
							// after a start is 00:01.
							timeLong++;
							Message message = Message
									.obtain(handler, 101, timeLong);
							message.sendToTarget();
							TimeUnit.MILLISECONDS.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
							// 恢复被sleep清除的中断标志，页面销毁后循环随即退出
							Thread.currentThread().interrupt();
						}

					}
				}

			}
		};
		// Started once per activity instance. onDestroy stops it with interrupt.
		timeThread.start();
	}

	@Override
	protected void onRestart() {
		// Only the default behaviour; no state is refreshed when the screen comes back.
		super.onRestart();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		// Every view used by the response callbacks and the receiver is looked up here, so
		// initView must run before any request or broadcast can arrive.
		mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveView);
		lly = (RelativeLayout) findViewById(R.id.lly_startchargingActivity);
		rly = (RelativeLayout) findViewById(R.id.rly_startchargingActivity);
		s_back = (RelativeLayout) findViewById(R.id.img_startcharging_back);
		tvError = (TextView) findViewById(R.id.tv_startActivity_error);
		ivError = (ImageView) findViewById(R.id.iv_startActivity_plug);
		tvShowTime = (TextView) findViewById(R.id.tv_startActivity_time);
		cirOpen = (CircleImageView) findViewById(R.id.cirimg_startActivity_openorclose);
		companyname = (TextView) findViewById(R.id.tv_startActivity_company);
		imageOpen = (ImageView) findViewById(R.id.tv_startActivity_openorclose);
		tvkilowatt = (TextView) findViewById(R.id.tv_startActivity_kilowatt);
		tvmoney = (TextView) findViewById(R.id.tv_startActivity_money);
		tvCurrentMoney = (TextView) findViewById(R.id.tv_startActivity_moneyeveykilowatt);
		// The back arrow closes the screen directly. It skips the stop confirmation that
		// onBackPressed shows while charging.
		s_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 开启关闭按钮
		cirOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 启动电桩代码
				if (!isOpenOrClose) {
					// When idle, a click sends an open request. onStart disables cirOpen and shows
					// a cancelable progress dialog; onFinish enables it again and dismisses the
					// dialog.
					startChargingbizc.openCharging(inputResult,
							user.getUserId(),
							new OnResponseListener<JSONObject>() {

								@Override
								public void onStart(int what) {
									cirOpen.setClickable(false);
									myDialog = ProgressDialog.show(StartChargingActivity.this, "正在连接服务器..", "连接中,请稍后..", true, true);
								}

								@Override
								public void onSucceed(int what,Response<JSONObject> response) {
									JSONObject result = response.get();
									ReturnData RET;
									// Same validation chain as the work-type query: each bad
									// response ends in a toast and leaves the idle state
									// unchanged.
									if (result != null && !result.isEmpty()) {
										String sResult = result.toString();
										if (sResult != null
												&& !sResult.isEmpty()) {
											RET = BeanTools.getModelByJson(sResult, ReturnData.class);
											if (RET == null) {
												Toast.makeText(StartChargingActivity.this,
														"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
											} else {
												if (RET.getRetCode().equals("1")) {
													Toast.makeText(StartChargingActivity.this,
															"服务器访问失败，请稍后重试",
															Toast.LENGTH_SHORT).show();
												} else {
													if (RET.getRetData() == null) {
														Toast.makeText(StartChargingActivity.this, "服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
													} else {
														pileActionbean = BeanTools.getModelByJson(RET.getRetData(),PileActionBean.class);
														// Success requires a parsed PileActionBean whose
														// success text is "true". The icons then switch to
														// their stop images and the flag is set, which lets
														// the timer thread start counting. The session id is
														// stored and the start broadcast is sent with it.
														if (pileActionbean != null && pileActionbean.getSuccess().equals("true")) {
															cirOpen.setImageResource(R.drawable.btn_close);
															imageOpen.setImageResource(R.drawable.image_close);
															isOpenOrClose = true;
															sessionid = pileActionbean.getSessionId();
															startintent.putExtra("sessionId", sessionid);
															sendBroadcast(startintent);

														} else {
															// A response that parses but is not a success keeps
															// the screen idle, so the next click sends another
															// open request.
															Toast.makeText(StartChargingActivity.this,
																	"控制电桩失败", Toast.LENGTH_LONG).show();
														}
													}

												}
											}
										} else {
											Toast.makeText(StartChargingActivity.this,
													"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(StartChargingActivity.this,"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailed(int what, String url,
										Object tag, Exception exception,
										int responseCode, long networkMillis) {
									Toast.makeText(StartChargingActivity.this,
											"网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFinish(int what) {
									cirOpen.setClickable(true);
									myDialog.dismiss();
								}
							});
				} else {
					// 结束充电代码
					AlertDialog.Builder builder = new AlertDialog.Builder(
							StartChargingActivity.this);
					builder.setIcon(android.R.drawable.ic_menu_info_details);
					builder.setTitle("提醒");
					builder.setMessage("确定结束充电吗？");
					// While charging, a click first asks for confirmation. Only the confirm button
					// sends the close request.
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The close request identifies the session with sessionid from
									// the last successful open.
									startChargingbizc.closeCharging(sessionid,
											inputResult, user.getUserId(),
											new OnResponseListener<JSONObject>() {

												@Override
												public void onStart(int what) {
													cirOpen.setClickable(false);
													myDialog = ProgressDialog.show(StartChargingActivity.this, "正在连接服务器..", "连接中,请稍后..", true, true);
												}

												@Override
												public void onSucceed(int what,Response<JSONObject> response) {
													JSONObject result = response.get();
													ReturnData RET;
													if (result != null && !result.isEmpty()) {
														String sResult = result.toString();
														if (sResult != null && !sResult.isEmpty()) {
															RET = BeanTools.getModelByJson(sResult,ReturnData.class);
															if (RET == null) {
																Toast.makeText(StartChargingActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
															} else {
																if (RET.getRetCode().equals("1")) {
																	Toast.makeText(StartChargingActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
																} else {
																	if (RET.getRetData() == null) {
																		Toast.makeText(StartChargingActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
																	} else {
																		pileActionbean = BeanTools.getModelByJson(RET.getRetData(),PileActionBean.class);
																		// On success, the icons return to their start images
																		// and the flag is cleared, which pauses the timer.
																		// After the stop broadcast, finishCharging is
																		// called; it reads the session id from
																		// pileActionbean, which at this point holds the
																		// close response.
																		if (pileActionbean != null && pileActionbean.getSuccess().equals("true")) {
																			cirOpen.setImageResource(R.drawable.btn_open);
																			imageOpen.setImageResource(R.drawable.image_open);
																			isOpenOrClose = false;
																			sendBroadcast(stopintent);
																			finishCharging();
																		} else {
																			// A failed close keeps isOpenOrClose true, so the
																			// user can confirm stopping again.
																			Toast.makeText(StartChargingActivity.this,
																					"控制电桩失败", Toast.LENGTH_LONG)
																					.show();
																		}
																	}

																}
															}
														} else {
															Toast.makeText(StartChargingActivity.this,
																	"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
														}
													} else {
														Toast.makeText(StartChargingActivity.this,
																"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
													}
												}

												@Override
												public void onFailed(int what,String url, Object tag,Exception exception,int responseCode,long networkMillis) {
													Toast.makeText(StartChargingActivity.this,
																	"网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();
												}

												@Override
												public void onFinish(int what) {
													cirOpen.setClickable(true);
													myDialog.dismiss();
												}
											});

								}
							});

					// Cancel only dismisses the dialog, and charging goes on.
					builder.setNegativeButton("取消", null);
					builder.create().show();
				}
			}
		});
		// Same open and close logic as the cirOpen listener, so either control drives the pile. A
		// change to one listener has to be copied to the other. Both disable only cirOpen while a
		// request is in flight.
		imageOpen.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 启动电桩代码
				if (!isOpenOrClose) {
					startChargingbizc.openCharging(inputResult,
							user.getUserId(),
							new OnResponseListener<JSONObject>() {

								@Override
								public void onStart(int what) {
									cirOpen.setClickable(false);
									myDialog = ProgressDialog.show(
											StartChargingActivity.this,
											"正在连接服务器..", "连接中,请稍后..", true, true);
								}

								@Override
								public void onSucceed(int what,
										Response<JSONObject> response) {
									JSONObject result = response.get();
									ReturnData RET;
									if (result != null && !result.isEmpty()) {
										String sResult = result.toString();
										if (sResult != null
												&& !sResult.isEmpty()) {
											RET = BeanTools.getModelByJson(
													sResult, ReturnData.class);
											if (RET == null) {
												Toast.makeText(
														StartChargingActivity.this,
														"服务器访问失败，请稍后重试",
														Toast.LENGTH_SHORT).show();
											} else {
												if (RET.getRetCode().equals(
														"1")) {
													Toast.makeText(
															StartChargingActivity.this,
															"服务器访问失败，请稍后重试",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													if (RET.getRetData() == null) {
														Toast.makeText(
																StartChargingActivity.this,
																"服务器访问失败，请稍后重试",
																Toast.LENGTH_SHORT)
																.show();
													} else {
														pileActionbean = BeanTools
																.getModelByJson(
																		RET.getRetData(),
																		PileActionBean.class);
														if (pileActionbean != null && pileActionbean
																.getSuccess()
																.equals("true")) {
															cirOpen.setImageResource(R.drawable.btn_close);
															imageOpen.setImageResource(R.drawable.image_close);
															// Setting the flag here is what lets the timer
															// thread begin counting and switches both buttons to
															// the stop path.
															isOpenOrClose = true;
															sessionid = pileActionbean
																	.getSessionId();
															startintent
																	.putExtra(
																			"sessionId",
																			sessionid);
															sendBroadcast(startintent);

														} else {
															Toast.makeText(
																	StartChargingActivity.this,
																	"控制电桩失败",
																	Toast.LENGTH_LONG)
																	.show();
														}
													}

												}
											}
										} else {
											Toast.makeText(
													StartChargingActivity.this,
													"服务器访问失败，请稍后重试",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(
												StartChargingActivity.this,
												"服务器访问失败，请稍后重试",
												Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailed(int what, String url,
										Object tag, Exception exception,
										int responseCode, long networkMillis) {
									Toast.makeText(StartChargingActivity.this,
											"网络连接失败，请检查您的网络", Toast.LENGTH_SHORT)
											.show();
								}

								@Override
								public void onFinish(int what) {
									cirOpen.setClickable(true);
									myDialog.dismiss();
								}
							});
				} else {
					// 结束充电代码
					AlertDialog.Builder builder = new AlertDialog.Builder(
							StartChargingActivity.this);
					builder.setIcon(android.R.drawable.ic_menu_info_details);
					builder.setTitle("提醒");
					builder.setMessage("确定结束充电吗？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									startChargingbizc.closeCharging(sessionid,
											inputResult, user.getUserId(),
											new OnResponseListener<JSONObject>() {

												@Override
												public void onStart(int what) {
													cirOpen.setClickable(false);
													myDialog = ProgressDialog
															.show(StartChargingActivity.this,
																	"正在连接服务器..",
																	"连接中,请稍后..",
																	true, true);
												}

												@Override
												public void onSucceed(int what,
														Response<JSONObject> response) {
													JSONObject result = response
															.get();
													ReturnData RET;
													if (result != null
															&& !result
																	.isEmpty()) {
														String sResult = result
																.toString();
														if (sResult != null
																&& !sResult
																		.isEmpty()) {
															RET = BeanTools
																	.getModelByJson(
																			sResult,
																			ReturnData.class);
															if (RET == null) {
																Toast.makeText(
																		StartChargingActivity.this,
																		"服务器访问失败，请稍后重试",
																		Toast.LENGTH_SHORT)
																		.show();
															} else {
																if (RET.getRetCode()
																		.equals("1")) {
																	Toast.makeText(
																			StartChargingActivity.this,
																			"服务器访问失败，请稍后重试",
																			Toast.LENGTH_SHORT)
																			.show();
																} else {
																	if (RET.getRetData() == null) {
																		Toast.makeText(
																				StartChargingActivity.this,
																				"服务器访问失败，请稍后重试",
																				Toast.LENGTH_SHORT)
																				.show();
																	} else {
																		pileActionbean = BeanTools
																				.getModelByJson(
																						RET.getRetData(),
																						PileActionBean.class);
																		if (pileActionbean != null && pileActionbean
																				.getSuccess()
																				.equals("true")) {
																			cirOpen.setImageResource(R.drawable.btn_open);
																			imageOpen.setImageResource(R.drawable.image_open);
																			// Cleared before the stop broadcast and
																			// finishCharging, so the timer stops counting during
																			// the bill fetch.
																			isOpenOrClose = false;
																			sendBroadcast(stopintent);
																			finishCharging();
																		} else {
																			Toast.makeText(
																					StartChargingActivity.this,
																					"控制电桩失败",
																					Toast.LENGTH_LONG)
																					.show();
																		}
																	}

																}
															}
														} else {
															Toast.makeText(
																	StartChargingActivity.this,
																	"服务器访问失败，请稍后重试",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													} else {
														Toast.makeText(
																StartChargingActivity.this,
																"服务器访问失败，请稍后重试",
																Toast.LENGTH_SHORT)
																.show();
													}
												}

												@Override
												public void onFailed(int what,
														String url, Object tag,
														Exception exception,
														int responseCode,
														long networkMillis) {
													Toast.makeText(
															StartChargingActivity.this,
															"网络连接失败，请检查您的网络",
															Toast.LENGTH_SHORT)
															.show();
												}

												@Override
												public void onFinish(int what) {
													cirOpen.setClickable(true);
													myDialog.dismiss();
												}
											});

								}
							});

					builder.setNegativeButton("取消", null);
					builder.create().show();
				}
			}
		});
	}

	/**
	 * 结束充电代码
	 */
	public void finishCharging() {
		// Requests the bill for the session held in pileActionbean. That bean must be non-null
		// here: it comes from the last open or close response. A success response with success
		// "true" opens the pay dialog; every other outcome shows a toast only.
		startChargingbizc.getUserFinishCharging(inputResult,pileActionbean.getSessionId(), user.getUserId(),
				new OnResponseListener<JSONObject>() {
					@Override
					public void onStart(int what) {
					}

					@Override
					public void onSucceed(int what,
							Response<JSONObject> response) {
						JSONObject result = response.get();
						ReturnData RET;
						if (result != null && !result.isEmpty()) {
							String sResult = result.toString();
							if (sResult != null && !sResult.isEmpty()) {
								RET = BeanTools.getModelByJson(sResult,
										ReturnData.class);
								if (RET == null) {
									Toast.makeText(StartChargingActivity.this,
											"服务器访问失败，请稍后重试",
											Toast.LENGTH_SHORT).show();
								} else {
									if (RET.getRetCode().equals("1")) {
										Toast.makeText(
												StartChargingActivity.this,
												"服务器访问失败，请稍后重试",
												Toast.LENGTH_SHORT).show();
									} else {
										if (RET.getRetData() == null) {
											Toast.makeText(
													StartChargingActivity.this,
													"服务器访问失败，请稍后重试",
													Toast.LENGTH_SHORT).show();
										} else {
											userfinishChargingbean = BeanTools
													.getModelByJson(
															RET.getRetData(),
															UserFinishChargingBean.class);
											// The bean is also stored in a field because
											// showPayDialog and the pay button read it afterwards.
											if (userfinishChargingbean != null && userfinishChargingbean
													.getSuccess().equals(
															"true")) {
												showPayDialog();
											} else {
												Toast.makeText(
														StartChargingActivity.this,
														"服务器访问失败，请稍后重试",
														Toast.LENGTH_SHORT)
														.show();
											}
										}
									}
								}
							} else {
								Toast.makeText(StartChargingActivity.this,
										"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT)
										.show();
							}
						} else {
							Toast.makeText(StartChargingActivity.this,
									"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailed(int what, String url, Object tag,
							Exception exception, int responseCode,
							long networkMillis) {
						Toast.makeText(StartChargingActivity.this,
								"网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish(int what) {
					}
				});
	}

	/**
	 * 充电中点击返回键触发事件
	 */
	@Override
	public void onBackPressed() {
		// 充电中返回时，先弹出是否结束充电的提示信息
		if (isOpenOrClose) {
			// 结束充电代码
			AlertDialog.Builder builder = new AlertDialog.Builder(StartChargingActivity.this);
			builder.setIcon(android.R.drawable.ic_menu_info_details);
			builder.setTitle("提醒");
			builder.setMessage("确定结束充电吗？");
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,int which) {
							startChargingbizc.closeCharging(sessionid,inputResult, user.getUserId(),
											new OnResponseListener<JSONObject>() {

												@Override
												public void onStart(int what) {
													cirOpen.setClickable(false);
												}

												@Override
												public void onSucceed(int what,Response<JSONObject> response) {
													JSONObject result = response.get();
													ReturnData RET;
													if (result != null && !result.isEmpty()) {
														String sResult = result.toString();
														if (sResult != null
																&& !sResult.isEmpty()) {
															RET = BeanTools.getModelByJson(sResult,ReturnData.class);
															if (RET == null) {
																Toast.makeText(StartChargingActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
															} else {
																if (RET.getRetCode().equals("1")) {
																	Toast.makeText(StartChargingActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
																} else {
																	if (RET.getRetData() == null) {
																		Toast.makeText(StartChargingActivity.this,"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
																	} else {
																		pileActionbean = BeanTools.getModelByJson(RET.getRetData(),PileActionBean.class);
																		// On success this runs the same stop sequence as the
																		// button handlers: icons reset, flag cleared, stop
																		// broadcast sent, bill fetched.
																		if (pileActionbean != null && pileActionbean.getSuccess().equals("true")) {
																			cirOpen.setImageResource(R.drawable.btn_open);
																			imageOpen.setImageResource(R.drawable.image_open);
																			isOpenOrClose = false;
																			sendBroadcast(stopintent);
																			finishCharging();
																		} else {
																			Toast.makeText(StartChargingActivity.this, "控制电桩失败", Toast.LENGTH_SHORT).show();
																		}
																	}
																}
															}
														} else {
															Toast.makeText(StartChargingActivity.this,"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
														}
													} else {
														Toast.makeText(StartChargingActivity.this,"服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
													}
												}

												@Override
												public void onFailed(int what,String url, Object tag,Exception exception,int responseCode,long networkMillis) {
													Toast.makeText(StartChargingActivity.this,"网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();
												}

												@Override
												public void onFinish(int what) {
													// Only re-enables cirOpen, because no progress
													// dialog was shown for this request.
													cirOpen.setClickable(true);
												}
											});

						}
					});

			builder.setNegativeButton("取消", null);
			builder.create().show();
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * 注销进度接收器，停止计时线程
	 */
	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver call in onCreate. Interrupting ends the timer loop.
		// Neither stopintent nor a service stop is sent from here.
		unregisterReceiver(myUpdateReciver);
		timeThread.interrupt();
		super.onDestroy();
	}

	/**
	 * 显示支付信息的Dialog
	 * 
	 */
	private void showPayDialog() {
		// 充电结束处理
		RelativeLayout dialogLayout = (RelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.endchargingalterdialog,
				null, false);
		// The dialog is shown first and its window content is then replaced with the inflated bill
		// layout, so findViewById below must search dialogLayout, not the activity.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setContentView(dialogLayout);
		TextView tvtime = (TextView) dialogLayout
				.findViewById(R.id.tv_endcharging_time);
		// Shows the last timer text as the charging duration.
		tvtime.setText(timeString);
		orgiv = (ImageView) dialogLayout.findViewById(R.id.iv_endcharging_iv2);
		// The organisation image arrives as a Base64 string and is turned into a bitmap by
		// Base64Bitmap.
		orgiv.setImageBitmap(Base64Bitmap
				.stringtoBitmap(userfinishChargingbean.getOrgImg()));
		TextView tvname = (TextView) dialogLayout
				.findViewById(R.id.tv_endcharging_tv2);
		try {
			// Decoded as UTF-8 like the organisation name on the control panel. A failure is only
			// logged.
			tvname.setText(URLDecoder.decode(
					userfinishChargingbean.getOrgName(), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		TextView tvendkilowatt = (TextView) dialogLayout
				.findViewById(R.id.tv_endcharging_kilowatt);
		// Energy and money are shown as the bill provides them, without added units.
		tvendkilowatt.setText(userfinishChargingbean.getElect());
		TextView tvendmoney = (TextView) dialogLayout
				.findViewById(R.id.tv_endcharging_money);
		tvendmoney.setText(userfinishChargingbean.getMoney());
		Button btnOK = (Button) dialogLayout
				.findViewById(R.id.btn_endcharging_gopay);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userfinishChargingbean == null) {
					Toast.makeText(StartChargingActivity.this,"网络访问异常，获取结账信息失败", Toast.LENGTH_LONG).show();
				} else {
					// The order string is built from a fixed subject, body and amount "0.01" plus
					// the bill's dealId. The whole string is sent to the server for signing.
					String orderInfo = AliPayUtils.getOrderInfo("测试的商品","该测试商品的详细描述", "0.01",
							userfinishChargingbean.getDealId());
					// The server signs orderInfo and returns the signature text as retData.
					startChargingbizc.getSignStr(orderInfo,
							new OnResponseListener<JSONObject>() {

								@Override
								public void onStart(int what) {
								}

								@Override
								public void onSucceed(int what,
										Response<JSONObject> response) {
									JSONObject result = response.get();
									ReturnData RET;
									if (result != null && !result.isEmpty()) {
										String sResult = result.toString();
										if (sResult != null
												&& !sResult.isEmpty()) {
											RET = BeanTools.getModelByJson(
													sResult, ReturnData.class);
											if (RET == null) {
												Toast.makeText(
														StartChargingActivity.this,
														"服务器访问失败，请稍后重试",
														Toast.LENGTH_SHORT).show();
											} else {
												if (RET.getRetCode().equals(
														"1")) {
													Toast.makeText(
															StartChargingActivity.this,
															"服务器访问失败，请稍后重试",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													if (RET.getRetData() == null) {
														Toast.makeText(
																StartChargingActivity.this,
																"服务器访问失败，请稍后重试",
																Toast.LENGTH_SHORT)
																.show();
													} else {
														String sign = RET
																.getRetData();
														try {
															// The signature is URL-encoded before use. payInfo
															// is then orderInfo + &sign="<encoded>" + & + the
															// sign type from AliPayUtils.
															sign = URLEncoder
																	.encode(sign,
																			"UTF-8");
														} catch (UnsupportedEncodingException e) {
															e.printStackTrace();
														}
														final String payInfo = orderInfo
																+ "&sign=\""
																+ sign
																+ "\"&"
																+ AliPayUtils
																		.getSignType();
														// PayTask.pay runs on a new thread and its result
														// string is posted to mHandler with SDK_PAY_FLAG, so
														// the UI is updated back on the main thread.
														Runnable payRunnable = new Runnable() {

															@Override
															public void run() {
																PayTask alipay = new PayTask(
																		StartChargingActivity.this);
																String result = alipay
																		.pay(payInfo,
																				true);

																Message msg = new Message();
																msg.what = AliPayUtils.SDK_PAY_FLAG;
																msg.obj = result;
																mHandler.sendMessage(msg);
															}
														};
														Thread payThread = new Thread(
																payRunnable);
														payThread.start();
													}

												}
											}
										} else {
											Toast.makeText(
													StartChargingActivity.this,
													"服务器访问失败，请稍后重试",
													Toast.LENGTH_SHORT).show();
										}
									} else {
										Toast.makeText(
												StartChargingActivity.this,
												"服务器访问失败，请稍后重试",
												Toast.LENGTH_SHORT).show();
									}
								}

								@Override
								public void onFailed(int what, String url,
										Object tag, Exception exception,
										int responseCode, long networkMillis) {
									Toast.makeText(StartChargingActivity.this,
											"网络连接失败，请检查您的网络", Toast.LENGTH_LONG).show();
								}

								@Override
								public void onFinish(int what) {
								}
							});
				}

			}
		});
		Button btnDialogClose = (Button) dialogLayout
				.findViewById(R.id.btn_endcharging_close);
		btnDialogClose.setOnClickListener(click);
	}

	/**
	 * Created as a field, so it is bound to the main thread when the activity is constructed. It
	 * parses the pay result with PayResult and picks one of three toasts by its status.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AliPayUtils.SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				@SuppressWarnings("unused")
				String resultInfo = payResult.getResult();

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Only a successful payment closes the bill dialog. Other outcomes leave it
					// open, so the pay button can be pressed again.
					if (dialog != null) {
						dialog.dismiss();
					}
					Toast.makeText(StartChargingActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(StartChargingActivity.this,
								"支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(StartChargingActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * Used by the bill's close button. It only dismisses the dialog; the bill data and the
	 * charging state stay as they are.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};

	/**
	 * 波浪读条进度接受器
	 * 
	 */
	class MyUpdateReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Extras kilowatt, money and percent are strings sent by the service. Units are
			// appended here before they are shown.
			String action = intent.getAction();
			if (Constant.ACTION_UPDATE_SERVICE.equals(action)) {
				String kilowatt = intent.getStringExtra("kilowatt");
				tvkilowatt.setText(kilowatt + "度");
				String money = intent.getStringExtra("money");
				tvmoney.setText(money + "元");
				String percent = intent.getStringExtra("percent");
				// percent has to be an integer string, because Integer.parseInt throws on a
				// missing or non-numeric value. The wave view shows it as the fill level.
				mWaveLoadingView.setPercent(Integer.parseInt(percent));
				// Exactly "100" runs the local stop sequence: icons reset, flag cleared, stop
				// broadcast sent and finishCharging called. No close request is sent from here, so
				// finishCharging uses the session id in pileActionbean from the last open
				// response.
				if (percent.equals("100")) {
					Toast.makeText(StartChargingActivity.this, "已充满", Toast.LENGTH_LONG).show();
					cirOpen.setImageResource(R.drawable.btn_open);
					imageOpen.setImageResource(R.drawable.image_open);
					isOpenOrClose = false;
					sendBroadcast(stopintent);
					finishCharging();
				}
			}
		}
	}
}
