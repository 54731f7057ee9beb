/*
 * Holds three public static, non-final arrays of currency pairs written as "BASE/QUOTE" strings.
 * The first is a general list, the second holds only CNY/KRW, and the third holds pairs quoted in
 * JPY. Callers can reassign or modify them.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper;

public class CurrencyPairs {

    // 普通货币对
    public static String[] commonPairs = new String[]{
            "HKD/CNY",
            "CNY/MYR",
            "CNY/AED",
            "CNY/SAR",
            "CNY/PLN",
            "CNY/TRY",
            "AUD/USD",
            "EUR/USD",
            "GBP/USD",
            "USD/CAD",
            "USD/CHF",
            "USD/HKD",
            "USD/SGD",
            "NZD/USD",
            "EUR/GBP"};

    // CNY/KRW货币对
    public static String[] cnyKrwPairs = new String[]{
            "CNY/KRW"
    };

    // 日元类货币对
    public static String[] jpyPairs = new String[]{
            "EUR/JPY",
            "USD/JPY"
    };
}
