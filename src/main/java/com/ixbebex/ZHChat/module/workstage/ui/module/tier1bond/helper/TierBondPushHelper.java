/*
 * Turns real-time push messages from the primary-bond and deposit channels into data callbacks for
 * UI listeners that are registered per SUB_TAB. subscribe builds a tab-to-channel map once,
 * subscribes channels through RmbCometHelper and installs a callback that picks a handler by
 * channel name and msgType. Most handlers fetch fresh data through Tier1BondApi twice, once with
 * postMode 1 and once with 0, and pass the results to dispatchData, which hands them to every
 * listener of that tab. Request filters are built from fixed defaults merged with the first
 * listener's getExtraParams. All state lives in the singleton's two maps, which release clears.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper;
import android.util.Log;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BaseBondInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerPurSum;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerRs;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.MyPur;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderDataInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.OrderModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PushCdr;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.PushOrder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SumOrderInfoResponse;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Shared through getInstance; listeners must be added for a tab before pushes for that tab can
 * produce request parameters or reach anyone.
 */
public class TierBondPushHelper {

    /**
     * Created on the first getInstance call; release clears the maps but keeps this instance.
     */
    private static TierBondPushHelper instance;

    /**
     * A tab's list is created on its first addListener and is never removed, only emptied by
     * removeListener, so an emptied tab still has a key here. Index 0 of each list supplies the
     * extra request parameters for that tab.
     */
    private final HashMap<SUB_TAB, List<TierBondListener>> listenersByTab = new HashMap<>();
    /**
     * Filled with all ten channels on the first subscribe, while the map is empty. Incoming
     * channel names are compared with these values to choose a handler, and release empties the
     * map so the next subscribe reads the organization id again.
     */
    private final HashMap<SUB_TAB, String> channelsByTab = new HashMap<>();

