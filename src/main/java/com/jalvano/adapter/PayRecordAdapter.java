/*
 * Lists a user's charging bills, one row per Bill, and lets each row start a payment or open the
 * comment screen. getView binds a bill to a recycled row through a ViewHolder, showing a paid row
 * (with a comment button when ifCom is "0") or an unpaid row with a pay button. The pay button
 * carries its Bill as a view tag. The shared click listener reads that tag, asks the server
 * through StartChargingbizc to sign the order string, appends the URL-encoded signature and runs
 * the Alipay PayTask on a new thread. That thread posts the raw result to mHandler, which turns
 * the result status into a toast.
 */
package com.jalvano.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.jalvano.activitys.WriteCommentsActivity;
import com.jalvano.activitys.pay.AliPayUtils;
import com.jalvano.activitys.pay.PayResult;
import com.jalvano.bizc.StartChargingbizc;
import com.jalvano.model.Bill;
import com.jalvano.model.ReturnData;
import com.jalvano.tools.Base64Bitmap;
import com.jalvano.tools.BeanTools;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class PayRecordAdapter extends BaseAdapter {

	private Context context;
	private List<Bill> bills;
	private LayoutInflater inflater;
	/**
	 * Both fields are reassigned on every getView call, so they hold whichever row was bound last,
	 * not the row the user taps; the click handlers use the view tag or a captured local instead.
	 */
	private Bill rowBill;
	private Bill currentBill;
	private StartChargingbizc startChargingbizc;
	public PayRecordAdapter(Context context, List<Bill> bills) {
		this.context = context;
		// One StartChargingbizc instance serves the sign requests from every row.
		this.startChargingbizc=new StartChargingbizc();
		this.bills = bills;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return bills.size();
	}

	@Override
	public Object getItem(int position) {
		return bills.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the list position, so ids shift when bills are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pay_record, null);
			ViewHolder holder = new ViewHolder();
			holder.pileName = (TextView) convertView
					.findViewById(R.id.tv_bill_pile_name); //  电桩
			holder.pileCompany = (TextView) convertView
					.findViewById(R.id.tv_bill_company_name);//  运营方
			holder.electricity = (TextView) convertView
					.findViewById(R.id.tv_bill_electricity); //  用电量
			holder.timeHour = (TextView) convertView
					.findViewById(R.id.tv_bill_time_hour);
			holder.timeMinute = (TextView) convertView
					.findViewById(R.id.tv_bill_time_minute);
			holder.timeSecond = (TextView) convertView
					.findViewById(R.id.tv_bill_time_second);
			holder.money = (TextView) convertView
					.findViewById(R.id.tv_bill_money);

			holder.status = (ImageView) convertView
					.findViewById(R.id.img_pay_record_status);
			holder.timeNode = (TextView) convertView
					.findViewById(R.id.tv_bill_time_node);
			
			holder.pay = (ImageView) convertView
					.findViewById(R.id.imageView1);
			
			holder.goCom = (ImageView) convertView
					.findViewById(R.id.btn_go_comment);
			
			holder.companyImg = (ImageView) convertView
					.findViewById(R.id.img_me_company_icon);
			// The holder is stored as the tag so recycled rows skip findViewById; the line below
			// reads it back for both new and recycled rows.
			convertView.setTag(holder);
		}
		// 绑定数据
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		rowBill = bills.get(position); 
		String orgImg=rowBill.getOrgImg();
		// orgImg is a Base64 string and is decoded into a new bitmap each time the row is bound.
		Bitmap companyBitmap=Base64Bitmap.stringtoBitmap(orgImg);
		holder.companyImg.setImageBitmap(companyBitmap);
		holder.pileName.setText(rowBill.getStationName());//电桩名字
		holder.pileCompany.setText( rowBill.getOrgName());//运营方
		holder.electricity.setText( rowBill.getElect());//用电量
		holder.timeHour.setText( rowBill.getHour());//充电时间
		holder.timeMinute.setText( rowBill.getMinute());
		holder.timeSecond.setText( rowBill.getSecond());
		holder.money.setText( rowBill.getMoney());//金额
		holder.timeNode.setText( rowBill.getTime());//充电的实际时间
		// A dealStatus of "00" selects the paid layout and any other value the unpaid one;
		// dealStatus (and ifCom for paid rows) must be non-null because equals is called on them.
		if (rowBill.getDealStatus().equals("00")) {
			holder.status.setImageResource(R.drawable.pay_success_icon);
			// Both buttons' visibility is set in every branch because a recycled row may still
			// show the buttons of the bill it displayed before.
			holder.pay.setVisibility(View.INVISIBLE);
			if(rowBill.getIfCom().equals("0")){
				holder.goCom.setVisibility(View.VISIBLE);
			}else{
				holder.goCom.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.status.setImageResource(R.drawable.pay_undones_icon);
			holder.pay.setVisibility(View.VISIBLE);
			holder.goCom.setVisibility(View.INVISIBLE);
		}
		currentBill=rowBill;
		// This final local is captured by the comment listener, so each listener keeps its own
		// row's bill even though rowBill keeps changing.
		final Bill commentBill=rowBill;
		Log.i("pay", currentBill.getDealId()+"-------");
		// 支付按钮通过tag取得本行账单
		holder.pay.setTag(rowBill);
		holder.pay
		.setOnClickListener(click);
		holder.goCom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("position", position);
				intent.putExtra("stationId", commentBill.getStationId());
				intent.putExtra("stationName", commentBill.getStationName());
				Log.i("position__", position+"");
				intent.setClass(context, WriteCommentsActivity.class);
				context.startActivity(intent);
				((Activity) context).finish();
			}
		});
		
		return convertView;
	}
	
	/**
	 * A single listener is shared by all pay buttons and learns which bill to pay only from the
	 * clicked view's tag.
	 */
	View.OnClickListener click=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final Bill clickedBill=(Bill) v.getTag();
			if(clickedBill!=null){
				// The order string uses a fixed subject, description and amount "0.01" plus the
				// bill's dealId; the same string is sent for signing and later prefixed to the pay
				// request, so the two must match.
				final String orderInfo = AliPayUtils.getOrderInfo("测试的商品", "该测试商品的详细描述", "0.01",clickedBill.getDealId());
				startChargingbizc.getSignStr(orderInfo, new OnResponseListener<JSONObject>() {
					
					@Override
					public void onStart(int what) {
					}
					
					@Override
					public void onSucceed(int what, Response<JSONObject> response) {
						JSONObject json=response.get();
						// A null or empty JSON, an empty string and a retCode of "1" all show the
						// same toast; any other retCode is treated as success, and retData is used
						// as the signature.
						if(json==null||json.isEmpty()){
							Toast.makeText(context, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}else{
							String req= json.toString();
							if(req.equals("")){
								Toast.makeText(context, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}else{
								ReturnData ret=BeanTools.getModelByJson(req, ReturnData.class);
								if(ret.getRetCode().equals("1")){
									Toast.makeText(context, "服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
								}else{
									String sign = ret.getRetData();//获取签名信息
									// 对签名串进行urlencode编码
									try {
										// UTF-8 is a charset every Java platform must support, so
										// the catch is not expected to run; if it did, the
										// unencoded signature would be sent.
										sign = URLEncoder.encode(sign, "UTF-8");
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
									}
									// The request has the form orderInfo + &sign="<encoded sign>"&
									// + the sign-type string from AliPayUtils.
									final String payInfo = orderInfo + "&sign=\""
											+ sign + "\"&" + AliPayUtils.getSignType();//拼接请求信息
									Runnable payRunnable = new Runnable() {

										@Override
										public void run() {
											// 构造PayTask 对象
											PayTask alipay = new PayTask((Activity) context);
											// 调用支付接口，获取支付结果
											String result = alipay.pay(payInfo,true);

											// The pay call blocks until the Alipay flow returns,
											// which is why it runs on its own thread; the result
											// goes back through mHandler tagged with SDK_PAY_FLAG
											// so the toast is shown from the handler's thread.
											Message msg = new Message();
											msg.what = AliPayUtils.SDK_PAY_FLAG;
											msg.obj = result;
											mHandler.sendMessage(msg);
										}
									};

									// 必须异步调用
									Thread payThread = new Thread(payRunnable);
									payThread.start();
								}
							}
						}
					}
					
					@Override
					public void onFailed(int what, String url, Object tag, Exception exception,
							int responseCode, long networkMillis) {
						Toast.makeText(context, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFinish(int what) {
					}
				});
			}else{
				// This branch runs when the tapped pay button carries no Bill tag.
				Toast.makeText(context, "服务器访问失败，请稍后重试---",Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	/**
	 * Created with the no-argument constructor, so it handles messages on the looper of the thread
	 * that built the adapter, normally the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case AliPayUtils.SDK_PAY_FLAG:
				// The value returned by getResult is discarded; only resultStatus decides which
				// toast appears.
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			default:
				break;
			}
		};
	};
	

	/**
	 * Caches the row's child views once at inflation so getView only rebinds data.
	 */
	class ViewHolder {
		TextView pileName, pileCompany, electricity, timeHour, timeMinute,
				timeSecond, money, timeNode ;
		ImageView status, delete,pay,goCom,companyImg;
		
	}
}
