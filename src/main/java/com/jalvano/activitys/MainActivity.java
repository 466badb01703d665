/*
 * Shows three fragment pages in a NoScrollViewPager, selected by three radio buttons, and opens on
 * the third page when the launching intent carries "which" equal to "3". onCreate calls init
 * first, so the view fields exist before the adapter and click listeners are attached to them.
 * Back presses go through onKeyDown to a two-press exit. The first press sets isExit and posts a
 * delayed message that clears it after 2000 ms; a second press inside that window sends the user
 * home and ends the process.
 */
package com.jalvano.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalvano.controls.NoScrollViewPager;
import com.jalvano.fragment.ChargingFragment;
import com.jalvano.fragment.MapFragment;
import com.jalvano.fragment.MeFragment;
import com.jalvano.model.UpdataInfo;
import com.jalvano.model.User;
import com.jalvano.tools.UpdateManager;
import com.example.jalvano.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {
    private NoScrollViewPager viewPager;
    private RadioButton map,charging,me;
    private Boolean isCanScroll = true;
    private UpdataInfo ui;
    private RelativeLayout info;
    private UpdateManager manager;
    private ImageView retract;
    private long firstTime;
    private long secondTime;
    private long spaceTime;
    private String url;
    private String ServiceVersionCode,ServiceversionName;
    ChargingFragment chargingFragment;
    private User user=User.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // init must run first, because viewPager and the three radio buttons used below are looked
        // up there.
        init();
        final FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new MapFragment());
        chargingFragment=new ChargingFragment();
        fragments.add(chargingFragment);
        fragments.add(new MeFragment());
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(fm, fragments);
        // With three pages, a limit of 3 covers both neighbours of any page, so all fragments stay
        // loaded while switching.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        // Only the exact extra "3" selects index 2, the third page. A missing or empty extra is
        // caught by isEmpty before equals runs, so page 0 stays selected.
        if (getIntent() != null
                && !TextUtils.isEmpty(getIntent().getStringExtra("which"))
                && getIntent().getStringExtra("which").equals("3")){
            viewPager.setCurrentItem(2);
            
        }
        // The indexes 0, 1 and 2 match the order in which the fragments were added to the list
        // above.
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        charging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
    }

    private void init(){
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager_main);
        map = (RadioButton) findViewById(R.id.select_radio_01);
        charging = (RadioButton) findViewById(R.id.select_radio_02);
        me = (RadioButton) findViewById(R.id.select_radio_03);

        retract= (ImageView)findViewById(R.id.map_info_retract);
        info=(RelativeLayout) findViewById(R.id.map_info_bg);
        // Hiding the info panel also makes all three tab buttons clickable again.
        retract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setVisibility(View.GONE);
                me.setClickable(true);
                charging.setClickable(true);
                map.setClickable(true);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        String currentActivityName = this.getClass().getSimpleName();
        // Only an unrepeated BACK press from an instance whose simple class name is exactly
        // "MainActivity" reaches the exit logic. A held key, any other key, or a subclass with
        // another name gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentActivityName.equals("MainActivity")) {
                ToQuitTheApp();
                res = false;
            } else {
                res = super.onKeyDown(keyCode, event);
            }
        } else {
            res = super.onKeyDown(keyCode, event);
        }

        return res;
    }

    /**
     * True for the 2000 ms after a first back press; while it is true, the next press exits.
     */
    private boolean isExit =false;
    /**
     * Any message clears the exit window; ToQuitTheApp posts message 0 with a 2000 ms delay.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Example: a press at 0 s shows the toast; a press at 1.5 s opens the home screen, finishes
     * and calls System.exit(0). A press at 2.5 s instead finds isExit already cleared and shows
     * the toast again.
     */
    private void ToQuitTheApp() {
        if (isExit) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            finish();
            System.exit(0);
        }
        else {
            isExit = true;
            Toast.makeText(this, "按第二次退出", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * Serves the given fragments by position, and reports the list size as the page count.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            Log.i("TAG",fragments.toString());
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        /**
         * Because super is not called, the fragment is never detached from the FragmentManager
         * when its page leaves the offscreen range.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept; nothing is destroyed.
        }
    }
}
