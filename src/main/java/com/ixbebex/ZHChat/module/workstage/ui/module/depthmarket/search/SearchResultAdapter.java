/*
 * Renders market entries as rows with a type label, a currency line joined from currency, deadline
 * and trading, and an optional delete icon. updateData sets whether delete icons show before
 * swapping in data, and delete taps reach the fragment through the registered child click.
 * bindSkinItem recolors each row for the default or dark theme.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter;

import java.util.List;

/**
 * item_currency_search_layout
 */
public class SearchResultAdapter extends SkinQuickAdapter<DepthMarketBean, BaseViewHolder> {

    /**
     * True for history lists, false for search results; read by convert for every row bound after
     * updateData.
     */
    private boolean showDelete;

    public SearchResultAdapter(List<DepthMarketBean> layoutResId) {
        super(R.layout.item_currency_search_layout, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DepthMarketBean item) {
        if (item != null) {
            helper.setText(R.id.tvType, item.getMarketType());
            // SPT uses one text color and background; every other type, including SWP, uses the
            // second pair.
            helper.setTextColor(R.id.tvType, TextUtils.equals(item.getMarketType(), "SPT")
                    ? mContext.getResources().getColor(R.color.color_00A8CB)
                    : mContext.getResources().getColor(R.color.color_E651FF));
            helper.setBackgroundRes(R.id.tvType, TextUtils.equals(item.getMarketType(), "SPT")
                    ? R.drawable.shape_market_search_item_green_bg
                    : R.drawable.shape_market_search_item_pink_bg);
            // Example: ccy X, deadline 1M and empty trading give X 1M with single spaces; a null
            // ccy with no other parts becomes the text null, which formatText shows as dashes.
            helper.setText(R.id.cyy, formatText(item.getCcy() +
                    (TextUtils.isEmpty(item.getDeadline()) ? "" : " " + item.getDeadline()) +
                    (TextUtils.isEmpty(item.getTrading()) ? "" : " " + item.getTrading())));

            helper.setVisible(R.id.delete_icon, showDelete);
            // Registered on every row; the fragment's child click listener matches this icon id.
            helper.addOnClickListener(R.id.delete_icon);
        }
    }

    @Override
    protected void bindSkinItem(BaseViewHolder baseViewHolder, DepthMarketBean depthMarketBean, THEMESTYLE themestyle) {
        if (mContext != null) {
            // Themes other than the two handled leave the row unchanged.
            switch (themestyle) {
                case STYLE_DEFAULT:
                    LinearLayout linearLayout = baseViewHolder.getView(R.id.item_bg);
                    linearLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    TextView cyy = baseViewHolder.getView(R.id.cyy);
                    cyy.setTextColor(mContext.getResources().getColor(R.color.black));

                    View lineView = baseViewHolder.getView(R.id.line);
                    lineView.setBackgroundColor(mContext.getResources().getColor(R.color.gray5));

                    break;
                case STYLE_DEPTH_BLACK:
                    LinearLayout linearLayout2 = baseViewHolder.getView(R.id.item_bg);
                    linearLayout2.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                    TextView cyy2 = baseViewHolder.getView(R.id.cyy);
                    cyy2.setTextColor(mContext.getResources().getColor(R.color.white));

                    View lineView2 = baseViewHolder.getView(R.id.line);
                    lineView2.setBackgroundColor(mContext.getResources().getColor(R.color.color_4D5D88));

                    break;
                default:
                    break;
            }
        }

    }

    public String formatText(String var) {
        // Catches the literal text null, which string concatenation yields from a null currency
        // with no other parts.
        if ("null".equals(var) || TextUtils.isEmpty(var)) {
            return "——";
        }
        return var;
    }

    public void setSelectedPosition(int selectedPosition) {
    }

    public void updateData(List<DepthMarketBean> beans, boolean isLocal) {
        // Set before setNewData so rows bound by the refresh read the new flag.
        showDelete = isLocal;
        setNewData(beans);
    }
}
