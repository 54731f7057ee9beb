/*
 * Builds the depth-market channel topics for one product view from a Bundle of arguments and hands
 * them to DepthMarketManager. loadTopics clears the list, copies the bundle into fields, derives a
 * display title, then picks topic paths by productType (1 to 7) and ends in subscribeTopics.
 * Topics whose channel already has subscribers are flagged in the subscribed map, and unsubscribe
 * drops those from the list before clearing the rest. loadTopics has to run before subscribe and
 * unsubscribe, which both do nothing while the list is empty. subscribe registers listeners under
 * a caller tag, and unsubscribe later releases that tag.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixbebex.ZHChat.comet.DepthMarketManager;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicSubscriber {

    /**
     * Set by updateTitle; loadTopics also reads it in case 1 to choose the mixed topic pair.
     */
    String title;
    private int productType;
    private int dataFrom;
    private String currency;
    private String deadline;
    private String method;
    /**
     * Defaults to "" so the replace calls in case 5 of loadTopics have a string to work on when no
     * vol_type argument was given.
     */
    private String volType = "";
    private int goldType;
    private String ccyTopic;
    /**
     * Rebuilt by each loadTopics call; unsubscribe removes entries from this same list.
     */
    private List<String> topics = new ArrayList<>();
    /**
     * Maps a topic to true when its channel already had subscribers at load time; entries are only
     * ever added, so flags carry over between loadTopics calls.
     */
    private HashMap<String, Boolean> subscribed = new HashMap<>();

    /**
     * Sets the title only when the parts it needs are non-empty; otherwise the previous title,
     * possibly null, is kept. Example: type 1 with currency "USD/CNY" and method "Mixed" gives
     * "USD/CNY Mixed", which loadTopics later matches exactly.
     */
    private void updateTitle() {
        switch (productType) {
            case 1:
                if (!isCurrencyEmpty()) {
                    if (!isMethodEmpty()) {
                        title = currency + " " + method;
                    } else {
                        title = currency;
                    }
                }
                break;
            case 2:
                if (!isCurrencyEmpty() && !isDeadlineEmpty() && !isMethodEmpty()) {
                    title = currency + " " + deadline + " " + method;
                }
                break;
            case 3:
                if (!isCurrencyEmpty() && !isDeadlineEmpty() && !isMethodEmpty()) {
                    title = currency + " " + deadline + " " + method;
                }
                break;
            case 4:
                // Gold type 1 builds its title without a deadline; every other gold type needs
                // currency, deadline and method.
                if (1 == goldType) {
                    if (!isCurrencyEmpty() && !isMethodEmpty()) {
                        title = currency + " " + method;
                    }
                } else {
                    if (!isCurrencyEmpty() && !isDeadlineEmpty() && !isMethodEmpty()) {
                        title = currency + " " + deadline + " " + method;
                    }
                }
                break;
            case 5:
                if (!isCurrencyEmpty()) {
                    // Only the currency is checked here, so a null deadline appears as the text
                    // "null" through string concatenation.
                    title = currency + " " + deadline + " " + volType;
                }
                break;
        }
    }

    private boolean isCurrencyEmpty() {
        return TextUtils.isEmpty(currency);
    }

    private boolean isDeadlineEmpty() {
        return TextUtils.isEmpty(deadline);
    }

    private boolean isMethodEmpty() {
        return TextUtils.isEmpty(method);
    }

    /**
     * Each field is overwritten only when its key is present, so a missing key keeps the value
     * from an earlier call; a null bundle changes nothing.
     */
    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            if (arguments.containsKey("prodouctType")) {
                productType = arguments.getInt("prodouctType");
            }
            if (arguments.containsKey("currency")) {
                currency = arguments.getString("currency");
            }
            if (arguments.containsKey("deadline")) {
                deadline = arguments.getString("deadline");
            }
            if (arguments.containsKey("glodType")) {
                goldType = arguments.getInt("glodType");
            }
            if (arguments.containsKey("method")) {
                method = arguments.getString("method");
            }
            if (arguments.containsKey("dataFrom")) {
                dataFrom = arguments.getInt("dataFrom");
            }
            if (arguments.containsKey("vol_type")) {
                volType = arguments.getString("vol_type");
                // A vol_type key holding null is turned back into "" so later string calls on
                // volType still work.
                if (TextUtils.isEmpty(volType)) {
                    volType = "";
                }
            }
            if (arguments.containsKey("ccyTopic")) {
                ccyTopic = arguments.getString("ccyTopic");
            }
        }
    }

    public List<String> getTopics() {
        return topics;
    }

    public String getDeadline() {
        return deadline;
    }

    /**
     * Only the exact value "100JPY/CNY" is mapped, to "JPY/CNY"; any other value, including null,
     * is returned as it is. Only the spot ODM/BIL topics and the swap BIL topics use this form;
     * the other topic builders use the raw currency.
     */
    public String getNormalizedCurrency() {
        String topicCurrency = currency;
        if (TextUtils.equals("100JPY/CNY", currency)) {
            topicCurrency = "JPY/CNY";
        }
        return topicCurrency;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * The order matters: the bundle must be read and the title built before the switch, because
     * case 1 compares against title.
     */
    public void loadTopics(Bundle arguments) {
        topics.clear();
        readArguments(arguments);
        updateTitle();

        String topicCurrency = "";
        switch (productType) {
            case 1:
                if (!isCurrencyEmpty()) {
                    // The "ODM" match is exact and case-sensitive; any other method goes to the
                    // mixed or BIL branch.
                    if (TextUtils.equals(method, "ODM")) {
                        topicCurrency = getNormalizedCurrency();
                        topics.add("/DEPTHMKT/DTLS/SPOT/ODM/DL/" + topicCurrency);
                        topics.add("/DEPTHMKT/DTLS/SPOT/ODM/QT/" + topicCurrency);
                        topics.add("/DEPTHMKT/DTLS/SPOT/ODM/REF/" + topicCurrency);
                    } else {
                        // Example: currency "USD/CNY" and method "Mixed" produce this title, which
                        // yields only DL and REF topics with a fixed currency and no QT topic.
                        if (TextUtils.equals("USD/CNY Mixed", title)) {
                            topics.add("/DEPTHMKT/DTLS/SPOT/MXD/DL/" + "USD/CNY");
                            topics.add("/DEPTHMKT/DTLS/SPOT/MXD/REF/" + "USD/CNY");
                        } else {
                            topicCurrency = getNormalizedCurrency();
                            topics.add("/DEPTHMKT/DTLS/SPOT/BIL/DL/" + topicCurrency);
                            topics.add("/DEPTHMKT/DTLS/SPOT/BIL/QT/" + topicCurrency);
                            topics.add("/DEPTHMKT/DTLS/SPOT/BIL/REF/" + topicCurrency);
                        }
                    }
                    // The spot withdraw topic is added in every branch, as long as a currency is
                    // set.
                    topics.add("/DEPTHMKT/SPOT/DL/WITHDRAW");
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(method)) {
                    // The method is compared case-insensitively, so "C-SWAP" and "c-swap" both
                    // take the CSWAP path.
                    if (TextUtils.equals("C-Swap".toLowerCase(), method.toLowerCase())) {
                        topics.add("/DEPTHMKT/DTLS/SWAP/CSWAP/DL/" + currency + "/" + deadline);
                        topics.add("/DEPTHMKT/DTLS/SWAP/CSWAP/QT/" + currency + "/" + deadline);
                    } else {
                        topicCurrency = getNormalizedCurrency();
                        topics.add("/DEPTHMKT/DTLS/SWAP/BIL/DL/" + topicCurrency + "/" + deadline);
                        topics.add("/DEPTHMKT/DTLS/SWAP/BIL/QT/" + topicCurrency + "/" + deadline);
                    }
                }
                // The swap withdraw topic is added even when the method is empty and no detail
                // topics were built.
                topics.add("/DEPTHMKT/SWAP/DL/WITHDRAW");
                break;
            case 3:
                if (!isCurrencyEmpty() && !isDeadlineEmpty() && !isMethodEmpty()) {
                    // "C-Lending" becomes CLD, "Mixed" becomes MXD, and any other method is used
                    // verbatim. Example: method "C-Lending", currency "USD", deadline "1M" gives
                    // "/DEPTHMKT/DTLS/FCL/CLD/DL/USD/1M".
                    topics.add("/DEPTHMKT/DTLS/FCL/" + (TextUtils.equals(method, "C-Lending") ? "CLD" : TextUtils.equals(method, "Mixed") ? "MXD" : method)
                            + "/DL/" + currency + "/" + deadline);
                    topics.add("/DEPTHMKT/DTLS/FCL/" + (TextUtils.equals(method, "C-Lending") ? "CLD" : TextUtils.equals(method, "Mixed") ? "MXD" : method)
                            + "/QT/" + currency + "/" + deadline);
                }
                topics.add("/DEPTHMKT/FCL/DL/WITHDRAW");
                break;
            case 4://贵金属即期
                // Gold types other than 1 and 2 produce no topics, and this case adds no withdraw
                // topic.
                if (1 == goldType) {
                    if (!isCurrencyEmpty()) {
                        topics.add("/DEPTHMKT/DTLS/GOLD/SPOT/DL/" + currency);
                        topics.add("/DEPTHMKT/DTLS/GOLD/SPOT/QT/" + currency);
                        topics.add("/DEPTHMKT/DTLS/GOLD/SPOT/REF/" + currency);
                    }
                } else if (2 == goldType) {//贵金属远期
                    if (!isCurrencyEmpty() && !isDeadlineEmpty()) {
                        topics.add("/DEPTHMKT/DTLS/GOLD/SWAP/DL/" + currency + "/" + deadline);
                        topics.add("/DEPTHMKT/DTLS/GOLD/SWAP/QT/" + currency + "/" + deadline);
                        topics.add("/DEPTHMKT/DTLS/GOLD/SWAP/REF/" + currency + "/" + deadline);
                    }
                }
                break;
            case 5:
                topics.clear();
                // Only dataFrom 2 and 1 produce option topics; any other value leaves the list
                // empty.
                if (2 == dataFrom) {
                    // Spaces are removed before comparing. Example: "Custom Strategy" becomes
                    // "customstrategy", which selects the topic ".../DL/CUSTOMSTRATEGY/" plus the
                    // currency, with no deadline.
                    if (TextUtils.equals(volType.replace(" ", "").toLowerCase(), "customstrategy")) {
                        topics.add("/DEPTHMKT/DTLS/OPTION/BIL/DL/" + volType.replace(" ", "").toUpperCase() + "/" + currency);
                    } else {
                        topics.add("/DEPTHMKT/DTLS/OPTION/BIL/DL/" + volType.replace(" ", "").toUpperCase() + "/" + currency + "/" + deadline);
                    }
                    topics.add("/DEPTHMKT/OPTION/DL/WITHDRAW");
                } else if (1 == dataFrom) {
                    // Source 1 adds the option QT topic plus three overview and reference topics
                    // that may already be in use elsewhere.
                    topics.add("/DEPTHMKT/DTLS/OPTION/BIL/QT/" + volType.replace(" ", "").toUpperCase() + "/" + currency + "/" + deadline);
                    List<String> orignSubs = new ArrayList<>();
                    String swapOverviewTopic = "/DEPTHMKT/OVRV/SWAP/BIL/DL/" + currency + "/" + deadline;
                    String spotOverviewTopic = "/DEPTHMKT/OVRV/SPOT/BIL/DL/" + currency;
                    orignSubs.add(swapOverviewTopic);
                    orignSubs.add(spotOverviewTopic);
                    orignSubs.add("/DEPTHMKT/DTLS/OPTION/REF");
                    List<String> unsubs = new ArrayList<>();
                    //should record subscribed topic
                    for (String subTopic : orignSubs) {
                        // Any of the three that already has subscribers is flagged, so unsubscribe
                        // will leave it alone, and is passed to clearSubscriptions;
                        // subscribeTopics then repeats this check over the whole list.
                        if (DepthMarketManager.getInstance().getChannel2(subTopic).getSubscribers().size() > 0) {//subscribed before.
                            unsubs.add(subTopic);
                            subscribed.put(subTopic, true);
                        }
                        topics.add(subTopic);
                    }
                    DepthMarketManager.getInstance().clearSubscriptions(unsubs.toArray(new String[0]));
                }
                break;
            case 6:
                // A non-empty ccyTopic takes precedence over currency in the topic path; cases 6
                // and 7 build their topics with no emptiness checks.
                topics.add("/DEPTHMKT/DTLS/FXCCS/BIL/DL/"
                        + (TextUtils.isEmpty(ccyTopic) ? currency : ccyTopic)
                        + "/" + deadline);
                topics.add("/DEPTHMKT/DTLS/FXCCS/BIL/QT/"
                        + (TextUtils.isEmpty(ccyTopic) ? currency : ccyTopic)
                        + "/" + deadline);
                topics.add("/DEPTHMKT/DTLS/FXCCS/REF");
                topics.add("/DEPTHMKT/FXCCS/DL/WITHDRAW");
                break;
            case 7:
                topics.add("/DEPTHMKT/DTLS/G7IRS/BIL/DL/"
                        + (TextUtils.isEmpty(ccyTopic) ? currency : ccyTopic)
                        + "/" + deadline);
                topics.add("/DEPTHMKT/DTLS/G7IRS/BIL/QT/"
                        + (TextUtils.isEmpty(ccyTopic) ? currency : ccyTopic)
                        + "/" + deadline);
                topics.add("/DEPTHMKT/DTLS/G7IRS/REF");
                topics.add("/DEPTHMKT/G7IRS/DL/WITHDRAW");
                break;
            // An unknown productType leaves topics empty, so subscribe and unsubscribe then do
            // nothing.
            default:
                break;
        }

        subscribeTopics();
    }

    /**
     * Each topic whose channel from getChannel2 already has subscribers is flagged true in
     * subscribed and collected; the collected topics are then passed to clearSubscriptions. A
     * topic with no subscribers keeps whatever flag it had before.
     */
    public void subscribeTopics() {
        List<String> unsubs = new ArrayList<>();
        for (String subTopic : topics) {
            if (DepthMarketManager.getInstance().getChannel2(subTopic).getSubscribers().size() > 0) {//subscribed before.
                unsubs.add(subTopic);
                subscribed.put(subTopic, true);
            }
        }
        DepthMarketManager.getInstance().clearSubscriptions(unsubs.toArray(new String[0]));
    }

    public void subscribe(Context ctx, CometDManager.SessionMessageCallback sessionCallback,
                          CometDManager.ChannelMessageCallback channelCallback, int tag) {
        // With an empty list no listeners are registered, which also makes unsubscribe skip
        // unregistering for this tag.
        if (null != topics && !topics.isEmpty()) {
            //如果链接存在则添加订阅 否则连接后订阅
            if (DepthMarketManager.getInstance().isConnected()) {
                // Listeners are registered before the topics are added, so the session and channel
                // callbacks are in place by the time the topics are added.
                DepthMarketManager.getInstance().registerListeners(tag, sessionCallback, channelCallback);
                DepthMarketManager.getInstance().addSubscriptions(topics.toArray(new String[0]));
                if (productType == 5) {
                    int source = dataFrom;
                }
            } else {
                // When not connected, the manager is disconnected and listeners are registered
                // before subscribe receives the topic list itself.
                DepthMarketManager.getInstance().disconnect();
                DepthMarketManager.getInstance().registerListeners(tag, sessionCallback, channelCallback);
                DepthMarketManager.getInstance().subscribe(ctx, topics);
            }
        }
    }

    /**
     * Flagged topics are removed from topics itself, so a later subscribe without a new loadTopics
     * call uses the shorter list. If the list is empty, the listeners for this tag are not
     * unregistered.
     */
    public void unsubscribe(int tag) {
        if (null != topics && !topics.isEmpty()) {
            //Filter which has subscribed
            for (Map.Entry<String, Boolean> entry : subscribed.entrySet()) {
                if (entry.getValue()) {//subscribed
                    topics.remove(entry.getKey());
                }
            }

            DepthMarketManager.getInstance().clearSubscriptions(topics.toArray(new String[0]));
            DepthMarketManager.getInstance().unregisterListeners(tag);
        }
    }
}
