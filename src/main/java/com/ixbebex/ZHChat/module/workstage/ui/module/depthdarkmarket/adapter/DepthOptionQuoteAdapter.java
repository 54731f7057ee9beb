/*
 * Binds rows of option depth quotes (currency, tenor, option type, trading, bid and ask) and keeps
 * every row's horizontal scroll view at one shared offset. Each full bind records the holder in
 * viewHolders. A row's scroll listener scrolls the other recorded rows to the same x, stores it in
 * offsetX and reports it to ScrollListener; a one-shot layout listener restores offsetX after each
 * bind. updateBean swaps in a changed bean and notifies its item. It uses the "data" payload when
 * a show flag is set, so the partial bind restyles only bid and ask. While a row is touched,
 * updates wait in pendingBeans and are replayed on ACTION_UP or ACTION_CANCEL.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.ScrollListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepthOptionQuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Row data. updateBean and flushPendingBeans find rows with indexOf, so matching depends on
     * DepthMarketBean.equals. refreshData keeps the caller's list reference.
     */
    List<DepthMarketBean> beans;
    OnQuoteClickListener clickListener;
    private Context context;
    ScrollListener scrollListener;
    /**
     * Last horizontal scroll position shared by all rows. It is written by scroll sync and
     * setOffestX, and read when a freshly bound row first lays out.
     */
    private int offsetX = 0;
    /**
     * Every QuoteViewHolder bound since the last refreshData, each listed once. Scroll sync walks
     * this list, and only refreshData empties it.
     */
    private List<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();
    private Map<Integer, RecyclerView.ViewHolder> holderCache = new HashMap<>();


    public DepthOptionQuoteAdapter(Context context) {
        this.context = context;
        beans = new ArrayList<>();
    }

    public int getOffestX() {
        return offsetX;
    }

    public void setOffestX(int offsetX) {
        this.offsetX = offsetX;
    }

    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return viewHolders;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }


    public void setClickListener(OnQuoteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return beans != null ? beans.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_depth_dark_option_quote, parent, false);
        return new QuoteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder != null && holder instanceof QuoteViewHolder) {
            QuoteViewHolder viewHolder = (QuoteViewHolder) holder;
            // Rebinding a recycled holder must not add it twice, or it would be scrolled twice per
            // sync.
            if (!viewHolders.contains(viewHolder)) {
                viewHolders.add(viewHolder);
            }

            DepthMarketBean bean = beans.get(position);
            viewHolder.ccyView.setText(bean.getCcy());
            viewHolder.tenorView.setText(bean.getDeadline());
            viewHolder.typeView.setText(bean.getOptionType());
            viewHolder.askView.setText(TextUtils.isEmpty(bean.getTab4()) ? "--" : bean.getTab4());
            viewHolder.bidView.setText(!TextUtils.isEmpty(bean.getTab3()) ? bean.getTab3() : "--");
            viewHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                @Override
                public void onCustomScrollChange(MyHorizontalScrollView view, int x, int y, int oldx, int oldy) {
                    // scrollTo on the other rows can fire their own listeners. Example: dragging
                    // row A to x=120 calls scrollTo(120, 0) on row B; if B's listener runs during
                    // that call, it sees the flag and returns instead of broadcasting back.
                    if (syncingScroll) {
                        return;
                    }

                    syncingScroll = true;
                    if (scrollListener != null) {
                        scrollListener.onScroll(x);
                    }
                    for (int i = 0; i < viewHolders.size(); i++) {
                        RecyclerView.ViewHolder vh = viewHolders.get(i);
                        // holder is the one captured at this bind, so the row being dragged is
                        // skipped.
                        if (vh != holder && vh instanceof DepthOptionQuoteAdapter.QuoteViewHolder) {
                            ((QuoteViewHolder) vh).scrollView.scrollTo(x, 0);
                        }
                    }
                    // Rows bound later read this value in their layout listener, so they open at
                    // the same offset.
                    offsetX = x;
                    syncingScroll = false;
                }
            });
            viewHolder.tradingView.setText(TextUtils.isEmpty(bean.getTrading()) ? "" : bean.getTrading());
            DepthMarketHelper.applyMarketTypeStyle(context, viewHolder.tradingView, bean.getTrading());
            // bid
            String direction = bean.getTab3dp();
            // Colours the bid text by direction. applyTabState then decides whether a deal
            // highlight is shown and tags the view with the bean.
            bindTabText(bean.getTab3(), viewHolder.bidView, direction);
            applyTabState(bean,viewHolder.bidView,true);
            // offer
            String direction2 = bean.getTab4dp();
            bindTabText(bean.getTab4(), viewHolder.askView, direction2);
            applyTabState(bean,viewHolder.askView,false);
            viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // Reports the position and bean captured when this row was bound.
                        clickListener.onItemClick(position, bean);
                    }
                }
            });

            // Each bind resets layoutFinished, so the next layout after a bind restores offsetX.
            viewHolder.setLayoutFinished(false);
            // The listener removes itself on its first call, so offsetX is restored at most once
            // per bind.
            viewHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    viewHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!viewHolder.isLayoutFinished()) {
                        viewHolder.scrollView.scrollTo(offsetX, 0);
                        viewHolder.setLayoutFinished(true);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position, bean);
                    }
                }
            });
            // Tracks whether a finger is down on the row so updateBean can defer updates. It
            // returns false, so the scroll view and click handling still receive the event.
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //开始滚动
                            dragging = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            //停止拖动
                            dragging = false;
                            flushPendingBeans();
                            break;
                        // Queued beans are replayed on ACTION_UP and ACTION_CANCEL.
                        case MotionEvent.ACTION_CANCEL:
                            //停止拖动
                            dragging = false;
                            flushPendingBeans();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Sets size 14 in both branches. Null or empty text becomes a dash placeholder.
     */
    private void bindText(TextView view, SpannableStringBuilder text, int textSize) {
        if (text != null && !TextUtils.isEmpty(text.toString())) {
            view.setTextSize(14);
            view.setText(text);
        } else {
            view.setTextSize(14);
            view.setText("— —");

        }
    }

    /**
     * An empty tab changes nothing, so the "--" set earlier in onBindViewHolder stays. Direction
     * "2" uses color_279a3e, "1" uses color_a72d36, and anything else uses white.
     */
    private void bindTabText(String tab, TextView view, String direction) {
        if (!TextUtils.isEmpty(tab)) {
            if (TextUtils.equals(direction, "2")) {
                view.setTextColor(context.getResources().getColor(R.color.color_279a3e));
            } else if (TextUtils.equals(direction, "1")) {
                view.setTextColor(context.getResources().getColor(R.color.color_a72d36));

            } else {
                view.setTextColor(context.getResources().getColor(R.color.white));
            }
            SpannableStringBuilder spStr = new SpannableStringBuilder(
                    TextUtils.isEmpty(tab) ? "--" : tab);
            bindText(view, spStr, 17);
        }
    }

    /**
     * Caches the row's views. layoutFinished is false from each bind until the first global layout
     * has restored offsetX.
     */
    public class QuoteViewHolder extends RecyclerView.ViewHolder {
        public MyHorizontalScrollView scrollView;
        View contentView;
        TextView ccyView;
        TextView tenorView;
        TextView typeView;
        TextView tradingView;
        TextView bidView;
        TextView askView;
        private boolean layoutFinished;

        public QuoteViewHolder(@NonNull View itemView) {
            super(itemView);
            LinearLayout item1 = itemView.findViewById(R.id.item_depth_market_item1_layout);
            ccyView = itemView.findViewById(R.id.item_depth_market_option_ccy);
            tradingView = itemView.findViewById(R.id.item_depth_market_option_down);
            tenorView = itemView.findViewById(R.id.item_depth_market_option_tenor);
            typeView = itemView.findViewById(R.id.item_depth_market_option_optiontype);
            itemView.findViewById(R.id.item_depth_market_bid_layout);
            bidView = itemView.findViewById(R.id.item_depth_market_bid_up);
            itemView.findViewById(R.id.item_depth_market_ask_layout);
            askView = itemView.findViewById(R.id.item_depth_market_ask_up);
            scrollView = itemView.findViewById(R.id.tab_scrollview);
            contentView = itemView.findViewById(R.id.tab_content_scrollview);
        }

        public boolean isLayoutFinished() {
            return layoutFinished;
        }

        public void setLayoutFinished(boolean layoutFinished) {
            this.layoutFinished = layoutFinished;
        }
    }

    public interface OnQuoteClickListener {
        void onItemClick(int position, DepthMarketBean bean);
    }

    /**
     * Rebinds the bid or ask text and styles it. For direction "2" or "1" with the show flag on,
     * it fills the background with the direction colour, sets color_FBFCFC text and schedules a
     * reset 2000 ms later. With the flag off, it applies plain direction styling and clears the
     * flag at once. Any other direction gets no background and color_FBFCFC text, and the flag is
     * left alone.
     */
    private void applyTabState(DepthMarketBean bean, TextView tvTab, boolean bid) {

        String direction = bid ? bean.getTab3dp(): bean.getTab4dp();
        // The tag lets the delayed reset tell whether this view has been rebound to another bean
        // in the meantime.
        tvTab.setTag(bean);
        bindTabText(bid ? bean.getTab3() : bean.getTab4(), tvTab, direction);

        boolean showDeal = bid ? bean.isShowTab3() : bean.isShowTab4();
        if (TextUtils.equals(direction, "2")) {
            if (showDeal) {
                tvTab.setBackgroundColor(context.getResources().getColor(R.color.color_279a3e));
                tvTab.setTextColor(context.getResources().getColor(R.color.color_FBFCFC));
                tvTab.setActivated(true);
                // The reset runs on this view after 2000 ms and restyles it only if it still shows
                // this bean. It clears the flag on the bean captured here.
                tvTab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.equals(tvTab.getTag())) {
                            tvTab.setTextColor(context.getResources().getColor(R.color.color_279a3e));
                            tvTab.setBackground(null);
                            tvTab.setActivated(false);
                        }
                        // The flag is cleared even if the view now shows another bean. A later
                        // rebind of this bean will then not highlight it again.
                        if (bid) {
                            bean.setShowTab3(false);
                        } else {
                            bean.setShowTab4(false);
                        }
                    }
                }, 2000);
            } else {
                tvTab.setTextColor(context.getResources().getColor(R.color.color_279a3e));
                tvTab.setBackground(null);
                tvTab.setActivated(false);
                if (bid) {
                    bean.setShowTab3(false);
                } else {
                    bean.setShowTab4(false);
                }
            }

        } else if (TextUtils.equals(direction, "1")) {
            if (showDeal) {
                tvTab.setBackgroundColor(context.getResources().getColor(R.color.color_a72d36));
                tvTab.setTextColor(context.getResources().getColor(R.color.color_FBFCFC));
                tvTab.setActivated(true);
                tvTab.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (bean.equals(tvTab.getTag())) {
                            // Unlike the "2" branch, this reset also rewrites the text before
                            // restoring the colour.
                            bindTabText(bid ? bean.getTab3() : bean.getTab4(), tvTab, direction);
                            tvTab.setTextColor(context.getResources().getColor(R.color.color_a72d36));
                            tvTab.setBackground(null);
                            tvTab.setActivated(false);
                        }
                        if (bid) {
                            bean.setShowTab3(false);
                        } else {
                            bean.setShowTab4(false);
                        }
                    }
                }, 2000);
            } else {
                tvTab.setBackground(null);
                tvTab.setTextColor(context.getResources().getColor(R.color.color_a72d36));
                tvTab.setActivated(false);
                if (bid) {
                    bean.setShowTab3(false);
                } else {
                    bean.setShowTab4(false);
                }
            }
        } else {
            // No flag is cleared here, so a bean whose direction is neither "1" nor "2" keeps its
            // show flags.
            tvTab.setBackground(null);
            tvTab.setTextColor(context.getResources().getColor(R.color.color_FBFCFC));
        }

    }
    /**
     * True only while one row's scroll is being copied to the others.
     */
    private boolean syncingScroll;
    boolean dragging;
    /**
     * Created on the first updateBean call. Until then, flushPendingBeans finds null and does
     * nothing.
     */
    private List<DepthMarketBean> pendingBeans;

    /**
     * Replaces the row equal to bean and notifies it. A null bean, an empty list or a bean not in
     * the list is ignored. Example: a bean at index 3 with isShowTab3 true while not dragging
     * gives notifyItemChanged(3, "data"), and the partial bind restyles only bid and ask. While
     * dragging, the bean is queued; the same bean can be queued more than once, and each copy is
     * replayed.
     */
    public void updateBean(DepthMarketBean bean) {
        if (pendingBeans == null) {
            pendingBeans = new ArrayList<>();
        }
        if (bean == null || beans.size() <= 0) {
            return;
        }
        int index = beans.indexOf(bean);
        if (index >= 0) {
            beans.set(index, bean);
            // Any show flag selects the payload path; otherwise the whole row is rebound.
            if (bean.isSHowLast() || bean.isShowTab4() || bean.isShowTab3()) {
                if (!dragging) {
                    notifyItemChanged(index, "data");
                } else {
                    pendingBeans.add(bean);
                }
            } else {
                if (!dragging) {
                    notifyItemChanged(index);
                } else {
                    pendingBeans.add(bean);
                }
            }
        }
    }

    private void flushPendingBeans() {
        if (pendingBeans != null && pendingBeans.size() > 0) {
            for (DepthMarketBean depthMarketBean : pendingBeans) {
                // The index is looked up again because refreshData may have replaced the list
                // since the bean was queued.
                int index = beans.indexOf(depthMarketBean);
                if (index >= 0) {
                    beans.set(index, depthMarketBean);
                    if (depthMarketBean.isSHowLast() || depthMarketBean.isShowTab4() || depthMarketBean.isShowTab3()) {
                        notifyItemChanged(index, "data");
                    } else {
                        notifyItemChanged(index);
                    }
                }
            }
            pendingBeans.clear();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // With no payload, RecyclerView expects a full bind, so this falls back to the
        // two-argument overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            DepthMarketBean bean = beans.get(position);
            // onCreateViewHolder only creates QuoteViewHolder, so this cast holds.
            QuoteViewHolder viewHolder = (QuoteViewHolder) holder;
            // bid
            String direction = bean.getTab3dp();
            bindTabText(bean.getTab3(), viewHolder.bidView, direction);
            boolean showDeal2 = bean.isShowTab3();
            // With the flag off, only the text colour is refreshed and any background from a
            // running highlight stays until its reset.
            if (showDeal2) {
                viewHolder.bidView.setText(TextUtils.isEmpty(bean.getTab3()) ? "--" : bean.getTab3());
                applyTabState(bean,viewHolder.bidView,true);
            }
            // offer
            String direction2 = bean.getTab4dp();
            bindTabText(bean.getTab4(), viewHolder.askView, direction2);
            boolean showDeal = bean.isShowTab4();
            if (showDeal) {
                viewHolder.askView.setText(TextUtils.isEmpty(bean.getTab4()) ? "--" : bean.getTab4());
                applyTabState(bean,viewHolder.askView,false);
            }

        }
    }

    /**
     * Rebinds every visible row. Example: first visible 2 and last visible 6 notify five items
     * from position 2. Layout managers other than LinearLayoutManager get no refresh.
     */
    public void refreshVisibleItems(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int firstVisible = manager.findFirstVisibleItemPosition();
            int lastVisible = manager.findLastVisibleItemPosition();
            notifyItemRangeChanged(firstVisible, lastVisible - firstVisible + 1);
        }
    }
    /**
     * A null argument becomes a new empty list. Clearing viewHolders drops old rows from scroll
     * sync until they are bound again. offsetX is kept, so rebound rows return to the last offset.
     */
    public void refreshData(List<DepthMarketBean> data) {
	if (data == null) {
            beans = new ArrayList<>();
        } else {
            beans = data;
        }
        viewHolders.clear();
        holderCache.clear();
        notifyDataSetChanged();
    }
 }
