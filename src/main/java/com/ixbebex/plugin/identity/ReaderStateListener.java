package com.ixbebex.plugin.identity;

/**
 * NFC读卡器状态监听器
 */
public interface ReaderStateListener {
    /**
     * 当前设备不支持NFC
     */
    void onUnsupported();
    /**
     * 当前设备未打开NFC功能
     */
    void onNotEnabled();
    /**
     * 卡片接入状态变化
     * @param exists true表示卡片在感应范围内
     */
    void onCardConnected(boolean exists);
}
