package com.ixbebex.ZHChat.model.tierbond

//首次总投标本笔金额
//首次总中标本笔金额
//首次中标总量（含追加）
//首次投标总量（含追加）
//中标利率（最后一个中标标位）
//招标/追加招标
class BidSummaryBean(
        /**
         * 首次总投标本笔金额
         */
        var mergeBidTenderMarker: String,
        /**
         * 首次总中标本笔金额
         */
        var mergeUploadBidTenderQuantity: String,
        /**
         * 中标利率（最后一个中标标位）
         */
        var mergeTenderRate: String,
        /**
         * 首次中标总量
         */
        var mergeBidTenderQuantity: String,
        /**
         * 首次投标总量（含追加）
         */
        var mergeTenderQuantity: String,
        /**
         * 招标/追加招标
         */
        var mergeTemderId: String)
