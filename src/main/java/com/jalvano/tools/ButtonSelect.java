/*
 * Toggles a button between two looks and returns the new state, so callers store the result as the
 * next input.
 */
package com.jalvano.tools;

import android.graphics.Color;
import android.widget.Button;

import com.example.jalvano.R;

public class ButtonSelect {


	public static Boolean btnSelect(Button btn,Boolean s) {
		// s is unboxed here, so a null argument throws NullPointerException.
		if(s) {
			btn.setBackgroundResource(R.drawable.btn_comment_false);
			btn.setTextColor(Color.parseColor("#ff000000"));
			s = false;
		}else{
			btn.setBackgroundResource(R.drawable.btn_comment_true);
			btn.setTextColor(Color.parseColor("#ffff6633"));
			s = true; 
		}
		return s;
	}
}
