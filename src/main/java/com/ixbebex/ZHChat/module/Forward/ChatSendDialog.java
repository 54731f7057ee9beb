/*
 * Builds the confirmation dialog shown before sending or forwarding content, on top of
 * CustomAlertDialog.Builder. A caller creates a DialogBuilder and chains setters that write into
 * the shared builder params: title message, media, recipient data, click listener and input hint.
 * It then calls show, which creates the dialog and wires both buttons to one ResultCallback.
 * fillContent picks a layout from the recipient list: several recipients become an avatar row, one
 * group becomes a header with a member grid, and one user becomes a header only.
 */
package com.ixbebex.ZHChat.module.Forward;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.MemberGridAdapter;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;

import g.a.a.d;

import java.util.ArrayList;
import java.util.List;

public class ChatSendDialog {

    public interface ResultCallback {
        /**
         * On send, extra and expireTime receive the dialog's input text and input length; on
         * cancel they are null and 0.
         */
        void onResult(boolean wantsToSend, String extra, int expireTime);
    }

    /**
     * 设置确定或者取消按钮
     */
    static void setButtons(final Context context, final CustomAlertDialog dialog, String positiveButton, String negativeButton,
                           final ResultCallback positive, final ResultCallback negative) {
        // Whenever d.b is true for a supplied label, the localized send or cancel string replaces
        // it.
        if (d.b(positiveButton)) positiveButton = context.getString(R.string.send);
        if (d.b(negativeButton)) negativeButton = context.getString(R.string.cancel);

        dialog.setPositiveButton(positiveButton, (dialogInterface, i) -> {
            if (positive != null) {
                positive.onResult(true, dialog.getInputText(), dialog.getInputLength());
            }
        }, true);

        dialog.setNegativeButton(negativeButton, (dialogInterface, i) -> {
            if (negative != null) {
                negative.onResult(false, null, 0);
            }
        }, true);
    }

    /**
     * 设置chatroom或者chat的内容部分
     */
    static void fillContent(final Context context, CustomAlertDialog.Builder builder, Object data) {
        // Only a List is used; null or any other object leaves the builder untouched.
        if (data == null) return;
        List multiItems = data instanceof List ? (List) data : null;

        if (multiItems == null) return;
        // Any size other than one, an empty list included, takes the multi-recipient path. For
        // example, two users are stored as memberAvatars and titled send_to_multi.
        if (1 != multiItems.size()) {
            CustomAlertDialog.AlertParams params = builder.params;
            params.memberAvatars = multiItems;
            params.avatarLoader = (uri, iv) -> {
                Logger.info("ConfirmDialog===>", uri);
                // Empty URIs and local paths under /storage go to loadAvatar; every other URI goes
                // to loadAvatarPrefixed.
                if (LinkTextUtils.isEmptyText(uri) || uri.startsWith("/storage")) {
                    ImageLoadHelper.loadAvatar(context, uri, iv);
                } else {
                    ImageLoadHelper.loadAvatarPrefixed(context, uri, iv);
                }
            };
            builder.setTitleRes(R.string.send_to_multi);
            return;
        }
        builder.setTitleRes(R.string.send_to_single);
        Object item = multiItems.get(0);
        if (item instanceof Groupbean) {
            Groupbean groupInfo = (Groupbean) item;
            if (groupInfo == null)
                return;
            String memberCountSuffix = "";
            List<UserInfo> members = GroupDataUtil.getGroupMemberInfos(groupInfo.getMultiChatID());

            // The member count suffix is added only for non-anonymous groups whose member list was
            // found; otherwise the header shows the bare group name.
            if (!groupInfo.isAnonymity() && members != null)
                memberCountSuffix = context.getString(R.string.count, members.size());

            // These lists reach the adapter empty and are filled only when the callback passed to
            // setChatroom runs.
            final List<String> membersUrl = new ArrayList<>();
            final List<String> membersName = new ArrayList<>();
            View contentView = LayoutInflater.from(context).inflate(R.layout.retransmit_group_member_layout, null);
            GridView gridView = (GridView) contentView.findViewById(R.id.grid_view);
            builder.setChatroom(groupInfo.getMultiChatAvatar(), groupInfo.getMultiChatName() + memberCountSuffix, true, () -> {
                if (members == null) {
                    return;
                }
                // The lists are filled on the first run only, and only when d.b is false for the
                // group avatar, so repeated runs add no duplicate entries.
                if (membersName.size() == 0 && !d.b(groupInfo.getMultiChatAvatar())) {
                    for (UserInfo member : members) {
                        membersUrl.add(member.getAvatar());
                        membersName.add(member.getNickName());
                    }
                }
            });
            MemberGridAdapter adapter = new MemberGridAdapter(context, membersUrl, membersName);
            gridView.setAdapter(adapter);
            gridView.setSelector(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

            if (members != null) {
                // With up to 16 members the grid keeps its layout size and gets 16dp bottom
                // padding. With more, for example 20, it is capped at 240dp tall with 16dp side
                // padding.
                if (members.size() <= 16) {
                    gridView.setPadding(0, 0, 0, ScreenAdapter.dpToPxWithContext(context, 16));
                } else {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenAdapter.dpToPxWithContext(context, 240));
                    gridView.setLayoutParams(param);
                    int padding = ScreenAdapter.dpToPxWithContext(context, 16);
                    gridView.setPadding(padding, 0, padding, 0);
                }
            }

            // This loader replaces any earlier one and loads every group header or member avatar
            // through the prefixed path.
            builder.params.avatarLoader = (url, iv) -> {
                ImageLoadHelper.loadAvatarPrefixed(context, url, iv);
                Logger.info("ConfirmDialog===>", url);
            };
            // The inflated view holding the member grid becomes the dialog's custom content.
            builder.params.customView = contentView;
        } else if (item instanceof UserInfo) {
            UserInfo chatInfo = (UserInfo) item;
            // A single user has no member list, so no expand callback is given.
            builder.setChatroom(chatInfo.getAvatar(), chatInfo.getNickName(), false, null);
            builder.params.avatarLoader = (uri, iv) -> {
                Logger.info("ConfirmDialog===>", uri);
                ImageLoadHelper.loadAvatarPrefixed(context, uri, iv);
            };
        }
    }

