/*
 * Holds one shared instance with per-tab caches of bond quotes and bond base information for two
 * quote tabs, and filters those quotes against the user's filter settings. Filtering runs from
 * filterDetailQuotes to filterQuoteList to applyFilter. applyFilter checks settlement speed, then
 * price and term through matchesPriceRange, then the base-info criteria through
 * matchesSelectParams, then the exact code and the keyword. Results go back through
 * QuoteFilterCallback, grouped by market-maker label, and loadMoreQuotes pages further back
 * through the same caches using the last shown quote as a cursor. The tab caches are exposed
 * through public fields and lazily creating getters, so callers fill and read them directly. The
 * snapshot methods write a local chat message before sending, then update its state from the
 * server reply; when only one contact comes back, they instead store a draft and open a one-to-one
 * chat.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.chat.MessageSyncHelper;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.LssuerModel;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotContact;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.FilterBondInfoType;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondBrokerHeler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util.BondParseThread;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.JsonDraftHelper;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.cache.CacheMissListener;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reached only through getInstance, so every screen that uses it shares the same caches, the same
 * removed-id sets and the same default filter object.
 */
public class BondQuoteFilterManager {

    private final String logTag = AppLogger.getSimpleClassName(BondQuoteFilterManager.class);

    /**
     * Per tab, the bond codes kept for that tab; clearAll drops it, while clearTab leaves it in
     * place. The tab numbers used in this class are 1 and 2.
     */
    public volatile HashMap<Integer, Set<String>> bondCodesByTab = new HashMap<>();
    /**
     * Main per-tab quote map. Its keys are matched against expanded codes from
     * expandCodesWithSpeed and against quote sold ids in loadMoreQuotes. Insertion order matters,
     * because filtering and paging both walk the map from its last entry backwards.
     */
    public volatile HashMap<Integer, LinkedHashMap<String, BondMarketQuoteInfo>> quotesByTab = new HashMap<>();
    /**
     * Variant quote maps per tab, each created lazily by its getter with room for 500 entries. Of
     * these, getQuotesForFilter reads only the speed map and the T1 map, and only for tab 1;
     * clearTab and clearAll empty all of them.
     */
    public volatile HashMap<Integer, LinkedHashMap<String, BondMarketQuoteInfo>> quotesByTabStd = new HashMap<>();
    public volatile HashMap<Integer, LinkedHashMap<String, BondMarketQuoteInfo>> quotesByTabSpeed = new HashMap<>();
    public volatile HashMap<Integer, LinkedHashMap<String, BondMarketQuoteInfo>> quotesByTabT0 = new HashMap<>();
    public volatile HashMap<Integer, LinkedHashMap<String, BondMarketQuoteInfo>> quotesByTabT1 = new HashMap<>();
    public volatile HashMap<Integer, LinkedHashMap<String, BondMarketQuoteInfo>> quotesByTabAlt = new HashMap<>();
    /**
     * Per tab, the sold ids of quotes whose last applyFilter check failed after the speed check; a
     * quote that later passes is taken out again. resetFilters and clearAll empty it, clearTab
     * does not.
     */
    public volatile HashMap<Integer, Set<String>> removedCodesByTab = new HashMap<>();
    /**
     * Per tab valid codes; clearTab empties one tab's set, while resetFilters and clearAll drop
     * the sets of all tabs.
     */
    public volatile HashMap<Integer, Set<String>> validCodesByTab = new HashMap<>();
    /**
     * Show codes of quotes accepted in the capped path of filterQuoteList, collected for every tab
     * in one set; filtering only ever adds to it.
     */
    public volatile Set<String> sharedShowCodes = new HashSet<>();

    /**
     * Bond basic information, keyed by show code.
     */
    public volatile LinkedHashMap<String, BondBaseInfo> bondBaseInfos = new LinkedHashMap<>(512);
    /**
     * Second base-info map, emptied together with bondBaseInfos in clearAll.
     */
    public volatile LinkedHashMap<String, BondBaseInfo> pendingBondInfos = new LinkedHashMap<>();

    /**
     * Both listener references are only stored and returned here; clearAll sets them to null, so
     * callers must set them again after a full clear.
     */
    private BondParseThread listener;
    private QuoteListener quoteListener;
    /**
     * Shared filter used by loadDefaultQuotes and filterBySelectedCodes. resetFilters resets it in
     * place instead of replacing it, so references handed out by getDefaultFilter keep working.
     */
    private final FilterBondInfoType defaultFilter = new FilterBondInfoType();

    /**
     * Holder idiom: the JVM initialises INSTANCE exactly once, on the first getInstance call,
     * without explicit locking.
     */
    private static class SingletonHolder {
        private static final BondQuoteFilterManager INSTANCE = new BondQuoteFilterManager();
    }

    public static BondQuoteFilterManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Creates the tab's map on first use with an initial capacity of 500 and stores it, so callers
     * always get a non-null live map they can write into. The T0, T1, Alt, main and Std getters
     * follow the same pattern.
     */
    public LinkedHashMap<String, BondMarketQuoteInfo> getQuotesByTabSpeed(int tabType) {
        LinkedHashMap<String, BondMarketQuoteInfo> quotesBySpeed = quotesByTabSpeed.get(tabType);
        if (quotesBySpeed == null) {
            quotesBySpeed = new LinkedHashMap<>(500);
            this.quotesByTabSpeed.put(tabType, quotesBySpeed);
        }
        return quotesBySpeed;
    }

    public LinkedHashMap<String, BondMarketQuoteInfo> getQuotesByTabT0(int tabType) {
        LinkedHashMap<String, BondMarketQuoteInfo> quotesByT0 = quotesByTabT0.get(tabType);
        if (quotesByT0 == null) {
            quotesByT0 = new LinkedHashMap<>(500);
            this.quotesByTabT0.put(tabType, quotesByT0);
        }
        return quotesByT0;
    }

    public LinkedHashMap<String, BondMarketQuoteInfo> getQuotesByTabT1(int tabType) {
        LinkedHashMap<String, BondMarketQuoteInfo> quotesByT1 = quotesByTabT1.get(tabType);
        if (quotesByT1 == null) {
            quotesByT1 = new LinkedHashMap<>(500);
            this.quotesByTabT1.put(tabType, quotesByT1);
        }
        return quotesByT1;
    }

    public LinkedHashMap<String, BondMarketQuoteInfo> getQuotesByTabAlt(int tabType) {
        LinkedHashMap<String, BondMarketQuoteInfo> quotesByAlt = quotesByTabAlt.get(tabType);
        if (quotesByAlt == null) {
            quotesByAlt = new LinkedHashMap<>(500);
            this.quotesByTabAlt.put(tabType, quotesByAlt);
        }
        return quotesByAlt;
    }

    public BondParseThread getListener() {
        return listener;
    }

    public void setListener(BondParseThread listener) {
        this.listener = listener;
    }
    
    public QuoteListener getQuoteListener() {
        return quoteListener;
    }

    public void setQuoteListener(QuoteListener quoteListener) {
        this.quoteListener = quoteListener;
    }

    public LinkedHashMap<String, BondBaseInfo> getBondBaseInfos() {
        return bondBaseInfos;
    }

    /**
     * Main quote map for a tab; getQuotesForFilter falls back to it whenever no speed-specific map
     * applies.
     */
    public LinkedHashMap<String, BondMarketQuoteInfo> getQuotesByTab(int tabType) {
        LinkedHashMap<String, BondMarketQuoteInfo> quotes = quotesByTab.get(tabType);
        if (quotes == null) {
            quotes = new LinkedHashMap<>(500);
            this.quotesByTab.put(tabType, quotes);
        }
        return quotes;
    }

    public LinkedHashMap<String, BondMarketQuoteInfo> getQuotesByTabStd(int tabType) {
        LinkedHashMap<String, BondMarketQuoteInfo> quotesByTabStd1 = quotesByTabStd.get(tabType);
        if (quotesByTabStd1 == null) {
            quotesByTabStd1 = new LinkedHashMap<>(500);
            this.quotesByTabStd.put(tabType, quotesByTabStd1);
        }
        return quotesByTabStd1;
    }

    // 获取存储债券代码的缓存
    public Set<String> getBondCodes(int tabType) {
        // Like the quote getters, this returns a live set that is stored on first use, so
        // additions by the caller stay in the cache.
        Set<String> codes = bondCodesByTab.get(tabType);
        if (codes == null) {
            codes = new HashSet<>();
            this.bondCodesByTab.put(tabType, codes);
        }
        return codes;
    }

    public Set<String> getValidCodes(int tabType) {
        Set<String> codes = validCodesByTab.get(tabType);
        if (codes == null) {
            codes = new HashSet<>();
            this.validCodesByTab.put(tabType, codes);
        }
        return codes;
    }

    public Set<String> getRemovedCodes(int tabType) {
        Set<String> codes = removedCodesByTab.get(tabType);
        if (codes == null) {
            codes = new HashSet<>();
            removedCodesByTab.put(tabType, codes);
        }
        return codes;
    }

    // 清除指定类型的缓存
    public void clearTab(int tabType) {
        // Empties one tab's valid codes and all six quote maps, but keeps its bond codes and
        // removed ids. The getters create any map that does not exist yet, so none of these calls
        // meets a null.
        getValidCodes(tabType).clear();
        getQuotesByTab(tabType).clear();
        getQuotesByTabStd(tabType).clear();
        getQuotesByTabSpeed(tabType).clear();
        getQuotesByTabT0(tabType).clear();
        getQuotesByTabT1(tabType).clear();
        getQuotesByTabAlt(tabType).clear();
    }

    // 清除所有缓存
    public void clearAll() {
        // Full reset: every per-tab map, both base-info maps and both listeners, then resetFilters
        // for the default filter and the valid and removed code sets.
        bondCodesByTab.clear();
        validCodesByTab.clear();
        quotesByTab.clear();
        quotesByTabStd.clear();
        quotesByTabSpeed.clear();
        quotesByTabT0.clear();
        quotesByTabT1.clear();
        quotesByTabAlt.clear();
        bondBaseInfos.clear();
        pendingBondInfos.clear();
        listener = null;
        quoteListener = null;

        resetFilters();
    }

