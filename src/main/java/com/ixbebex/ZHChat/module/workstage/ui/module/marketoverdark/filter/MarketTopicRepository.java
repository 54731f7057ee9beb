/*
 * Supplies the static choices and the parsed layout behind the market overview screens. Static
 * helpers give the default currency, tenor and vol-type lists for "SPOT", "SWAP", "OPTION" and
 * "FCL". They also load and save the user's chosen subset under keys 1 (currency), 2 (tenor) and 3
 * (vol type), and build check-list groups with the same ids. The singleton parses a bundled JSON
 * asset into market and basis topics, which stay null until loadMarketTopics runs. formatRate
 * formats rate strings for display.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.filter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.workstage.model.BondCheckItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.adapter.CcyGroupAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model.MarketTopic;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.model.MarketTopicInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.selector.SelectorGroupData;
import com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.selector.SelectorItem;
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

public class MarketTopicRepository {
    private List<MarketTopic> basisTopics;
    private List<MarketTopic> marketTopics;
    /**
     * Default spot pairs. The first 25 entries match swapCurrencies entry for entry, and
     * "100JPY/CNY" is the form that MarketSubscription.getCurrency shows as "JPY/CNY".
     */
    private static String[] spotCurrencies = {
        "USD/CNY", "EUR/CNY", "GBP/CNY", "100JPY/CNY", "HKD/CNY",
        "AUD/CNY", "NZD/CNY", "SGD/CNY", "CAD/CNY", "CHF/CNY",
        "CNY/MYR", "CNY/RUB", "CNY/ZAR", "CNY/KRW", "CNY/AED",
        "CNY/SAR", "CNY/HUF", "CNY/PLN", "CNY/DKK", "CNY/SEK",
        "CNY/NOK", "CNY/TRY", "CNY/MXN", "CNY/THB", "CNY/MOP",
        "EUR/USD", "GBP/USD", "USD/CAD", "USD/CHF", "AUD/USD",
        "USD/HKD", "USD/SGD", "EUR/GBP", "NZD/USD", "USD/JPY",
        "EUR/JPY", "USD/MOP", "HKD/MOP"
    };
    private static String[] swapCurrencies = {
        "USD/CNY", "EUR/CNY", "GBP/CNY", "100JPY/CNY", "HKD/CNY",
        "AUD/CNY", "NZD/CNY", "SGD/CNY", "CAD/CNY", "CHF/CNY",
        "CNY/MYR", "CNY/RUB", "CNY/ZAR", "CNY/KRW", "CNY/AED",
        "CNY/SAR", "CNY/HUF", "CNY/PLN", "CNY/DKK", "CNY/SEK",
        "CNY/NOK", "CNY/TRY", "CNY/MXN", "CNY/THB", "CNY/MOP"
    };
    /**
     * fxTenors serve SWAP, optionTenors serve OPTION and fclTenors serve FCL, both in
     * buildSelectorMap and in buildSelectorItems. volTypes keep their spaces; MarketSubscription
     * and loadMarketTopics strip them when building channel names.
     */
    private static String[] fxTenors = {"ON", "TN", "SN", "1W", "2W", "3W", "1M", "2M", "3M", "4M", "5M", "6M", "9M", "1Y", "18M", "2Y", "3Y"};
    private static String[] optionTenors = {"1D", "1W", "2W", "3W", "1M", "2M", "3M", "6M", "9M", "1Y", "18M", "2Y", "3Y"};
    private static String[] volTypes = {"ATM", "10D RR", "10D BF", "25D RR", "25D BF"};
    private static String[] fclTenors = {"ON", "1W", "2W", "1M", "3M", "6M", "9M", "1Y"};

    public MarketTopicRepository() {
        new HashMap<>();
    }

    /**
     * The holder class defers creating the instance until getInstance first runs, and JVM class
     * initialisation makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final MarketTopicRepository INSTANCE = new MarketTopicRepository();
    }

    public static MarketTopicRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads the saved selection for one product type and the current user identifier, returning an
     * empty map when nothing is stored.
     */
    public static HashMap<Integer, List<String>> loadSelectorMap(String productType) {
        HashMap<Integer, List<String>> map = new HashMap<>();
        try {
            map = (HashMap<Integer, List<String>>) PreferenceUtils.getObject("user_market_over_selector_" + productType + "_" + MyApplication.getInstance().getIdentifier2(), Map.class);
            // The flag key is per product type and per user. It is set before the saved map is
            // checked, so the reset below runs at most once, even when no map is stored yet.
            String migrationKey = "user_market_over_selector_tag1_" + productType + "_" + MyApplication.getInstance().getIdentifier2();
            boolean migrated = PreferenceUtils.getBoolean2(migrationKey, false);
            // Reset the saved currency selection once per user
            if (!migrated) {
                PreferenceUtils.putBoolean2(migrationKey, true);
                // Only a stored map with a currency entry is rewritten. SPOT and SWAP get the full
                // default currency list, other types are re-saved unchanged, and entries 2 and 3
                // are written back as they were, nulls included.
                if (map != null && map.containsKey(1)) {
                    if ("SPOT".equals(productType)) {
                        map.put(1, new ArrayList<>(Arrays.asList(spotCurrencies)));
                    } else if ("SWAP".equals(productType)) {
                        map.put(1, new ArrayList<>(Arrays.asList(swapCurrencies)));
                    }
                    saveSelectorMap(map.get(1), map.get(2), map.get(3), productType);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return map == null ? new HashMap<>() : map;
    }

    /**
     * With nothing saved, the fall-through gives these results. "SPOT" yields 1 = spotCurrencies,
     * 2 = fxTenors and 3 = volTypes; "OPTION" yields 2 = optionTenors and 3 = volTypes; "FCL"
     * yields 2 = fclTenors. An unknown type returns the loaded map untouched, and saved entries
     * are never replaced.
     */
    public static HashMap<Integer, List<String>> buildSelectorMap(String productType) {
        HashMap<Integer, List<String>> map = loadSelectorMap(productType);
        // Cases fall through: each type also fills in the defaults of the types below it
        switch (productType) {
            case "SPOT":
                if (!map.containsKey(1)) {
                    map.put(1, new ArrayList<>(Arrays.asList(spotCurrencies)));
                }
            case "SWAP":
                if (!map.containsKey(1)) {
                    map.put(1, new ArrayList<>(Arrays.asList(swapCurrencies)));
                }
                if (!map.containsKey(2)) {
                    map.put(2, new ArrayList<>(Arrays.asList(fxTenors)));
                }
            case "OPTION":
                if (!map.containsKey(2)) {
                    map.put(2, new ArrayList<>(Arrays.asList(optionTenors)));
                }
                if (!map.containsKey(3)) {
                    map.put(3, new ArrayList<>(Arrays.asList(volTypes)));
                }
            case "FCL":
                if (!map.containsKey(2)) {
                    map.put(2, new ArrayList<>(Arrays.asList(fclTenors)));
                }
                break;
        }
        return map;
    }

    /**
     * Returns the shared array itself, so a caller writing into it changes the defaults used by
     * every method here.
     */
    public static String[] getSpotCurrencies() {
        return spotCurrencies;
    }

    /**
     * Text that LinkTextUtils judges empty shows "- -", and text with no dot, or ending in the
     * dot, is returned as is. Otherwise up to two digits are passed with 1.3f to
     * TextFormatUtils2.applySizeSpan, ending at the fourth decimal or at the last one if there are
     * fewer. "6.12345678" has 8 decimals, so the offset is 4 and the range is indices 4 to 6, the
     * digits "34"; "6.1" marks only the "1".
     */
    public static SpannableStringBuilder formatRate(String rate) {
        int startIndex2;
        if (LinkTextUtils.isEmptyText(rate)) {
            return new SpannableStringBuilder("- -");
        }
        if (!rate.contains(".")) {
            return new SpannableStringBuilder(rate);
        }
        int decimalPlaces = rate.substring(rate.indexOf(".")).length() - 1;
        if (decimalPlaces <= 0) {
            return new SpannableStringBuilder(rate);
        }
        int digitsAfterDecimal = 2 > decimalPlaces ? decimalPlaces : 2;
        // Decimals beyond the fourth are kept out of the range by shifting its end back by their
        // count.
        if (decimalPlaces > 4) {
            startIndex2 = decimalPlaces - 4;
        } else {
            startIndex2 = 0;
        }
        return TextFormatUtils2.applySizeSpan(rate, (rate.length() - startIndex2) - digitsAfterDecimal, rate.length() - startIndex2, 1.3f);
    }

    /**
     * Every item starts checked, and group ids 1, 2 and 3 match the keys of the selector map; an
     * unrecognised product type returns an empty list.
     */
    public static List<CcyGroupAdapter.GroupData> buildSelectorItems(String productType) {
        List<CcyGroupAdapter.GroupData> list = new ArrayList<>();
        // For OPTION and FCL the tenor group is filled from items_1 even though its id is 2, so
        // list names do not follow group ids.
        List<BondCheckItem> items_1 = new ArrayList<>();
        List<BondCheckItem> items_2 = new ArrayList<>();
        switch (productType) {
            case "SPOT":
                for (String ccy : spotCurrencies) {
                    BondCheckItem bi = new BondCheckItem(new SelectorItem(ccy, 0, 0));
                    bi.setChecked(true);
                    items_1.add(bi);
                }
                list.add(new SelectorGroupData(1, "Currency", items_1));
                break;
            case "SWAP":
                for (String ccy2 : swapCurrencies) {
                    BondCheckItem bi2 = new BondCheckItem(new SelectorItem(ccy2, 0, 0));
                    bi2.setChecked(true);
                    items_1.add(bi2);
                }
                list.add(new SelectorGroupData(1, "Currency", items_1));
                for (String sw : fxTenors) {
                    BondCheckItem bi3 = new BondCheckItem(new SelectorItem(sw, 0, 0));
                    bi3.setChecked(true);
                    items_2.add(bi3);
                }
                list.add(new SelectorGroupData(2, "Tenor", items_2));
                break;
            case "OPTION":
                for (String sw2 : optionTenors) {
                    BondCheckItem bi4 = new BondCheckItem(new SelectorItem(sw2, 0, 0));
                    bi4.setChecked(true);
                    items_1.add(bi4);
                }
                list.add(new SelectorGroupData(2, "Tenor", items_1));
                for (String vt2 : volTypes) {
                    BondCheckItem bi5 = new BondCheckItem(new SelectorItem(vt2, 0, 0));
                    bi5.setChecked(true);
                    items_2.add(bi5);
                }
                list.add(new SelectorGroupData(3, "Vol Type", items_2));
                break;
            case "FCL":
                for (String fcl : fclTenors) {
                    BondCheckItem bi6 = new BondCheckItem(new SelectorItem(fcl, 0, 0));
                    bi6.setChecked(true);
                    items_1.add(bi6);
                }
                list.add(new SelectorGroupData(2, "Tenor", items_1));
                break;
        }
        return list;
    }

    /**
     * Always writes all three keys, storing null for any list passed as null, under the same
     * preference key that loadSelectorMap reads.
     */
    public static void saveSelectorMap(List<String> list1, List<String> lsit2, List<String> list3, String productType) {
        HashMap<Integer, List<String>> map = new HashMap<>();
        map.put(1, list1);
        map.put(2, lsit2);
        map.put(3, list3);
        PreferenceUtils.putObject("user_market_over_selector_" + productType + "_" + MyApplication.getInstance().getIdentifier2(), map);
    }

    public List<MarketTopic> getBasisTopics() {
        return this.basisTopics;
    }

    /**
     * Linear match on the market type name; returns null before loadMarketTopics has run or when
     * no name matches.
     */
    public MarketTopic findMarketTopic(String marketType) {
        if (this.marketTopics == null) {
            return null;
        }
        for (MarketTopic topic : this.marketTopics) {
            if (topic.getMarketTypeName().equals(marketType)) {
                return topic;
            }
        }
        return null;
    }

    public List<MarketTopic> getMarketTopics() {
        return this.marketTopics;
    }

    /**
     * Both lists are replaced at the start, so a repeated call rebuilds them rather than
     * appending. An empty asset leaves them empty, and a JSONException keeps the topics added
     * before it.
     */
    public void loadMarketTopics(Context context) {
        this.marketTopics = new ArrayList();
        this.basisTopics = new ArrayList();
        try {
            String assetStr = AssetReader.readAsset(context, "market/marker_over.json");
            if (TextUtils.isEmpty(assetStr)) {
                return;
            }
            JSONObject marketJsonObj = new JSONObject(assetStr);
            JSONArray marketdata = marketJsonObj.getJSONArray("marketdata");
            // Each marketdata entry becomes one MarketTopic that gathers the channels, keys, order
            // and infos of all its inner topics.
            for (int i2 = 0; i2 < marketdata.length(); i2++) {
                JSONObject topicObj = (JSONObject) marketdata.get(i2);
                MarketTopic topic = new MarketTopic();
                int marketId = topicObj.getInt("marketId");
                JSONArray innerTopics = topicObj.getJSONArray("topics");
                List<String> channelNames = new ArrayList<>();
                for (int j = 0; j < innerTopics.length(); j++) {
                    JSONObject innerObj = (JSONObject) innerTopics.get(j);
                    String topicName = innerObj.getString("topic");
                    String channelName = innerObj.getString("channelName");
                    if (!TextUtils.isEmpty(channelName)) {
                        channelNames.add(channelName);
                    }
                    // Titles come from the outer entry and are set again for every inner topic.
                    if (topicObj.has("titles")) {
                        List<String> titles = new ArrayList<>();
                        JSONArray titlesJson = topicObj.getJSONArray("titles");
                        for (int j2 = 0; j2 < titlesJson.length(); j2++) {
                            titles.add(titlesJson.getString(j2));
                        }
                        topic.setTitles(titles);
                    }
                    // Keys and order on an inner topic take precedence over those on the outer
                    // entry. An inner topic with no keys at either level leaves the earlier key
                    // list in place.
                    JSONArray keys = null;
                    if (innerObj.has("keys")) {
                        keys = innerObj.getJSONArray("keys");
                    } else if (topicObj.has("keys")) {
                        keys = topicObj.getJSONArray("keys");
                    }
                    if (keys != null) {
                        List<String> keyList = new ArrayList<>();
                        for (int j3 = 0; j3 < keys.length(); j3++) {
                            keyList.add(keys.getString(j3));
                        }
                        topic.setKeys(keyList);
                    }
                    JSONArray order = null;
                    if (innerObj.has("order")) {
                        order = innerObj.getJSONArray("order");
                    } else if (topicObj.has("order")) {
                        order = topicObj.getJSONArray("order");
                    }
                    if (topic.getMarketInfos() == null) {
                        topic.setMarketInfos(new ArrayList<>());
                    }
                    if (order != null) {
                        // One JSONObject is reused for every order value, but it only ever holds
                        // the first key mapped to the current value. So each info's data is a
                        // single pair such as the first key with "1M".
                        JSONObject itemObj = new JSONObject();
                        List<MarketTopicInfo> infos = topic.getMarketInfos();
                        List<String> orders = new ArrayList<>();
                        for (int j4 = 0; j4 < order.length(); j4++) {
                            String orderStr = order.getString(j4);
                            orders.add(orderStr);
                            // For marketId 2 each tenor gets its own channel: topic "25D RR" with
                            // order "1M" gives "/DEPTHMKT/DTLS/OPTION/BIL/QT/25DRR/USD/CNY/1M".
                            // That channel is also the info's sole id and is added to the channel
                            // list.
                            if (marketId == 2) {
                                channelName = "/DEPTHMKT/DTLS/OPTION/BIL/QT/" + topicName.replace(" ", "").toUpperCase() + "/USD/CNY/" + orderStr;
                                channelNames.add(channelName);
                            }
                            // Info ids come from infos.size(), so within one market they count up
                            // from 0 across all its inner topics.
                            MarketTopicInfo mti = new MarketTopicInfo(infos.size(), order.getString(j4), topicName, channelName);
                            itemObj.put(topic.getKeys().get(0), order.getString(j4));
                            mti.setData(itemObj.toString());
                            if (marketId == 0) {
                                mti.setCurrency(orderStr);
                            } else if (marketId == 2) {
                                mti.setTenor(orderStr);
                                mti.setMarketSoleId(channelName);
                            } else {
                                mti.setTenor(orderStr);
                            }
                            // Relates are parsed again for every order value. Every relate channel
                            // name joins the topic's channel list, repeats included, but only the
                            // first relate is attached to the info.
                            if (innerObj.has("relates")) {
                                List<MarketTopicInfo.RelateChannel> relateChannels = new ArrayList<>();
                                JSONArray relatesJson = innerObj.getJSONArray("relates");
                                for (int k = 0; k < relatesJson.length(); k++) {
                                    JSONObject rcJson = relatesJson.getJSONObject(k);
                                    MarketTopicInfo.RelateChannel relateChannel = new MarketTopicInfo.RelateChannel();
                                    relateChannel.setRelateChannelName(rcJson.optString("relateChannelName"));
                                    relateChannel.setRelatePrimaryKey(rcJson.optString("relatePrimaryKey"));
                                    relateChannel.setRelateKey(rcJson.optString("relateKey"));
                                    relateChannel.setKey(rcJson.optString("key"));
                                    relateChannels.add(relateChannel);
                                    channelNames.add(relateChannel.getRelateChannelName());
                                }
                                if (relateChannels.size() > 0) {
                                    mti.setRelateChannel(relateChannels.get(0));
                                }
                            }
                            infos.add(mti);
                        }
                        topic.setOrder(orders);
                    }
                    topic.setChannelName(channelNames);
                    // For the market named "FCL" only the first inner topic is read.
                    if (topicObj.getString("name").equals("FCL")) {
                        break;
                    }
                }
                topic.setMarketTypeName(topicObj.getString("name"));
                topic.setMarketId(topicObj.getInt("marketId"));
                this.marketTopics.add(topic);
            }
            // Each basis topic is built from one channel name, its topic text and the constant 1,
            // and goes into the separate list returned by getBasisTopics.
            if (marketJsonObj.has("basis_price")) {
                JSONArray basis = marketJsonObj.getJSONArray("basis_price");
                for (int i3 = 0; i3 < basis.length(); i3++) {
                    JSONArray bp = basis.getJSONObject(i3).getJSONArray("topics");
                    for (int i22 = 0; i22 < bp.length(); i22++) {
                        JSONObject bt = bp.getJSONObject(i22);
                        MarketTopic basisTopic = new MarketTopic(1, Collections.singletonList(bt.getString("channelName")), bt.getString("topic"));
                        JSONArray keys2 = bt.getJSONArray("keys");
                        if (keys2 != null) {
                            List<String> keyList2 = new ArrayList<>();
                            for (int k2 = 0; k2 < keys2.length(); k2++) {
                                keyList2.add(keys2.getString(k2));
                            }
                            basisTopic.setKeys(keyList2);
                        }
                        this.basisTopics.add(basisTopic);
                    }
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }
}
