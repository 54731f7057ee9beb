/*
 * Binds a list of DepthMarketBean rows to RecyclerView rows that show a currency, a tenor, a
 * trading tag, a latest value and two further values. The text colour of those three values
 * follows a direction code, and a cell gets a two-second highlight when its bean's show flag is
 * set. Live changes arrive through updateItem, which replaces the bean found by equality and asks
 * for either a full rebind or a "data" partial rebind. While a row is pressed, those notifications
 * are queued and flushed on release. Scrolling any row's horizontal scroll view copies the x
 * offset to every tracked holder and stores it in offsetX, so rows laid out later start at the
 * same place.
 */
package com.ixbebex.ZHChat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.ScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.utils.skin.AdapterOptions;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements ThemeAware so the skin can be swapped at runtime. setOptions stores the
 * AdapterOptions, and attachThemeStyle forces a full rebind so that every colour and drawable is
 * read again from the new options.
 */
public class DepthMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ThemeAware {

	/**
	 * refreshData assigns the caller's list itself, not a copy, so set calls in updateItem and
	 * flushPendingChanges also change the caller's list.
	 */
	List<DepthMarketBean> beans;

	private OnItemClickListener itemClickListener;

	/**
	 * Shared by all rows. It is true from a row's ACTION_DOWN until that row's ACTION_UP or
	 * ACTION_CANCEL.
	 */
	boolean touchActive;

	/**
	 * Created lazily by updateItem and emptied by flushPendingChanges. The same bean can be queued
	 * more than once, and each queued entry is notified again.
	 */
	private List<DepthMarketBean> pendingBeans;

	private Context context;
	/**
	 * Passed to DepthMarketHelper.getUnitSuffix to choose the suffix appended to the tab3 and tab4
	 * values.
	 */
	private int marketType;

	//记录当前已经滑动到的位置
	private int offsetX = 0;

	/**
	 * Holders bound since the last refreshData that are still attached. Scroll sync walks this list.
	 */
	private List<RecyclerView.ViewHolder> viewHolderList = new ArrayList<>();
	private Map<Integer, RecyclerView.ViewHolder> holderCache = new HashMap<>();


	/**
	 * Receives the x offset of the scroll that started a sync, once per user scroll.
	 */
	ScrollListener scrollListener;

	/**
	 * Re-entrance guard. scrollTo on the other holders fires their own scroll listeners, which
	 * return at once while this is true, so one user scroll does not cascade through every row.
	 */
	private boolean scrollSyncing;

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/**
	 * When this is null or in its default state, every colour and drawable comes from fixed
	 * resources or hex values instead of the skin.
	 */
	protected AdapterOptions skinOptions;
	
	public DepthMarketAdapter(Context context, int marketType) {
		this.context = context;
		beans = new ArrayList<>();
		this.marketType = marketType;
	}

	public List<RecyclerView.ViewHolder> getmViewHolderList() {
		return viewHolderList;
	}

