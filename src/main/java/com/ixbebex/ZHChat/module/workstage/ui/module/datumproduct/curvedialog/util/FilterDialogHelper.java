/*
 * Keeps the benchmark-product filter choices for each screen in shared preferences and in step
 * with the server. loadFilterConfig asks the server for the remembered filters and keeps only
 * records whose account matches the current identifier. It turns each record's display strings
 * into the integer codes the dialogs use and writes the result as JSON under a fixed preference
 * key; it also fetches rate-swap market choices into the static rateSwapMarket. The load methods
 * read those keys back and drop entries saved for another account, uploadFilterSetting sends a
 * changed filter to the server, the check-box helpers keep one item selected in a list view, and
 * the text builders turn codes back into labels.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.curvedialog.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.model.ClosingIncomeFilterResult;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.DatumFilterCommonResp;
import com.ixbebex.ZHChat.model.DatumFilterCommonResult;
import com.ixbebex.ZHChat.model.ImpliedRateFilterResult;
import com.ixbebex.ZHChat.model.ImpliedVolatilityFilterResult;
import com.ixbebex.ZHChat.model.MeasureParameterFilterResult;
import com.ixbebex.ZHChat.model.RateSwapMarket;
import com.ixbebex.ZHChat.model.RealTimeIncomeFilterResult;
import com.ixbebex.ZHChat.model.base.CBSResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.CheckBoxListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct.filter.view.CheckBoxListForFourColumn;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.AppLogger;

import java.util.HashMap;
import java.util.List;

/**
 * 基准曲线->基准产品的筛选辅助
 */
public class FilterDialogHelper {
    /**
     * Preference key for the real-time yield filter JSON, written by saveRealTimeIncomeFilter and
     * read by loadRealTimeIncomeFilter; changing the string leaves any value already stored under
     * the old key unreachable.
     */
    public static String realTimeIncomeKey = "real_time_income";//实时收益筛选
    public static String closingIncomeKey = "closing_income";//收盘收益筛选
    /**
     * Used by saveDatumFilter and loadDatumFilter for filter type bench-curve-004;
     * currencySwapsKey and bondIndexKey below serve bench-curve-008 and bench-index-002 the same
     * way, and all three hold a DatumFilterCommonResult.
     */
    public static String foreignCurrencySwapsKey = "foreign_currency_swaps";//外汇掉期
    public static String impliedRateKey = "implied_rate";//隐含利率
    public static String impliedVolatilityKey = "implied_volatility";//隐含波动率
    /**
     * Holds a MeasureParameterFilterResult, the record type bench-curve-007 is parsed into.
     */
    public static String measureParameterKey = "measure_parameter";//Delta计量参数
    public static String currencySwapsKey = "currency_swaps";//货币掉期
    public static String bondIndexKey = "bond_index";//债券指数


    /**
     * Static cache of the last rate-swap market record. It stays null until a fetch started by
     * loadFilterConfig returns a non-null record, and a later failed or empty fetch leaves the
     * previous value in place.
     */
    public static RateSwapMarket rateSwapMarket;

