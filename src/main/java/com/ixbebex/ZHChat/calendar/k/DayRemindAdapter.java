/*
 * Shows each reminder's text in a row. Tapping the card posts a modify-remind event that carries
 * the bean. The delete area asks TradeCalendarManager to delete the reminder by its id and the
 * first ten characters of its remind time.
 */
package com.ixbebex.ZHChat.calendar.k;

import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.comet.TradeCalendarManager;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.TradeRemindResponse;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

public class DayRemindAdapter extends BaseQuickAdapter<TradeRemindResponse.TradeRemindInnerBean, BaseViewHolder> {

    public DayRemindAdapter() {
        super(R.layout.item_swipe_trading_calendar_remind);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TradeRemindResponse.TradeRemindInnerBean item) {
        helper.setText(R.id.tv, item.getRemind());
        helper.getView(R.id.ll_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventMessage(EventMessage.TYPE_TRADE_MODIFY_REMIND, item));
            }
        });

        helper.getView(R.id.rl_delete_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // substring(0, 10) throws StringIndexOutOfBoundsException if remindTime has fewer
                // than 10 characters.
                TradeCalendarManager.getInstance().deleteRemind(item.getId(), item.getRemindTime().substring(0, 10));
            }
        });
    }
}
