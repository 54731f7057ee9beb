/*
 * Binds depth-market entries to rows of a dark-themed search list, showing the market type, the
 * currency with an optional deadline, and the trading method styled by DepthMarketHelper. The
 * fragment feeds it through setSearchData, which also decides whether each row shows a delete
 * icon. convert reads that flag for every row it binds. Taps on the delete icon reach the
 * adapter's item-child click listener rather than the row click.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.search;

import android.text.TextUtils;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter;

import java.util.List;

public class DarkSearchAdapter extends SkinQuickAdapter<DepthMarketBean, BaseViewHolder> {
    /**
     * Read by convert for every bound row; the fragment sets it true while history is listed, so
     * single entries can be removed.
     */
    private boolean showDeleteIcon;

    public void setSelectedPosition(int i) {
    }

    @Override // com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter
    protected void bindSkinItem(BaseViewHolder baseViewHolder, DepthMarketBean depthMarketBean, THEMESTYLE themestyle) {
    }

    public DarkSearchAdapter(List<DepthMarketBean> list) {
        super(R.layout.item_currency_search_layout_dark, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DepthMarketBean depthMarketBean) {
        if (depthMarketBean != null) {
            baseViewHolder.setText(R.id.tvType, depthMarketBean.getMarketType());
            // The deadline is appended after one space only when present: ccy "USD" with deadline
            // "1M" gives "USD 1M", and an empty deadline gives "USD". A null ccy with no deadline
            // concatenates to "null", which formatText turns into the dash.
            baseViewHolder.setText(R.id.cyy, formatText(depthMarketBean.getCcy() + (TextUtils.isEmpty(depthMarketBean.getDeadline()) ? "" : " " + depthMarketBean.getDeadline())));
            // An empty trading value is shown as "Mixed", the same default that buildMarketList
            // writes into spot entries.
            baseViewHolder.setText(R.id.trade, formatText(TextUtils.isEmpty(depthMarketBean.getTrading()) ? "Mixed" : depthMarketBean.getTrading()));
            baseViewHolder.setVisible(R.id.delete_icon, this.showDeleteIcon);
            // Styling is driven by the raw trading value, not by the "Mixed" fallback shown in the
            // text.
            DepthMarketHelper.applyMarketTypeStyle(this.mContext, (TextView) baseViewHolder.getView(R.id.trade), depthMarketBean.getTrading());
            baseViewHolder.addOnClickListener(R.id.delete_icon);
        }
    }

    /**
     * Null, empty and the literal text "null" (as produced by string concatenation with a null
     * value) all map to the dash placeholder.
     */
    public String formatText(String str) {
        return ("null".equals(str) || TextUtils.isEmpty(str)) ? "——" : str;
    }

    public void setSearchData(List<DepthMarketBean> list, boolean showDeleteIcon) {
        // The flag is stored before setNewData so the rebinding it triggers already sees the new
        // value.
        this.showDeleteIcon = showDeleteIcon;
        setNewData(list);
    }
}
