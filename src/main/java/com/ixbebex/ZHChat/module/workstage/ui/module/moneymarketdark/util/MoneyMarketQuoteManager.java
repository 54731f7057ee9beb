/*
 * Keeps one QuoteListener and a set of selected instrument codes that the money-market screens
 * share, and formats blank values for display. reset clears both the listener and the selections.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.util;

import android.text.TextUtils;

import com.ixbebex.ZHChat.module.workstage.ui.module.moneymarketdark.model.MoneyMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.HashSet;
import java.util.Set;

public class MoneyMarketQuoteManager {

    private QuoteListener listener;
    /**
     * getSelectedCodes returns this same set, so changes a caller makes are seen by every other
     * user of the manager.
     */
    public volatile Set<String> selectedCodes = new HashSet<>();

    public MoneyMarketQuoteManager() {
        Logger.getSimpleClassName(MoneyMarketQuoteManager.class);
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, which creates INSTANCE
     * once without explicit locking.
     */
    private static class InstanceHolder {
        private static final MoneyMarketQuoteManager INSTANCE = new MoneyMarketQuoteManager();
    }

    public static MoneyMarketQuoteManager getInstance() {
        return MoneyMarketQuoteManager.InstanceHolder.INSTANCE;
    }

    public void reset() {
        listener = null;
        clearSelectedCodes();
    }

    public QuoteListener getListener() {
        return listener;
    }

    /**
     * Null, empty and the literal text "null" all display as "- -"; for example "null" gives "- -"
     * and "1.25" stays "1.25".
     */
    public String formatText(String value) {
        if ("null".equals(value) || TextUtils.isEmpty(value)) {
            return "- -";
        } else {
            return value;
        }
    }

    public Set<String> getSelectedCodes() {
        return selectedCodes;
    }

    public void clearSelectedCodes() {
        selectedCodes.clear();
    }

    public void setListener(QuoteListener listener) {
        this.listener = listener;
    }

    public interface QuoteListener {
        void onQuote(MoneyMarketQuoteInfo data);
    }
}
