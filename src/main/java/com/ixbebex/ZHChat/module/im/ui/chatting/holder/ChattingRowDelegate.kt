package com.ixbebex.ZHChat.module.im.ui.chatting.holder

import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.bond.FirstClassBidGatherReceivedRenderer
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.bond.FirstClassBidGatherTransmitRenderer
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.bond.FirstClassNcdReceivedRenderer
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.bond.FirstClassNcdTransmitRenderer
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.bond.FirstClassNewBondListReceivedRenderer
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.bond.FirstClassNewBondListTransmitRenderer
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.bond.FirstClassPublishResultReceivedRenderer
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.bond.FirstClassPublishResultTransmitRenderer
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.bond.FirstClassPurchaseReceivedRenderer
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.bond.FirstClassPurchaseTransmitRenderer
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.posttrade.PostTradeAnnouncementReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.posttrade.PostTradeAnnouncementTransmitRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.BaseChattingRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.BondSnapshotReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.BondSnapshotTransmitRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.BroadcastReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.BroadcastTransmitRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.CardReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.CardTransmitRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.ChatRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.ComStarReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.DepthMarketNotifyReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.DepthMarketNotifyTransmitRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.DescriptionReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.DescriptionTransmitRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.FileReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.FileTransmitRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.GroupAnnouncementReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.GroupAnnouncementTransmitRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.GroupInviteReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.GroupInviteTransmitRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.ImageReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.ImageTransmitRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.RedPacketReceivedRenderer
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.RedPacketTransmitRenderer
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.ShareLinkReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.ShareLinkTransmitRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.SwapPrivacyReceivedRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.SwapPrivacyTransmitRow
import com.ixbebex.ZHChat.im.ui.chatting.adapter.row.SystemReceivedRow
import com.ixbebex.ZHChat.module.workstage.recycler.util.MultiTypeDelegate

/**
 * 注册所有聊天行类型及其布局
 */
abstract class ChattingRowDelegate<T>(mRowItems: HashMap<Int, ChatRow>) : MultiTypeDelegate<T>() {
    /**
     * Runs while a subclass is being constructed, so the caller's mRowItems map is already filled
     * before any subclass initializer runs. A new message row type must be added to this list to
     * get both a layout registration and a map entry.
     */
    init {
        // Rows are registered in list order, so a later row reporting the same viewType as an
        // earlier one overwrites it in mRowItems.
        val rows: MutableList<ChatRow> = ArrayList()
        rows.add(DescriptionReceivedRow())
        rows.add(DescriptionTransmitRow())
        rows.add(ImageReceivedRow())
        rows.add(ImageTransmitRow())
        rows.add(FileReceivedRow())
        rows.add(FileTransmitRow())
        rows.add(ShareLinkReceivedRow())
        rows.add(ShareLinkTransmitRow())
        rows.add(BroadcastReceivedRow())
        rows.add(BroadcastTransmitRow())
        rows.add(SystemReceivedRow())
        rows.add(BondSnapshotReceivedRow())
        rows.add(BondSnapshotTransmitRow())
        rows.add(CardReceivedRow())
        rows.add(CardTransmitRow())
        rows.add(SwapPrivacyReceivedRow())
        rows.add(SwapPrivacyTransmitRow())
        rows.add(DepthMarketNotifyReceivedRow())
        rows.add(DepthMarketNotifyTransmitRow())
        rows.add(ComStarReceivedRow())
        rows.add(GroupInviteReceivedRow())
        rows.add(GroupInviteTransmitRow())
        rows.add(GroupAnnouncementReceivedRow())
        rows.add(GroupAnnouncementTransmitRow())
        //########################首席内容#########################
        //今日申购
        rows.add(FirstClassPurchaseReceivedRenderer())
        rows.add(FirstClassPurchaseTransmitRenderer())
        //招标文件
        rows.add(FirstClassBidGatherReceivedRenderer())
        rows.add(FirstClassBidGatherTransmitRenderer())
        //今日招标发行结果
        rows.add(FirstClassPublishResultReceivedRenderer())
        rows.add(FirstClassPublishResultTransmitRenderer())
        //今日新债市场
        rows.add(FirstClassNewBondListReceivedRenderer())
        rows.add(FirstClassNewBondListTransmitRenderer())
        //精选NCD
        rows.add(FirstClassNcdReceivedRenderer())
        rows.add(FirstClassNcdTransmitRenderer())
        //########################首席内容#########################


        //########################  红包  #########################
        rows.add(RedPacketReceivedRenderer())
        rows.add(RedPacketTransmitRenderer())
        //#######################  红包结束 #########################
        //########################盘后业务#########################
        rows.add(PostTradeAnnouncementTransmitRow())
        rows.add(PostTradeAnnouncementReceivedRow())
        //########################盘后业务#########################
        for (chatRow in rows) {
            // The key comes from the row's own rowType, so each row class needs a distinct
            // viewType to be reachable through the map.
            val itemType = chatRow.rowType.viewType
            // Every ChatRow added above must also be a BaseChattingRow; otherwise this cast throws
            // ClassCastException and construction of the delegate fails.
            registerItemType(itemType, (chatRow as BaseChattingRow).layoutId)
            // The map passed in is written in place, keyed by the same view type that was
            // registered with the row's layout.
            mRowItems[itemType] = chatRow
        }
    }
}
