package com.ixbebex.ZHChat.module.communicate.verify;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.verify.FriendNotification;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

/**
 * Friend verification rows: the other party (the applicant when I am asked, else the one I asked),
 * the request's note, and its state; a pending request I was asked gets agree and ignore buttons
 * (a view button alone without an item-action listener). agreeStatus is "Y", or "1" once agreed here, and "0" once
 * refused.
 */
public class FriendNotificationAdapter extends BaseQuickAdapter<FriendNotification, BaseViewHolder> {

    public interface AcceptListener {
        void onAccept(FriendNotification data, int position);
    }

    public interface OnItemActionListener {
        void onClickAgree(FriendNotification data, int position);

        void onclickIgnore(FriendNotification data, int position);

        void onClickAvatar(FriendNotification data, int position);
    }

    private AcceptListener listener;
    private OnItemActionListener onItemActionListener;

    public FriendNotificationAdapter() {
        super(R.layout.item_friend_notification);
    }

    public void setListener(AcceptListener listener) {
        this.listener = listener;
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final FriendNotification item) {
        boolean askedMe = TextUtils.equals(MyApplication.getInstance().getIdentifier2(), item.getFriendAccount());
        helper.setText(R.id.tv_notification_name, askedMe ? item.getAccountName() : item.getFriendName());
        helper.setText(R.id.tv_notification_org, askedMe ? item.getAccountOrgName() : item.getFriendOrgName());
        helper.setText(R.id.tv_notification_msg, TextUtils.isEmpty(item.getRefusedMsg()) ? item.getValidMsg() : item.getRefusedMsg());
        String photo = askedMe ? item.getAccountPhoto() : item.getFriendPhoto();
        ImageView avatar = helper.getView(R.id.iv_notification_avatar);
        if (!TextUtils.isEmpty(photo)) {
            ImageLoadHelper.loadImageInfo(avatar.getContext(), photo, avatar);
        } else {
            avatar.setImageDrawable(null);
        }
        boolean agreed = "Y".equals(item.getAgreeStatus()) || "1".equals(item.getAgreeStatus());
        boolean refused = "0".equals(item.getAgreeStatus());
        boolean pending = askedMe && !agreed && !refused;
        helper.getView(R.id.btn_notification_agree).setVisibility(pending ? View.VISIBLE : View.GONE);
        helper.getView(R.id.btn_notification_ignore).setVisibility(pending && onItemActionListener != null ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_notification_status).setVisibility(pending ? View.GONE : View.VISIBLE);
        helper.setText(R.id.tv_notification_status, agreed ? "已添加" : refused ? "已拒绝" : "等待验证");
        helper.setText(R.id.btn_notification_agree, onItemActionListener != null ? "同意" : "查看");

        helper.getView(R.id.btn_notification_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                if (onItemActionListener != null) {
                    onItemActionListener.onClickAgree(item, position);
                } else if (listener != null) {
                    listener.onAccept(item, position);
                }
            }
        });
        helper.getView(R.id.btn_notification_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemActionListener != null) {
                    onItemActionListener.onclickIgnore(item, helper.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });
        View.OnClickListener openProfile = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                if (onItemActionListener != null) {
                    onItemActionListener.onClickAvatar(item, position);
                } else if (listener != null) {
                    listener.onAccept(item, position);
                }
            }
        };
        avatar.setOnClickListener(openProfile);
        helper.itemView.setOnClickListener(openProfile);
    }
}
