/*
 * Shows the static pay-way screen from activity_choose_pay_way; choosePayWayFinish has the public
 * (View) shape of an android:onClick handler and closes it.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.jalvano.R;

/**
 * 支付方式：支付宝
 */
public class ChoosePayWayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay_way);
    }

    public void choosePayWayFinish(View v) {
        finish();
    }
}
