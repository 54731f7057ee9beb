/*
 * Binds file-message search hits into rows. For each SearchChatBean it shows the sender's avatar,
 * nickname, medal, department and verified badge, then parses the JSON content into a FileBean to
 * fill the icon, name, size and time. The matched range from start to end of the file name is
 * colored with one span that the constructor builds from the context's color. The row's
 * file_parent view is registered for both click and long click.
 */
package com.ixbebex.ZHChat.module.home.chatmessage.search.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.chatting.adapter.RecyclerProvider;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchChatBean;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.BadgeUtils;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.FileUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.MiscUtils;

import java.util.Date;

public final class FileSearchAdapter extends BaseQuickAdapter<SearchChatBean, BaseViewHolder> implements RecyclerProvider {

    /**
     * One span instance is shared by every bound row. It stays null when the constructor receives
     * a null context.
     */
    private ForegroundColorSpan highlightSpan = null;

    public FileSearchAdapter(Context context) {
        super(R.layout.item_search_chat_file_layout);
        if (null != context) {
            highlightSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.ytx_color_normal));
        }
    }

    /**
     * Each view write is guarded on holder. Nothing is bound when the bean or its sender is null,
     * so the row keeps what the holder showed before.
     */
    private void bindSender(BaseViewHolder holder, SearchChatBean chatBean) {
        UserInfo user = null != chatBean ? chatBean.getSenderInfo() : null;
        if (null != user) {
            // A null avatar is passed to the loader as an empty string rather than null.
            ImageLoadHelper.loadImageRoundedCorners(mContext, null != user.getAvatar() ? user.getAvatar() : "",
                    null != holder ? (ImageView) holder.getView(R.id.avatar_iv) : null);
            if (null != holder) {
                holder.setText(R.id.user_tv, user.getNickName());
            }
            BadgeUtils.showMedalBadge(null != holder ? (ImageView) holder.getView(R.id.avatar_iv) : null, user.getMedalType());

            // Without an organization the department text is cleared to empty, so a reused row
            // cannot keep an earlier sender's department.
            OrganizationBean orangeization = user.getOrganizationBean();
            if (null != orangeization) {
                if (null != holder) {
                    holder.setText(R.id.user_dept, orangeization.getNameAddAt());
                }
            } else {
                if (null != holder) {
                    holder.setText(R.id.user_dept, "");
                }
            }
            Drawable drawable = BadgeUtils.getVerifiedBadgeDrawable(mContext, user.getRole());
            if (null != holder) {
                holder.setImageDrawable(R.id.user_role, drawable);
            }
        }

    }

    /**
     * Satisfies RecyclerProvider by handing back the RecyclerView that the base adapter is
     * attached to.
     */
    @Override
    public RecyclerView getChattingRecyclerView() {
        return super.getRecyclerView();
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchChatBean chatBean) {
        bindSender(holder, chatBean);
        //文件
        FileBean fileBean = new Gson().fromJson(null != chatBean ? chatBean.getContent() : null, FileBean.class);
        int iResFileIcon = FileUtils.getFileIconRes(null != fileBean ? fileBean.getFileName() : null);

        if (null != holder) {
            holder.setImageResource(R.id.file_icon, iResFileIcon);
        }
        // messagetime is a string of epoch milliseconds. A missing value becomes 0, which formats
        // as the epoch itself, and a non-numeric string makes parseLong throw.
        long messageTime = null != chatBean && null != chatBean.getMessagetime() ? Long.parseLong(chatBean.getMessagetime()) : 0;
        Date date = new Date(messageTime);
        if (null != holder) {
            holder.setText(R.id.message_time, DateUtils.MESSAGE_TIME_FORMAT.format(date));
        }

        if (null != holder) {
            holder.setText(R.id.file_name, buildHighlightedName(null != fileBean ? fileBean.getFileName() : null,
                    null != chatBean ? chatBean.getStart() : null,
                    null != chatBean ? chatBean.getEnd() : null));
        }
        if (null != holder) {
            // With no parsed file the size formatter gets 0.
            String fileSize = MiscUtils.formatFileSize(null != fileBean ? fileBean.getFileLength() : 0);
            holder.setText(R.id.file_size, fileSize);

        }
        // 添加文件、图片的点击事件
        if (null != holder) {
            // Click and long click are both attached to the same file_parent view, so the
            // adapter's listeners tell them apart by event type, not by view.
            holder.addOnClickListener(R.id.file_parent);
        }
        // 添加长按文件的点击事件
        if (null != holder) {
            holder.addOnLongClickListener(R.id.file_parent);
        }
    }

    /**
     * Wraps the name (or an empty string for null) and colors the range from start to end with the
     * shared span.
     */
    public SpannableStringBuilder buildHighlightedName(String fileName, Integer start, Integer end) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(null != fileName ? fileName : "");
        // A span is added only when both bounds exist, end is positive, and end fits in the text.
        // For example, "report.pdf" with start 0 and end 6 colors "report", but an end of 12
        // leaves the name plain.
        if (null != end && null != start && end > 0 && ssb.length() >= end) {
            ssb.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ssb;
    }
}
