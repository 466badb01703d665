/*
 * Shows the signed-in user's charging totals, or a login entry when the user id is empty, and
 * gates the scan action. onResume picks the branch each time the page returns; the signed-in
 * branch calls initdata, which requests the totals and attaches the scan image's click handler.
 * Both server replies pass through the same ReturnData checks: a null or empty body, retCode "1"
 * or null retData all end in a failure toast. The scan check opens a pay-first dialog when retData
 * is "false" and the scanner otherwise.
 */
package com.jalvano.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.activitys.PayRecordActivity;
import com.jalvano.activitys.RegisterOrLoginActivity;
import com.jalvano.activitys.ScanActivity;
import com.jalvano.bizc.ScanPileBizc;
import com.jalvano.controls.CircleImageView;
import com.jalvano.model.ReturnData;
import com.jalvano.model.User;
import com.jalvano.model.UserChargeinfo;
import com.jalvano.tools.BeanTools;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

public class ChargingFragment extends Fragment {

	private CircleImageView circleImgScan;
	private TextView tvTime;
	private TextView tvMoney;
	private TextView tvKilowatt;
	private TextView tvCount;
	LinearLayout llyhavelogin;
	RelativeLayout rlywantlogin;
	ScanPileBizc bizc;
	Button btnWantLogin;
	/**
	 * onResume calls getUserId() on this reference every time, so the visible branch follows its
	 * current value.
	 */
	User user =User.getInstance();
	/**
	 * Holds the last parsed totals; replaced on each successful stats reply.
	 */
	UserChargeinfo userChargeinfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_charging, container,
				false);
		// Must run here, before onResume, which reads the layouts and button looked up in
		// initView.
		initView(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		//已登录则加载充电统计，否则显示登录入口
		if(!user.getUserId().equals("")){
			llyhavelogin.setVisibility(View.VISIBLE);
			rlywantlogin.setVisibility(View.GONE);
			// Runs on every signed-in resume, so the totals are requested again and the scan
			// handler reattached whenever the page shows.
			initdata();
		}
		else {
			 llyhavelogin.setVisibility(View.GONE);
			 rlywantlogin.setVisibility(View.VISIBLE);
			 // Set again on each logged-out resume; every call replaces the previous listener.
			 btnWantLogin.setOnClickListener(new View.OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 Intent intent =new Intent(getActivity(), RegisterOrLoginActivity.class);
					 startActivity(intent);
				 }
			 });
		 }
		
	}

	@Override
	public void onStart() {
		super.onStart();

	}
	public void initView(View view){
		// Created here, so initdata can only run after onCreateView.
		bizc =new ScanPileBizc();
		circleImgScan =(CircleImageView) view.findViewById(R.id.circleimg_fragment_scan);
		tvTime =(TextView) view.findViewById(R.id.tv_fragment_charging_time);
		tvMoney =(TextView) view.findViewById(R.id.tv_fragment_charging_money);
		tvKilowatt =(TextView) view.findViewById(R.id.tv_fragment_charging_kilowatt);
		tvCount =(TextView) view.findViewById(R.id.tv_fragment_charging_count);
		llyhavelogin =(LinearLayout) view.findViewById(R.id.lly_fragment_charging_havelogin);
		rlywantlogin =(RelativeLayout) view.findViewById(R.id.rly_fragment_charging_wantlogin);
		btnWantLogin=(Button) view.findViewById(R.id.btn_wantlogin_activity);

	}
	public void initdata(){
		// The what code is ignored; only the reply body decides what is shown.
		bizc.getUserCount(user.getUserId(),new OnResponseListener<JSONObject>() {


			@Override
			public void onStart(int what) {

			}

			@Override
			public void onSucceed(int what, Response<JSONObject> response) {
				if(!isAdded()){//已离开本页则不再处理
					return;
				}
				// A null result and an empty serialized string both lead to the same
				// server-failure toast.
				JSONObject result=response.get();
				if(result==null){
					Toast.makeText(getContext(),"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
				}else{
					String sResult=result.toString();
					if(sResult==null||sResult.isEmpty()){
						Toast.makeText(getContext(),"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
					}else{
						// The reply is an envelope: retCode "1" means failure and retData holds
						// payload text parsed a second time; e.g. retCode "0" with non-null
						// retData reaches the success branch.
						ReturnData RET=BeanTools.getModelByJson(sResult,ReturnData.class);
						if(RET.getRetCode().equals("1")){
							Toast.makeText(getContext(),"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
						}else if(RET.getRetData()==null){
							Toast.makeText(getContext(),"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();

						}else{
							userChargeinfo=BeanTools.getModelByJson(RET.getRetData(),UserChargeinfo.class);
							// Appending "" turns each value into text, so setText takes the
							// CharSequence overload instead of the resource-id one if a getter
							// returns an int.
							tvTime.setText(userChargeinfo.getChargeTotal()+"");
							tvMoney.setText(userChargeinfo.getConsTotal()+"");
							tvKilowatt.setText(userChargeinfo.getElecTotal()+"");
							tvCount.setText(userChargeinfo.getChargeTime()+"");
						}
					}

				}

			}

			@Override
			public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
				// Skips the toast once detached, since getContext() would then return null.
				if(!isAdded()){
					return;
				}
				Toast.makeText(getContext(),"网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish(int what) {

			}
		});
		// The scan image gets its handler only here, so it reacts only after a signed-in resume.
		circleImgScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				bizc.isFinished(user.getUserId(),
						new OnResponseListener<JSONObject>() {


							@Override
							public void onStart(int what) {
								// Disabled while the check is in flight so repeated taps do not
								// start more checks.
								circleImgScan.setClickable(false);
							}

							@Override
							public void onSucceed(int what, Response<JSONObject> response) {
								if(!isAdded()){//已离开本页则不再处理
									return;
								}
								JSONObject result=response.get();
								if(result==null){
									Toast.makeText(getContext(),"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
								}else{
									String sResult=result.toString();
									if(sResult==null||sResult.isEmpty()){
										Toast.makeText(getContext(),"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
									}else{
										// Same envelope rules as the stats reply, but here retData
										// is compared as the text "false".
										ReturnData RET=BeanTools.getModelByJson(sResult,ReturnData.class);
										if(RET.getRetCode().equals("1")){
											Toast.makeText(getContext(),"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
										}else if(RET.getRetData()==null){
											Toast.makeText(getContext(),"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();

										}else if(RET.getRetData().equals("false")){
											//有未完成订单提示结算
											AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
											builder.setIcon(android.R.drawable.ic_menu_info_details);
											builder.setTitle("提醒");
											builder.setMessage("您有未完成的账单，请先结算");
											// The positive button opens PayRecordActivity instead
											// of the scanner.
											builder.setPositiveButton("去支付", new DialogInterface.OnClickListener(){
												@Override
												public void onClick(DialogInterface dialog, int which) {
													Intent intent =new Intent(getContext(), PayRecordActivity.class);
													startActivity(intent);
												}
											});
											// A null listener means Cancel only dismisses the
											// dialog.
											builder.setNegativeButton("取消",null);
											builder.create().show();
										}else{
											//开始充电
											Intent intent =new Intent(getContext(), ScanActivity.class);
											// Reached for any retData other than "false", such as
											// "true".
											startActivity(intent);
										}

									}

								}

							}

							@Override
							public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
								if(!isAdded()){
									return;
								}
								Toast.makeText(getContext(),"网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onFinish(int what) {
								// onFinish follows both success and failure, so the image is
								// re-enabled either way.
								circleImgScan.setClickable(true);
							}
						});

			}
		});

	}

	// support-v4 19.1.0 的 Fragment 没有 getContext()
	public Context getContext() {
		// Returns null after detach; the response callbacks test isAdded() before calling it.
		return getActivity();
	}
}
