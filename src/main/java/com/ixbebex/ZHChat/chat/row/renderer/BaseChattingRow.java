/*
 * Shared binding logic for chat message rows. bindRow first lets the subclass fill the message
 * body through bindContent. It then calls bindSenderInfo to draw the avatar, medal badge, name,
 * role and department and to wire avatar clicks, and finally highlightSearchResult briefly tints
 * the row the host is searching for. Subclasses supply the layout, view holder and context menu,
 * and the transmit rows also call bindSendStatus for the progress bar or failure icon.
 * isSelfSender compares a sender id with the application's current identifier and drives every
 * self-versus-other choice here, including anonymous display and canRevoke.
 */
package com.ixbebex.ZHChat.chat.row.renderer;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.im.ui.chatting.holder.ChattingBaseViewHolder;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.ChattingFooter;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.BadgeUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.Objects;

/**
 * 消息适配器的渲染器基类
 */
public abstract class BaseChattingRow implements ChatRow {

    // 刷新列表后是否高亮搜索对应的消息
    private void highlightSearchResult(ChatAdapterHost chatAdapterView, ChattingBaseViewHolder chatBaseViewHolder, ChatMessage detail) {
        // Once a row's highlight has finished, the message is flagged, so binding it again does
        // not tint it a second time.
        if (detail.isSearchLight()) {
            return;
        }

        // The host's getChatName value is compared with the message's local id, and only the
        // matching row is tinted.
        if (TextUtils.equals(chatAdapterView.getChatName(), detail.getLocalmessageid())) {
            if (chatAdapterView.getChatName() == null) {
                return;
            }
            View view = chatBaseViewHolder.getItemView();
            if (view == null) {
                return;
            }
            // The tint is cleared after 2000 ms. The delayed callback checks the activity first,
            // because the screen may be finishing by then.
            view.setBackgroundColor(Color.parseColor("#1F3897F1"));
            view.postDelayed(() -> {
                if (chatAdapterView.getActivity2().isFinishing()) {
                    return;
                }
                view.setBackground(null);
                // The flag is set only if the host still points at this message when the delay
                // ends. If the target changed meanwhile, the message can still be highlighted
                // later.
                if (TextUtils.equals(chatAdapterView.getChatName(), detail.getLocalmessageid())) {
                    detail.setSearchLight(true);
                }
            }, 2000);
        }
    }

