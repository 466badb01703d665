/*
 * Collects feedback text and passes it with the current user's id to FeedBackbiz.submitFeed,
 * reporting each outcome by toast. submitFeedBack stops on empty input; otherwise the listener
 * parses the JSON reply into ReturnData and closes the screen only when retData is the text
 * "true". A network failure, an empty or unparsed reply, retCode "1" or missing retData shows an
 * error toast and keeps the screen open with the text still entered.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.jalvano.bizc.FeedBackbiz;
import com.jalvano.model.ReturnData;
import com.jalvano.model.User;
import com.jalvano.tools.BeanTools;
import com.example.jalvano.R;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Response;

/**
 * 意见反馈
 */
public class FeedBackActivity extends Activity {
    private EditText et_content;
    /**
     * The shared User singleton; getUserId is read at submit time, so a user who is not logged in
     * sends the default empty id.
     */
    private User user = User.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        et_content = (EditText) findViewById(R.id.et_feedback_content);
    }

    /**
     * 提交反馈
     */
    public void submitFeedBack(View v) {
        // Trimming makes input of only spaces count as empty, so it is rejected below.
        String contents = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(contents)) {
            Toast.makeText(this, "请写下您的意见", Toast.LENGTH_SHORT).show();
            return;
        }
        new FeedBackbiz().submitFeed(user.getUserId(), contents, new OnResponseListener<JSONObject>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<JSONObject> response) {
                JSONObject result = response.get();
                // A null or empty JSON object means there is nothing to parse.
                if (result == null || result.isEmpty()) {
                    Toast.makeText(FeedBackActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    return;
                }
                ReturnData RET = BeanTools.getModelByJson(result.toString(), ReturnData.class);
                // retCode "1" marks failure; any other code goes on to the retData check.
                if (RET == null || "1".equals(RET.getRetCode()) || RET.getRetData() == null) {
                    Toast.makeText(FeedBackActivity.this, "服务器访问失败，请稍后重试", Toast.LENGTH_SHORT).show();
                } else if (RET.getRetData().equals("true")) {
                    Toast.makeText(FeedBackActivity.this, "感谢您的反馈", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(FeedBackActivity.this, "反馈提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                Toast.makeText(FeedBackActivity.this, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    public void feedBackFinish(View v) {
        finish();
    }
}
