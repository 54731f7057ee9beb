/*
 * Placeholder row with view type 999; its bindView leaves the holder untouched and its initSpan
 * defers to the base class.
 */
package com.ixbebex.ZHChat.module.selectcontact.item;

import android.content.Context;

public class EmptyContactDataItem extends BaseContactDataItem {
    public static final int viewType = 999;

    public EmptyContactDataItem() {
        super(viewType);
    }

    @Override
    public void bindView(Context context, AbsViewHolder holder, Object globalNumberListBean) {}

    @Override
    public void initSpan(Context context) {
        super.initSpan(context);
    }
}
