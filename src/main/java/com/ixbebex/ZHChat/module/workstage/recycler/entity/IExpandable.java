package com.ixbebex.ZHChat.module.workstage.recycler.entity;

import java.util.List;

/**
 * expand interface
 */

public interface IExpandable<T> {
    /**
     * getLevel
     * @return Level
     */
    int getLevel();
    /**
     * current Expand state
     * @return is Expand.
     */
    boolean isExpanded();
    /**
     * set current Expand state
     * @param expanded Whether to expand
     */
    void setExpanded(boolean expanded);
    /**
     * current child list.
     * @return child list.
     */
    List<T> getSubItems();
}
