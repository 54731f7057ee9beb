/*
 * Routes money-market data to per-topic handlers that the view holds. dispatchChannelData turns a
 * request type into a topic name. It then fetches that topic's stored request parameters and
 * ChannelDataHandler from the view and passes them the JSON payload with an end flag.
 * handleMessage does the same for a live Bayeux message, keyed by the message's own channel, and
 * hands the payload on as a JSON array. Both methods return at once while view is null. Exceptions
 * thrown by a handler are printed rather than rethrown.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark;

import android.content.Context;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONException;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.utils.Logger;

import org.cometd.bayeux.Message;

public class MoneyMarketChannelHandler extends BasePresenter<BondChannelView> {
    private static final String LOG_TAG = Logger.getSimpleClassName(MoneyMarketChannelHandler.class);
    public void dispatchChannelData(Context context, BondChannelReqParam reqParam, JSONObject data) {
        if (view == null || reqParam == null) {
            return;
        }

        // isEnd is true only for a non-null payload whose endFlag is 0; fastjson2's getIntValue
        // also yields 0 when the key is absent, so a payload without endFlag counts as the end.
        boolean isEnd = data != null && data.getIntValue("endFlag") == 0;

        int type = reqParam.getType();
        // Only types 7–11, 13, 14, 16 and 17 map to a topic; any other type, such as 12 or 15,
        // leaves channelName null and the method returns at the check below without dispatching.
        String channelName = null;
        if (type == 7) {
            channelName = MoneyMarketFragment.REPO_MARKET_TOPIC;
        } else if (type == 8) {
            channelName = MoneyMarketFragment.DREPO_MARKET_TOPIC;
        } else if (type == 9) {
            channelName = MoneyMarketFragment.XREPO_MARKET_TOPIC;
        } else if (type == 10) {
            channelName = MoneyMarketFragment.OREPO_MARKET_TOPIC;
        } else if (type == 11) {
            channelName = MoneyMarketFragment.IBO_MARKET_TOPIC;
        }else if (type == 13) {
            channelName = MoneyMarketFragment.REPO_TREND_TOPIC;
        }else if (type == 14) {
            channelName = MoneyMarketFragment.DREPO_TREND_TOPIC;
        }else if (type == 16) {
            channelName = MoneyMarketFragment.OREPO_TREND_TOPIC;
        }else if (type == 17) {
            channelName = MoneyMarketFragment.IBO_TREND_TOPIC;
        }

        // The caller's reqParam only selects the topic; the handler receives the parameters the
        // view has stored for that topic.
        BondChannelReqParam targetReqParam = view.getChannelReqParam(channelName);
        if (channelName == null || targetReqParam == null) {
            return;
        }

        ChannelDataHandler channelDataHandler = view.getBondDetail(channelName);

        if (channelDataHandler == null) {
            return;
        }

        try {
            channelDataHandler.handleItemData(context, targetReqParam, data, isEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void handleMessage(Context context, Message message){
        if (view == null){
            return;
        }

        try {
            ChannelDataHandler dataHandler = view.getBondDetail(message.getChannel());
            if (dataHandler != null) {
                try {
                    // A single-object payload is wrapped in a one-element array, so handleListData
                    // always gets a list whatever the shape of the message.
                    JSONObject json = JSON.parseObject((String)message.getData());
                    JSONArray array = new JSONArray();
                    array.add(json);
                    dataHandler.handleListData(context, view.getChannelReqParam(message.getChannel()), array);
                } catch (ClassCastException | JSONException e) {
                    // On ClassCastException or JSONException the payload is parsed as an array instead. Any other
                    // failure falls through to the outer catch, and that message is dropped.
                    JSONArray array = JSON.parseArray((String)message.getData());
                    dataHandler.handleListData(context, view.getChannelReqParam(message.getChannel()), array);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // The cause of the exception is logged, not the exception itself.
            Logger.printErrorStackTrace(LOG_TAG, e.getCause(), "parseBasicInfo fail");
        }
    }
}
