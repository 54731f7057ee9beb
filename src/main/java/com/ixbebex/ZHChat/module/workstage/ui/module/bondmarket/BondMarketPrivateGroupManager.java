/*
 * Presenter that feeds bond market channels and manages private group subscriptions. Paged channel
 * data and basic info messages go to the ChannelDataHandler that the view registers for a channel
 * name, and handler failures are logged instead of thrown. Private groups come from an API load or
 * from a JSON change notice. Both paths record each market code plus group id key in the shared
 * BondQuoteManager singleton, update its privateGroups cache and hand the caller the push topic
 * paths to subscribe or unsubscribe.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket;

import android.content.Context;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.BondBrokerPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.BondBrokerView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketPrivateGroup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteManager;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cometd.bayeux.Message;

public class BondMarketPrivateGroupManager extends BondBrokerPresenter {
    private static final String TAG2 = Logger.getSimpleClassName(BondMarketPrivateGroupManager.class);
    
    /**
     * Maps a push data-source code to its topic and appends "/GROUP_" plus the group id, so the
     * quote code with group id 7 gives PUSH_QUOTE_TOPIC + "/GROUP_7". A null or unknown code
     * returns null. Both callers skip null paths, but such groups still get their keys and cache
     * entries.
     */
    private String buildGroupPath(String groupId, String dataSource){
        if (BondQuoteManager.pushCodeQuote.equals(dataSource)) {
            return BondMarketFragment.PUSH_QUOTE_TOPIC + "/GROUP_" + groupId;
        } else if (BondQuoteManager.pushCodeDeal.equals(dataSource)) {
            return BondMarketFragment.PUSH_DEAL_TOPIC + "/GROUP_" + groupId;
        } else if (BondQuoteManager.pushCodeBond.equals(dataSource)) {
            return BondMarketFragment.PUSH_BOND_TOPIC + "/GROUP_" + groupId;
        } else if (BondQuoteManager.pushCodeRisk.equals(dataSource)) {
            return BondMarketFragment.PUSH_RISK_TOPIC + "/GROUP_" + groupId;
        } else if (BondQuoteManager.pushCodeAlert.equals(dataSource)) {
            return BondMarketFragment.PUSH_ALERT_TOPIC + "/GROUP_" + groupId;
        } else if (BondQuoteManager.pushCodeNotice.equals(dataSource)) {
            return BondMarketFragment.PUSH_NOTICE_TOPIC + "/GROUP_" + groupId;
        } else if (BondQuoteManager.pushCodeTrade.equals(dataSource)) {
            return BondMarketFragment.PUSH_TRADE_TOPIC + "/GROUP_" + groupId;
        } else if (BondQuoteManager.pushCodeSystem.equals(dataSource)) {
            return BondMarketFragment.PUSH_SYSTEM_TOPIC + "/GROUP_" + groupId;
        }
        return null;
    }

    /**
     * Returns early while view or oldParam is null. Type 2 goes to the parent's handling
     * unchanged. Types 4, 5 and 6 map to fixed topics, and types 12 and 18 carry their channel
     * name in extra. Any other type leaves channelName null, so the method returns after the param
     * lookup.
     */
    @Override
    public void dispatchChannelData(Context context, BondChannelReqParam oldParam, JSONObject data) {
        if (view == null)
            return;
        if (null == oldParam) {
            return;
        }

        if (oldParam.getType() == 2) {
            super.dispatchChannelData(context, oldParam, data);
        } else {
            // An endFlag of 0 marks the last page. A null data object counts as not last and still
            // reaches handleItemData as null.
            boolean isLastPage = data != null ? data.getIntValue("endFlag") == 0 : false;
            String channelName = null;
            if (oldParam.getType() == 4) {
                channelName = BondMarketFragment.CBT_QUOTE_TOPIC;
            } else if (oldParam.getType() == 5) {
                channelName = BondMarketFragment.CBT_DEAL_TOPIC;
            } else if (oldParam.getType() == 6) {
                channelName = BondMarketFragment.LEND_TOPIC;
            } else if (oldParam.getType() == 12) {
                channelName = oldParam.getExtra();
            } else if (oldParam.getType() == 18) {
                channelName = oldParam.getExtra();
            }
            // The handler gets the param the view holds now for this channel, not oldParam. When
            // the view holds none, the page is dropped.
            BondChannelReqParam newParam = view.getChannelParam(channelName);

            if (channelName == null || newParam == null) {
                return;
            }
            ChannelDataHandler dataHandler = view.getDataHandler(channelName);
            if (null != dataHandler){
                // A failing handler only logs an error, so the exception never reaches the caller.
                try{
                    dataHandler.handleItemData(context, newParam,data,isLastPage);
                }catch (Exception e){
                    e.printStackTrace();
                    Logger.printErrorStackTrace(TAG2,e.getCause(),"parseChannelFullMessage...");
                }
            }
        }
    }

    /**
     * Looks up the handler by the message's channel and passes it the payload parsed as a JSON
     * array string, together with the view's param for that channel. A channel with no handler is
     * ignored. A parse failure, a non-string payload or a view that is not a BondBrokerView lands
     * in the catch below and is logged.
     */
    @Override
    public void handleBasicInfo(Context context, Message message) {
        if (view == null)
            return;
        try{
            ChannelDataHandler dataHandler = ((BondBrokerView) view).getDataHandler(message.getChannel());
            if (dataHandler != null) {
                JSONArray data = JSON.parseArray((String) message.getData());
                if (data != null) {
                    dataHandler.handleListData(context, view.getChannelParam(message.getChannel()), data);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.printErrorStackTrace(TAG2,e.getCause(),"parseBasicInfo fail");
        }
    }
    
    /**
     * Applies a change notice with mktInstnCd and optional addGroupId and delGroupId arrays.
     * mktInstnCd is both the key prefix and the data-source code, so for mktInstnCd "Q" and
     * addGroupId ["3"], the key "Q3" is added and buildGroupPath("3", "Q") gives a path only if
     * "Q" is a push code. Each callback runs once per array present, even with no paths, and never
     * when its array is absent. Adds run before deletes, so an id in both lists ends removed.
     */
    public void updateGroupSubscriptions(String changeJson, CommonListener<List<String>> subscribeCallback,CommonListener<List<String>> unsubscribeCallback){
        JSONObject object = JSON.parseObject(changeJson);
        String mktInstnCd = object.getString("mktInstnCd");
        String setInstnCd = object.getString("setInstnCd");
        Object groupIds = object.get("addGroupId");
        // The shared cache is changed in place. When it is null, only keys and paths are updated.
        List<BondMarketPrivateGroup> oldCache = BondQuoteManager.getInstance().privateGroups;
        if (groupIds instanceof JSONArray){
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) groupIds).size(); i++) {
                String groupId = ((JSONArray) groupIds).getString(i);
                // 私有分组订阅
                BondQuoteManager.getInstance().privateKeys.add(mktInstnCd+groupId);
                String path = buildGroupPath(groupId,mktInstnCd);
                if (path != null) {
                    paths.add(path);
                }
                // 私有分组缓存刷新
                BondMarketPrivateGroup privateGroup = new BondMarketPrivateGroup("",groupId,mktInstnCd,"");
                // The new instance sets only group id and market code, so contains here and remove
                // below match a cached entry only through BondMarketPrivateGroup's equals.
                if (oldCache != null && !oldCache.contains(privateGroup)){
                    oldCache.add(privateGroup);
                }
            }
            subscribeCallback.onBack(paths);
        }
        groupIds = object.get("delGroupId");
        if (groupIds instanceof JSONArray){
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) groupIds).size(); i++) {
                String groupId = ((JSONArray) groupIds).getString(i);
                // 私有分组取消订阅
                BondQuoteManager.getInstance().privateKeys.remove(mktInstnCd+groupId);
                String path = buildGroupPath(groupId,mktInstnCd);
                if (path != null) {
                    paths.add(path);
                }
                // 私有分组缓存删除
                BondMarketPrivateGroup privateGroup = new BondMarketPrivateGroup("",groupId,mktInstnCd,"");
                if (oldCache != null) {
                    oldCache.remove(privateGroup);
                }
            }
            unsubscribeCallback.onBack(paths);
        }
    }
    
    /**
     * Requests the user's private groups with the login name, token and account, under requestTag.
     * A success with code 0 records every group's key, makes the response list the shared cache
     * and passes the paths to listener. A null response, a non-zero code, a null listener or null
     * data changes nothing. An error is logged and, if a view is attached, shown as the error
     * view.
     */
    public void loadPrivateGroups(CommonListener<List<String>> listener){
        ApiSubscriber<ERSResponseList<BondMarketPrivateGroup>> subscriber = new ApiSubscriber<ERSResponseList<BondMarketPrivateGroup>>(requestTag) {
            @Override
            public void onSuccess(ERSResponseList<BondMarketPrivateGroup> groupResponseList) {
                if (groupResponseList == null || groupResponseList.getCode() != 0 || listener == null){
                    return;
                }
                List<BondMarketPrivateGroup> list = groupResponseList.getData();
                if (list != null) {
                    List<String> paths = new ArrayList<>();
                    for (BondMarketPrivateGroup privateGroup:list) {
                        BondQuoteManager.getInstance().privateKeys.add(privateGroup.getMktInstnCd()+privateGroup.getGroupId());
                        String path = buildGroupPath(privateGroup.getGroupId(), privateGroup.getMktInstnCd());
                        if (path != null) {
                            paths.add(path);
                        }
                    }
                    // The response list itself becomes the shared cache, so later change notices
                    // add to and remove from this same list.
                    BondQuoteManager.getInstance().privateGroups = list;
                    listener.onBack(paths);
                }
            }
            
            @Override
            public void onError(String errorMessage) {
                Logger.error(getClass().getName(), errorMessage);
                if (view != null){
                    ((BondBrokerView) view).showErrorView();
                }
            }
        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("account", MyApplication.getInstance().getIdentifier2());
        ApiClient.getInstance().getBondMarketPrivateGroups(params, subscriber);
    }
}