    /**
     * Shows delivery state only for the current user's own messages; rows from others leave the
     * progress bar and icon untouched. senderoperation 4 shows the failure icon, 2 shows the
     * progress bar, and any other value hides both. The icon gets a ChattingViewTag (type 2 plus
     * the position) and the host's shared click listener, so the tapped message can be found from
     * the tag.
     */
    protected static void bindSendStatus(ChatAdapterHost chatAdapterView, int position, ChattingBaseViewHolder chatBaseViewHolder, ChatMessage detail) {
        if (detail == null) {
            return;
        }
        //设置发送失败的图片
        if (isSelfSender(detail.getSender())) {
            //发送状态相关
            ProgressBar progressBar = chatBaseViewHolder.getUploadingProgress();
            ImageView imageView = chatBaseViewHolder.getStateIcon();

            imageView.setImageResource(R.mipmap.bg_send_fail);
            int opStatus = detail.getSenderoperation();
            if (opStatus == 4) {// 发送失败
                imageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else if (opStatus == 2) {// 发送中
                progressBar.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
            ChattingViewTag tag = ChattingViewTag.create(detail, 2, position);
            chatBaseViewHolder.getStateIcon().setTag(tag);
            chatBaseViewHolder.getStateIcon().setOnClickListener(chatAdapterView.getClickListener());
        }
    }

    /**
     * True when the sender id equals the signed-in identifier. TextUtils.equals counts two nulls
     * as equal.
     */
    public static boolean isSelfSender(String sender) {
        return TextUtils.equals(sender, MyApplication.getInstance().getIdentifier2());
    }


    private void bindSenderClicks(final ChatAdapterHost chatAdapterHost, final ChattingBaseViewHolder chatBaseViewHolder, ChatMessage detail) {
        if (chatBaseViewHolder.getAvatar() == null || detail == null) {
            return;
        }
        if (TextUtils.equals(detail.getSender(), "iDeal_ComStar-2-cmrmb") || TextUtils.equals(detail.getSender(), "iDeal_ComStar-2-cmfx")) {
            //消息发送者是 ComStar 时屏蔽点击和长按
            chatBaseViewHolder.getAvatar().setEnabled(false);
        } else {
            // Enabled again explicitly, since the same holder may earlier have shown a system
            // sender and been disabled.
            chatBaseViewHolder.getAvatar().setEnabled(true);
            chatBaseViewHolder.getAvatar().setOnClickListener(v -> {
                //发送者是助手账号或匿名会话时，屏蔽个人信息点击
                if (!TextUtils.equals(detail.getSender(), "iDeal_fx_sassistant-2-cmfx")
                        && AesUtil.getConversationType(detail.getLocalconversationID()) != 5) {
                    // 进入个人详情
                    UserInfo senderInfo = detail.getSenderInfo();
                    // Without sender info there is no identifier to open, so the tap does nothing.
                    if (senderInfo != null) {
                        ContactMoreDetailActivity.Companion.start(chatAdapterHost.getActivity2(), senderInfo.getIdentifier());
                    }
                }
            });

            chatBaseViewHolder.getAvatar().setOnLongClickListener(v -> {
                // A mention is added only for someone else's message, never for the assistant
                // account, only inside ChatMessageActivity, and only when the host's isReadOnly()
                // returns true.
                if (!TextUtils.equals(detail.getSender(), "iDeal_fx_sassistant-2-cmfx")
                        && chatAdapterHost.getActivity2() instanceof ChatMessageActivity
                        && !isSelfSender(detail.getSender()) && chatAdapterHost.isReadOnly()) {
                    // @成员
                    Activity activity = chatAdapterHost.getActivity2();
                    if (activity instanceof ChatMessageActivity && detail.getSenderInfo() != null) {
                        UserInfo senderInfo = detail.getSenderInfo();
                        ChatMessageActivity messageActivity = (ChatMessageActivity) activity;
                        // The id and the nickname are appended to the activity's two lists in the
                        // same step, which keeps the entries paired by index.
                        messageActivity.atMemberIds.add(senderInfo.getIdentifier());
                        messageActivity.atMemberNames.add(senderInfo.getNickName());
                        ChattingFooter footer = chatAdapterHost.getFooter();
                        if (footer != null) {
                            // Example: footer text "hi" and nickname Amy give "hi@Amy ", with the
                            // trailing space closing the mention; switchPanel(1) is called
                            // afterwards.
                            footer.setEditText(String.format("%s@%s ", footer.getEditText(), senderInfo.getNickName()));
                            footer.switchPanel(1);
                        }
                    }
                }
                // Returning true consumes the long press even when no mention was added, so the
                // event is not passed on.
                return true;
            });
        }

    }

    /**
     * 绑定行至适配器
     *
     * @param chatAdapterView 消息主界面实现
     * @param detail          消息实体bean
     */
    public void bindRow(ChatAdapterHost chatAdapterView, ChattingBaseViewHolder chatBaseViewHolder, ChatMessage detail, int position) {
        // The subclass binds the message body first; sender info and the search highlight are then
        // shared by every row type.
        bindContent(chatAdapterView, chatBaseViewHolder, detail, position);
        bindSenderInfo(chatAdapterView, chatBaseViewHolder, detail);
        highlightSearchResult(chatAdapterView, chatBaseViewHolder, detail);
    }

    /**
     * Revoke is allowed only outside edit mode, for the user's own message whose senderoperation
     * is 3, no more than 60 s after messagetime (parsed as epoch milliseconds). Example: sent at
     * 1,000,000 and now 1,045,000 gives 45,000 ≤ 60,000, so true; at 1,061,000 it is false. A
     * non-numeric messagetime makes Long.parseLong throw NumberFormatException.
     */
    public boolean canRevoke(ChatAdapterHost chatAdapterHost, ChatMessage detail) {
        if (chatAdapterHost == null || detail == null) return false;
        if (chatAdapterHost.isEditable()) {
            return false;
        }
        return isSelfSender(detail.getSender())
                && detail.getSenderoperation() == 3
                && (System.currentTimeMillis() - Long.parseLong(detail.getMessagetime())) <= (60 * 1000);
    }

    /**
     * Subclasses cast the holder to the type made by their own createViewHolder and fill in the
     * message body.
     */
    protected abstract void bindContent(ChatAdapterHost chatAdapterView,
                                        ChattingBaseViewHolder chatBaseViewHolder, ChatMessage detail, int position);

    public abstract int getLayoutId();

    /**
     * The image, share-link and bond rows add their items and return false; the swap-privacy rows
     * add none and return true.
     */
    public abstract boolean buildContextMenu(ContextMenu menu, View v, ChatMessage detail, ChatAdapterHost chatView);

    /**
     * By default touches are ignored and false is returned, so the event is not consumed;
     * subclasses may override.
     */
    public boolean onItemTouch(View v, int position, ChattingBaseViewHolder viewHolder, MotionEvent event) {
        return false;

    }

    /**
     * 绑定消息中的用户信息（头像、用户名、职位、部门）
     */
    public void bindSenderInfo(ChatAdapterHost host, ChattingBaseViewHolder holder, ChatMessage detail) {
        // Skips all binding, click wiring included, when there is no host, or its activity is
        // missing or finishing.
        if (host == null || host.getActivity2() == null || host.getActivity2().isFinishing()) {
            return;
        }

        bindSenderClicks(host, holder, detail);

        Activity activity = host.getActivity2();
        boolean isSelf = isSelfSender(detail.getSender());
        int conversationType = AesUtil.getConversationType(detail.getLocalconversationID());
        // 会话类型 5 为匿名会话
        boolean isAnonymous = conversationType == 5;
        AppCompatImageView avatar = holder.getAvatar();
        if (avatar != null) {
            // The assistant sender and the two system senders get fixed icons. Every other sender
            // gets a rounded-corner image loaded by URL.
            if (TextUtils.equals(detail.getSender(), "iDeal_fx_sassistant-2-cmfx")) {
                avatar.setImageResource(R.mipmap.icon_depth_notify);
            } else if (TextUtils.equals(detail.getSender(), "iDeal_ComStar-2-cmrmb")
                    || TextUtils.equals(detail.getSender(), "iDeal_ComStar-2-cmfx")) {
                avatar.setImageResource(R.mipmap.icon_com_star);
            } else {
                if (isAnonymous) {
                    // Anonymous rows load an empty URL, so the sender's real avatar is never
                    // requested.
                    ImageLoadHelper.loadImageRoundedCorners(activity, "", avatar);
                } else {
                    // Missing sender info or a blank avatar field also falls back to an empty URL.
                    String avatarUrl = detail.getSenderInfo() != null
                            && !TextUtils.isEmpty(detail.getSenderInfo().getAvatar())
                            ? detail.getSenderInfo().getAvatar()
                            : "";
                    ImageLoadHelper.loadImageRoundedCorners(activity, avatarUrl, avatar);
                }
            }

            UserInfo senderInfo = detail.getSenderInfo();
            // The medal is 0 when there is no sender info and is forced to 0 in anonymous
            // conversations. showMedalBadge is still called in every case, so the badge always
            // reflects the current message.
            int medalType = senderInfo != null ? senderInfo.getMedalType() : 0;

            if (isAnonymous) {
                medalType = 0;
            }
            BadgeUtils.showMedalBadge(avatar, medalType);
        }

        // 绑定用户信息（用户名、职位、部门）
        if (holder.getUserInfoContent() != null && detail.getSenderInfo() != null) {
            UserInfo senderInfo = detail.getSenderInfo();

            View userInfoContent = holder.getUserInfoContent();
            if (userInfoContent != null) {
                userInfoContent.setVisibility(View.VISIBLE);
            }

            TextView userName = holder.getUserName();
            if (userName != null) {
                // In anonymous conversations the user sees their own nickname. Others' messages
                // show the group's multi-chat name, or empty text if the group bean is null.
                // Outside ChatMessageActivity the name text is not set.
                if (isAnonymous) {
                    if (isSelf) {
                        userName.setText(senderInfo.getNickName());
                    } else if (host.getActivity2() instanceof ChatMessageActivity) {
                        Groupbean groupbean = ((ChatMessageActivity) host.getActivity2()).getGroupBean();
                        if (groupbean != null) {
                            userName.setText(groupbean.getMultiChatName());
                        } else {
                            userName.setText("");
                        }
                    }
                } else {
                    userName.setText(senderInfo.getNickName());
                }
            }

            ImageView userRole = holder.getUserRole();
            if (userRole != null) {
                // The role badge appears only when BadgeUtils returns a drawable for the role, and
                // it is hidden for others' messages in anonymous conversations.
                Drawable roleDrawable = BadgeUtils.getVerifiedBadgeDrawable(activity, senderInfo.getRole());
                if (roleDrawable != null) {
                    if (isAnonymous && !isSelf) {
                        userRole.setVisibility(View.GONE);
                    } else {
                        userRole.setVisibility(View.VISIBLE);
                        userRole.setImageDrawable(roleDrawable);
                    }
                } else {
                    userRole.setVisibility(View.GONE);
                }
            }

            TextView userDept = holder.getUserDept();
            if (userDept != null) {
                OrganizationBean organizationBean = senderInfo.getOrganizationBean();
                // Department text is blank in mode three, when there is no organization, or for
                // others in anonymous chats. Otherwise getNameAddAt is shown, and Objects.toString
                // turns a null into empty text.
                if (MyApplication.isModeThree() || organizationBean == null) {
                    userDept.setText("");
                } else {
                    if (isAnonymous && !isSelf) {
                        userDept.setText("");
                    } else {
                        userDept.setText(Objects.toString(organizationBean.getNameAddAt(), ""));
                    }
                }
            }

        } else {
            // Hidden when there is no sender info to show, so no details from a previous binding
            // remain visible.
            View userInfoContent = holder.getUserInfoContent();
            if (userInfoContent != null) {
                userInfoContent.setVisibility(View.GONE);
            }
        }
    }
}
