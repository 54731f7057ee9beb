/*
 * Shows market topics as an auto-advancing, practically endless horizontal pager with two topics
 * per page. The adapter reports 10000 positions and maps each to a page by modulo, so scrolling
 * seldom hits an end. setData builds the adapter and registers this view as the page listener;
 * setWheel starts a loop in which autoScrollTask sends a switch or resume message to the handler,
 * which advances a page and reposts the task. Page callbacks track dragging and the logical
 * position, and detach and reattach stop and restart the loop. updateTopics does nothing until
 * setData has created an adapter.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model.MarketTopicInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class MarketOverBasisViewPager extends LinearLayout implements ViewPager.OnPageChangeListener {
	
	// 轮播间隔时间
	private int intervalMillis = 2 * 1000;
	
	// 当前viewPager所在的位置
	private int currentPosition = 0;
	
	private Context context;
	private BaseViewPager viewPager, scrollPager; // scrollPager 在空闲时恢复可滚动
	private ViewGroup container;// 内容容器
	private AutoScrollHandler handler; // 自动轮播定时器
	
	private boolean dragging = false; // 是否在拖拽中
	private boolean cycle = false; // 是否循环显示
	private boolean wheel = false; // 是否轮询轮播
	
	/**
	 * Set after each handled switch and whenever the pager settles idle; autoScrollTask measures
	 * elapsed time from it.
	 */
	private long lastSwitchTime = 0; // 切换的时间点
	
	private int switchMessage = 100; // 切换一下一个Item消息
	private int resumeMessage = 101; // 恢复轮播消息
	
	private TopicPagerAdapter adapter;
	
	private ImageClickListener imageClickListener; // 条目点击事件
	
	// 自动轮播的任务
	final Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			// A switch is sent only when more than intervalMillis - 500 ms have passed; with 2000
			// ms that means over 1500 ms, otherwise the resume message reschedules for the
			// remainder.
			if (context != null) {
				// 只有进行轮询切换时才进行切换处理
				if (!wheel) {
					return;
				}
				long now = System.currentTimeMillis();
				if (now - lastSwitchTime > intervalMillis - 500) {
					handler.sendEmptyMessage(switchMessage);
				}else {
					handler.sendEmptyMessage(resumeMessage);
				}
			}
		}
	};
	
	public MarketOverBasisViewPager(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public MarketOverBasisViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public MarketOverBasisViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}
	
	/**
	 * Shown when a topic has no usable data; setDefault affects only pages built afterwards.
	 */
	private String defaultPrice = "- -";
	
	public void setDefault(String defaultString) {
		defaultPrice = defaultString;
	}
	
	/**
	 * Uses the first info's value for its primary key, and falls back to defaultPrice when that
	 * value equals the key text itself.
	 */
	private String buildPriceText(MarketTopic topic) {
		String bid = "";
		if (topic == null || topic.getMarketInfos() == null ||
				topic.getMarketInfos().size()<=0 || topic.getKeys()==null ||
				topic.getKeys().size()<=0) {
			bid = defaultPrice;
		} else {
			MarketTopicInfo marketListModel = topic.getMarketInfos().get(0);
			String primaryKey = marketListModel.getPrimaryKey();
			bid = !TextUtils.equals(marketListModel.get(primaryKey), marketListModel.getPrimaryKey()) ?
					marketListModel.get(primaryKey) : defaultPrice;
			
			// This topic also shows its second key's value with "Dealt Rate" removed; for example
			// "7.10" and "7.12Dealt Rate" give "7.10  7.12".
			if (topic.getTopicName().equals("参考汇率")) {
				String key = topic.getKeys().get(1);
				bid = bid + "  " + marketListModel.get(key).replace("Dealt Rate", "");
			}
		}
		return bid;
	}
	
	@SuppressLint("HandlerLeak")
	private void initView() {
		View view = LayoutInflater.from(context).inflate(R.layout.work_market_basis_view, this, true);
		viewPager = (BaseViewPager) view.findViewById(R.id.viewPager);
		container = (ViewGroup) view.findViewById(R.id.layout_viewager_content);
		container.setBackgroundColor(Color.TRANSPARENT);
		
		// Handles both message codes; each successful switch reposts autoScrollTask, which keeps
		// the loop running.
		handler = new AutoScrollHandler(context) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (context != null) {
					// The context must be an Activity, or this cast throws. A null handler stops
					// the loop.
					if (((Activity) context).isFinishing() || handler == null) {
						return;
					}
					// 按照间隔时间进行切换一下一页
					if (msg.what == switchMessage) {
						if (adapter.getCount() == 0) {
							return;
						}
						// While the user drags, no page is advanced, but the timer below is still
						// reset and reposted.
						if (!dragging) {
							// centerPos is one past a multiple of the page count near the middle,
							// e.g. 5001 with two pages. Reaching it jumps back to item 1 without
							// animation, so the position never nears the end.
							int centerPos = adapter.getCount() / 2 / adapter.pageCount * adapter.pageCount + 1;
							// The modulo wraps the last position 9999 back to 0.
							int nextPos = (currentPosition + 1) % adapter.getCount();
							viewPager.setCurrentItem(nextPos, true);
							if (nextPos == centerPos) {
								viewPager.setCurrentItem(1, false);
							}
						}
						lastSwitchTime = System.currentTimeMillis();
						// Removing first keeps a single pending task, so the loop never runs twice
						// in parallel.
						handler.removeCallbacks(autoScrollTask);
						handler.postDelayed(autoScrollTask, intervalMillis);
					}else if (msg.what == resumeMessage) {
						if (adapter.getCount() == 0) {
							return;
						}
						handler.removeCallbacks(autoScrollTask);
						long now = System.currentTimeMillis();
						// Waits only the rest of the interval; a switch 500 ms ago with a 2000 ms
						// interval gives a 1500 ms delay.
						handler.postDelayed(autoScrollTask, intervalMillis - (now - lastSwitchTime));
					}
				}
			}
		};
	}
	
	/**
	 * Returns the logical position, which onPageSelected may have remapped away from the pager's
	 * raw item.
	 */
	public int getCurrentPostion() {
		return currentPosition;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pending switches stop on detach and restart on reattach while wheel is on.
		if (handler != null) {
			handler.removeCallbacks(autoScrollTask);
			handler.removeMessages(switchMessage);
			handler.removeMessages(resumeMessage);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only restarts when wheel is on; the full interval elapses before the next switch.
		if (wheel) {
			handler.removeCallbacks(autoScrollTask);
			handler.postDelayed(autoScrollTask, intervalMillis);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int status) {
		if (status == ViewPager.SCROLL_STATE_DRAGGING) {
			// 用户正在拖拽中
			dragging = true;
		}else {
			if (status == ViewPager.SCROLL_STATE_IDLE) {
				// 空闲状态时恢复可滚动
				if (scrollPager!=null)
					scrollPager.setScrollable(true);
				// Settling resets the timer and snaps the pager, without animation, to
				// currentPosition as remapped by onPageSelected.
				lastSwitchTime = System.currentTimeMillis();
				viewPager.setCurrentItem(currentPosition, false);
			}
			dragging = false;
		}
	}
	
	@Override
	public void onPageSelected(int position) {
		// With any topics, size is 9999; under cycle, position 0 maps to 9998 and 9999 maps to 1,
		// and the pager moves there when it next goes idle.
		int size =adapter.getCount()-1;

		currentPosition = position;
		if (cycle) {
			if (position==0) {
				currentPosition = size-1;
			}
			if (position==size) {
				currentPosition = 1;
			}
		}
	}
	
	/**
	 * Lays out two topics per page; pageCount is the number of pages, rounded up.
	 */
	private class TopicPagerAdapter extends PagerAdapter {
		private List<MarketTopic> topics = new ArrayList<>();
		private int pageCount;
		 private TopicPagerAdapter(List<MarketTopic> topics) {

			 setTopics(topics);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page, so updateTopics
			// refreshes texts already on screen.
			return POSITION_NONE;
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// With 5 topics pageCount is 3, so position 7 gives index 1, which shows topics 2 and
			// 3.
			int index = position % pageCount;
			LinearLayout ll = new LinearLayout(getContext());
			ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setGravity(Gravity.CENTER_VERTICAL);
			ll.setBackgroundColor(context.getColor(R.color.transparent));
			MarketTopic topic = topics.get(index*2);
			LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.work_market_basis_dark_item, null);
			((TextView) itemView.findViewById(R.id.market_name)).setText(topic.getTopicName());
			((TextView) itemView.findViewById(R.id.market_name)).setTextColor(Color.parseColor("#A2A2A9"));
			((TextView) itemView.findViewById(R.id.market_price)).setText(buildPriceText(topic));
			((TextView) itemView.findViewById(R.id.market_price)).setTextColor(Color.WHITE);
			ll.addView(itemView);

			 // The right-hand slot is filled only when a topic exists there; with 5 topics, page 2
			 // shows topic 4 alone.
			 if (index*2+1 < topics.size()) {
			 topic = topics.get(index*2+1);
			 itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.work_market_basis_dark_item, null);
			 itemView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			 itemView.setGravity(Gravity.END);
			 ((TextView) itemView.findViewById(R.id.market_name)).setText(topic.getTopicName());
			 ((TextView) itemView.findViewById(R.id.market_name)).setTextColor(Color.parseColor("#A2A2A9"));
			 ((TextView) itemView.findViewById(R.id.market_price)).setText(buildPriceText(topic));
			 ((TextView) itemView.findViewById(R.id.market_price)).setTextColor(Color.WHITE);
			 ll.addView(itemView);
			 }

			container.addView(ll);
			// The tag holds the page index, not the raw position, and the click listener reports
			// that index.
			ll.setTag(index);
			ll.setOnClickListener(v -> {
				if (imageClickListener!=null)
					imageClickListener.onImageClick((Integer) v.getTag());
			});
			return ll;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// 10000 positions when there are topics and 0 otherwise, so an empty list produces no
			// pages.
			int max = topics.size()>0? 10000 : 0;
			return max;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public void setTopics(List<MarketTopic> topics) {
			this.topics = topics;
			// Rounds up: 5 topics give 3 pages, 4 topics give 2.
			pageCount = topics.size() % 2 == 1 ? topics.size() / 2 + 1 : topics.size() / 2;
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}
	
	
	// *****************************************************对外API**********************************************************

	public void updateTopics(List<MarketTopic> data) {
		// A null list keeps the current topics but still forces every page to rebuild.
		if (adapter!=null) {
			if (data != null) {
				adapter.setTopics(data);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void setCycle() {
		this.cycle = true;
	}



	/**
	 * 传递数据进来显示
	 */
	public void setData(List<MarketTopic> topicInfo) {
		this.setData(topicInfo, 0);
	}


	/**
	 * 设置数据并显示指定页
	 */
	public void setData(List<MarketTopic> topicInfo, int defaultPageIndex) {
		// An empty list hides the container and keeps whatever adapter an earlier call built.
		if (topicInfo.size() == 0) {
			container.setVisibility(View.GONE);
			return;
		}else {
			container.setVisibility(View.VISIBLE);
		}
		this.adapter = new TopicPagerAdapter(topicInfo);
		// Keeps up to four pages on each side alive.
		viewPager.setOffscreenPageLimit(4);
		viewPager.addOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// The index is checked against the topic count but used as a raw pager position; with 4
		// topics, index 3 opens page 3 % 2 = 1.
		if (defaultPageIndex < 0 ||
				defaultPageIndex >= topicInfo.size()) {
			defaultPageIndex = 0;
		}
		viewPager.setCurrentItem(defaultPageIndex);
	}

	/**
	 *	设置viewPager可否滑动
	 */
	public void setScrollable(boolean scrollable) {
		viewPager.setScrollable(scrollable);
	}

	/**
	 * 设置条目点击的监听事件
	 */
	public void setImageViewClickListener(ImageClickListener imageClickListener) {
		this.imageClickListener = imageClickListener;
	}

	/**
	 * 设置自动轮播的间隔时间(毫秒为单位)
	 */
	public void setTime(int time) {
		// Applies from the next scheduling of autoScrollTask onward.
		intervalMillis = time;
	}

	/**
	 * 是否轮询轮播
	 *
	 * @param wheel 是否进行轮询轮播
	 */
	public void setWheel(boolean wheel) {
		// Turning wheel on also turns on cycle. Turning it off only stops the loop when the
		// pending task next runs and returns early.
		this.wheel = wheel;
		cycle = true;
		if (wheel) {
			handler.postDelayed(autoScrollTask, intervalMillis);
		}
	}
}
