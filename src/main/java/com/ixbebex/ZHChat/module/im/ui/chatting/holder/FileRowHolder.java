/*
 * Binds a file chat message. The content is parsed with Gson into a FileBean. Its file name picks
 * the icon resource and fills the name text, and its length is formatted into the size text. The
 * file content view then gets a tag and the host's click and long-click listeners.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.chatting.adapter.ChatAdapterHost;
import com.ixbebex.ZHChat.chat.row.renderer.ChattingViewTag;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.FileBean;
import com.ixbebex.ZHChat.utils.FileUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;

public class FileRowHolder extends ChattingBaseViewHolder {

    public FileRowHolder(View itemView) {
        super(itemView);
    }

    public View getFileContent(){
        return getView(R.id.chatting_file_content);
    }

    public ImageView getFileIcon() {
        return getView(R.id.chatting_file_icon);
    }

    public TextView getFileName() {
        return getView(R.id.chatting_file_name);
    }

    public TextView getFileSize() {
        return getView(R.id.chatting_file_size);
    }

    public void bindFile(ChatAdapterHost host, ChatMessage message, int position) {
        Gson gson = new Gson();
        FileBean fileBean = gson.fromJson(message.getContent(), FileBean.class);
        // Gson returns null for null or empty content. In that case no view text, icon, tag or
        // listener is set by this call.
        if (fileBean != null) {
            int iconRes = FileUtils.getFileIconRes(fileBean.getFileName());
            getFileIcon().setImageResource(iconRes);
            getFileName().setText(fileBean.getFileName());
            getFileSize().setText(MiscUtils.formatFileSize(fileBean.getFileLength()));
            ChattingViewTag tag = ChattingViewTag.create(message, 3, position);
            getFileContent().setTag(tag);
            bindClickListeners(host, R.id.chatting_file_content);
        }
    }
}
