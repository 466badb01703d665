/*
 * Shows a popup-style menu that offers taking or picking a photo, or, when started with extra
 * "quit" equal to "ok", offers only a quit button. Each button reports the choice through
 * setResult and finishes: extra "photo" is 0 for take and 1 for pick, quit returns RESULT_OK with
 * no data, and cancel sets no result.
 */
package com.jalvano.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.jalvano.R;

/**
 * 设置头像对话框
 */
public class SelectPicPopupWindowActivity extends Activity implements
		View.OnClickListener {

	private Button btn_take_photo, btn_pick_photo, btn_cancel,btn_pick_quit;
	private ImageView img;
	private Boolean quit = false;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pic_popup_window);

		init();
		Intent i =getIntent();
		// getExtras is checked first, so a launch without extras falls to the else branch and
		// hides the quit button.
		if((i.getExtras()!=null)&&(getIntent().getStringExtra("quit")!=null)&&getIntent().getStringExtra("quit").equals("ok")){
			quit = true;		
			img.setVisibility(View.GONE);
			btn_pick_photo.setVisibility(View.GONE);
			btn_take_photo.setVisibility(View.GONE);
		}else{
			btn_pick_quit.setVisibility(View.GONE);
		}
		
		
		// Giving the panel a click listener makes it consume taps, so only touches outside it
		// reach onTouchEvent and close the window.
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
		btn_cancel.setOnClickListener(this);
		btn_pick_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		btn_pick_quit.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that no view consumed closes the popup without setting a result.
		this.finish();
		return true;
	}

	public void init() {
		btn_take_photo = (Button) this.findViewById(R.id.btn_take_photo);
		btn_pick_quit = (Button) this.findViewById(R.id.btn_pick_quit);
		btn_pick_photo = (Button) this.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
		img = (ImageView) this.findViewById(R.id.img_pic_line);
		layout = (LinearLayout) this.findViewById(R.id.pop_layout);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:
			Intent t = new Intent();
			t.putExtra("photo", 0);
			setResult(RESULT_OK, t);
			finish();
			break;
		case R.id.btn_pick_photo:
			Intent p = new Intent();
			p.putExtra("photo", 1);
			setResult(RESULT_OK, p);
			finish();
			break;
		case R.id.btn_pick_quit:
			setResult(RESULT_OK);
			this.finish();
			break;
		case R.id.btn_cancel:
			this.finish();
			break;
		default:
			break;
		}
	}

}