    public void resetFilters() {
        // Resets the shared default filter object in place and drops the valid and removed code
        // sets of every tab.
        defaultFilter.reset();
        validCodesByTab.clear();
        removedCodesByTab.clear();
    }

    public void loadDefaultQuotes(QuoteFilterCallback callback) {
        // 加载两个 tab 的默认列表
        filterDetailQuotes(1, new String[]{"X-Bond"}, getDefaultFilter(), null, 0, callback);
        // Both calls pass null codes and filterType 0, so filterDetailQuotes takes every cached
        // key and the capped path of at most 50 per bucket. Tab 1 fills a single bucket. Tab 2
        // fills one bucket for all quotes and one each for market makers "1" and "2". The callback
        // is called once per tab.
        filterDetailQuotes(2,
                new String[]{"全部", "中信证券", "东方证券"},
                getDefaultFilter(), null, 0, callback);
    }

    /**
     * Each raw code is first expanded to the key forms the tab's map uses. With filterType 0 the
     * codes only narrow the candidates when the default filter's base-info part is not at default
     * or a keyword or show code is set, and matches are capped at 50 per bucket. A non-zero
     * filterType always uses the codes, lists every match and returns the rejected quotes
     * separately.
     */
    public void filterBySelectedCodes(Set<String> pendingCodes, int filterType, QuoteFilterCallback callback) {
        // 按债券 + 速度筛选（bond）
        Set<String> bondCodes = BondQuoteFilterManager.getInstance().expandCodesWithSpeed(1, pendingCodes);
        filterDetailQuotes(1, new String[]{"X-Bond"}, getDefaultFilter(), bondCodes, filterType, callback);

        // 按券 + 做市商（bondDetail）
        String[] tabs = {"全部", "中信证券", "东方证券"};
        Set<String> detailCodes = BondQuoteFilterManager.getInstance().expandCodesWithSpeed(2, pendingCodes);
        filterDetailQuotes(2, tabs, getDefaultFilter(), detailCodes, filterType, callback);
    }

    // ---------------------------------------------------------------- filtering
    public static int termToDays(String value, String unit) {
        // Converts a term to whole days, using 30-day months and 365-day years and truncating
        // toward zero. ("6","M") gives 180, ("1.5","Y") gives 547 and ("10","D") gives 10. Any
        // unit other than D or M counts as years, an empty value gives 0, and a non-numeric value
        // makes Float.parseFloat throw NumberFormatException.
        if (TextUtils.isEmpty(value)) return 0;
        if (TextUtils.equals(unit, "D")) {
            return (int)Float.parseFloat(value);
        } else if (TextUtils.equals(unit, "M")) {
            return  (int)(Float.parseFloat(value) * 30);
        } else {
            return (int)(Float.parseFloat(value) * 365);
        }
    }

    /**
     * Turns the FilterResult into the criteria map that matchesSelectParams and matchesTerm read.
     * A key is present only when its control is not at its unset value (0, "0_", "__" or "不限_").
     * The NCD, listed-location and special values are stored as Integer and every other value as a
     * String, so readers must cast each key the matching way.
     */
    private Map<String, Object> buildSelectParams(FilterResult filterResult) {
        Map<String, Object> selectParam = new HashMap<>();
        if (filterResult.getItem1CheckedAll() != 0) {
            selectParam.put("bondbroker_type", String.valueOf(filterResult.getItem1CheckedAll()));
        }
        if (!filterResult.getItem2CheckedAll().equals("0_")) {
            String term = filterResult.getItem2CheckedAll();
            // 自定义期限补上 "0_" 前缀
            if ((term.contains("Y") || term.contains("D")) && !term.startsWith("0_")) {
                filterResult.setItem2CheckedAll("0_" + term);
            }
            selectParam.put("bondbroker_term", String.valueOf(filterResult.getItem2CheckedAll()));
        }
        if (!filterResult.getExpiryDate().equals("__")) {
            selectParam.put("bondbroker_due_date", String.valueOf(filterResult.getExpiryDate()));
        }
        if (filterResult.getItem3CheckedAll() != 0) {
            selectParam.put("bondbroker_main_part", String.valueOf(filterResult.getItem3CheckedAll()));
        }
        if (filterResult.getItem4CheckedAll() != 0) {
            selectParam.put("bondbroker_debt", String.valueOf(filterResult.getItem4CheckedAll()));
        }
        if (filterResult.getLssuerModels() != null) {
            // Checked issuer short names are joined with underscores. matchesSelectParams splits
            // the value on the same separator and accepts a bond when any one name matches.
            List<String> issuers = new ArrayList<>();
            for (LssuerModel lssuerModel : filterResult.getLssuerModels()) {
                if (lssuerModel.isChecked()) {
                    issuers.add(lssuerModel.getBondShortName());
                }
            }
            selectParam.put("bondbroker_issue_people", MiscUtils.joinList(issuers, "_"));
        }
        if (filterResult.getItem5CheckedAll() != 0) {
            selectParam.put("bondbroker_trade", String.valueOf(filterResult.getItem5CheckedAll()));
        }
        if (filterResult.getItemNcdCheckedAll() != 0) {
            selectParam.put("bondbroker_ncd", filterResult.getItemNcdCheckedAll());
        }
        if (filterResult.getItem6CheckedAll() != 0) {
            selectParam.put("bondbroker_company_kind", String.valueOf(filterResult.getItem6CheckedAll()));
        }
        if (filterResult.getItem7CheckedAll() != 0) {
            selectParam.put("bondbroker_exception", String.valueOf(filterResult.getItem7CheckedAll()));
        }
        if (filterResult.getItem8Checked() != 0) {
            selectParam.put("bondbroker_go_public", String.valueOf(filterResult.getItem8Checked()));
        }
        if (filterResult.getItem9Checked() != 0) {
            selectParam.put("bondbroker_sustained_bond", String.valueOf(filterResult.getItem9Checked()));
        }
        if (filterResult.getItem10Checked() != 0) {
            selectParam.put("bondbroker_city_cast", String.valueOf(filterResult.getItem10Checked()));
        }
        if (filterResult.getItem11Checked() != 0) {
            selectParam.put("bondbroker_guarantee", String.valueOf(filterResult.getItem11Checked()));
        }
        if (filterResult.getItem12Checked() != 0) {
            selectParam.put("bondbroker_to_issue", String.valueOf(filterResult.getItem12Checked()));
        }
        if (filterResult.getItem13CheckedAll() != 0) {
            selectParam.put("bondbroker_par_value", String.valueOf(filterResult.getItem13CheckedAll()));
        }
        if (filterResult.getItem14Checked() != 0) {
            selectParam.put("bondbroker_cum_rights", String.valueOf(filterResult.getItem14Checked()));
        }
        if (!filterResult.getArea().equals("不限_")) {
            // Area and year selections are joined the same way and matched by substring in
            // matchesSelectParams.
            List<CheckBoxModel> areaModels = filterResult.getAreaModels();
            List<String> areas = new ArrayList<>();
            for (CheckBoxModel checkBoxModel : areaModels) {
                if (checkBoxModel.isChecked()) {
                    areas.add(checkBoxModel.getName());
                }
            }
            selectParam.put("bondbroker_area", MiscUtils.joinList(areas, "_"));
        }
        if (!filterResult.getYears().equals("不限_")) {
            List<CheckBoxModel> yearsModels = filterResult.getYearsModels();
            List<String> years = new ArrayList<>();
            for (CheckBoxModel checkBoxModel : yearsModels) {
                if (checkBoxModel.isChecked()) {
                    years.add(checkBoxModel.getName());
                }
            }
            selectParam.put("bondbroker_age_limit", MiscUtils.joinList(years, "_"));
        }
        if (filterResult.getItemListedCheckedAll() != 0) {
            selectParam.put("bondbroker_listed_location", filterResult.getItemListedCheckedAll());
        }
        if (filterResult.getItem15CheckedAll() != 0) {
            selectParam.put("bondbroker_special", filterResult.getItem15CheckedAll());
        }
        return selectParam;
    }

    /**
     * Picks the quote map for the tab and filter, works out which keys are candidates, and hands
     * them to filterQuoteList. Explicit codes are used when they are given and the base-info
     * filter is not default, or whenever filterType is non-zero. Otherwise every cached key is a
     * candidate, so with filterType 0 and a default filter any codes passed in are ignored.
     * filterBondId, true when filterType is 0, selects the capped path in filterQuoteList.
     */
    private void filterDetailQuotes(int tabType, String[] marketMakers, FilterBondInfoType filterBondInfoType,
                                    Set<String> bondDetailValidCode, int filterType, QuoteFilterCallback callback) {
        AppLogger.debug(logTag, "filterBondDetailInfoList start.");

        LinkedHashMap<String, BondMarketQuoteInfo> receiveShowCodeMap = getQuotesForFilter(tabType, filterBondInfoType);
        LinkedList<String> showCodeList = new LinkedList<>(receiveShowCodeMap.keySet());

        if (AppLogger.debugEnabled) {
            AppLogger.debug(logTag, "filterBondDetailInfoList receiveShowCodeMap size:" + showCodeList.size());
        }

        LinkedList<String> validId = new LinkedList<>();
        boolean filterBondId;
        // True only when a FilterResult exists, its base-info part is at default, and neither a
        // keyword nor a show code is set; a null result counts as not default.
        boolean baseInfoDefault = filterBondInfoType.getResult() != null && filterBondInfoType.getResult().isBasicInfoDefault()
                && StringUtils.isEmptyText(filterBondInfoType.getKeyWord())
                && StringUtils.isEmptyText(filterBondInfoType.getShowCode());
        if ((bondDetailValidCode != null && !baseInfoDefault) || filterType != 0) {
            // Tab 2 takes the codes as given, without checking them against the map;
            // filterQuoteList later skips any that are absent. For tab 1 the loop runs over the
            // smaller side. With 1000 cached keys and 15 codes it checks each code against the
            // list, so the candidates follow the set's order rather than the map's.
            if (tabType == 2) {
                validId.addAll(bondDetailValidCode);
            } else if (showCodeList.size() > bondDetailValidCode.size()) {
                for (String str : bondDetailValidCode) {
                    if (showCodeList.contains(str)) {
                        validId.add(str);
                    }
                }
            } else {
                for (String str : showCodeList) {
                    if (bondDetailValidCode.contains(str)) {
                        validId.add(str);
                    }
                }
            }
            filterBondId = filterType == 0;
        } else {
            // Every key in map order. filterQuoteList walks from the end, so the most recently
            // inserted quotes are examined first.
            validId.addAll(receiveShowCodeMap.keySet());
            filterBondId = true;
        }
        if (AppLogger.debugEnabled) {
            AppLogger.debug(logTag, String.format("filterBondDetailInfoList filter valid id finish.validId tabType:%s,size:%s", tabType, validId.size()));
        }
        filterQuoteList(tabType, marketMakers, filterBondInfoType, validId, filterBondId, receiveShowCodeMap, callback);
    }

