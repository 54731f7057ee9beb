/*
 * Shows a list of views in a ViewPager with a dot indicator, optional wrap-around paging and timed
 * automatic advancing. In cycle mode the list passed to setData must carry a copy of the last page
 * in front and a copy of the first page at the end, as createImageViews builds. Each page change
 * goes through onPageSelected, which maps padding positions back to real ones and updates the dots
 * and the listener. When scrolling settles, onPageScrollStateChanged jumps to that real page
 * without animation. A Runnable and AutoScrollHandler keep posting each other on a timer, and
 * lastScrollTime lets a manual swipe restart it; setCycle or setWheel must run before setData,
 * which reads cycle.
 */
package com.ixbebex.ZHChat.commonview.adview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自动轮播的广告视图
 */
@SuppressLint("NewApi")
public class AdvertViewPager extends LinearLayout implements
		ViewPager.OnPageChangeListener {
	private Context context;
	private BaseViewPager viewPager;
	private YuntxDot indicator;
	private TextView titleView;
	private ViewGroup contentLayout;
	/**
	 * Pages in adapter order; in cycle mode this includes the two padding copies, so its size is
	 * the real page count plus two.
	 */
	private List<View> dataViews = new ArrayList<>();
	// 自动轮播的时间间隔
	private int intervalMillis = 5000;
	private ImagePagerAdapter adapter;
	private ImageClickListener imageClickListener;
	/**
	 * Adapter position of the page last selected; onPageSelected moves it off the padding copies
	 * in cycle mode.
	 */
	private int currentPosition = 0;
	/**
	 * True from the start of a drag until the pager leaves the dragging state; while set, timed
	 * scrolls skip advancing but still reschedule.
	 */
	private boolean dragging = false;
	/**
	 * Read by setData and onPageSelected; setWheel also switches it on.
	 */
	private boolean cycle = false;
	private boolean wheel = false;
	/**
	 * Time of the last automatic or settled manual page change; the runnable uses it to decide
	 * whether a full interval has passed.
	 */
	private long lastScrollTime = 0;
	private AutoScrollHandler autoScrollHandler;
	// 滚动消息与继续等待消息的消息码
	private int scrollMessageWhat = 100;
	private int resumeMessageWhat = 101;
	private CyclePageChangeListener pageChangeListener;
	/**
	 * Sends a scroll message if nearly a full interval has passed since lastScrollTime, otherwise
	 * a resume message that waits out the remainder; with wheel off it does nothing, ending the
	 * chain.
	 */
	final Runnable autoScrollRunnable = new Runnable() {

		@Override
		public void run() {
			if (context != null && wheel) {
				// The 500 ms slack lets a slightly early post still count as due. Example:
				// interval 5000, swipe settled 2000 ms ago, so 2000 is not above 4500 and the
				// resume path waits another 3000 ms.
				if ((System.currentTimeMillis() - lastScrollTime) > (intervalMillis - 500)) {
					// 发送滚动消息
					autoScrollHandler.sendEmptyMessage(scrollMessageWhat);
				} else {
					// 发送继续滚动消息
					autoScrollHandler.sendEmptyMessage(resumeMessageWhat);
				}
			}
		}
	};
	private BaseViewPager scrollPager;

	public AdvertViewPager(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public AdvertViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public AdvertViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_advert_viewpager_contet, this, true);

		viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
		indicator = (YuntxDot) view.findViewById(R.id.layout_viewpager_indicator);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		contentLayout = (ViewGroup) view
				.findViewById(R.id.layout_viewager_content);

		// Advances pages and reposts the runnable, so each message schedules the next check.
		autoScrollHandler = new AutoScrollHandler(context) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				if (msg.what == scrollMessageWhat) {

					// With no pages nothing is reposted and the timer stops.
					if (dataViews.size() == 0) {
						return;
					}
					if (!dragging) {
						int viewCount = dataViews.size() + 1;
						// Next adapter position, wrapping to 0 past the end. With five adapter
						// pages in cycle mode, position 3 goes to 4, the trailing copy, which
						// onPageSelected maps back to 1.
						int randomPoint = (currentPosition + 1) % dataViews.size();
						viewPager.setCurrentItem(randomPoint, true);
						if (randomPoint == viewCount) {
							viewPager.setCurrentItem(1, false);
						}
					}

					lastScrollTime = System.currentTimeMillis();
					// Removing first leaves a single pending runnable before the next full
					// interval is posted.
					autoScrollHandler.removeCallbacks(autoScrollRunnable);
					autoScrollHandler.postDelayed(autoScrollRunnable,
							intervalMillis);

				} else {
					if (msg.what == resumeMessageWhat) {
						if (dataViews.size() == 0) {
							return;
						}
						autoScrollHandler
								.removeCallbacks(autoScrollRunnable);
						// Time elapsed since the last change; the runnable is posted for what is
						// left of the interval.
						long delayMillis = System.currentTimeMillis()
								- lastScrollTime;
						autoScrollHandler.postDelayed(autoScrollRunnable,
								intervalMillis - delayMillis);
					}

				}
			}
		};

	}

	private void setIndicator(int position) {
		indicator.setSelectedDot(position);
	}

	/** 获取当前页面在ViewPager中的位置 */
	public int getCurrentPostion() {
		return currentPosition;
	}

	public List<View> getData() {
		return dataViews;
	}

	public BaseViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * Builds the padded list that cycle mode expects: for resources A, B, C it returns C, A, B, C,
	 * A. An empty argument gives an empty list.
	 */
	public List<ImageView> createImageViews(Integer... picResIds) {

		List<Integer> imageResIds = Arrays.asList(picResIds);

		List<ImageView> images = new ArrayList<ImageView>();

		if (imageResIds.size() > 0) {

			images.add(BannerViewFactory.createImageView(context, imageResIds.get(imageResIds.size() - 1)));

			for (int i = 0; i < imageResIds.size(); i++) {
				images.add(BannerViewFactory.createImageView(context, imageResIds.get(i)));
			}

			images.add(BannerViewFactory.createImageView(context, imageResIds.get(0)));

		}

		return images;
	}

	/**
	 * scroll state can be : {@link ViewPager#SCROLL_STATE_IDLE
	 * SCROLL_STATE_IDLE}, {@link ViewPager#SCROLL_STATE_DRAGGING SCROLL_STATE_DRAGGING},
	 * {@link ViewPager#SCROLL_STATE_SETTLING SCROLL_STATE_SETTLING}
	 **/
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			dragging = true;
		} else {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				if (scrollPager != null) {
					scrollPager.setScrollable(true);
				}
				// Settling counts as a page change so the timer restarts from now; the jump then
				// swaps a padding copy for its real twin without animation.
				lastScrollTime = System.currentTimeMillis();
				viewPager.setCurrentItem(currentPosition, false);
			}
			dragging = false;
		}
	}

	/**
	 * This method will be invoked when a new page becomes selected. position:
	 * Position index of the new selected page.
	 */
	@Override
	public void onPageSelected(int position) {

		// Index of the trailing padding copy in cycle mode.
		int max = dataViews.size() - 1;

		currentPosition = position;

		// With five adapter pages, selecting 0 sets currentPosition to 3 and selecting 4 sets it
		// to 1; subtracting one then gives dot index 2 or 0.
		if (cycle) {
			if (position == 0) {
				currentPosition = max - 1;
			} else if (position == max) {
				currentPosition = 1;
			}
			position = currentPosition - 1;
		}

		setIndicator(position);
		if (pageChangeListener != null) {
			pageChangeListener.onCyclePageSelected(position);
		}

	}

	/**
	 * 开启循环滚动
	 */
	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void setCycleViewPagerChangeListener(
			CyclePageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	public void setData(List<View> views) {
		this.setData(views, 0);
	}

	public void setData(List<View> views, int startPosition) {

		// Replaces all pages and builds a new adapter; an empty list hides the content layout and
		// returns.
		dataViews.clear();

		if (views.size() == 0) {
			contentLayout.setVisibility(GONE);
			return;
		} else {
			contentLayout.setVisibility(VISIBLE);
			dataViews.addAll(views);
			int count = views.size();
			indicator.setDotCount(count);
			if (cycle) {
				// Padding copies get no dots: five adapter pages show three.
				indicator.setDotCount(count - 2);
			}
			adapter = new ImagePagerAdapter();
			setIndicator(0);
			viewPager.setOffscreenPageLimit(4);
			viewPager.setOnPageChangeListener(this);
			viewPager.setAdapter(adapter);
			// An out-of-range start falls back to the first page; cycle mode then shifts it past
			// the leading copy.
			if (startPosition < 0 || startPosition >= views.size())
				startPosition = 0;
			if (cycle) {
				startPosition = startPosition + 1;
			}
			viewPager.setCurrentItem(startPosition);
		}

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	public void setImageViewClickListener(ImageClickListener listener) {
		imageClickListener = listener;
	}

	public void setIndicatorCenter() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		indicator.setLayoutParams(layoutParams);
	}

	public void setIndicatorVisible(boolean visible) {
		indicator.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setMaxCount(int count) {

		if (indicator != null) {
			indicator.setMaxCount(count);
		}

	}

	public void setScrollable(boolean scrollable) {
		viewPager.setScrollable(scrollable);
	}

	public void setTime(int time) {
		this.intervalMillis = time;
	}

	public void setTitleContent(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * 开启自动轮播
	 */
	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		// Automatic scrolling relies on padded pages, so cycle mode is switched on as well.
		cycle = true;
		if (wheel) {
			autoScrollHandler.postDelayed(autoScrollRunnable, intervalMillis);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (wheel) {
			// Reattaching restarts a full interval; removing first avoids a second pending
			// runnable.
			autoScrollHandler.removeCallbacks(autoScrollRunnable);
			autoScrollHandler.postDelayed(autoScrollRunnable, intervalMillis);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops all pending runnables and messages so nothing fires after the view leaves the
		// window.
		autoScrollHandler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	/**
	 * Serves views straight from dataViews and adds each to the container as is, so a view must
	 * not already have another parent.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return dataViews.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// Treating every page as changed makes a data-set change rebuild all pages.
			return POSITION_NONE;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			View view = dataViews.get(position);
			container.addView(view);
			// The tag holds the adapter position that click listeners receive, padding copies
			// included.
			view.setTag(position);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imageClickListener != null) {
						imageClickListener.onImageClick((Integer) v.getTag());
					}
				}
			});
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

	}
}
