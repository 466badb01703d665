/*
 * Shows the static help screen from activity_help; helpFinish has the public (View) shape of an
 * android:onClick handler and closes it.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.jalvano.R;

/**
 * 帮助：如何充电
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

    public void helpFinish(View v) {
        finish();
    }
}
