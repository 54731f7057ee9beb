/*
 * Bit flags for share options, merged with bitwise OR and tested with bitwise AND.
 */
package com.ixbebex.ZHChat.commonview.share;

/**
 * 分享选项功能标志
 */

public class ShareFlags {
    public final static int SHARE_TO_FORWARD = 2; //转发
    public final static int REFRESH = 4;  //刷新
    public final static int SHARE_TO_WX_FRIEND = 8; //微信好友
    public final static int SHARE_TO_WX_MOMENT = 16;  //微信朋友圈

    /**
     * All four bits together: 2 | 4 | 8 | 16 = 30.
     */
    public final static int ALL_FLAGS = combine(SHARE_TO_FORWARD, REFRESH, SHARE_TO_WX_FRIEND, SHARE_TO_WX_MOMENT);

    static {
        combine(SHARE_TO_FORWARD, REFRESH);
    }


    /**
     * 合并功能标志
     */
    public static int combine(int... flags) {
        int shareFlags = 0;
        for (int flag : flags) {
            shareFlags |= flag;
        }
        return shareFlags;
    }

    public static boolean hasFlag(int shareFlags, int flag) {
        // True when any bit of flag is set; for example, hasFlag(30, 8) is true and hasFlag(6, 8)
        // is false.
        return (shareFlags & flag) > 0;
    }

}
