package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.permission;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Which broker-market products are standard tenors and so get a trend chart. The tenors per market
 * type (7 swap, 9 forward, 8 option) are the ones BrokerPublicMarket orders its rows by; any other
 * market type has none.
 */
public class ChartDisplayRules {

    private static final List<String> SWAP_TENORS = Arrays.asList("ON", "TN", "SN", "1W", "2W", "3W", "1M", "2M",
            "3M", "4M", "5M", "6M", "9M", "1Y", "18M", "2Y", "3Y", "4Y", "5Y", "6Y", "7Y", "8Y", "9Y", "10Y");
    private static final List<String> FORWARD_TENORS = Arrays.asList("1D", "SN", "1W", "2W", "3W", "1M", "2M", "3M",
            "4M", "5M", "6M", "9M", "1Y", "18M", "2Y", "3Y", "4Y", "5Y", "6Y", "7Y", "8Y", "9Y", "10Y");
    private static final List<String> OPTION_TENORS = Arrays.asList("1D", "1W", "2W", "3W", "1M", "2M", "3M", "6M",
            "9M", "1Y", "18M", "2Y", "3Y", "4Y", "5Y", "7Y", "10Y");

    private static List<String> tenorsOf(int marketType) {
        if (marketType == 7) {
            return SWAP_TENORS;
        } else if (marketType == 9) {
            return FORWARD_TENORS;
        } else if (marketType == 8) {
            return OPTION_TENORS;
        }
        return Collections.emptyList();
    }

    /**
     * True when tenor is one whole standard tenor of the market type; "1M*3M" is not.
     */
    public static boolean isStandardTenor(int marketType, String tenor) {
        return tenor != null && tenorsOf(marketType).contains(tenor.trim());
    }

    /**
     * A product shows its chart only when its name is a standard tenor of the market type.
     */
    public static boolean canShowChart(int marketType, String productName) {
        return isStandardTenor(marketType, productName);
    }

    public static boolean isChartEnabled(int marketType, String productName) {
        return canShowChart(marketType, productName);
    }

    public static boolean isChartSupported(int marketType, String productName) {
        return canShowChart(marketType, productName);
    }
}
