/*
 * Builds and sends channel data requests, retries them, and turns bond JSON into BondBaseInfo for
 * subclasses. pullData puts the common keys (token, login name, user source, type, ets, sid, sts)
 * into a map, lets the subclass add or overwrite keys in fillParams, and posts to the path from
 * getRequestPath. A response with a body resets the retry count and goes to the callback. A
 * missing body or a failure goes to scheduleRetry, which calls pullData again after 2 seconds
 * until the param reports its retry limit, then reports a timeout. parseBondInfo, used by
 * subclasses, maps raw codes onto BondBrokerHeler enums.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel;

import android.content.Context;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.BonderType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.CityCast;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.CompanyKind;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.CumRights;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.Debt;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.Exception;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.GoPublic;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.Guarantee;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.MainPart;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.NCD;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.ParValue;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.SustainedBond;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.ToIssue;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler.Trade;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteOptimizer;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote.BondMarketQuoteStrategy;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotestrategy.OptimizedQuoteStrategy;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 通道数据请求的基础策略；
 */
public abstract class BaseBondStrategy implements ChannelDataHandler {
    /**
     * Static, so one monitor object is shared by every strategy instance of every subclass.
     */
    public final static Object SHARED_LOCK = new Object();
    private final ChannelResultCallback callback;
    public final String logTag;
    protected boolean running;
    public static final Object LOCK = new Object();

    protected BaseBondStrategy(ChannelResultCallback callback) {
        // Built from the runtime class, so each subclass logs under its own simple name rather
        // than the base class name.
        this.logTag = AppLogger.getSimpleClassName(this.getClass());
        this.callback = callback;
    }

