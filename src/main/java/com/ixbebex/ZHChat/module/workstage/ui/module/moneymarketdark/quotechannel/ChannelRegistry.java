/*
 * Registers the money-market quote topics in two maps that the caller supplies: one maps each
 * topic to its request parameters, the other to the channel that parses that topic's data. The
 * same nine MoneyMarketFragment keys go into both maps: five market-list topics and four trend
 * topics. A trend key is paired with params that carry the TREND_CHART tag and with a channel
 * built with its trend flag set, so the tag and the flag agree for every topic.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.quotechannel;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.channel.ChannelDataHandler;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondChannelReqParam;
import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.MoneyMarketFragment;

import java.util.HashMap;

public class ChannelRegistry {

    /**
     * Writes into the given map and replaces any entry that is already under these keys. Every
     * entry gets the same zeros and "0" for the middle arguments, so entries differ only in the
     * type number and the optional extra tag.
     */
    public static void putRequestParams(HashMap<String, BondChannelReqParam> mParams) {
        mParams.put(MoneyMarketFragment.DREPO_MARKET_TOPIC, new BondChannelReqParam(8, 0, 0L, 0L, "0")); // drepo
        mParams.put(MoneyMarketFragment.REPO_MARKET_TOPIC, new BondChannelReqParam(7, 0, 0L, 0L, "0")); // repo

        mParams.put(MoneyMarketFragment.XREPO_MARKET_TOPIC, new BondChannelReqParam(9, 0, 0L, 0L, "0")); // x-repo
        mParams.put(MoneyMarketFragment.OREPO_MARKET_TOPIC, new BondChannelReqParam(10, 0, 0L, 0L, "0")); // orepo
        mParams.put(MoneyMarketFragment.IBO_MARKET_TOPIC, new BondChannelReqParam(11, 0, 0L, 0L, "0")); // ibo

        // 走势图专用Param
        mParams.put(MoneyMarketFragment.DREPO_TREND_TOPIC, new BondChannelReqParam(14, 0, 0L, 0L, "0", MoneyMarketFragment.TREND_CHART));
        // Each trend type is the list type plus 6 (7→13, 8→14, 10→16, 11→17); X-Repo has none.
        // TREND_CHART marks parsed items as trend add-data.
        mParams.put(MoneyMarketFragment.REPO_TREND_TOPIC, new BondChannelReqParam(13, 0, 0L, 0L, "0", MoneyMarketFragment.TREND_CHART));
        mParams.put(MoneyMarketFragment.OREPO_TREND_TOPIC, new BondChannelReqParam(16, 0, 0L, 0L, "0", MoneyMarketFragment.TREND_CHART));
        mParams.put(MoneyMarketFragment.IBO_TREND_TOPIC, new BondChannelReqParam(17, 0, 0L, 0L, "0", MoneyMarketFragment.TREND_CHART));
    }

    /**
     * Each put creates a new channel, and all of them share the one listener. Trend keys use the
     * two-argument constructor with true, so getRequestPath returns the trendchart endpoint.
     * Market keys leave the flag false. X-Repo has only a market entry, because XRepoQuoteChannel
     * has no trend constructor.
     */
    public static void putChannels(HashMap<String, ChannelDataHandler> mChannels, QuoteListener quoteListener) {

        mChannels.put(MoneyMarketFragment.REPO_TREND_TOPIC, new RepoQuoteChannel(quoteListener, true));
        mChannels.put(MoneyMarketFragment.DREPO_TREND_TOPIC, new DrepoQuoteChannel(quoteListener, true));
        mChannels.put(MoneyMarketFragment.OREPO_TREND_TOPIC, new OrepoQuoteChannel(quoteListener, true));
        mChannels.put(MoneyMarketFragment.IBO_TREND_TOPIC, new IboQuoteChannel(quoteListener, true));

        mChannels.put(MoneyMarketFragment.REPO_MARKET_TOPIC, new RepoQuoteChannel(quoteListener));
        mChannels.put(MoneyMarketFragment.DREPO_MARKET_TOPIC, new DrepoQuoteChannel(quoteListener));
        mChannels.put(MoneyMarketFragment.XREPO_MARKET_TOPIC, new XRepoQuoteChannel(quoteListener));
        mChannels.put(MoneyMarketFragment.OREPO_MARKET_TOPIC, new OrepoQuoteChannel(quoteListener));
        mChannels.put(MoneyMarketFragment.IBO_MARKET_TOPIC, new IboQuoteChannel(quoteListener));
    }
}
