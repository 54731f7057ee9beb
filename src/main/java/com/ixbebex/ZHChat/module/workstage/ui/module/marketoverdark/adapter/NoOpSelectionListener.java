/*
 * Supplies one shared SelectionListener that does nothing, used as CcyGroupAdapter's default.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketoverdark.adapter;

public final class NoOpSelectionListener implements CcyGridAdapter.SelectionListener {
    public static final NoOpSelectionListener INSTANCE = new NoOpSelectionListener();

    private NoOpSelectionListener() {
        // singleton
    }
}