    /**
     * Counts the attempt before checking the limit, so the call that reaches the maximum reports a
     * timeout instead of retrying. The count lives on the param object and is shared by every
     * retry of that request.
     */
    private void scheduleRetry(final BondChannelReqParam param, final boolean endFlag) {
        param.incrementRetryCount();
        if (param.isRetryMaxCount()) {
            AppLogger.error(logTag, "retry exceed max count."
                    + "reqParam:" + param + ",endFlag:" + endFlag);
            // With no callback, reaching the limit only produces the log line.
            if (callback != null) {
                callback.onChannelTimeout(param);
            }
        } else {
            // A new one-shot Timer per retry. Cancelling it inside run ends its background thread
            // once the task has fired. pullData then runs on that timer thread, and through
            // virtual dispatch that is any subclass override.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    pullData(param, endFlag);
                }
            }, 2000);
        }
    }

    public ChannelResultCallback getCallback() {
        return callback;
    }

    /**
     * pullData calls this to build every request, so a subclass that pulls data must override it.
     */
    public String getRequestPath() {
        throw new UnsupportedOperationException("not implemented.");
    }

    @Override
    public void handleListData(Context context, BondChannelReqParam reqParam, JSONArray response) throws ParseException {
        throw new UnsupportedOperationException("not implemented.");
    }

    @Override
    public void handleItemData(Context context, BondChannelReqParam reqParam, JSONObject response, boolean endFlag) throws ParseException {
        throw new UnsupportedOperationException("not implemented.");
    }

    /**
     * 解析公共的基础债券基本信息
     */
    public BondBaseInfo parseBondInfo(JSONObject dataValue) {
        // The id is read as a long and turned into text, so a numeric id 123 becomes "123". An
        // absent key leaves it null.
        String bondId = dataValue.get("bondID") == null ? null : String.valueOf(dataValue.getLong("bondID"));
        // Except for BondMarketQuoteOptimizer, a bond with no id gives a null result, and callers
        // must handle it. For the optimizer the item is still built, and the local id below
        // becomes "bond_broker_null".
        if (!(this instanceof BondMarketQuoteOptimizer) && LinkTextUtils.isEmptyText(bondId)) {
            return null;
        }
        BondBaseInfo item = new  BondBaseInfo();
        item.setBondId(bondId);
        item.setLocalId("bond_broker_" + item.getBondId());
        item.setBondCode(dataValue.getString("bondCode"));
        item.setShowCode(dataValue.getString("showCode"));
        // 交易市场代码转换
        String tradeMarket = dataValue.getString("tradeMarket");
        // Only these two quote strategies remap the market code (0→1, 1→3, 2→4, 3→5, 4→6). Other
        // codes, and codes from any other strategy, are kept as received.
        if (this instanceof BondMarketQuoteStrategy || this instanceof OptimizedQuoteStrategy) {
            if ("0".equals(tradeMarket)) {
                tradeMarket = "1";
            } else if ("1".equals(tradeMarket)) {
                tradeMarket = "3";
            } else if ("2".equals(tradeMarket)) {
                tradeMarket = "4";
            } else if ("3".equals(tradeMarket)) {
                tradeMarket = "5";
            } else if ("4".equals(tradeMarket)) {
                tradeMarket = "6";
            }
        }
        item.setTradeMarket(tradeMarket);
        // The "--" placeholder is stored as an empty short name.
        item.setBondShortName(Objects.equals(dataValue.getString("bondShortName"), "--") ? ""
                : dataValue.getString("bondShortName"));
        item.setDebt(dataValue.getString("debt"));
        // A missing debtType falls back to the OTHER name before the lookup.
        item.setDebtType(BondBrokerHeler.Debt.getName(defaultIfEmpty(dataValue.getString("debtType"),
                BondBrokerHeler.Debt.OTHER.getName())));
        //债券指标
        ArrayList<Object> bondIndicatorList = dataValue.getJSONArray("bondIndicatorList");
        String bondIndicatorStr = "";
        if (bondIndicatorList != null) {
            // Arrays.toString gives bracketed text such as "[6, 9]". The checks below test that
            // text with contains, so this example marks the bond as both city-investment and
            // perpetual.
            bondIndicatorStr = Arrays.toString(bondIndicatorList.toArray());
        }
        item.setBondIndicator(bondIndicatorStr);
        //判断是否是城投债
        item.setCityCast(bondIndicatorStr.contains("9")
                ? BondBrokerHeler.CityCast.CITY_CAST : BondBrokerHeler.CityCast.NO_CITY_CAST);
        //判断是否永续债
        item.setSustainedBond(bondIndicatorStr.contains("6") || bondIndicatorStr.contains("7")
                ? BondBrokerHeler.SustainedBond.SUSTAINED : BondBrokerHeler.SustainedBond.NO_SUSTAINED);
        // Empty gives OTHER, "1" gives GUARANTEE, and any other value gives NO_GUARANTEE.
        String guaranteeFlagStr = dataValue.getString("guaranteeFlag");
        if (LinkTextUtils.isEmptyText(guaranteeFlagStr)) {
            item.setGuaranteeFlag(BondBrokerHeler.Guarantee.OTHER);
        } else {
            item.setGuaranteeFlag(Objects.equals(guaranteeFlagStr, "1")
                    ? BondBrokerHeler.Guarantee.GUARANTEE : BondBrokerHeler.Guarantee.NO_GUARANTEE);
        }
        item.setCouponType(BondBrokerHeler.ParValue.getName(defaultIfEmpty(dataValue.getString("couponType"),
                BondBrokerHeler.ParValue.OTHER.getName())));
        item.setCouponRate(dataValue.getString("couponRate"));
        item.setExciseDate(dataValue.getString("exciseDate"));
        // The option type depends only on whether an exercise date is present.
        item.setOptionEmbdType(LinkTextUtils.isEmptyText(dataValue.getString("exciseDate"))
                ? BondBrokerHeler.CumRights.NO_RIGHTS : BondBrokerHeler.CumRights.RIGHTS
        );
        item.setDueDate(dataValue.getString("dueDate"));
        item.setIssueDate(dataValue.getString("issueDate"));
        item.setLaunchDate(dataValue.getString("launchDate"));
        item.setBondTypeName(dataValue.getString("bondTypeName"));
        // An empty bondType gives null. Otherwise the text is parsed and reduced by one before the
        // lookup, so "3" becomes ordinal 2. Non-numeric text makes Integer.parseInt throw
        // NumberFormatException, and the whole parse fails.
        item.setBondType(LinkTextUtils.isEmptyText(dataValue.getString("bondType"))
                ? null
                : BondBrokerHeler.BonderType.getOrdinal(
                (LinkTextUtils.isEmptyText(dataValue.getString("bondType")) ? 0
                        : Integer.parseInt(dataValue.getString("bondType")))
                        - 1
        ));
        //发行标识：0-否，其他-是
        String publishFlagStr = dataValue.getString("publishFlag");
        // Empty gives OTHER, "0" gives NO_PUBLIC, and any other value gives PUBLIC.
        if (LinkTextUtils.isEmptyText(publishFlagStr)) {
            item.setPublishFlag(BondBrokerHeler.ToIssue.OTHER);
        } else {
            item.setPublishFlag(Objects.equals(publishFlagStr, "0")
                    ? BondBrokerHeler.ToIssue.NO_PUBLIC : BondBrokerHeler.ToIssue.PUBLIC);
        }
        item.setIssuer(dataValue.getString("issuer"));
        // Industry and enterprise go to their lookups without a default, unlike debtType and
        // subjectType.
        item.setIndustry(BondBrokerHeler.Trade.getName(dataValue.getString("industry")));
        item.setEnterprise(BondBrokerHeler.CompanyKind.getName(dataValue.getString("enterprise")));
        // Empty gives OTHER, "1" gives GO_PUBLIC, and any other value gives NO_GO_PUBLIC.
        String listedFlagStr = dataValue.getString("listedFlag");
        if (LinkTextUtils.isEmptyText(listedFlagStr)) {
            item.setGoPublic(BondBrokerHeler.GoPublic.OTHER);
        } else {
            item.setGoPublic(Objects.equals(listedFlagStr, "1")
                    ? BondBrokerHeler.GoPublic.GO_PUBLIC
                    : BondBrokerHeler.GoPublic.NO_GO_PUBLIC);
        }
        item.setArea(dataValue.getString("area"));
        item.setSubject(dataValue.getString("subject"));
        item.setSubjectType(BondBrokerHeler.MainPart.getName(defaultIfEmpty(dataValue.getString("subjectType"),
                BondBrokerHeler.MainPart.OTHER.getName())));
        item.setSubjectDebt(dataValue.getString("subjectDebt"));
        item.setOutlook(dataValue.getString("outlook"));
        // Only codes "1" to "4" map to a specific outlook. Null or any other value gives OTHER.
        String outLookStr = dataValue.getString("outlookType");
        if (Objects.equals(outLookStr, "1")) {
            item.setOutlookType(BondBrokerHeler.Exception.NEGATIVE);
        } else if (Objects.equals(outLookStr, "2")) {
            item.setOutlookType(BondBrokerHeler.Exception.OBSERVE);
        } else if (Objects.equals(outLookStr, "3")) {
            item.setOutlookType(BondBrokerHeler.Exception.STEADY);
        } else if (Objects.equals(outLookStr, "4")) {
            item.setOutlookType(BondBrokerHeler.Exception.FROND);
        } else {
            item.setOutlookType(BondBrokerHeler.Exception.OTHER);
        }
        item.setRatingInstn(dataValue.getString("ratingInstn"));
        // Matching is by exact institution-type text. A value in none of the lists, or null,
        // leaves ncdType unset.
        String instnTp = dataValue.getString("instnTp");
        //大型商业银行,国有商业银行
        if (Objects.equals(instnTp, "大型商业银行")
                || Objects.equals(instnTp, "国有商业银行")) {
            item.setNcdType(BondBrokerHeler.NCD.STATE_OWNED);
        }
        //股份制商业银行
        else if (Objects.equals(instnTp, "股份制商业银行")) {
            item.setNcdType(BondBrokerHeler.NCD.INTEREST);
        }
        //城市商业银行
        else if (Objects.equals(instnTp, "城市商业银行")) {
            item.setNcdType(BondBrokerHeler.NCD.CITY_MERCHANT);
        }
        //城市信用社,村镇银行,农村商业银行和合作银行,农村信用联社
        else if (Objects.equals(instnTp, "城市信用社")
                || Objects.equals(instnTp, "村镇银行")
                || Objects.equals(instnTp, "农村商业银行和合作银行")
                || Objects.equals(instnTp, "农村信用联社")) {
            item.setNcdType(BondBrokerHeler.NCD.RURAL_MERCHANT);
        }
        //外资银行,政策性银行,民营银行
        else if (Objects.equals(instnTp, "外资银行")
                || Objects.equals(instnTp, "政策性银行")
                || Objects.equals(instnTp, "民营银行")) {
            item.setNcdType(BondBrokerHeler.NCD.OTHER);
        }
        return item;
    }
    /**
     * 请求数据；失败或无返回时延时重试。
     *
     * @param reqParam 请求参数
     * @param endFlag 是否请求结束反馈；
     */
    public void pullData(final BondChannelReqParam reqParam, final boolean endFlag) {
        // With endFlag true nothing is sent, and that also applies to a retry scheduled with
        // endFlag true.
        if (!endFlag) {
            // The param's counter and request tag are updated before every send, including
            // retries.
            reqParam.incrementAndGet();
            // 请求标识；
            reqParam.setPullDataTag();

            // 公共的请求参数；
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("token", MyApplication.getInstance().getToken());
            parameters.put("userlogin", MyApplication.getInstance().getLoginName());
            parameters.put("userFrom", Constant.USER_FROM);
            parameters.put("type", reqParam.getType());
            parameters.put("ets", reqParam.ets);
            parameters.put("sid", reqParam.sid);
            parameters.put("sts", reqParam.sts);
            // Runs after the common keys, so a subclass can overwrite them. BondListStrategy, for
            // example, replaces sts and sid on later pulls.
            fillParams(reqParam, parameters);
            // 发起请求；
            ApiClient.getInstance().requestChannelData(reqParam.firstPullDataTag,
                    getRequestPath(), parameters, new Callback<JSONObject>() {
                        @Override
                        public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                            AppLogger.debug(logTag, "publish thread name:"
                                    + Thread.currentThread().getName());
                            // Only a response with a body counts as success. Resetting the count
                            // gives the next failure a full retry budget.
                            if (response != null && response.body() != null) {
                                reqParam.setRetryCount(0);
                                if (callback != null) {
                                    callback.onChannelResponse(reqParam, response.body());
                                }
                            } else {
                                scheduleRetry(reqParam, endFlag);
                            }
                        }

                        @Override
                        public void onFailure(Call<JSONObject> call, Throwable t) {
                            scheduleRetry(reqParam, endFlag);
                        }
                    });
        }
    }
    /**
     * 填充请求参数，由子类实现。
     *
     * @param reqParam     请求参数
     * @param params 请求参数集合
     */
    public abstract void fillParams(BondChannelReqParam reqParam, HashMap<String, Object> params);

    /**
     * 如果为空，返回一个自定义默认值
     *
     * @param value 要判断是否为空的值
     * @param defaultValue 默认值
     * @return value 为空时返回默认值，否则返回 value
     */
    public String defaultIfEmpty(String value, String defaultValue) {
        // Returns the default whenever LinkTextUtils.isEmptyText judges the value empty.
        // parseBondInfo uses it so enum lookups get a known OTHER name.
        if (LinkTextUtils.isEmptyText(value)) {
            return defaultValue;
        }
        return value;
    }
}
