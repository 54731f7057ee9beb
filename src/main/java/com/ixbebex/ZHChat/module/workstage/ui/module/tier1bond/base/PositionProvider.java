/*
 * Supplies one int position; SubTabPositionProvider pairs it with SubTabProvider.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base;

/**
 * 提供所在的位置
 */

public interface PositionProvider {
    int getPosition();
}
