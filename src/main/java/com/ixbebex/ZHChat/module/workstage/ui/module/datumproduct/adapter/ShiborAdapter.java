/*
 * Renders SHIBOR rows in a RecyclerView, each with a horizontal scroll area that stays in step
 * with every other row. Binding fills the text fields, colours the change cell by the sign of the
 * parsed change value and records the holder in mViewHolderList. When the user scrolls one row,
 * its listener scrolls every recorded holder to the same x and stores that x in offsetX. A
 * one-shot layout listener then applies offsetX to newly laid-out rows. refreshData swaps the data
 * and empties the holder registry, and the registered OnScrollListener receives both scroll
 * positions and row clicks.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.benchmarket.ShiborModel;

import java.util.ArrayList;
import java.util.List;

public class ShiborAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows to show; getItemCount treats null as zero rows, and refreshData never stores null.
     */
    private List<ShiborModel> list;
    /**
     * Every holder bound since the last refreshData; the scroll sync walks this list, so a holder
     * missing from it would not follow other rows.
     */
    private List<RecyclerView.ViewHolder> mViewHolderList = new ArrayList<>();

    /**
     * True while one row's scroll is being copied to the others, so the scroll callbacks that
     * those copies set off are ignored instead of syncing again.
     */
    private boolean isDeal;
    private int offsetX;// 所有行共享的水平滚动偏移

    private Context mContext;

    public ShiborAdapter(Context mContext, List<ShiborModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null? 0:list.size();
    }

    /**
     * Returns the x that the latest user scroll spread to all rows; setOffsetX lets a caller seed
     * or restore it before rows lay out.
     */
    public int getOffsetX() {
        return offsetX;
    }

    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return mViewHolderList;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only SHIBORChildContentHolder rows are filled; any other holder is left as it is.
        if(holder == null || !(holder instanceof SHIBORChildContentHolder)){
            return;
        }
        // Registers the holder once, so a holder that is bound again is not added a second time.
        if(!mViewHolderList.contains(holder)){
            mViewHolderList.add(holder);
        }
        SHIBORChildContentHolder childHolder = (SHIBORChildContentHolder) holder;
        ShiborModel itemBean = list.get(position);

        // Each empty or null field is shown as "--".
        childHolder.tenorTv.setText(TextUtils.isEmpty(itemBean.getPrd())? "--":itemBean.getPrd());
        childHolder.shiborTv.setText(TextUtils.isEmpty(itemBean.getShiborPrc())? "--":itemBean.getShiborPrc());
        childHolder.shiborDpTv.setText(TextUtils.isEmpty(itemBean.getPrcChngPnt())? "--":itemBean.getPrcChngPnt());
        childHolder.fiveDayTv.setText(TextUtils.isEmpty(itemBean.getMa5())? "--":itemBean.getMa5());
        childHolder.tenDayTv.setText(TextUtils.isEmpty(itemBean.getMa10())? "--":itemBean.getMa10());
        childHolder.twentyDayTv.setText(TextUtils.isEmpty(itemBean.getMa20())? "--":itemBean.getMa20());

        String prcChge = itemBean.getPrcChngPnt();

        // The change text decides the colour, for example "1.25" gives 1.25 (red) and "-0.5" gives
        // -0.5 (green), while empty or unparsable text such as "abc" stays 0 and gets the neutral
        // style.
        double prcChgeValue = 0;
        if(!TextUtils.isEmpty(prcChge)){
            try{
                prcChgeValue = Double.parseDouble(prcChge);
            }catch (Exception e){
                // 无法解析时按 0 处理
            }
        }
        // 改变颜色
        if(prcChgeValue > 0){
            // Every branch sets the background, arrow and text colour, so a reused holder never
            // keeps the style of the row it showed before.
            childHolder.arrowImg.setVisibility(View.VISIBLE);
            childHolder.dpContainerView.setBackgroundResource(R.drawable.bg_color_ffe0e6_r4);
            childHolder.arrowImg.setImageResource(R.mipmap.icon_trigle_red);
            childHolder.shiborDpTv.setTextColor(Color.parseColor("#EA4949"));
        }else{
            if(prcChgeValue < 0){
                childHolder.arrowImg.setVisibility(View.VISIBLE);
                childHolder.dpContainerView.setBackgroundResource(R.drawable.bg_color_d4f5dc_r4);
                childHolder.arrowImg.setImageResource(R.mipmap.icon_trigle_green);
                childHolder.shiborDpTv.setTextColor(Color.parseColor("#219730"));
            }else{
                childHolder.dpContainerView.setBackground(null);
                // INVISIBLE rather than GONE keeps the arrow's space, so the change cell stays the
                // same width as in coloured rows.
                childHolder.arrowImg.setVisibility(View.INVISIBLE);
                childHolder.shiborDpTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            }
        }

        // Both views are tagged with the adapter position at bind time.
        childHolder.itemView.setTag(position);
        childHolder.scrollView.setTag(position);
        childHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView view, int x, int y, int oldX, int oldY) {
                // Drops callbacks caused by the scrollTo calls below, which would otherwise start
                // a new round of syncing.
                if(isDeal){return;}
                // The listener gets the raw x before the other rows are moved.
                if(scrollListener != null){
                    scrollListener.onScroll(x);
                }
                // The flag must be set before any other row is scrolled; it is cleared only after
                // offsetX is stored.
                isDeal =true;
                // 同步所有行的水平滚动位置
                for (int i = 0; i < mViewHolderList.size(); i++) {
                    RecyclerView.ViewHolder baseHolder = mViewHolderList.get(i);
                    // Other registered rows jump to x with y kept at 0.
                    if (baseHolder != holder) {
                        if (baseHolder != null && baseHolder instanceof SHIBORChildContentHolder) {
                            SHIBORChildContentHolder shiborHolder = (SHIBORChildContentHolder)baseHolder;
                            shiborHolder.scrollView.scrollTo(x, 0);
                        }
                    } else {
                        // The row that started the scroll is moved only if it is not already at x.
                        if (childHolder.scrollView.getScrollX() != x) {
                            childHolder.scrollView.scrollTo(x, 0);
                        }
                    }
                }
                // Saved so rows that lay out later can start at the same offset.
                offsetX = x;
                isDeal =false;
            }
        });

        // A row shown after a scroll would start at 0; on its first layout pass this moves it to
        // offsetX, then the listener removes itself so it runs once per bind.
        childHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once a holder has been aligned, later binds of that same holder skip this
                // scroll.
                if (!childHolder.isLayoutFinish()) {
                    childHolder.scrollView.scrollTo(offsetX, 0);
                    childHolder.setLayoutFinish(true);
                }
                childHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // Clicks on the container and on the line view both report the position and model captured
        // at bind time.
        childHolder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(scrollListener != null){
                    scrollListener.onClickItem(position, itemBean);
                }
            }
        });
        childHolder.lineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(scrollListener != null){
                    scrollListener.onClickItem(position, itemBean);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_benchmarket_shibor, parent, false);
        return new SHIBORChildContentHolder(itemView);
    }

    /**
     * A null list becomes an empty one, and the registry is cleared because notifyDataSetChanged
     * rebinds visible rows, which registers them again.
     */
    public void refreshData(List<ShiborModel> list){
        if(list == null){
            this.list = new ArrayList<>();
        }else{
            this.list = list;
        }
        this.mViewHolderList.clear();
        notifyDataSetChanged();
    }

    public class SHIBORChildContentHolder extends RecyclerView.ViewHolder{

        View containerView;
        TextView tenorTv;
        TextView shiborTv;
        ImageView arrowImg;
        TextView shiborDpTv;
        TextView fiveDayTv;
        TextView tenDayTv;
        TextView twentyDayTv;
        View dpContainerView;
        public MyHorizontalScrollView scrollView;
        View lineView;

        /**
         * Set to true after the first offset alignment; nothing in this adapter sets it back to
         * false.
         */
        private boolean isLayoutFinish;

        public SHIBORChildContentHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.item_benchmarket_shibor_container_view);
            tenorTv = itemView.findViewById(R.id.item_benchmarket_shibor_tenor);
            shiborTv = itemView.findViewById(R.id.item_benchmarket_shibor_shibor);
            arrowImg = itemView.findViewById(R.id.item_benchmarket_shibor_dp_image);
            shiborDpTv = itemView.findViewById(R.id.item_benchmarket_shibor_dp_tv);
            fiveDayTv = itemView.findViewById(R.id.item_benchmarket_shibor_5qeualization);
            tenDayTv = itemView.findViewById(R.id.item_benchmarket_shibor_10qeualization);
            twentyDayTv = itemView.findViewById(R.id.item_benchmarket_shibor_20qeualization);
            scrollView = itemView.findViewById(R.id.item_benchmarket_shibor_scrollview);
            dpContainerView = itemView.findViewById(R.id.item_benchmarket_shibor_dp_view);
            lineView = itemView.findViewById(R.id.item_benchmarket_shibor_scrollview_line);
        }

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    /**
     * Replaces the registry that the scroll sync walks and onBindViewHolder adds to.
     */
    public void setmViewHolderList(List<RecyclerView.ViewHolder> mViewHolderList) {
        this.mViewHolderList = mViewHolderList;
    }

    /**
     * onScroll reports each user-driven row scroll; onClickItem reports taps on a row.
     */
    public interface OnScrollListener{
        void onScroll(int x);
        void onClickItem(int position, ShiborModel itemBean);
    }

    private OnScrollListener scrollListener;

    /**
     * Optional; every call site checks for null before using it.
     */
    public void setScollListener(OnScrollListener listener){
        this.scrollListener = listener;
    }

}
