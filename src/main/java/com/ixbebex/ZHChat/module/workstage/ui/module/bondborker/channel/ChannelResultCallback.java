/*
 * Reports one channel request's outcome: a JSON response, a timeout, or a pull result with a
 * success flag. Only the pull callback may throw checked exceptions.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel;

import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;

/**
 * 通道请求结果回调
 */
public interface ChannelResultCallback {
    void onChannelResponse(BondChannelReqParam bondChannelReqParam, JSONObject jsonObject);
    void onChannelTimeout(BondChannelReqParam reqParam);
    void onChannelPulled(BondChannelReqParam bondChannelReqParam, boolean success) throws Exception;
}
