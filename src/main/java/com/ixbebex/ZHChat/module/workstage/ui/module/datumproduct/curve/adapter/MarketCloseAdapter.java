/*
 * Lays out a pinned-header list of market close curves, where each group is one header row
 * followed, when expanded, by child rows that are either a chart or a text row showing a curve
 * name, closing yield and key tenor. getItemViewType turns a flat adapter position into one of
 * four view types, and onCreateViewHolder inflates the layout for that type. Both onBindViewHolder
 * overloads then fill only the text rows. Group data comes from the inherited mDataList, and the
 * position-to-group-and-child mapping comes from the inherited mIndexMap, so the two must agree
 * for every position the list shows.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curve.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.model.benchmarket.CurveHeadBean;
import com.ixbebex.ZHChat.model.benchmarket.CurveMarketModel;
import com.ixbebex.ZHChat.model.benchmarket.MarketCloseListBean;
import com.ixbebex.ZHChat.model.benchmarket.MarketCloseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.ExpandGroupItemEntity;

import java.util.List;

public class MarketCloseAdapter extends CurveChartAdapter<CurveHeadBean,CurveMarketModel, RecyclerView.ViewHolder> {

    /**
     * Walks the groups with a running row count: each group adds one header row, plus its child
     * count when expanded. A position equal to the count minus one is a header, and a position
     * below the updated count is a child. Example: group A is expanded with two children and group
     * B is collapsed; position 0 is A's header, positions 1 and 2 are A's children because the
     * count reaches 3, and position 3 is B's header. Type 1 is the empty head, 2 the visible head,
     * 3 a chart child and 4 a text child.
     */
    @Override
    public int getItemViewType(int position) {
        int index = 0;
        for (ExpandGroupItemEntity<CurveHeadBean, CurveMarketModel> groupItemEntity : mDataList) {
            index++;
            // The actual group and child are read through mIndexMap for this position, not from
            // the loop variable; the loop only decides header versus child.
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

        // Reached when position lies past the last counted row; children of collapsed groups are
        // never counted.
        throw new IllegalArgumentException("getItemViewType exception");
    }



    /**
     * Both header kinds are pinned, including the hidden placeholder; chart and text rows scroll
     * normally.
     */
    @Override
    public boolean isPinnedPosition(int position) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind. Any payload takes the partial path below,
        // which skips the super call and updates only text rows, leaving header and chart rows as
        // they were.
        if (payloads.isEmpty()) {
            //没有刷新参数
            onBindViewHolder(holder, position);
        } else {
            //有刷新参数
            final int viewType = getItemViewType(position);
            if (viewType == 4) {
                //实时收益/市场收盘
                MarketCloseHolder bodyHolder = (MarketCloseHolder) holder;
                int parentIndex = mIndexMap.get(position).getGroupIndex();
                int childIndex = mIndexMap.get(position).getChildIndex();
                MarketCloseListBean bodyChild = (MarketCloseListBean) mDataList.get(parentIndex).getChildList().get(childIndex).getData();
                bodyHolder.marketName.setText(bodyChild.getCurveName());
                MarketCloseResponse.MarketCloseBean bean = bodyChild.getBean();
                // A missing bean and an empty field both show "--", so a recycled row never keeps
                // text from the item it showed before.
                if(bean != null){
                    bodyHolder.profit.setText(TextUtils.isEmpty(bean.getClsngYld())?"--":bean.getClsngYld());
                    bodyHolder.tenor.setText(TextUtils.isEmpty(bean.getKeyPrdPnt())?"--":bean.getKeyPrdPnt());

                } else {
                    bodyHolder.profit.setText("--");
                    bodyHolder.tenor.setText("--");

                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreatePinnedViewHolder(ViewGroup parent, int viewType) {
        return super.onCreatePinnedViewHolder(parent, viewType);
    }

    /**
     * View types 1 to 4 come from getItemViewType, and each maps to one holder class and one
     * layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            //头部占位（最顶上）
            holder = new EmptyHeadHolder(inflater.inflate(R.layout.item_datum_curve_empty_head, parent, false));
        } else if (viewType == 2) {
            //头部（最顶上）
            holder = new MarketCloseHeadHolder(inflater.inflate(R.layout.item_datum_curve_market_close_head, parent, false));
        } else if (viewType == 3) {
            //曲线图
            holder = new ChartViewHolder(inflater.inflate(R.layout.item_datum_curve_curvegraph, parent, false));
        } else if (viewType == 4) {
            //实时收益/市场收盘
            holder = new MarketCloseHolder(inflater.inflate(R.layout.item_datum_curve_market_close, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass binds first; this override then fills only type 4 rows, in the same way
        // as the payload path.
        super.onBindViewHolder(holder, position);
        final int viewType = getItemViewType(position);
        if (viewType == 4) {
            //实时收益/市场收盘
            MarketCloseHolder bodyHolder = (MarketCloseHolder) holder;
            int parentIndex = mIndexMap.get(position).getGroupIndex();
            int childIndex = mIndexMap.get(position).getChildIndex();
            MarketCloseListBean bodyChild = (MarketCloseListBean) mDataList.get(parentIndex).getChildList().get(childIndex).getData();
            bodyHolder.marketName.setText(bodyChild.getCurveName());
            MarketCloseResponse.MarketCloseBean bean = bodyChild.getBean();
            if(bean != null){
                bodyHolder.profit.setText(TextUtils.isEmpty(bean.getClsngYld())?"--":bean.getClsngYld());
                bodyHolder.tenor.setText(TextUtils.isEmpty(bean.getKeyPrdPnt())?"--":bean.getKeyPrdPnt());

            } else {
                bodyHolder.profit.setText("--");
                bodyHolder.tenor.setText("--");

            }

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
     * 头部  市场收盘
     */
    class MarketCloseHeadHolder extends RecyclerView.ViewHolder {
        public MarketCloseHeadHolder(View itemView) {
            super(itemView);
            MyHorizontalScrollView scrollView = itemView.findViewById(R.id.datum_curve_realtime_income_head_scrollview);
        }
    }

    /**
     * 内容 市场收盘
     */
    class MarketCloseHolder extends RecyclerView.ViewHolder {
        TextView marketName;
        TextView tenor;
        TextView profit;

        public MarketCloseHolder(View itemView) {
            super(itemView);
            marketName = itemView.findViewById(R.id.item_datum_curve_market_name);
            tenor = itemView.findViewById(R.id.item_datum_curve_market_tenor);
            profit = itemView.findViewById(R.id.item_datum_curve_market_profit);
        }
    }
}
