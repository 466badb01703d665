/*
 * Shows the static about screen from activity_about_as; aboutAsFinish has the public (View) shape
 * of an android:onClick handler and closes it.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.jalvano.R;

/**
 * 关于我们
 */
public class AboutAsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_as);
    }

    public void aboutAsFinish(View v) {
        finish();
    }
}
