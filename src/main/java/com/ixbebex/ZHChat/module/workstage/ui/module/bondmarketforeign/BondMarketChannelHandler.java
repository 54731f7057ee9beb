/*
 * Routes realtime channel payloads for the bond market screen to the per-channel data handlers
 * held by the view. dispatchChannelData passes type 2 requests to the base presenter. For types 4,
 * 5, 6 and 12 it resolves a channel name and gives that channel's handler one item and an end
 * flag. handleBasicInfo parses a message body as a JSON array and gives the whole list to the
 * handler for the message's channel. Both methods do nothing while no view is attached.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import android.content.Context;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSON;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.BondBrokerPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.utils.Logger;

import org.cometd.bayeux.Message;

public class BondMarketChannelHandler extends BondBrokerPresenter {
    /**
     * Log tag for basic info parse failures.
     */
    private static final String TAG3 = Logger.getSimpleClassName(BondMarketChannelHandler.class);
    @Override
    public void dispatchChannelData(final Context context, final BondChannelReqParam channelReqParam, final JSONObject jsonObject) {
        if (view == null) {
            return;
        }
        if (channelReqParam.getType() == 2) {
            super.dispatchChannelData(context, channelReqParam, jsonObject);
        } else {
            // True only when a payload is present and its endFlag reads 0; fastjson's getIntValue
            // also reads a missing key as 0, so a payload without endFlag yields true as well.
            boolean isEndFlag = jsonObject != null && jsonObject.getIntValue("endFlag") == 0;
            int type = channelReqParam.getType();
            String channel = null;
            switch (type) {
                case 4:
                    channel = BondMarketFragment.quoteChannel;
                    break;
                case 5:
                    channel = BondMarketFragment.dealChannel;
                    break;
                case 6:
                    channel = BondMarketFragment.lendingChannel;
                    break;
                // Type 12 takes its channel from the request's extra value; any type not listed
                // leaves channel null and the method returns at the check below.
                case 12:
                    channel = channelReqParam.getExtra();
                    break;
            }
            BondChannelReqParam param = view.getChannelParam(channel);
            if (null == channel || null == param) {
                return;
            }
            ChannelDataHandler channelHandler = view.getDataHandler(channel);
            if (channelHandler != null) {
                try {
                    channelHandler.handleItemData(context, param, jsonObject, isEndFlag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void handleBasicInfo(final Context context, final Message message) {
        if (view == null) {
            return;
        }
        try {
            ChannelDataHandler channelHandler = view.getDataHandler(message.getChannel());
            if (channelHandler != null) {
                // The body is cast to String before parsing, so a non-string body throws and is
                // logged by the catch below instead of reaching the handler.
                JSONArray jsonArray = JSON.parseArray((String) message.getData());
                if (jsonArray != null) {
                    channelHandler.handleListData(context, view.getChannelParam(message.getChannel()), jsonArray);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printErrorStackTrace(TAG3, e, "parseBasicInfo fail");
        }
    }

}
