/*
 * Shows a progress bar while asking the server for the current version, then routes to the guide
 * or main screen. Every failure on the way calls enterApp: a network error, an empty body, retCode
 * "1", missing retData, update info that fails to parse, or a missing field. Most of them also
 * show a toast, except the last two. When version name, code and URL are all present,
 * UpdateManager.checkUpdate takes over instead and enterApp is not called here. enterApp picks
 * WelcomeActivity or MainActivity from a flag in SharedPreferences.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.bizc.SoftUpdateBiz;
import com.jalvano.globals.Constant;
import com.jalvano.model.ReturnData;
import com.jalvano.model.UpdataInfo;
import com.jalvano.tools.BeanTools;
import com.jalvano.tools.UpdateManager;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

public class SplashActivity extends Activity {
	// spbg:进度条
	private ProgressBar spbg;

	// ui:软件更新接收对象、ServiceVersionName：服务端返回的版本名称，ServiceVersionCode：服务器端返回的版本号码
	private UpdataInfo ui;
	private String ServiceversionName, ServiceVersionCode, url;

	// manger:更新控件管理对象
	private UpdateManager manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		spbg = (ProgressBar) findViewById(R.id.pgb_splash);
		spbg.setVisibility(View.VISIBLE);
		manager = new UpdateManager(SplashActivity.this);

		// 检测版本更新
		SoftUpdateBiz subiz = new SoftUpdateBiz();
		subiz.getSoftUpdateInfo(new OnResponseListener<JSONObject>() {
			@Override
			public void onSucceed(int what, Response<JSONObject> response) {
				JSONObject result = response.get();
				// An empty JSON object is handled the same as a missing one.
				if (result == null || result.isEmpty()) {
					Toast.makeText(SplashActivity.this, "服务器访问失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					enterApp(SplashActivity.this);
					return;
				}
				String sResult = result.toString();
				if (sResult == null || sResult.isEmpty()) {
					Toast.makeText(SplashActivity.this, "服务器访问失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					enterApp(SplashActivity.this);
					return;
				}
				ReturnData RET = BeanTools.getModelByJson(sResult,
						ReturnData.class);
				if (RET == null) {
					Toast.makeText(SplashActivity.this, "服务器访问失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					enterApp(SplashActivity.this);
					return;
				}
				// Only a retCode of "1" is treated as a server failure; any other code goes on to
				// the retData check.
				if (RET.getRetCode().equals("1")) {
					Toast.makeText(SplashActivity.this, "服务器访问失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					enterApp(SplashActivity.this);
					return;
				}
				if (RET.getRetData() == null) {
					Toast.makeText(SplashActivity.this, "服务器访问失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					enterApp(SplashActivity.this);
					return;
				}
					// retData is parsed a second time into UpdataInfo, which carries the version
					// name, code and download URL.
					ui = BeanTools.getModelByJson(RET.getRetData(), UpdataInfo.class);
					if (ui == null) {
						enterApp(SplashActivity.this);
						return;
					}

					ServiceversionName = ui.getVersionName();
					ServiceVersionCode = ui.getVersionCode();
					url = ui.getUrl();

					// All three values must be non-empty; a missing URL alone sends the user
					// straight into the app with no toast.
					if (!TextUtils.isEmpty(ServiceversionName)
							&& !TextUtils.isEmpty(ServiceVersionCode)
							&& !TextUtils.isEmpty(url)) {
						manager.checkUpdate(ServiceVersionCode,
								ServiceversionName, url);
					} else {
						enterApp(SplashActivity.this);
					}

			}

			@Override
			public void onStart(int what) {
			}

			@Override
			public void onFinish(int what) {
			}

			@Override
			public void onFailed(int what, String url, Object tag,
					Exception exception, int responseCode, long networkMillis) {
				Toast.makeText(SplashActivity.this, "网络连接失败，请检查您的网络",
						Toast.LENGTH_SHORT).show();
				enterApp(SplashActivity.this);
			}
		});

	}

	/**
	 * 判断是否第一次进入,返回true即为第一次进入,false即为不是第一次进入
	 */
	private boolean isFirstEnter(Context context) {
		if (context == null) {
			return false;
		}
		SharedPreferences mPerferences = context.getSharedPreferences(
				Constant.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
		String mFirst = mPerferences.getString(Constant.KEY_GUIDE_ACTIVITY, "");
		// Only a stored "false", in any letter case, counts as already seen; a missing key reads
		// as "" and so counts as a first entry.
		if (mFirst.equalsIgnoreCase("false")) {
			return false;
		}
		return true;
	}

	/**
	 * 验证相关数据后,进入相关界面
	 */
	public void enterApp(Context sContext) {
		boolean mFirst = isFirstEnter(sContext);
		if (mFirst) {
			enterGuide(sContext);
		} else {
			enterMain(sContext);
		}
	}

	/**
	 * 进入主界面
	 */
	public void enterMain(Context mContext) {
		Intent mIntent = new Intent();

		// The activity is started from the passed context; the splash screen itself is not
		// finished here.
		mIntent.setClass(mContext, MainActivity.class);
		mContext.startActivity(mIntent);
	}

	public void enterGuide(Context mContext) {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, WelcomeActivity.class);
		mContext.startActivity(mIntent);
	}

	

}
