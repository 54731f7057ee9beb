/*
 * Shows a list of ValueAssessmentBean rows, where each row has a fixed name and code column
 * followed by a horizontal scroll view of valuation figures, and keeps every row's scroll view at
 * one shared horizontal offset. When the user scrolls one row, its listener reports the x value,
 * mirrors it to each tracked holder and stores it in offestX. A holder that is laid out later
 * jumps to offestX the first time it is laid out. Bound holders are tracked in a list and in a
 * position map, and both are emptied whenever the data is replaced or appended. Long-pressing the
 * fixed column of a row whose name is cut off shows a bubble popup with the bond's full name and
 * code.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BubbleCornerView;
import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.module.workstage.model.ValueAssessmentBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.BrokerBubblePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValueAssessmentNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ValueAssessmentBean> mList;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mManager;

    /**
     * Shared horizontal offset of all rows. It is written after each user scroll has been
     * mirrored, and it is read when a new holder is first laid out. For example, if the user drags
     * one row to x=120, every tracked row is scrolled to 120, and a row that is bound afterwards
     * starts at 120.
     */
    private int offestX = 0;
    /**
     * Every holder that has been bound at least once, with no duplicates. The scroll listener
     * walks this list to mirror an offset to all other rows.
     */
    private List<RecyclerView.ViewHolder> mViewHolderList = new ArrayList<>();
    /**
     * Maps an adapter position to the holder last bound there. put() never removes a holder's
     * older key, so a recycled holder can sit under several positions until the map is cleared.
     */
    private Map<Integer, RecyclerView.ViewHolder> viewHoldMap = new HashMap<>();
    /**
     * Re-entry guard. scrollTo on the other rows fires their own scroll listeners, and this flag
     * makes those nested calls return at once instead of mirroring again.
     */
    private boolean isDeal;
    private Context mContext;
    private BrokerBubblePopup brokerRemarkPopup;//经纪商备注说明泡泡图

    public ValueAssessmentNewAdapter(Context context, List<ValueAssessmentBean> list, LinearLayoutManager manager, RecyclerView recyclerView) {
        this.mContext = context;
        this.mList = list;
        this.mManager = manager;
        this.mRecyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_valueassessment_list, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == mList ? 0 : mList.size();
    }

    public int getOffestX() {
        return offestX;
    }

    public void setOffestX(int offestX) {
        this.offestX = offestX;
    }

    //刷新数据
    public void refreshData(List<ValueAssessmentBean> list) {
        // A null list becomes an empty list so that later calls to get and addAll need no null
        // checks.
        if (list == null) {
            mList = new ArrayList<>();
        } else {
            mList = list;
        }
        // Positions change with the new data, so the tracked holders are dropped. They are added
        // again as onBindViewHolder runs.
        mViewHolderList.clear();
        viewHoldMap.clear();
        notifyDataSetChanged();
    }

    public void addData(List<ValueAssessmentBean> list) {
        // Null or empty input is ignored entirely, with no clearing and no notify. Otherwise the
        // items are appended in place to the current list object, which may be the one the caller
        // passed in.
        if (null != list && list.size() > 0) {
            if (null == mList)
                mList = new ArrayList<>();
            mViewHolderList.clear();
            viewHoldMap.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<RecyclerView.ViewHolder> getmViewHolderList() {
        return mViewHolderList;
    }

    /**
     * Replaces the list that the scroll listener walks. Holders bound from then on are added to
     * the new list.
     */
    public void setmViewHolderList(List<RecyclerView.ViewHolder> mViewHolderList) {
        this.mViewHolderList = mViewHolderList;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder == null)
            return;

        if (holder instanceof ChildHolder) {
            final ChildHolder childHolder = (ChildHolder) holder;


            // A recycled holder is bound many times, so the contains check keeps it in the list
            // only once.
            if (!mViewHolderList.contains(childHolder)) {
                mViewHolderList.add(childHolder);
            }
            viewHoldMap.put(position, childHolder);

            // In each field below, TextUtils.isEmpty treats null and "" alike, and either case
            // shows "--".
            ValueAssessmentBean valueAssessmentBean = mList.get(position);
            childHolder.nameTv.setText(TextUtils.isEmpty(valueAssessmentBean.getBndsNm()) ? "--" : valueAssessmentBean.getBndsNm());
            childHolder.codeTv.setText(TextUtils.isEmpty(valueAssessmentBean.getBndsCd()) ? "--" : valueAssessmentBean.getBndsCd());
            childHolder.valueTv.setText(TextUtils.isEmpty(valueAssessmentBean.getVltnNetPrc()) ? "--" : valueAssessmentBean.getVltnNetPrc());
            childHolder.rateTv.setText(TextUtils.isEmpty(valueAssessmentBean.getVltnYld()) ? "--" : valueAssessmentBean.getVltnYld());

            childHolder.tv_full_prc.setText(TextUtils.isEmpty(valueAssessmentBean.getVltnFullPrc()) ? "--" : valueAssessmentBean.getVltnFullPrc());
            childHolder.tv_net_prc_cny.setText(TextUtils.isEmpty(valueAssessmentBean.getNetPrcCny()) ? "--" : valueAssessmentBean.getNetPrcCny());
            childHolder.tv_all_pc_cny.setText(TextUtils.isEmpty(valueAssessmentBean.getAllPrcCny()) ? "--" : valueAssessmentBean.getAllPrcCny());
            childHolder.tv_mdfd_drth.setText(TextUtils.isEmpty(valueAssessmentBean.getMdfdDrtn()) ? "--" : valueAssessmentBean.getMdfdDrtn());
            childHolder.tv_value_cnvxty.setText(TextUtils.isEmpty(valueAssessmentBean.getVltnCnvxty()) ? "--" : valueAssessmentBean.getVltnCnvxty());
            childHolder.tv_sprd_drth.setText(TextUtils.isEmpty(valueAssessmentBean.getSprdDrtn()) ? "--" : valueAssessmentBean.getSprdDrtn());
            childHolder.tv_rate_drth.setText(TextUtils.isEmpty(valueAssessmentBean.getRateDrtn()) ? "--" : valueAssessmentBean.getRateDrtn());
            childHolder.tv_rate_cnvxty.setText(TextUtils.isEmpty(valueAssessmentBean.getRateCnvxty()) ? "--" : valueAssessmentBean.getRateCnvxty());
            childHolder.tv_ccy.setText(TextUtils.isEmpty(valueAssessmentBean.getCcy()) ? "--" : valueAssessmentBean.getCcy());
            childHolder.tv_bondty.setText(TextUtils.isEmpty(valueAssessmentBean.getBndsTp()) ? "--" : valueAssessmentBean.getBndsTp());
            childHolder.tv_cpnty.setText(TextUtils.isEmpty(valueAssessmentBean.getCpnTp()) ? "--" : valueAssessmentBean.getCpnTp());
            childHolder.tv_spr_cnvxty.setText(TextUtils.isEmpty(valueAssessmentBean.getSprdCnvxty()) ? "--" : valueAssessmentBean.getSprdCnvxty());
            childHolder.tv_base_pnt_val.setText(!TextUtils.isEmpty(valueAssessmentBean.getBssPntVl()) ? valueAssessmentBean.getBssPntVl() : "--");


            childHolder.scrollView.setOnCustomScrollChangeListener(new MyHorizontalScrollView.CustomScrollChangeListener() {
                @Override
                public void onCustomScrollChange(MyHorizontalScrollView view, int x, int y, int oldx, int oldy) {
                    // Set only while another row's scroll is being mirrored. Returning here stops
                    // the mirrored scrolls from feeding back into the sync.
                    if (isDeal)
                        return;

                    // Only the scroll the user started reaches the listener, with its own x.
                    // Mirrored rows never report.
                    if (scrollListener != null) {
                        scrollListener.onScroll(x);
                    }

                    isDeal = true;
                    // Walks the visible positions in viewHoldMap and scrolls only holders that are
                    // instances of ValueAssessmentAdapter's holder types, skipping the row being
                    // scrolled.
                    dealVisibleScroll(x, childHolder);

                    for (int i = 0; i < mViewHolderList.size(); i++) {
                        RecyclerView.ViewHolder viewHolder = mViewHolderList.get(i);
                        // The source row is skipped because it is already at x.
                        if (viewHolder != childHolder) {
                            //同步 scrollview
                            if (viewHolder instanceof ChildHolder) {
                                ((ChildHolder) viewHolder).scrollView.scrollTo(x, 0);
                            }
                        }
                    }
                    // The offset is stored only after every row has moved, and the guard is then
                    // released for the next user scroll.
                    offestX = x;
                    isDeal = false;

                }
            });

            // Runs on the first layout pass after binding and then removes itself. The flag limits
            // the jump to offestX to the holder's first layout; after that the user's own scroll
            // position is left alone.
            childHolder.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!childHolder.isLayoutFinish()) {
                        childHolder.scrollView.scrollTo(offestX, 0);
                        childHolder.setLayoutFinish(true);
                    }
                    childHolder.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // This is called on every bind, so each bind also dismisses any bubble that is open.
            // The position is passed in so that it can be saved as the container's tag.
            setShowTipsClickListener(position,childHolder.firstLl,childHolder.codeTv,childHolder.nameTv);
        }
    }

    //长按产生泡泡图提示
    private void setShowTipsClickListener( int index,View container,View startPoint,View textview) {
        //重复点击先消失
        if(brokerRemarkPopup !=null) {
            // Because of this, a bubble never outlives a rebind of any row.
            brokerRemarkPopup.dismiss();
        }
        // The tag holds the position that was bound last. The listener reads the tag when the long
        // press happens, so a recycled container looks up the row it currently shows.
        container.setTag(index);
        container.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                TextView tv = (TextView) textview;
                Layout layout = tv.getLayout();

                // Counts the characters cut off on the name view's second line. The popup is built
                // only when that count is above zero, meaning the name does not fit.
                int ellipsisCount = layout.getEllipsisCount(1);
                if (ellipsisCount > 0) {
                    ValueAssessmentBean mPriceBean = mList.get((Integer)container.getTag());
                    brokerRemarkPopup = new BrokerBubblePopup(mContext);             //产生弹出气泡框
                    //1.要显示的位置
                    brokerRemarkPopup.setAnchorView(startPoint);

                    //2.设置好要显示的内容
                    View popupView = brokerRemarkPopup.getContentView();
                    TextView remarksTv = popupView.findViewById(R.id.market_remarks);       //备注
                    BubbleCornerView bubbleLL = (BubbleCornerView) popupView.findViewById(R.id.market_bubble); //气泡布局
                    // The blur mask width is set on the bubble layout before the popup is shown.
                    bubbleLL.setBlurMaskWidth(5f);
                    //设置债券名称与代码
                    remarksTv.setTextColor(Color.parseColor("#5B75A0"));
                    String remarkStr = "";
                    // With a name, the text is the name, a newline, then the code or "--". For
                    // example, "Bond A" with an empty code gives "Bond A\n--". Without a name the
                    // text is only "--", even when a code exists.
                    if(!TextUtils.isEmpty(mPriceBean.getBndsNm())) {
                        remarkStr += mPriceBean.getBndsNm() + "\n";
                        remarkStr += !TextUtils.isEmpty(mPriceBean.getBndsCd()) ? mPriceBean.getBndsCd() : "--";
                    }else {
                        remarkStr += "--";
                    }
                    remarksTv.setText(remarkStr);
                    //3.设置偏移量
                    brokerRemarkPopup.showAtAnchorWithOffset(-10);
                }
                // Returning false means the long press is not consumed.
                return false;
            }
        });
    }





    /**
     * Holds a row's views, which are looked up once when the row is inflated. The scroll view's id
     * is taken from cn.bertsir.zbar.R, while all other ids come from the app's R.
     */
    public class ChildHolder extends RecyclerView.ViewHolder {

        View firstLl;
        public MyHorizontalScrollView scrollView;
        TextView nameTv, codeTv, valueTv, rateTv;
        TextView tv_full_prc,tv_net_prc_cny,tv_all_pc_cny,tv_mdfd_drth,tv_value_cnvxty,tv_sprd_drth,tv_rate_drth,tv_rate_cnvxty,tv_ccy,tv_bondty,tv_cpnty,tv_spr_cnvxty
                ,tv_base_pnt_val;

        /**
         * Becomes true after the holder's first layout jump to offestX. Nothing here sets it back
         * to false, so a recycled holder is not jumped again and stays in step through the
         * mirroring loop instead.
         */
        private boolean isLayoutFinish;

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

        public boolean isLayoutFinish() {
            return isLayoutFinish;
        }

        public void setLayoutFinish(boolean layoutFinish) {
            isLayoutFinish = layoutFinish;
        }
    }

    private void dealVisibleScroll(int x, RecyclerView.ViewHolder currentHolder) {
        // Without a layout manager the visible range is unknown, so this step is skipped and only
        // the list-based mirroring runs.
        if (mManager == null)
            return;
        int lastPos = mManager.findLastVisibleItemPosition();
        int firstPos = mManager.findFirstVisibleItemPosition();
        // The range includes both ends. If no item is visible, both positions are
        // RecyclerView.NO_POSITION, so the loop runs once with that key and finds nothing in the
        // map.
        for (int index = firstPos; index <= lastPos; index++) {
            RecyclerView.ViewHolder holder = viewHoldMap.get(index);
            if (holder != currentHolder) {
                if (holder instanceof ValueAssessmentAdapter.ChildHolder) {
                    ((ValueAssessmentAdapter.ChildHolder) holder).scrollView.scrollTo(x, 0);
                } else if (holder instanceof ValueAssessmentAdapter.ParentHolder) {
                    ((ValueAssessmentAdapter.ParentHolder) holder).scrollView.scrollTo(x, 0);
                }
            }
        }

    }

    /**
     * Receives the x offset of the row the user scrolled, once for each user scroll event.
     */
    public interface OnScrollListener {
        void onScroll(int x);
    }

    private OnScrollListener scrollListener;

    public void setScollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}
