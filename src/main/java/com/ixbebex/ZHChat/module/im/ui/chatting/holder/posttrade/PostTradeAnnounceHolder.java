/*
 * Shows a post-trade announcement chat row by decoding the message's param1 into JSON and filling
 * the title, abstract and attachment views. bindPostTradeAnnounce is the entry point: it reaches
 * the three TextViews through the getters, then tags the row container and binds click listeners
 * whether or not decoding succeeded.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder.posttrade;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.utils.Base64Utils;

import org.json.JSONObject;

public class PostTradeAnnounceHolder extends ChattingBaseViewHolder {
    public PostTradeAnnounceHolder(View itemView) {
        super(itemView);
    }

    public TextView getContentView() {
        return (TextView) getView(R.id.item_chat_post_trade_announce_content);
    }

    public TextView getAttachView() {
        return (TextView) getView(R.id.item_chat_post_trade_attach_file);
    }

    public TextView getTitleView() {
        return (TextView) getView(R.id.item_chat_post_trade_announce_title);
    }


    public void bindPostTradeAnnounce(ChatAdapterHost host, ChatMessage item, int position) {
        String postTradeContent = item.getParam1();
        if (!TextUtils.isEmpty(postTradeContent)) {
            // Only the text after the first comma is decoded, e.g. "head,eyJ..." yields "eyJ...".
            // With no comma, indexOf gives -1 and substring(0) keeps the whole string.
            int indexOfDelimiter = postTradeContent.indexOf(",");
            String pureString = postTradeContent.substring(indexOfDelimiter + 1);
            try {
                byte[] bytes = Base64Utils.decode(pureString);
                JSONObject root = new JSONObject(new String(bytes));
                // The views are filled only when the JSON has announcementId; any other JSON
                // leaves them as they were.
                if (root.has("announcementId")) {
                    getTitleView().setText(root.optString("title"));
                    getContentView().setText(root.optString("abstractContent"));
                    // optString returns "" when the key is missing, so only the exact string "0"
                    // hides the attachment label and divider line. Any other value, "" included,
                    // goes into the label, e.g. "3" gives 附件（3）.
                    String countStr = root.optString("attachmentCounts");
                    if ("0".equals(countStr)) {
                        getAttachView().setVisibility(View.GONE);
                        setVisible(R.id.item_chat_post_trade_announce_line, false);
                    } else {
                        getAttachView().setText(String.format("附件（%s）", countStr));
                        getAttachView().setVisibility(View.VISIBLE);
                        setVisible(R.id.item_chat_post_trade_announce_line, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The tag is set on the container before bindClickListeners registers that same view id.
        ChattingViewTag tag = ChattingViewTag.create(item, 13, position);
        getView(R.id.item_chat_post_trade_announce_ll).setTag(tag);
        bindClickListeners(host, R.id.item_chat_post_trade_announce_ll);
    }
}
