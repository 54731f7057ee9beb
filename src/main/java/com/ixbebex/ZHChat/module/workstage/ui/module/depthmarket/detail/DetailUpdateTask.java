package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.detail;

import java.util.Map;

/**
 * Applies one option push on the UI thread: a deal (DL) channel updates the latest price and the
 * OHLC rows, a quote (QT) channel the bid and ask. Channels that the page did not subscribe to are
 * dropped, as clearOptionData does.
 */
class DetailUpdateTask implements Runnable {
    private final MarketDetailFragment fragment;
    private final Map<String, Object> map;
    private final boolean isFullPush;
    private final String channel;

    DetailUpdateTask(MarketDetailFragment fragment, Map<String, Object> map, boolean isFullPush, String channel) {
        this.fragment = fragment;
        this.map = map;
        this.isFullPush = isFullPush;
        this.channel = channel;
    }

    @Override
    public void run() {
        if (map == null || channel == null || fragment.topicSubscriber == null
                || !fragment.topicSubscriber.getTopics().contains(channel)) return;
        if (channel.contains("/DL/")) {
            fragment.updateLatestPrice(map);
            fragment.updateOhlcQuotes(isFullPush, map);
        } else if (channel.contains("/QT/")) {
            fragment.updateBidAskQuote(map, isFullPush);
        }
    }
}
