/*
 * Pager adapter that shows chat images full size in zoomable PhotoViews, one page per ChatMessage,
 * using the message content as the image URL. Each bind picks a loader by message type, caps
 * double-tap zoom and forwards taps and long presses, with the page position and message, to an
 * optional ChatImagePreviewListener.
 */
package com.ixbebex.ZHChat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.adapter.ViewHolderRecyclingPagerAdapter;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoViewAttacher;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.List;

/**
 * 聊天预览大图
 */
public class ChatImagePreviewAdapter extends ViewHolderRecyclingPagerAdapter<ChatImagePreviewAdapter.ChatImagePreviewViewHolder, ChatMessage> {

    private Activity activity;
    private ChatImagePreviewListener listener;

    public ChatImagePreviewAdapter(Activity context, List<ChatMessage> data) {
        super(context, data);
        this.activity = context;
    }


    @Override
    public void onBindViewHolder(ChatImagePreviewViewHolder holder, int position) {
        ChatMessage chatMessage = getDatas().get(position);
        // Stays empty for a null message; the type then falls back to 0, so neither loader runs.
        String url = "";
        if (chatMessage != null) {
            url = chatMessage.getContent();
        }
        int messagetype = chatMessage != null ? chatMessage.getMessagetype() : 0;
        // Type 2 goes through loadImageInfo and type 11 through loadVerticalImage; any other type
        // loads nothing into the view.
        if (messagetype == 2) {
            ImageLoadHelper.loadImageInfo(activity, url, holder.photoView);
        } else if (messagetype == 11) {
            ImageLoadHelper.loadVerticalImage(activity, url, holder.photoView);
        }

        // A double tap zooms to at most 1.75 times.
        holder.photoView.setDoubleTapMaxScale(1.75f);

        // Taps arrive through PhotoView's own view-tap callback and report the position and
        // message captured for this bind.
        holder.photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View v, float x, float y) {
                if (listener != null) listener.onPreviewClick(position, chatMessage);
            }
        });


        holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onPreviewLongClick(position, chatMessage, v);
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
    }


    @Override
    public ChatImagePreviewViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_preview_in_chat_viewpgaer, null);
        ChatImagePreviewViewHolder holder = new ChatImagePreviewViewHolder(view);
        return holder;
    }

    public void setPreviewListener(ChatImagePreviewListener listener) {
        this.listener = listener;
    }

    /**
     * Set through setPreviewListener; both callbacks are skipped while no listener is set.
     */
    public interface ChatImagePreviewListener {
        public void onPreviewClick(int position, ChatMessage message);

        public void onPreviewLongClick(int position, ChatMessage message, View view);
    }

    static class ChatImagePreviewViewHolder extends ViewHolderRecyclingPagerAdapter.ViewHolder {
        PhotoView photoView;

        public ChatImagePreviewViewHolder(View view) {
            super(view);
            photoView = (PhotoView) view.findViewById(R.id.item_preview_photoview);
            view.findViewById(R.id.item_preview_photo_container_view);
        }


    }

}
