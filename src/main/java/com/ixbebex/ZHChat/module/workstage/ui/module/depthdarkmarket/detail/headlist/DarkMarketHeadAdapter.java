/*
 * Binds each MarketListModel row into a head-list item: top text goes through
 * DepthMarketUtils.setTextOrDash, an optional center change indicator gets a style code picked
 * from the model's ratio, and bottom text gets its own null/empty handling. The row layout comes
 * from attachLayoutRes. replaceDataAt swaps the whole backing list but refreshes only one
 * position.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.detail.headlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.model.MarketListModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;

import java.util.List;

public class DarkMarketHeadAdapter extends BaseRecyclerAdapter<MarketListModel> {

    public DarkMarketHeadAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    protected void toBindViewHolder(final CommonViewHolder holder, final int position, final MarketListModel bean) {
        LinearLayout llCenterTextParentView;
        TextView tvTotText;
        TextView tvBootomText;
        TextView tvCenterText;
        ImageView ivCenterIcon;

        tvBootomText = holder.getView(R.id.tv_bootom_text);
           tvTotText = holder.getView(R.id.tv_top_text);
        llCenterTextParentView = holder.getView(R.id.ll_center_text_parent_view);
        tvCenterText = holder.getView(R.id.tv_center_text);
        ivCenterIcon = holder.getView(R.id.iv_center_text_icon);


        if (bean != null) {
            DepthMarketUtils.setTextOrDash(bean.getTop(), tvTotText);
            if (bean.isCenterIsShow()) {
                llCenterTextParentView.setVisibility(View.VISIBLE);

                // Ratio "1" maps to style code 1 and "2" to code 2; anything else, including null,
                // maps to 3. The options value passed along comes from the base adapter.
                if (TextUtils.equals("1", bean.getRatio())) {
                    DepthMarketUtils.bindChangeIndicator(tvCenterText, bean.getCenter(),ivCenterIcon, 1,options);
                } else if(TextUtils.equals("2", bean.getRatio())) {
                    DepthMarketUtils.bindChangeIndicator(tvCenterText, bean.getCenter(),ivCenterIcon, 2,options);
                } else {
                    DepthMarketUtils.bindChangeIndicator(tvCenterText, bean.getCenter(),ivCenterIcon, 3,options);
                }
            } else {
                llCenterTextParentView.setVisibility(View.GONE);
            }

            // Null and empty bottom text are told apart: a null bottom shows "--", while "" shows
            // a blank line.
            String botom =bean.getBottom();
            if(!TextUtils.isEmpty(botom)){
                tvBootomText.setText(bean.getBottom());
            }else{
                if(botom ==null){
                    tvBootomText.setText("--");
                }else {
                    tvBootomText.setText("");
                }

            }
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_dark_maket_head_list_detail;
    }

    /**
     * Assigns the given list reference as the data and notifies only one position. Rows at other
     * positions that differ in the new list are not redrawn until something else rebinds them.
     */
    public void replaceDataAt(int positions, List<MarketListModel> data) {
        mData = data;
        notifyItemChanged(positions);
    }
}
