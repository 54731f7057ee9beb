/*
 * Shows market topics two per page in a horizontal pager that can also advance on a timer. setData
 * builds a MarketPagerAdapter whose count is 10000 whenever there are topics. Each index maps back
 * to a real page by modulo, so the strip can be swiped or auto-advanced for a long time without
 * reaching an end. setWheel starts a loop: autoScrollRunnable posts a message, and the handler
 * either advances one page or waits out the rest of the interval, then reposts the runnable. The
 * page-change callbacks keep currentPosition, isDragging and lastScrollTime current for the
 * handler, which does nothing while adapter is still null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.view;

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
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.MarketTopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 基差曲线切换 viewpager
 */
@SuppressLint("NewApi")
public class MarketOverBasisViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {

	private Context context;
	
	/**
	 * Auto-scroll period in milliseconds. It is the repost delay, and, less 500 ms, the minimum
	 * gap since lastScrollTime before the runnable asks for a real scroll.
	 */
	private int interval = 2000;

	/**
	 * Adapter index of the shown page as recorded by onPageSelected. The handler advances from it,
	 * and the idle callback snaps back to it.
	 */
	private int currentPosition = 0;
	private ViewGroup contentLayout;

	/**
	 * True while the user drags; the handler then skips moving the page but still rearms the
	 * timer.
	 */
	private boolean isDragging = false;
	
	/**
	 * When set, onPageSelected remaps the first and last adapter indices; setWheel also turns it
	 * on.
	 */
	private boolean isCycle = false;
	private boolean isWheel = false;
	/**
	 * Time of the last automatic scroll or of the last drag coming to rest; both the runnable and
	 * the check message measure from it.
	 */
	private long lastScrollTime = 0;
	/**
	 * Message codes the handler tells apart: this one advances the page, the next only
	 * reschedules.
	 */
	private int scrollMessage = 100;
	private int checkMessage = 101;
	private MarketPagerAdapter adapter;
	private BaseViewPager viewPager;
	private BaseViewPager subViewPager;
	private AutoScrollHandler handler;
	private ImageClickListener clickListener;

	/**
	 * 轮播(自动滚动的)Runnable
	 */
	final Runnable autoScrollRunnable = new Runnable() {
		// With the default 2000 ms interval, a scroll is requested only once more than 1500 ms
		// have passed since lastScrollTime. If a drag ended 600 ms ago, the check message instead
		// delays the next attempt by the remaining 1400 ms. When isWheel is false nothing is sent,
		// which ends the loop.
		public void run() {
			if (context != null && isWheel) {
				if ((System.currentTimeMillis() - lastScrollTime) > (interval - 500)) {
					handler.sendEmptyMessage(scrollMessage);
				} else {
					handler.sendEmptyMessage(checkMessage);
				}
			}

		}

	};
	private String defaultPrice = "- -";
	
