package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.listener;

/**
 * Told by MarketOverListFragment when a clean-screen command (state 3) empties the SPOT list.
 */
public interface MarketHeadClickListener {
    void onClearScreen();
}
