/*
 * Shows market rows (currency, tenor, a latest value, bid and ask cells and a trading label) in a
 * RecyclerView, each with a horizontal scroll area. The scroll areas of all bound rows stay in
 * step: scrolling one row scrolls the others, and the shared offset is applied to each newly
 * laid-out row. Price cells are coloured by their dp flag ("2" or "1"), and a cell whose show flag
 * is set gets a filled background for 2 seconds before returning to coloured text. While any row
 * is touched, bean updates are queued and only redrawn once the finger lifts or the gesture is
 * cancelled.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses a single view type; every row is a CssIrsViewHolder inflated from the same layout.
 */
public class DepthDarkMarketAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced as a whole by refreshData and entry by entry by updateBean and flushPendingUpdates;
     * positions handed to the bind methods index into it.
     */
    List<DepthMarketBean> items;
    private OnItemClickListener itemClickListener;
    /**
     * Set while one row's scroll is being copied to the others, so the scroll events those copies
     * fire are ignored instead of starting their own round of syncing.
     */
    private boolean syncingScroll;
    private Context context;
    private int pageType;
    /**
     * Last horizontal scroll position seen from any row; a newly laid-out holder is scrolled to
     * it.
     */
    private int offsetX = 0;
    /**
     * Every holder bound since the last refreshData, used as the set of rows to keep in horizontal
     * sync.
     */
    private List<RecyclerView.ViewHolder> viewHolderList = new ArrayList<>();
    private Map<Integer,RecyclerView.ViewHolder> holderCache = new HashMap<>();
    ScrollListener scrollListener;
    /**
     * Beans that arrived while a row was being touched; created lazily on the first updateBean
     * call.
     */
    private List<DepthMarketBean> pendingUpdates;
    /**
     * Shared by all rows: a touch on any row holds back redraws for the whole list.
     */
    boolean touching;

    public DepthDarkMarketAdapter(Context context, int pageType) {
        this.context = context;
        items = new ArrayList<>();
        this.pageType = pageType;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list even though the constructor and refreshData always assign a
        // non-null one.
        return items != null ? items.size() : 0;
    }

    public int getOffestX() {
        return offsetX;
    }

    public List<RecyclerView.ViewHolder> getmViewHolderList(){
        return viewHolderList;
    }

    public void setScrollListener(ScrollListener listener){
        scrollListener = listener;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Puts a line break after the first slash, e.g. "2.35/2.40" becomes "2.35/\n2.40"; with three
     * parts, such as "a/b/c", only "a/\nb" is kept.
     */
    private String wrapSlashText(String raw) {
        StringBuffer sb;
        sb = new StringBuffer();
        if (!android.text.TextUtils.isEmpty(raw)) {
            String[] arr = raw.split("/");
            if (arr != null && arr.length >= 2) {
                sb.append(arr[0]);
                sb.append("/\n");
                sb.append(arr[1]);
                return sb.toString();
            }
            // Fewer than two parts gives an empty string, e.g. "2.35" or "2.35/", because split
            // drops trailing empty strings.
            return "";
        }
        return "";
    }

    /**
     * Text size is always set to 14 whatever textSize is passed; a null or empty builder shows the
     * dash placeholder.
     */
    private void setTextOrDash(TextView tv, SpannableStringBuilder sb, int textSize) {
        if (sb == null || android.text.TextUtils.isEmpty(sb.toString())) {
            tv.setTextSize(14);
            tv.setText("— —");
        } else {
            tv.setTextSize(14);
            tv.setText(sb);
        }
    }

    private void setColoredText(String text, TextView textView, String dp) {
        SpannableStringBuilder spannableStringBuilder;
        // An empty text leaves the view's text and colour exactly as they were.
        if (!TextUtils.isEmpty(text)) {
            if (TextUtils.equals(dp, "2")) {
                textView.setTextColor(context.getResources().getColor(R.color.color_279a3e));
            } else if (TextUtils.equals(dp, "1")) {
                textView.setTextColor(context.getResources().getColor(R.color.color_a72d36));
            } else {
                textView.setTextColor(context.getResources().getColor(R.color.white));
            }
            // 创建 SpannableStringBuilder，确保 text 不为 null
            spannableStringBuilder = new SpannableStringBuilder(TextUtils.isEmpty(text) ? "--" : text);
            setTextOrDash(textView, spannableStringBuilder, 17);
        }
    }

    // 按 dp 标记（"2"、"1"）设置单元格颜色，需要时高亮闪烁 2 秒
    private void updateCellHighlight(DepthMarketBean bean, TextView textView,
                                     boolean isLatest, boolean isLeft) {

        // Each of the three cells has its own dp flag and show flag; isLatest wins over isLeft, so
        // isLeft only matters for the bid/ask cells.
        String dp = isLatest ? bean.getLatestdp() : (isLeft ? bean.getTab3dp() : bean.getTab4dp());
        // The unit suffix comes from DepthMarketHelper and depends on the page type and the row's
        // currency.
        String unit = DepthMarketHelper.getUnitSuffix(pageType, bean.getCcy());

        // 数据内容
        String text;

        // Bid and ask cells get their value plus the unit, or "--" when empty; the latest cell
        // uses the raw value, wrapped below.
        if (pageType == 2) {
            if (isLatest) {
                text = bean.getLatest();
            } else if (isLeft) {
                text = TextUtils.isEmpty(bean.getTab3()) ? "--" : bean.getTab3() + unit;
            } else {
                text = TextUtils.isEmpty(bean.getTab4()) ? "--" : bean.getTab4() + unit;
            }
        } else {
            if (isLatest) {
                text = bean.getLatest();
            } else if (isLeft) {
                text = TextUtils.isEmpty(bean.getTab3()) ? "--" : bean.getTab3() + unit;
            } else {
                text = TextUtils.isEmpty(bean.getTab4()) ? "--" : bean.getTab4() + unit;
            }
        }

        // 调整文字换行
        if (isLatest) {
            // The latest cell is wrapped at its slash; an empty value becomes "", which
            // setColoredText ignores, so the cell keeps its earlier text.
            setColoredText(TextUtils.isEmpty(text) ? "" : wrapSlashText(text), textView, dp);
        } else {
            setColoredText(text, textView, dp);
        }

        // 是否需要闪烁
        boolean show = isLatest ? bean.isSHowLast() : (isLeft ? bean.isShowTab3() : bean.isShowTab4());

        // Green case: white text on a green fill, reverted after 2000 ms; without the flag the
        // cell is simply green text on no background.
        if (TextUtils.equals(dp, "2")) {
            if (show) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.color_279a3e));
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setActivated(true);
                // The runnable clears the bean's show flag along with the styling, so a later bind
                // of the same bean does not flash the same change again.
                textView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        textView.setTextColor(context.getResources().getColor(R.color.color_279a3e));
                        textView.setBackground(null);
                        textView.setActivated(false);
                        if (isLatest) {
                            bean.setSHowLast(false);
                        } else if (isLeft) {
                            bean.setShowTab3(false);
                        } else {
                            bean.setShowTab4(false);
                        }
                    }
                }, 2000);

            } else {
                // With no flash pending, the flag is still cleared so stale flags do not carry
                // into later binds.
                textView.setTextColor(context.getResources().getColor(R.color.color_279a3e));
                textView.setBackground(null);
                textView.setActivated(false);
                if (isLatest) {
                    bean.setSHowLast(false);
                } else if (isLeft) {
                    bean.setShowTab3(false);
                } else {
                    bean.setShowTab4(false);
                }
            }

        } else if (TextUtils.equals(dp, "1")) {
            if (show) {
                textView.setBackgroundColor(context.getResources().getColor(R.color.color_a72d36));
                textView.setTextColor(context.getResources().getColor(R.color.white));
                textView.setActivated(true);
                textView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The red revert first re-applies the text and colour, then forces the red
                        // colour and clears the fill.
                        setColoredText(isLatest ? wrapSlashText(text) : text, textView, dp);
                        textView.setTextColor(context.getResources().getColor(R.color.color_a72d36));
                        textView.setBackground(null);
                        textView.setActivated(false);
                        if (isLatest) {
                            bean.setSHowLast(false);
                        } else if (isLeft) {
                            bean.setShowTab3(false);
                        } else {
                            bean.setShowTab4(false);
                        }
                    }
                }, 2000);
            } else {
                textView.setBackground(null);
                textView.setTextColor(context.getResources().getColor(R.color.color_a72d36));
                textView.setActivated(false);
                if (isLatest) {
                    bean.setSHowLast(false);
                } else if (isLeft) {
                    bean.setShowTab3(false);
                } else {
                    bean.setShowTab4(false);
                }
            }

        } else {  //其他  不闪烁
            // Any other dp gives white text with no fill; the show flags are left untouched on
            // this path.
            textView.setBackground(null);
            textView.setTextColor(context.getResources().getColor(R.color.white));
        }

    }

    //带 payload 的局部刷新
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // No payload means a full bind, including listeners and the static columns.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Payload path redraws only the three price cells; currency, tenor, listeners and
            // scroll position stay as the last full bind left them.
            DepthMarketBean bean = items.get(position);
            CssIrsViewHolder cssIrsViewHolder = (CssIrsViewHolder) holder;
            //1、初始数据
            String dp = bean.getLatestdp();
            String latest = bean.getLatest();
            //处理文本
            StringBuffer sb;
            sb = new StringBuffer();
            if (!android.text.TextUtils.isEmpty(latest)) {
                String[] arr = latest.split("/");
                if (arr != null && arr.length >= 2) {
                    sb.append(arr[0]);
                    sb.append("/\n");
                    sb.append(arr[1]);
                }
            }
            // Same wrapping as wrapSlashText: a latest value with no slash yields "", which leaves
            // the cell unchanged.
            setColoredText(TextUtils.isEmpty(latest) ? "" : sb.toString(), cssIrsViewHolder.latestText, dp);
            // updateCellHighlight is reached only for cells whose show flag is set, so unchanged
            // cells just get their colour.
            if (bean.isSHowLast()) {
                updateCellHighlight(bean, cssIrsViewHolder.latestText, true, true);
            }

            String dp3 = bean.getTab3dp();
            String unit = DepthMarketHelper.getUnitSuffix(pageType, bean.getCcy());
            setColoredText(TextUtils.isEmpty(bean.getTab3()) ? "--" : bean.getTab3() + unit, cssIrsViewHolder.bidText, dp3);
            if (bean.isShowTab3()) {
                updateCellHighlight(bean, cssIrsViewHolder.bidText, false, true);
            }

            String dp4 = bean.getTab4dp();
            setColoredText(TextUtils.isEmpty(bean.getTab4()) ? "--" : bean.getTab4() + unit, cssIrsViewHolder.askText, dp4);
            if (bean.isShowTab4()) {
                updateCellHighlight(bean, cssIrsViewHolder.askText, false, false);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Rows are attached to the parent for layout params only; RecyclerView attaches them
        // itself.
        return new CssIrsViewHolder(inflater.inflate(R.layout.item_depth_dark_css_irs, parent, false));
    }

    public void updateBean(DepthMarketBean dto) {
        // Created here so updates queued before any flush have somewhere to go.
        if (pendingUpdates == null) {
            pendingUpdates = new ArrayList<>();
        }
        // A null bean or an empty list makes the call a no-op.
        if (dto != null && items.size() > 0) {
            // Matching relies on DepthMarketBean.equals, so a fresh object finds its row only if
            // equals treats it as the same row; unmatched beans are dropped.
            int index = items.indexOf(dto);
            if (index >= 0) {
                items.set(index, dto);
                // Beans with a pending flash use the "data" payload for a price-only redraw;
                // others get a full rebind.
                if (dto.isSHowLast() || dto.isShowTab4() || dto.isShowTab3()) {
                    // While a row is being touched, redraws are queued so the row does not change
                    // under the finger. The queue is flushed on ACTION_UP and ACTION_CANCEL.
                    if (!touching) {
                        notifyItemChanged(index, "data");
                    } else {
                        pendingUpdates.add(dto);
                    }
                } else {
                    if (!touching) {
                        notifyItemChanged(index);
                    } else {
                        pendingUpdates.add(dto);
                    }
                }
            }
        }
    }

    public void refreshData(List<DepthMarketBean> data) {
        if (data == null) {
            items = new ArrayList<>();  //防止为null
        } else {
            // The caller's list is used directly, not copied, so later changes to it are seen by
            // the adapter.
            items = data;
        }
        // Clearing the holder list keeps scroll syncing to rows bound after this refresh.
        viewHolderList.clear();
        holderCache.clear();
        notifyDataSetChanged();
    }

    public void refreshVisibleItems(RecyclerView recyclerView) {
        if (recyclerView == null) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            // For example, first 3 and last 7 give a count of 5 rows to redraw.
            int first = llm.findFirstVisibleItemPosition();
            int last = llm.findLastVisibleItemPosition();
            int count = last - first + 1;
            // Any other layout manager type leaves the call as a no-op.
            notifyItemRangeChanged(first, count);
        }
    }

    public void setOffestX(int offsetX) {
        this.offsetX = offsetX;
    }

    //   先绑定数据，再执行回调***************************************
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder != null && holder instanceof CssIrsViewHolder) {
            // Holders are never recycled, so every holder bound since the last refreshData stays
            // in viewHolderList and scroll sync reaches all of them. Each bind adds a layout
            // listener that removes itself after its first layout.
            holder.setIsRecyclable(false);
            final CssIrsViewHolder viewHolder = (CssIrsViewHolder) holder;
            // The contains check keeps a rebound holder from being listed, and synced, twice.
            if (!viewHolderList.contains(holder)) {
                viewHolderList.add(holder);
            }
            final DepthMarketBean bean = items.get(position);

            //1、初始赋值(数据)
            viewHolder.ccyText.setText(TextUtils.isEmpty(bean.getOtherCCy()) ? bean.getCcy() : bean.getOtherCCy());
            viewHolder.tenorText.setText(bean.getDeadline());

            String latest = bean.getLatest();
            //处理文本
            String wrapped = wrapSlashText(latest);
            // This text is set again by setColoredText and updateCellHighlight below; the cell
            // ends with what updateCellHighlight derives.
            viewHolder.latestText.setText(TextUtils.isEmpty(latest) ? "--" : wrapped);
            String unit = DepthMarketHelper.getUnitSuffix(pageType, bean.getCcy());
            viewHolder.bidText.setText(TextUtils.isEmpty(bean.getTab3()) ? "--" : bean.getTab3() + unit);
            viewHolder.askText.setText(TextUtils.isEmpty(bean.getTab4()) ? "--" : bean.getTab4() + unit);

            // 2、设置滚动监听
            viewHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                @Override
                public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {

                    // The guard drops scroll events fired by the scrollTo calls below, so one user
                    // scroll makes one pass over the rows.
                    if (syncingScroll) return;
                    syncingScroll = true;
                    if (scrollListener != null) {
                        scrollListener.onScroll(l);
                    }

                    // 同步其他可视区域 ViewHolder
                    for (int i = 0; i < viewHolderList.size(); i++) {
                        RecyclerView.ViewHolder vh = viewHolderList.get(i);
                        // The row that scrolled is skipped, since it is already at position l.
                        if (vh != holder && vh instanceof CssIrsViewHolder) {
                            ((CssIrsViewHolder) vh).scrollView.scrollTo(l, 0);
                        }
                    }
                    // Stored so holders laid out later open at the same horizontal position.
                    offsetX = l;
                    syncingScroll = false;
                }
            });
            viewHolder.downText.setText(TextUtils.isEmpty(bean.getTrading()) ? "" : bean.getTrading());
            // The trading label's style comes from DepthMarketHelper, keyed on the same trading
            // value.
            DepthMarketHelper.applyMarketTypeStyle(context, viewHolder.downText, bean.getTrading());

            //3、设置数据颜色与闪烁
            String dp = bean.getLatestdp();
            setColoredText(TextUtils.isEmpty(latest) ? "--" : wrapped, viewHolder.latestText, dp);
            // Runs on every full bind, so a set show flag flashes here too, and the flag is
            // cleared either now or after 2000 ms.
            updateCellHighlight(bean, viewHolder.latestText, true, true);

            String dp3 = bean.getTab3dp();
            setColoredText(bean.getTab3() + unit, viewHolder.bidText, dp3);
            updateCellHighlight(bean, viewHolder.bidText, false, true);

            String dp4 = bean.getTab4dp();
            setColoredText(bean.getTab4() + unit, viewHolder.askText, dp4);
            updateCellHighlight(bean, viewHolder.askText, false, false);

            // The scroll content and the row itself report the same click, so a tap inside the
            // scroll area still reaches the listener.
            viewHolder.tabContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, bean);
                    }
                }
            });

            //4、 与viewHolderList交互的恢复滚动
            viewHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // layoutFinished is never reset, so a holder takes the shared offset only on
                    // its first layout; after that it stays in step through syncing.
                    if (!viewHolder.isLayoutFinish()) {
                        viewHolder.scrollView.scrollTo(offsetX, 0);
                        viewHolder.setLayoutFinish(true);
                    }
                    // The listener removes itself after its first call, so a rebind adds exactly
                    // one new listener.
                    viewHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            //5、条目点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, bean);
                    }
                }
            });

            //6、解决刷新空闲期间可以刷新的机制
            holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // DOWN holds back updateBean redraws; UP and CANCEL both release them, so a
                    // gesture taken over by the list still flushes.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touching = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            touching = false;
                            flushPendingUpdates();
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            touching = false;
                            flushPendingUpdates();
                            break;
                    }
                    // Returning false leaves the event unconsumed, so click and scroll handling
                    // still run.
                    return false;
                }
            });

        }
    }

    private void flushPendingUpdates() {
        if (pendingUpdates != null) {
            if (pendingUpdates.size() > 0) {
                for (int i = 0; i < pendingUpdates.size(); i++) {
                    DepthMarketBean dto = pendingUpdates.get(i);
                    // The index is looked up again because refreshData may have swapped the list
                    // while the beans were queued; beans no longer present are skipped.
                    int index = items.indexOf(dto);
                    if (index >= 0) {
                        items.set(index, dto);
                        // Same payload choice as updateBean; a bean queued twice is redrawn twice.
                        if (dto.isSHowLast() || dto.isShowTab4() || dto.isShowTab3()) {
                            notifyItemChanged(index, "data");
                        } else {
                            notifyItemChanged(index);
                        }
                    }
                }
                // Cleared after the loop so each queued bean is redrawn once per flush.
                pendingUpdates.clear();
            }
        }
    }


    /**
     * Holds the row's text cells, its horizontal scroll area and a once-only layout flag.
     */
    public class CssIrsViewHolder extends RecyclerView.ViewHolder {
        TextView ccyText;
        TextView downText;
        TextView tenorText;
        TextView latestText;
        TextView bidText;
        TextView askText;
        public MyHorizontalScrollView scrollView;
        View tabContent;
        /**
         * Set after the first global layout has applied the shared offset.
         */
        private boolean layoutFinished;

        public CssIrsViewHolder(View itemView) {
            super(itemView);
            ccyText = itemView.findViewById(R.id.item_depth_market_option_ccy);
            downText = itemView.findViewById(R.id.item_depth_market_option_down);
            tenorText = itemView.findViewById(R.id.item_depth_market_option_tenor);
            latestText = itemView.findViewById(R.id.item_depth_market_latest);
            View bidLayout = itemView.findViewById(R.id.item_depth_market_bid_layout);
            bidText = itemView.findViewById(R.id.item_depth_market_bid_up);
            View askLayout = itemView.findViewById(R.id.item_depth_market_ask_layout);
            askText = itemView.findViewById(R.id.item_depth_market_ask_up);
            scrollView = itemView.findViewById(R.id.tab_scrollview);
            tabContent = itemView.findViewById(R.id.tab_content_scrollview);
        }

        public boolean isLayoutFinish() {
            return layoutFinished;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            this.layoutFinished = layoutFinish;
        }
    }

    /**
     * Receives the bound position and bean for taps on the row or its scroll content.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, DepthMarketBean bean);
    }
}
