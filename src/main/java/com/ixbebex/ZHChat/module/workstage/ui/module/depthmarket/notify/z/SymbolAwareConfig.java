/*
 * Wraps another NotifyConfig and forwards each interface call to it, adding a symbol and a mode
 * that callers set through the setters. Only supportedTypes can change the wrapped answer,
 * narrowing a base-price delegate's types in mode 1. The extra methods derive a flag, a record
 * limit and a refresh interval from the delegate's dimension. The interval also depends on the
 * mode and on which CurrencyPairs list holds the symbol.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.z;

import android.text.TextUtils;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.CurrencyPairs;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_DIMENSION;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_FREQUENCE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.NOTIFY_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.data.TRIGGER_KEY;

import java.util.ArrayList;
import java.util.List;

public class SymbolAwareConfig implements NotifyConfig {

    /**
     * Set only by the constructor, and every interface method reads it, so it must not be null.
     */
    private NotifyConfig delegate;

    private String symbol;
    /**
     * Stays 0 until setMode is called; only the values 1 and 2 change the results below.
     */
    private int mode;

    public SymbolAwareConfig(NotifyConfig config) {
        this.delegate = config;
    }

    @Override
    public NOTIFY_FREQUENCE[] supportedFrequencies() {
        return delegate.supportedFrequencies();
    }

    @Override
    public TRIGGER_KEY[] triggerKeys() {
        return delegate.triggerKeys();
    }

    @Override
    public String title() {
        return delegate.title();
    }

    @Override
    public NOTIFY_DIMENSION dimension() {
        return delegate.dimension();
    }

    @Override
    public NOTIFY_TYPE[] supportedTypes() {
        if (delegate instanceof BasePriceConfig) {
            //区分中间价 收盘价 的 规则在于币对类型 , 以及   mode 的类型 , 中间价只支持人民币相关 , 收盘价只支持 USD/CNY 的类型
            List<NOTIFY_TYPE> notifyTypes = new ArrayList<>();
            // Symbol must be set and non-null here, since contains is called on it. Example:
            // "EUR/CNY" gives [MIDDLE_PRICE], "USD/CNY" gives both types, and "EUR/USD" gives an
            // empty array.
            if (mode == 1) {
                if (symbol.contains("CNY")) {
                    notifyTypes.add(NOTIFY_TYPE.MIDDLE_PRICE);
                }
                if (TextUtils.equals("USD/CNY", symbol)) {
                    notifyTypes.add(NOTIFY_TYPE.CLOSING_PRICE);
                }
                return notifyTypes.toArray(new NOTIFY_TYPE[0]);
            }
        }
        // Other delegates, and a base-price delegate in any mode but 1, get the unfiltered list.
        return delegate.supportedTypes();
    }

    //up and down track 涨跌跟踪设定标志  1
    //quotation 报价跟踪设定标志 0
    public int upDownFlag() {
        return dimension() == NOTIFY_DIMENSION.UP_DOWN_TRACK ? 1 : 0;
    }

    public int maxRecords() {
        return dimension() == NOTIFY_DIMENSION.UP_DOWN_TRACK ? 10 : 20;
    }

    public int refreshInterval() {
        // Up/down tracking returns 2 whatever the mode or symbol.
        if (dimension() == NOTIFY_DIMENSION.UP_DOWN_TRACK) {
            return 2;
        } else {
            // The three lists are searched in order and the first match wins. TextUtils.equals
            // accepts a null symbol, so no exception is thrown here.
            if (mode == 1) {
                String[] mainCurrency = CurrencyPairs.commonPairs;
                for (String s : mainCurrency) {
                    if (TextUtils.equals(s, symbol)) {
                        return 5;
                    }
                }
                String[] majorNumericalCurrency = CurrencyPairs.jpyPairs;
                for (String s : majorNumericalCurrency) {
                    if (TextUtils.equals(s, symbol)) {
                        return 3;
                    }
                }
                String[] crossCurrency = CurrencyPairs.cnyKrwPairs;
                for (String s : crossCurrency) {
                    if (TextUtils.equals(s, symbol)) {
                        return 2;
                    }
                }
            } else if (mode == 2) {
                return 2;
            }
            // Reached for mode 0, any mode other than 1 or 2, or a mode 1 symbol found in none of
            // the lists.
            return 4;
        }
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
