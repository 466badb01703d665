/*
 * Draws one white circle per ViewPager page, filled for the current page and outlined for the
 * rest, centred in the view. setViewPager makes this view the pager's page-change listener and
 * must be called before setCurrentItem, which drives the pager directly. Page selections update
 * currentPage and redraw, and every pager callback is passed on to an optional outer listener.
 */
package com.jalvano.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页面指示器：每页一个圆点，当前页实心
 */
public class CirclePageIndicator extends View implements PageIndicator {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	int currentPage;

	public CirclePageIndicator(Context context) {
		super(context);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until a pager with an adapter is attached.
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		// A quarter of the height, so each circle's diameter is half the height.
		float radius = getHeight() / 4f;
		// Centres are 3 radii apart, leaving one radius of gap, so the row spans (3*count-1)
		// radii; 3 pages at radius 10 span 80 px, centred by halving the leftover width.
		float start = (getWidth() - (count * 3 - 1) * radius) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setColor(Color.WHITE);
			paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(start + radius + i * 3 * radius, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void setViewPager(ViewPager view) {
		viewPager = view;
		// This takes the pager's single listener slot, so outer code should register through
		// setOnPageChangeListener here.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Requires setViewPager first, since viewPager is null until then.
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		// A redraw is enough because onDraw rereads the adapter count each time.
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