    /**
     * Setters only write to dialogBuilder and its params, so they must come before show, which
     * calls create.
     */
    public static class DialogBuilder {
        Context context;
        public CustomAlertDialog.Builder dialogBuilder;
        private String title;
        public CustomAlertDialog shownDialog;

        public DialogBuilder(Context context) {
            this.context = context;
            title = null;
            dialogBuilder = new CustomAlertDialog.Builder(context);
            // Neither back nor an outside tap dismisses the dialog; it closes only through its
            // buttons.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setOutsideCancelable(false);

            dialogBuilder.params.textFormatter = (text, alpha) -> null;
        }

        public static SpannableString buildSizedText(Context context, CharSequence text, int size) {
            // Null text, or text for which d.b is true, yields an empty span rather than failing
            // on setSpan.
            if (text == null || d.b(text.toString())) return new SpannableString("");
            SpannableString res = new SpannableString(text);
            AbsoluteSizeSpan textSizeSpan = new AbsoluteSizeSpan(size);
            // The span covers the whole text. AbsoluteSizeSpan(int) takes pixels, so callers pass
            // an already converted size.
            res.setSpan(textSizeSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return res;
        }

        public DialogBuilder setSendButton(boolean show) {
            if (show) {
                // The hint is set to the send string when shown and cleared with null otherwise.
                dialogBuilder.setInputHint(context.getString(R.string.send));
            } else {
                dialogBuilder.setInputHint(null);
            }
            return this;
        }

        public DialogBuilder show(ResultCallback callback) {
            shownDialog = dialogBuilder.create();
            // title also serves as the positive button label; without setTitle the default send
            // label is used. One callback handles both buttons and tells them apart by
            // wantsToSend.
            setButtons(context, shownDialog, title, null, callback, callback);
            return this;
        }

        public DialogBuilder setTitle(int res) {
            title = context.getResources().getString(res);
            return this;
        }

        public DialogBuilder setMessage(String message) {
            // 14dp is converted to pixels so the message size follows screen density.
            int size = ScreenAdapter.dpToPxWithContext(context, 14);
            if (!d.b(message)) {
                SpannableString text = buildSizedText(context, message, size);
                dialogBuilder.setTitleMessage(text);
            }
            return this;
        }

        public DialogBuilder setListener(CustomAlertDialog.OnContentClickListener listener) {
            dialogBuilder.params.contentClickListener = listener;
            return this;
        }

        public DialogBuilder addContent(String path, boolean isVideo, int duration) {
            dialogBuilder.setMedia(path, isVideo, duration);
            // Media content is laid out without message-area padding, while setData turns padding
            // on. Both write the same flag, so whichever runs later wins.
            dialogBuilder.setMsgAreaPadded(false);
            return this;
        }

        public DialogBuilder setData(Object data) {
            fillContent(context, dialogBuilder, data);
            dialogBuilder.setMsgAreaPadded(true);
            return this;
        }
    }
}
