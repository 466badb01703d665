/*
 * Draws the image, then its content description centred over it in dark grey; with no description
 * only the image is drawn.
 */
package com.jalvano.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片按钮：在图片上写出它的说明文字（contentDescription），没有说明的只显示图片
 */
public class WordImageView extends ImageView {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageView(Context context) {
		super(context);
	}

	public WordImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WordImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		CharSequence word = getContentDescription();
		if (TextUtils.isEmpty(word)) {
			return;
		}
		paint.setColor(0xFF212121);
		paint.setTextAlign(Paint.Align.CENTER);
		// The starting size is 40% of the height, capped at 16sp. Height 100 px with scaledDensity
		// 2 gives min(40, 32) = 32.
		paint.setTextSize(Math.min(getHeight() * 0.4f, 16 * getResources().getDisplayMetrics().scaledDensity));
		float width = paint.measureText(word.toString());
		if (width > getWidth() * 0.9f) {
			// Scales the text down so it fits 90% of the width. Text 300 px wide in a 200 px view
			// becomes 32 × 180 / 300 = 19.2.
			paint.setTextSize(paint.getTextSize() * getWidth() * 0.9f / width);
		}
		// Ascent is negative, so this baseline centres the text vertically. Height 100, ascent −30
		// and descent 8 give 61.
		canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
