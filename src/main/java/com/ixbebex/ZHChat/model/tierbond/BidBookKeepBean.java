package com.ixbebex.ZHChat.model.tierbond;

public class BidBookKeepBean {
}