	/**
	 * Tracks the holder so scroll sync reaches it. The contains check is needed because
	 * onBindViewHolder also adds holders.
	 */
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		if (!viewHolderList.contains(holder)) {
			viewHolderList.add(holder);
		}
	}

	/**
	 * Drops detached holders so scroll sync no longer moves rows that are off screen.
	 */
	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		viewHolderList.remove(holder);
	}

	@Override
	public int getItemCount() {
		return beans != null ? beans.size() : 0;
	}

	public int getOffestX() {
		return offsetX;
	}

	/**
	 * An offset set here is applied by each holder's first global layout after it is bound. Rows
	 * that are already laid out do not move.
	 */
	public void setOffestX(int x) {
		this.offsetX = x;
	}
	
	@Override
	public void setOptions(final Options opt) {
		this.skinOptions = (AdapterOptions) opt;
	}

	@Override
	public void attachThemeStyle(){
		notifyDataSetChanged();
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	//设置文字，为空时显示占位符
	private void setSpannableText(TextView view,SpannableStringBuilder builder,int bigSize){
		if (builder == null || TextUtils.isEmpty(builder.toString())) {
			view.setTextSize(14);
			view.setText("— —");
		} else {
			view.setTextSize(14);
			view.setText(builder);
		}
	}

	//绑定文本颜色
	private void bindColoredText(String element, TextView view, String latestdp){
		// An empty element returns without touching the view, so the previous text and colour
		// stay. Callers that want a placeholder pass "--" themselves.
		if (!TextUtils.isEmpty(element)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(TextUtils.isEmpty(element) ? "--" : element);
			int textColor;
			if(TextUtils.equals(latestdp,"2")){
				if (skinOptions == null || skinOptions.isDefaultState()) {
					textColor = context.getResources().getColor(R.color.color_219730);
				}else {
					textColor = skinOptions.getColor(context, R.color.depth_home_down_other_color);
				}

			}else if(TextUtils.equals(latestdp,"1")) {
				if (skinOptions == null || skinOptions.isDefaultState()) {
					textColor = context.getResources().getColor(R.color.color_EA4949);
				}else {
					textColor = skinOptions.getColor(context, R.color.depth_home_up_color);
				}
			} else {
				if (skinOptions == null || skinOptions.isDefaultState()) {
					textColor = context.getResources().getColor(R.color.color_2B2B2B);
				}else {
					textColor = skinOptions.getColor(context, R.color.depth_home_normal_color);
				}
			}
			view.setTextColor(textColor);
			setSpannableText(view, builder,17);
		}
	}

	//把触摸期间暂存的更新刷新到列表
	private void flushPendingChanges() {
		// With nothing queued, no notifications are sent.
		if (null == pendingBeans || pendingBeans.size() <= 0) {
			return;
		}
		for(DepthMarketBean bean : pendingBeans) {
			// indexOf relies on DepthMarketBean equality. A queued bean that no longer matches any
			// entry, for example after refreshData, is dropped silently.
			int index = beans.indexOf(bean);
			if (index >= 0) {
				beans.set(index, bean);
				// A bean with no show flag gets a payload-free full rebind. A bean with any flag
				// gets the "data" payload, which takes the lighter path in the payload overload of
				// onBindViewHolder and only flashes the flagged cells.
				if (!bean.isSHowLast() && !bean.isShowTab4() && !bean.isShowTab3()) {
					notifyItemChanged(index);
				} else {
					notifyItemChanged(index, "data");
				}
			}
		}
		pendingBeans.clear();
	}

	/**
	 * Ignores a null bean, an empty list and beans without an equal entry, so it only ever
	 * replaces rows and never inserts them.
	 */
	public void updateItem(DepthMarketBean bean){
		if(null == pendingBeans) {
			pendingBeans = new ArrayList<>();
		}
		if (null != bean) {//在此进入的时候进行判断是否有值
			if(beans.size()>0 && null != bean) {
				int index = beans.indexOf(bean);
				if (index >= 0) {
					// The list is updated even during a touch; only the notification is delayed.
					// Example: row 3 is pressed and an update arrives, so beans[3] is replaced and
					// pendingBeans becomes [bean]. On ACTION_UP the flush sets the entry again and
					// notifies position 3.
					beans.set(index, bean);

					if (!bean.isSHowLast() && !bean.isShowTab4() && !bean.isShowTab3()) {
						if (!touchActive) {
							notifyItemChanged(index);
						} else {
							pendingBeans.add(bean);
						}
					} else {
						if(!touchActive) {
							notifyItemChanged(index,"data");
						} else {
							pendingBeans.add(bean);
						}
					}
				}
			}
		}
	}

	/**
	 * Rebinds the inclusive range of visible positions, and only under a LinearLayoutManager.
	 * Example: first 4 and last 9 give notifyItemRangeChanged(4, 6).
	 */
	public void refreshVisibleItems(RecyclerView rv) {
		if (null == rv) {
			return;
		}
		RecyclerView.LayoutManager lm = rv.getLayoutManager();
		if (lm instanceof LinearLayoutManager) {
			LinearLayoutManager llm = (LinearLayoutManager) lm;
			int first = llm.findFirstVisibleItemPosition();
			int last = llm.findLastVisibleItemPosition();
			notifyItemRangeChanged(first, last - first + 1);
		}
	}

	/**
	 * 把"a/b"格式的文本拆成两行
	 */
	private String formatPair(String pair) {
		StringBuffer buffer=new StringBuffer();
		if(!TextUtils.isEmpty(pair)){
			String arr[] =pair.split("/");
			if(arr!=null&&arr.length>=2){
				buffer.append(arr[0]);
				buffer.append("/\n");
				buffer.append(arr[1]);
			}else{//如果不是正常的格式 就不处理
				return "";
			}
		}
		return buffer.toString();
	}

	/**
	 * isLatest is checked first, so isTab3 only chooses between tab3 and tab4 when isLatest is
	 * false. The cell text is set through bindColoredText. For direction "1" or "2" with the
	 * cell's flag set, a highlight background and colour are applied, and after 2000 ms a posted
	 * task restores the plain colour and clears that flag on the bean.
	 */
	private void bindCell(DepthMarketBean bean, TextView view, boolean isLatest, boolean isTab3) {
		//latestdp 1: 上涨 2: 下跌 其他: 不变
		String latestdp;
		if(isLatest) {
			latestdp = bean.getLatestdp();
		} else if (isTab3) {
			latestdp = bean.getTab3dp();
		} else {
			latestdp = bean.getTab4dp();
		}
		// The suffix is appended only to non-empty tab3 and tab4 values. An empty value shows "--"
		// without a suffix, and the latest value never gets one.
		String unitSuffix = DepthMarketHelper.getUnitSuffix(marketType, bean.getCcy());
		String element;
		if (marketType == 2) {
			if(isLatest) {
				element = bean.getLatest();
			} else if(isTab3) {
				element = TextUtils.isEmpty(bean.getTab3()) ? "--" : bean.getTab3() + unitSuffix;
			} else {
				element = TextUtils.isEmpty(bean.getTab4()) ? "--" : bean.getTab4() + unitSuffix;
			}
		} else {
			if(isLatest) {
				element = bean.getLatest();
			} else if(isTab3) {
				element = TextUtils.isEmpty(bean.getTab3()) ? "--" : bean.getTab3() + unitSuffix;
			} else {
				element = TextUtils.isEmpty(bean.getTab4()) ? "--" : bean.getTab4() + unitSuffix;
 			}
		}
		if (isLatest) {
			// The latest value goes through formatPair. If it has no second part, formatPair
			// returns "", and bindColoredText then keeps whatever text the view already had.
			bindColoredText(!TextUtils.isEmpty(element) ? formatPair(element) : "", view, latestdp);
		} else {
			bindColoredText(element, view, latestdp);
		}
		// showTag reads the same flag that the delayed task later clears. After the reset, a
		// rebind shows the plain colour instead of flashing again.
		boolean showTag = isLatest ? bean.isSHowLast() : (isTab3 ? bean.isShowTab3() : bean.isShowTab4());
		if(TextUtils.equals(latestdp,"2")) {
			int color;
			if(showTag) {
				if (skinOptions == null || skinOptions.isDefaultState()) {
					view.setBackgroundResource(R.drawable.bg_color_d4f5dc_r4);
					color = Color.parseColor("#219730");
				}else {
					color = skinOptions.getColor(context, R.color.depth_home_down_splash_color);
					view.setBackground(skinOptions.getDrawable(context, R.drawable.depth_home_down_bg));
				}
				view.setTextColor(color);
				view.setActivated(true);
				// The task captures this view and bean. It resets the view's colour, background
				// and activated state to the non-flashing look for the same direction.
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						int textColor;
						if (skinOptions == null || skinOptions.isDefaultState()) {
							textColor = Color.parseColor("#219730");
						}else {
							textColor = skinOptions.getColor(context, R.color.depth_home_down_other_color);
						}
						view.setTextColor(textColor);
						view.setBackground(null);
						view.setActivated(false);
						if (isLatest) {
							bean.setSHowLast(false);
						} else if (isTab3) {
							bean.setShowTab3(false);
						} else {
							bean.setShowTab4(false);
						}
					}
				}, 2000);
			} else {
				int textColor;
				if (skinOptions == null || skinOptions.isDefaultState()) {
					textColor = Color.parseColor("#219730");
				}else {
					textColor = skinOptions.getColor(context, R.color.depth_home_down_other_color);
				}
				view.setBackground(null);
				view.setTextColor(textColor);
				view.setActivated(false);
				if (isTab3 && !isLatest) {
					bean.setShowTab3(false);
				} else if (!isTab3) {
					bean.setShowTab4(false);
				}
			}
		} else if(TextUtils.equals(latestdp,"1")) { //1: 上涨，闪烁相应的背景颜色
			int color;
			if(showTag) {
				if (skinOptions == null || skinOptions.isDefaultState()) {
					view.setBackgroundResource(R.drawable.bg_color_ffe0e6_r4);
					color = Color.parseColor("#EA4949");
				}else {
					color = skinOptions.getColor(context, R.color.depth_home_up_splash_color);
					view.setBackground(skinOptions.getDrawable(context, R.drawable.depth_home_up_bg));
				}
				view.setTextColor(color);
				view.setActivated(true);
				view.postDelayed(new Runnable() {
					@Override
					public void run() {
						//完成后加载正常
						int textColor;
						if (skinOptions == null || skinOptions.isDefaultState()) {
							textColor = Color.parseColor("#EA4949");
						}else {
							textColor = skinOptions.getColor(context, R.color.depth_home_up_color);
						}
						view.setTextColor(textColor);
						view.setBackground(null);
						view.setActivated(false);
						if (isLatest) {
							bean.setSHowLast(false);
						} else if (isTab3) {
							bean.setShowTab3(false);
						} else {
							bean.setShowTab4(false);
						}
					}
				}, 2000);

			} else {
				view.setBackground(null);
				if (skinOptions == null || skinOptions.isDefaultState()) {
					view.setTextColor(Color.parseColor("#EA4949"));
				}else {
					view.setTextColor(skinOptions.getColor(context, R.color.depth_home_up_color));
				}
				view.setActivated(false);
				if (isTab3 && !isLatest) {
					bean.setShowTab3(false);
				} else if (!isTab3) {
					bean.setShowTab4(false);
				}
			}
		} else {
			// Any direction other than "1" or "2" only clears the background and sets the neutral
			// colour. No show flag is touched.
			view.setBackground(null);
			if (skinOptions == null || skinOptions.isDefaultState()){
				view.setTextColor(Color.parseColor("#2B2B2B"));
			}else {
				view.setTextColor(skinOptions.getColor(context, R.color.depth_home_normal_color));
			}
		}
	}

	/**
	 * A null argument becomes an empty list, so getItemCount and beans.get never see null.
	 */
	public void refreshData(List<DepthMarketBean> datas) {
		if(datas == null){
			beans = new ArrayList<>();
		} else {
			beans = datas;
		}
		// Holders bound by the following notifyDataSetChanged add themselves back in
		// onBindViewHolder and onViewAttachedToWindow.
		viewHolderList.clear();
		holderCache.clear();
		notifyDataSetChanged();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new DepthMarketViewHolder(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_depth_css_irs, parent, false));
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if(null == holder || !(holder instanceof DepthMarketViewHolder)) {
			return;
		}

		// A non-recyclable holder is not put into the shared pool. So a holder is not rebound to
		// another position after it scrolls away, and a newly created one starts with
		// layoutFinished false.
		holder.setIsRecyclable(false);

		final DepthMarketAdapter.DepthMarketViewHolder vh = (DepthMarketViewHolder) holder;
		if(!viewHolderList.contains(holder)){
			viewHolderList.add(holder);
		}

		final DepthMarketBean bean = beans.get(position);
		// A non-empty otherCCy is shown in place of ccy.
		vh.ccyText.setText(TextUtils.isEmpty(bean.getOtherCCy()) ? bean.getCcy() : bean.getOtherCCy());
		vh.tenorText.setText(bean.getDeadline());

		String element = bean.getLatest();
		String temp = formatPair(element);
		vh.latestText.setText(TextUtils.isEmpty(element) ? "--" : temp);

		String unitSuffix = DepthMarketHelper.getUnitSuffix(marketType, bean.getCcy());
		String bid = TextUtils.isEmpty(bean.getTab3()) ? "--" : bean.getTab3() + unitSuffix;
		vh.bidText.setText(bid);
		String ask = TextUtils.isEmpty(bean.getTab4()) ? "--" : bean.getTab4() + unitSuffix;
		vh.askText.setText(ask);

		// Replaced on every bind, so the listener always holds the current holder for the
		// self-skip check below.
		vh.tabScrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
			@Override
			public void onCustomScrollChange(MyHorizontalScrollView myHorizontalScrollView, int x, int y, int oldX, int oldY) {
				//把当前已经滑动到的位置记录下来，在每次onBind的时候，都把已经滑动到的位置追加回去，
				if (scrollSyncing) {
					return;
				}
				scrollSyncing = true;
				if (null != scrollListener) {
					scrollListener.onScroll(x);
				}
				// Scrolls every tracked holder except the one that was scrolled. Their own
				// listeners fire but return early because scrollSyncing is set.
				for (int j = 0; j < viewHolderList.size(); j++) {
					RecyclerView.ViewHolder viewHolder = viewHolderList.get(j);
					if (viewHolder != holder && viewHolder instanceof DepthMarketViewHolder) {
						((DepthMarketViewHolder)viewHolder).tabScrollView.scrollTo(x, 0);
					}
				}
				// Stored so that rows laid out later can restore this offset in their first global
				// layout.
				offsetX = x;
				scrollSyncing = false;
			}
		});
		vh.tradingText.setText(TextUtils.isEmpty(bean.getTrading()) ?  "" : bean.getTrading());

		// Only the value "BIL" gets a colour and background here. Other non-empty values get
		// neither, and an empty value has its background cleared.
		if (!TextUtils.isEmpty(bean.getTrading())) {
			if (TextUtils.equals(bean.getTrading(), "BIL")) {
				if (skinOptions == null || skinOptions.isDefaultState()) {
					vh.tradingText.setTextColor(context.getResources().getColor(R.color.color_43A5F7));
					vh.tradingText.setBackgroundResource(R.drawable.bg_stroke_43a5f7);
				}else {
					vh.tradingText.setBackground(skinOptions.getDrawable(context, R.drawable.depth_home_list_option_bil_trade));
					vh.tradingText.setTextColor(skinOptions.getColor(context, R.color.depth_home_list_option_bil_color));
				}
			}
		} else {
			vh.tradingText.setBackground(null);
		}

		String latestdp = bean.getLatestdp();
		element = bean.getLatest();
		// bindCell below writes this same view's text and colours again, so the state that remains
		// is the one bindCell sets.
		bindColoredText(TextUtils.isEmpty(element) ? "--" : temp, vh.latestText, latestdp);
		bindCell(bean, vh.latestText, true, true);

		String tab3dp = bean.getTab3dp();
		element = bean.getTab3();
		// The bid and ask views show tab3 and tab4. bindCell follows each call and re-renders the
		// cell with the "--" handling for empty values.
		bindColoredText(element + unitSuffix, vh.bidText, tab3dp);
		bindCell(bean, vh.bidText, false, true);

		String tab4dp = bean.getTab4dp();
		element = bean.getTab4();
		bindColoredText(element + unitSuffix, vh.askText, tab4dp);
		bindCell(bean, vh.askText, false, false);

		// Both the scroll content and the whole row report the position that was captured at bind
		// time.
		vh.tabContentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != itemClickListener) {
					itemClickListener.onItemClick(position, bean);
				}
			}
		});
		// HorizontalScrollView.scrollTo limits the offset by its content width, so the restore
		// waits for a layout pass, when the content has been measured.
		vh.tabScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				vh.tabScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// The layout listener removes itself after one pass. The flag limits the restore to
				// the holder's first pass, so later layouts do not pull the row back after the user
				// has scrolled.
				if (!vh.isLayoutFinish()) {
					vh.tabScrollView.scrollTo(offsetX, 0);
					vh.setLayoutFinish(true);
				}
			}
		});

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != itemClickListener) {
					itemClickListener.onItemClick(position, bean);
				}
			}
		});

		holder.itemView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A pressed row sets touchActive, and while it is set updateItem queues changes in
				// pendingBeans instead of notifying. ACTION_UP and ACTION_CANCEL flush the queue here.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchActive = true;
						break;
					case MotionEvent.ACTION_UP:
						touchActive = false;
						flushPendingChanges();
						break;
					case MotionEvent.ACTION_CANCEL:
						touchActive = false;
						flushPendingChanges();
						break;
				}
				//不消费触摸事件
				return false;
			}
		});
	}

	/**
	 * Empty payloads mean a full bind. Otherwise only the latest, bid and ask texts are
	 * recoloured, and listeners, currency, tenor and trading are left as they were.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, final List<Object> payloads) {
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position);
		} else {
			final DepthMarketBean bean = beans.get(position);
			final DepthMarketViewHolder vh = (DepthMarketViewHolder) holder;
			String latestdp = bean.getLatestdp();
			String element = bean.getLatest();
			// Repeats formatPair inline. Without a second part the buffer stays empty, so the
			// latest view keeps its previous text.
			StringBuffer buffer=new StringBuffer();
			if(!TextUtils.isEmpty(element)){
				String arr[] =element.split("/");
				if(arr!=null&&arr.length>=2){
					buffer.append(arr[0]);
					buffer.append("/\n");
					buffer.append(arr[1]);
				}
			}
			bindColoredText(TextUtils.isEmpty(element) ? "" : buffer.toString(), vh.latestText, latestdp);
			// Only flagged cells go through bindCell for the highlight. Unflagged cells keep the
			// plain colour from bindColoredText, and their background is not reset here.
			if (bean.isSHowLast()) {
				bindCell(bean, vh.latestText, true, true);
			}


			String unitSuffix = DepthMarketHelper.getUnitSuffix(marketType, bean.getCcy());
			String tab3dp = bean.getTab3dp();
			element = TextUtils.isEmpty(bean.getTab3()) ? "--" : bean.getTab3() + unitSuffix;
			bindColoredText(element, vh.bidText, tab3dp);
			if (bean.isShowTab3()) {
				bindCell(bean, vh.bidText, false, true);
			}

			String tab4dp = bean.getTab4dp();
			element = TextUtils.isEmpty(bean.getTab4()) ? "--" : bean.getTab4() + unitSuffix;
			bindColoredText(element, vh.askText, tab4dp);
			if (bean.isShowTab4()) {
				bindCell(bean, vh.askText, false, false);
			}
		}
	}

	/**
	 * Looks up its views once by id. tabScrollView is public so the sync loop can scroll other
	 * holders.
	 */
	public class DepthMarketViewHolder extends RecyclerView.ViewHolder {
		TextView ccyText;
		TextView tradingText;
		TextView tenorText;
		TextView latestText;
		TextView bidText;
		TextView askText;
		View tabContentView;
		public MyHorizontalScrollView tabScrollView;

		/**
		 * False on a new holder, then set true once the first global layout has restored offsetX,
		 * so later layouts leave the user's scroll alone.
		 */
		private boolean layoutFinished;

		public DepthMarketViewHolder(View itemView) {
			super(itemView);
			ccyText = (TextView)itemView.findViewById(R.id.item_depth_market_option_ccy);
			tradingText = (TextView)itemView.findViewById(R.id.item_depth_market_option_down);
			tenorText = (TextView)itemView.findViewById(R.id.item_depth_market_option_tenor);
			latestText = (TextView)itemView.findViewById(R.id.item_depth_market_latest);
			itemView.findViewById(R.id.item_depth_market_bid_layout);
			bidText = (TextView)itemView.findViewById(R.id.item_depth_market_bid_up);
			itemView.findViewById(R.id.item_depth_market_ask_layout);
			askText = (TextView)itemView.findViewById(R.id.item_depth_market_ask_up);

			tabScrollView = itemView.findViewById(R.id.tab_scrollview);
			tabContentView = itemView.findViewById(R.id.tab_content_scrollview);

		}

		public boolean isLayoutFinish() {
			return layoutFinished;
		}

		public void setLayoutFinish(boolean layoutFinished) {
			this.layoutFinished = layoutFinished;
		}
	}

	/**
	 * 行情点击回调函数
	 */
	public interface OnItemClickListener {
		/**
		 * 行情列表item点击
		 */
		void onItemClick(int position, DepthMarketBean bean);
	}
}
