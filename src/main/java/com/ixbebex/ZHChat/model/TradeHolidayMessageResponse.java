package com.ixbebex.ZHChat.model;

public class TradeHolidayMessageResponse extends BaseResponse3 {
}
