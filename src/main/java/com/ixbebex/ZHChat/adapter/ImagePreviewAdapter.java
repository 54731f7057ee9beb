/*
 * Pager adapter that shows chat images full size, one page per ChatMessage, using the message
 * content as the image URL. Each bind picks a loader by message type. Taps on the page container
 * and long presses on the photo go, with the position and message, to an optional
 * ImagePreviewListener.
 */
package com.ixbebex.ZHChat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.adapter.ViewHolderRecyclingPagerAdapter;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;

import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.List;

/**
 * 预览大图
 */
public class ImagePreviewAdapter extends ViewHolderRecyclingPagerAdapter<ImagePreviewAdapter.ImagePreviewViewHolder, ChatMessage> {

    private Activity activity;
    private ImagePreviewListener listener;

    public ImagePreviewAdapter(Activity context, List<ChatMessage> data) {
        super(context, data);
        this.activity = context;
    }


    @Override
    public void onBindViewHolder(ImagePreviewViewHolder holder, int position) {
        ChatMessage chatMessage = getDatas().get(position);
        String url = "";
        if (chatMessage != null) {
            url = chatMessage.getContent();
        }
        // A null message gives an empty URL and type 0, which matches neither branch, so nothing
        // is loaded.
        int messagetype = chatMessage != null ? chatMessage.getMessagetype() : 0;
        // Type 2 uses loadImageInfo and type 11 uses loadVerticalImage; other types leave the view
        // without a new image.
        if (messagetype == 2) {
            ImageLoadHelper.loadImageInfo(activity, url, holder.photoView);
        } else if (messagetype == 11) {
            ImageLoadHelper.loadVerticalImage(activity, url, holder.photoView);
        }


        // Taps are taken on the container view, not on the photo view, while long presses are
        // taken on the photo view.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    public ImagePreviewViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.item_preview_viewpgaer, null);
        ImagePreviewViewHolder holder = new ImagePreviewViewHolder(view);
        return holder;
    }

    public void setPreviewListener(ImagePreviewListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks are skipped while no listener has been set through setPreviewListener.
     */
    public interface ImagePreviewListener {
        public void onPreviewClick(int position, ChatMessage message);

        public void onPreviewLongClick(int position, ChatMessage message, View view);
    }

    static class ImagePreviewViewHolder extends ViewHolderRecyclingPagerAdapter.ViewHolder {
        PhotoView photoView;
        View container;

        public ImagePreviewViewHolder(View view) {
            super(view);
            photoView = (PhotoView) view.findViewById(R.id.item_preview_photoview);
            container = view.findViewById(R.id.item_preview_photo_container_view);
        }


    }

}
