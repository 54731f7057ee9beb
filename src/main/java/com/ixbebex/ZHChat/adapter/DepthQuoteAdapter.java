/*
 * Shows quote rows whose bid and ask cells sit in a horizontal scroll view that is kept in step
 * across every attached row, and flashes a cell for two seconds when its bean asks for it. The
 * full onBindViewHolder wires each row. Its scroll listener pushes one row's offset to all holders
 * in viewHolders and records it in offsetX. A one-shot layout listener scrolls a newly laid-out
 * row to that offset. Colours come from AdapterOptions via setOptions, and attachThemeStyle
 * rebinds everything when the theme changes. updateItem, flushPending and the touching flag defer
 * refreshes during a touch, and the payload bind redraws only the bid and ask cells.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.ScrollListener;
import com.ixbebex.ZHChat.utils.skin.AdapterOptions;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepthQuoteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ThemeAware {

    // 横向滚动同步
    ScrollListener scrollListener;
    // 横向滚动偏移
    private int offsetX = 0;

    /**
     * Null or default-state options select the built-in colours; any other state takes colours and
     * drawables from the theme.
     */
    protected AdapterOptions options;

    /**
     * Held by reference; refreshData stores the caller's list itself rather than a copy.
     */
    List<DepthMarketBean> beans;
    private Context context;

    private QuoteItemClickListener itemClickListener;

    /**
     * Holders bound since the last refreshData that are still attached. Used to scroll all rows
     * together.
     */
    private List<RecyclerView.ViewHolder> viewHolders = new ArrayList<>();
    private Map<Integer, RecyclerView.ViewHolder> holdersByPosition = new HashMap<>();

    public DepthQuoteAdapter(Context context) {
        this.context = context;
        this.beans = new ArrayList<>();

    }

    /**
     * Uses 14sp for both cases. An empty or null price shows two em dashes separated by a space.
     */
    private void setPriceText(TextView priceTextView, SpannableStringBuilder priceStr, int bigTextSize) {
        if (priceStr == null || TextUtils.isEmpty(priceStr.toString())) {
            priceTextView.setTextSize(14);
            priceTextView.setText("\u2014" + " " + "\u2014");
        } else {
            priceTextView.setTextSize(14);
            priceTextView.setText(priceStr);
        }
    }

    /**
     * Type "2" gives the falling colour, "1" the rising colour, and anything else, including null,
     * the neutral colour. Empty text leaves the view's text and colour untouched.
     */
    private void setTabText(String originText, TextView tabTextView, String type) {
        if (!TextUtils.isEmpty(originText)) {
            int tenColor;
            // Each direction checks options separately, so a row can change theme on the next bind
            // without any other state being reset.
            if (TextUtils.equals(type, "2")) {
                if (options == null || options.isDefaultState()) {
                    tenColor = context.getResources().getColor(R.color.color_219730);
                } else {
                    tenColor = options.getColor(context, R.color.depth_home_down_other_color);
                }
            } else if (TextUtils.equals(type, "1")) {
                if (options == null || options.isDefaultState()) {
                    tenColor = context.getResources().getColor(R.color.color_EA4949);
                } else {
                    tenColor = options.getColor(context, R.color.depth_home_up_color);
                }
            } else {
                if (options == null || options.isDefaultState()) {
                    tenColor = context.getResources().getColor(R.color.color_2B2B2B);
                } else {
                    tenColor = options.getColor(context, R.color.depth_home_normal_color);
                }
            }
            tabTextView.setTextColor(tenColor);
            setPriceText(tabTextView, new SpannableStringBuilder(TextUtils.isEmpty(originText) ? "--" : originText), 17);
        }
    }

    /**
     * isBid selects the tab3 fields (bid) and false the tab4 fields (ask). The same code therefore
     * handles both cells, and the show flag it reads is the one it clears.
     */
    private void applyTabHighlight(final DepthMarketBean item, final TextView view, final boolean isBid) {
        final String dp = isBid ? item.getTab3dp() : item.getTab4dp();
        setTabText(isBid ? item.getTab3() : item.getTab4(), view, dp);
        // The show flag decides whether this bind flashes. The fallback paths and the delayed
        // runnable clear it on the bean, so a later bind of the same bean draws the cell plain.
        final boolean show = isBid ? item.isShowTab3() : item.isShowTab4();
        if (TextUtils.equals(dp, "2")) {
            // Example: tab3dp "2" with showTab3 true gives green text on a light green background
            // for 2000 ms. After that the text stays green, the background is removed and showTab3
            // becomes false.
            if (show) {
                int color;
                if (options == null || options.isDefaultState()) {
                    color = Color.parseColor("#219730");
                    view.setBackgroundResource(R.drawable.bg_color_d4f5dc_r4);
                } else {
                    color = options.getColor(context, R.color.depth_home_down_splash_color);
                    view.setBackground(options.getDrawable(context, R.drawable.depth_home_down_bg));
                }
                view.setTextColor(color);
                view.setActivated(true);
                // The reset runs on the view's message queue. It reads options when it fires, so a
                // theme change during the flash is honoured on reset.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int c;
                        if (options == null || options.isDefaultState()) {
                            c = Color.parseColor("#219730");
                        } else {
                            c = options.getColor(context, R.color.depth_home_down_other_color);
                        }
                        view.setTextColor(c);
                        view.setBackground(null);
                        view.setActivated(false);
                        if (isBid) {
                            item.setShowTab3(false);
                        } else {
                            item.setShowTab4(false);
                        }
                    }
                }, 2000);
            } else {
                // With no flash requested, the cell goes straight to its resting falling colour
                // and the stale flag is cleared.
                int c;
                if (options == null || options.isDefaultState()) {
                    c = Color.parseColor("#219730");
                } else {
                    c = options.getColor(context, R.color.depth_home_down_other_color);
                }
                view.setBackground(null);
                view.setTextColor(c);
                view.setActivated(false);
                if (isBid) {
                    item.setShowTab3(false);
                } else {
                    item.setShowTab4(false);
                }
            }
        } else if (TextUtils.equals(dp, "1")) {
            if (show) {
                int color;
                if (options == null || options.isDefaultState()) {
                    color = Color.parseColor("#EA4949");
                    view.setBackgroundResource(R.drawable.bg_color_ffe0e6_r4);
                } else {
                    color = options.getColor(context, R.color.depth_home_up_splash_color);
                    view.setBackground(options.getDrawable(context, R.drawable.depth_home_up_bg));
                }
                view.setTextColor(color);
                view.setActivated(true);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After an up flash the text returns to the up colour of the current theme.
                        view.setTextColor(options == null || options.isDefaultState() ? Color.parseColor("#EA4949") : options.getColor(context, R.color.depth_home_up_color));
                        view.setBackground(null);
                        view.setActivated(false);
                        if (isBid) {
                            item.setShowTab3(false);
                        } else {
                            item.setShowTab4(false);
                        }
                    }
                }, 2000);
            } else {
                view.setBackground(null);
                view.setTextColor(options == null || options.isDefaultState() ? Color.parseColor("#EA4949") : options.getColor(context, R.color.depth_home_up_color));
                view.setActivated(false);
                if (isBid) {
                    item.setShowTab3(false);
                } else {
                    item.setShowTab4(false);
                }
            }
        } else {
            // Direction codes other than "1" and "2" get no background and the neutral colour. The
            // show flags are left as they are.
            view.setBackground(null);
            if (options == null || options.isDefaultState()){
                view.setTextColor(Color.parseColor("#2B2B2B"));
            }else {
                view.setTextColor(options.getColor(context, R.color.depth_home_normal_color));
            }

        }
    }

    /**
     * A full rebind reapplies every colour and drawable chosen from options.
     */
    @Override
    public void attachThemeStyle() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports zero when the list is null.
        return beans != null ? beans.size() : 0;
    }

    public int getOffestX() {
        return offsetX;
    }

    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return viewHolders;
    }

    /**
     * Keeps viewHolders equal to the attached rows, so the scroll sync reaches only rows on
     * screen.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (!viewHolders.contains(holder)) {
            viewHolders.add(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        viewHolders.remove(holder);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setItemClickListener(QuoteItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * 刷新单个 item，触摸中则延后刷新
     */
    public void updateItem(DepthMarketBean add) {
        // The same deferral rule as the deal list. Here the "data" payload redraws the bid and ask
        // cells, and the highlight runs only where the matching show flag is set.
        if (pendingBeans == null) {
            pendingBeans = new ArrayList<>();
        }
        if (add == null || beans.size() == 0)
            return;
        int index = beans.indexOf(add);
        if (index < 0) {
            return;
        }
        beans.set(index, add);
        if (add.isSHowLast() || add.isShowTab4() || add.isShowTab3()) {
            if (!touching) {
                notifyItemChanged(index, "data");
            } else {
                pendingBeans.add(add);
            }
        } else {
            if (!touching) {
                notifyItemChanged(index);
            } else {
                pendingBeans.add(add);
            }
        }
    }


    /**
     * 局部刷新
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, this falls back to the full bind so the whole row is rewired.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        DepthMarketBean item = beans.get(position);
        QuoteViewHolder vh = (QuoteViewHolder) holder;
        String tab3dp = item.getTab3dp();
        // Writes "--" first because setTabText does nothing for empty text, so an empty bid still
        // clears the old value.
        vh.bidView.setText(TextUtils.isEmpty(item.getTab3()) ? "--" : item.getTab3());
        setTabText(item.getTab3(), vh.bidView, tab3dp);
        if (item.isShowTab3()) {
            applyTabHighlight(item, vh.bidView, true);
        }
        String tab4dp = item.getTab4dp();
        vh.askView.setText(TextUtils.isEmpty(item.getTab4()) ? "--" : item.getTab4());
        setTabText(item.getTab4(), vh.askView, tab4dp);
        if (item.isShowTab4()) {
            applyTabHighlight(item, vh.askView, false);
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_depth_option_quote, parent, false);
        return new QuoteViewHolder(itemView);
    }

    /**
     * Queue of beans whose refresh waits for the touch to end; created lazily by updateItem and
     * emptied by flushPending.
     */
    private List<DepthMarketBean> pendingBeans;

    boolean touching;

    /**
     * 刷当前可见 item
     */
    public void notifyVisibleRange(RecyclerView rv) {
        // Only a LinearLayoutManager can report visible positions here; other managers are
        // ignored.
        if (rv == null) return;
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) return;
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        int first = llm.findFirstVisibleItemPosition();
        int last = llm.findLastVisibleItemPosition();
        // The count covers both ends. For example, positions 2 through 6 give a range of 5.
        notifyItemRangeChanged(first, last - first + 1);
    }


    /**
     * 处理等待刷新的 item
     */
    private void flushPending() {
        // Replays in arrival order and skips beans no longer present, for example after
        // refreshData has swapped the list.
        if (pendingBeans != null && pendingBeans.size() > 0) {
            for (DepthMarketBean bean : pendingBeans) {
                int index = beans.indexOf(bean);
                if(index<0) continue;
                beans.set(index,bean);
                if (bean.isSHowLast() || bean.isShowTab4() || bean.isShowTab3()) {
                    notifyItemChanged(index, "data");
                } else {
                    notifyItemChanged(index);
                }


            }
            pendingBeans.clear();
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Non-quote holders are ignored, since every field used below belongs to QuoteViewHolder.
        if (holder == null || !(holder instanceof QuoteViewHolder)) {
            return;
        }
        // Keeps this holder out of RecyclerView's recycle pool.
        holder.setIsRecyclable(false);
        final QuoteViewHolder vh = (QuoteViewHolder) holder;
        // Each holder is added once so the scroll sync can reach it. It leaves the list when
        // detached, and the list is reset in refreshData.
        if (!viewHolders.contains(holder)) {
            viewHolders.add(holder);
        }
        final DepthMarketBean item = beans.get(position);
        vh.ccyView.setText(item.getCcy());
        vh.tenorView.setText(item.getDeadline());
        vh.optionTypeView.setText(item.getOptionType());
        vh.askView.setText(TextUtils.isEmpty(item.getTab4()) ? "--" : item.getTab4());
        vh.bidView.setText(TextUtils.isEmpty(item.getTab3()) ? "--" : item.getTab3());
        // A new listener replaces the previous one on every bind, so it always captures the
        // current holder and position.
        vh.tabScrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Scrolling another row fires that row's own listener. The scrolling flag makes
                // those nested calls return at once, so one drag does not echo back and forth
                // between rows.
                if (scrolling) return;
                scrolling = true;
                if (scrollListener != null) {
                    scrollListener.onScroll(x);
                }
                // Example: dragging one row to x=120 scrolls every other attached quote row to
                // 120. The dragged row is skipped because it is already there.
                for (int j = 0; j < viewHolders.size(); j++) {
                    RecyclerView.ViewHolder holder1 = viewHolders.get(j);
                    if (holder1 != holder && holder1 instanceof QuoteViewHolder) {
                        ((QuoteViewHolder) holder1).tabScrollView.scrollTo(x, 0);
                    }
                }
                // offsetX is stored so rows laid out later start at the same horizontal offset.
                offsetX = x;
                scrolling = false;
            }
        });
        vh.tradingView.setText(TextUtils.isEmpty(item.getTrading()) ? "" : item.getTrading());
        if (!TextUtils.isEmpty(item.getTrading())) {
            // Only the "BIL" venue is styled. Other non-empty venues keep whatever background and
            // colour the view already had.
            if (TextUtils.equals(item.getTrading(), "BIL")) {
                if (options != null && !options.isDefaultState()) {
                    vh.tradingView.setBackground(options.getDrawable(context, R.drawable.depth_home_list_option_bil_trade));
                    vh.tradingView.setTextColor(options.getColor(context, R.color.depth_home_list_option_bil_color));
                } else {
                    vh.tradingView.setTextColor(context.getResources().getColor(R.color.color_43A5F7));
                    vh.tradingView.setBackgroundResource(R.drawable.bg_stroke_43a5f7);
                }
            }
        } else {
            vh.tradingView.setBackground(null);
        }
        String tab3dp = item.getTab3dp();// 0 平 1 涨 2 跌
        setTabText(item.getTab3(), vh.bidView, tab3dp);
        applyTabHighlight(item, vh.bidView, true);
        String tab4dp = item.getTab4dp();// 0 平 1 涨 2 跌
        setTabText(item.getTab4(), vh.askView, tab4dp);
        applyTabHighlight(item, vh.askView, false);
        vh.tabContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // position is the value captured at this bind.
                    itemClickListener.onItemClick(position, beans.get(position));
                }
            }
        });
        // Runs once, on the row's next layout. Scrolling before layout would have no width to
        // scroll within.
        vh.tabScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // layoutFinished is never reset, so a holder is scrolled to the shared offset on
                // its first layout only. After that it follows the scroll listener.
                if (!vh.isLayoutFinish()) {
                    vh.tabScrollView.scrollTo(offsetX, 0);
                    vh.setLayoutFinish(true);
                }
                vh.tabScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The whole row forwards the same callback as the scrolling content, so a tap anywhere
        // opens the item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, beans.get(position));
                }
            }
        });
        // The touch state is adapter-wide: a touch on any row delays updates to every row until
        // release.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Records the touch state for updateItem. Queued updates are replayed on
                // ACTION_UP and ACTION_CANCEL.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touching = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        touching = false;
                        flushPending();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        touching = false;
                        flushPending();
                        break;
                }
                // Returning false leaves the event to the row's click and scroll handling.
                return false;
            }
        });
    }

    /**
     * Re-entrancy guard for the scroll sync; it is true only while one row pushes its offset to
     * the others.
     */
    private boolean scrolling;

    /**
     * A null list becomes an empty one, so getItemCount and updateItem never see null.
     */
    public void refreshData(List<DepthMarketBean> beans) {
        if (beans == null) {
            this.beans = new ArrayList<>();
        } else {
            this.beans = beans;
        }
        // Old holders are dropped because a full rebind follows; onBindViewHolder and
        // onViewAttachedToWindow add them back.
        viewHolders.clear();
        holdersByPosition.clear();
        notifyDataSetChanged();

    }

    /**
     * 记录横向滚动偏移
     */
    public void setOffestX(int offestX) {
        // Changes only the offset used by rows laid out later; rows already on screen are not
        // scrolled.
        this.offsetX = offestX;
    }

    public interface QuoteItemClickListener {
        void onItemClick(int pos, DepthMarketBean bean);
    }


    /**
     * Holds the views of one quote row, plus a flag recording whether the row has taken the shared
     * scroll offset.
     */
    public class QuoteViewHolder extends RecyclerView.ViewHolder {

        public MyHorizontalScrollView tabScrollView;
        TextView ccyView;
        TextView tradingView;
        TextView tenorView;
        TextView optionTypeView;
        View tabContentView;
        TextView bidView; // 买入
        TextView askView; // 卖出

        /**
         * Set after the first layout scrolls the row to offsetX; it is never cleared.
         */
        private boolean layoutFinished;

        public QuoteViewHolder(View itemView) {
            super(itemView);

            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.item_depth_market_item1_layout);
            ccyView = itemView.findViewById(R.id.item_depth_market_option_ccy);
            tradingView = itemView.findViewById(R.id.item_depth_market_option_down);
            tenorView = itemView.findViewById(R.id.item_depth_market_option_tenor);
            optionTypeView = itemView.findViewById(R.id.item_depth_market_option_optiontype);

            itemView.findViewById(R.id.item_depth_market_bid_layout);
            bidView = itemView.findViewById(R.id.item_depth_market_bid_up);

            itemView.findViewById(R.id.item_depth_market_ask_layout);
            askView = itemView.findViewById(R.id.item_depth_market_ask_up);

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

    @Override
    public void setOptions(Options options) {
        // The cast requires an AdapterOptions instance; any other Options implementation throws
        // ClassCastException here.
        this.options = (AdapterOptions) options;
    }
}