    /**
     * Only tab 1 uses settlement-speed maps: speed 1 reads the speed map and speed 2 the T1 map.
     * Any other speed, tab 2, or a null FilterResult reads the main map. loadMoreQuotes makes the
     * same choice, so paging continues in the map the first page came from.
     */
    public LinkedHashMap<String, BondMarketQuoteInfo> getQuotesForFilter(int tabType, FilterBondInfoType filterBondInfoType) {
        LinkedHashMap<String, BondMarketQuoteInfo> quotes = null;
        FilterResult filterResult = filterBondInfoType.getResult();
        if (tabType == 1 && filterResult != null) {
            if (filterResult.getItemSettlementSpeed() == 1) {
                quotes = BondQuoteFilterManager.getInstance().getQuotesByTabSpeed(tabType);
            } else if (filterResult.getItemSettlementSpeed() == 2) {
                quotes = BondQuoteFilterManager.getInstance().getQuotesByTabT1(tabType);
            }
        }
        if (quotes == null) quotes = BondQuoteFilterManager.getInstance().getQuotesByTab(tabType);
        return quotes;
    }

    /**
     * Walks the candidate ids from last to first and sorts passing quotes into one list per
     * market-maker label. With filterBondId false nothing is capped: every passing quote goes into
     * every bucket, whatever its market maker, and failing quotes are returned separately. With
     * filterBondId true each bucket holds at most 50 quotes, failing quotes are dropped, and the
     * walk stops once every bucket is full. The callback is called once, on the calling thread.
     */
    private void filterQuoteList(int tabType, String[] marketMakers, FilterBondInfoType filterBondInfoType,
                                 LinkedList<String> validIds, boolean filterBondId,
                                 LinkedHashMap<String, BondMarketQuoteInfo> receiveShowCodeMap, QuoteFilterCallback callback) {
        AppLogger.debug(logTag, "simpleFilterBondQuoteInfoList start.");
        // A null id list reports null maps instead of empty ones, so callbacks have to accept
        // null.
        if (validIds == null) {
            AppLogger.error(logTag, "simpleFilterBondQuoteInfoList is null.");
            if (callback != null) {
                callback.onFiltered(tabType, null, null, filterBondInfoType);
            }
            return;
        }

        HashMap<String, List<BondMarketQuoteInfo>> bondInfoListFilterResult = new HashMap<>();
        // Working copy of the labels. In the capped path a label is removed from this list once
        // its bucket holds 50, while the bucket itself stays in the result map.
        List<String> broker = new ArrayList<>(Arrays.asList(marketMakers));
        for (String characteristicsCode : broker) {
            bondInfoListFilterResult.put(characteristicsCode, new ArrayList<>());
        }
        BondMarketQuoteInfo bondInfo;

        List<BondMarketQuoteInfo> excludedQuotes = new ArrayList<>();
        ListIterator<String> it = validIds.listIterator(validIds.size());
        while (it.hasPrevious()) {
            String showCode = it.previous();
            // Ids without a cached quote are skipped; this is how tab-2 codes that were never
            // checked against the map drop out.
            if (StringUtils.isEmptyText(showCode) || !receiveShowCodeMap.containsKey(showCode)) {
                continue;
            }
            bondInfo = receiveShowCodeMap.get(showCode);
            Iterator<String> iterator = broker.iterator();
            if (!filterBondId) {
                // 不限数量，未通过筛选的单独返回
                if (applyFilter(tabType, filterBondInfoType, bondInfo) != 0) {
                    excludedQuotes.add(bondInfo);
                    continue;
                }

                while (iterator.hasNext()) {
                    String marketMaker = iterator.next();
                    bondInfoListFilterResult.get(marketMaker).add(bondInfo);
                }
                continue;
            }

            // 每个做市商最多取 50 条
            if (broker.size() == 0) {
                break;
            }
            if (applyFilter(tabType, filterBondInfoType, bondInfo) != 0) {
                continue;
            }
            // Recorded before bucketing, so a quote is counted here even when every bucket that
            // would take it is already full.
            sharedShowCodes.add(bondInfo.getShowCode());

            if (tabType == 1) {
                // Tab 1 normally has a single label. The quote goes into it, and at 50 the label
                // is removed, which ends the walk on the next candidate. With more labels, a quote
                // is added to each bucket in turn until one reaches 50; that label is then removed
                // and the loop breaks, so later labels miss that quote.
                while (iterator.hasNext()) {
                    String marketMaker = iterator.next();
                    List<BondMarketQuoteInfo> quotes = bondInfoListFilterResult.get(marketMaker);
                    quotes.add(bondInfo);
                    if (quotes.size() == 50) {
                        iterator.remove();
                        break;
                    }
                }
                continue;
            }
            while (iterator.hasNext()) {
                String marketMaker = iterator.next();
                List<BondMarketQuoteInfo> quotes = bondInfoListFilterResult.get(marketMaker);
                // The all-quotes label takes every passing quote, while the second and third
                // labels take only quotes whose market maker is "1" or "2" respectively. For
                // example, a quote with maker "2", when no bucket is full, lands in the first and
                // third buckets.
                if (marketMaker.equals("全部") || ("1".equals(bondInfo.getMarketMaker()) && marketMaker.equals("中信证券")) ||
                        ("2".equals(bondInfo.getMarketMaker()) && marketMaker.equals("东方证券"))) {
                    quotes.add(bondInfo);
                    if (quotes.size() == 50) {
                        iterator.remove();
                    }
                }
            }
        }
        AppLogger.debugFormat(logTag, "simpleFilterBondQuoteInfoList finish,bondInfoListFilterResult tabType:%s", tabType);
        if (callback != null) {
            callback.onFiltered(tabType, bondInfoListFilterResult, excludedQuotes, filterBondInfoType);
        }
    }

    /**
     * Checks the quote's term in days against the bondbroker_term criterion; a missing or empty
     * criterion passes. A value starting with "0" is a custom range "0_min_unit_max_unit".
     * "0_6_M_2_Y" gives 180 to 730 days, so a 400-day term passes and a 900-day term fails; an
     * empty min or max side is not checked. Otherwise the first part is a bit mask of preset
     * buckets, and the term passes when any selected bucket's start-inclusive, end-exclusive range
     * holds it. The ten-year bucket has no upper end.
     */
    private boolean matchesTerm(Map<String, Object> selectParam, BondMarketQuoteInfo quote) {
        if (!selectParam.containsKey("bondbroker_term")) return true;
        String term = (String) selectParam.get("bondbroker_term");
        if (TextUtils.isEmpty(term)) return true;
        String[] params = term.split("_");
        if (params.length <= 0) return true;

        if (TextUtils.equals(params[0], "0")) {
            String timeUnitMin = params[2];
            String timeUnitMax = params[4];
            if (!params[1].equals("") && quote.getTermDay() < BondQuoteFilterManager.termToDays(params[1], timeUnitMin)) {
                return false;
            }
            if (!params[3].equals("") && quote.getTermDay() > BondQuoteFilterManager.termToDays(params[3], timeUnitMax)) {
                return false;
            }
            return true;
        }
        // 任一选中的期限区间包含该期限即可
        int value = Integer.parseInt(params[0]);
        if ((BondBrokerHeler.Term.TERM_3M.getIndex() & value) != 0
                && quote.getTermDay() >= BondBrokerHeler.Term.TERM_3M.getStartDay() && quote.getTermDay() < BondBrokerHeler.Term.TERM_3M.getEndDay()) {
            return true;
        }
        if ((BondBrokerHeler.Term.TERM_3_6M.getIndex() & value) != 0
                && quote.getTermDay() >= BondBrokerHeler.Term.TERM_3_6M.getStartDay() && quote.getTermDay() < BondBrokerHeler.Term.TERM_3_6M.getEndDay()) {
            return true;
        }
        if ((BondBrokerHeler.Term.TERM_6_9M.getIndex() & value) != 0
                && quote.getTermDay() >= BondBrokerHeler.Term.TERM_6_9M.getStartDay() && quote.getTermDay() < BondBrokerHeler.Term.TERM_6_9M.getEndDay()) {
            return true;
        }
        if ((BondBrokerHeler.Term.TERM_9_12M.getIndex() & value) != 0
                && quote.getTermDay() >= BondBrokerHeler.Term.TERM_9_12M.getStartDay() && quote.getTermDay() < BondBrokerHeler.Term.TERM_9_12M.getEndDay()) {
            return true;
        }
        if ((BondBrokerHeler.Term.TERM_1_3Y.getIndex() & value) != 0
                && quote.getTermDay() >= BondBrokerHeler.Term.TERM_1_3Y.getStartDay() && quote.getTermDay() < BondBrokerHeler.Term.TERM_1_3Y.getEndDay()) {
            return true;
        }
        if ((BondBrokerHeler.Term.TERM_3_5Y.getIndex() & value) != 0
                && quote.getTermDay() >= BondBrokerHeler.Term.TERM_3_5Y.getStartDay() && quote.getTermDay() < BondBrokerHeler.Term.TERM_3_5Y.getEndDay()) {
            return true;
        }
        if ((BondBrokerHeler.Term.TERM_5_7Y.getIndex() & value) != 0
                && quote.getTermDay() >= BondBrokerHeler.Term.TERM_5_7Y.getStartDay() && quote.getTermDay() < BondBrokerHeler.Term.TERM_5_7Y.getEndDay()) {
            return true;
        }
        if ((BondBrokerHeler.Term.TERM_7_10Y.getIndex() & value) != 0
                && quote.getTermDay() >= BondBrokerHeler.Term.TERM_7_10Y.getStartDay() && quote.getTermDay() < BondBrokerHeler.Term.TERM_7_10Y.getEndDay()) {
            return true;
        }
        return (value & BondBrokerHeler.Term.TERM_10Y.getIndex()) != 0
                && quote.getTermDay() >= BondBrokerHeler.Term.TERM_10Y.getStartDay();
    }

