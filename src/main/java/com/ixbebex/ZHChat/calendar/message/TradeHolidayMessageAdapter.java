/*
 * Binds each trade-holiday message string to the single TextView row of item_trade_holiday_message
 * and stripes the rows with alternating backgrounds; the fragment in this package supplies the
 * list through the base adapter.
 */
package com.ixbebex.ZHChat.calendar.message;

import android.content.Context;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.utils.StringUtils;

public class TradeHolidayMessageAdapter extends BaseRecyclerAdapter<String> {

    public TradeHolidayMessageAdapter(Context context) {
        super(context);
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, String target) {
        TextView tv = (TextView) holder.getView(R.id.tv);
        // Even positions (0, 2, 4, ...) get white and odd ones the light grey F9F9F9, so
        // neighbouring rows alternate.
        if (position % 2 == 0) {

            tv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundColor(mContext.getResources().getColor(R.color.color_F9F9F9));
        }

        // Any message that StringUtils.isEmptyText reports as empty is shown as a blank row.
        tv.setText(String.format("%s", StringUtils.isEmptyText(target) ? "" : target));
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.item_trade_holiday_message;
    }
}
