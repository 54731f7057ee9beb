/*
 * Declares a per-account selection check and a search tab given as an integer and a string.
 */
package com.ixbebex.ZHChat.module.selectcontact.v;

import android.util.Pair;

public interface SelectionProvider {
    boolean isSelectedFor(String account);

    Pair<Integer, String> getSearchTab();
}
