/*
 * Draws each row of a feedback-issue chat and sends taps on it to a ChatActionListener. Each bind
 * parses the message's param1 JSON into an IssueFeedback and decides from the gap to the previous
 * row whether a time header shows. It then shows one of three things: a system line, a left-hand
 * row for other people, or a right-hand row for the current user, with the content view picked by
 * message type. Every listener is attached again on each bind, so its closure sees this row's
 * position and data. refreshData puts older pages in front and addMessage adds to the end, and
 * both redraw the whole list because each row's header depends on the row before it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.feedbackchat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.CommonViewHolder;
import com.ixbebex.ZHChat.commonview.DelayedClickMovementMethod;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.module.home.expression.EmojiconTextView;
import com.ixbebex.ZHChat.module.previewphoto.PreviewPhotoActivity;
import com.ixbebex.ZHChat.common.WebViewActivity;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedback;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedbackInfo;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from the base adapter's mData list; each ChatMessage must carry the feedback JSON in
 * param1 for its row to be bound.
 */
public class IssueFeedbackChatAdapter extends BaseRecyclerAdapter<ChatMessage> {
    /**
     * One receiver for every row action; each callback is skipped while it is null, so rows can be
     * shown before setOnActionListener is called.
     */
    private ChatActionListener listener;
    private String tag = IssueFeedbackChatAdapter.class.getSimpleName();
    /**
     * Issue numbers whose rows show a time header even when the previous message is less than five
     * minutes older; position 0 never checks this list because it always shows a header.
     */
    private ArrayList<String> showTimeIds = new ArrayList<>();

    public IssueFeedbackChatAdapter(Context context) {
        super(context);
    }

    public void setOnActionListener(ChatActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.feedback_chat_message_item;
    }

