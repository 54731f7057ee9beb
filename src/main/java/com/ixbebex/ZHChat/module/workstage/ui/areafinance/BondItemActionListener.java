package com.ixbebex.ZHChat.module.workstage.ui.areafinance;

import android.view.View;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;

/**
 * 列表子项点击事件
 * */
public interface BondItemActionListener {
    /**
     * 子项或子控件被点击
     * @param tabCode
     * @param childTabCode
     * @param adapter
     * @param view
     * @param position
     */
    void onItemAction(int tabCode, int childTabCode, BaseQuickAdapter adapter, View view, int position);

    /**
     * Header clicks arrive here with no position or tab codes, unlike onItemAction.
     */
    void onHeaderClick();
}
