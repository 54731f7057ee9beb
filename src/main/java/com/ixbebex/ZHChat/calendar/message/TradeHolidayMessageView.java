/*
 * View contract for the message list: showMessages receives one page, and isLoadMore says whether
 * to append it or replace the list.
 */
package com.ixbebex.ZHChat.calendar.message;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.List;

public interface TradeHolidayMessageView extends BaseView2 {

    public void showMessages(List<String> messageList, boolean isLoadMore);
}
