/*
 * Settings screen: on creation it shows the installed version, and its public methods that take a
 * View each open another screen or start an action. The version check sends a request through
 * SoftUpdateBiz, reads the ReturnData envelope, parses its retData into UpdataInfo, and passes the
 * server's version code, version name and URL to a fresh UpdateManager. Logging out takes two
 * steps. quitLogin opens SelectPicPopupWindowActivity with request code 5. onActivityResult then
 * sends the quit request for the shared User singleton, switches the local login status and closes
 * the screen. The server fields are filled only by the version check.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.bizc.RegisterOrLoginbiz;
import com.jalvano.bizc.SoftUpdateBiz;
import com.jalvano.model.ReturnData;
import com.jalvano.model.UpdataInfo;
import com.jalvano.model.User;
import com.jalvano.tools.BeanTools;
import com.jalvano.tools.ChangLoginStatus;
import com.jalvano.tools.GetVersionCodeTool;
import com.jalvano.tools.UpdateManager;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

/**
 * 设置页面
 *
 */
public class InstallActivity extends Activity {
    /**
     * Read through GetVersionCodeTool, while versionName comes from PackageManager in onCreate.
     */
    private int versionCode;
    private String versionName;
    /**
     * These three hold the last values the version check got from the server; they stay null until
     * that check succeeds.
     */
    private String ServiceversionName;
    private String ServiceVersionCode;
    private String url;
    private UpdataInfo ui;
    /**
     * Replaced with a new instance on each version check.
     */
    private UpdateManager manager;
    /**
     * The singleton is fetched when the activity is created and is passed to the quit request on
     * logout.
     */
    private User user = User.getInstance();

    private TextView tv_version;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        init();
        // Code and name come from two sources and are joined with a dot, so code 3 and name "1.2"
        // display as "当前版本：3.1.2".
        versionCode = GetVersionCodeTool.getVersionCode(this);
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flag 0 asks for no extra package details; only versionName is read from the result.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
         versionName = packageInfo.versionName;
        tv_version.setText("当前版本："+versionCode+"."+versionName);

        tv_version.setVisibility(View.VISIBLE);

    }

    /**
     * 退出确认页返回后执行退出登录
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used in quitLogin. Back or cancel returns RESULT_CANCELED,
        // which leaves the user logged in.
        if(requestCode == 5 && resultCode == RESULT_OK) {
            RegisterOrLoginbiz biz = new RegisterOrLoginbiz();
            // The request is asynchronous. Its listener only shows toasts on failure and does not
            // affect the steps below.
            biz.onQuit(user,onResponseListenerJson);
            // The local login state changes at once, without waiting for the server's reply to the
            // quit request.
            ChangLoginStatus.changeQuitLogin(this);
            Toast.makeText(this,"退出成功",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only logs; nothing is released here.
        Log.i("deatroy","deatroy");

    }

    private void init() {
        tv_version = (TextView) findViewById(R.id.tv_install_version);
    }

    /**
     * 版本检测
     */
    public void versionDetection(View v) {

            // A new manager is built per click, so an earlier instance from a previous check is
            // dropped.
            manager = new UpdateManager(this);
            SoftUpdateBiz subiz = new SoftUpdateBiz();
            subiz.getSoftUpdateInfo(new OnResponseListener<JSONObject>() {


                @Override
                public void onStart(int what) {

                }

                @Override
                public void onSucceed(int what, Response<JSONObject> response) {
                    // Each failed check in this chain (empty body, unparsable envelope, retCode
                    // "1", missing retData) shows the same server-failure toast and stops.
                    JSONObject result = response.get();
                    if(result==null||result.isEmpty()){
                        Toast.makeText(InstallActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();
                    }else {
                        String sResult = result.toString();
                        if (sResult == null || sResult.isEmpty()) {
                            Toast.makeText(InstallActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
                            if (RET == null) {
                                Toast.makeText(InstallActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            } else {
                                // A retCode of "1" is treated as a server-side failure; any other
                                // code is treated as success.
                                if (RET.getRetCode().equals("1")) {
                                    Toast.makeText(InstallActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (RET.getRetData() == null) {
                                        Toast.makeText(InstallActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // retData is itself JSON text, so it is parsed a second
                                        // time into the update model.
                                        ui = BeanTools.getModelByJson(RET.getRetData(), UpdataInfo.class);
                                        ServiceversionName = ui.getVersionName();
                                        ServiceVersionCode = ui.getVersionCode();
                                        url = ui.getUrl();
                                        // The manager is called only when name, code and URL are
                                        // all non-empty. If any is empty, nothing is shown to the
                                        // user.
                                        if(!(ServiceversionName.equals(""))&&!(ServiceVersionCode.equals(""))&&!(url.equals(""))) {
                                            manager.checkUpdateInSettings( ServiceVersionCode, ServiceversionName,url);
                                        }
                                    }
                                }

                            }

                        }

                    }

                }



                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // Reached on transport errors, as opposed to the server-failure toasts in
                    // onSucceed.
                    Toast.makeText(InstallActivity.this,"网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onFinish(int what) {

                }
            });




    }

    /**
     * 意见反馈
     */
    public void feedBack(View v) {
        startActivity(new Intent(this, FeedBackActivity.class));
    }

    /**
     * 完成
     */
    public void installFinish(View v) {
        finish();
    }

    /**
     * 新手指导
     */
    public void noviceGuidance(View v) {
        startActivity(new Intent(this,WelcomeActivity.class));
    }

    /**
     * 退出登录
     */
    public void quitLogin(View v) {
        Intent i = new Intent();
        i.putExtra("quit","ok");

        i.setClass(InstallActivity.this,SelectPicPopupWindowActivity.class);
        // Request code 5 routes the confirmation page's result back to onActivityResult.
        startActivityForResult(i,5);
    }

    /**
     * 关于我们
     */
    public void aboutAs(View v) {
        startActivity(new Intent(this,AboutAsActivity.class));
    }

    public void Xieyi(View v){
        Toast.makeText(InstallActivity.this,"该功能稍后上线",Toast.LENGTH_SHORT).show();
    }

   /**
    * Listener for the logout request. It shows nothing on success and shows a toast only when the
    * reply is empty, unparsable, has retCode "1", or has no retCode.
    */
   private OnResponseListener<JSONObject> onResponseListenerJson = new OnResponseListener<JSONObject>() {
        @Override
        public void onStart(int what) {
            Log.i("request","start");
        }

        @Override
        public void onSucceed(int what, Response<JSONObject> response) {
            JSONObject result = response.get();
            if (result==null||result.isEmpty()){
                Toast.makeText(InstallActivity.this,"服务器访问失败，请稍后重试",Toast.LENGTH_SHORT).show();

            } else {
                String sResult = result.toString();
                if (sResult == null||sResult.isEmpty()) {
                    Toast.makeText(InstallActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    ReturnData RET = BeanTools.getModelByJson(sResult, ReturnData.class);
                    if (RET == null) {
                        Toast.makeText(InstallActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    } else {
                        // Calling equals on the literal tolerates a null retCode, which then falls
                        // through to the null-or-empty check below.
                        if ("1".equals(RET.getRetCode())) {
                            Toast.makeText(InstallActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        } else {
                            if(RET.getRetCode()==null||RET.getRetCode().isEmpty()){
                                Toast.makeText(InstallActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Shows this message only; login state has already been cleared by onActivityResult.
            Toast.makeText(InstallActivity.this,"网络连接失败，请检查您的网络",Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onFinish(int what) {

        }
    };


}
