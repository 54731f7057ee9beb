package com.ixbebex.ZHChat.module.workstage.recycler.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Chooses a row type for each item of a {@link com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter}
 * and the layout registered for that type.
 */
public abstract class MultiTypeDelegate<T> {

    private SparseIntArray layouts;
    private boolean autoMode;
    private boolean selfMode;

    public MultiTypeDelegate(SparseIntArray layouts) {
        this.layouts = layouts;
    }

    public MultiTypeDelegate() {
    }

    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    protected abstract int getItemType(T t);

    public final int getLayoutId(int viewType) {
        return this.layouts.get(viewType, 0);
    }

    private void addItemType(int type, int layoutResId) {
        if (this.layouts == null) {
            this.layouts = new SparseIntArray();
        }
        this.layouts.put(type, layoutResId);
    }

    public MultiTypeDelegate registerItemTypeAutoIncrease(int... layoutResIds) {
        autoMode = true;
        checkMode(selfMode);
        for (int i = 0; i < layoutResIds.length; i++) {
            addItemType(i, layoutResIds[i]);
        }
        return this;
    }

    public MultiTypeDelegate registerItemType(int type, int layoutResId) {
        selfMode = true;
        checkMode(autoMode);
        addItemType(type, layoutResId);
        return this;
    }

    private void checkMode(boolean mode) {
        if (mode) {
            throw new IllegalStateException("Don't mess two register mode");
        }
    }
}
