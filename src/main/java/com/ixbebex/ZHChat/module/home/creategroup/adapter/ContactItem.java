/*
 * Names the display fields a contact row supplies to the selection adapters.
 */
package com.ixbebex.ZHChat.module.home.creategroup.adapter;

import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;

public interface ContactItem extends MultiItemEntity {
    String itemName();
    String itemMarkName();
    String itemId();
    String itemPhotoUrl();
    String itemLocalPath();
}