    @Override
    protected void toBindViewHolder(CommonViewHolder holder, int position, ChatMessage entity) {
        AppLogger.debug(tag, "position-->" + position + "\n" + entity.toString());
        // The one item layout holds every variant (sent, received, system, file, forwarded, rich),
        // and binding works by switching these views' visibility.
        View sendView = holder.getView(R.id.item_chat_right_view);
        View receivedView = holder.getView(R.id.item_chat_left_view);
        TextView sendTime = (TextView) holder.getView(R.id.item_chat_time);
        ImageView receivedIcon = (ImageView) holder.getView(R.id.item_chat_receiver_icon);
        EmojiconTextView receivedContent = (EmojiconTextView) holder.getView(R.id.item_chat_receiver_content);
        ImageView sendIcon = (ImageView) holder.getView(R.id.item_chat_sender_icon);
        EmojiconTextView sendContent = (EmojiconTextView) holder.getView(R.id.item_chat_sender_content);
        View sendPic = holder.getView(R.id.item_chat_sender_img);
        ImageView receivedImg = (ImageView) holder.getView(R.id.item_chat_receiver_img);
        // Same id as sendPic, so this is the same view, held once as View for visibility and once
        // as ImageView for loading.
        ImageView sendImg = (ImageView) holder.getView(R.id.item_chat_sender_img);

        View systemTipView = holder.getView(R.id.item_chat_receive_group_view);
        ImageView groupRole = (ImageView) holder.getView(R.id.item_chat_receive_group_role);
        TextView groupName = (TextView) holder.getView(R.id.item_chat_group_name);
        TextView groupRank = (TextView) holder.getView(R.id.item_chat_group_dept);

        TextView systemMessage = (TextView) holder.getView(R.id.item_chat_system);
        ImageView sendStatus = (ImageView) holder.getView(R.id.item_chat_sender_resend);//重发按钮（消息没有发送成功的标识）
        ProgressBar sendProcess = (ProgressBar) holder.getView(R.id.item_chat_sender_progress);//消息发送状态

        //发送文件
        View sendFileView = holder.getView(R.id.item_chat_sender_file);
        ImageView sendFileIcon = (ImageView) holder.getView(R.id.item_chat_sender_file_fileIcon);
        TextView sendFileName = (TextView) holder.getView(R.id.item_chat_sender_file_fileName);
        TextView sendFileSize = (TextView) holder.getView(R.id.item_chat_sender_file_filesize);
        //接收文件
        View receivedFileView = holder.getView(R.id.item_chat_receiver_file);
        ImageView receivedFileIcon = (ImageView) holder.getView(R.id.item_chat_receiver_fileIcon);
        TextView receivedFileName = (TextView) holder.getView(R.id.item_chat_receiver_fileName);
        TextView receivedFileSize = (TextView) holder.getView(R.id.item_chat_receiver_filesize);

        //发送转发
        View sendTransmitView = holder.getView(R.id.item_chat_sender_transmit);
        TextView sendTransmitTitle = (TextView) holder.getView(R.id.item_chat_sender_transmit_title);
        TextView sendTransmitContent = (TextView) holder.getView(R.id.item_chat_sender_transmit_content);
        ImageView sendTransmitPicture = (ImageView) holder.getView(R.id.item_chat_sender_transmit_picture);
        //接收转发
        View receivedTransmitView = holder.getView(R.id.item_chat_receiver_transmit);
        TextView receivedTransmitTitle = (TextView) holder.getView(R.id.item_chat_receiver_transmit_title);
        TextView receivedTransmitContent = (TextView) holder.getView(R.id.item_chat_receiver_transmit_content);
        ImageView receivedTransmitPicture = (ImageView) holder.getView(R.id.item_chat_receiver_transmit_picture);
        //Markdown
        LinearLayout markdown_parent = (LinearLayout) holder.getView(R.id.rich_content_receiver_parent);
        View send_markdown_parent = holder.getView(R.id.rich_content_send_parent);

        AppLogger.debug(tag, entity.getContent());
        // If param1 does not parse, the method returns here, so none of the visibility changes or
        // listeners below are applied to this row.
        IssueFeedback issueFeedback = GsonUtils.fromJson(entity.getParam1(), IssueFeedback.class);
        if (issueFeedback == null) {
            return;
        }
        // A text message's words are the msgDomain of the IssueFeedbackInfo that the presenter stores in param1.
        IssueFeedbackInfo info = GsonUtils.fromJson(entity.getParam1(), IssueFeedbackInfo.class);
        String text = info == null ? null : info.getMsgDomain();
        //控制消息状态(当前显示的为自己发送的消息)
        int i = entity.getSenderoperation();
        if (i == 4) {// 发送失败，显示重发按钮
            sendStatus.setVisibility(View.VISIBLE);
            sendProcess.setVisibility(View.GONE);
        } else if (i == 2) {// 发送中
            sendProcess.setVisibility(View.VISIBLE);
            sendStatus.setVisibility(View.GONE);
        } else {
            sendProcess.setVisibility(View.GONE);
            sendStatus.setVisibility(View.GONE);
        }
        // A header shows on the first row, for an issue number listed in showTimeIds, or when this
        // message is at least 5 * 60 * 1000 = 300000 ms after the previous one; e.g. previous
        // 1000000 and this 1300000 give exactly 300000, so it shows, while 1299999 would not.
        boolean showTimeView = false;
        if (position == 0) {
            showTimeView = true;
        }
        if (position != 0) {
            ChatMessage firstMessage = getmData().get(position - 1);
            // messagetime must be a decimal millisecond string on both this and the previous
            // message; Long.parseLong throws NumberFormatException on anything else, null
            // included.
            long time = Long.parseLong(entity.getMessagetime());
            long lastTime = Long.parseLong(firstMessage.getMessagetime());
            if (showTimeIds.contains(issueFeedback.getIssueNo()) || time - lastTime >= 5 * 60 * 1000) {
                showTimeView = true;
            }
        }
        int messageType = entity.getMessagetype();
        if (showTimeView) {
            sendTime.setVisibility(View.VISIBLE);
            sendTime.setText(DateUtils.formatMessageTime(Long.parseLong(entity.getMessagetime())));
        } else {
            sendTime.setVisibility(View.GONE);
        }
        //判断是否是系统消息
        if (messageType == 4) {
            systemMessage.setVisibility(View.VISIBLE);
            systemMessage.setText(entity.getContent());
            systemTipView.setVisibility(View.GONE);
            receivedView.setVisibility(View.GONE);
            sendView.setVisibility(View.GONE);

        } else {
            systemMessage.setVisibility(View.GONE);
            // Every other type shows the name and department header, whichever side the bubble
            // ends up on.
            systemTipView.setVisibility(View.VISIBLE);
            groupName.setText(issueFeedback.getUserName());
            groupRank.setText(issueFeedback.getDeptName());
            int role = issueFeedback.getUserRole();
            // Roles 1 to 3 each pick a badge; any other value hides it, which has to be done here
            // because a recycled holder may still show the badge of an earlier row.
            switch (role) {
                case 1:
                    groupRole.setVisibility(View.VISIBLE);
                    groupRole.setImageResource(R.mipmap.icon_small_v);
                    break;
                case 2:
                    groupRole.setVisibility(View.VISIBLE);
                    groupRole.setImageResource(R.mipmap.icon_big_v);
                    break;
                case 3:
                    groupRole.setVisibility(View.VISIBLE);
                    groupRole.setImageResource(R.mipmap.icon_normal_v);
                    break;
                default:
                    groupRole.setVisibility(View.GONE);
                    break;
            }

            // isSender is true when the feedback's userId matches none of the current user's ids;
            // those rows go to the left (received) layout, the rest to the right one.
            boolean isSender ;

            //userType
            if (MyApplication.getInstance().getUserInfo().getUserType() == 3) {
                isSender = !TextUtils.equals(issueFeedback.getUserId(), MyApplication.getInstance().getUserId2()) && !TextUtils.equals(issueFeedback.getUserId(), MyApplication.getInstance().getIdentifier2());
            } else {
                isSender = !TextUtils.equals(issueFeedback.getUserId(), MyApplication.getInstance().getLoginName());
            }
            if (isSender) {
                receivedView.setVisibility(View.VISIBLE);
                sendView.setVisibility(View.GONE);
                // Uses avatar, or headUrl when avatar is null or empty.
                ImageLoadHelper.loadImageRoundedCorners(mContext, TextUtils.isEmpty(issueFeedback.getAvatar())?issueFeedback.getHeadUrl():issueFeedback.getAvatar(), receivedIcon);
                // Each case sets the visibility of the sibling content views it lists, because a
                // recycled holder keeps the visibility the last row left.
                switch (messageType) {
                    case 1:// 带链接的文本
                        markdown_parent.setVisibility(View.GONE);
                        receivedFileView.setVisibility(View.GONE);
                        receivedContent.setVisibility(View.VISIBLE);
                        receivedImg.setVisibility(View.GONE);
                        receivedTransmitView.setVisibility(View.GONE);
                        // text comes from msgDomain and is null when param1 has none; a tapped
                        // link passes its url to WebViewActivity.newIntent with the adapter's
                        // context.
                        receivedContent.setText(StringUtils.linkifyText(text, (textView, url) -> WebViewActivity.newIntent(mContext, url)));
                        break;
                    case 2:// 图片，取自消息内容
                        markdown_parent.setVisibility(View.GONE);
                        receivedFileView.setVisibility(View.GONE);
                        receivedImg.setVisibility(View.VISIBLE);
                        receivedContent.setVisibility(View.GONE);
                        receivedTransmitView.setVisibility(View.GONE);
                        // Type 2 loads from the message's content string, not from the feedback
                        // JSON.
                        ImageLoadHelper.loadImageInfoWithTarget(mContext, entity.getContent(), receivedImg);
                        break;
                    case 11:// 图片地址
                        // Type 11 takes the image address from the feedback title.
                        ImageLoadHelper.loadImageWithTarget(mContext, issueFeedback.getTitle(), receivedImg);
                        markdown_parent.setVisibility(View.GONE);
                        receivedFileView.setVisibility(View.GONE);
                        receivedContent.setVisibility(View.GONE);
                        receivedImg.setVisibility(View.VISIBLE);
                        receivedTransmitView.setVisibility(View.GONE);
                        break;
                    case 12:// 图文
                        // Rich type: linkified title and description, plus a row of thumbnails
                        // built from the pictures JSON.
                        markdown_parent.setVisibility(View.VISIBLE);
                        receivedFileView.setVisibility(View.GONE);
                        receivedContent.setVisibility(View.GONE);
                        receivedImg.setVisibility(View.GONE);
                        receivedTransmitView.setVisibility(View.GONE);
                        TextView pushTitle = (EmojiconTextView) holder.getView(R.id.rich_content_receiver_title);
                        TextView pushContent = (EmojiconTextView) holder.getView(R.id.rich_content_receiver_info);
                        LinearLayout imageParent = (LinearLayout) holder.getView(R.id.rich_content_receiver_image_parent);
                        pushTitle.setText(StringUtils.linkifyText(issueFeedback.getTitle(), (textView, url) -> WebViewActivity.newIntent(mContext, url)));
                        pushContent.setText(StringUtils.linkifyText(issueFeedback.getDescription(), (textView, url) -> WebViewActivity.newIntent(mContext, url)));

                        if (TextUtils.isEmpty(issueFeedback.getPictures())) {
                            imageParent.setVisibility(View.GONE);
                            // No thumbnails; the click and long-click listeners further down are
                            // still attached for this row.
                        } else {
                            // pictures is a JSON array of objects, each with a filePath; an empty
                            // array hides the strip just as an empty string does.
                            JSONArray jsonArray = JSON.parseArray(issueFeedback.getPictures());
                            if (jsonArray != null && jsonArray.size() > 0) {
                                // Clears the thumbnails of the row this holder showed before;
                                // without it a recycled holder would add the new set after the old
                                // one.
                                imageParent.removeAllViews();
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    ImageView imageView = new ImageView(mContext);
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    ImageLoadHelper.loadThumbnailFade(mContext, jsonObject.getString("filePath"), imageView);
                                    imageParent.addView(imageView);

                                    // Read after addView, because addView gives the child the
                                    // LinearLayout's default params and before it the value is
                                    // null; the result is a 48 dp square with an 8 px right
                                    // margin, since setMargins takes pixels.
                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                    layoutParams.width = DensityUtil2.dpToPx(48f);
                                    layoutParams.height = DensityUtil2.dpToPx(48f);
                                    layoutParams.setMargins(0, 0, 8, 0);
                                    imageView.setLayoutParams(layoutParams);

                                    // Builds the full-size path: a filePath ending in _thum loses
                                    // those 5 characters, e.g. x/a.jpg_thum becomes x/a.jpg, and
                                    // other paths are used as they are. Only the tapped image goes
                                    // into the preview list.
                                    imageView.setOnClickListener(v -> {
                                        List<String> images = new ArrayList<>();
                                        String filePath = jsonObject.getString("filePath");
                                        if (filePath.endsWith("_thum")){
                                            images.add(filePath.substring(0, filePath.length() - 5));
                                        }else {
                                            images.add(filePath);
                                        }
                                        PreviewPhotoActivity.startPreview(mContext, 243, images);
                                    });
                                }
                                imageParent.setVisibility(View.VISIBLE);
                            } else {
                                imageParent.setVisibility(View.GONE);
                            }
                        }
                        break;
                    default:
                        // Other types show the title as plain text, without links.
                        receivedContent.setVisibility(View.VISIBLE);
                        receivedImg.setVisibility(View.GONE);
                        receivedContent.setText(issueFeedback.getTitle());
                        break;
                }

            } else {
                receivedView.setVisibility(View.GONE);
                sendView.setVisibility(View.VISIBLE);
                // The right-hand avatar is always the logged-in user's own, not the one in the
                // feedback.
                ImageLoadHelper.loadImageRoundedCorners(mContext,MyApplication.getInstance().getUserInfo().getAvatar(),sendIcon);
                // Same type handling as on the received side, applied to the sender views; showing
                // sendPic also shows the image loaded into sendImg, as they are one view.
                switch (messageType) {
                    case 1:// 带链接的文本
                        send_markdown_parent.setVisibility(View.GONE);
                        sendFileView.setVisibility(View.GONE);
                        sendContent.setVisibility(View.VISIBLE);
                        sendPic.setVisibility(View.GONE);
                        sendTransmitView.setVisibility(View.GONE);
                        sendContent.setText(StringUtils.linkifyText(text, (textView, url) -> WebViewActivity.newIntent(mContext, url)));
                        break;
                    case 2:// 图片，取自消息内容
                        ImageLoadHelper.loadImageInfoWithTarget(mContext, entity.getContent(), sendImg);
                        sendContent.setVisibility(View.GONE);
                        sendPic.setVisibility(View.VISIBLE);
                        sendFileView.setVisibility(View.GONE);
                        sendTransmitView.setVisibility(View.GONE);
                        send_markdown_parent.setVisibility(View.GONE);
                        break;
                    case 11:// 图片地址
                        ImageLoadHelper.loadImageWithTarget(mContext, issueFeedback.getTitle(), sendImg);
                        send_markdown_parent.setVisibility(View.GONE);
                        sendContent.setVisibility(View.GONE);
                        sendPic.setVisibility(View.VISIBLE);
                        sendFileView.setVisibility(View.GONE);
                        sendTransmitView.setVisibility(View.GONE);
                        break;
                    case 12:// 图文
                        send_markdown_parent.setVisibility(View.VISIBLE);
                        sendFileView.setVisibility(View.GONE);
                        sendContent.setVisibility(View.GONE);
                        sendPic.setVisibility(View.GONE);
                        sendTransmitView.setVisibility(View.GONE);
                        TextView pushTitle = (EmojiconTextView) holder.getView(R.id.rich_content_send_title);
                        TextView pushContent = (EmojiconTextView) holder.getView(R.id.rich_content_send_info);
                        LinearLayout imageParent = (LinearLayout) holder.getView(R.id.rich_content_send_image_parent);
                        pushTitle.setText(StringUtils.linkifyText(issueFeedback.getTitle(), (textView, url) -> WebViewActivity.newIntent(mContext, url)));
                        pushContent.setText(StringUtils.linkifyText(issueFeedback.getDescription(), (textView, url) -> WebViewActivity.newIntent(mContext, url)));

                        if (TextUtils.isEmpty(issueFeedback.getPictures())) {
                            imageParent.setVisibility(View.GONE);
                            // As on the received side, the listeners below are still attached
                            // for this row.
                        } else {
                            // Same thumbnail strip as on the received side, built into the send
                            // layout's container.
                            JSONArray jsonArray = JSON.parseArray(issueFeedback.getPictures());
                            if (jsonArray != null && jsonArray.size() > 0) {
                                imageParent.removeAllViews();
                                for (int j = 0; j < jsonArray.size(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    ImageView imageView = new ImageView(mContext);
                                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    ImageLoadHelper.loadThumbnailFade(mContext, jsonObject.getString("filePath"), imageView);
                                    imageParent.addView(imageView);

                                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                    layoutParams.width = DensityUtil2.dpToPx(48f);
                                    layoutParams.height = DensityUtil2.dpToPx(48f);
                                    layoutParams.setMargins(0, 0, 8, 0);
                                    imageView.setLayoutParams(layoutParams);

                                    imageView.setOnClickListener(v -> {
                                        List<String> images = new ArrayList<>();
                                        String filePath = jsonObject.getString("filePath");
                                        if (filePath.endsWith("_thum")){
                                            images.add(filePath.substring(0, filePath.length() - 5));
                                        }else {
                                            images.add(filePath);
                                        }
                                        PreviewPhotoActivity.startPreview(mContext, 243, images);
                                    });
                                }
                                imageParent.setVisibility(View.VISIBLE);
                            } else {
                                imageParent.setVisibility(View.GONE);
                            }
                        }
                        break;
                    default:
                        sendContent.setVisibility(View.VISIBLE);
                        sendPic.setVisibility(View.GONE);
                        sendContent.setText(issueFeedback.getTitle());
                        break;
                }
            }
        }

        // Both avatars report the parsed feedback, so the callback gets this row's author
        // whichever side it is on.
        sendIcon.setOnClickListener(v -> {//头像点击
            if (listener != null) {
                listener.onAvatarClick(issueFeedback);
            }
        });
        receivedIcon.setOnClickListener(v -> {//头像点击
            if (listener != null) {
                listener.onAvatarClick(issueFeedback);
            }
        });

        // Returning true consumes the long press, so letting go does not also fire the avatar
        // click; only the received avatar has this, and it passes the author's userId.
        receivedIcon.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onAvatarLongClick(issueFeedback.getUserId());
            }
            return true;
        });

        // Resend gets the raw ChatMessage rather than the parsed feedback.
        sendStatus.setOnClickListener(v -> {//发送失败的按钮
            if (listener != null){
                listener.onResend(entity);
            }
        });

        // Taps pass the position captured at this bind; refreshData and addMessage redraw every
        // row, which keeps that position up to date.
        sendImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(position, entity);
                }
            }
        });
        receivedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onImageClick(position, entity);
                }
            }
        });

        // Set on every bind so both text views handle taps on their linkified text through
        // DelayedClickMovementMethod.
        sendContent.setMovementMethod(new DelayedClickMovementMethod());
        receivedContent.setMovementMethod(new DelayedClickMovementMethod());

        // Sent text gets a ChatLongClickListener built from this adapter, position, message,
        // feedback and holder; the other views report directly to listener.onItemLongClick with
        // the whole row view.
        ChatLongClickListener chatLongClickListener = new ChatLongClickListener(this, position, entity, issueFeedback, holder);
        sendContent.setOnLongClickListener(chatLongClickListener);
        // These long-click handlers return false, leaving the event unconsumed.
        receivedContent.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(position, entity, issueFeedback ,holder.itemView);
            }
            return false;
        });
        // The row root reports long presses too, for touches outside any child that handles them.
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(position, entity, issueFeedback,holder.itemView);
            }
            return false;
        });
        receivedImg.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(position, entity, issueFeedback ,holder.itemView);
            }
            return false;
        });
        sendPic.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(position, entity, issueFeedback ,holder.itemView);
            }
            return false;
        });
        //转发消息点击及长按监听
        sendTransmitView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTransmitClick(position, issueFeedback);
            }
        });
        sendTransmitView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(position, entity, issueFeedback,holder.itemView);
            }
            return false;
        });
        receivedTransmitView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTransmitClick(position, issueFeedback);
            }
        });
        receivedTransmitView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(position, entity, issueFeedback,holder.itemView);
            }
            return false;
        });

        //手机文件点击监听
        sendFileView.setOnClickListener(v -> {
            if (listener != null)
                listener.onFileClick(position, issueFeedback);
        });
        sendFileView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(position, entity, issueFeedback ,holder.itemView);
            }
            return false;
        });
        receivedFileView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFileClick(position, issueFeedback);
            }
        });
        receivedFileView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(position, entity, issueFeedback ,holder.itemView);
            }
            return false;
        });
    }

    /**
     * Passes a long press to listener.onItemLongClick with the whole row view, and returns false
     * so the event stays unconsumed.
     */
    public boolean onMessageLongClick(int position, ChatMessage message, IssueFeedback resultBean, CommonViewHolder holder, View v) {
        if (listener != null) {
            listener.onItemLongClick(position, message, resultBean,holder.itemView);
        }
        return false;
    }

    @Override
    public void refreshData(List<ChatMessage> datas) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.addAll(0, datas);
        notifyDataSetChanged();
    }

    /**
     * Adds one message to the end and redraws every row so its time header is checked against the
     * previous one; when mData is null a new list is made first.
     */
    public void addMessage(ChatMessage message) {
        if (message == null || mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(message);
        notifyDataSetChanged();
    }

    /**
     * Row action callbacks; an IssueFeedback is passed wherever IssueFeedbackInfo is declared.
     */
    public interface ChatActionListener {
        void onAvatarClick(IssueFeedbackInfo baseMessageBean);//单击

        void onImageClick(int position, ChatMessage message);//查看单张图片

        void onItemLongClick(int position, ChatMessage message, IssueFeedbackInfo issueFeedbackInfo, View view);//长按

        void onResend(ChatMessage message);//重新发送

        void onTransmitClick(int position, IssueFeedbackInfo resultBean);//点击转发消息

        /**
         * Called with the author's userId.
         */
        void onAvatarLongClick(String name);//长按头像，@人

        void onFileClick(int position, IssueFeedbackInfo issueFeedbackInfo);//单击文件
    }
}
