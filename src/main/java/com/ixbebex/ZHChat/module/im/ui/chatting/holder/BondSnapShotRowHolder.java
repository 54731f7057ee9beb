/*
 * Binds a bond snapshot chat message into one of three snapshot views that share the row. The
 * content is parsed as JSON to read a qtSrc field. "99" selects the bond intention view, "98" the
 * fund intention view, and any other result selects the bond broker view, including content that
 * fails to parse. Only the chosen view is made visible and given the raw content, the other two
 * are hidden, and all three get the same tag and the host's long-click listener.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import android.text.TextUtils;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondBrokerSnapShotView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondIntentionSnapShotView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.FundIntentionSnapShotView;
import com.ixbebex.ZHChat.utils.GsonUtils;

public class BondSnapShotRowHolder extends ChattingBaseViewHolder {

    public BondSnapShotRowHolder(View itemView) {
        super(itemView);
    }

    public FundIntentionSnapShotView getFundIntentionSnapShotView() {
        return getView(R.id.item_fund_intention_snap_shot_view);
    }

    public BondIntentionSnapShotView getBondIntentionSnapShotView() {
        return getView(R.id.item_bond_intention_snap_shot_view);
    }

    public BondBrokerSnapShotView getBondSnapShotView() {
        return getView(R.id.item_bond_snap_shot_view);
    }

    public void bindBondSnapshot(ChatAdapterHost host, ChatMessage message, int position) {
        BondBrokerSnapShotView snapShotView = getBondSnapShotView();
        BondIntentionSnapShotView bondIntentionSnapShotView = getBondIntentionSnapShotView();
        FundIntentionSnapShotView fundIntentionSnapShotView = getFundIntentionSnapShotView();
        // parseQtSrc may run twice, once for each comparison. Writing "99".equals keeps a null
        // qtSrc from throwing.
        if ("99".equals(parseQtSrc(message.getContent()))) {
            bondIntentionSnapShotView.setVisibility(View.VISIBLE);
            bondIntentionSnapShotView.setSnapShotDetail(message.getContent());
            snapShotView.setVisibility(View.GONE);
            fundIntentionSnapShotView.setVisibility(View.GONE);
        } else if ("98".equals(parseQtSrc(message.getContent()))) {
            fundIntentionSnapShotView.setVisibility(View.VISIBLE);
            fundIntentionSnapShotView.setSnapShotDetail(message.getContent());
            snapShotView.setVisibility(View.GONE);
            bondIntentionSnapShotView.setVisibility(View.GONE);
        } else {
            getBondIntentionSnapShotView().setVisibility(View.GONE);
            fundIntentionSnapShotView.setVisibility(View.GONE);
            snapShotView.setVisibility(View.VISIBLE);
            snapShotView.setSnapShotDetail(message.getContent());
        }
        // The same tag object goes on all three views, so a long press on any one reports the same
        // message and position.
        ChattingViewTag tag = ChattingViewTag.create(message, 7, position);
        getView(R.id.item_bond_snap_shot_view).setTag(tag);
        setOnLongClickListener(R.id.item_bond_snap_shot_view, host.getLongClickListener());
        getView(R.id.item_bond_intention_snap_shot_view).setTag(tag);
        setOnLongClickListener(R.id.item_bond_intention_snap_shot_view, host.getLongClickListener());
        getView(R.id.item_fund_intention_snap_shot_view).setTag(tag);
        setOnLongClickListener(R.id.item_fund_intention_snap_shot_view, host.getLongClickListener());
    }


    /**
     * Returns "" for null or empty text, for content Gson cannot parse (the exception is printed
     * and swallowed), or when Gson yields null. Otherwise it returns getQtSrc as read, which may
     * itself be null.
     */
    public String parseQtSrc(String text){
        String qtSrc = "";
        if(!TextUtils.isEmpty(text)) {
            try {
                BondSnapShotDetail snapShotDetail = GsonUtils.fromJson(text, BondSnapShotDetail.class);
                if(snapShotDetail != null)
                    qtSrc = snapShotDetail.getQtSrc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return qtSrc;
    }

}