    /**
     * Starts two independent requests: one for the remembered filters, which are converted and
     * saved locally, and one for the rate-swap market data kept in rateSwapMarket.
     */
    public static void loadFilterConfig() {
        String reqid = UuidUtils.randomUuid();
        ApiSubscriber<CBSResponse<DatumFilterCommonResp>> callback = new ApiSubscriber<CBSResponse<DatumFilterCommonResp>>(reqid) {
            @Override
            public void onSuccess(CBSResponse<DatumFilterCommonResp> response) {
                // Work is done only for a non-null response with code 0 and at least one record;
                // otherwise the case is only logged and the filters already in preferences are
                // left unchanged.
                if (null != response && response.getCode() == 0
                        && !(null == response.getRecords() || response.getRecords().isEmpty())) {
                    // Initialises preferences with the application instance before any save below;
                    // each save method also calls init with the context it receives.
                    PreferenceUtils.init(MyApplication.getInstance());
                    List<DatumFilterCommonResp> result = response.getRecords();
                    // Each record is dispatched on its filterType string. Types not listed here
                    // are skipped. If two records share a type, the later one overwrites the
                    // earlier, because both are saved under the same key.
                    for (DatumFilterCommonResp model : result) {
                        if (TextUtils.equals("bench-curve-001", model.getFilterType())) {
                            // A null parse result or a record whose account differs from the
                            // current identifier is skipped, so this path stores only filters that
                            // belong to the logged-in account.
                            RealTimeIncomeFilterResult filterResult = GsonUtils.fromJson(model.getFilterValue(), RealTimeIncomeFilterResult.class);
                            if (null != filterResult
                                    && TextUtils.equals(filterResult.getAccount(), MyApplication.getInstance().getIdentifier2())) {
                                // Maps the bond type label to codes 1 to 6; any other value,
                                // including null, becomes -1. For example "短融" gives 4. These are
                                // the codes bondTypeNameOf turns back into labels.
                                if (TextUtils.equals("国债", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(1);
                                } else if (TextUtils.equals("国开", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(2);
                                } else if (TextUtils.equals("非国开", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(3);
                                } else if (TextUtils.equals("短融", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(4);
                                } else if (TextUtils.equals("中票", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(5);
                                } else if (TextUtils.equals("央票", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(6);
                                } else {
                                    filterResult.setBondType(-1);
                                }
                                // The real-time filter keeps no specific rating code: any
                                // non-empty rating string becomes 1 and an empty or null one
                                // becomes -1.
                                if (!TextUtils.isEmpty(filterResult.getRatingStr())) {
                                    filterResult.setRating(1);
                                } else {
                                    filterResult.setRating(-1);
                                }
                                // The saved object keeps its original string fields as well as the
                                // codes set above, because it is serialized whole.
                                saveRealTimeIncomeFilter(MyApplication.getInstance(), filterResult);
                            }
                        } else if (TextUtils.equals("bench-curve-002", model.getFilterType())) {
                            ClosingIncomeFilterResult filterResult = GsonUtils.fromJson(model.getFilterValue(), ClosingIncomeFilterResult.class);
                            if (null != filterResult
                                    && TextUtils.equals(filterResult.getAccount(), MyApplication.getInstance().getIdentifier2())) {
                                // The closing-yield bond types use their own order of codes 1 to
                                // 11. For example "国开" is 2 in bench-curve-001 but 4 here.
                                // buildBondTypeText switches on these codes.
                                if (TextUtils.equals("国债", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(1);
                                } else if (TextUtils.equals("央票", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(2);
                                } else if (TextUtils.equals("非国开", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(3);
                                } else if (TextUtils.equals("国开", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(4);
                                } else if (TextUtils.equals("超短融", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(5);
                                } else if (TextUtils.equals("短融", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(6);
                                } else if (TextUtils.equals("中票", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(7);
                                } else if (TextUtils.equals("企业债", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(8);
                                } else if (TextUtils.equals("浮息债", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(9);
                                } else if (TextUtils.equals("NCD", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(10);
                                } else if (TextUtils.equals("其他", filterResult.getBondTypeStr())) {
                                    filterResult.setBondType(11);
                                } else {
                                    filterResult.setBondType(-1);
                                }

                                // Codes 1 to 3 for the floating-rate bond kind line up with the
                                // liangleiType argument of buildBondTypeText, where any value
                                // other than 1 or 2, including -1, is labelled as a medium-term
                                // note.
                                if (TextUtils.equals("政金债", filterResult.getFloatingInterstBondTypeStr())) {
                                    filterResult.setFloatingInterstBondType(1);
                                } else if (TextUtils.equals("企业债", filterResult.getFloatingInterstBondTypeStr())) {
                                    filterResult.setFloatingInterstBondType(2);
                                } else if (TextUtils.equals("中票", filterResult.getFloatingInterstBondTypeStr())) {
                                    filterResult.setFloatingInterstBondType(3);
                                } else {
                                    filterResult.setFloatingInterstBondType(-1);
                                }

                                // Rating codes 1 to 15 follow the order ratingNameOf switches on.
                                // Code 14 ("不减税") has no case there and renders as an empty
                                // string, as does -1.
                                if (TextUtils.equals("AAA+", filterResult.getRatingStr())) {
                                    filterResult.setRating(1);
                                } else if (TextUtils.equals("AAA", filterResult.getRatingStr())) {
                                    filterResult.setRating(2);
                                } else if (TextUtils.equals("AAA-", filterResult.getRatingStr())) {
                                    filterResult.setRating(3);
                                } else if (TextUtils.equals("AA+", filterResult.getRatingStr())) {
                                    filterResult.setRating(4);
                                } else if (TextUtils.equals("AA", filterResult.getRatingStr())) {
                                    filterResult.setRating(5);
                                } else if (TextUtils.equals("AA-", filterResult.getRatingStr())) {
                                    filterResult.setRating(6);
                                } else if (TextUtils.equals("A+", filterResult.getRatingStr())) {
                                    filterResult.setRating(7);
                                } else if (TextUtils.equals("A", filterResult.getRatingStr())) {
                                    filterResult.setRating(8);
                                } else if (TextUtils.equals("A-", filterResult.getRatingStr())) {
                                    filterResult.setRating(9);
                                } else if (TextUtils.equals("AAA2", filterResult.getRatingStr())) {
                                    filterResult.setRating(10);
                                } else if (TextUtils.equals("AA+2", filterResult.getRatingStr())) {
                                    filterResult.setRating(11);
                                } else if (TextUtils.equals("AA2", filterResult.getRatingStr())) {
                                    filterResult.setRating(12);
                                } else if (TextUtils.equals("AA-2", filterResult.getRatingStr())) {
                                    filterResult.setRating(13);
                                } else if (TextUtils.equals("不减税", filterResult.getRatingStr())) {
                                    filterResult.setRating(14);
                                } else if (TextUtils.equals("减税", filterResult.getRatingStr())) {
                                    filterResult.setRating(15);
                                } else {
                                    filterResult.setRating(-1);
                                }

                                // Benchmark codes 1 to 3 are the ones datumNameOf turns back into
                                // "1Y_Depo", "Shibor_3M" and "Shibor_1Y"; anything else becomes -1
                                // here and an empty string there.
                                if (TextUtils.equals("1Y_Depo", filterResult.getDatumStr())) {
                                    filterResult.setDatum(1);
                                } else if (TextUtils.equals("Shibor_3M", filterResult.getDatumStr())) {
                                    filterResult.setDatum(2);
                                } else if (TextUtils.equals("Shibor_1Y", filterResult.getDatumStr())) {
                                    filterResult.setDatum(3);
                                } else {
                                    filterResult.setDatum(-1);
                                }
                                saveClosingIncomeFilter(MyApplication.getInstance(), filterResult);
                            }
                        } else if (TextUtils.equals("bench-curve-004", model.getFilterType())) {
                            DatumFilterCommonResult filterResult = GsonUtils.fromJson(model.getFilterValue(), DatumFilterCommonResult.class);
                            if (null != filterResult
                                    && TextUtils.equals(filterResult.getAccount(), MyApplication.getInstance().getIdentifier2())) {
                                // The currency-pair codes 1 to 5 (USD, EUR, JPY, HKD, GBP against
                                // CNY) use the same order in bench-curve-005 and bench-curve-006
                                // below.
                                if (TextUtils.equals("USD.CNY", filterResult.getCurrentSelectIdStr())) {
                                    filterResult.setCurrentSelectId(1);
                                } else if (TextUtils.equals("EUR.CNY", filterResult.getCurrentSelectIdStr())) {
                                    filterResult.setCurrentSelectId(2);
                                } else if (TextUtils.equals("JPY.CNY", filterResult.getCurrentSelectIdStr())) {
                                    filterResult.setCurrentSelectId(3);
                                } else if (TextUtils.equals("HKD.CNY", filterResult.getCurrentSelectIdStr())) {
                                    filterResult.setCurrentSelectId(4);
                                } else if (TextUtils.equals("GBP.CNY", filterResult.getCurrentSelectIdStr())) {
                                    filterResult.setCurrentSelectId(5);
                                } else {
                                    filterResult.setCurrentSelectId(-1);
                                }
                                // The type string passed here is what saveDatumFilter uses to pick
                                // foreignCurrencySwapsKey; passing a different string would store
                                // nothing.
                                saveDatumFilter(MyApplication.getInstance(), "bench-curve-004", filterResult);
                            }
                        } else if (TextUtils.equals("bench-curve-005", model.getFilterType())) {
                            ImpliedRateFilterResult filterResult = GsonUtils.fromJson(model.getFilterValue(), ImpliedRateFilterResult.class);
                            if (null != filterResult
                                    && TextUtils.equals(filterResult.getAccount(), MyApplication.getInstance().getIdentifier2())) {
                                if (TextUtils.equals("USD.CNY", filterResult.getCurrencyIdStr())) {
                                    filterResult.setCurrencyId(1);
                                } else if (TextUtils.equals("EUR.CNY", filterResult.getCurrencyIdStr())) {
                                    filterResult.setCurrencyId(2);
                                } else if (TextUtils.equals("JPY.CNY", filterResult.getCurrencyIdStr())) {
                                    filterResult.setCurrencyId(3);
                                } else if (TextUtils.equals("HKD.CNY", filterResult.getCurrencyIdStr())) {
                                    filterResult.setCurrencyId(4);
                                } else if (TextUtils.equals("GBP.CNY", filterResult.getCurrencyIdStr())) {
                                    filterResult.setCurrencyId(5);
                                } else {
                                    filterResult.setCurrencyId(-1);
                                }

                                // RMB rate source codes belong to this filter only: "Shibor" is 2
                                // here but 3 in the bench-curve-007 mapping below, so the same
                                // code can mean different sources in different filters.
                                if (TextUtils.equals("Shibor3M利率互换收盘曲线", filterResult.getRmbRateIdStr())) {
                                    filterResult.setRmbRateId(1);
                                } else if (TextUtils.equals("Shibor", filterResult.getRmbRateIdStr())) {
                                    filterResult.setRmbRateId(2);
                                } else if (TextUtils.equals("FR007利率互换收盘曲线", filterResult.getRmbRateIdStr())) {
                                    filterResult.setRmbRateId(3);
                                } else {
                                    filterResult.setRmbRateId(-1);
                                }

                                // The order is reversed compared with the price source of
                                // bench-curve-007: "中间价" is 1 here and 2 there.
                                if (TextUtils.equals("中间价", filterResult.getSwapsRateIdStr())) {
                                    filterResult.setSwapsRateId(1);
                                } else if (TextUtils.equals("即期询价报价均值", filterResult.getSwapsRateIdStr())) {
                                    filterResult.setSwapsRateId(2);
                                } else {
                                    filterResult.setSwapsRateId(-1);
                                }

                                // Any non-empty swap string collapses to 1; an empty or null one
                                // gives -1.
                                if (!TextUtils.isEmpty(filterResult.getSwapsIdStr())) {
                                    filterResult.setSwapsId(1);
                                } else {
                                    filterResult.setSwapsId(-1);
                                }
                                saveImpliedRateFilter(MyApplication.getInstance(), filterResult);
                            }
                        } else if (TextUtils.equals("bench-curve-006", model.getFilterType())) {
                            ImpliedVolatilityFilterResult filterResult = GsonUtils.fromJson(model.getFilterValue(), ImpliedVolatilityFilterResult.class);
                            if (null != filterResult
                                    && TextUtils.equals(filterResult.getAccount(), MyApplication.getInstance().getIdentifier2())) {

                                // Same currency-pair order as bench-curve-004 and bench-curve-005,
                                // stored in the currency field of the volatility filter.
                                if (TextUtils.equals("USD.CNY", filterResult.getCurrencyStr())) {
                                    filterResult.setCurrency(1);
                                } else if (TextUtils.equals("EUR.CNY", filterResult.getCurrencyStr())) {
                                    filterResult.setCurrency(2);
                                } else if (TextUtils.equals("JPY.CNY", filterResult.getCurrencyStr())) {
                                    filterResult.setCurrency(3);
                                } else if (TextUtils.equals("HKD.CNY", filterResult.getCurrencyStr())) {
                                    filterResult.setCurrency(4);
                                } else if (TextUtils.equals("GBP.CNY", filterResult.getCurrencyStr())) {
                                    filterResult.setCurrency(5);
                                } else {
                                    filterResult.setCurrency(-1);
                                }

                                // Volatility type codes 1 to 9 follow the ATM, 25-delta and
                                // 10-delta order of the labels; an unlisted label gives -1.
                                if (TextUtils.equals("ATM", filterResult.getVolatilityTypeStr())) {
                                    filterResult.setVolatilityType(1);
                                } else if (TextUtils.equals("25D CALL", filterResult.getVolatilityTypeStr())) {
                                    filterResult.setVolatilityType(2);
                                } else if (TextUtils.equals("25D PUT", filterResult.getVolatilityTypeStr())) {
                                    filterResult.setVolatilityType(3);
                                } else if (TextUtils.equals("10D CALL", filterResult.getVolatilityTypeStr())) {
                                    filterResult.setVolatilityType(4);
                                } else if (TextUtils.equals("10D PUT", filterResult.getVolatilityTypeStr())) {
                                    filterResult.setVolatilityType(5);
                                } else if (TextUtils.equals("25D RR", filterResult.getVolatilityTypeStr())) {
                                    filterResult.setVolatilityType(6);
                                } else if (TextUtils.equals("25D BF", filterResult.getVolatilityTypeStr())) {
                                    filterResult.setVolatilityType(7);
                                } else if (TextUtils.equals("10D RR", filterResult.getVolatilityTypeStr())) {
                                    filterResult.setVolatilityType(8);
                                } else if (TextUtils.equals("10D BF", filterResult.getVolatilityTypeStr())) {
                                    filterResult.setVolatilityType(9);
                                } else {
                                    filterResult.setVolatilityType(-1);
                                }
                                saveImpliedVolatilityFilter(MyApplication.getInstance(), filterResult);
                            }
                        } else if (TextUtils.equals("bench-curve-007", model.getFilterType())) {
                            MeasureParameterFilterResult filterResult = GsonUtils.fromJson(model.getFilterValue(), MeasureParameterFilterResult.class);
                            if (null != filterResult
                                    && TextUtils.equals(filterResult.getAccount(), MyApplication.getInstance().getIdentifier2())) {

                                // The price source codes here are reversed from the swaps rate
                                // source in bench-curve-005.
                                if (TextUtils.equals("即期询价报价均值", filterResult.getPriceSourceIdStr())) {
                                    filterResult.setPriceSourceId(1);
                                } else if (TextUtils.equals("中间价", filterResult.getPriceSourceIdStr())) {
                                    filterResult.setPriceSourceId(2);
                                } else {
                                    filterResult.setPriceSourceId(-1);
                                }

                                // The full combined labels must match exactly; for example
                                // "Shibor" alone gives 3, not 1.
                                if (TextUtils.equals("Shibor/Shibor3M利率互换收盘曲线", filterResult.getRmbRateSourceIdStr())) {
                                    filterResult.setRmbRateSourceId(1);
                                } else if (TextUtils.equals("回购定盘利率/FR007利率互换收盘曲线", filterResult.getRmbRateSourceIdStr())) {
                                    filterResult.setRmbRateSourceId(2);
                                } else if (TextUtils.equals("Shibor", filterResult.getRmbRateSourceIdStr())) {
                                    filterResult.setRmbRateSourceId(3);
                                } else {
                                    filterResult.setRmbRateSourceId(-1);
                                }

                                // Any non-empty volatility type string becomes 1, and an empty or
                                // null one becomes -1.
                                if (!TextUtils.isEmpty(filterResult.getVolatilityTypeIdStr())) {
                                    filterResult.setVolatilityTypeId(1);
                                } else {
                                    filterResult.setVolatilityTypeId(-1);
                                }
                                saveMeasureParameterFilter(MyApplication.getInstance(), filterResult);
                            }
                        } else if (TextUtils.equals("bench-curve-008", model.getFilterType())) {
                            DatumFilterCommonResult filterResult = GsonUtils.fromJson(model.getFilterValue(), DatumFilterCommonResult.class);
                            if (null != filterResult
                                    && TextUtils.equals(filterResult.getAccount(), MyApplication.getInstance().getIdentifier2())) {
                                // bench-curve-008 reuses DatumFilterCommonResult and its
                                // currentSelectId field, but codes 1 and 2 here mean the two
                                // RMB-against-USD SOFR swap legs, not currency pairs. The separate
                                // preference key keeps them from mixing with bench-curve-004.
                                if (TextUtils.equals("人民币固定利率对美元SOFR", filterResult.getCurrentSelectIdStr())) {
                                    filterResult.setCurrentSelectId(1);
                                } else if (TextUtils.equals("人民币Shibor 3M对美元SOFR", filterResult.getCurrentSelectIdStr())) {
                                    filterResult.setCurrentSelectId(2);
                                } else {
                                    filterResult.setCurrentSelectId(-1);
                                }
                                saveDatumFilter(MyApplication.getInstance(), "bench-curve-008", filterResult);
                            }
                        } else if (TextUtils.equals("bench-index-002", model.getFilterType())) {
                            DatumFilterCommonResult filterResult = GsonUtils.fromJson(model.getFilterValue(), DatumFilterCommonResult.class);
                            if (null != filterResult
                                    && TextUtils.equals(filterResult.getAccount(), MyApplication.getInstance().getIdentifier2())) {
                                // For the bond index filter, currentSelectId codes 1 to 3 mean
                                // all, full price and clean price.
                                if (TextUtils.equals("全部", filterResult.getCurrentSelectIdStr())) {
                                    filterResult.setCurrentSelectId(1);
                                } else if (TextUtils.equals("全价", filterResult.getCurrentSelectIdStr())) {
                                    filterResult.setCurrentSelectId(2);
                                } else if (TextUtils.equals("净价", filterResult.getCurrentSelectIdStr())) {
                                    filterResult.setCurrentSelectId(3);
                                } else {
                                    filterResult.setCurrentSelectId(-1);
                                }
                                saveDatumFilter(MyApplication.getInstance(), "bench-index-002", filterResult);
                            }
                        }
                    }
                } else {
                    // A failed or empty answer only logs, so filters saved earlier on the device
                    // stay in use.
                    AppLogger.debug("filter config is null or is empty");
                }
            }

            @Override
            public void onError(String errorMsg) {
                AppLogger.debug(errorMsg);
            }
        };

        // Login name, token and userFrom are sent with every request in this helper; the empty
        // filterType sent here does not limit which types the loop above handles.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userLogin", MyApplication.getInstance().getLoginName());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", Constant.USER_FROM);
        params.put("filterType", "");
        // The filter callbacks above run on the response to this call. The rate-swap fetch below
        // does not depend on that response.
        ApiClient.getInstance().queryRememberFilter(params, callback);

        //获取利率互换行情筛选数据
        fetchRateSwapMarket(new CacheMissListener<CBSResponse<RateSwapMarket>>() {
            @Override
            public void onCacheLoader(CBSResponse<RateSwapMarket> response) {
                // Only a non-null record replaces the cached market, so an empty record keeps
                // whatever an earlier fetch stored.
                RateSwapMarket data = response.getRecord();
                if (null != data) {
                    rateSwapMarket = data;
                }
            }

            // Failures are ignored here, leaving rateSwapMarket unchanged.
            @Override
            public void onNoCacheLoader(String errorMsg) {
            }
        });
    }

    /**
     * 获取利率互换行情筛选数据
     */
    public synchronized static void fetchRateSwapMarket(CacheMissListener<CBSResponse<RateSwapMarket>> listener) {
        String reqid = UuidUtils.randomUuid();
        ApiSubscriber<CBSResponse<RateSwapMarket>> callback = new ApiSubscriber<CBSResponse<RateSwapMarket>>(reqid) {
            @Override
            public void onSuccess(CBSResponse<RateSwapMarket> response) {
                // A response with code 0 is handed whole to onCacheLoader when a listener is
                // present; otherwise onNoCacheLoader receives the server message.
                if (null != response && response.getCode() == 0 && null != listener) {
                    listener.onCacheLoader(response);
                } else {
                    listener.onNoCacheLoader(response.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Request-level errors pass their text to onNoCacheLoader and are dropped silently
                // when no listener was given.
                if (null != listener) {
                    listener.onNoCacheLoader(errorMsg);
                }
            }
        };

        // Same credential fields as the filter query, but no filterType.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", Constant.USER_FROM);
        ApiClient.getInstance().chooseInterestRateSwapType(map, callback);
    }

    /**
     * Returns the first non-null model whose checked flag is set, scanning in list order. It
     * returns null for a null or empty list or when nothing is checked. With a single-select list
     * this is the current choice.
     */
    public static CheckBoxModel getCheckedModel(CheckBoxListView checkBoxListView) {
        List<CheckBoxModel> list = checkBoxListView.getDatas();
        if (null == list || list.isEmpty()) {
            return null;
        }
        for (int x = 0; x < list.size(); x++) {
            CheckBoxModel model = list.get(x);
            if (null != model) {
                if (model.isChecked()) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Same scan as the CheckBoxListView overload, for the four-column list view; the two are kept
     * identical so both dialogs resolve the selection alike.
     */
    public static CheckBoxModel getCheckedModel(CheckBoxListForFourColumn checkBoxListView) {
        List<CheckBoxModel> list = checkBoxListView.getDatas();
        if (null == list || list.isEmpty()) {
            return null;
        }
        for (int x = 0; x < list.size(); x++) {
            CheckBoxModel model = list.get(x);
            if (null != model) {
                if (model.isChecked()) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Single-selects by model id: every non-null model with the matching id is checked and all
     * others are cleared. For ids [1, 2, 3] and id 2 the flags become [false, true, false] and
     * true is returned. For id 9 all are cleared and false is returned.
     */
    public static boolean selectCheckBoxById(int id, CheckBoxListView checkBoxListView) {
        List<CheckBoxModel> list = checkBoxListView.getDatas();
        if (null == list || list.isEmpty()) {
            return false;
        }
        boolean selected = false;
        for (int x = 0; x < list.size(); x++) {
            CheckBoxModel model = list.get(x);
            if (null != model) {
                if (id == model.getId()) {
                    model.setChecked(true);
                    // If several models share the id, all of them end up checked, and the result
                    // is still true.
                    selected = true;
                } else {
                    model.setChecked(false);
                }
            }
        }
        // The mutated list is handed back through setDatas even when nothing matched, so the view
        // receives the all-cleared state in that case.
        checkBoxListView.setDatas(list);
        return selected;
    }

    /**
     * Same id-based single selection as selectCheckBoxById, for the four-column list.
     */
    public static boolean selectColumnById(int id, CheckBoxListForFourColumn checkBoxListForFourColumn) {
        List<CheckBoxModel> list = checkBoxListForFourColumn.getDatas();
        if (null == list || list.isEmpty()) {
            return false;
        }
        boolean selected = false;
        for (int x = 0; x < list.size(); x++) {
            CheckBoxModel model = list.get(x);
            if (null != model) {
                if (id == model.getId()) {
                    model.setChecked(true);
                    selected = true;
                } else {
                    model.setChecked(false);
                }
            }
        }
        checkBoxListForFourColumn.setDatas(list);
        return selected;
    }

    /**
     * Selects by position: only the model at the index is checked. Null entries are skipped but
     * still count toward positions, and an index outside 0 to size-1 clears every item.
     */
    public static void selectCheckBoxByIndex(int index, CheckBoxListView checkBoxListView) {
        List<CheckBoxModel> list = checkBoxListView.getDatas();
        if (null == list || list.isEmpty()) {
            return;
        }
        for (int x = 0; x < list.size(); x++) {
            CheckBoxModel model = list.get(x);
            if (null != model) {
                if (x == index) {
                    model.setChecked(true);
                } else {
                    model.setChecked(false);
                }
            }
        }
        checkBoxListView.setDatas(list);
    }

    /**
     * Position-based selection for the four-column list, with the same rules as
     * selectCheckBoxByIndex.
     */
    public static void selectColumnByIndex(int index, CheckBoxListForFourColumn checkBoxListForFourColumn) {
        List<CheckBoxModel> list = checkBoxListForFourColumn.getDatas();
        if (null == list || list.isEmpty()) {
            return;
        }
        for (int x = 0; x < list.size(); x++) {
            CheckBoxModel model = list.get(x);
            if (null != model) {
                if (x == index) {
                    model.setChecked(true);
                } else {
                    model.setChecked(false);
                }
            }
        }
        checkBoxListForFourColumn.setDatas(list);
    }

    /**
     * Serializes the whole result, including its account field, and stores it under
     * realTimeIncomeKey. A null context or result stores nothing.
     */
    public static void saveRealTimeIncomeFilter(Context context, RealTimeIncomeFilterResult result) {
        if (null == result || null == context) {
            return;
        }
        String json = GsonUtils.toJson(result);
        PreferenceUtils.init(context);
        // Overwrites any earlier value, so only the latest real-time filter is kept.
        PreferenceUtils.putString2(realTimeIncomeKey, json);
        AppLogger.debug("FilterDialogHelper:", "存实时收益筛选项：" + json);
    }

    /**
     * Returns null when nothing is stored, when parsing yields null, or when the stored account
     * differs from the current identifier. In the last case the value stays in preferences until
     * it is overwritten.
     */
    public static RealTimeIncomeFilterResult loadRealTimeIncomeFilter(Context context) {
        String content = PreferenceUtils.getString3(context, realTimeIncomeKey, "");
        AppLogger.debug("FilterDialogHelper:", "取实时收益筛选项：" + content);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        RealTimeIncomeFilterResult result = GsonUtils.fromJson(content, RealTimeIncomeFilterResult.class);
        // This account check means a filter saved while another user was logged in is never
        // returned, even though it is still stored.
        if (result != null && TextUtils.equals(result.getAccount(), MyApplication.getInstance().getIdentifier2())) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Stores the closing-yield filter JSON under closingIncomeKey; it returns early on a null
     * context or result.
     */
    public static void saveClosingIncomeFilter(Context context, ClosingIncomeFilterResult result) {
        if (null == result || null == context) {
            return;
        }
        String json = GsonUtils.toJson(result);
        PreferenceUtils.init(context);
        PreferenceUtils.putString2(closingIncomeKey, json);
        AppLogger.debug("FilterDialogHelper:", "存收盘收益筛选项：" + json);
    }

    /**
     * Reads closingIncomeKey and applies the same empty-string and account checks as
     * loadRealTimeIncomeFilter.
     */
    public static ClosingIncomeFilterResult loadClosingIncomeFilter(Context context) {
        String content = PreferenceUtils.getString3(context, closingIncomeKey, "");
        AppLogger.debug("FilterDialogHelper:", "取收盘收益筛选项：" + content);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ClosingIncomeFilterResult result = GsonUtils.fromJson(content, ClosingIncomeFilterResult.class);
        if (result != null && TextUtils.equals(result.getAccount(), MyApplication.getInstance().getIdentifier2())) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Picks the preference key from the filter type. For example "bench-curve-008" writes
     * currencySwapsKey. Note that the context comes first here, while loadDatumFilter takes the
     * type first.
     */
    public static void saveDatumFilter(Context context, String filterType, DatumFilterCommonResult result) {
        if (null == result || null == context) {
            return;
        }
        String json = GsonUtils.toJson(result);
        PreferenceUtils.init(context);
        if (TextUtils.equals("bench-curve-004", filterType)) {
            PreferenceUtils.putString2(foreignCurrencySwapsKey, json);
            AppLogger.debug("FilterDialogHelper:", "存基准产品外汇掉期筛选项：" + json);
        } else if (TextUtils.equals("bench-curve-008", filterType)) {
            PreferenceUtils.putString2(currencySwapsKey, json);
            AppLogger.debug("FilterDialogHelper:", "存基准产品货币掉期筛选项：" + json);
        } else if (TextUtils.equals("bench-index-002", filterType)) {
            PreferenceUtils.putString2(bondIndexKey, json);
            AppLogger.debug("FilterDialogHelper:", "存基准产品债券指数筛选项：" + json);
        } else {
            AppLogger.debug("FilterDialogHelper:", "Wrong type");
        }
    }

    /**
     * An unrecognised filter type leaves content empty, so it returns null just like a missing
     * value.
     */
    public static DatumFilterCommonResult loadDatumFilter(String filterType, Context context) {
        String content = "";
        if (TextUtils.equals("bench-curve-004", filterType)) {
            content = PreferenceUtils.getString3(context, foreignCurrencySwapsKey, "");
            AppLogger.debug("FilterDialogHelper:", "取基准产品外汇掉期筛选项：" + content);
        } else if (TextUtils.equals("bench-curve-008", filterType)) {
            content = PreferenceUtils.getString3(context, currencySwapsKey, "");
            AppLogger.debug("FilterDialogHelper:", "取基准产品货币掉期筛选项：" + content);
        } else if (TextUtils.equals("bench-index-002", filterType)) {
            content = PreferenceUtils.getString3(context, bondIndexKey, "");
            AppLogger.debug("FilterDialogHelper:", "取基准产品债券指数筛选项：" + content);
        }
        // Empty or missing content returns null before any parsing is tried.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        DatumFilterCommonResult result = GsonUtils.fromJson(content, DatumFilterCommonResult.class);
        // Like the other loaders, it rejects entries whose account differs from the current
        // identifier.
        if (result != null && TextUtils.equals(result.getAccount(), MyApplication.getInstance().getIdentifier2())) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Stores the implied-rate filter JSON under impliedRateKey; it does nothing when the context
     * or result is null.
     */
    public static void saveImpliedRateFilter(Context context, ImpliedRateFilterResult result) {
        if (null == result || null == context) {
            return;
        }
        String json = GsonUtils.toJson(result);
        PreferenceUtils.init(context);
        PreferenceUtils.putString2(impliedRateKey, json);
        AppLogger.debug("FilterDialogHelper:", "存隐含利率收益筛选项：" + json);
    }

    /**
     * Returns the implied-rate filter only if it is stored and belongs to the current account;
     * otherwise it returns null.
     */
    public static ImpliedRateFilterResult loadImpliedRateFilter(Context context) {
        String content = PreferenceUtils.getString3(context, impliedRateKey, "");
        AppLogger.debug("FilterDialogHelper:", "取隐含利率收益筛选项：" + content);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ImpliedRateFilterResult result = GsonUtils.fromJson(content, ImpliedRateFilterResult.class);
        if (result != null && TextUtils.equals(result.getAccount(), MyApplication.getInstance().getIdentifier2())) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Stores the FX option implied-volatility filter JSON under impliedVolatilityKey, overwriting
     * any earlier value.
     */
    public static void saveImpliedVolatilityFilter(Context context, ImpliedVolatilityFilterResult result) {
        if (null == result || null == context) {
            return;
        }
        String json = GsonUtils.toJson(result);
        PreferenceUtils.init(context);
        PreferenceUtils.putString2(impliedVolatilityKey, json);
        AppLogger.debug("FilterDialogHelper:", "存外汇期权隐含波动率筛选项：" + json);
    }

    /**
     * Reads impliedVolatilityKey with the same null, empty and account checks as the other
     * loaders.
     */
    public static ImpliedVolatilityFilterResult loadImpliedVolatilityFilter(Context context) {
        String content = PreferenceUtils.getString3(context, impliedVolatilityKey, "");
        AppLogger.debug("FilterDialogHelper:", "取外汇期权隐含波动率筛选项：" + content);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        ImpliedVolatilityFilterResult result = GsonUtils.fromJson(content, ImpliedVolatilityFilterResult.class);
        if (result != null && TextUtils.equals(result.getAccount(), MyApplication.getInstance().getIdentifier2())) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Stores the Delta measurement filter JSON under measureParameterKey; it returns early on null
     * input.
     */
    public static void saveMeasureParameterFilter(Context context, MeasureParameterFilterResult result) {
        if (null == result || null == context) {
            return;
        }
        String json = GsonUtils.toJson(result);
        PreferenceUtils.init(context);
        PreferenceUtils.putString2(measureParameterKey, json);
        AppLogger.debug("FilterDialogHelper:", "存外汇期权Delta计量参数筛选项：" + json);
    }

    /**
     * Returns the Delta measurement filter for the current account, or null.
     */
    public static MeasureParameterFilterResult loadMeasureParameterFilter(Context context) {
        String content = PreferenceUtils.getString3(context, measureParameterKey, "");
        AppLogger.debug("FilterDialogHelper:", "取外汇期权Delta计量参数筛选项：" + content);
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        MeasureParameterFilterResult result = GsonUtils.fromJson(content, MeasureParameterFilterResult.class);
        if (result != null && TextUtils.equals(result.getAccount(), MyApplication.getInstance().getIdentifier2())) {
            return result;
        } else {
            return null;
        }
    }

    /**
     * Sends one filter to the server: the object is serialized to a JSON string and sent as
     * filterValue together with its filterType and the usual credentials. The listener receives
     * the response through onCacheLoader or the error text through onNoCacheLoader.
     */
    public synchronized static void uploadFilterSetting(String filterType, Object obj, CacheMissListener<CBSResponse<Object>> listener) {
        String reqid = UuidUtils.randomUuid();
        ApiSubscriber<CBSResponse<Object>> callback = new ApiSubscriber<CBSResponse<Object>>(reqid) {
            @Override
            public void onSuccess(CBSResponse<Object> response) {
                // The response is passed on whatever its code is, so callers must check the code
                // themselves to tell a rejected save from an accepted one.
                listener.onCacheLoader(response);
            }

            @Override
            public void onError(String errorMsg) {
                listener.onNoCacheLoader(errorMsg);
            }
        };

        HashMap<String, Object> map = new HashMap<>();
        map.put("userLogin", MyApplication.getInstance().getLoginName());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", Constant.USER_FROM);
        map.put("filterType", filterType);
        // GsonUtils.toJson converts the whole object, so any field the model carries, including
        // the account, goes into the stored value.
        map.put("filterValue", GsonUtils.toJson(obj));
        ApiClient.getInstance().saveRememberFilter(map, callback);
    }

    /**
     * Builds a label from the closing-yield codes. bondType chooses the product, rating and
     * datumType fill the parentheses, and liangleiType picks the floating-rate variant. For
     * example (9, 2, 2, 3) gives "企业债（Shibor_1Y，AAA）点差", and (7, 1, 0, 0) gives "中期票据（AAA+）". A
     * bondType outside 1 to 11 gives an empty string.
     */
    public static String buildBondTypeText(int bondType, int rating, int liangleiType, int datumType) {
        StringBuilder builder = new StringBuilder();
        switch (bondType) {
            case 1:
                builder.append("国债");
                break;
            case 2:
                builder.append("央行票据");
                break;
            case 3:
                builder.append("政策性金融债（进出口行、农发行)");
                break;
            case 4:
                builder.append("政策性金融债（国开行)");
                break;
            case 5:
                // For codes 5 to 8 and 10 the rating name goes inside the brackets; with an
                // unmapped rating such as -1 the brackets stay empty, for example "中期票据（）".
                builder.append("超短期融资券（");
                builder.append(ratingNameOf(rating));
                builder.append("）");
                break;
            case 6:
                builder.append("短期融资券(");
                builder.append(ratingNameOf(rating));
                builder.append("）");
                break;
            case 7:
                builder.append("中期票据（");
                builder.append(ratingNameOf(rating));
                builder.append("）");
                break;
            case 8:
                builder.append("企业债（");
                builder.append(ratingNameOf(rating));
                builder.append("）");
                break;
            case 9:
                // The floating-rate case uses liangleiType 1 for policy bank bonds without a
                // rating, 2 for corporate bonds, and any other value for medium-term notes, and
                // adds the benchmark name before the spread suffix.
                if (liangleiType == 1) {
                    builder.append("政策性金融债（");
                    builder.append(datumNameOf(datumType));
                    builder.append("）点差");
                } else if (liangleiType == 2) {
                    builder.append("企业债（");
                    builder.append(datumNameOf(datumType));
                    builder.append("，");
                    builder.append(ratingNameOf(rating));
                    builder.append("）点差");
                } else {
                    builder.append("中期票据（");
                    builder.append(datumNameOf(datumType));
                    builder.append("，");
                    builder.append(ratingNameOf(rating));
                    builder.append("）点差");
                }
                break;
            case 10:
                builder.append("同业存单（");
                builder.append(ratingNameOf(rating));
                builder.append("）");
                break;
            case 11:
                // Code 11 drops the brackets when the rating has no name. For example rating -1
                // gives "政府支持机构债", while rating 4 gives "政府支持机构债（AA+）".
                if (TextUtils.isEmpty(ratingNameOf(rating))) {
                    builder.append("政府支持机构债");
                } else {
                    builder.append("政府支持机构债（");
                    builder.append(ratingNameOf(rating));
                    builder.append("）");
                }
                break;
        }
        return builder.toString();
    }

    /**
     * Turns a rating code into its label using the same numbering as the closing-yield mapping in
     * loadFilterConfig. Any code without a case, including 14 and -1, returns an empty string, and
     * buildBondTypeText relies on that empty result.
     */
    private static String ratingNameOf(int rating) {
        String ratingStr = "";
        switch (rating) {
            case 1:
                ratingStr = "AAA+";
                break;
            case 2:
                ratingStr = "AAA";
                break;
            case 3:
                ratingStr = "AAA-";
                break;
            case 4:
                ratingStr = "AA+";
                break;
            case 5:
                ratingStr = "AA";
                break;
            case 6:
                ratingStr = "AA-";
                break;
            case 7:
                ratingStr = "A+";
                break;
            case 8:
                ratingStr = "A";
                break;
            case 9:
                ratingStr = "A-";
                break;
            case 10:
                ratingStr = "AAA2";
                break;
            case 11:
                ratingStr = "AA+2";
                break;
            case 12:
                ratingStr = "AA2";
                break;
            case 13:
                ratingStr = "AA-2";
                break;
            case 15:
                ratingStr = "减税";
                break;
        }
        return ratingStr;
    }

    /**
     * Turns a real-time bond type code into its label. Codes 2 to 6 follow the bench-curve-001
     * mapping, with short-term and medium-term notes always shown as AAA. Every other value,
     * including 1 and -1, falls to the treasury label.
     */
    public static String bondTypeNameOf(int type) {
        switch (type) {
            case 2:
                return "政策性金融债（国开行)";
            case 3:
                return "政策性金融债（进出口行、农发行)";
            case 4:
                return "短期融资券（AAA)";
            case 5:
                return "中期票据（AAA)";
            case 6:
                return "央行票据";
            default:
                return "国债";
        }
    }

    /**
     * Turns a benchmark code from 1 to 3 into its name and returns an empty string for anything
     * else, which leaves an empty slot in the floating-rate label built by buildBondTypeText.
     */
    private static String datumNameOf(int datum) {
        switch (datum) {
            case 1:
                return "1Y_Depo";
            case 2:
                return "Shibor_3M";
            case 3:
                return "Shibor_1Y";
            default:
                return "";
        }
    }
}
