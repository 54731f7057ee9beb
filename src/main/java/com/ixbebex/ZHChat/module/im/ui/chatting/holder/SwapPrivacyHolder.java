/*
 * Renders a private foreign-exchange quote snapshot row. The message content is parsed through
 * three nested JSON levels to decide whether the product code is FXO. That flag chooses the title
 * text and whether the table gets an extra column. The quote list attached to the message is
 * flattened into a header list and a row-major cell list, which are handed to the table view
 * together. Click and long-click listeners come straight from the host.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.commonview.SwapLineRecycleview;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.ForeignSwapPrivacyDetail;
import com.ixbebex.ZHChat.model.ForeignSwapPrivacyList2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SwapPrivacyHolder extends ChattingBaseViewHolder {
    public SwapPrivacyHolder(View itemView) {
        super(itemView);
    }

    /**
     * Flattens quotes row by row: four cells per item (prd, bid, ask, rmk), or five with vltlty_tp
     * first when isFX_SWAPTION. So two items give 8 or 10 strings. Bid and ask are formatted with
     * the list's precision, and a null or empty list gives no cells.
     */
    private List<String> buildPrivacyRows(boolean isFX_SWAPTION,
                                          ForeignSwapPrivacyList2 foreignSwapPrivacyList2) {
        List<String> rows = new ArrayList<>();
        if (foreignSwapPrivacyList2 == null) {
            return rows;
        }
        List<ForeignSwapPrivacyDetail> newData = foreignSwapPrivacyList2.getContent();
        if (newData != null && newData.size() > 0) {
            int precision = foreignSwapPrivacyList2.getPrecision();
            for (int i = 0; i < newData.size(); i++) {
                ForeignSwapPrivacyDetail item = newData.get(i);
                if (isFX_SWAPTION) {
                    rows.add(item.getVltlty_tp());
                }
                rows.add(item.getPrd());
                rows.add(TextFormatUtils2.formatDecimal(precision,
                        item.getBid_rate()));
                rows.add(TextFormatUtils2.formatDecimal(precision,
                        item.getAsk_rate()));
                rows.add(item.getRmk());
            }
        }
        return rows;
    }

    /**
     * The column count matches buildPrivacyRows: currency, optional Tenor, Bid, Ask and remark
     * give four or five headers. USD/CNY is the currency label when no list is attached.
     */
    private List<String> buildPrivacyHeader(boolean isFX_SWAPTION,
                                            ForeignSwapPrivacyList2 foreignSwapPrivacyList2) {
        List<String> headers = new ArrayList<>();
        if (foreignSwapPrivacyList2 == null) {
            headers.add("USD/CNY");
        } else {
            headers.add(foreignSwapPrivacyList2.getCcy_cd());
        }
        if (isFX_SWAPTION) {
            headers.add("Tenor");
        }
        headers.add("Bid");
        headers.add("Ask");
        headers.add("备注");
        return headers;
    }

    public void bindSwapPrivacy(ChatAdapterHost host, ChatMessage msg, int position) {
        boolean isFX_SWAPTION = false;
        try {
            // The message content is JSON whose content field is JSON text, whose originData field
            // is JSON again. A missing or malformed level throws JSONException, and the flag stays
            // false.
            JSONObject msgJson = new JSONObject(msg.getContent());
            JSONObject contentJson = new JSONObject(msgJson.optString("content"));
            JSONObject originData = new JSONObject(contentJson.getString("originData"));
            String prdct_cd = originData.optString("prdct_cd");
            if (prdct_cd.equalsIgnoreCase("FXO")) {
                isFX_SWAPTION = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        setText(R.id.item_chat_swap_privacy_text,
                isFX_SWAPTION ? "外汇期权私有行情快照" :
                        "外汇掉期私有行情快照");
        setText(R.id.item_chat_swap_privacy_time,
                DateUtils.formatTime(msg.getMessagetime()));

        SwapLineRecycleview swapLineRecycleview = (SwapLineRecycleview) getView(R.id.item_chat_swap_privacy_slrcl);
        swapLineRecycleview.setData(isFX_SWAPTION, buildPrivacyHeader(isFX_SWAPTION,
                msg.getForeignSwapPrivacyList2()), buildPrivacyRows(isFX_SWAPTION,
                msg.getForeignSwapPrivacyList2()));
        swapLineRecycleview.setTag(position);
        swapLineRecycleview.setOnRecycleviewListener(selected -> {
        });

        ChattingViewTag tag = ChattingViewTag.create(msg, 8, position);
        getView(R.id.item_chat_swap_privacy).setTag(tag);
        // Listeners are set directly from the host rather than through bindClickListeners.
        setOnLongClickListener(R.id.item_chat_swap_privacy, host.getLongClickListener());
        setOnClickListener(R.id.item_chat_swap_privacy, host.getClickListener());
    }
}
