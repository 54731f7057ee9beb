/*
 * Routes bond broker channel data to per-channel handlers that the view supplies, and requests the
 * user's bond broker authorisation. dispatchChannelData derives a channel name from a request
 * parameter's type and extra label. handleBasicInfo takes the channel name straight from an
 * incoming CometD message. Both then fetch the view's stored parameter and handler for that name,
 * and forward data only when that parameter's dealDataTag is set. requestUserAuth sends login
 * name, token and account through ApiClient, then passes the response body to a callback or shows
 * the view's error state; the two data methods return early once the view is null.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker;

import android.content.Context;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.alibaba.fastjson2.JSON;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.base.ERSResponse2;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondBrokerUserAuthResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import org.cometd.bayeux.Message;

public class BondBrokerPresenter extends BasePresenter<BondBrokerView> {

    /**
     * Log tag used by handleBasicInfo when parsing or handling fails.
     */
    private static final String TAG = Logger.getSimpleClassName(BondBrokerPresenter.class);

    /**
     * responseData is a single item. The incoming param only selects the channel; the handler
     * receives the view's own stored parameter for that channel instead.
     */
    public void dispatchChannelData(Context context, BondChannelReqParam param, JSONObject responseData) {
        if (view == null) return;
        if (responseData != null) {
            // True only when endFlag exists and reads as integer 0: endFlag 0 gives "0" and true,
            // endFlag 1 gives false, and a missing key gives false without reading the value.
            boolean import_tag = responseData.containsKey("endFlag") && "0".equals(responseData.getIntValue("endFlag") + "");
            String channelName = null;
            int type = param.getType();
            // Type 2 maps to one channel, while types 4 and 5 pick a quote or a deal channel from
            // six extra labels; any other type or unmatched label leaves channelName null, so
            // nothing is dispatched.
            if (type == 2) {
                channelName = BondBrokerFragment.legacyBondChannel;
            } else if (type == 4) {
                if ("国际".equals(param.getExtra())) {
                    channelName = BondBrokerFragment.cnexQuoteChannel;
                } else if ("平安".equals(param.getExtra())) {
                    channelName = BondBrokerFragment.patrQuoteChannel;
                } else if ("国利".equals(param.getExtra())) {
                    channelName = BondBrokerFragment.tpscQuoteChannel;
                } else if ("中诚".equals(param.getExtra())) {
                    channelName = BondBrokerFragment.cbbjQuoteChannel;
                } else if ("信唐".equals(param.getExtra())) {
                    channelName = BondBrokerFragment.tjxtQuoteChannel;
                } else if ("上田".equals(param.getExtra())) {
                    channelName = BondBrokerFragment.uymbQuoteChannel;
                }
            } else if (type == 5) {
                if ("国际".equals(param.getExtra())) {
                    channelName = BondBrokerFragment.cnexDealChannel;
                } else if ("平安".equals(param.getExtra())) {
                    channelName = BondBrokerFragment.patrDealChannel;
                } else if ("国利".equals(param.getExtra())) {
                    channelName = BondBrokerFragment.tpscDealChannel;
                } else if ("中诚".equals(param.getExtra())) {
                    channelName = BondBrokerFragment.cbbjDealChannel;
                } else if ("信唐".equals(param.getExtra())) {
                    channelName = BondBrokerFragment.tjxtDealChannel;
                } else if ("上田".equals(param.getExtra())) {
                    channelName = BondBrokerFragment.uymbDealChannel;
                }
            }

            BondChannelReqParam _param = view.getChannelParam(channelName);
            // Forwarding needs a resolved channel, a parameter stored in the view for it, and that
            // parameter's dealDataTag set to true; otherwise the item is dropped without notice.
            if (channelName != null && _param != null && _param.dealDataTag) {
                ChannelDataHandler dataHandler = view.getDataHandler(channelName);
                if (dataHandler != null) {
                    // Handler failures are printed and swallowed, so a bad item never reaches the
                    // caller.
                    try {
                        dataHandler.handleItemData(context, _param, responseData, import_tag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Handles list payloads pushed on a CometD channel; the message's channel name selects both
     * the handler and the parameter.
     */
    public void handleBasicInfo(Context context, Message message) {
        if (view == null) return;
        try {
            String channelName = message.getChannel();
            ChannelDataHandler dataHandler = view.getDataHandler(channelName);
            if (dataHandler == null) return;
            // The payload is cast to JSON text; a payload of any other type throws
            // ClassCastException, which the catch below logs.
            String responseBody = (String) message.getData();
            JSONArray bodyArray = JSON.parseArray(responseBody);
            // A null parse result is skipped. The dealDataTag check runs only after parsing, so
            // malformed JSON is logged even for channels whose flag is off.
            if (bodyArray != null) {
                BondChannelReqParam channelParam = view.getChannelParam(channelName);
                if (channelParam == null || !channelParam.dealDataTag) {
                    return;
                }
                dataHandler.handleListData(context, channelParam, bodyArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.printErrorStackTrace(TAG, e.getCause(), "parseBasicInfo fail");
        }
    }

    /**
     * The callback gets the response body, or null when the model itself is null; on error it is
     * not called and the view's error view is shown instead.
     */
    public void requestUserAuth(CommonListener<BondBrokerUserAuthResponse> callback) {
        ApiSubscriber<ERSResponse2<BondBrokerUserAuthResponse>> apiSubscriber = new ApiSubscriber<ERSResponse2<BondBrokerUserAuthResponse>>(requestTag) {
            @Override
            public void onSuccess(ERSResponse2<BondBrokerUserAuthResponse> model) {
                if (callback != null) {
                    callback.onBack(model != null ? model.getBody() : null);
                }
            }

            @Override
            public void onError(String msg) {
                // getClass() here returns the anonymous subscriber's class, so this message is
                // logged under that name rather than TAG.
                Logger.error(getClass().getName(), msg);
                if (BondBrokerPresenter.this.view != null) {
                    BondBrokerPresenter.this.view.showErrorView();
                }
            }
        };

        // Token and login name go into the body and are also passed as separate arguments to
        // getBondBrokerUserAuth.
        Map<String, Object> requestBody = new HashMap<>();
        requestBody.put("userlogin", MyApplication.getInstance().getLoginName());
        requestBody.put("token", MyApplication.getInstance().getToken());
        requestBody.put("account", MyApplication.getInstance().getIdentifier2());
        ApiClient.getInstance().getBondBrokerUserAuth(MyApplication.getInstance().getToken(), MyApplication.getInstance().getLoginName(), requestBody, apiSubscriber);
    }
}
