/*
 * Callbacks for the share popup: one for each built-in option, plus onCustomOption, which receives
 * the name of any other option.
 */
package com.ixbebex.ZHChat.commonview.share;

/**
 * 分享选项监听器
 */

public interface ShareActionListener {
    void onRefresh();

    void onShareToMoment();

    void onShareToWxFriend();

    void onForward();

    void onCustomOption(String optionName);
}
