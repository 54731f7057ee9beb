/*
 * Declares an abstract list adapter that fixes the holder type of the base quick adapter to the
 * plain base holder.
 */
package com.ixbebex.ZHChat.module.workstage.recycler;

import java.util.List;

public abstract class CommonQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public CommonQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