	public MarketOverBasisViewPager(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * 专门处理基差曲线的显示逻辑
	 */
	private String formatPrice(MarketTopic topic) {
		// A null topic, or one without market infos or keys, gets defaultPrice; only the first
		// info is ever read.
		if (topic != null && topic.getMarketInfos() != null && topic.getMarketInfos().size() > 0 && topic.getKeys() != null && topic.getKeys().size() > 0) {
			MarketTopicInfo info = topic.getMarketInfos().get(0);
			// A lookup that returns the key name itself counts as no data, so the placeholder is
			// shown instead.
			String value = TextUtils.equals(info.get(info.getPrimaryKey()), info.getPrimaryKey()) ? defaultPrice : info.get(info.getPrimaryKey());
			// For the topic with this fixed name, the second key's value is appended after two
			// spaces with "Dealt Rate" removed, so that topic needs at least two keys.
			if (topic.getTopicName().equals("参考汇率")) {
				return value + "  " + info.get(topic.getKeys().get(1)).replace("Dealt Rate", "");
			} else {
				return value;
			}
		}
		return defaultPrice;
	}

	public MarketOverBasisViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public MarketOverBasisViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	@SuppressLint("HandlerLeak")
	private void initView() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		// With attach set to true, inflate returns this layout itself, so the lookups below search
		// this view's own children.
		View view = mInflater.inflate(R.layout.work_market_basis_view, this, true);
		viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
		contentLayout = (ViewGroup)view.findViewById(R.id.layout_viewager_content);
		handler = new AutoScrollHandler(context) {
			public void handleMessage(Message msg) {
				// The cast below expects an Activity context. When that Activity is finishing, the
				// message is dropped and nothing reposts the runnable, so the loop stops.
				super.handleMessage(msg);
				// 退出
				if (context == null || ((Activity)context).isFinishing() || handler == null) {

				} else if (msg.what == scrollMessage && adapter != null && adapter.getCount() != 0) {
					if (!isDragging) { // 不处在触摸切换的状态下
						int maxIndex = adapter.getCount();
						// getCount() is always 10000 when there is data, so tmp is 5001. Reaching
						// it jumps back without animation to an early index showing the same page
						// so the index stays far from the end.
						int tmp = (maxIndex / 2) + 1;
						int index = (currentPosition + 1) % adapter.getCount();

						viewPager.setCurrentItem(index, true);

						if (index == tmp) {
							// Example with 5 topics (3 pages): 5001 % 3 is 0, so the pager jumps
							// to index 3, which also shows page 0.
							viewPager.setCurrentItem(tmp % adapter.pageCount + adapter.pageCount, false);
						}
					}

					// Updated even when a drag blocked the move, so the next runnable measures a
					// full interval from this moment.
					lastScrollTime = System.currentTimeMillis();

					handler.removeCallbacks(autoScrollRunnable);
					handler.postDelayed(autoScrollRunnable, interval);

				} else if (msg.what == checkMessage && adapter != null && adapter.getCount() != 0) {
					// Instead of scrolling now, reposts the runnable for what is left of the
					// interval since lastScrollTime.
					handler.removeCallbacks(autoScrollRunnable);
					long now = System.currentTimeMillis();
					handler.postDelayed(autoScrollRunnable, interval - (now - lastScrollTime));
				}

			}
		};
	}
	
