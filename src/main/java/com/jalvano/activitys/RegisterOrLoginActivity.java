/*
 * Signs a user in with a phone number and a texted verification code. The number is checked
 * locally first. getIdentifyingCode then asks the server to send a code and, if the server returns
 * "true", starts a 60-second countdown that disables the send button. LoginOrRegister posts the
 * number and code; on success it stores the returned user id on the User singleton, saves the
 * login through ChangLoginStatus and closes the screen.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.bizc.RegisterOrLoginbiz;
import com.jalvano.model.ReturnData;
import com.jalvano.model.User;
import com.jalvano.tools.BeanTools;
import com.jalvano.tools.ChangLoginStatus;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

public class RegisterOrLoginActivity extends Activity {
    
	private EditText et_register_phonenum;
	private EditText et_register_identifying_code;
	private Button btn_register_get_identifying_code;
	private Button btn_register;
	/**
	 * Created in onCreate and cancelled in onDestroy; it is started only after a successful send.
	 */
	private IdentifyingCodeTimeCount time;
	private String phonenum;
	private String identifying_code;
	private String username;
	private String img;
	private User user = User.getInstance();
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_login);
        this.init();
        // 60000 ms in total with a tick every 1000 ms, giving a sixty-second lockout.
        time = new IdentifyingCodeTimeCount(60000,1000);
    }
	
	//手机号码格式判断
	private String formatJudgment(){
		String judgment;
		phonenum = et_register_phonenum.getText().toString();
        // An empty entry fails the digit pattern first, so substring is never called on an empty
        // string. "2345" is rejected here, while "138001" passes this test but fails the
        // eleven-digit one below. Either way the field is cleared and a toast explains why.
        if(phonenum.matches("[0-9]+") && phonenum.substring(0, 1).equals("1")){
        	if(phonenum.matches("[0-9]{11}")){
	    		judgment = phonenum;
	    	}else{
	    		et_register_phonenum.setText("");
	    		Toast.makeText(RegisterOrLoginActivity.this, "请您输入11位手机号", Toast.LENGTH_SHORT).show();
	    		judgment = "wrong";
	    	}
        }else{
        	et_register_phonenum.setText("");
    		Toast.makeText(RegisterOrLoginActivity.this, "请输入您正确的手机号", Toast.LENGTH_SHORT).show();
    		judgment = "wrong";
        }
        // Callers compare the result against the text "wrong". A valid number is returned as
        // itself and never equals it.
        return judgment;
	}
	
	private void init(){
		et_register_phonenum = (EditText) this.findViewById(R.id.et_register_phonenum);
		et_register_identifying_code = (EditText) this.findViewById(R.id.et_register_identifying_code);
		btn_register_get_identifying_code = (Button) this.findViewById(R.id.btn_register_get_identifying_code);
		btn_register = (Button) this.findViewById(R.id.btn_register_login);
	}
	
	//返回
	public void RegisterOrLoginBack(View v){
		this.finish();
	}
	
	//获取验证码动作
	public void getIdentifyingCode(View v){
		if(this.formatJudgment().equals("wrong")){
		}else{
			// Runs the check a second time; the field is unchanged by a passing call, so the same
			// number comes back.
			String phonenum = this.formatJudgment();
			RegisterOrLoginbiz req = new RegisterOrLoginbiz();
	        req.getidentifyingCode(phonenum, new OnResponseListener<JSONObject>(){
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
						Toast.makeText(RegisterOrLoginActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
					}else{
						String sResult = result.toString();
						if(sResult == null || sResult.isEmpty()){
							Toast.makeText(RegisterOrLoginActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}else{
							ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
							if(RET == null){
								Toast.makeText(RegisterOrLoginActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}else if(RET.getRetCode().equals("1")){
								Toast.makeText(RegisterOrLoginActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}else{
								// Only the retData text "true" starts the countdown. Anything else
								// shows a send-failure toast and leaves the button enabled.
								if(RET.getRetData().equals("true")){
									time.start();
							    }else{
							    	Toast.makeText(RegisterOrLoginActivity.this, "验证码发送失败,请稍后再试", Toast.LENGTH_SHORT).show();
							    }
							}
						}
					}
				}
					
				@Override
				public void onFailed(int what, String url, Object tag,
						Exception exception, int responseCode, long networkMillis) {
					Log.i("request","onFailed");
					Toast.makeText(RegisterOrLoginActivity.this, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
				}
	        });
		}
	}

	//登陆动作
	public void LoginOrRegister(View v){
		if(this.formatJudgment().equals("wrong")){
		}else{
			identifying_code = et_register_identifying_code.getText().toString();
			phonenum = et_register_phonenum.getText().toString();
			RegisterOrLoginbiz req = new RegisterOrLoginbiz();
	        // An empty code is refused locally, so no login request is sent.
	        if(!TextUtils.isEmpty(identifying_code)){
	        	req.onLogin(phonenum, identifying_code, new OnResponseListener<JSONObject>(){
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
							Toast.makeText(RegisterOrLoginActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
						}else{
							String sResult = result.toString();
							if(sResult == null || sResult.isEmpty()){
								Toast.makeText(RegisterOrLoginActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
							}else{
								ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
								if(RET == null){
									Toast.makeText(RegisterOrLoginActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
								}else if(RET.getRetCode().equals("1")){
									Toast.makeText(RegisterOrLoginActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
								}else if(RET.getRetCode().equals("2")){
									Toast.makeText(RegisterOrLoginActivity.this, RET.getMessage(), Toast.LENGTH_SHORT).show();
								}else{
									if(RET.getRetData() == null){
										Toast.makeText(RegisterOrLoginActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
									}else{
										// The user id goes to the shared User singleton, while
										// name and image are kept in fields. They must be set
										// before stayLoginState reads them.
										User u = BeanTools.getModelByJson(RET.getRetData(), User.class);
										username = u.getUserName();
										img = u.getImage();
										user.setUserId(u.getUserId());
										Toast.makeText(RegisterOrLoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
										stayLoginState();
									}
								}
							}
						}
					}

					@Override
					public void onFailed(int what, String url, Object tag,
							Exception exception, int responseCode, long networkMillis) {
						Log.i("request","onFailed");
						Toast.makeText(RegisterOrLoginActivity.this, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
					}
		        });
	        }else{
	        	Toast.makeText(RegisterOrLoginActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
	        }
		}
	}
	
	//注册后保持登录状态
	public void stayLoginState(){
		// Uses phonenum, username and img from the latest successful login, then closes this
		// screen.
		ChangLoginStatus.stayLoginState(this, phonenum, username, img);
		this.finish();
	}
	
	//页面关闭时停止倒计时
	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from changing the button after the screen is gone.
		time.cancel();
		super.onDestroy();
	}
	
	//获取验证码的倒计时
	public class IdentifyingCodeTimeCount extends CountDownTimer{
		public IdentifyingCodeTimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The button is disabled on each tick, so no new code can be requested until the
			// countdown ends. 45800 ms left shows as "45秒" by integer division.
			btn_register_get_identifying_code.setClickable(false);
	    	btn_register_get_identifying_code.setEnabled(false);
			btn_register_get_identifying_code.setText(millisUntilFinished / 1000 + "秒");
		}
		
		@Override
		public void onFinish() {
			// Restores the original label and lets the user ask for a new code.
			btn_register_get_identifying_code.setText("获取验证码");
			btn_register_get_identifying_code.setClickable(true);
	    	btn_register_get_identifying_code.setEnabled(true);
		}
	}
}
