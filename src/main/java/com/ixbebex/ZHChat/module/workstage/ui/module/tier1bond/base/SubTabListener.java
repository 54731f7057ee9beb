/*
 * Callbacks that report a SUB_TAB together with its position. Selection passes a list of strings
 * to refresh, and deselection passes a second string list. Item clicks forward the adapter, the
 * clicked view and the adapter position.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base;

import android.view.View;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;

import java.util.List;

/**
 * subTab切换监听
 */

public interface SubTabListener {
    void onSubTabSelected(SUB_TAB subTab, int position, List<String> refreshList);
    void onSubTabDeselected(SUB_TAB subTab, int position, List<String> emptyList);
    void onItemClick(SUB_TAB subTab, int position, BaseQuickAdapter adapter, View view, int pos);
}
