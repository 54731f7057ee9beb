/*
 * Turns a Bundle of market parameters into CometD channel topics and subscribes to them through
 * the shared DepthMarketManager. subscribe reads the Bundle into fields and picks topic strings by
 * product type. It then clears existing subscriptions on any topic that already has subscribers.
 * start later registers the caller's callbacks and subscribes the stored topic list, connecting
 * first when no connection is up. The fields persist between calls, so subscribe must run before
 * start, and a Bundle that omits a key keeps the earlier value.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.filter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail.DepthMarketUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MarketSubscription {
    /**
     * Starts as "", and readArguments turns a null vol_type back into "", so case 5 in subscribe
     * can call replace on it.
     */
    private String volType = "";
    private String currency;
    private String deadline;
    private String method;
    private int productType;
    /**
     * Rebuilt on every subscribe call; start hands this list to the manager.
     */
    private List<String> topics = new ArrayList();
    /**
     * Records each topic that had subscribers when it was checked; entries are only ever added
     * here, never removed.
     */
    private HashMap<String, Boolean> subscribedTopics = new HashMap<>();

    private void buildTopicKey() {
        switch (this.productType) {
            case 1:
                if (!isVolTypeEmpty() && !isMethodEmpty()) {
                    String key = this.currency + " " + this.method;
                    return;
                }
                return;
            case 2:
            case 3:
                if (!isVolTypeEmpty() && !isDeadlineEmpty() && !isMethodEmpty()) {
                    String key2 = this.currency + " " + this.deadline + " " + this.method;
                    return;
                }
                return;
            case 5:
                if (!isVolTypeEmpty()) {
                    String key3 = this.currency + " " + this.deadline + " " + this.volType;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * True when currency is null or empty; subscribe uses it to skip the spot topics when no
     * currency was given.
     */
    private boolean isVolTypeEmpty() {
        return TextUtils.isEmpty(this.currency);
    }

    private boolean isDeadlineEmpty() {
        return TextUtils.isEmpty(this.deadline);
    }

    private boolean isMethodEmpty() {
        return TextUtils.isEmpty(this.method);
    }

    /**
     * Copies only the keys present in the Bundle, so any omitted value keeps what an earlier call
     * set; a null Bundle changes nothing.
     */
    private void readArguments(Bundle result) {
        if (result != null) {
            if (result.containsKey("prodouctType")) {
                this.productType = result.getInt("prodouctType");
            }
            if (result.containsKey("currency")) {
                this.currency = result.getString("currency");
            }
            if (result.containsKey("deadline")) {
                this.deadline = result.getString("deadline");
            }
            if (result.containsKey("glodType")) {
                result.getInt("glodType");
            }
            if (result.containsKey("method")) {
                this.method = result.getString("method");
            }
            if (result.containsKey("dataFrom")) {
                result.getInt("dataFrom");
            }
            if (result.containsKey("vol_type")) {
                this.volType = result.getString("vol_type");
                if (TextUtils.isEmpty(this.volType)) {
                    this.volType = "";
                }
            }
            if (result.containsKey("ccyTopic")) {
                result.getString("ccyTopic");
            }
        }
    }

    public List<String> getTopics() {
        return this.topics;
    }

    public String getDeadline() {
        return this.deadline;
    }

    /**
     * Display form of the pair: "100JPY/CNY" becomes "JPY/CNY", and any other value, null
     * included, is returned unchanged.
     */
    public String getCurrency() {
        return TextUtils.equals("100JPY/CNY", this.currency) ? "JPY/CNY" : this.currency;
    }

    public void subscribe(Bundle result) {
        // Clearing first keeps topics from a previous product type out of the new list.
        this.topics.clear();
        readArguments(result);
        buildTopicKey();
        switch (this.productType) {
            case 1:
                // The spot channel uses the raw currency, while the depth reference channel uses
                // getCurrency. For "100JPY/CNY" the topics are ".../SPOT/100JPY/CNY" and
                // ".../REF/JPY/CNY", and the second is added only when the pair is not major or is
                // popular.
                if (!isVolTypeEmpty()) {
                    this.topics.add("/MARKETDATA/DTLS/SPOT/" + this.currency);
                    String currency = getCurrency();
                    if (!DepthMarketUtils.isMajorPair(this.currency) || DepthMarketUtils.isPopularPair(this.currency)) {
                        this.topics.add("/DEPTHMKT/DTLS/SPOT/BIL/REF/" + currency);
                        break;
                    }
                }
                break;
            // Swap topics use the display currency and the deadline, so "USD/CNY" and "1M" give
            // "/MARKETDATA/DTLS/SWAP/USD/CNY/1M". Type 3 has no case here and leaves topics empty,
            // so start then does nothing.
            case 2:
                String currency2 = getCurrency();
                this.topics.add("/MARKETDATA/DTLS/SWAP/" + currency2 + "/" + getDeadline());
                break;
            case 5:
                // The vol type loses its spaces and is upper-cased, so "25D RR" with "USD/CNY" and
                // "1M" gives "/DEPTHMKT/DTLS/OPTION/BIL/QT/25DRR/USD/CNY/1M"; the shared option
                // reference topic is appended after it.
                this.topics.add("/DEPTHMKT/DTLS/OPTION/BIL/QT/" + this.volType.replace(" ", "").toUpperCase() + "/" + this.currency + "/" + getDeadline());
                List<String> topics = new ArrayList<>();
                topics.add("/DEPTHMKT/DTLS/OPTION/REF");
                List<String> clearTopics = new ArrayList<>();
                for (String topic : topics) {
                    // If the reference topic already has subscribers, its existing subscription is
                    // cleared and it is marked in subscribedTopics; either way it is still added
                    // to topics.
                    if (DepthMarketManager.getInstance().getChannel2(topic).getSubscribers().size() > 0) {
                        clearTopics.add(topic);
                        this.subscribedTopics.put(topic, true);
                    }
                    this.topics.add(topic);
                }
                DepthMarketManager.getInstance().clearSubscriptions((String[]) clearTopics.toArray(new String[0]));
                break;
        }
        subscribeTopics();
    }

    /**
     * Collects every topic in the current list that already has subscribers and marks each one. It
     * then asks the manager to clear all of them in one call, which may pass an empty array.
     */
    public void subscribeTopics() {
        List<String> clearTopics = new ArrayList<>();
        for (String topic : this.topics) {
            if (DepthMarketManager.getInstance().getChannel2(topic).getSubscribers().size() > 0) {
                clearTopics.add(topic);
                this.subscribedTopics.put(topic, true);
            }
        }
        DepthMarketManager.getInstance().clearSubscriptions((String[]) clearTopics.toArray(new String[0]));
    }

    /**
     * Does nothing while the topic list is empty. Both branches register the callbacks under
     * hashCode before any topic is subscribed. Without a live connection, the manager is
     * disconnected first and then subscribes using the Context.
     */
    public void start(Context context, CometDManager.SessionMessageCallback sessionMessageCallback2, CometDManager.ChannelMessageCallback channelMessageCallback2, int hashCode) {
        if (this.topics != null && !this.topics.isEmpty()) {
            if (DepthMarketManager.getInstance().isConnected()) {
                DepthMarketManager.getInstance().registerListeners(hashCode, sessionMessageCallback2, channelMessageCallback2);
                DepthMarketManager.getInstance().addSubscriptions((String[]) this.topics.toArray(new String[0]));
                return;
            }
            DepthMarketManager.getInstance().disconnect();
            DepthMarketManager.getInstance().registerListeners(hashCode, sessionMessageCallback2, channelMessageCallback2);
            DepthMarketManager.getInstance().subscribe(context, this.topics);
        }
    }
}
