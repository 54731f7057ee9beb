/*
 * Shows grouped USD CIROR data as an expandable list with four row kinds: two header styles and
 * two child styles (a curve chart or a value row). getItemViewType finds the kind by walking
 * mDataList group by group, while group and child indices come from mIndexMap, both of which are
 * kept by CurveChartAdapter. Header rows are pinned, and the pinned hooks pass straight to the
 * base class. Value rows show tenor, price and a change cell coloured by the sign of the change,
 * and a tap passes the row's USDCirorResponse to OnItemListener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.USDCirorResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter.CurveChartAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

public class USDCirorAdapter extends CurveChartAdapter<CurveHeadBean, CurveMarketModel, RecyclerView.ViewHolder> {

    /**
     * HEAD_1 is used when the group's head type is 1 and gets a hidden header; HEAD_2 covers every
     * other head type.
     */
    protected static final int HEAD_1 = 1;
    protected static final int HEAD_2 = 2;
    protected static final int LIST_ITEM_CURVE = 3;// 曲线图
    protected static final int LIST_ITEM_CONTENT = 4;

    private Context mContext;

    public USDCirorAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        int totalSize = 0;
        // Each group takes one header slot plus its children when expanded, for example with group
        // A expanded with 2 children and group B collapsed, position 0 is A's header, positions 1
        // and 2 are A's children and position 3 is B's header.
        for (ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> item:mDataList){
            totalSize ++;
            // The indices are looked up from mIndexMap for this position, not taken from the loop,
            // so mIndexMap must match mDataList.
            int groupPosition = mIndexMap.get(position).getGroupIndex();
            int childPosition = mIndexMap.get(position).getChildIndex();
            if(position == totalSize - 1){
                if(mDataList.get(groupPosition).getParent().getHeadType() == 1){
                    return HEAD_1;
                }
                return HEAD_2;
            }
            // A collapsed group, or one without a child list, adds only its header slot.
            if(null!=item.getChildList()&&item.isExpand()){
                totalSize +=item.getChildList().size();
            }
            if(position<totalSize){
                // A child of type 1 is drawn as a curve chart and any other child as a value row.
                if(mDataList.get(groupPosition).getChildList().get(childPosition).getType() == 1){
                    return LIST_ITEM_CURVE;
                }
                return LIST_ITEM_CONTENT;

            }
        }
        // Reached when the position lies past the last counted row.
        throw new IllegalArgumentException("getItemViewType exception");
    }

    @Override
    public boolean isPinnedPosition(int position) {
        // Both header kinds are pinned.
        int type = getItemViewType(position);
        return  type == HEAD_1 || type == HEAD_2;
    }

    @Override
    public void onBindPinnedViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindPinnedViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first, and this method fills in only value rows.
        super.onBindViewHolder(holder, position);
        if(getItemViewType(position) == LIST_ITEM_CONTENT){
            ChildListHolder childHolder = (ChildListHolder)holder;
            int groupPosition = mIndexMap.get(position).getGroupIndex();
            int childPosition = mIndexMap.get(position).getChildIndex();
            // The child's data is cast to USDCirorResponse, so value rows must carry that type.
            USDCirorResponse itemBean = (USDCirorResponse)mDataList.get(groupPosition).getChildList().get(childPosition).getData();

            // Unlike price and change, the tenor has no "- -" placeholder.
            childHolder.tenorTv.setText(itemBean.getPrd());
            childHolder.usdValueTv.setText(TextUtils.isEmpty(itemBean.getPrc())? "- -":itemBean.getPrc());
            String prcChgePnt = itemBean.getPrcChngPnt();
            childHolder.dpTv.setText(!TextUtils.isEmpty(prcChgePnt)? prcChgePnt:"- -");
            // The change text is parsed for its sign, and empty or unparsable text counts as 0,
            // giving the neutral style.
            double prcChgeValue = 0;
            if(!TextUtils.isEmpty(prcChgePnt)){
                try{
                    prcChgeValue = Double.parseDouble(prcChgePnt);
                }catch (Exception e){
                    // 无法解析时按 0 处理
                }
            }
            // Positive values get red, negative values get green and zero gets grey with the arrow
            // hidden; each branch resets all three views, since holders are reused.
            if(prcChgeValue > 0){
                childHolder.dpImageView.setVisibility(View.VISIBLE);
                childHolder.dpView.setBackgroundResource(R.drawable.bg_color_ffe0e6_r4);
                childHolder.dpImageView.setImageResource(R.mipmap.icon_trigle_red);
                childHolder.dpTv.setTextColor(Color.parseColor("#EA4949"));
            }else{
                if(prcChgeValue < 0){
                    childHolder.dpImageView.setVisibility(View.VISIBLE);
                    childHolder.dpView.setBackgroundResource(R.drawable.bg_color_d4f5dc_r4);
                    childHolder.dpImageView.setImageResource(R.mipmap.icon_trigle_green);
                    childHolder.dpTv.setTextColor(Color.parseColor("#219730"));
                }else{
                    childHolder.dpView.setBackground(null);
                    childHolder.dpImageView.setVisibility(View.INVISIBLE);
                    childHolder.dpTv.setTextColor(mContext.getResources().getColor(R.color.color_666666));
                }
            }
            // The click passes the USDCirorResponse captured at bind time.
            childHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onClickItem(itemBean);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup container, int pinPosition) {
        return super.onCreatePinnedViewHolder(container, pinPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type gets its own layout and holder, and curve rows use the base class's
        // ChartViewHolder.
        if(viewType == HEAD_1){
            View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_curve_empty_head, parent, false);
            return new EmptyParentHolder(view2);
        }
        if(viewType == HEAD_2){
            View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_datum_benchmarket_usdciror_head, parent, false);
            return new ParentHolder(view2);
        }
        if(viewType == LIST_ITEM_CURVE){
            View contentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_datum_curve_curvegraph, parent, false);
            return new CurveChartAdapter.ChartViewHolder(contentView);
        }
        if(viewType == LIST_ITEM_CONTENT){
            View contentView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_datum_benchmarket_usd_ciror, parent, false);
            return new ChildListHolder(contentView);
        }
        return null;
    }

    /**
     * Header row with no views bound by this adapter.
     */
    class ParentHolder extends RecyclerView.ViewHolder{

        public ParentHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Hides its view with GONE, so a HEAD_1 group shows no visible header.
     */
    class EmptyParentHolder extends RecyclerView.ViewHolder{
        public EmptyParentHolder(View itemView) {
            super(itemView);
            itemView.setVisibility(View.GONE);
        }
    }

    class ChildListHolder extends RecyclerView.ViewHolder{

        TextView tenorTv;
        TextView usdValueTv;
        View dpView;
        ImageView dpImageView;
        TextView dpTv;

        public ChildListHolder(View itemView) {
            super(itemView);
            usdValueTv = itemView.findViewById(R.id.item_datum_usdciror_value);
            tenorTv = itemView.findViewById(R.id.item_datum_usdciror_tenor);
            dpView = itemView.findViewById(R.id.item_usdciror_dp_view);
            dpTv = itemView.findViewById(R.id.item_usdciror_dp_tv);
            dpImageView = itemView.findViewById(R.id.item_usdciror_dp_image);
        }

    }

    /**
     * Optional; a click with no listener set does nothing.
     */
    private OnItemListener mListener;

    public void setmListener(OnItemListener mListener) {
        this.mListener = mListener;
    }

    public interface OnItemListener{
        void onClickItem(USDCirorResponse data);
    }

}
