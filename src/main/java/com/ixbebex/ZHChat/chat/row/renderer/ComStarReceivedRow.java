/*
 * Renders a received text notice with a view-detail link that opens a workstage app for this
 * message. Binding sets the text, fixes the bubble to the maximum content width when
 * Constant.isFromForeign() holds, and attaches one click listener to both the detail link and the
 * bubble. A click takes one of two asynchronous gates: when Constant.isFromLocal() holds it checks
 * that the app still exists, otherwise it checks the user's authorization. On success both paths
 * build the same launch action; on failure a toast is shown. Long-press clears the context menu.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingRowType;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionBuilder;

public class ComStarReceivedRow extends BaseChattingRow {
    @Override
    public ChattingRowType getRowType() {
        return ChattingRowType.COM_STAR_ROW_RECEIVED;
    }

    @Override
    public ChattingBaseViewHolder createViewHolder(View contentView) {
        // There is no dedicated holder class for this row; bindContent reads its views by id
        // through holder.getView.
        return null;
    }

    @Override
    protected void bindContent(final ChatAdapterHost host, ChattingBaseViewHolder holder, final ChatMessage chatMessage, int position) {
        final TextView contentView = (TextView) holder.getView(R.id.chatting_content_itv);
        if (Constant.isFromForeign()) {
            // Setting the layout width to ChattingContentMaxWidth makes the bubble take the full
            // maximum width rather than wrapping its text.
            int maxWidth = (int) contentView.getContext().getResources().getDimension(R.dimen.ChattingContentMaxWidth);
            contentView.getLayoutParams().width = maxWidth;
        }
        final TextView viewDetail = (TextView) holder.getView(R.id.view_detail);
        contentView.setText(chatMessage.getContent());
        // One listener instance serves both the detail link and the bubble, so tapping either runs
        // the same gate and launch.
        View.OnClickListener detailClickListener = v -> {
            if (Constant.isFromLocal()) {
                WorkStageManager.getInstance().queryAppExists(
                        "6f041508ef1b0a2057a371bc2191a174c7bb4b75",
                        isExist -> {
                            // The launch runs only when the query reports that the app exists;
                            // otherwise a toast says the app has been taken down.
                            if (isExist) {
                                // The action type 1 and the message's local message and
                                // conversation ids are set, along with the return mode, before
                                // build() is called last.
                                WorkStageActionBuilder actionBuilder =
                                        new WorkStageActionBuilder<>(host.getActivity2());
                                actionBuilder.setAppId("6f041508ef1b0a2057a371bc2191a174c7bb4b75");
                                actionBuilder.setActionType(1);
                                actionBuilder.setLocalMsgAndSessionId(chatMessage.getLocalmessageid(), chatMessage.getLocalconversationID());
                                actionBuilder.setReturnIndexUI(
                                        WorkStageManager.getInstance().getMode());
                                actionBuilder.setNewOpenMainUI();
                                actionBuilder.build();
                            } else {
                                ToastUtils.showAppToast("应用已下架");
                            }
                        });
            } else {
                // Here the gate is the result of fetchComStarAuth instead of app existence; a
                // false result shows a no-permission toast and does not launch.
                WorkStageManager.getInstance().fetchComStarAuth(isComStarOrder -> {
                    if (isComStarOrder) {
                        WorkStageActionBuilder actionBuilder =
                                new WorkStageActionBuilder<>(host.getActivity2());
                        actionBuilder.setAppId("6f041508ef1b0a2057a371bc2191a174c7bb4b75");
                        actionBuilder.setActionType(1);
                        actionBuilder.setLocalMsgAndSessionId(chatMessage.getLocalmessageid(), chatMessage.getLocalconversationID());
                        actionBuilder.setReturnIndexUI(WorkStageManager.getInstance().getMode());
                        actionBuilder.setNewOpenMainUI();
                        actionBuilder.build();
                    } else {
                        ToastUtils.showAppToast("您暂无权限");
                    }
                });
            }

        };
        viewDetail.setOnClickListener(detailClickListener);
        holder.getView(R.id.chatting_layout_content_from).setOnClickListener(detailClickListener);
    }


    @Override
    public boolean buildContextMenu(ContextMenu menu, View v, ChatMessage value, ChatAdapterHost host) {
        menu.clear();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_comstar_receive;
    }
}
