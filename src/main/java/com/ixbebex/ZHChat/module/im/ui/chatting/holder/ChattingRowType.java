/*
 * Lists the kinds of chat row, each pairing a string code with an integer view type. Codes follow
 * the pattern "C<number>R" for received rows and "C<number>T" for transmitted rows. View types run
 * from 1 to 38 in declaration order, each used once. fromValue maps a code back to its constant by
 * linear search.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

public enum ChattingRowType {
    DESCRIPTION_ROW_RECEIVED("C100R", 1),
    DESCRIPTION_ROW_TRANSMIT("C100T", 2),
    IMAGE_ROW_RECEIVED("C200R", 3),
    IMAGE_ROW_TRANSMIT("C200T", 4),
    FILE_ROW_RECEIVED("C300R", 5),
    FILE_ROW_TRANSMIT("C300T", 6),
    SHARE_LINK_ROW_RECEIVED("C400R", 7),
    SHARE_LINK_ROW_TRANSMIT("C400T", 8),
    BROADCAST_ROW_RECEIVED("C500R", 9),
    BROADCAST_ROW_TRANSMIT("C500T", 10),
    SYSTEM_ROW_RECEIVED("C600R", 11),
    BOND_SNAPSHOT_ROW_RECEIVED("C700R", 12),
    BOND_SNAPSHOT_ROW_TRANSMIT("C700T", 13),
    CARD_ROW_RECEIVED("C800R", 14),
    CARD_ROW_TRANSMIT("C800T", 15),
    SWAP_PRIVACY_SNAPSHOT_ROW_RECEIVED("C900R", 16),
    SWAP_PRIVACY_SNAPSHOT_ROW_TRANSMIT("C900T", 17),
    DEPTH_MARKET_NOTIFY_ROW_RECEIVED("C1000R", 18),
    DEPTH_MARKET_NOTIFY_ROW_TRANSMIT("C1000T", 19),
    COM_STAR_ROW_RECEIVED("C1100R", 20),
    //群邀请
    GROUP_INVITE_ROW_RECEIVED("C1200R", 21),
    GROUP_INVITE_ROW_TRANSMIT("C1200T", 22),

    /**
     * 发行到队转发转售详情消息、竞价撮合结果消息、竞价详情消息、新券列表的消息
     */
    FIRST_CLASS_PURCHASE_ROW_RECEIVED("C1300R", 23),
    FIRST_CLASS_PURCHASE_ROW_TRANSMIT("C1300T", 24),
    FIRST_CLASS_BID_GATHER_ROW_RECEIVED("C1400R", 25),
    FIRST_CLASS_BID_GATHER_ROW_TRANSMIT("C1400T", 26),
    FIRST_CLASS_PUBLISH_RESULT_ROW_RECEIVED("C1500R",27),
    FIRST_CLASS_PUBLISH_RESULT_ROW_TRANSMIT("C1500T",28),
    FIRST_CLASS_NEW_BOND_LIST_ROW_RECEIVED("C1600R",29),
    FIRST_CLASS_NEW_BOND_LIST_ROW_TRANSMIT("C1600T",30),
    //群公告消息
    GROUP_ANNOUNCEMENT_RECEIVED("C1700R",31),
    GROUP_ANNOUNCEMENT_TRANSMIT("C1700T",32),
    //一次交易公告消息
    POST_TRADE_ANNOUNCEMENT_RECEIVED("C1800R", 33),
    POST_TRADE_ANNOUNCEMENT_TRANSMIT("C1800T", 34),
    //发行到期单转发消息
    FIRST_CLASS_NCD_ROW_RECEIVED("C1900R", 35),
    FIRST_CLASS_NCD_ROW_TRANSMIT("C1900T", 36),
    //红包消息
    RED_PACKET_ROW_RECEIVED("C2000R", 37),
    RED_PACKET_ROW_TRANSMIT("C2000T", 38),
    ;


    /**
     * Unique across all constants, running 1 to 38.
     */
    private final Integer mViewType;

    public Object getDefaultValue() {
        return mDefaultValue;
    }

    public Integer getViewType() {
        return mViewType;
    }

    /**
     * Holds the string code. It is typed as Object, so fromValue relies on equals against a
     * String.
     */
    private final Object mDefaultValue;

    ChattingRowType(Object defaultValue, Integer viewType) {
        mViewType = viewType;
        mDefaultValue = defaultValue;
    }

    /**
     * Returns the first constant whose code equals rowType exactly, which is case-sensitive. It
     * returns null when nothing matches, including for a null argument, since equals(null) is
     * false. For example, "C700T" gives BOND_SNAPSHOT_ROW_TRANSMIT.
     */
    public static ChattingRowType fromValue(String rowType) {
        for (ChattingRowType type : ChattingRowType.values()) {
            if (type.getDefaultValue().equals(rowType)) {

                return type;
            }
        }

        return null;
    }
}
