/*
 * Shows a horizontal strip of market names and prices, two MarketDataGroup items per page. The
 * pager's adapter reports 10000 positions so paging can keep going in one direction, and pages can
 * also advance on a timer. setData builds the adapter and registers this view for page changes.
 * onPageSelected records the position, and onPageScrollStateChanged stops advancing while the user
 * drags. setWheel(true) posts autoScrollTask, which sends a scroll or idle message, and each
 * message posts the task again, so the loop runs until wheelEnabled is false or the view is
 * detached.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.adview.AutoScrollHandler;
import com.ixbebex.ZHChat.commonview.adview.BaseViewPager;
import com.ixbebex.ZHChat.commonview.adview.ImageClickListener;
import com.ixbebex.ZHChat.module.workstage.model.MarketDataGroup;
import com.ixbebex.ZHChat.module.workstage.model.MarketInfo;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MarketBasisViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {
	private BaseViewPager viewPager;
	private BaseViewPager scrollablePager;
	private ViewGroup contentLayout;
	private MarketPagerAdapter adapter;
	
	private Context context;
	private int intervalMs = 2000;
	/**
	 * Pager position last selected, remapped by onPageSelected in cycle mode; the scroll message
	 * advances from it.
	 */
	private int currentPosition = 0;
	/**
	 * True while the user drags; a scroll tick then only reschedules without changing page.
	 */
	private boolean dragging = false;

	private AutoScrollHandler handler;
	private ImageClickListener clickListener;
	private boolean cycle = false;
	private boolean wheelEnabled = false;
	private String defaultText = "——";

	private int nameColor;
	private int priceColor;
	private int backgroundColor;

	/**
	 * Time of the last automatic or manual page change; auto-scroll measures its wait from this.
	 */
	private long lastSwipeTime = 0;
	/**
	 * Message codes the handler tells apart: 100 advances a page, and 101 only reschedules.
	 */
	private int scrollMessage = 100;
	private int idleMessage = 101;

	public MarketBasisViewPager(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MarketBasisViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public MarketBasisViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	public int getCurrentPostion() {
		return currentPosition;
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		View viewContent = LayoutInflater.from(context).inflate(R.layout.work_market_basis_view, this,true);
		viewPager = (BaseViewPager) viewContent.findViewById(R.id.viewPager);
		contentLayout = (ViewGroup) viewContent.findViewById(R.id.layout_viewager_content);

		handler = new AutoScrollHandler(context) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The cast requires an Activity context. A message that arrives once the activity
				// is finishing is ignored, and nothing is posted again.
				if (context != null && !((Activity) context).isFinishing()) {
					if (handler != null) {
						if (msg.what == scrollMessage && adapter != null && adapter.getCount() != 0) {
							if (dragging == false) {
								// With 10000 positions, total is 5001. On reaching it the pager
								// jumps back, without animation, to an early position that shows
								// the same page, so auto-scroll never runs off the end.
								int total = adapter.getCount()/2+1;
								int remainder = (currentPosition + 1) % adapter.getCount();

								viewPager.setCurrentItem(remainder, true);
								if (remainder==total){
									// Example with 5 items: halfCount is 3, so position 5001 jumps
									// to 5001 % 3 + 3 = 3, and positions 5001 and 3 both map to
									// page index 0.
									viewPager.setCurrentItem(remainder % adapter.halfCount + adapter.halfCount,false);
								}
							}

							// This is reset after every scroll tick, even one skipped for
							// dragging, so the next advance waits a full intervalMs.
							lastSwipeTime = System.currentTimeMillis();
							handler.removeCallbacks(autoScrollTask);
							handler.postDelayed(autoScrollTask, intervalMs);
						} else if (msg.what == idleMessage && adapter != null && adapter.getCount() != 0) {
							handler.removeCallbacks(autoScrollTask);
							// This holds the elapsed time, not the time left. With intervalMs 2000
							// and a swipe 1200 ms ago, the task runs again after 800 ms.
							long pinTimeLeft = System.currentTimeMillis() - lastSwipeTime;
							handler.postDelayed(autoScrollTask, intervalMs - pinTimeLeft);
						}
					}
				}
			}
		};
	}

	// 距上次翻页已接近 intervalMs 时翻页，否则按剩余时间重新等待
	final Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			// Once wheelEnabled is false the task posts nothing, so the loop stops after the tick
			// already queued.
			if (context != null && wheelEnabled) {
				// With the default 2000 ms, any gap over 1500 ms counts as due.
				if (System.currentTimeMillis() - lastSwipeTime > (intervalMs - 500)) {
					handler.sendEmptyMessage(scrollMessage);
				} else {
					handler.sendEmptyMessage(idleMessage);
				}
			}
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts the loop when the view is attached again, since onDetachedFromWindow drops
		// every pending tick.
		if (wheelEnabled && handler != null) {
			handler.removeCallbacks(autoScrollTask);
			handler.postDelayed(autoScrollTask, intervalMs);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops pending ticks and any message already queued. onAttachedToWindow schedules the
		// ticks again.
		super.onDetachedFromWindow();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			dragging = true;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (scrollablePager != null) {
				scrollablePager.setScrollable(true);
			}
			// A manual swipe restarts the auto-scroll wait. Snapping to currentPosition without
			// animation applies any remap that onPageSelected made in cycle mode.
			lastSwipeTime = System.currentTimeMillis();
			viewPager.setCurrentItem(currentPosition, false);
			dragging  = false;
		} else {
			dragging = false;
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// max is 9999 for any non-empty list. In cycle mode, selecting position 0 sets
		// currentPosition to 9998 and selecting 9999 sets it to 1.
		int max = adapter.getCount() - 1;
		currentPosition = arg0;
		if (cycle) {
			if (currentPosition == 0) {
				currentPosition = max - 1;
			} else if (currentPosition == max) {
				currentPosition = 1;
			}
		}
	}

	public void setCycle() {
		this.cycle = true;
	}

	public void setData(List<MarketDataGroup> items) {
		setData(items, 0);
	}
	public void setDefault(String defaultText) {
		this.defaultText = defaultText;
	}

	public void setImageViewClickListener(ImageClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setNameColorId(int nameColor,int priceColor,int backgroundColor) {
		this.nameColor = nameColor;
		this.priceColor = priceColor;
		this.backgroundColor = backgroundColor;
	}

	public void setScrollable(boolean flag) {
		viewPager.setScrollable(flag);
	}

	public void setTime(int time) {
		this.intervalMs = time;
	}

	public void setWheel(boolean wheelEnabled) {
		this.wheelEnabled = wheelEnabled;
		// Calling this with either value also turns cycle mode on.
		this.cycle = true;
		if(wheelEnabled){
			// The first tick uses the current intervalMs, so setTime must run first for its value
			// to apply here.
			handler.postDelayed(autoScrollTask, intervalMs);
		}
	}

	public void refreshData(List<MarketDataGroup> items){
		if(adapter != null){
			if(items != null) {
				adapter.setItems(items);
			}
			// Because getItemPosition returns POSITION_NONE, this rebuilds every live page, so new
			// prices show at once.
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setData(List<MarketDataGroup> items, int curPosition) {
		// An empty list only hides the content and returns.
		if(items.size() == 0) {
			contentLayout.setVisibility(GONE);
			return;
		}
		contentLayout.setVisibility(VISIBLE);
		adapter = new MarketPagerAdapter(items);
		viewPager.setOffscreenPageLimit(4);
		// Removing before adding keeps this view registered only once when setData runs again.
		viewPager.removeOnPageChangeListener(this);
		viewPager.addOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// An out-of-range start falls back to 0. The value is used as a pager position, so the
		// page shown is curPosition % halfCount.
		if (curPosition < 0 || curPosition >= items.size()) {
			curPosition = 0;
		}
		viewPager.setCurrentItem(curPosition);
	}

	private class MarketPagerAdapter extends PagerAdapter {
		private List<MarketDataGroup> items = new ArrayList<MarketDataGroup>();
		/**
		 * Number of real pages, the item count halved and rounded up: 5 items give 3 pages and 4
		 * give 2.
		 */
		private int halfCount;

		private MarketPagerAdapter(List<MarketDataGroup> items) {
			this.setItems(items);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;

		}


		public void setItems(List<MarketDataGroup> items) {
			this.items = items;
			halfCount = items.size() % 2 == 1 ? items.size() / 2 + 1: items.size() / 2;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
		
		@Override
		public int getCount() {
			// Any non-empty list reports a fixed 10000 positions, and instantiateItem wraps them
			// onto the real pages with position % halfCount.
			return items.size() > 0? 10000 : 0;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			AppLogger.debug("MarketBasisView", "position:"+position+",after:"+position%halfCount);
			// Page idx shows items idx*2 and idx*2+1. With 5 items, position 7 gives idx 1 (items
			// 2 and 3), and position 8 gives idx 2 (item 4 alone).
			int idx = position%halfCount;
			LinearLayout pageLayout = new LinearLayout(getContext());
			pageLayout.setOrientation(LinearLayout.HORIZONTAL);
			pageLayout.setGravity(Gravity.CENTER_VERTICAL);
			// backgroundColor is used as a resource id; zero, the default, keeps the grey colour.
			if(backgroundColor>0){
				pageLayout.setBackgroundResource(backgroundColor);
			}
			else {
				pageLayout.setBackgroundColor(context.getColor(R.color.color_E0E0E0));
			}

			{
				MarketDataGroup item = items.get(idx*2);
				// A nonzero nameColor also selects the dark item layout.
				LinearLayout view = (LinearLayout)LayoutInflater.from(getContext()).inflate(nameColor>0? R.layout.work_market_basis_item_dark:R.layout.work_market_basis_item, null);
				((TextView)view.findViewById(R.id.market_name)).setText(item.getTopicName());
				((TextView)view.findViewById(R.id.market_price)).setText(formatPrice(item));
				if(nameColor>0){
					((TextView)view.findViewById(R.id.market_name)).setTextColor(context.getColor(nameColor));
				}
				if(priceColor>0){
					((TextView)view.findViewById(R.id.market_price)).setTextColor(context.getColor(priceColor));
				}
				pageLayout.addView(view);
			}

			// 数据个数为奇数时最后一页只有一项
			if (idx * 2 + 1 < items.size()) {
				MarketDataGroup item = items.get(idx*2+1);
				LinearLayout view = (LinearLayout)LayoutInflater.from(getContext()).inflate(nameColor>0? R.layout.work_market_basis_item_dark:R.layout.work_market_basis_item, null);
				view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				((TextView)view.findViewById(R.id.market_name)).setText(item.getTopicName());
				((TextView)view.findViewById(R.id.market_price)).setText(formatPrice(item));
				if(nameColor>0){
					((TextView)view.findViewById(R.id.market_name)).setTextColor(context.getColor(nameColor));
				}
				if(priceColor>0){
					((TextView)view.findViewById(R.id.market_price)).setTextColor(context.getColor(priceColor));
				}
				pageLayout.addView(view);
			}
			container.addView(pageLayout);
			// The tag is the page index, not an item index, and it is the value the click listener
			// receives.
			pageLayout.setTag(idx);
			pageLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onImageClick((Integer)v.getTag());
					}
				}
			});
			return pageLayout;
		}
	}

	private String formatPrice(MarketDataGroup item){
		// Missing infos or keys give the placeholder, which defaults to "——" and can be changed
		// with setDefault.
		if(item == null || item.getMarketInfos() == null || item.getMarketInfos().size() <=0
				|| item.getKeys() == null || item.getKeys().size() <= 0){
			return defaultText;
		}
		MarketInfo info = item.getMarketInfos().get(0);
		// When the value looked up for the primary key equals the key itself, it counts as no
		// price and the placeholder is used.
		String price = TextUtils.equals(info.getFieldValue(info.getPrimaryKey()), info.getPrimaryKey()) ? defaultText : info.getFieldValue(info.getPrimaryKey());
		// For the one topic name compared here, the value of the second key is appended with
		// "Dealt Rate" removed, so that topic needs at least two keys.
		return item.getTopicName().equals("参考汇率")
				? price + "  " + info.getFieldValue(item.getKeys().get(1)).replace("Dealt Rate","") : price;
	}
}
