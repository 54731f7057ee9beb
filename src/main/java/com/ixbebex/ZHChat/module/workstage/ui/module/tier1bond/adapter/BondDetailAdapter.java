/*
 * Binds one label-and-value row of bond detail information. When the value text is cut off, a long
 * press on it shows the full text in a bubble popup. Each bind scales the text, fills in the title
 * and value, and clears any old long-press listener. After a short delay it checks the laid-out
 * text and attaches the listener only if the text is cut off.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.BrokerBubblePopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;

/**
 * 债券信息
 */

public class BondDetailAdapter extends BaseQuickAdapter<BondModel, BaseViewHolder> {


    public BondDetailAdapter() {
        super(R.layout.item_detail_essential_information_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BondModel item) {

        Tier1BondApi.scaleTextSizes(helper.itemView);

        helper.setText(cn.bertsir.zbar.R.id.title,item.getDetailTitle());
        helper.setText(cn.bertsir.zbar.R.id.info, item.getDetailInfo());

        TextView textView = helper.getView(cn.bertsir.zbar.R.id.info);
        // Rows are reused, so a listener left by an earlier truncated value is cleared before the
        // check runs again for this value.
        textView.setOnLongClickListener(null);
        // The check waits 80 ms so the TextView has had a chance to lay out its text. If
        // getLayout() is still null by then, no listener is attached.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (textView == null) {
                    return;
                }
                if (textView.getLayout() == null) {
                    return;
                }
                // getEllipsisCount(1) counts the characters cut from the second line (index 1), so
                // only values cut off there get the popup.
                if (textView.getLayout().getEllipsisCount(1) > 0) {
                    textView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            remarkPopup = new BrokerBubblePopup(v.getContext());
                            remarkPopup.setAnchorView(textView);
                            TextView remarks = (TextView) remarkPopup.getContentView().findViewById(R.id.market_remarks);
                            remarks.setText(textView.getText());
                            remarks.setTextColor(textView.getTextColors());
                            remarkPopup.showAtAnchor();
                            // Returning false leaves the long press unconsumed, so the view's
                            // default long-click handling can still run.
                            return false;
                        }
                    });
                }
            }
        }, 80);


    }


    /**
     * Shared by all rows; each long press replaces it with a new popup.
     */
    BrokerBubblePopup remarkPopup;

}
