package com.ixbebex.plugin.identity;

/**
 * NfcCardReaderManager calls onException with code 0 or 1, matching the keys in NfcErrorMessages.
 */
public interface CardEventListener {
    /**
     * 异常
     *
     * @param code 错误代码
     * @param msg  错误说明
     */
    void onException(int code, String msg);

    /**
     * 刷卡事件
     *
     * @param cardExists true:表示卡在可感应范围内，false:表示卡已被移除
     */
    void onCardConnected(boolean cardExists);

}
