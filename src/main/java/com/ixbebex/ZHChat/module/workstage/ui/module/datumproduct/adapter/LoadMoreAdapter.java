/*
 * Fills bond valuation rows from ValueAssessmentBean values and keeps the sideways-scrolling part
 * of every row at one shared offset. onBindViewHolder records each bound holder in a list and in a
 * position map. convert writes the text fields and attaches a scroll listener. When one row
 * scrolls, that listener moves the visible rows, found through the layout manager, and then every
 * recorded holder to the same x, and saves that x in offestX. A one-shot layout listener applies
 * offestX to a holder the first time it is laid out. resetRefreshPara empties both records, and a
 * long press on the first column shows the full name and code in a bubble when the name text is
 * cut off.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BubbleCornerView;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.module.workstage.model.ValueAssessmentBean;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.BrokerBubblePopup;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadMoreAdapter extends BaseQuickAdapter<ValueAssessmentBean, LoadMoreAdapter.ChildHolder> {


    /**
     * Used only to find the range of visible positions when rows are synced; when it is null, that
     * pass is skipped.
     */
    private LinearLayoutManager mManager;
    /**
     * True while one row's scroll is being copied to the other rows; scroll callbacks that arrive
     * during that pass return at once instead of starting another sync.
     */
    private boolean isDeal;
    /**
     * Every distinct holder bound since the last reset, whether on screen or not; the sync loop
     * scrolls all of them, and the getter and setter expose and replace this list.
     */
    private List<RecyclerView.ViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Maps an adapter position to the holder most recently bound there; a later bind at the same
     * position overwrites the entry, and one holder can sit under several positions until a reset.
     */
    private Map<Integer, RecyclerView.ViewHolder> viewHoldMap = new HashMap<>();
    private ValueAssessmentNewAdapter.OnScrollListener scrollListener;
    private BrokerBubblePopup brokerRemarkPopup;

    /**
     * Last horizontal offset reached by any row; holders start at it on their first layout, and
     * callers can read or set it.
     */
    private int offestX = 0;

    public LoadMoreAdapter(LinearLayoutManager manager, int resId, List<ValueAssessmentBean> list) {
        super(resId, list);
        this.mManager = manager;
    }


    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return mViewHolderList;
    }

    public int getOffestX() {
        return offestX;
    }

    @Override
    public void onBindViewHolder(ChildHolder holder, int pos) {
        // Recycled holders are bound again for other positions, so the contains check keeps a
        // single entry per holder object.
        if(!mViewHolderList.contains(holder)){
            mViewHolderList.add(holder);
        }
        viewHoldMap.put(pos, holder);
        super.onBindViewHolder(holder, pos);
    }

    /**
     * 重置刷新参数
     */
    public void resetRefreshPara() {
        // After clearing, scroll sync reaches only the holders that are bound again from then on.
        mViewHolderList.clear();
        viewHoldMap.clear();
    }

    /**
     * The adapter keeps adding to the list passed in here and scrolling its holders.
     */
    public void setmViewHolderList(List<RecyclerView.ViewHolder> mViewHolderList) {
        this.mViewHolderList = mViewHolderList;
    }

    public void setOffestX(int offestX) {
        this.offestX = offestX;
    }

    public interface OnScrollListener {
        void onScroll(int l);
    }

    /**
     * The listener receives the new x of the row the user scrolled, before any other row is moved.
     */
    public void setScollListener(ValueAssessmentNewAdapter.OnScrollListener l) {
        scrollListener = l;
    }

    /**
     * Walks from the first to the last visible position inclusive and looks each one up in
     * viewHoldMap; a position with no entry yields null and fails the instanceof test. With no
     * visible items both finders return -1, so the single lookup finds nothing. For example, with
     * rows 3 to 7 visible and row 5 scrolled to 120, rows 3, 4, 6 and 7 move to x = 120.
     */
    private void dealVisibleScroll(int l, RecyclerView.ViewHolder holder) {
        if(mManager == null) return;
        int lastPos = mManager.findLastVisibleItemPosition();
        int firstPos = mManager.findFirstVisibleItemPosition();
        for (int i = firstPos; i <= lastPos; ++i) {
            RecyclerView.ViewHolder vh = viewHoldMap.get(i);
            //排除当前滑动的holder
            if (vh == holder) continue;
            if (vh instanceof LoadMoreAdapter.ChildHolder) {
                if (((ChildHolder) vh).scrollView != null)
                    ((ChildHolder) vh).scrollView.scrollTo(l, 0);
            }
        }
    }

    @Override
    protected void convert(LoadMoreAdapter.ChildHolder holder, ValueAssessmentBean value) {
        if(holder == null) return;
        // Every text field falls back to "--" when its value is null or empty.
        holder.nameTv.setText(TextUtils.isEmpty(value.getBndsNm()) ? "--" : value.getBndsNm());
        holder.codeTv.setText(TextUtils.isEmpty(value.getBndsCd()) ? "--" : value.getBndsCd());
        holder.valueTv.setText(TextUtils.isEmpty(value.getVltnNetPrc()) ? "--" : value.getVltnNetPrc());
        String rate = "--";
        if (!TextUtils.isEmpty(value.getVltnYld())) {
            // The yield must be numeric text, because parseDouble throws on anything else; the
            // parsed value is shown with four decimals through formatFourDecimalsAlt.
            rate = TextFormatUtils2.formatFourDecimalsAlt(Double.parseDouble(value.getVltnYld()));
        }
        holder.rateTv.setText(rate);
        //其他信息
        holder.tv_full_prc.setText(TextUtils.isEmpty(value.getVltnFullPrc()) ? "--" : value.getVltnFullPrc());
        holder.tv_net_prc_cny.setText(TextUtils.isEmpty(value.getNetPrcCny()) ? "--" : value.getNetPrcCny());
        holder.tv_all_pc_cny.setText(TextUtils.isEmpty(value.getAllPrcCny()) ? "--" : value.getAllPrcCny());
        holder.tv_mdfd_drth.setText(TextUtils.isEmpty(value.getMdfdDrtn()) ? "--" : value.getMdfdDrtn());
        holder.tv_value_cnvxty.setText(TextUtils.isEmpty(value.getVltnCnvxty()) ? "--" : value.getVltnCnvxty());
        holder.tv_sprd_drth.setText(TextUtils.isEmpty(value.getSprdDrtn()) ? "--" : value.getSprdDrtn());
        holder.tv_rate_drth.setText(TextUtils.isEmpty(value.getRateDrtn()) ? "--" : value.getRateDrtn());
        holder.tv_rate_cnvxty.setText(TextUtils.isEmpty(value.getRateCnvxty()) ? "--" : value.getRateCnvxty());
        holder.tv_ccy.setText(TextUtils.isEmpty(value.getCcy()) ? "--" : value.getCcy());
        holder.tv_bondty.setText(TextUtils.isEmpty(value.getBndsTp()) ? "--" : value.getBndsTp());
        holder.tv_cpnty.setText(TextUtils.isEmpty(value.getCpnTp()) ? "--" : value.getCpnTp());
        holder.tv_spr_cnvxty.setText(TextUtils.isEmpty(value.getSprdCnvxty()) ? "--" : value.getSprdCnvxty());
        holder.tv_base_pnt_val.setText(TextUtils.isEmpty(value.getBssPntVl()) ? "--" : value.getBssPntVl());

        // Attached on every bind, so the callback captures this holder as the one to skip while
        // the other rows follow it.
        holder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
            @Override
            public void onCustomScrollChange(MyHorizontalScrollView view, int scrollX, int scrollY,
                                             int oldScrollx, int oldScrolly) {
                // 加判断, 当有事件处理的时候, 跳过所有的事件
                if (isDeal)
                    return;
                if (scrollListener != null)
                    scrollListener.onScroll(scrollX);
                // Set before any other row moves, so scroll callbacks raised by those moves are
                // ignored.
                isDeal = true;
                // 当前可见Item的scrollView 滑动
                dealVisibleScroll(scrollX, holder);

                // Also covers holders that are off screen or waiting for reuse, so they show the
                // same offset when they come back.
                for (int i = 0; i < mViewHolderList.size(); i++) {
                    RecyclerView.ViewHolder holder2;
                    holder2 = mViewHolderList.get(i);
                    // 当前被选中的ViewHolder不需要滑动
                    if (holder2 == holder)
                        continue;
                    if (holder2 instanceof LoadMoreAdapter.ChildHolder) {

                        if (((ChildHolder) holder2).scrollView != null)
                            ((ChildHolder) holder2).scrollView.scrollTo(scrollX, 0);
                    }
                }
                // Saved so that holders laid out later start from the same x.
                offestX = scrollX;
                isDeal = false;
            }
        });
        // Runs on the next layout pass after binding and removes itself after one call. The flag
        // stops the offset from being applied again to a holder that already had it, so a recycled
        // holder depends on the sync loop for its offset.
        holder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!holder.isLayoutFinish()) {
                    holder.scrollView.scrollTo(offestX, 0);
                    holder.setLayoutFinish(true);
                }
                holder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
        // Long press anywhere on the first column; the code view anchors the popup and the name
        // view is checked for truncation.
        setShowTipsClickListener(value, holder.firstLl, holder.codeTv,holder.nameTv );
    }

    /**
     * Any popup still showing is dismissed on each bind. The bean goes into the container's tag,
     * so the listener reads whatever bean the view holds at the moment it is pressed.
     */
    private void setShowTipsClickListener(ValueAssessmentBean value, View container, View anchorView, View textView) {
        if(brokerRemarkPopup != null){
            brokerRemarkPopup.dismiss();
        }
        container.setTag(value);
        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextView tv = ((TextView) textView);
                // Counts the ellipsized characters on line index 1, the name's second line; the
                // popup opens only when that line is cut off.
                int ellipCount = tv.getLayout().getEllipsisCount(1);
                if(ellipCount > 0){
                    ValueAssessmentBean assessmentBean = (ValueAssessmentBean) container.getTag();
                    brokerRemarkPopup = new BrokerBubblePopup(mContext);
                    brokerRemarkPopup.setAnchorView(anchorView);
                    View contentView = brokerRemarkPopup.getContentView();
                    TextView remarksTv = contentView.findViewById(R.id.market_remarks);
                    BubbleCornerView bubble = contentView.findViewById(R.id.market_bubble);
                    bubble.setBlurMaskWidth(5);
                    remarksTv.setTextColor(Color.parseColor("#5B75A0"));
                    // The popup text is the name, a newline and the code, or "--" alone when the
                    // name is empty; for a name A with an empty code it reads "A\n--".
                    String remark = "--";
                    if (!TextUtils.isEmpty(assessmentBean.getBndsNm())) {
                        remark = assessmentBean.getBndsNm() + "\n";
                        remark += TextUtils.isEmpty(assessmentBean.getBndsCd()) ? "--" : assessmentBean.getBndsCd();
                    }
                    remarksTv.setText(remark);
                    brokerRemarkPopup.showAtAnchorWithOffset(-10);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }
    /**
     * Looks up every row view once when the holder is created; the flag records whether the shared
     * offset has been applied on first layout.
     */
    public class ChildHolder extends BaseViewHolder {
        TextView nameTv, codeTv, valueTv, rateTv;
        //拓展指标项展示
        TextView tv_full_prc, tv_net_prc_cny, tv_all_pc_cny, tv_mdfd_drth, tv_value_cnvxty, tv_base_pnt_val;
        TextView tv_sprd_drth, tv_rate_drth, tv_rate_cnvxty, tv_ccy, tv_bondty, tv_cpnty, tv_spr_cnvxty;
        View firstLl;
        public MyHorizontalScrollView scrollView;
        private boolean isLayoutFinish;

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }

        public ChildHolder(View itemView) {
            super(itemView);

            firstLl = itemView.findViewById(R.id.tv_first_ll);
            scrollView = itemView.findViewById(cn.bertsir.zbar.R.id.scrollView);
            nameTv = itemView.findViewById(R.id.tv_name);
            codeTv = itemView.findViewById(R.id.tv_code);
            valueTv = itemView.findViewById(R.id.tv_value);
            rateTv = itemView.findViewById(R.id.tv_rate);

            tv_full_prc = itemView.findViewById(R.id.tv_full_prc);
            tv_net_prc_cny = itemView.findViewById(R.id.tv_net_prc_cny);
            tv_all_pc_cny = itemView.findViewById(R.id.tv_all_pc_cny);
            tv_mdfd_drth = itemView.findViewById(R.id.tv_mdfd_drth);
            tv_value_cnvxty = itemView.findViewById(R.id.tv_value_cnvxty);
            tv_base_pnt_val = itemView.findViewById(R.id.tv_base_pnt_val);
            tv_sprd_drth = itemView.findViewById(R.id.tv_sprd_drth);
            tv_rate_drth = itemView.findViewById(R.id.tv_rate_drth);
            tv_rate_cnvxty = itemView.findViewById(R.id.tv_rate_cnvxty);
            tv_ccy = itemView.findViewById(R.id.tv_ccy);
            tv_bondty = itemView.findViewById(R.id.tv_bondty);
            tv_cpnty = itemView.findViewById(R.id.tv_cpnty);
            tv_spr_cnvxty = itemView.findViewById(R.id.tv_spr_cnvxty);


        }
    }
}
