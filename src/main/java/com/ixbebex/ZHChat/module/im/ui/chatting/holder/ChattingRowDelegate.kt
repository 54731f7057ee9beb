/*
 * Creates one instance of each chat row renderer when a subclass is constructed, and registers
 * each one under its view type. For every row, rowType.viewType is the key: the row's layoutId
 * goes to registerItemType from MultiTypeDelegate, and the row object goes into the map the caller
 * passes in. The caller can later fetch the renderer for a view type from that same map. The list
 * is built and used up entirely inside the init block, so the rows and registrations exist before
 * any subclass initializer runs. A new message kind becomes displayable only once its row is added
 * to the list here.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder

import com.ixbebex.ZHChat.chat.row.bond.FirstClassBidGatherReceivedRenderer
import com.ixbebex.ZHChat.chat.row.bond.FirstClassBidGatherTransmitRenderer
import com.ixbebex.ZHChat.chat.row.bond.FirstClassNcdReceivedRenderer
import com.ixbebex.ZHChat.chat.row.bond.FirstClassNcdTransmitRenderer
import com.ixbebex.ZHChat.chat.row.bond.FirstClassNewBondListReceivedRenderer
import com.ixbebex.ZHChat.chat.row.bond.FirstClassNewBondListTransmitRenderer
import com.ixbebex.ZHChat.chat.row.bond.FirstClassPublishResultReceivedRenderer
import com.ixbebex.ZHChat.chat.row.bond.FirstClassPublishResultTransmitRenderer
import com.ixbebex.ZHChat.chat.row.bond.FirstClassPurchaseReceivedRenderer
import com.ixbebex.ZHChat.chat.row.bond.FirstClassPurchaseTransmitRenderer
import com.ixbebex.ZHChat.chat.rows.posttrade.PostTradeAnnouncementReceivedRow
import com.ixbebex.ZHChat.chat.rows.posttrade.PostTradeAnnouncementTransmitRow
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow
import com.ixbebex.ZHChat.chat.row.renderer.BondSnapshotReceivedRow
import com.ixbebex.ZHChat.chat.row.renderer.BondSnapshotTransmitRow
import com.ixbebex.ZHChat.chat.row.renderer.BroadcastReceivedRow
import com.ixbebex.ZHChat.chat.row.renderer.BroadcastTransmitRow
import com.ixbebex.ZHChat.chat.row.renderer.CardReceivedRow
import com.ixbebex.ZHChat.chat.row.renderer.CardTransmitRow
import com.ixbebex.ZHChat.chat.row.renderer.ChatRow
import com.ixbebex.ZHChat.chat.row.renderer.ComStarReceivedRow
import com.ixbebex.ZHChat.chat.row.renderer.DepthMarketNotifyReceivedRow
import com.ixbebex.ZHChat.chat.row.renderer.DepthMarketNotifyTransmitRow
import com.ixbebex.ZHChat.chat.row.renderer.DescriptionReceivedRow
import com.ixbebex.ZHChat.chat.row.renderer.DescriptionTransmitRow
import com.ixbebex.ZHChat.chat.row.renderer.FileReceivedRow
import com.ixbebex.ZHChat.chat.row.renderer.FileTransmitRow
import com.ixbebex.ZHChat.chat.row.renderer.GroupAnnouncementReceivedRow
import com.ixbebex.ZHChat.chat.row.renderer.GroupAnnouncementTransmitRow
import com.ixbebex.ZHChat.chat.row.renderer.GroupInviteReceivedRow
import com.ixbebex.ZHChat.chat.row.renderer.GroupInviteTransmitRow
import com.ixbebex.ZHChat.chat.row.renderer.ImageReceivedRow
import com.ixbebex.ZHChat.chat.row.renderer.ImageTransmitRow
import com.ixbebex.ZHChat.chat.row.renderer.RedPacketReceivedRenderer
import com.ixbebex.ZHChat.chat.row.renderer.RedPacketTransmitRenderer
import com.ixbebex.ZHChat.chat.row.renderer.ShareLinkReceivedRow
import com.ixbebex.ZHChat.chat.row.renderer.ShareLinkTransmitRow
import com.ixbebex.ZHChat.chat.row.renderer.SwapPrivacyReceivedRow
import com.ixbebex.ZHChat.chat.row.renderer.SwapPrivacyTransmitRow
import com.ixbebex.ZHChat.chat.row.renderer.SystemReceivedRow
import com.ixbebex.ZHChat.module.workstage.recycler.util.MultiTypeDelegate

/**
 * 注册所有聊天行类型及其布局
 */
abstract class ChattingRowDelegate<T>(mRowItems: HashMap<Int, ChatRow>) : MultiTypeDelegate<T>() {
    /**
     * mRowItems is a plain constructor parameter, not a property, so this block is the only place
     * the class writes to it; the entries stay visible to whoever passed the map in, since it is
     * the same map object.
     */
    init {
        // List order is the registration order; when two rows report the same viewType, the map
        // keeps the one added later, because a HashMap put replaces the earlier value.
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
        // The post-trade rows are appended last, so in the map they replace any earlier row that
        // reports the same viewType.
        rows.add(PostTradeAnnouncementReceivedRow())
        //########################盘后业务#########################
        for (chatRow in rows) {
            val itemType = chatRow.rowType.viewType
            // The cast requires every row in the list to be a BaseChattingRow; a ChatRow that is
            // not one throws ClassCastException and aborts construction of the delegate.
            registerItemType(itemType, (chatRow as BaseChattingRow).layoutId)
            // The row is stored under the same viewType used for the layout registration, so the
            // layout and the row that fills it are found under one key.
            mRowItems[itemType] = chatRow
        }
    }
}
