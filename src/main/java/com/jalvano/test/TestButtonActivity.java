/*
 * Shows a grid of seven fixed text labels. onCreate inflates the layout, fills btnText and hands
 * it to updateListView. That method wraps each label in a BaseComments keyed by its list index and
 * sets a new WriteCommentsButtonAdapter on the GridView.
 */
package com.jalvano.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.Toast;

import com.jalvano.adapter.WriteCommentsButtonAdapter;
import com.jalvano.model.BaseComments;
import com.example.jalvano.R;

import java.util.ArrayList;
import java.util.List;

public class TestButtonActivity extends Activity {

	private List<String> btnText = new ArrayList<String>();
	private GridView gv;
	private WriteCommentsButtonAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_button);
		gv = (GridView) findViewById(R.id.gv_write_comments_button);

		btnText.add("通讯录");
		btnText.add("日历");
		btnText.add("照相机");
		btnText.add("时钟");
		btnText.add("游戏");
		btnText.add("短信");
		btnText.add("铃声");

		updateListView(btnText);
	}

	/**
	 * Replaces the stored list and rebuilds the adapter from scratch on each call; a null list
	 * only shows a toast and leaves the grid unchanged. gv must already be set by onCreate,
	 * because the null check here only logs.
	 */
	public void updateListView(List<String> btnText) {

		this.btnText = btnText;

		if (btnText != null) {
			Log.i("tag", btnText.toString());
			if (gv == null) {
				Log.i("TAG", "lv null");
			}
			if (adapter == null) {
				Log.i("TAG", "adapter");
			}
			List<BaseComments> buttons = new ArrayList<BaseComments>();
			for (int i = 0; i < btnText.size(); i++) {
				// Ids are list positions turned into strings, so the third label gets id "2".
				buttons.add(new BaseComments(String.valueOf(i), btnText.get(i)));
			}
			adapter = new WriteCommentsButtonAdapter(this, buttons);
			gv.setAdapter(adapter);
		} else {
			Toast.makeText(this, "没有获取到数据", Toast.LENGTH_LONG).show();
		}

	}
}
