/*
 * Lays out the real-time yield list as grouped curve rows under pinned headers. Each visible head
 * row and text row holds its own horizontal scroll view, and all of them are kept at one shared
 * horizontal offset. onBindViewHolder registers each such holder in the inherited mViewHolderList
 * and attaches a scroll listener that copies the new offset to every other registered holder,
 * guarded by the scrolling flag, and then stores it in offsetX. A text row bound later takes
 * offsetX on its first layout, and getComplexViewHolder hands the pinned head holder and that
 * offset to outside code.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.RealTimeIncomeResponse;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.ArrayList;
import java.util.List;

public class RealTimeIncomeAdapter extends CurveChartAdapter<CurveHeadBean,CurveMarketModel, RecyclerView.ViewHolder> {

    // 当前RecyclerView类或子类
    private RecyclerView recyclerView;
    // 用来判断scrollview滑动的时候是否要去滑动其他的scrollview
    private boolean scrolling;
    //横向滑动距离
    private  int offsetX;

    /**
     * Optional. It is notified only when a text row's own scroll starts a sync, never from head
     * rows and never from a propagated scroll.
     */
    ScrollListener scrollListener;

    /**
     * The view is kept only to post invalidateItemDecorations after a synced scroll; a null view
     * just skips that redraw.
     */
    public RealTimeIncomeAdapter(RecyclerView view){
        recyclerView = view;

    }

    /**
     * 获取置顶头部的ViewHolder、itemView、横向滚动视图和当前横向偏移量
     *
     * @param position 目标position
     * @return 用List封装的ViewHolder、itemView、横向滚动视图和横向偏移量，没有对应头部时为null
     */
    public List<Object> getComplexViewHolder(int position) {
        List<Object> list = null;
        // In this class only type 2 head rows are put into mPinnHeadVH, which is why the cast
        // expects a RealTimeIncomeHeadHolder. The offset goes in the last slot as a boxed Integer.
        if (mPinnHeadVH != null && mPinnHeadVH.containsKey(position)) {
            RealTimeIncomeHeadHolder holder = (RealTimeIncomeHeadHolder) mPinnHeadVH.get(position);
            list = new ArrayList();
            list.add(holder);
            list.add(holder.itemView);
            list.add(holder.scrollView);
            list.add(offsetX);
        }
        return list;
    }

    /**
     * Counts rows group by group: one header row per group, plus its child count when expanded.
     * Example: group A is expanded with three children and group B is collapsed; position 0 is A's
     * header, positions 1 to 3 are A's children because the count reaches 4, and position 4 is B's
     * header. Type 1 is the hidden head, 2 the visible head, 3 a chart child and 4 a text child.
     */
    @Override
    public int getItemViewType(int position) {
        int index = 0;
        for (ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> groupItemEntity : mDataList) {
            index++;
            // Group and child come from mIndexMap for this position; the loop only decides whether
            // the position is a header or a child.
            int parentIndex = mIndexMap.get(position).getGroupIndex();
            int childIndex = mIndexMap.get(position).getChildIndex();

            if (position == index - 1) {
                //头
                final int headType = mDataList.get(parentIndex).getParent().getHeadType();
                return headType == 1 ? 1 : 2;
            }

            if (groupItemEntity.getChildList() != null && groupItemEntity.isExpand()) {
                //根据展开的个数判断
                index += groupItemEntity.getChildList().size();
            }

            if (position < index) {
                //子项：曲线图或内容
                final Integer type = mDataList.get(parentIndex).getChildList().get(childIndex).getType();
                return type == 1 ? 3 : 4;
            }

        }

        // Reached when position is past every header and expanded child.
        throw new IllegalArgumentException("getItemViewType exception");
    }

    public int getOffestX(){
        return offsetX;
    }

    /**
     * Only sets the offset that text rows adopt on their first layout; rows already on screen are
     * not scrolled by this call.
     */
    public void setOffestX(int offestX){
        this.offsetX = offestX;
    }

    /**
     * Returns the inherited list itself, so callers see the same holders that the sync loops walk.
     */
    public List<RecyclerView.ViewHolder > getmViewHolderList(){
        return mViewHolderList;
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // Both header kinds are pinned, including the hidden placeholder.
        int header = getItemViewType(position);
        if (header == 1 || header == 2) {
            return true;
        }
        return false;
    }

    @Override
    public void onBindPinnedViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindPinnedViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int viewType) {
        return super.onCreatePinnedViewHolder(parent, viewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            //头部占位（最顶上）
            holder = new EmptyHeadHolder(inflater.inflate(R.layout.item_datum_curve_empty_head, parent, false));
        } else if (viewType == 2) {
            //头部（最顶上）
            holder = new RealTimeIncomeHeadHolder(inflater.inflate(R.layout.item_datum_curve_realtime_income_head, parent, false));
        } else if (viewType == 3) {
            //曲线图

            holder = new ChartViewHolder(inflater.inflate(R.layout.item_datum_curve_curvegraph, parent, false));
        } else if (viewType == 4) {
            //实时收益/市场收盘

            holder = new RealTimeIncomeHolder(inflater.inflate(R.layout.item_datum_curve_realtime_income, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final int viewType = getItemViewType(position);
        // Placeholder heads have no views to fill or sync.
        if(viewType == 1){
            return;
        } else if(viewType == 2){
            //表头
            RealTimeIncomeHeadHolder headHolder = (RealTimeIncomeHeadHolder) holder;
            // The contains check keeps a rebound holder from being listed twice. Nothing here
            // removes holders, so a sync also moves holders that are no longer on screen.
            if (!mViewHolderList.contains(headHolder)) {
                mViewHolderList.add(headHolder);
            }
            // Both maps are keyed by adapter position, so getComplexViewHolder finds this head
            // under the position it was bound at.
            viewHoldMap.put(position, headHolder);
            mPinnHeadVH.put(position, headHolder);

            if (headHolder == null) {
                return;
            }

            // 当某一个scrollview滚动时，其他scrollview也跟着滚动
            headHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                @Override
                public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                    // The flag stays set while this listener moves the other rows. If a propagated
                    // scrollTo calls back into a listener, that listener returns at once instead
                    // of starting another sync loop.
                    if (scrolling) {
                        return;
                    }
                    scrolling = true;
                    // holder其他实体类的scrollview跟着滑动
                    for (int i = 0; i < mViewHolderList.size(); i++) {
                        RecyclerView.ViewHolder vh = mViewHolderList.get(i);
                        // The row being scrolled is already at l, so it is skipped; only the
                        // horizontal offset is copied, and the vertical offset is always 0.
                        if (vh != headHolder) {
                            if (vh instanceof RealTimeIncomeHolder) {
                                HorizontalScrollView v = ((RealTimeIncomeHolder) vh).scrollView;
                                if(v != null){
                                    v.scrollTo(l, 0);
                                }
                            } else if (vh instanceof RealTimeIncomeHeadHolder) {
                                HorizontalScrollView v = ((RealTimeIncomeHeadHolder) vh).scrollView;
                                if(v != null){
                                    v.scrollTo(l, 0);
                                }
                            }
                        }
                    }

                    // 刷新所有分隔线
                    if (recyclerView != null) {
                        // Posting runs the redraw on the view's thread after this callback
                        // returns, so the dividers are redrawn at the new offsets.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.invalidateItemDecorations();
                            }
                        });
                    }

                    // Stored so that text rows bound later open at the same offset as the rest.
                    offsetX = l;
                    scrolling = false;
                }
            });

        } else if(viewType == 4){
            int parentIndex = mIndexMap.get(position).getGroupIndex();
            int childIndex = mIndexMap.get(position).getChildIndex();
            final RealTimeIncomeHolder headHolder = (RealTimeIncomeHolder) holder;
            if (!mViewHolderList.contains(headHolder)) {
                mViewHolderList.add(headHolder);
            }
            viewHoldMap.put(position, headHolder);
            RealTimeIncomeResponse.CureveListBean bodyChild = (RealTimeIncomeResponse.CureveListBean) mDataList.get(parentIndex).getChildList().get(childIndex).getData();
            // Each empty field shows "--", so a recycled holder never keeps a value from its
            // previous row.
            headHolder.tenor.setText(TextUtils.isEmpty(bodyChild.getFxdPrd())?"--":bodyChild.getFxdPrd());
            headHolder.bndsRsdlTerm.setText(TextUtils.isEmpty(bodyChild.getBndsRsdlTerm())?"--":bodyChild.getBndsRsdlTerm());
            headHolder.sell.setText(TextUtils.isEmpty(bodyChild.getSell())?"--":bodyChild.getSell());
            headHolder.buy.setText(TextUtils.isEmpty(bodyChild.getBuy())?"--":bodyChild.getBuy());

            headHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                @Override
                public void onCustomScrollChange(MyHorizontalScrollView scrollView, int l, int t, int oldl, int oldt) {
                    if (scrolling) {
                        return;
                    }

                    // Runs after the guard and before the flag is set, so only a scroll that
                    // starts in this text row is reported, not a scroll copied from another row.
                    if(scrollListener != null){
                        scrollListener.onScroll(l);
                    }

                    scrolling = true;
                    // holder其他实体类的scrollview跟着滑动
                    for (int i = 0; i < mViewHolderList.size(); i++) {
                        RecyclerView.ViewHolder vh = mViewHolderList.get(i);
                        if (vh != headHolder) {
                            if (vh instanceof RealTimeIncomeHolder) {
                                HorizontalScrollView v = ((RealTimeIncomeHolder) vh).scrollView;
                                if(v != null){
                                    v.scrollTo(l, 0);
                                }
                            } else if (vh instanceof RealTimeIncomeHeadHolder) {
                                HorizontalScrollView v = ((RealTimeIncomeHeadHolder) vh).scrollView;
                                if(v != null){
                                    v.scrollTo(l, 0);
                                }
                            }
                        }
                    }

                    // 刷新所有分隔线
                    if (recyclerView != null) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.invalidateItemDecorations();
                            }
                        });
                    }

                    // A sync from a text row also updates offsetX, so head and text rows share a
                    // single value.
                    offsetX = l;
                    scrolling = false;
                }
            });

            // 为了实现如果某项itemHolder在缓存中（屏幕之外），
            // 但是他又是屏幕中的item实体类viewholderList中的缓存与之对应的 的偏移量
            headHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Global layout fires many times, so the listener removes itself after its
                    // first run. The flag applies offsetX only once per holder, so later layouts
                    // leave the position to the scroll listeners.
                    if(!headHolder.isLayoutFinish()){
                        headHolder.scrollView.scrollTo(offsetX,0);
                        headHolder.setLayoutFinish(true);
                    }
                    headHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

        }

    }

    public class RealTimeIncomeHolder extends RecyclerView.ViewHolder {
        TextView tenor;
        TextView bndsRsdlTerm;
        TextView sell;
        TextView buy;
        public MyHorizontalScrollView scrollView;

        /**
         * Set by the first global layout callback once it has applied offsetX, so later callbacks
         * for this holder leave the scroll position alone.
         */
        private boolean layoutFinished;

        public RealTimeIncomeHolder(View itemView) {
            super(itemView);
            tenor = itemView.findViewById(R.id.tenor);
            bndsRsdlTerm = itemView.findViewById(R.id.bnds_rsdl_term);
            sell = itemView.findViewById(R.id.sell);
            buy = itemView.findViewById(R.id.buy);
            scrollView = itemView.findViewById(R.id.real_time_income_scrollview);
        }

        public boolean isLayoutFinish(){
            return layoutFinished;
        }

        public void setLayoutFinish(boolean finish){
            layoutFinished =finish;
        }
    }


    /**
     * 空的占位头部
     */
    class EmptyHeadHolder extends RecyclerView.ViewHolder {

        public EmptyHeadHolder(View itemView) {
            super(itemView);
            // Hiding the view lets the type 1 header keep its row position while drawing nothing.
            itemView.setVisibility(View.GONE);
        }
    }

    /**
     * 头部  实时收益
     */
    class RealTimeIncomeHeadHolder extends RecyclerView.ViewHolder {
        public MyHorizontalScrollView scrollView;

        public RealTimeIncomeHeadHolder(View itemView) {
            super(itemView);
            // The head's scroll view is public so that getComplexViewHolder and the sync loops can
            // move it along with the text rows.
            scrollView = itemView.findViewById(R.id.datum_curve_realtime_income_head_scrollview);

        }
    }

    /**
     * 接口  用于通知内容行横向滑动到的位置
     */
    public interface ScrollListener{
        /**
         * Receives the horizontal scroll offset, in pixels, that a text row scrolled to.
         */
        void onScroll(int offsetX);
    }
}
