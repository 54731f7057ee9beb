/*
 * Binds each market model to a three-line grid cell: a top value or a dash, an optional centre
 * value drawn with a change indicator, and a bottom value. The centre row stays hidden unless the
 * model asks for it, and its indicator type is chosen from the ratio string. updateItem swaps in a
 * new list but refreshes only one position.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.adapter;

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

/*深度行情-详情列表Adapter*/
public class MarketDetailHeadAdapter extends BaseRecyclerAdapter<MarketListModel> {

    public MarketDetailHeadAdapter(Context context) {
        super(context);
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_maket_head_list_detail;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, MarketListModel data) {
        final TextView tvTopText = (TextView) holder.getView(R.id.tv_top_text);
        final LinearLayout llCenterTextParentView = (LinearLayout) holder.getView(R.id.ll_center_text_parent_view);
        final TextView tvCenterText = (TextView) holder.getView(R.id.tv_center_text);
        final ImageView ivCenterTextIcon = (ImageView) holder.getView(R.id.iv_center_text_icon);
        final TextView tvBootomText = (TextView) holder.getView(R.id.tv_bootom_text);

        // A null model leaves the recycled views showing whatever they last displayed.
        if (data != null) {
            DepthMarketUtils.setTextOrDash(data.getTop(), tvTopText);
            if (data.isCenterIsShow()) {
                llCenterTextParentView.setVisibility(View.VISIBLE);
                // Ratio "1" gives type 1 and "2" gives type 2. Any other value gives type 3,
                // including null, since TextUtils.equals accepts null. The inherited options field
                // is passed through unchanged.
                if (TextUtils.equals("1", data.getRatio())) {
                    DepthMarketUtils.bindChangeIndicator(tvCenterText, data.getCenter(), ivCenterTextIcon, 1, options);
                } else if (TextUtils.equals("2", data.getRatio())) {
                    DepthMarketUtils.bindChangeIndicator(tvCenterText, data.getCenter(), ivCenterTextIcon, 2, options);
                } else {
                    DepthMarketUtils.bindChangeIndicator(tvCenterText, data.getCenter(), ivCenterTextIcon, 3, options);
                }
            } else {
                llCenterTextParentView.setVisibility(View.GONE);
            }
            final String bootom = data.getBottom();//底部
            // There are three cases: non-empty text is shown as it is, null shows "--", and an
            // empty string clears the view. This keeps a blank bottom distinct from a missing one.
            if (!TextUtils.isEmpty(bootom)) {
                tvBootomText.setText(data.getBottom());
            } else if (bootom == null) {
                tvBootomText.setText("--");
            } else {
                tvBootomText.setText("");
            }
        }

    }

    /**
     * The whole backing list is replaced, but only the given position is redrawn, so other rows
     * keep their old values until they are rebound.
     */
    public void updateItem(int position, List<MarketListModel> data) {
        this.mData = data;
        notifyItemChanged(position);
    }


}
