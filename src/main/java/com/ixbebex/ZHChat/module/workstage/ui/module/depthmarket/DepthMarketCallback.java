package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import com.ixbebex.ZHChat.model.DepthMarketBean;

/**
 * Receives tab switches and market data updates. marketType tells swap apart from spot.
 */
public interface DepthMarketCallback {
    /**
     * 切换tab子页面
     *
     * @param positon 子页面位置
     */
    void onTabSelected(int positon);

    /**
     * 市场数据改变
     *
     * @param marketType          swap或spot 市场类型
     * @param instrmtlistPosition 市场标记
     * @param data                市场数据
     */
    void onMarketDataChanged(int marketType, int instrmtlistPosition, DepthMarketBean data);
}
