/*
 * ViewPager whose gesture interception can be turned off and whose page animations use a
 * fixed-duration scroller. Each constructor swaps ViewPager's private mScroller field by
 * reflection; if that fails, the stack trace is printed and the stock scroller stays.
 */
package com.ixbebex.ZHChat.commonview.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 可禁止滑动、使用固定滚动时长的ViewPager
 */
public class BaseViewPager extends ViewPager {
	private Context context;
	private boolean scrollable = true;

	public BaseViewPager(Context context) {
		super(context);
		this.context = context;
		initScroller();
	}

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initScroller();
	}

	private void initScroller() {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			FixedDurationScroller scroller = new FixedDurationScroller(context, new AccelerateDecelerateInterpolator());
			mScroller.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, the pager never intercepts, so swipes that begin over child pages stay
		// with those children.
		if (scrollable) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	public void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}
}
