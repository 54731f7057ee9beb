package com.ixbebex.ZHChat.module.workstage.recycler.entity;

/**
 * Multi item entity class
 */
public interface MultiItemEntity {

    /**
     * Different item type
     * @return item type.
     */
    int getItemType();
}