    /**
     * Baseline filter sent with every request: four empty filter arrays and "0" for
     * onlyShowMySend. Keys returned by a listener's getExtraParams overwrite these through putAll.
     */
    private HashMap<String, Object> buildDefaultParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("bondStatusList", new String[0]);
        params.put("bondTypeList", new String[0]);
        params.put("corporateRateList", new String[0]);
        params.put("termList", new String[0]);
        params.put("onlyShowMySend", "0");
        return params;
    }

    /**
     * Fetches tender results for the given ids and dispatches them as dataType 0. Failures,
     * non-list responses and empty lists produce no callback. WINBID calls pass pageId 0 with an
     * id list, and WINBID_TENDER calls pass pageId 1 with one tender id.
     */
    private void loadBondList(SUB_TAB tab, int postMode, int pageId, String[] ids) {
        HashMap<String, Object> params = this.buildRequestParams(tab, postMode);

        Tier1BondApi.fetchTenderResults(this.getTabMode(tab), postMode, pageId, ids, params, new ICommonListener() {
            @Override
            public void onSucceed(Object obj) {
                if (obj instanceof ERSResponseList) {
                    ERSResponseList resp = (ERSResponseList) obj;
                    List list = resp.getData();
                    if (list != null && list.size() > 0) {
                        // The raw list is copied into a BondDataItem array, so every element must
                        // be a BondDataItem or toArray throws ArrayStoreException.
                        TierBondPushHelper.this.dispatchData(tab, postMode, 0, (BondDataItem[]) list.toArray(new BondDataItem[0]));
                    }
                }
            }

            @Override
            public void onFailed(Object code) {
            }
        });
    }

    /**
     * Returns 0 for NEW_COUPON_LIST, RELEASE_RESULT, MY_SUBSCRIPTION and MY_WINNING_BID, and 1 for
     * every other tab, null included. For example, COUPON_SUMMARY gives 1 and MY_SUBSCRIPTION
     * gives 0. The value is passed to each Tier1BondApi call and, for orders, to toOrder.
     */
    private int getTabMode(SUB_TAB tab) {
        int mode = 1;
        if (tab == SUB_TAB.NEW_COUPON_LIST
                || tab == SUB_TAB.RELEASE_RESULT
                || tab == SUB_TAB.MY_SUBSCRIPTION
                || tab == SUB_TAB.MY_WINNING_BID) {
            mode = 0;
        }
        return mode;
    }

    /**
     * Fetches order details for the ids, converts each OrderDataInfoList with toOrder using the
     * tab mode, and dispatches the orders with the caller's dataType (0, 4 or 5).
     */
    private void loadOrderDetails(SUB_TAB tab, int postMode, String[] ids, int dataType) {
        HashMap<String, Object> params = this.buildRequestParams(tab, postMode);

        Tier1BondApi.fetchOrderDetails(this.getTabMode(tab), ids, postMode, params, new ICommonListener() {
            public void onSucceed(Object obj) {
                if (obj instanceof OrderDetailInfo) {
                    OrderDetailInfo res = (OrderDetailInfo) obj;
                    List<OrderDataInfoList> dataList = res.getDataInfoList();
                    // Only null is rejected here, so an empty list still dispatches an empty array
                    // to the tab's listeners.
                    if (dataList != null) {
                        int mode = TierBondPushHelper.this.getTabMode(tab);
                        List<OrderModel> arr = new ArrayList();
                        for (OrderDataInfoList item : dataList) {
                            arr.add(item.toOrder(mode));
                        }

                        OrderModel[] finalArr = arr.toArray(new OrderModel[0]);
                        TierBondPushHelper.this.dispatchData(tab, postMode, dataType, finalArr);
                    }
                }

            }

            public void onFailed(Object code) {
            }
        });
    }

    /**
     * Fetches label-sum orders and dispatches them only when the response code is 0 and the list
     * is present. LABELSUM calls pass pageId 0 with a labelSumOrderID and dataType 0. LABELSUM_ID
     * calls pass pageId 1 with a labelSumID and dataType 2.
     */
    private void loadLabelSums(SUB_TAB tab,int postMode, int pageId,String idKey, int dataTpe){
        HashMap<String, Object> params = this.buildRequestParams(tab, postMode);
        Tier1BondApi.fetchSumOrderInfo(this.getTabMode(tab), postMode, pageId, idKey, params, new ICommonListener() {
            public void onSucceed(Object obj) {
                if (obj instanceof SumOrderInfoResponse) {
                    SumOrderInfoResponse res = (SumOrderInfoResponse) obj;
                    if(res.getCode() == 0){
                        List<SumOrderInfoResponse.SumOrderInfo> orderInfos = res.getLabelSumOrderInfoList();
                        if(orderInfos !=null){
                            List<OrderModel> arr = new ArrayList();
                            for (SumOrderInfoResponse.SumOrderInfo i : orderInfos) {
                                arr.add(i.toOrder());
                            }
                            TierBondPushHelper.this.dispatchData(tab, postMode, dataTpe, arr.toArray(new OrderModel[0]));
                        }
                    }
                }
            }
            public void onFailed(Object code) {}
        });
    }

    /**
     * Returns null when the tab has no listener list or the list is empty. Otherwise it returns
     * the defaults overlaid with the first listener's extras for this postMode. For example,
     * extras of {"onlyShowMySend":"1"} give five keys with onlyShowMySend set to "1". The loaders
     * pass a null result straight to Tier1BondApi, while the onXxxPush methods return early on
     * null.
     */
    private HashMap<String, Object> buildRequestParams(SUB_TAB tab, int postMode) {
        if (this.listenersByTab.containsKey(tab)) {
            List<TierBondListener> list = this.listenersByTab.get(tab);
            if (list == null || list.size() <= 0) {
                return null;
            }

            HashMap<String, Object> params = this.buildDefaultParams();
            // Only the first registered listener is asked; extra parameters from later listeners
            // of the same tab are never used.
            HashMap<String, Object> tempParams = list.get(0).getExtraParams(postMode);
            if (tempParams != null) {
                params.putAll(tempParams);
            }
            return params;
        }
        return null;
    }

    /**
     * Lazy creation without locking; the first caller creates the instance.
     */
    public static TierBondPushHelper getInstance() {
        if (instance == null) {
            instance = new TierBondPushHelper();
        }
        return instance;
    }

    /**
     * Handles the two deposit channels, which carry no msgType. A CDR_LEVEL_LIST payload becomes a
     * PushCdr: the issuer lookup starts first and then every CDR_LEVEL_LIST listener gets
     * onCdrPushed at once, before that lookup answers. A NULL_ISSUER payload becomes a PushOrder
     * that starts two lookups. Other tabs are ignored.
     */
    private void handleCdrMessage(SUB_TAB tab, JSONObject json) {

        AppLogger.debug("TierBondPushHelper", "parseCdrMessage:" + json.toJSONString());

        if (tab == SUB_TAB.CDR_LEVEL_LIST) {
            // The fastjson object is written back to a string so that Gson can map it onto
            // PushCdr.
            PushCdr cdr = GsonUtils.fromJson(json.toJSONString(), PushCdr.class);
            this.onCdrPush(cdr);

            List<TierBondListener> listeners = this.getListeners(SUB_TAB.CDR_LEVEL_LIST);

            if (listeners != null) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onCdrPushed(cdr);
                }
            }

        } else if (tab == SUB_TAB.NULL_ISSUER) {
            PushOrder order = GsonUtils.fromJson(json.toJSONString(), PushOrder.class);
            // Although this message came from the NULL_ISSUER channel, this lookup reports to
            // CDR_LEVEL_LIST listeners, and the next one reports to NULL_ISSUER listeners.
            this.onCdrOrderPush(order);
            this.onNullIssuerOrderPush(order);
        }
    }

    /**
     * Only ISSUERSLT_BONDIDLIST messages with a bondIDList are acted on. The same ids are
     * requested for postMode 1 and then 0, and each result is dispatched as dataType 0.
     */
    private void handleIssuerResultMessage(SUB_TAB tab, JSONObject json) {
        String msgType = json.getString("msgType");
        if ("ISSUERSLT_BONDIDLIST".equals(msgType)) {
            Object object = json.getJSONArray("bondIDList");
            if (object != null) {
                JSONArray jsonArray = (JSONArray) object;
                int length = jsonArray.size();
                String[] bondIDs = jsonArray.toArray(new String[length]);
                this.requestIssuerResults(tab, 1, bondIDs);
                this.requestIssuerResults(tab, 0, bondIDs);
            }
        }
    }

    /**
     * WINBID reloads a list of bid result ids with pageId 0. WINBID_TENDER reloads one tender id
     * with pageId 1. Each is loaded for postMode 1 then 0, and messages without the expected id
     * are ignored.
     */
    private void handleWinBidMessage(SUB_TAB tab, JSONObject json) {
        String msgType = json.getString("msgType");
        if ("WINBID".equals(msgType)) {
            JSONArray array = json.getJSONArray("bidResultIdList");
            if (array != null) {
                String[] arr = array.toArray(new String[0]);
                this.loadBondList(tab, 1, 0, arr);
                this.loadBondList(tab, 0, 0, arr);
            }
        } else if ("WINBID_TENDER".equals(msgType)) {
            String id = json.getString("bidTenderId");
            if (id != null) {
                this.loadBondList(tab, 1, 1, new String[]{id});
                this.loadBondList(tab, 0, 1, new String[]{id});
            }
        }
    }

    /**
     * Maps the message kind to a request shape. BOND and BOND_ATTENTION send one bondID with
     * pageId 0, using dataType 2 or 3. BOND_BATCH sends a batch id with pageId 1, and BOND_GROUP
     * sends a group id with pageId 2, both with dataType 0. A message missing its id key is
     * dropped.
     */
    private void handleBondMessage(SUB_TAB subTab, JSONObject json) {
        String msgType = json.getString("msgType");
        if ("BOND_LIST".equals(msgType)) {
            handleBondListMessage(subTab, json);
            return;
        }

        if ("BOND".equals(msgType) || "BOND_ATTENTION".equals(msgType)) {
            if (json.containsKey("bondID")) {

                // For example, a BOND_ATTENTION message for one bondID leads to two
                // requestBondDetails calls with dataType 3, one for postMode 1 and one for
                // postMode 0.
                int type = 2;
                if ("BOND_ATTENTION".equals(msgType)) {
                    type = 3;
                }
                String bondID = json.getString("bondID");
                String[] bondIDs = new String[]{bondID};

                this.requestBondDetails(subTab, 0, bondIDs, 1, type);
                this.requestBondDetails(subTab, 0, bondIDs, 0, type);
            }

        } else if ("BOND_BATCH".equals(msgType)) {
            if (json.containsKey("bondBatchID")) {
                String id = json.getString("bondBatchID");
                String[] ids = new String[]{id};
                this.requestBondDetails(subTab, 1, ids, 1, 0);
                this.requestBondDetails(subTab, 1, ids, 0, 0);
            }
        } else if ("BOND_GROUP".equals(msgType)) {
            if (json.containsKey("bondGroupID")) {
                String id = json.getString("bondGroupID");
                String[] ids = new String[]{id};
                this.requestBondDetails(subTab, 2, ids, 1, 0);
                this.requestBondDetails(subTab, 2, ids, 0, 0);
            }
        }
    }

    /**
     * An action of "2" needs no request: each id becomes a BondModel carrying only its ID and is
     * dispatched as dataType 1 to both post modes. Any other action, or a missing one, fetches
     * full details for the ids with pageId 0 and dataType 2.
     */
    private void handleBondListMessage(SUB_TAB subTab, JSONObject json) {
        String action = json.getString("action");
        List<BaseBondInfoModel> arr = new ArrayList<>();
        if ("2".equals(action)) {
            JSONArray array = json.getJSONArray("bondIDList");
            if (array != null) {
                String[] finalList = array.toArray(new String[0]);
                for (String bondID : finalList) {
                    BondModel bondModel = new BondModel();
                    bondModel.setBondID(bondID);
                    arr.add((BaseBondInfoModel) bondModel);
                }

                // Each call gets its own array, but both arrays hold the same BondModel objects.
                this.dispatchData(subTab, 1, 1, arr.toArray(new BondModel[0]));
                this.dispatchData(subTab, 0, 1, arr.toArray(new BondModel[0]));
            }
        } else {
            JSONArray array = json.getJSONArray("bondIDList");
            if (array != null) {
                String[] finalList = array.toArray(new String[0]);
                this.requestBondDetails(subTab, 0, finalList, 1, 2);
                this.requestBondDetails(subTab, 0, finalList, 0, 2);
            }
        }
    }

    /**
     * Handles both order-style channels. BOND_LIST only triggers a refresh callback. Order
     * messages reload the orders, and label-sum messages reload the sums. ORDER_BOND, WINBID_BOND,
     * BOND and BID_BOOK pass just the bondID to a matching callback. labelId is reused to hold
     * whichever id the branch reads.
     */
    private void handleOrderMessage(SUB_TAB tab, JSONObject json) {
        String msgType = json.getString("msgType");
        String labelId;
        if ("BOND_LIST".equals(msgType)) {
            List<TierBondListener> listeners = getListeners(tab);
            if(listeners!=null){
                for (TierBondListener listener : listeners) {
                    listener.onBondListRefreshed();
                }
            }
        } else if ("ORDER_LIST".equals(msgType) || "ORDER".equals(msgType)) {
            String action = json.getString("action");
            // Starts empty, so an ORDER_LIST without orderIDList still sends both detail requests,
            // with no ids.
            String[] orderIds = new String[]{};
            if ("ORDER".equals(msgType)) {
                String orderID = json.getString("orderID");
                orderIds = new String[]{orderID};
            } else {
                JSONArray array = json.getJSONArray("orderIDList");
                if (array != null) {
                    orderIds = array.toArray(new String[0]);
                }
            }

            // Action "2" maps to dataType 4, "1" maps to 5, and anything else maps to 0. For
            // example, an ORDER message with action "1" calls loadOrderDetails with one id and
            // dataType 5, for postMode 1 and then 0.
            int dataType = 0;
            if ("2".equals(action)) {
                dataType = 4;
            } else if ("1".equals(action)) {
                dataType = 5;
            }

            this.loadOrderDetails(tab, 1, orderIds, dataType);
            this.loadOrderDetails(tab, 0, orderIds, dataType);

        } else if ("LABELSUM".equals(msgType)) {
            labelId = json.getString("labelSumOrderID");
            this.loadLabelSums(tab, 1, 0, labelId, 0);
            this.loadLabelSums(tab, 0, 0, labelId, 0);
        } else if ("LABELSUM_ID".equals(msgType)) {
            labelId = json.getString("labelSumID");
            this.loadLabelSums(tab, 1, 1, labelId, 2);
            this.loadLabelSums(tab, 0, 1, labelId, 2);
        } else {
            // Any other msgType matched by none of these branches is ignored.
            if ("ORDER_BOND".equals(msgType) || "WINBID_BOND".equals(msgType)) {
                labelId = json.getString("bondID");
                List<TierBondListener> listeners = getListeners(tab);
                if(listeners!=null){
                    for (TierBondListener listener : listeners) {
                        listener.onOrderBondUpdated(labelId);
                    }
                }
            } else if ("BOND".equals(msgType)) {
                labelId = json.getString("bondID");
                List<TierBondListener> listeners = getListeners(tab);
                if(listeners!=null){
                    for (TierBondListener listener : listeners) {
                        listener.onBondUpdated(labelId);
                    }
                }
            } else if ("BID_BOOK".equals(msgType)) {
                labelId = json.getString("bondID");
                List<TierBondListener> listeners = getListeners(tab);
                if(listeners!=null){
                    for (TierBondListener listener : listeners) {
                        listener.onBidBookUpdated(labelId);
                    }
                }
            }
        }
    }

    /**
     * Fetches bond details. The argument after the params is 0 when postMode is 1 and 1 otherwise.
     * A null or empty result is replaced by ID-only models; a non-list result is dropped. A list
     * result is dispatched with the caller's dataType.
     */
    private void requestBondDetails(SUB_TAB tab, int pageId, String[] ids, int postMode, int dataType) {
        Tier1BondApi.fetchBondList(tab, this.getTabMode(tab), pageId, ids, this.buildRequestParams(tab, postMode), postMode == 1 ? 0 : 1, new ICommonListener() {
            @Override
            public void onSucceed(Object obj) {
                if (obj == null || (obj instanceof List && ((List<?>) obj).size() == 0)) {
                    // 没有查到数据时，只按 ID 构造券对象下发
                    List<BaseBondInfoModel> arr = new ArrayList<>();
                    for (String id : ids) {
                        BondModel bondModel = new BondModel();
                        bondModel.setBondID(id);
                        arr.add((BaseBondInfoModel) bondModel);
                    }

                    // Only these two tabs keep the caller's dataType for the ID-only models; every
                    // other tab gets dataType 1. For example, a BOND push with no data on
                    // NEW_COUPON_LIST dispatches dataType 2, but the same push on COUPON_SUMMARY
                    // would dispatch dataType 1.
                    if (tab == SUB_TAB.INSTITUTION_COUPONS || tab == SUB_TAB.NEW_COUPON_LIST) {
                        TierBondPushHelper.this.dispatchData(tab, postMode, dataType, arr.toArray(new BondDataItem[0]));
                    } else {
                        TierBondPushHelper.this.dispatchData(tab, postMode, 1, arr.toArray(new BondDataItem[0]));
                    }
                } else if (obj instanceof List) {
                    List<BaseBondInfoModel> list = (List<BaseBondInfoModel>) obj;
                    TierBondPushHelper.this.dispatchData(tab, postMode, dataType, list.toArray(new BondDataItem[0]));
                }
            }

            @Override
            public void onFailed(Object code) {
            }
        });
    }

    /**
     * Looks up issuer info for the pushed dpstRdshwCd. The filters come from the NULL_ISSUER
     * listeners with postMode 0, so nothing is requested when that tab has no listener, even if
     * CDR_LEVEL_LIST has some. The result goes to NULL_ISSUER listeners through onIssuerRsUpdated
     * with postMode 0.
     */
    private void onCdrPush(PushCdr cdr) {
        HashMap<String, Object> params = this.buildRequestParams(SUB_TAB.NULL_ISSUER, 0);
        if (params == null) {
            return;
        }

        HashMap<String, Object> requestParams = new HashMap<>();
        // timeLimits holds integer strings that are replaced by their term descriptions. They are
        // converted in a copy so that the list supplied by the listener's extras is left
        // unchanged. An entry that is not an integer makes Integer.parseInt throw
        // NumberFormatException, which ends the handling of this push.
        if (params.containsKey("timeLimits")) {
            List<String> timeList = new ArrayList<>();
            timeList.addAll((Collection<String>) params.get("timeLimits"));
            int len = timeList.size();

            for (int i = 0; i < len; i++) {
                timeList.set(i, BondFilterHelper.term.getInstance(Integer.parseInt(timeList.get(i))).getDesc());
            }

            requestParams.putAll(params);
            requestParams.put("timeLimits", timeList);
        } else {
            requestParams.putAll(params);
        }

        Tier1BondApi.fetchIssuerInfo(cdr.getDpstRdshwCd(), requestParams, new ICommonListener() {
            public void onSucceed(Object obj) {
                if (obj != null) {
                    IssuerRs rs = (IssuerRs) obj;
                    List<TierBondListener> listeners = TierBondPushHelper.this.getListeners(SUB_TAB.NULL_ISSUER);

                    if (listeners != null) {
                        for (int i = 0; i < listeners.size(); i++) {
                            if (rs != null) {
                                listeners.get(i).onIssuerRsUpdated(SUB_TAB.NULL_ISSUER, 0, rs);
                            } else {
                                listeners.get(i).onDataMissing(SUB_TAB.NULL_ISSUER, 0, cdr.getDpstRdshwCd());
                            }
                        }
                    }
                }
            }

            public void onFailed(Object code) {
            }
        });
    }

    /**
     * Same filter conversion as onCdrPush, but the filters come from NULL_ISSUER listeners with
     * postMode 1. The purchase summary is looked up by the push's NcdsOrderNo and delivered
     * through onPurSumUpdated with postMode 1.
     */
    private void onNullIssuerOrderPush(PushOrder pushOrder) {
        HashMap<String, Object> params = this.buildRequestParams(SUB_TAB.NULL_ISSUER, 1);
        if (params == null) {
            return;
        }

        HashMap<String, Object> requestParams = new HashMap<>();
        if (params.containsKey("timeLimits")) {
            List<String> timeList = new ArrayList<>();
            timeList.addAll((Collection<String>) params.get("timeLimits"));
            int len = timeList.size();

            for (int i = 0; i < len; i++) {
                timeList.set(i, BondFilterHelper.term.getInstance(Integer.parseInt(timeList.get(i))).getDesc());
            }

            requestParams.putAll(params);
            requestParams.put("timeLimits", timeList);
        } else {
            requestParams.putAll(params);
        }

        Tier1BondApi.fetchPurchaseByNcdsNo(pushOrder.getNcdsOrderNo(), requestParams, new ICommonListener() {

            public void onSucceed(Object obj) {
                if (obj != null) {
                    IssuerPurSum rs = (IssuerPurSum) obj;

                    List<TierBondListener> listeners = TierBondPushHelper.this.getListeners(SUB_TAB.NULL_ISSUER);
                    if (listeners != null) {
                        for (int i = 0; i < listeners.size(); i++) {

                            if (rs != null) {
                                listeners.get(i).onPurSumUpdated(SUB_TAB.NULL_ISSUER, 1, rs);
                            } else {
                                listeners.get(i).onDataMissing(SUB_TAB.NULL_ISSUER, 1, pushOrder.getNcdsOrderNo());
                            }
                        }
                    }
                }
            }

            public void onFailed(Object code) {
            }
        });
    }

    /**
     * Fetches issuance models for the bond ids and dispatches only List results, as dataType 0.
     * Other response types and failures are ignored.
     */
    private void requestIssuerResults(SUB_TAB subTab, int postMode, String[] ids) {
        HashMap<String, Object> params = this.buildRequestParams(subTab, postMode);

        Tier1BondApi.fetchIssuanceModels(this.getTabMode(subTab), postMode, ids, params, new ICommonListener() {

            public void onSucceed(Object obj) {
                if (obj instanceof List) {
                    List<BaseBondInfoModel> list = (List<BaseBondInfoModel>) obj;
                    TierBondPushHelper.this.dispatchData(subTab, postMode, 0, list.toArray(new BondDataItem[0]));
                }
            }

            public void onFailed(Object code) {

            }
        });
    }

    /**
     * Filters come from CDR_LEVEL_LIST listeners with postMode 1, with timeLimits converted to
     * term descriptions as in onCdrPush. The purchase is looked up by the push's NcdsOrderNo and
     * passed to CDR_LEVEL_LIST listeners through onMyPurUpdated.
     */
    private void onCdrOrderPush(PushOrder pushOrder) {

        HashMap<String, Object> params = this.buildRequestParams(SUB_TAB.CDR_LEVEL_LIST, 1);
        if (params == null) {
            return;
        }

        HashMap<String, Object> requestParams = new HashMap<>();
        if (params.containsKey("timeLimits")) {
            List<String> timeList = new ArrayList<>();
            timeList.addAll((Collection<String>) params.get("timeLimits"));
            int len = timeList.size();

            for (int i = 0; i < len; i++) {
                timeList.set(i, BondFilterHelper.term.getInstance(Integer.parseInt(timeList.get(i))).getDesc());
            }

            requestParams.putAll(params);
            requestParams.put("timeLimits", timeList);
        } else {
            requestParams.putAll(params);
        }

        Tier1BondApi.fetchPurchaseByOrderNo(pushOrder.getNcdsOrderNo(), requestParams, new ICommonListener() {
            public void onSucceed(Object obj) {
                if (obj != null) {
                    MyPur rs = (MyPur) obj;
                    List<TierBondListener> listeners = TierBondPushHelper.this.getListeners(SUB_TAB.CDR_LEVEL_LIST);

                    if (listeners != null) {
                        for (int i = 0; i < listeners.size(); i++) {
                            if (rs != null) {
                                listeners.get(i).onMyPurUpdated(SUB_TAB.CDR_LEVEL_LIST, 1, rs);
                            } else {
                                listeners.get(i).onDataMissing(SUB_TAB.CDR_LEVEL_LIST, 1, pushOrder.getNcdsOrderNo());
                            }
                        }
                    }
                }
            }

            public void onFailed(Object code) {
            }
        });
    }

    /**
     * The first call builds every channel name; the eight primary-bond names end with the user's
     * organization id, read only at that moment. Later calls reuse the map until release empties
     * it. Each call subscribes the requested tab's channel and then adds the two message
     * callbacks.
     */
    public void subscribe(SUB_TAB tab) {
        if (this.channelsByTab.size() == 0) {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            String belongOrgId = "";
            if (userInfo != null) {
                belongOrgId = userInfo.getOrganizationId();
            }
            this.channelsByTab.put(SUB_TAB.NEW_COUPON_LIST, "/RMB/PRIMARY_BOND/PUB/BOND_LIST/" + belongOrgId);
            this.channelsByTab.put(SUB_TAB.RELEASE_RESULT, "/RMB/PRIMARY_BOND/PUB/ISSUANCE_RESULT/" + belongOrgId);
            this.channelsByTab.put(SUB_TAB.INSTITUTION_COUPONS, "/RMB/PRIMARY_BOND/PUB/BOND_MANAGE/" + belongOrgId);
            this.channelsByTab.put(SUB_TAB.COUPON_SUMMARY, "/RMB/PRIMARY_BOND/PUB/LABEL_SUM/" + belongOrgId);
            this.channelsByTab.put(SUB_TAB.WINNING_BID_LIST, "/RMB/PRIMARY_BOND/PUB/PUBLISH_TENDER/" + belongOrgId);
            this.channelsByTab.put(SUB_TAB.PUBLISH_RESULTS, "/RMB/PRIMARY_BOND/PUB/PUBLISH_RESULT/" + belongOrgId);
            this.channelsByTab.put(SUB_TAB.MY_SUBSCRIPTION, "/RMB/PRIMARY_BOND/PUB/ORDER_LIST/" + belongOrgId);
            this.channelsByTab.put(SUB_TAB.MY_WINNING_BID, "/RMB/PRIMARY_BOND/PUB/RESULT_LIST/" + belongOrgId);
            this.channelsByTab.put(SUB_TAB.CDR_LEVEL_LIST, "/RMB/DEPOSIT/NCDS/DETAIL");
            this.channelsByTab.put(SUB_TAB.NULL_ISSUER, "/RMB/DEPOSIT/NCDS/ORDER/CHANGE");
        }

        // Snapshot of all ten channel names taken at this call. The data callback ignores any
        // channel not in it.
        List<String> topicsRegistered = new ArrayList<>(this.channelsByTab.values());
        // CDR_LEVEL_LIST and NULL_ISSUER are subscribed as a pair. Requesting either subscribes
        // both, and only the CDR_LEVEL_LIST channel's state is checked first.
        if (tab != SUB_TAB.CDR_LEVEL_LIST && SUB_TAB.NULL_ISSUER != tab) {
            if (!RmbCometHelper.getInstance().isSubscribed(this.channelsByTab.get(tab))) {
                RmbCometHelper.getInstance().subscribe(this.channelsByTab.get(tab));
            }
        } else {
            String topic = this.channelsByTab.get(SUB_TAB.CDR_LEVEL_LIST);
            if (!RmbCometHelper.getInstance().isSubscribed(topic)) {
                RmbCometHelper.getInstance().subscribe(this.channelsByTab.get(SUB_TAB.CDR_LEVEL_LIST));
                RmbCometHelper.getInstance().subscribe(this.channelsByTab.get(SUB_TAB.NULL_ISSUER));
            }
        }

        // Registered under this instance's hashCode. The first callback watches meta messages.
        // After a successful /meta/handshake it refreshes and then subscribes every channel in the
        // map, not only the tabs requested so far.
        RmbCometHelper.getInstance().addListener(this.hashCode(), message -> {
            if(AppLogger.debugEnabled){
                AppLogger.info("TierBondPushHelper", String.valueOf(message.get("subscription")));
            }
            if (message.isSuccessful()) {
                if (message.getChannel().equals("/meta/handshake")) {
                    RmbCometHelper.getInstance().refreshSubscriptions(this.channelsByTab.values().toArray(new String[0]));
                    RmbCometHelper.getInstance().subscribe(this.channelsByTab.values().toArray(new String[0]));
                }
            }
        },(channel, message) -> {
            //监听channel
            Object rawData = message.getData();
            String channelName = message.getChannel();
            if (topicsRegistered.contains(channelName)) {
                // The payload must be a JSON string; the cast and parse assume it.
                String dataStr = (String) rawData;
                JSONObject jsonNote = JSON.parseObject(dataStr);
                Log.d("TierBondPushHelper", "onMessage channelName:" + channelName);
                Log.d("TierBondPushHelper", "onMessage:" + jsonNote.toJSONString());
                // The deposit channels are matched before the msgType check, so their payloads
                // need no msgType. Every other channel's message is dropped unless it has a
                // msgType key.
                if (Objects.equals(channelName, this.channelsByTab.get(SUB_TAB.CDR_LEVEL_LIST))) {
                    this.handleCdrMessage(SUB_TAB.CDR_LEVEL_LIST, jsonNote);
                } else if (Objects.equals(channelName, this.channelsByTab.get(SUB_TAB.NULL_ISSUER))) {
                    this.handleCdrMessage(SUB_TAB.NULL_ISSUER, jsonNote);
                } else if (jsonNote.containsKey("msgType")) {
                    // NEW_COUPON_LIST and INSTITUTION_COUPONS go to the bond handler.
                    // MY_SUBSCRIPTION and COUPON_SUMMARY go to the order handler. RELEASE_RESULT
                    // and PUBLISH_RESULTS go to the issuer-result handler, and the two winning-bid
                    // tabs go to the win-bid handler.
                    if (Objects.equals(channelName, this.channelsByTab.get(SUB_TAB.NEW_COUPON_LIST))) {
                        this.handleBondMessage(SUB_TAB.NEW_COUPON_LIST, jsonNote);
                    } else if (Objects.equals(channelName, this.channelsByTab.get(SUB_TAB.INSTITUTION_COUPONS))) {
                        this.handleBondMessage(SUB_TAB.INSTITUTION_COUPONS, jsonNote);
                    } else if (Objects.equals(channelName, this.channelsByTab.get(SUB_TAB.MY_SUBSCRIPTION))) {
                        this.handleOrderMessage(SUB_TAB.MY_SUBSCRIPTION, jsonNote);
                    } else if (Objects.equals(channelName, this.channelsByTab.get(SUB_TAB.COUPON_SUMMARY))) {
                        this.handleOrderMessage(SUB_TAB.COUPON_SUMMARY, jsonNote);
                    } else if (Objects.equals(channelName, this.channelsByTab.get(SUB_TAB.RELEASE_RESULT))) {
                        this.handleIssuerResultMessage(SUB_TAB.RELEASE_RESULT, jsonNote);
                    } else if (Objects.equals(channelName, this.channelsByTab.get(SUB_TAB.PUBLISH_RESULTS))) {
                        this.handleIssuerResultMessage(SUB_TAB.PUBLISH_RESULTS, jsonNote);
                    } else if (Objects.equals(channelName, this.channelsByTab.get(SUB_TAB.MY_WINNING_BID))) {
                        this.handleWinBidMessage(SUB_TAB.MY_WINNING_BID, jsonNote);
                    } else if (Objects.equals(channelName, this.channelsByTab.get(SUB_TAB.WINNING_BID_LIST))) {
                        this.handleWinBidMessage(SUB_TAB.WINNING_BID_LIST, jsonNote);
                    }
                }
            }
        });
    }

    /**
     * Each tab is looked up in channelsByTab, so it only takes effect once subscribe has filled
     * the map; listeners stay registered.
     */
    public void unsubscribe(SUB_TAB... tabs) {
        for (SUB_TAB tab : tabs) {
            // 取消订阅
            RmbCometHelper.getInstance().refreshSubscriptions(this.channelsByTab.get(tab));
        }
    }

    /**
     * A null tab is ignored. The same listener can be added twice and then gets every callback
     * twice. When the list already exists, putting it back changes nothing.
     */
    public void addListener(SUB_TAB tab, TierBondListenerAdapter listener) {
        if (tab != null) {
            List<TierBondListener> list;
            if (this.listenersByTab.containsKey(tab)) {
                list = this.listenersByTab.get(tab);
            } else {
                list = new ArrayList<TierBondListener>();
            }
            list.add(listener);
            this.listenersByTab.put(tab, list);
        }

    }

    /**
     * Unsubscribes every mapped tab, then forgets all channels and listeners. A later subscribe
     * rebuilds the channel names with the organization id current at that time.
     */
    public void release() {
        this.unsubscribe(this.channelsByTab.keySet().toArray(new SUB_TAB[0]));
        this.channelsByTab.clear();
        this.listenersByTab.clear();
    }

    /**
     * Returns the live list, not a copy, or null for a tab that was never given a listener.
     */
    protected List<TierBondListener> getListeners(SUB_TAB tab) {
        if (this.listenersByTab.containsKey(tab)) {
            return this.listenersByTab.get(tab);
        }
        return null;
    }

    /**
     * Every listener of the tab receives the same items array. Null entries in the list are
     * skipped, and a tab without listeners drops the data.
     */
    protected void dispatchData(SUB_TAB tab, int postMode, int dataType, BondDataItem... items) {
        List<TierBondListener> listeners = this.getListeners(tab);
        if (listeners != null) {
            for (TierBondListener listener : listeners) {
                if (listener != null) {
                    listener.onDataLoaded(tab, postMode, dataType, items);
                }
            }
        }
    }

    /**
     * Removes the first occurrence from each tab's list. The tab keys stay, so a tab left empty
     * makes buildRequestParams return null and stops its push requests.
     */
    public void removeListener(TierBondListenerAdapter listener) {
        for (SUB_TAB tab : this.listenersByTab.keySet()) {
            List<TierBondListener> listeners = this.listenersByTab.get(tab);
            if (listeners != null) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Callbacks the helper drives. In this class postMode is 0 or 1, and onDataLoaded's dataType
     * is one of 0 to 5, set by the message kind as traced in the handlers.
     */
    public interface TierBondListener {
        /**
         * Called only on the first listener of a tab, once per request, with the postMode of that
         * request; the returned keys overwrite the defaults.
         */
        HashMap<String, Object> getExtraParams(int postMode);
        void onDataLoaded(SUB_TAB tab,int postMode, int dataType, BondDataItem... items);

        void onCdrPushed(PushCdr cdr);

        void onPurSumUpdated(SUB_TAB tab, int postMode, IssuerPurSum rs);

        void onMyPurUpdated(SUB_TAB tab, int postMode, MyPur rs);

        void onIssuerRsUpdated(SUB_TAB tab, int postMode, IssuerRs rs);

        /**
         * The third argument holds whichever key was looked up: the dpstRdshwCd for issuer info,
         * or the NcdsOrderNo for purchases.
         */
        void onDataMissing(SUB_TAB tab, int postMode, String cdrNo);

        void onBondUpdated(String bondId); // BOND 消息推送


        void onOrderBondUpdated(String bondId); // ORDER_BOND / WINBID_BOND 消息推送

        void onBidBookUpdated(String bondId); // BID_BOOK 消息推送

        void onBondListRefreshed(); // 订单频道 BOND_LIST 消息推送

    }

    /**
     * No-op defaults so that a screen overrides only the callbacks it needs; addListener and
     * removeListener accept only this type.
     */
    public static abstract class TierBondListenerAdapter implements TierBondListener {
        @Override
        public HashMap<String, Object> getExtraParams(int postMode) {
            // Returning null leaves the request with only the default filter values.
            return null;
        }

        @Override
        public void onDataLoaded(SUB_TAB tab,int postMode, int dataType, BondDataItem... items) {

        }

        @Override
        public void onCdrPushed(PushCdr cdr) {

        }

        @Override
        public void onPurSumUpdated(SUB_TAB tab, int postMode, IssuerPurSum rs) {

        }

        @Override
        public void onMyPurUpdated(SUB_TAB tab, int postMode, MyPur rs) {

        }

        @Override
        public void onIssuerRsUpdated(SUB_TAB tab, int postMode, IssuerRs rs) {

        }

        /**
         * The default does nothing; a subclass must override this to react when a lookup returns
         * no record.
         */
        @Override
        public void onDataMissing(SUB_TAB tab, int postMode, String cdrNo) {

        }

        @Override
        public void onBondUpdated(String bondId) {

        }

        @Override
        public void onOrderBondUpdated(String bondId) {

        }


        @Override
        public void onBidBookUpdated(String bondId) {

        }

        @Override
        public void onBondListRefreshed() {

        }
    }
}
