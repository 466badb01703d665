/*
 * Fills the view from the bottom up to percent of its height with a fixed colour, its top edge one
 * sine period across the width; setPercent clamps to 0..100 and redraws.
 */
package com.jalvano.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 波浪进度：按电量百分比填充，水面为波浪线
 */
public class WaveLoadingView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	int percent;

	public WaveLoadingView(Context context) {
		super(context);
	}

	public WaveLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPercent(int percent) {
		this.percent = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// y of the surface: for h=200 at 25 percent, 200-50 = 150.
		float level = h - h * percent / 100f;
		// Flat at 0 and 100 so the wave stays inside the view; otherwise h/40, 5 px at h=200.
		float amplitude = percent == 0 || percent == 100 ? 0 : h / 40f;
		path.reset();
		path.moveTo(0, h);
		for (int x = 0; x <= w; x += 4) {
			// A point every 4 px; Math.max keeps a zero width from dividing by zero.
			path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / Math.max(w, 1)));
		}
		path.lineTo(w, h);
		path.close();
		paint.setColor(Color.parseColor("#ff33cc99"));
		canvas.drawPath(path, paint);
	}
}
