/*
 * Builds the rows of an expandable list with pinned headers for weighted-average price data. Each
 * group contributes a header row and, when expanded, its children, which render either as a curve
 * chart or as a tenor and price line. The inherited mDataList and mIndexMap drive everything:
 * getItemViewType walks the groups to classify a position, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills the text rows after the base class binds. Header
 * rows are the ones reported as pinned.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.benchmarket.BankFclRateModel;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.CurveChartAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

/**
 * 加权平均价曲线与列表
 */
public class BankFclWeightAdapter extends CurveChartAdapter<CurveHeadBean, CurveMarketModel, RecyclerView.ViewHolder> {
    private Context mContext;

    /**
     * Header type 1 maps to HEAD_1, whose holder hides itself; any other header type maps to
     * HEAD_2. Child type 1 maps to LIST_ITEM_CURVE, any other to LIST_ITEM_CONTENT.
     */
    protected static final int HEAD_1 = 1;                  //无数据
    protected static final int HEAD_2 = 2;
    protected static final int LIST_ITEM_CURVE = 3;
    protected static final int LIST_ITEM_CONTENT = 4;

    @Override
    public int getItemViewType(int position) {
        // Counts rows group by group: after the increment itemCount is one past the header, then
        // one past the last visible child. Example, with group 0 expanded holding two children and
        // group 1 collapsed: position 3 gives itemCount 1, then 3, which is not above 3, then 4 at
        // group 1, and 3 equals 4 minus 1, so it is group 1's header. The group and child indexes
        // come from mIndexMap, which must hold an entry for the position.
        int itemCount = 0;
        for (ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> entity : mDataList) {
            itemCount++;
            int index = mIndexMap.get(position).getGroupIndex();
            int childIndex = mIndexMap.get(position).getChildIndex();
            if (position == itemCount - 1) {
                return mDataList.get(index).getParent().getHeadType() == 1 ? HEAD_1 : HEAD_2;
            }
            if (entity.getChildList() != null && entity.isExpand()) {
                itemCount += entity.getChildList().size();
            }
            if (position < itemCount) {
                return mDataList.get(index).getChildList().get(childIndex).getType() == 1 ? LIST_ITEM_CURVE
                        : LIST_ITEM_CONTENT;
            }
        }
        // Reached when the position lies past the last visible row.
        throw new IllegalArgumentException("getItemViewType exception");
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // Only header rows, of either type, are reported as pinned.
        int itemType = getItemViewType(position);
        return itemType == HEAD_1 || itemType == HEAD_2;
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
        if (viewType == HEAD_1) {
            return new EmptyParentHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_datum_curve_empty_head, parent, false));
        } else if (viewType == HEAD_2) {
            return new ParentHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_benchmarket_bank_fcl_weight_head, parent, false));
        } else if (viewType == LIST_ITEM_CURVE) {
            return new ChartViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_datum_curve_curvegraph, parent, false));
        } else if (viewType == LIST_ITEM_CONTENT) {
            return new ChildListHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_benchmarket_rmb_referrate, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Only text rows are filled here. Their child data is cast to TodayBFRModel, so every
        // non-curve child must carry that type.
        if(getItemViewType(position) == LIST_ITEM_CONTENT){
            ChildListHolder childListHolder = (ChildListHolder) holder;
            int index = mIndexMap.get(position).getGroupIndex();
            int childIndex = mIndexMap.get(position).getChildIndex();
            BankFclRateModel.TodayBFRModel model =
                    (BankFclRateModel.TodayBFRModel) mDataList.get(index).getChildList().get(childIndex).getData();
            childListHolder.tenorTv.setText(model.getPrd());
            // An empty or null price shows as a spaced dash placeholder.
            childListHolder.usdValueTv.setText(TextUtils.isEmpty(model.getWghtdAvgPrc()) ? "- -" : model.getWghtdAvgPrc());
        }
    }

    class ParentHolder extends RecyclerView.ViewHolder{
        public ParentHolder(View v){
            super(v);
        }
    }

    class EmptyParentHolder extends RecyclerView.ViewHolder{
        public EmptyParentHolder(View v){
            super(v);
            // Hidden at creation, so an empty-group header takes no space in the list.
            v.setVisibility(View.GONE);
        }
    }

    class ChildListHolder extends RecyclerView.ViewHolder{

        TextView tenorTv;
        TextView usdValueTv;

        public ChildListHolder(View v){
            super(v);
            usdValueTv = v.findViewById(R.id.item_benchmarket_rmb_referrate_usd);
            tenorTv = v.findViewById(R.id.item_benchmarket_rmb_referrate_tenor);
        }
    }
}
