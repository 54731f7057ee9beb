/*
 * An expandable group entry that always reports level 0, with children limited to ContactItem
 * types.
 */
package com.ixbebex.ZHChat.module.home.creategroup.adapter;

import com.ixbebex.ZHChat.module.workstage.recycler.entity.AbstractExpandableItem;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;

public abstract class ExpandableGroupItem<T, C extends ContactItem> extends AbstractExpandableItem<C> implements MultiItemEntity{

    @Override
    public int getLevel(){return 0;}
}
