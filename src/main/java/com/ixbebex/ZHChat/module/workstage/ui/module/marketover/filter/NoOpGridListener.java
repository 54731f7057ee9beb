/*
 * A single shared, stateless implementation of the empty GridListener, used as
 * MarketSelectorAdapter's default listener.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.marketover.filter;

public final class NoOpGridListener implements MarketCcyGridAdapter.GridListener {
    public static final NoOpGridListener INSTANCE = new NoOpGridListener();

    private NoOpGridListener() {
    }

}
