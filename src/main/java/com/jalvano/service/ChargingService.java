/*
 * Polls the charging server for a live session and rebroadcasts its progress. onCreate starts a
 * background thread that loops until interrupted. While flag is true, the thread enqueues a status
 * request through stbizc with the current pileCode, sessionId and userId, then sleeps
 * Constant.THREAD_SLEEP_TIME ms. A receiver registered in onCreate sets those ids and raises flag
 * on START_UPDATE_SERVICE, and lowers flag on STOP_UPDATE_SERVICE. Each usable reply goes out as
 * an ACTION_UPDATE_SERVICE broadcast, and onDestroy interrupts the thread and unregisters the
 * receiver.
 */
package com.jalvano.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.bizc.StartChargingbizc;
import com.jalvano.globals.Constant;
import com.jalvano.model.ReturnData;
import com.jalvano.model.UserStartChargingbean;
import com.jalvano.tools.BeanTools;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

import java.util.concurrent.TimeUnit;

public class ChargingService extends Service {
	/**
	 * These are volatile because the receiver writes them while the polling thread reads them.
	 */
	volatile String sessionId,userId,pileCode;
	StartChargingbizc stbizc = new StartChargingbizc();
	/**
	 * Holds the last parsed reply and is overwritten on each successful poll.
	 */
	UserStartChargingbean uscb;
	Thread updateThread;
	volatile boolean flag;
	MyReciver receiver;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	/**
	 * 开启线程，接收广播，
	 */
	public void onCreate() {
		super.onCreate();
		flag=false;
		updateThread = new Thread(){
			public void run() {
				super.run();
				while(true){
					// Thread.interrupted clears the flag while testing it. The loop ends at the
					// first interrupt seen here, including the one the sleep handler below
					// re-raises.
					if(Thread.interrupted())
						break;
						if(flag){
							//业务层输入参数获取数据
							stbizc.getUserStartChargingInfo(pileCode, sessionId, userId, new OnResponseListener<JSONObject>() {

								@Override
								public void onSucceed(int what, Response<JSONObject> response) {
									JSONObject result = response.get();
									if (result == null) {
										return;
									}
									String sResult = result.toString();
									if (sResult == null || sResult.isEmpty()) {
										return;
									}
									ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
									// A retCode of "1" ends handling, so no broadcast is sent for
									// that reply.
									if(RET.getRetCode().equals("1"))
										return;
									if(RET.getRetData()==null)
										return;
									uscb = BeanTools.getModelByJson(RET.getRetData(), UserStartChargingbean.class);
									// Extras carry the parsed text unchanged. For example,
									// curElect "12.5", curMoney "8.40" and soc "63" arrive as
									// kilowatt, money and percent.
									Intent intent = new Intent(Constant.ACTION_UPDATE_SERVICE);
									intent.putExtra("kilowatt", uscb.getCurElect());
									intent.putExtra("money", uscb.getCurMoney());
									intent.putExtra("percent", uscb.getSoc());
									sendBroadcast(intent);
								}

								@Override
								public void onStart(int what) {
									
								}

								@Override
								public void onFinish(int what) {
									
								}

								@Override
								public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
										long networkMillis) {
									
								}
							});
							try {
								TimeUnit.MILLISECONDS.sleep(Constant.THREAD_SLEEP_TIME);
							} catch (InterruptedException e) {
								e.printStackTrace();
								// 恢复中断标志，使循环在下一轮退出
								Thread.currentThread().interrupt();
							}
						}
				}
			}
		};
		updateThread.start();
		receiver= new MyReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.START_UPDATE_SERVICE);
		filter.addAction(Constant.STOP_UPDATE_SERVICE);
		// Only senders holding Constant.BROADCAST_PERMISSION can deliver start or stop. The null
		// handler makes onReceive run on the main thread.
		registerReceiver(receiver,filter,Constant.BROADCAST_PERMISSION,null);
		
	}
	public void startupdateThread(){
		flag = true;
	}
	public void stopupdateThread(){
		flag = false;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// START_STICKY asks the system to recreate the service if it is killed. The intent is not
		// read here.
		return START_STICKY;
	}
	@Override
	public void onDestroy() {
		// The thread is interrupted first so polling stops, then the receiver is unregistered so
		// no further start or stop reaches a destroyed service.
		updateThread.interrupt();
		unregisterReceiver(receiver);
		super.onDestroy();
	}
	public class MyReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The ids are written before flag is raised. Since all four are volatile, once the
			// polling thread sees flag true it also sees these ids.
			if(Constant.START_UPDATE_SERVICE.equals(action)){
				pileCode = intent.getStringExtra("pileCode");
				sessionId  = intent.getStringExtra("sessionId");
				userId = intent.getStringExtra("userId");
				startupdateThread();
			}else if(Constant.STOP_UPDATE_SERVICE.equals(action)){
				stopupdateThread();
			}
			
		}
		
	}
}
