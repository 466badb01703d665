/*
 * Shows three guide pages in the ViewPager of activity_welcome, each backed by a fragment instance
 * built in onCreate.
 */
package com.jalvano.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.jalvano.fragment.GuideFragment01;
import com.jalvano.fragment.GuideFragment02;
import com.jalvano.fragment.GuideFragment03;
import com.example.jalvano.R;

/**
 * 新手指导：三页引导，最后一页进入主界面
 */
public class WelcomeActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Final so the anonymous adapter can read it; getItem returns these same instances rather
        // than building new ones.
        final Fragment[] fragments = {new GuideFragment01(), new GuideFragment02(), new GuideFragment03()};
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_welcome);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager asks only for positions 0 to getCount()-1, here 0..2, so indexing the
                // array stays in range.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
    }
}
