/*
 * Supplies the market-overview screen with its selector options, each user's saved selections, a
 * price formatter and the subscription topics read from a bundled JSON asset. Static methods keep,
 * per market type (SPOT, SWAP, OPTION, FCL), a map from group id to chosen strings, with keys 1, 2
 * and 3 as saveSelectorCache stores them (currency, tenor, option type). These are the same ids
 * the selector groups carry, and the map is stored in preferences under a key that includes the
 * user identifier. The singleton holds the parsed market and basis topics. Until loadTopics runs,
 * getMarketTopics and getBasisTopics return null and findMarketTopic finds nothing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.helper;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.filter.MarketSelectorAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.model.MarketTopicInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.selector.BondSelectItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketover.selector.SelectorGroup;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.asset.AssetReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketOverHelper {

    /**
     * Default SPOT currency pairs: 25 pairs against CNY, then 13 other pairs. They serve both the
     * SPOT selector group and the one-time reset of saved SPOT selections.
     */
    private static String[] spotCurrencyPairs = new String[]{
            "USD/CNY", "EUR/CNY", "GBP/CNY", "100JPY/CNY",
            "HKD/CNY", "AUD/CNY", "NZD/CNY", "SGD/CNY",
            "CAD/CNY", "CHF/CNY", "CNY/MYR", "CNY/RUB",
            "CNY/ZAR", "CNY/KRW", "CNY/AED", "CNY/SAR",
            "CNY/HUF", "CNY/PLN", "CNY/DKK", "CNY/SEK",
            "CNY/NOK", "CNY/TRY", "CNY/MXN", "CNY/THB",
            "CNY/MOP",
            //外币
            "EUR/USD", "GBP/USD", "USD/CAD",
            "USD/CHF", "AUD/USD", "USD/HKD",
            "USD/SGD", "EUR/GBP", "NZD/USD",
            "USD/JPY", "EUR/JPY", "USD/MOP",
            "HKD/MOP"
    };


    /**
     * The 25 CNY pairs of spotCurrencyPairs without the others; the default currency list for
     * SWAP.
     */
    private static String[] swapCurrencyPairs = new String[]{
            "USD/CNY", "EUR/CNY", "GBP/CNY", "100JPY/CNY",
            "HKD/CNY", "AUD/CNY", "NZD/CNY", "SGD/CNY",
            "CAD/CNY", "CHF/CNY", "CNY/MYR", "CNY/RUB",
            "CNY/ZAR", "CNY/KRW", "CNY/AED", "CNY/SAR",
            "CNY/HUF", "CNY/PLN", "CNY/DKK", "CNY/SEK",
            "CNY/NOK", "CNY/TRY", "CNY/MXN", "CNY/THB",
            "CNY/MOP"
    };


    /**
     * 17 tenors used as the SWAP tenor group (id 2), both in buildSelectorItems and in the SWAP
     * defaults.
     */
    private static String[] spotTenors = new String[]{"ON", "TN", "SN",
            "1W", "2W", "3W",
            "1M", "2M", "3M",
            "4M", "5M", "6M",
            "9M", "1Y", "18M", "2Y", "3Y"};

    /**
     * 13 tenors used as the OPTION tenor group in buildSelectorItems and, in
     * getSelectorMapWithDefaults, as the OPTION default under key 1.
     */
    private static String[] swapTenors = new String[]{"1D", "1W", "2W",
            "3W", "1M", "2M",
            "3M", "6M", "9M",
            "1Y", "18M", "2Y", "3Y"};

    /**
     * Vol types for group 3, offered as a selector group only for OPTION.
     */
    private static String[] optionVolTypes = new String[]{
            "ATM",
            "10D RR",
            "10D BF",
            "25D RR",
            "25D BF"
    };


    /**
     * Tenors for the FCL tenor group (id 2); also the default key 2 for any type that reaches the
     * FCL case without one.
     */
    private static String[] optionTenors = new String[]{
            "ON", "1W", "2W", "1M", "3M", "6M", "9M", "1Y"
    };


    /**
     * Loads the saved selection for the given type and the current user, keyed by group id. On the
     * first call per type and user it also overwrites a saved SPOT or SWAP currency list (key 1)
     * with the full default list and writes the map back. Exceptions are printed and swallowed,
     * and a missing map yields a new empty one, so the result is never null.
     */
    public static HashMap<Integer, List<String>> getSelectorMap(String currentType) {

        HashMap<Integer, List<String>> selectMap = new HashMap<>(); //选择的 货币对 或 期限
        try {
            // The stored object is read as a Map and cast without a check, so the key and list
            // types are only what the stored data makes them.
            selectMap = (HashMap<Integer, List<String>>) PreferenceUtils.getObject("user_market_over_selector_" + currentType + "_" + MyApplication.getInstance()
                    .getIdentifier2(), Map.class);

            // 仅执行一次: 用默认货币对重置已保存的选择
            String key = "user_market_over_selector_" + "tag1_" + currentType + "_" + MyApplication.getInstance().getIdentifier2();
            if (!PreferenceUtils.getBoolean2(key, false)) {
                // The flag is set before the map is checked. If no map is saved yet, or the type
                // is OPTION or FCL, the reset is used up without replacing any list and never runs
                // again.
                PreferenceUtils.putBoolean2(key, true);

                if (selectMap != null && selectMap.containsKey(1)) {
                    if ("SPOT".equals(currentType)) {
                        selectMap.put(1,
                                new ArrayList<>(Arrays.asList(MarketOverHelper.spotCurrencyPairs)));
                    } else if ("SWAP".equals(currentType)) {
                        selectMap.put(1,
                                new ArrayList<>(Arrays.asList(MarketOverHelper.swapCurrencyPairs)));
                    }

                    // Writes lists 1 to 3 back as they are; a key missing from the map is put back
                    // with a null list.
                    saveSelectorCache(selectMap.get(1), selectMap.get(2),
                            selectMap.get(3), currentType);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return selectMap == null ? new HashMap<>() : selectMap;
    }


    /**
     * Returns the saved selection with defaults added for groups that have no entry. An existing
     * entry is kept, even an empty list or a null one. A null type throws at the switch.
     */
    public static HashMap<Integer, List<String>> getSelectorMapWithDefaults(String currentType) {

        HashMap<Integer, List<String>> selectMap = getSelectorMap(currentType);

        // 各分支依次向下执行, 补全缺失的默认项
        switch (currentType) {
            // Trace for an empty map: SPOT ends with key 1 spot pairs, key 2 spotTenors and key 3
            // vol types. SWAP gets key 1 swap pairs and the same keys 2 and 3. OPTION gets key 1
            // swapTenors, key 3 vol types and key 2 optionTenors, and FCL gets only key 2
            // optionTenors. Later cases never replace a key an earlier case filled.
            case "SPOT":
                if (!selectMap.containsKey(1)) {
                    selectMap.put(1, new ArrayList<>(Arrays.asList(spotCurrencyPairs)));
                }
            case "SWAP":
                if (!selectMap.containsKey(1)) {
                    selectMap.put(1, new ArrayList<>(Arrays.asList(swapCurrencyPairs)));
                }
                if (!selectMap.containsKey(2)) {
                    selectMap.put(2, new ArrayList<>(Arrays.asList(spotTenors)));
                }
            case "OPTION":
                if (!selectMap.containsKey(1)) {
                    selectMap.put(1, new ArrayList<>(Arrays.asList(swapTenors)));
                }
                if (!selectMap.containsKey(3)) {
                    selectMap.put(3, new ArrayList<>(Arrays.asList(optionVolTypes)));
                }
            case "FCL":
                if (!selectMap.containsKey(2)) {
                    selectMap.put(2, new ArrayList<>(Arrays.asList(optionTenors)));
                }
                break;
            // Any other type gets the saved map unchanged.
            default:
        }

        return selectMap;
    }

    /**
     * 格式化价格, 放大小数部分中的两位
     *
     * @param orignStr 原始价格
     * @return 带字号样式的价格文本
     */
    public static SpannableStringBuilder formatPriceSpannable(String orignStr) {

        // Input that isEmptyText rejects is shown as a dash placeholder.
        if (LinkTextUtils.isEmptyText(orignStr))
            return new SpannableStringBuilder("- -");

        if (!orignStr.contains(".")) return new SpannableStringBuilder(orignStr);

        // Counts the characters after the first dot; a trailing dot gives 0, and the text is
        // returned unstyled.
        int floatLen = orignStr.substring(orignStr.indexOf(".")).length() - 1;
        if (floatLen <= 0) {
            return new SpannableStringBuilder(orignStr);
        }


        int showPrice = 2;
        int hideLowPrice = 0;

        if (showPrice > floatLen) {
            showPrice = floatLen;
        }

        if (floatLen > 4) {
            hideLowPrice = floatLen - 4;
        }

        // Worked: "6.89125" has length 7 and 5 decimals, giving hideLowPrice 1, start 4 and end 6,
        // so "12" is enlarged. "6.89" gives start 2 and end 4, enlarging "89". "6.8" gives start 2
        // and end 3.
        int start = orignStr.length() - hideLowPrice - showPrice;
        int end = orignStr.length() - hideLowPrice;

        return TextFormatUtils2.applySizeSpan(orignStr, start, end, 1.3f);
    }


    //挑选模块的 待选择列表
    public static List<MarketSelectorAdapter.SelectorItem> buildSelectorItems(String marketOverType) {
        // Each call builds fresh groups whose type ids match the keys of the saved selection map.
        // Every item starts checked, and an unknown type yields an empty list.
        List<MarketSelectorAdapter.SelectorItem> selectorItems = new ArrayList<>();

        switch (marketOverType) {
            case "SPOT": {
                List<BondCheckItem> chooseCurrencyPairs = new ArrayList<>();//现货货币对

                for (String currencyPair : spotCurrencyPairs) {
                    // Code and kind are 0 for every item built here, so items differ only by their
                    // text.
                    BondCheckItem item1 = new BondCheckItem<>(
                            new BondSelectItem(currencyPair, 0, 0));
                    item1.setChecked(true);
                    chooseCurrencyPairs.add(item1);
                }

                selectorItems.add(new SelectorGroup(1, "Currency", chooseCurrencyPairs));
            }
            break;
            case "SWAP": {
                List<BondCheckItem> chooseFCLPairs = new ArrayList<>();//swap货币对


                for (String currencyPair : swapCurrencyPairs) {
                    BondCheckItem item1 = new BondCheckItem<>(
                            new BondSelectItem(currencyPair, 0, 0));
                    item1.setChecked(true);
                    chooseFCLPairs.add(item1);
                }

                selectorItems.add(new SelectorGroup(1, "Currency", chooseFCLPairs));

                List<BondCheckItem> chooseTenors = new ArrayList<>();


                // The SWAP tenor group is built from spotTenors.
                for (String tenor : spotTenors) {
                    BondCheckItem item1 = new BondCheckItem<>(
                            new BondSelectItem(tenor, 0, 0));
                    item1.setChecked(true);
                    chooseTenors.add(item1);
                }

                selectorItems.add(new SelectorGroup(2, "Tenor", chooseTenors));
            }
            break;
            case "OPTION": {
                // OPTION has no currency group, only tenors from swapTenors (id 2) and vol types
                // (id 3).
                List<BondCheckItem> chooseTenors = new ArrayList<>();


                for (String tenor : swapTenors) {
                    BondCheckItem item1 = new BondCheckItem<>(
                            new BondSelectItem(tenor, 0, 0));
                    item1.setChecked(true);
                    chooseTenors.add(item1);
                }

                selectorItems.add(new SelectorGroup(2, "Tenor", chooseTenors));


                List<BondCheckItem> optionTypes = new ArrayList<>();
                for (String optionType : optionVolTypes) {
                    BondCheckItem item1 = new BondCheckItem<>(
                            new BondSelectItem(optionType, 0, 0));
                    item1.setChecked(true);
                    optionTypes.add(item1);
                }

                selectorItems.add(new SelectorGroup(3, "Vol Type", optionTypes));
            }
            break;
            case "FCL": {
                // FCL offers only a tenor group, built from optionTenors.
                List<BondCheckItem> chooseOptionTenors = new ArrayList<>();
                for (String key : optionTenors) {
                    BondCheckItem item1 = new BondCheckItem<>(
                            new BondSelectItem(key, 0, 0));
                    item1.setChecked(true);
                    chooseOptionTenors.add(item1);
                }

                selectorItems.add(new SelectorGroup(2, "Tenor", chooseOptionTenors));

            }

            break;
            default:
        }

        return selectorItems;
    }


    /**
     * Stores the three lists under keys 1, 2 and 3 in the preference key getSelectorMap reads,
     * replacing the whole saved map. Null arguments are put into the map as null.
     */
    public static void saveSelectorCache(List<String> currency,
                                         List<String> tenor,
                                         List<String> optionType, String marketOverType) {

        HashMap<Integer, List<String>> selectorMap = new HashMap<>();
        selectorMap.put(1, currency);  //货币对
        selectorMap.put(2, tenor);  //期限
        selectorMap.put(3, optionType);
        PreferenceUtils.putObject("user_market_over_selector_" + marketOverType + "_" + MyApplication.getInstance()
                .getIdentifier2(), selectorMap);
    }


    /**
     * Parsed from the asset by loadTopics; null until it runs, and rebuilt from scratch on each
     * call.
     */
    private List<MarketTopic> marketTopics;
    /**
     * Topics from the optional basis_price section of the same asset.
     */
    private List<MarketTopic> basisTopics;

    public MarketOverHelper() {
        HashMap<String, List<MarketTopicInfo>> marketTopicInfoMap = new HashMap<>();
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, thread-safely, when getInstance first touches
     * this class.
     */
    private static class InstanceHolder {
        private static final MarketOverHelper INSTANCE = new MarketOverHelper();
    }

    public static MarketOverHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public List<MarketTopic> getBasisTopics() {
        return basisTopics;
    }

    /**
     * Linear search by exact, case-sensitive type name that returns the first match. It returns
     * null when nothing matches or loadTopics has not run, and it does not search basis topics.
     */
    public MarketTopic findMarketTopic(String marketTypeName) {
        if (marketTopics != null) {
            for (MarketTopic marketTopic : marketTopics) {
                if (marketTopic.getMarketTypeName().equals(marketTypeName))
                    return marketTopic;
            }
        }
        return null;
    }


    public List<MarketTopic> getMarketTopics() {
        return marketTopics;
    }

    //读取本地配置的 topic
    public void loadTopics(Context context) {

        // Both lists are replaced first, so an empty asset or a parse failure leaves empty or
        // partly filled lists rather than null ones.
        marketTopics = new ArrayList<>();
        basisTopics = new ArrayList<>();

        try {
            String assertName = "market/marker_over.json";
            String assertStr = AssetReader.readText(context, assertName);

            // An empty asset ends the load with both lists empty.
            if (TextUtils.isEmpty(assertStr)) {
                return;
            }


            JSONObject jsonObject = new JSONObject(assertStr);

            JSONArray marketdata = jsonObject.getJSONArray("marketdata");

            for (int i = 0; i < marketdata.length(); i++) {

                JSONObject market = (JSONObject) marketdata.get(i);
                // marketId decides how order entries are tagged below: 0 sets a currency, 2 sets
                // an option tenor with a built channel, and any other value sets a tenor.
                int marketId = market.getInt("marketId");

                MarketTopic marketTopic = new MarketTopic();
                JSONArray topics = market.getJSONArray("topics");

                // The subscription channels of this market, shared across all its topics and set
                // on the topic after each one.
                List<String> topicStrings = new ArrayList<>();
                for (int j = 0; j < topics.length(); j++) {

                    JSONObject topicJsonObject = (JSONObject) topics.get(j);
                    String topicStr = topicJsonObject.getString("topic");
                    String channelName = topicJsonObject.getString("channelName");

                    // Empty channel names are not subscribed.
                    if (!TextUtils.isEmpty(channelName)) {
                        topicStrings.add(channelName); //channelName 用于订阅
                    }


                    // market 下面的 titles
                    if (market.has("titles")) {
                        // Titles come from the market, so they are read and set again for each
                        // topic with the same result.
                        List<String> titles = new ArrayList<>();
                        JSONArray jsonTitles = market.getJSONArray("titles");
                        for (int ii = 0; ii < jsonTitles.length(); ii++) {
                            titles.add(jsonTitles.getString(ii));
                        }
                        marketTopic.setTitles(titles);
                    }


                    // 每个 channel 下面可能有 key 对应 行情数据的字段
                    // 也可能  marketType 下面有
                    JSONArray keys = null;
                    // Topic-level keys win over market-level ones. setKeys runs per topic, so the
                    // last topic that finds keys decides the market's keys.
                    if (topicJsonObject.has("keys")) {
                        keys = topicJsonObject.getJSONArray("keys");
                    } else if (market.has("keys")) {
                        keys = market.getJSONArray("keys");
                    }
                    if (keys != null) {
                        List<String> marketInfoKeyList = new ArrayList<>();
                        for (int k = 0; k < keys.length(); k++) {
                            marketInfoKeyList.add(keys.getString(k));
                        }
                        marketTopic.setKeys(marketInfoKeyList);
                    }


                    //order 可能 在 topic 下面
                    // 也可能和 key 一样直接放到 marketType
                    JSONArray order = null;
                    // Same precedence as keys. setOrder below also runs per topic, so the last
                    // topic with an order decides the market's order list, while the infos build
                    // up across topics.
                    if (topicJsonObject.has("order")) {
                        order = topicJsonObject.getJSONArray("order");
                    } else if (market.has("order")) {
                        order = market.getJSONArray("order");
                    }
                    // The info list is created once per market and grows across all its topics.
                    if (marketTopic.getMarketInfos() == null) {
                        marketTopic.setMarketInfos(new ArrayList<>());
                    }
                    if (order != null) {
                        // One object is reused for all entries. Because every put uses the first
                        // key, each put overwrites the last, and the data string holds only the
                        // current order value: a first key k and order 1W give {"k":"1W"}.
                        JSONObject keyObject = new JSONObject();

                        List<MarketTopicInfo> marketTopicInfos = marketTopic.getMarketInfos();

                        List<String> marketOrders = new ArrayList<>();
                        for (int k = 0; k < order.length(); k++) {

                            String orderStr = order.getString(k);
                            marketOrders.add(orderStr);
                            // Option channels are built per order entry. Topic "25D RR" with order
                            // "1W" gives /DEPTHMKT/DTLS/OPTION/BIL/QT/25DRR/USD/CNY/1W. The
                            // assignment also replaces channelName, so the info created below
                            // carries the built channel rather than the topic's.
                            if (marketId == 2) {
                                //期权 channel 的形式特殊
                                channelName = "/DEPTHMKT/DTLS/OPTION/BIL/QT/"
                                        + topicStr.replace(" ", "").toUpperCase() +
                                        "/USD/CNY/" + orderStr;
                                topicStrings.add(channelName); //order 字段 单独加个 channel 订阅
                            }


                            // The first argument is the info's index in the market's list, counted
                            // across all topics.
                            MarketTopicInfo topicInfo = new MarketTopicInfo
                                    (marketTopicInfos.size(),
                                            order.getString(k), topicStr, channelName);

                            // Needs at least one key from this or an earlier topic. Otherwise the
                            // lookup throws an unchecked exception, which the JSONException
                            // handler does not catch.
                            keyObject.put(marketTopic.getKeys().get(0), order.getString(k));

                            topicInfo.setData(keyObject.toString());

                            if (marketId == 0) {
                                topicInfo.setCurrency(orderStr);  //设置货币名字
                            } else if (marketId == 2) {

                                topicInfo.setTenor(orderStr);//设置期限
                                topicInfo.setMarketSoleId(channelName); //设置独一标志

                            } else {
                                //设置期限
                                topicInfo.setTenor(orderStr);

                            }


                            // 设置 关联键
                            if (topicJsonObject.has("relates")) {

                                // Relates are parsed again for each order entry, so every relate
                                // channel is added to the subscriptions once per entry. Only the
                                // first relate is attached to the info, and missing fields become
                                // empty strings through optString.
                                List<MarketTopicInfo.RelateChannel> relateChannels = new ArrayList<>();
                                JSONArray relateJsons = topicJsonObject.getJSONArray("relates");

                                for (int h = 0; h < relateJsons.length(); h++) {
                                    JSONObject relateChannelJson = relateJsons.getJSONObject(h);
                                    MarketTopicInfo.RelateChannel relateChannelData = new MarketTopicInfo.RelateChannel();
                                    relateChannelData.setRelateChannelName(relateChannelJson.optString("relateChannelName"));
                                    relateChannelData.setRelatePrimaryKey(relateChannelJson.optString("relatePrimaryKey"));
                                    relateChannelData.setRelateKey(relateChannelJson.optString("relateKey"));
                                    relateChannelData.setKey(relateChannelJson.optString("key"));

                                    relateChannels.add(relateChannelData);

                                    topicStrings.add(relateChannelData.getRelateChannelName()); //装载 订阅
                                }

                                if (relateChannels.size() > 0) {
                                    topicInfo.setRelateChannel(relateChannels.get(0));
                                }
                            }


                            marketTopicInfos.add(topicInfo);
                        }

                        marketTopic.setOrder(marketOrders);
                    }
                    marketTopic.setChannelName(topicStrings);

                    // FCL stops after its first topic, so any later topics are never read.
                    if (market.getString("name").equals("FCL"))
                        break;
                }
                if (market.getString("name").equals("OPTION")) {
                    //把 order 当中订阅的数据  通过名字 放到正确的位置

                    List<MarketTopicInfo> orderData = new ArrayList<>();

                    // Regroups the infos by order value: for each value in turn, every info whose
                    // primary key equals it is appended and renumbered, and infos matching no
                    // value are dropped. With order [1W, 1M], topics ATM and 25D RR, and primary
                    // keys equal to the order values, ATM-1W, ATM-1M, RR-1W, RR-1M become ATM-1W,
                    // RR-1W, ATM-1M, RR-1M, numbered 0 to 3.
                    for (int k = 0; k < marketTopic.getOrder().size(); k++) {

                        String orderKey = marketTopic.getOrder().get(k);
                        for (MarketTopicInfo topicInfo : marketTopic.getMarketInfos()) {
                            if (orderKey.equals(topicInfo.getPrimaryKey())) {
                                //找到原始key  放到新的~
                                topicInfo.setOrder(orderData.size());
                                orderData.add(topicInfo);
                            }

                        }
                    }

                    // 转变完成 override 下老的~
                    marketTopic.setMarketInfos(orderData);
                }


                // findMarketTopic matches against this JSON name field.
                marketTopic.setMarketTypeName(market.getString("name")); //设置名字
                marketTopics.add(marketTopic);

            }

            //基差

            JSONArray basisJsonArray;
            // Without basis_price the load ends here and basisTopics stays empty.
            if (jsonObject.has("basis_price")) {
                basisJsonArray = jsonObject.getJSONArray("basis_price");
            } else {
                return;
            }

            for (int i = 0; i < basisJsonArray.length(); i++) {


                JSONObject basisJsonObject = basisJsonArray.getJSONObject(i);

                JSONArray topicArray = basisJsonObject.getJSONArray("topics");


                for (int j = 0; j < topicArray.length(); j++) {
                    JSONObject topicJsonObject = topicArray.getJSONObject(j);

                    // Each basis topic subscribes only to its own channel; relates and order are
                    // not read for it.
                    MarketTopic market = new MarketTopic(
                            1,
                            Collections.singletonList(topicJsonObject.getString("channelName")),
                            topicJsonObject.getString("topic"));

                    //keys
                    JSONArray keyArray = topicJsonObject.getJSONArray("keys");


                    // getJSONArray throws when keys is missing, so a basis topic without keys ends
                    // the whole load through the JSONException handler.
                    if (keyArray != null) {
                        List<String> keys = new ArrayList<>();
                        for (int k = 0; k < keyArray.length(); k++) {
                            keys.add(keyArray.getString(k));
                        }
                        market.setKeys(keys);
                    }


                    //最终加入list
                    basisTopics.add(market);
                }

            }

        } catch (JSONException e) {
            // Only JSON errors are caught, and topics parsed before the error stay in the lists.
            e.printStackTrace();
        }

    }


}
