/*
 * Merges PositionProvider and SubTabProvider so one object reports both a position and a SUB_TAB.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base;

public interface SubTabPositionProvider extends PositionProvider, SubTabProvider {
}