	public int getCurrentPostion() {
		return currentPosition;
	}


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacks(autoScrollRunnable);
            // Dropping pending messages keeps the timer from being rearmed while detached.
            handler.removeMessages(scrollMessage);
            handler.removeMessages(checkMessage);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop after reattachment only when auto-scroll is on; removing first leaves
        // a single pending runnable.
        if (handler != null && isWheel) {
            handler.removeCallbacks(autoScrollRunnable);
            handler.postDelayed(autoScrollRunnable, interval);
        }
    }


	@Override
	public void onPageScrolled(int i, float v, int i1) {

	}

	/**
	 * 非使用想判断scroll
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		// A drag sets isDragging and returns early; both settling and idle leave it false.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isDragging = true;
			return;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			if (subViewPager != null) {
				subViewPager.setScrollable(true);
			}
			// Resetting lastScrollTime makes the runnable wait out its window again. The snap
			// without animation then lands on the index that onPageSelected may have remapped.
			lastScrollTime = System.currentTimeMillis();
			viewPager.setCurrentItem(currentPosition, false);
		}
		isDragging = false;
	}

	/**
	 * 翻页动作处理
	 */
	@Override
	public void onPageSelected(int position) {
		// With 10000 items and isCycle set, selecting index 0 records 9998 and selecting 9999
		// records 1. The pager only moves there when the idle callback snaps to currentPosition.
		int maxIndex = adapter.getCount();
		currentPosition = position;

		if (isCycle) {
			if (position == 0) {
				currentPosition = maxIndex - 2;
			} else if (position == maxIndex - 1) {
				currentPosition = 1;
			}
		}
	}

	public void refreshData(List<MarketTopic> hotTopics) {
		// Does nothing before setData has created an adapter. Topics are replaced only when a list
		// is given, and since getItemPosition returns POSITION_NONE, every live page is rebuilt.
		if (adapter != null) {
			if (hotTopics != null) {
				adapter.setTopics(hotTopics);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置循环滚动
	 */
	public void setCycle() {
		isCycle = true;
	}
	
	public void setData(List<MarketTopic> topics) {
		setData(topics, 0);
	}

	public void setDefault(String defaultPrice) {
		this.defaultPrice = defaultPrice;
	}

	public void setImageViewClickListener(ImageClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setScrollable(boolean scrollble) {
		viewPager.setScrollable(scrollble);
	}

	/**
	 * 设置自动滚屏时间间隔
	 */
	public void setTime(int interval) {
		this.interval = interval;
	}

	/**
	 * 开始滚动,如果不开启不滚动
	 */
	public void setWheel(boolean isWheel) {
		// Also forces isCycle on; the first scroll is attempted one interval after this call.
		this.isWheel = isWheel;
		isCycle = true;
		if (isWheel) {
			handler.postDelayed(autoScrollRunnable, interval);
		}
	}

	public void setData(List<MarketTopic> topics, int position) {

		// An empty list hides the content area and returns before any adapter is built.
		if (topics.size() == 0) {
			contentLayout.setVisibility(GONE);
			return;
		} else {
			contentLayout.setVisibility(VISIBLE);
		}

		// Each call builds a new adapter and registers this view as a page-change listener once
		// more.
		adapter = new MarketPagerAdapter(topics);
		viewPager.setOffscreenPageLimit(4);
		viewPager.addOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// Positions outside 0 to topics.size()-1 fall back to 0 before becoming the initial pager
		// index.
		if (position < 0 || position >= topics.size()) {
			position = 0;
		}
		viewPager.setCurrentItem(position);
	}



	/**
	 * Pairs topics into pages and reports a large fixed count, so that any index maps onto a real
	 * page by modulo.
	 */
	private class MarketPagerAdapter extends PagerAdapter {
		private int pageCount;
		private List<MarketTopic> topics = new ArrayList<>();

		private MarketPagerAdapter(List<MarketTopic> topics) {
			setTopics(topics);
		}

		public void setTopics(List<MarketTopic> topics) {
			this.topics = topics;
			// Pages needed at two topics each, rounded up: 5 topics give 3 pages, 4 give 2.
			pageCount = (topics.size() % 2) == 1 ?
					((topics.size() / 2) + 1) : topics.size() / 2;
		}

		@Override
		public int getCount() {
			return topics.size() > 0 ? 10000 : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			// Page number for this adapter index. For example, with 3 pages, index 7 is page 1 and
			// shows topics 2 and 3.
			int len = position % pageCount;
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(HORIZONTAL);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setBackgroundColor(context.getColor(R.color.color_E0E0E0));
			MarketTopic topic = topics.get(len * 2);
			LinearLayout child1Layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.work_market_basis_item, null);
			((TextView)child1Layout.findViewById(R.id.market_name)).setText(topic.getTopicName());
			((TextView)child1Layout.findViewById(R.id.market_price)).setText(formatPrice(topic));
			layout.addView(child1Layout);

			// 奇数个时最后一页只有一项
			if (len * 2 + 1 < topics.size()) {
				MarketTopic topic2 = topics.get(len * 2 + 1);
				LinearLayout child2Layout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.work_market_basis_item, null);
				// The second item takes full-width params and right gravity, so its text sits at
				// the right end of the row.
				child2Layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				child2Layout.setGravity(Gravity.RIGHT);
				((TextView)child2Layout.findViewById(R.id.market_name)).setText(topic2.getTopicName());
				((TextView)child2Layout.findViewById(R.id.market_price)).setText(formatPrice(topic2));
				layout.addView(child2Layout);
			}

			container.addView(layout);
			// The tag is the page number, not the adapter index, so the click listener gets a
			// value from 0 to pageCount-1.
			layout.setTag(len);
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onImageClick((Integer) v.getTag());
					}
				}
			});
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged recreate all live pages,
			// which is how refreshData shows new values.
			return PagerAdapter.POSITION_NONE;
		}
	}


}