    /**
     * Rejects outright when a bond-type mask is combined with an industry or company-kind
     * criterion and the mask selects any of the five listed types. Such a combination then matches
     * nothing, even for bonds of other selected types.
     */
    private boolean isAllowedBondType(Map<String, Object> selectParam) {
        if (selectParam.containsKey("bondbroker_type")) {
            if (selectParam.containsKey("bondbroker_trade") || selectParam.containsKey("bondbroker_company_kind")) {
                int type = Integer.parseInt((String) selectParam.get("bondbroker_type"));
                if ((BondBrokerHeler.BonderType.GOVERNMENT_LOAN.getIndex() & type) != 0 ||
                        (BondBrokerHeler.BonderType.CENTRAL_BANK_BILL.getIndex() & type) != 0 ||
                        (BondBrokerHeler.BonderType.NATION_OPEN.getIndex() & type) != 0 ||
                        (BondBrokerHeler.BonderType.NO_NATION_OPEN.getIndex() & type) != 0 ||
                        (type & BondBrokerHeler.BonderType.LOCAL_GOVERNMENT_DEBT.getIndex()) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks the base info stored for showCode against each criterion in the cached select map.
     * Every present criterion either rejects at once or sets result to true. The method therefore
     * returns true only when at least one criterion was checked and none rejected, so a
     * non-default filter with an empty map returns false. A default or missing FilterResult passes
     * everything, and a bond without base info is rejected. tabType and quote matter only in the
     * listed-location check.
     */
    public boolean matchesSelectParams(int tabType, FilterBondInfoType filterBondInfoType, String showCode, BondMarketQuoteInfo quote) {
        FilterResult filterResult = filterBondInfoType.getResult();
        boolean result = false;
        if (filterResult != null && !filterResult.isBasicInfoDefault()) {
            BondBaseInfo bondBaseInfo = getBondBaseInfo(showCode);
            if (bondBaseInfo == null) {
                return false;
            }
            // Built once and stored on the filter object, so later changes to its FilterResult are
            // not seen while a map is stored.
            Map<String, Object> selectParam = filterBondInfoType.getSelectParam();
            if (selectParam == null) {
                selectParam = buildSelectParams(filterResult);
                filterBondInfoType.setSelectParam(selectParam);
            }
            if (!isAllowedBondType(selectParam)) return false;
            // Here the term key only rejects bonds whose due date is already before today; the day
            // range itself is checked in matchesTerm through matchesPriceRange. An unparsable due
            // date leaves result false, which a later criterion may still turn true.
            if (selectParam.containsKey("bondbroker_term")) {
                if (!StringUtils.isEmptyText(bondBaseInfo.getDueDate())) {
                    try {
                        if (DateUtils.daysFromToday(0).compareTo(DateUtils.DATE_FORMATTER.get().parse(bondBaseInfo.getDueDate())) > 0) {
                            return false;
                        }
                        result = true;
                    } catch (ParseException e) {
                        e.printStackTrace();
                        result = false;
                    }
                } else {
                    result = true;
                }
            }
            // Mask check: the criterion value is a decimal bit mask of selected options, and the
            // bond passes when its own option index shares a bit with it. With mask 6, option
            // index 2 or 4 passes and index 1 fails. A bond with no value for the field is
            // rejected. The later type-like criteria follow the same pattern.
            if (selectParam.containsKey("bondbroker_type")) {
                String type = (String) selectParam.get("bondbroker_type");
                if (bondBaseInfo.getBondType() == null) {
                    return false;
                }
                int index = bondBaseInfo.getBondType().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                }
                result = true;
            }
            // The value is "start_end" with slashes turned into dashes, and either side may be
            // empty. The first block applies the start bound when one is present and rejects a due
            // date that compares earlier (-1). The second block applies the end bound and rejects
            // one that compares later (1). "_end" splits into two parts with an empty first part,
            // so only the end bound applies. A bond without a due date is rejected whenever a
            // bound applies.
            if (selectParam.containsKey("bondbroker_due_date")) {
                String dueDate = (String) selectParam.get("bondbroker_due_date");
                String[] dates = dueDate.replaceAll("/", "-").split("_");
                if ((dates.length == 1 && !dueDate.startsWith("_")) || dates.length == 2) {
                    if (!TextUtils.isEmpty(dates[0])) {
                        if (StringUtils.isEmptyText(bondBaseInfo.getDueDate())) {
                            return false;
                        } else {
                            int compare = DateUtils.compareDate(bondBaseInfo.getDueDate(), dates[0], "yyyy-MM-dd");
                            if (compare == -1) {
                                return false;
                            }
                            result = true;
                        }
                    }
                }
                if ((dates.length == 1 && dueDate.startsWith("_")) || dates.length == 2) {
                    int dateIndex = dates.length == 2 ? 1 : 0;
                    if (StringUtils.isEmptyText(bondBaseInfo.getDueDate())) {
                        return false;
                    } else {
                        int compare = DateUtils.compareDate(bondBaseInfo.getDueDate(), dates[dateIndex], "yyyy-MM-dd");
                        if (compare == 1) {
                            return false;
                        }
                        result = true;
                    }
                }
            }
            if (selectParam.containsKey("bondbroker_main_part")) {
                String type = (String) selectParam.get("bondbroker_main_part");
                if (bondBaseInfo.getSubjectType() == null) {
                    return false;
                }
                int index = bondBaseInfo.getSubjectType().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                }
                result = true;
            }
            if (selectParam.containsKey("bondbroker_debt")) {
                String type = (String) selectParam.get("bondbroker_debt");
                if (bondBaseInfo.getDebtType() == null) {
                    return false;
                }
                int index = bondBaseInfo.getDebtType().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                }
                result = true;
            }
            // Passes when the issuer name contains any one of the underscore-separated names, by
            // substring; the area and issue-date criteria below work the same way.
            if (selectParam.containsKey("bondbroker_issue_people")) {
                String issue = (String) selectParam.get("bondbroker_issue_people");
                String[] issues = issue.split("_");
                if (StringUtils.isEmptyText(bondBaseInfo.getIssuer())) {
                    return false;
                }
                boolean matched = false;
                for (String s : issues) {
                    if (bondBaseInfo.getIssuer().contains(s)) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    return false;
                }
                result = true;
            }
            // A matching industry bit is not enough: bonds of the five listed types are still
            // rejected, and a bond without a type is rejected as well. The company-kind criterion
            // below applies the same rule.
            if (selectParam.containsKey("bondbroker_trade")) {
                String type = (String) selectParam.get("bondbroker_trade");
                if (bondBaseInfo.getIndustry() == null) {
                    return false;
                }
                int index = bondBaseInfo.getIndustry().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                } else {
                    if (bondBaseInfo.getBondType() == null) {
                        return false;
                    }
                    if (bondBaseInfo.getBondType().getIndex() == BondBrokerHeler.BonderType.GOVERNMENT_LOAN.getIndex() ||
                            bondBaseInfo.getBondType().getIndex() == BondBrokerHeler.BonderType.CENTRAL_BANK_BILL.getIndex() ||
                            bondBaseInfo.getBondType().getIndex() == BondBrokerHeler.BonderType.NATION_OPEN.getIndex() ||
                            bondBaseInfo.getBondType().getIndex() == BondBrokerHeler.BonderType.NO_NATION_OPEN.getIndex() ||
                            bondBaseInfo.getBondType().getIndex() == BondBrokerHeler.BonderType.LOCAL_GOVERNMENT_DEBT.getIndex()) {
                        return false;
                    }
                }
                result = true;
            }
            // buildSelectParams stores this value as an Integer, hence the int cast. Only bonds of
            // the NCD type whose sub-type shares a bit with the mask pass.
            if (selectParam.containsKey("bondbroker_ncd")) {
                int type = (int) selectParam.get("bondbroker_ncd");
                if (bondBaseInfo.getBondType() != BondBrokerHeler.BonderType.NCD) {
                    return false;
                }
                if (bondBaseInfo.getNcdType() == null) {
                    return false;
                }
                int index = bondBaseInfo.getNcdType().getIndex();
                if ((type & index) == 0) {
                    return false;
                }
                result = true;
            }
            if (selectParam.containsKey("bondbroker_company_kind")) {
                String type = (String) selectParam.get("bondbroker_company_kind");
                if (bondBaseInfo.getEnterprise() == null) {
                    return false;
                }
                int index = bondBaseInfo.getEnterprise().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                } else {
                    if (bondBaseInfo.getBondType() == null) {
                        return false;
                    }
                    if (bondBaseInfo.getBondType().getIndex() == BondBrokerHeler.BonderType.GOVERNMENT_LOAN.getIndex() ||
                            bondBaseInfo.getBondType().getIndex() == BondBrokerHeler.BonderType.CENTRAL_BANK_BILL.getIndex() ||
                            bondBaseInfo.getBondType().getIndex() == BondBrokerHeler.BonderType.NATION_OPEN.getIndex() ||
                            bondBaseInfo.getBondType().getIndex() == BondBrokerHeler.BonderType.NO_NATION_OPEN.getIndex() ||
                            bondBaseInfo.getBondType().getIndex() == BondBrokerHeler.BonderType.LOCAL_GOVERNMENT_DEBT.getIndex()) {
                        return false;
                    }
                }
                result = true;
            }
            if (selectParam.containsKey("bondbroker_go_public")) {
                String type = (String) selectParam.get("bondbroker_go_public");
                if (bondBaseInfo.getGoPublic() == null) {
                    return false;
                }
                int index = bondBaseInfo.getGoPublic().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                }
                result = true;
            }
            if (selectParam.containsKey("bondbroker_sustained_bond")) {
                String type = (String) selectParam.get("bondbroker_sustained_bond");
                if (bondBaseInfo.getSustainedBond() == null) {
                    return false;
                }
                int index = bondBaseInfo.getSustainedBond().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                }
                result = true;
            }
            if (selectParam.containsKey("bondbroker_city_cast")) {
                String type = (String) selectParam.get("bondbroker_city_cast");
                if (bondBaseInfo.getCityCast() == null) {
                    return false;
                }
                int index = bondBaseInfo.getCityCast().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                }
                result = true;
            }
            if (selectParam.containsKey("bondbroker_exception")) {
                String type = (String) selectParam.get("bondbroker_exception");
                if (bondBaseInfo.getOutlookType() == null) {
                    return false;
                }
                int index = bondBaseInfo.getOutlookType().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                }
                result = true;
            }
            if (selectParam.containsKey("bondbroker_guarantee")) {
                String type = (String) selectParam.get("bondbroker_guarantee");
                if (bondBaseInfo.getGuaranteeFlag() == null) {
                    return false;
                }
                int index = bondBaseInfo.getGuaranteeFlag().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                }
                result = true;
            }
            if (selectParam.containsKey("bondbroker_to_issue")) {
                String type = (String) selectParam.get("bondbroker_to_issue");
                if (bondBaseInfo.getPublishFlag() == null) {
                    return false;
                }
                int index = bondBaseInfo.getPublishFlag().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                }
                result = true;
            }
            if (selectParam.containsKey("bondbroker_par_value")) {
                String type = (String) selectParam.get("bondbroker_par_value");
                if (bondBaseInfo.getCouponType() == null) {
                    return false;
                }
                int index = bondBaseInfo.getCouponType().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                }
                result = true;
            }
            if (selectParam.containsKey("bondbroker_cum_rights")) {
                String type = (String) selectParam.get("bondbroker_cum_rights");
                if (bondBaseInfo.getOptionEmbdType() == null) {
                    return false;
                }
                int index = bondBaseInfo.getOptionEmbdType().getIndex();
                if ((Integer.parseInt(type) & index) == 0) {
                    return false;
                }
                result = true;
            }
            if (selectParam.containsKey("bondbroker_area")) {
                String area = (String) selectParam.get("bondbroker_area");
                String[] areas = area.split("_");
                if (StringUtils.isEmptyText(bondBaseInfo.getArea())) {
                    return false;
                }
                boolean matched = false;
                for (String s : areas) {
                    if (bondBaseInfo.getArea().contains(s)) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    return false;
                }
                result = true;
            }
            // Each selected year token is searched for in the issue date text, so a bond passes
            // when its issue date string contains any selected token.
            if (selectParam.containsKey("bondbroker_age_limit")) {
                String age = (String) selectParam.get("bondbroker_age_limit");
                String[] ages = age.split("_");
                if (StringUtils.isEmptyText(bondBaseInfo.getIssueDate())) {
                    return false;
                }
                boolean matched = false;
                for (String s : ages) {
                    if (bondBaseInfo.getIssueDate().contains(s)) {
                        matched = true;
                        break;
                    }
                }
                if (!matched) {
                    return false;
                }
                result = true;
            }
            // Tries the selected markets in order: the flag for code "1", then "3", then "4". Each
            // compares the base info's trade market, and on tab 2 also the quote's own trade
            // market when the base info does not match. The OTHER flag matches any market outside
            // those three codes; on tab 2 with an empty base-info market, the quote's market
            // decides instead. For example, with the flags for "3" and "4" selected, a bond whose
            // base info has "1" but whose tab-2 quote has "4" passes.
            if (selectParam.containsKey("bondbroker_listed_location")) {
                int type = (int) selectParam.get("bondbroker_listed_location");
                boolean matched = false;
                if ((BondBrokerHeler.ListedLocation.INTER_BANK.getIndex() & type) != 0) {
                    matched = "1".equals(bondBaseInfo.getTradeMarket());
                    if (!matched && tabType == 2 && quote != null) {
                        matched = "1".equals(quote.getTradeMarket());
                    }
                }
                if (!matched && (BondBrokerHeler.ListedLocation.EXCHANGE_SH.getIndex() & type) != 0) {
                    matched = "3".equals(bondBaseInfo.getTradeMarket());
                    if (!matched && tabType == 2 && quote != null) {
                        matched = "3".equals(quote.getTradeMarket());
                    }
                }
                if (!matched && (BondBrokerHeler.ListedLocation.EXCHANGE_SZ.getIndex() & type) != 0) {
                    matched = "4".equals(bondBaseInfo.getTradeMarket());
                    if (!matched && tabType == 2 && quote != null) {
                        matched = "4".equals(quote.getTradeMarket());
                    }
                }
                if (!matched && (type & BondBrokerHeler.ListedLocation.OTHER.getIndex()) != 0) {
                    matched = !("3".equals(bondBaseInfo.getTradeMarket()) || "4".equals(bondBaseInfo.getTradeMarket()) || "1".equals(bondBaseInfo.getTradeMarket()));
                    if (tabType == 2 && quote != null && StringUtils.isEmptyText(bondBaseInfo.getTradeMarket())) {
                        matched = !("3".equals(quote.getTradeMarket()) || "4".equals(quote.getTradeMarket()) || "1".equals(quote.getTradeMarket()));
                    }
                }
                if (!matched) {
                    return false;
                }
                result = true;
            }
            if (selectParam.containsKey("bondbroker_special")) {
                int type = (int) selectParam.get("bondbroker_special");
                // 逐位清除已选标志，无其他作用
                for (int bits = type; bits != 0; bits &= bits - 1) {
                }
                boolean matched = false;
                // New listing: the launch date must fall between today and five days ahead, both
                // ends included, compared with the yyyy-MM-dd pattern.
                if ((type & BondBrokerHeler.Special.NEW_LISTING.getIndex()) != 0) {
                    String afterDate = DateUtils.DATE_FORMATTER.get().format(DateUtils.daysFromToday(0).getTime());
                    String otherDate = DateUtils.DATE_FORMATTER.get().format(DateUtils.daysFromToday(5).getTime());
                    matched = !StringUtils.isEmptyText(bondBaseInfo.getLaunchDate()) &&
                            DateUtils.compareDate(bondBaseInfo.getLaunchDate(), afterDate, "yyyy-MM-dd") != -1 &&
                            DateUtils.compareDate(bondBaseInfo.getLaunchDate(), otherDate, "yyyy-MM-dd") != 1;
                }
                // Each remaining flag tests the bond indicator text for its own fixed substring.
                // Flags are tried only until one matches, so any single selected flag is enough.
                if ((type & BondBrokerHeler.Special.GREEN_DEBT.getIndex()) != 0 && !matched) {
                    matched = !StringUtils.isEmptyText(bondBaseInfo.getBondIndicator()) && bondBaseInfo.getBondIndicator().contains("4");
                }

                if ((type & BondBrokerHeler.Special.BREACH_DEBT.getIndex()) != 0 && !matched) {
                    matched = !StringUtils.isEmptyText(bondBaseInfo.getBondIndicator()) && bondBaseInfo.getBondIndicator().contains("5");
                }

                if ((type & BondBrokerHeler.Special.PANDA_DEBT.getIndex()) != 0 && !matched) {
                    matched = !StringUtils.isEmptyText(bondBaseInfo.getBondIndicator()) && bondBaseInfo.getBondIndicator().contains("10");
                }

                if (!matched) {
                    return false;
                }
                result = true;
            }
            return result;
        } else {
            return true;
        }
    }

    /**
     * Applies the price-side filters to a quote, plus the term range when the base-info part is
     * not default. The checks run in this order: term, bid/ofr spread, quotes withdrawn on both
     * sides, bid bounds, ofr bounds; the first failure returns false. filterResult must be
     * non-null, and applyFilter only calls this method with one.
     */
    public boolean matchesPriceRange(FilterBondInfoType filterBondInfoType, FilterResult filterResult, BondMarketQuoteInfo quote) {
        if (!filterResult.isBasicInfoDefault()) {
            Map<String, Object> selectParam = filterBondInfoType.getSelectParam();
            if (selectParam == null) {
                selectParam = buildSelectParams(filterResult);
                filterBondInfoType.setSelectParam(selectParam);
            }
            if (!matchesTerm(selectParam, quote)) {
                return false;
            }
        }
        // A bilateral setting starting with "1_" requires both prices. When its second part is not
        // a blank, both prices must also be non-zero, and (bid − ofr) × 100 must not exceed that
        // value. With a limit of 5, bid 2.50 and ofr 2.40 give 10, so the quote is rejected. A
        // number that does not parse is logged and the quote is kept.
        if (filterResult.getBilateral().startsWith("1_")) {
            if (StringUtils.isEmptyText(quote.getBidPrice())
                    || StringUtils.isEmptyText(quote.getOfrPrice()))
                return false;
            String[] value = filterResult.getBilateral().split("_");
            if (!value[1].equals(" ")) {
                if ("0".equals(quote.getBidPrice()) || "0".equals(quote.getOfrPrice())) {
                    return false;
                }

                try {
                    float v = Float.parseFloat(value[1]);
                    boolean flag = (Float.parseFloat(quote.getBidPrice()) - Float.parseFloat(quote.getOfrPrice())) * 100 <= v;
                    if (!flag) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Quotes of item type 2 are dropped when neither side is usable, that is, when each side's
        // price is null or its quote status is "2".
        if (2 == quote.getItemType() && (quote.getBidPrice() == null || "2".equals(quote.getBidQuoteStatus())) && (quote.getOfrPrice() == null || "2".equals(quote.getOfrQuoteStatus()))) {
            return false;
        }
        boolean matched;
        // A bid range is set unless the value contains " _ _". Its parts are the lower and upper
        // bounds, and a single blank means that side is open. With "2.1_2.5", a bid of 2.3 passes
        // and 2.0 fails, because max(2.0, 2.1) is not the bid. A set range also rejects an empty
        // or "0" bid.
        if (!filterResult.getBidValue().contains(" _ _")) {
            if (StringUtils.isEmptyText(quote.getBidPrice())
                    || "0".equals(quote.getBidPrice()))
                return false;

            float bidPrice = Float.parseFloat(quote.getBidPrice());
            String[] params = filterResult.getBidValue().split("_");
            if (!params[0].equals(" ")) {
                float max = Math.max(bidPrice, Float.parseFloat(params[0]));
                if (max != bidPrice) {
                    return false;
                }
            }

            if (!params[1].equals(" ")) {
                float min = Math.min(bidPrice, Float.parseFloat(params[1]));
                if (min != bidPrice) {
                    return false;
                }
            }
        }

        if (!filterResult.getOfrValue().contains(" _ _")) {
            if (StringUtils.isEmptyText(quote.getOfrPrice())
                    || "0".equals(quote.getOfrPrice()))
                return false;

            float ofrPrice = Float.parseFloat(quote.getOfrPrice());
            String[] params = filterResult.getOfrValue().split("_");
            if (!params[0].equals(" ")) {
                float max = Math.max(ofrPrice, Float.parseFloat(params[0]));
                if (max != ofrPrice) {
                    return false;
                }
            }

            // The ofr upper bound is checked the same way as the bid's, but its result is returned
            // directly and ends the method.
            if (!params[1].equals(" ")) {
                float min = Math.min(ofrPrice, Float.parseFloat(params[1]));
                matched = min == ofrPrice;
                return matched;
            }
        }
        return true;
    }

    /**
     * @return 0 if the quote passes the filter, otherwise non-zero
     */
    public int applyFilter(int tabType, final FilterBondInfoType bondBondInfoType, BondMarketQuoteInfo quote) {
        // Starts as passing, so a null filter accepts every quote. Settlement speed is checked
        // first, and a mismatch returns -1 at once without touching the removed-ids set. The other
        // checks run only while the quote still passes. The method then returns 0 or 1 after
        // adding the quote's sold id to that set or removing it.
        boolean result = true;

        if (bondBondInfoType != null) {
            FilterResult filterResult = bondBondInfoType.getResult();
            String showCode = bondBondInfoType.getShowCode();
            //先根据结算速度过滤
            if (filterResult != null && (filterResult.getItemSettlementSpeed() != 0 || !StringUtils.isEmptyText(showCode))) {
                String value = String.valueOf(filterResult.getItemSettlementSpeed());
                boolean hasShowCode = !StringUtils.isEmptyText(showCode);
                if (hasShowCode) value = bondBondInfoType.getExtra();

                if (tabType == 2) {
                    //买/卖中有一个结算速度相同即可
                    result = hasShowCode || Objects.equals(value, quote.getBidSettlementSpeed()) || Objects.equals(value, quote.getOfrSettlementSpeed());
                } else {
                    result = Objects.equals(value, "1") == quote.isSpeedT0();
                }

                if (!result) return -1;
            }
            if (filterResult != null) {
                result = matchesPriceRange(bondBondInfoType, filterResult, quote);
            }

            if (result && filterResult != null && !filterResult.isBasicInfoDefault()) {
                result = matchesSelectParams(tabType, bondBondInfoType, quote.getShowCode(), quote);
            }
            // A show code must equal the quote's bond code exactly, not just contain it.
            if (result && !StringUtils.isEmptyText(showCode)) {
                result = TextUtils.equals(showCode, quote.getBondCode());
            }
            String keyword = bondBondInfoType.getKeyWord();
            if (result && !StringUtils.isEmptyText(keyword)) {
                // The keyword is searched in the exchange form of the show code, for example
                // "ABC.SH" for "ABC_3", so a keyword that includes the suffix can match.
                result = toExchangeCode(quote.getShowCode()).contains(keyword);
                //搜索关键字同时匹配showCode/债券简称
                if (!result) {
                    BondBaseInfo info = getBondBaseInfo(quote.getShowCode());
                    result = info != null && info.getBondShortName() != null && info.getBondShortName().contains(keyword);
                }
            }
        }
        // Runs even with a null filter, so every call that gets past the speed check leaves the
        // quote's id in the tab's removed set according to this result.
        final Set<String> invalidCodes = getRemovedCodes(tabType);
        if (!result) {
            invalidCodes.add(quote.getQuoteSoldId());
        } else {
            invalidCodes.remove(quote.getQuoteSoldId());
        }
        return result ? 0 : 1;
    }

    /**
     * Pages further back through the cached quotes. It walks the map from its last entry backwards
     * until it finds the last quote already shown, matched by sold id. It then collects the next
     * older entries that are not yet shown, match the market-maker label and pass applyFilter, up
     * to pageSize. An empty list, a last quote without a sold id, or a filter with isFilterBondId
     * set reports null. If the last shown quote is no longer in the map, the result is an empty
     * list.
     */
    public void loadMoreQuotes(Context context, int tabType, String marketMaker, int pageSize,
                               List<BondMarketQuoteInfo> bondMarketQuotInfoList,
                               FilterBondInfoType filterBondInfoType, LoadMoreCallback callback) {
        AppLogger.debugFormat(logTag, "loadMoreData pageSize:%s", pageSize);
        BondMarketQuoteInfo lastDfxQuoteInfo = null;
        if (bondMarketQuotInfoList.size() > 0) {
            lastDfxQuoteInfo = bondMarketQuotInfoList.get(bondMarketQuotInfoList.size() - 1);
        }
        if (lastDfxQuoteInfo == null || StringUtils.isEmptyText(lastDfxQuoteInfo.getQuoteSoldId()) || filterBondInfoType.isFilterBondId()) {
            if (callback != null) {
                callback.onLoaded(null);
            }
            return;
        }
        Set<String> addedQuoteIds = new HashSet<>();
        for (BondMarketQuoteInfo quoteInfo : bondMarketQuotInfoList) {
            addedQuoteIds.add(quoteInfo.getQuoteSoldId());
        }
        LinkedHashMap<String, BondMarketQuoteInfo> bondMarketQuotInfoMap = getQuotesForFilter(tabType, filterBondInfoType);
        boolean isLastFound = false;
        ArrayList<BondMarketQuoteInfo> result = new ArrayList<>();
        ListIterator<Map.Entry<String, BondMarketQuoteInfo>> entryListIterator;
        try {
            // The entries are copied first, so the walk does not iterate the live map. If the copy
            // throws, an Activity context retries after 100 ms on a Handler bound to the calling
            // thread's Looper, which that thread must have; any other context gets null.
            entryListIterator = new ArrayList<>(bondMarketQuotInfoMap.entrySet()).listIterator(bondMarketQuotInfoMap.size());
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.printErrorStackTrace(logTag, e, "loadMoreData...");
            // 复制失败时稍后重试
            if (context instanceof Activity) {
                new Handler().postDelayed(() -> loadMoreQuotes(context, tabType, marketMaker, pageSize,
                        bondMarketQuotInfoList, filterBondInfoType, callback), 100);
            } else if (callback != null) {
                callback.onLoaded(null);
            }
            return;
        }
        while (entryListIterator.hasPrevious()) {
            Map.Entry<String, BondMarketQuoteInfo> entry = entryListIterator.previous();
            String soldId = entry.getKey();
            BondMarketQuoteInfo quoteValue = entry.getValue();
            if (!isLastFound) {
                if (soldId.equals(lastDfxQuoteInfo.getQuoteSoldId())) {
                    isLastFound = true;
                }
                continue;
            }
            // Label filter: the second and third labels keep only market makers "1" and "2"
            // respectively. Any other label, including the all-quotes one, keeps every quote.
            if ("中信证券".equals(marketMaker) && !"1".equals(quoteValue.getMarketMaker())) {
                continue;
            }

            if ("东方证券".equals(marketMaker) && !"2".equals(quoteValue.getMarketMaker())) {
                continue;
            }
            // addedQuoteIds keeps quotes that are already shown out of the page. applyFilter also
            // updates the removed-ids set for every quote it checks here.
            if (!addedQuoteIds.contains(quoteValue.getQuoteSoldId()) && applyFilter(tabType, filterBondInfoType, quoteValue) == 0) {
                result.add(quoteValue);
                if (result.size() == pageSize) {
                    break;
                }
            }
        }
        if (callback != null) {
            callback.onLoaded(result);
        }
    }

    /**
     * marketMakerResultMap maps each requested label to its quotes. removedQuotes fills only in
     * the uncapped path. Both are null when no candidate list existed.
     */
    public interface QuoteFilterCallback {
        void onFiltered(int tabType, HashMap<String, List<BondMarketQuoteInfo>> marketMakerResultMap,
                        List<BondMarketQuoteInfo> removedQuotes, FilterBondInfoType originType);
    }

    /**
     * result is null when paging cannot start; otherwise it is a list, which may be empty.
     */
    public interface LoadMoreCallback {
        void onLoaded(List<BondMarketQuoteInfo> result);
    }

    /**
     * Minimal base info built from a code alone: the show code in exchange form, with OTHER as
     * main-part and debt type; every other field keeps its BondBaseInfo default.
     */
    public BondBaseInfo createPlaceholderBondInfo(String bondCodeWithSpeed) {
        BondBaseInfo bondExchangeCodeInfo = new BondBaseInfo();
        bondExchangeCodeInfo.setShowCode(toExchangeCode(bondCodeWithSpeed));
        bondExchangeCodeInfo.setSubjectType(BondBrokerHeler.MainPart.OTHER);
        bondExchangeCodeInfo.setDebtType(BondBrokerHeler.Debt.OTHER);
        return bondExchangeCodeInfo;
    }

    /**
     * Turns "code_market" into the code plus an exchange suffix: "ABC_1" gives "ABC.IB" and
     * "ABC_4" gives "ABC.SZ". Market parts other than 1, 3, 4 and 5 add no suffix, and parts after
     * the second are ignored, so "ABC_3_speed0" gives "ABC.SH".
     */
    public String toExchangeCode(String showCode) {
        String[] arr = splitCodeParts(showCode);
        String suffix = "";
        switch (Objects.toString(arr[1], "")) {
            case "1": //银行间
                suffix = ".IB";
                break;
            case "5":
                suffix = ".BC";
                break;
            case "3": //上海证券交易所
                suffix = ".SH";
                break;
            case "4": //深圳证券交易所
                suffix = ".SZ";
                break;
        }
        return arr[0] + suffix;
    }

    /**
     * Always returns at least two elements. Empty input gives two empty strings, a code without an
     * underscore gets an empty market part, and longer inputs come back with every part.
     */
    public String[] splitCodeParts(String speedBondCode) {
        if (StringUtils.isEmptyText(speedBondCode)) {
            return new String[]{"", ""};
        }
        String[] arr = speedBondCode.split("_");
        if (arr.length >= 2) {
            return arr;
        }
        if (arr.length == 1) {
            return new String[]{arr[0], ""};
        }
        return new String[]{"", ""};
    }

    /**
     * Counterpart of splitCodeParts for two parts: ("ABC", "3") gives "ABC_3".
     */
    public String joinCodes(String code, String code1) {
        return code + "_" + code1;
    }

    /**
     * Treats null, empty text and the literal text "null" alike as missing and shows "- -" for
     * them.
     */
    public String displayOrDash(String value) {
        return ("null".equals(value) || TextUtils.isEmpty(value)) ? "- -" : value;
    }

    /**
     * Sends a quote snapshot to one recipient and mirrors it as a local chat message. The message
     * is built and synced before the request, so it shows right away; the reply then saves it as
     * sent or failed through saveSnapshotMessage. clientMsgId is also the message's local id,
     * which ties the server send to the local row.
     */
    public void sendSnapshotMessage(Context context, BondSnapShotDetail snapShotDetail, String recvId, String conversationId) {
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("userFrom", Constant.USER_FROM);

        params.put("clientMsgId", String.valueOf(IdGenerator.getInstance().nextId()));
        params.put("brokerIds", new String[]{recvId});
        params.put("srcMsgId", "");
        params.put("qtSrc", snapShotDetail.getQtSrc());

        params.put("bondID", snapShotDetail.getBondID());
        params.put("bondCode", snapShotDetail.getBondCode());
        params.put("showCode", snapShotDetail.getShowCode());
        params.put("bondShortName", snapShotDetail.getBondShortName());

        params.put("direction", snapShotDetail.getDirection()); //bid, ofr
        params.put("priceType", snapShotDetail.getPriceType());
        params.put("price", snapShotDetail.getPrice());
        params.put("priceRemark", snapShotDetail.getPriceRemark());
        params.put("volume", snapShotDetail.getVolume());
        params.put("volRemark", snapShotDetail.getVolRemark());

        ChatMessage chatMessage = buildSnapshotMessage(context, snapShotDetail, conversationId, (String) params.get("clientMsgId"));
        ApiClient.getInstance().sendBondSnapShot(params, new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // Stays -1 when there is no body or no error_code, which is handled as a failure.
                int errorCode = -1;
                if (response != null && response.body() != null && response.body().containsKey("error_code")) {
                    errorCode = response.body().getIntValue("error_code");
                }
                if (errorCode == 0) {
                    // On success the server's snapshot id is written into the detail and the
                    // message content is rebuilt, so the stored message carries that id.
                    String snapshotId = response.body().getString("snapshotId");
                    snapShotDetail.setSnapshotId(snapshotId);
                    chatMessage.setContent(GsonUtils.toJson(snapShotDetail));
                    saveSnapshotMessage(context, chatMessage, true);
                } else {
                    saveSnapshotMessage(context, chatMessage, false);
                    if (errorCode == 105 || errorCode == 121) {
                        //105 该用户已被禁用
                        //121 您已被对方拉黑，无法成功发送消息
                        String content = errorCode == 105 ? "该用户已被禁用" : "您已被对方拉黑，无法成功发送消息";
                        MessageSyncHelper.sendTipMsg(context, chatMessage, content);
                    }
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                saveSnapshotMessage(context, chatMessage, false);
            }
        });
    }

    /**
     * Builds the outgoing message with the snapshot detail as JSON, the sender taken from the
     * detail and the conversation id as receiver, in sender operation 2, which saveSnapshotMessage
     * later changes. A receiver starting with "G" in either case is a group, whose key uses the
     * current user's identifier; any other receiver gets a key built from sender and receiver.
     * Syncing before returning makes the message visible before the send completes.
     */
    private ChatMessage buildSnapshotMessage(Context context, BondSnapShotDetail snapShotDetail, String conversationId, String clientMsgId) {
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLocalmessageid(clientMsgId);
        chatMessage.setMessagetype(4);
        chatMessage.setSenderoperation(2);
        chatMessage.setContent(GsonUtils.toJson(snapShotDetail));
        chatMessage.setMessagetype(15);
        chatMessage.setSender(snapShotDetail.getSenderId());
        chatMessage.setReceiver(conversationId);
        chatMessage.setMessagetime(String.valueOf(System.currentTimeMillis()));

        boolean isGroup = chatMessage.getReceiver().toUpperCase().startsWith("G");
        if (StringUtils.isEmptyText(chatMessage.getLocalconversationID())) {
            String localconversation = isGroup ? AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), chatMessage.getReceiver())
                    : AesUtil.buildPrivateConversationKeyForUser(chatMessage.getSender(), chatMessage.getReceiver());
            chatMessage.setLocalconversationID(localconversation);
        }
        MessageSyncHelper.syncMessage(context, chatMessage);
        return chatMessage;
    }

    /**
     * Marks the message as sent (3) or failed (4), writes it to its conversation's message table
     * and syncs it again. Being static synchronized, only one call of this method runs at a time,
     * whichever callback triggers it.
     */
    private static synchronized void saveSnapshotMessage(Context context, ChatMessage chatMessage, boolean isSuccess) {
        if (isSuccess) {
            chatMessage.setSenderoperation(3);
        } else {
            chatMessage.setSenderoperation(4);
        }
        String tableName = DataBaseUtil.getChatMessageTable(chatMessage.getLocalconversationID());
        DataBaseUtil.updateChatMessageByKey(context, tableName, chatMessage);
        MessageSyncHelper.syncMessage(MyApplication.appContext, chatMessage);
    }

    /**
     * Asks the server for the contacts for the quote's market maker and bond type. With exactly
     * one contact, it stores a snapshot draft for that one-to-one conversation and opens the chat
     * directly. With any other count, including none, the list goes to commonListener; an error
     * code or missing body gives it null. The bond type is sent as its ordinal plus one, falling
     * back to QITA when the bond has no base info or type.
     */
    public void querySnapshotContacts(FragmentActivity activity, BondMarketQuoteInfo bondMarketQuotInfo,
                                      boolean isBid, String quoteTime,
                                      String btnText, CommonListener<List<BondSnapShotContact>> commonListener) {
        Callback<ERSResponseList<BondSnapShotContact>> callback = new Callback<ERSResponseList<BondSnapShotContact>>() {
            @Override
            public void onResponse(Call<ERSResponseList<BondSnapShotContact>> call, Response<ERSResponseList<BondSnapShotContact>> response) {
                if (response != null && response.body() != null && response.body().getError_code() == 0) {
                    ERSResponseList<BondSnapShotContact> body = response.body();
                    List<BondSnapShotContact> snapContacts = body.getData();
                    if (snapContacts.size() == 1) {
                        //仅一个联系人时直接进入单聊窗口
                        BondSnapShotDetail snapShotDetail = buildSnapshotDetail(bondMarketQuotInfo, isBid);
                        String conversationKey = AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().getIdentifier2(), snapContacts.get(0).getAccount());
                        {
                            //保存草稿，用于打开聊天室后发送行情消息
                            String quoteType = "行情快照";
                            //行情快照：债券代码 债券简称 Bid/Ofr 时间 回复按钮
                            String snapContent = String.format("# %s：%s %s %s %s %s",
                                    quoteType,
                                    toExchangeCode(bondMarketQuotInfo.getShowCode()),
                                    (StringUtils.isEmptyText(bondMarketQuotInfo.getBondShortName()) ? "--" : bondMarketQuotInfo.getBondShortName()),
                                    isBid ? "Bid" : "Ofr",
                                    quoteTime.replace(" ", ""),
                                    Objects.toString(btnText, "--"));
                            snapShotDetail.setDraft(snapContent);
                            saveSnapshotDraft(activity, conversationKey, snapShotDetail);
                        }
                        openChatWithUser(activity, snapContacts.get(0).getAccount());
                    } else {
                        //其他情况交由调用方选择联系人
                        commonListener.onBack(body.getData());
                    }
                } else {
                    commonListener.onBack(null);
                }
            }

            @Override
            public void onFailure(Call<ERSResponseList<BondSnapShotContact>> call, Throwable t) {

            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("userFrom", Constant.USER_FROM);
        params.put("marketMaker", bondMarketQuotInfo.getMarketMaker());
        BondBaseInfo bondInfo = getInstance().getBondBaseInfo(bondMarketQuotInfo.getShowCode());
        params.put("bondType", bondInfo != null && bondInfo.getBondType() != null ? Integer.valueOf(bondInfo.getBondType().ordinal() + 1) :
                String.valueOf(BondBrokerHeler.BonderType.QITA.ordinal() + 1));
        ApiClient.getInstance().queryBondSnapShotContacts(params, callback);
    }

    /**
     * Writes the snapshot into the conversation's draft JSON: the draft text, the snapshot detail
     * as JSON under bondMarketSnapShot, and autoSend set to "true". A missing conversation is
     * created only when the draft text is non-empty, with its other party and type taken from the
     * conversation key. An existing one is updated, set to state 2 and stored with
     * saveConversation instead of updateConversation.
     */
    private void saveSnapshotDraft(FragmentActivity activity, String conversationKey, BondSnapShotDetail snapShotDetail) {
        ConversationBean conversationBean = DataBaseUtil.getConversation(activity, conversationKey);
        if (conversationBean == null) {
            if (!StringUtils.isEmptyText(snapShotDetail.getDraft())) {
                conversationBean = new ConversationBean();
                conversationBean.setUniversalInfo("");
                conversationBean.setLocalconversationID(conversationKey);
                conversationBean.setOtherPartID(AesUtil.getLastField(conversationKey));
                conversationBean.setConversationType(AesUtil.getConversationType(conversationKey));
                conversationBean.setLastOperationTime(System.currentTimeMillis());
                conversationBean.setOwner(MyApplication.getInstance().getIdentifier2());

                conversationBean.setDraft(JsonDraftHelper.putDraft(conversationBean.getDraft(), snapShotDetail.getDraft()));
                conversationBean.setDraft(JsonDraftHelper.putJsonString("bondMarketSnapShot", conversationBean.getDraft(), GsonUtils.toJson(snapShotDetail)));
                conversationBean.setDraft(JsonDraftHelper.putJsonString("autoSend", conversationBean.getDraft(), "true"));
                DataBaseUtil.updateConversation(activity, conversationBean);
            }
        } else {
            conversationBean.setUniversalInfo("");
            conversationBean.setConversationType(AesUtil.getConversationType(conversationKey));
            conversationBean.setState(2);
            conversationBean.setLastOperationTime(System.currentTimeMillis());
            conversationBean.setOwner(MyApplication.getInstance().getIdentifier2());

            conversationBean.setDraft(JsonDraftHelper.putDraft(conversationBean.getDraft(), snapShotDetail.getDraft()));
            conversationBean.setDraft(JsonDraftHelper.putJsonString("bondMarketSnapShot", conversationBean.getDraft(), GsonUtils.toJson(snapShotDetail)));
            conversationBean.setDraft(JsonDraftHelper.putJsonString("autoSend", conversationBean.getDraft(), "true"));
            DataBaseUtil.saveConversation(activity, conversationBean);
        }

    }

    /**
     * Fills a snapshot from one side of the quote: isBid picks the bid or ofr price type, price,
     * remarks and volume. A side with quote status "2" gets an empty price and volume. Bond
     * identity comes from the cached base info and stays unset when there is none. qtSrc is "1"
     * unless the market maker is "1" or "2".
     */
    public BondSnapShotDetail buildSnapshotDetail(BondMarketQuoteInfo bondMarketQuotInfo, boolean isBid) {//构建 行情快照
        BondSnapShotDetail bondSnapShotDetail = new BondSnapShotDetail();
        bondSnapShotDetail.setSnapshotId("");
        bondSnapShotDetail.setSenderId(MyApplication.getInstance().getIdentifier2());
        if (bondMarketQuotInfo != null) {
            BondBaseInfo bondBaseInfo = getInstance().getBondBaseInfo(bondMarketQuotInfo.getShowCode());
            if (bondBaseInfo != null) {
                bondSnapShotDetail.setBondCode(bondBaseInfo.getBondCode());
                bondSnapShotDetail.setBondID(bondBaseInfo.getBondId());
                bondSnapShotDetail.setShowCode(bondBaseInfo.getShowCode());
                bondSnapShotDetail.setBondShortName(bondBaseInfo.getBondShortName());
            }
            bondSnapShotDetail.setCreateTime(bondMarketQuotInfo.getMarketTime());
            bondSnapShotDetail.setUpdateTime(bondMarketQuotInfo.getUpdateTime());

            String quoteStatus = isBid ? bondMarketQuotInfo.getBidQuoteStatus() : bondMarketQuotInfo.getOfrQuoteStatus();
            bondSnapShotDetail.setDirection(isBid ? "bid" : "ofr");
            bondSnapShotDetail.setPriceType(isBid ? bondMarketQuotInfo.getBidPriceType() : bondMarketQuotInfo.getOfrPriceType());
            bondSnapShotDetail.setPrice("2".equals(quoteStatus) ? "" : (isBid ? bondMarketQuotInfo.getBidPrice() : bondMarketQuotInfo.getOfrPrice()));
            bondSnapShotDetail.setPriceRemark(isBid ? bondMarketQuotInfo.getBidPriceRemark() : bondMarketQuotInfo.getOfrPriceRemark());
            bondSnapShotDetail.setVolume("2".equals(quoteStatus) ? "" : (isBid ? bondMarketQuotInfo.getBidAmount() : bondMarketQuotInfo.getOfrAmount()));
            bondSnapShotDetail.setVolRemark(isBid ? bondMarketQuotInfo.getBidVolRemark() : bondMarketQuotInfo.getOfrVolRemark());

            bondSnapShotDetail.setQtSrc("1");
            if ("1".equals(bondMarketQuotInfo.getMarketMaker())) {
                bondSnapShotDetail.setQtSrc("4");//中信证券 固定传4
            } else if ("2".equals(bondMarketQuotInfo.getMarketMaker())) {
                bondSnapShotDetail.setQtSrc("5");//东方证券 固定传5
            }
        }
        return bondSnapShotDetail;
    }

    /**
     * Plain lookup by exact key in bondBaseInfos with no format conversion, so callers must pass
     * the same key form the map was filled with.
     */
    public BondBaseInfo getBondBaseInfo(String showCodeAndType) {
        return getBondBaseInfos().get(showCodeAndType);
    }

    /**
     * Expands each raw code into the key forms the tab maps use: market suffixes 1, 3, 4, 5 and 6,
     * then the speed suffixes speed0 to speed2 for tab 1, or 1 and 2 for any other tab. One code
     * "ABC" gives 15 keys on tab 1, such as "ABC_3_speed1", and 10 keys on tab 2, such as
     * "ABC_3_2". An empty input gives an empty set.
     */
    public Set<String> expandCodesWithSpeed(int tabIndex, Set<String> pendingCodes) {
        Set<String> bondDetailValidCode = new HashSet<>();
        for (String code : pendingCodes) {
            bondDetailValidCode.add(code + "_1");
            bondDetailValidCode.add(code + "_3");
            bondDetailValidCode.add(code + "_4");
            bondDetailValidCode.add(code + "_5");
            bondDetailValidCode.add(code + "_6");
        }
        Set<String> result = new HashSet<>();
        if (tabIndex == 1) {
            for (String code : bondDetailValidCode) {
                result.add(String.format("%s_%s", code, "speed0"));
                result.add(String.format("%s_%s", code, "speed1"));
                result.add(String.format("%s_%s", code, "speed2"));
            }
        } else {
            for (String code : bondDetailValidCode) {
                result.add(String.format("%s_%s", code, "1"));
                result.add(String.format("%s_%s", code, "2"));
            }
        }
        return result;
    }

    /**
     * Returns a new LinkedHashMap ordered by BondMarketQuoteInfo.compareTo in reverse, so the
     * greatest quote comes first, and entries with a null value compare as equal. The input map is
     * not changed, and null or empty input gives an empty map.
     */
    public Map<String, BondMarketQuoteInfo> sortQuotesByValue(Map<String, BondMarketQuoteInfo> unsortedMap) {
        Map<String, BondMarketQuoteInfo> sortedMap = new LinkedHashMap<>();
        if (unsortedMap != null && !unsortedMap.isEmpty()) {
            // 将 Map 的 Entry 转换为列表
            List<Map.Entry<String, BondMarketQuoteInfo>> entryList = new ArrayList<>(unsortedMap.entrySet());
            // 使用自定义排序逻辑
            Collections.sort(entryList, (entry1, entry2) -> {
                // 获取值对象
                BondMarketQuoteInfo value1 = entry1.getValue();
                BondMarketQuoteInfo value2 = entry2.getValue();
                // 按值倒序比较
                if (value1 != null && value2 != null) {
                    return value2.compareTo(value1);
                }
                return 0;
            });
            // 将排序后的 Entry 放回到新的 LinkedHashMap 中
            for (Map.Entry<String, BondMarketQuoteInfo> entry : entryList) {
                sortedMap.put(entry.getKey(), entry.getValue());
            }
        }
        return sortedMap;
    }

    /**
     * Returns the same instance on every call, so changes made through it affect every later
     * default load and selected-code filter.
     */
    public FilterBondInfoType getDefaultFilter() {
        return defaultFilter;
    }

    public interface QuoteListener {
        void onQuoteUpdate(BondMarketQuoteInfo bondMarketQuotInfo);
    }

    /**
     * Loads the user's info by id and opens a one-to-one chat with that user. It stops quietly
     * when the activity is gone or finishing, or when no user comes back. It shows a toast instead
     * when the user has state 4 or is the current account. The callback checks the activity again
     * because it may run after the screen has started finishing.
     */
    public void openChatWithUser(Activity activity, String remoteUserId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UserInfoCache2.getInstance(activity).loadFromServer(remoteUserId, new CacheMissListener<UserInfo>() {
            @Override
            public void onCacheLoader(UserInfo cacheContact) {
                if (cacheContact == null || activity.isFinishing()) {
                    return;
                }
                if (cacheContact.getState() == 4) {
                    //该用户已被禁用，无法发送
                    CustomToast.showAppToast("该用户已被禁用");
                    return;
                }
                if (Objects.equals(cacheContact.getIdentifier(), MyApplication.getInstance().getIdentifier2())) {
                    CustomToast.showAppToast("不可向自己询价");
                    return;
                }
                //单聊
                ChatMessageActivity.startChatWithContact(activity, cacheContact);
            }

            @Override
            public void onNoCacheLoader(String userId) {
                CustomToast.showAppToast("调起联系人失败");
            }
        });
    }
}
