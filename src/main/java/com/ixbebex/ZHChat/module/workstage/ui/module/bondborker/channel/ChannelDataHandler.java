/*
 * Sets the contract for parsers that turn a channel's JSON into data. One call handles a single
 * object and carries a snapshot flag, and the other handles an array; both may throw
 * ParseException.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel;

import android.content.Context;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;

import java.text.ParseException;

public interface ChannelDataHandler {
    void handleItemData(Context context, BondChannelReqParam reqParam, JSONObject json, boolean isSnapshot) throws ParseException;
    void handleListData(Context context, BondChannelReqParam reqParam, JSONArray jsonArray) throws ParseException;
}
