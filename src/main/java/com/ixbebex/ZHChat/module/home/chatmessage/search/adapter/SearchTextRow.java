/*
 * A chat row that renders a text or file search hit with the matched range colored, and offers a
 * location entry in the context menu. bindContent casts the message to SearchChatBean and builds
 * highlighted text for message type 1 (raw content) or type 3 (file name behind a [文件] prefix). It
 * then stores a ChattingViewTag on the content view and binds clicks. buildContextMenu reads that
 * tag back to decide whether to add the menu item.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.BaseChattingRow;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.model.search.SearchChatBean;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

public final class SearchTextRow extends BaseChattingRow {

    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.DESCRIPTION_ROW_RECEIVED;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_search_chat_content_layout;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View view) {
        return new ChattingBaseViewHolder(view);
    }

    @Override
    protected void bindContent(ChatAdapterHost manager, ChattingBaseViewHolder holder, ChatMessage message, int position) {
        // The cast requires every message given to this row to be a SearchChatBean.
        SearchChatBean chatBean = (SearchChatBean) message;
        // For any type other than 1 or 3 the content text is left untouched, though the tag and
        // click binding below still run.
        if (null != chatBean && chatBean.getMessagetype() == 1) {
            if (null != holder) {
                holder.setText(R.id.chatting_content_itv, buildHighlightedText(null != manager ? manager.getActivity2() : null, chatBean.getContent(), chatBean.getStart(), chatBean.getEnd()));
            }
        } else if (null != chatBean && chatBean.getMessagetype() == 3) {
            // The file content is JSON, so the highlighted part is the parsed file name, not the
            // raw content.
            FileBean fileBean = new Gson().fromJson(chatBean.getContent(), FileBean.class);
            if (null != holder) {
                //start,end需要根据[文件]算后的动态位置
                holder.setText(R.id.chatting_content_itv,
                        buildHighlightedText(null != manager ? manager.getActivity2() : null,
                                "[文件]" + (null != fileBean ? fileBean.getFileName() : null),
                                chatBean.getStart() + 4,
                                chatBean.getEnd() + 4));
            }
        }


        // This tag is what buildContextMenu later reads from the same view. Without it, no
        // location item is offered.
        final ChattingViewTag messageHolderTag = ChattingViewTag.create(message, 0, position);
        if (null != holder) {
            View view = holder.getView(R.id.chatting_content_itv);
            if (null != view) {
                view.setTag(messageHolderTag);
            }
        }

        if (null != holder) {
            holder.bindClickListeners(manager, R.id.chatting_content_itv);
        }

    }

    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, final ChatMessage message, final ChatAdapterHost manager) {

        ChattingViewTag messageHolderTag = v == null ? null
                : (ChattingViewTag) v.getTag();

        if (messageHolderTag != null && null != menu) {
            // The group id carries the tag's row position, and the item id and order are both 17.
            menu.add(messageHolderTag.position, 17, 17, LanguageHelper.getAppString(R.string.app_chat_location));
        }

        return false;
    }

    /**
     * Builds a fresh span on every call from the activity's color. Nothing is colored when the
     * activity is null or the range fails the same end checks used for file names.
     */
    public SpannableStringBuilder buildHighlightedText(Context activity, String content, Integer start, Integer end) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        if (null != end && null != start && null != activity && end > 0 && ssb.length() >= end) {
            ssb.setSpan(
                    new ForegroundColorSpan(activity.getResources().getColor(R.color.ytx_color_normal)),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }


}
