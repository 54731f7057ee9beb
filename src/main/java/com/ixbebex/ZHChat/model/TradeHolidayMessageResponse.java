package com.ixbebex.ZHChat.model;

import java.util.List;

/**
 * One page of trade holiday notices.
 */
public class TradeHolidayMessageResponse extends BaseResponse3 {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
