/*
 * A pager adapter shows one zoomable PhotoView per item, where an item is an Integer drawable
 * resource id, a String address, or anything else shown as empty. Holders are recycled by the
 * galleryfinal base class, so every bind resets the image and replaces both listeners. Taps on the
 * page container and long presses on the photo are passed, with the position and the item, to an
 * optional PreviewItemListener.
 */
package com.ixbebex.ZHChat.module.previewphoto;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.adapter.ViewHolderRecyclingPagerAdapter;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;

import com.bumptech.glide.Glide;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.List;

public class PreviewPhotoAdapter extends
        ViewHolderRecyclingPagerAdapter<PreviewPhotoAdapter.PreviewViewHolder, Object> {
    private Activity activity;
    private PreviewItemListener listener;

    public PreviewPhotoAdapter(Activity activity, List<Object> models) {
        super(activity, models);
        this.activity = activity;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup container, int viewType) {
        View containerView = getLayoutInflater().inflate(R.layout.item_preview_viewpgaer, null);
        return new PreviewViewHolder(containerView);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, final int position) {

        final Object obj = getDatas().get(position);
        if (obj instanceof Integer) { // 说明是资源id
            com.bumptech.glide.DrawableTypeRequest glideRequest = Glide.with(activity).load((Integer) obj);
            // Integer.MIN_VALUE in both dimensions is Glide's original-size marker, so the
            // resource is decoded at full size and then fit-centered with a cross-fade.
            glideRequest.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
            glideRequest.crossFade();
            glideRequest.fitCenter();
            glideRequest.into(holder.photoView);
        } else if (obj instanceof String) {
            String target = (String) obj;
            ImageLoadHelper.loadThumbnailFade(activity, target, holder.photoView);
        } else {
            // Clearing the request and the drawable keeps a recycled holder from showing a
            // previous item's image.
            Glide.clear(holder.photoView);
            holder.photoView.setImageDrawable(null);
        }

        // Both listeners capture position and obj at bind time, and the long press returns true
        // even without a listener, so the press is always consumed.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, obj);
                }
            }
        });
        holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(position, obj);
                }
                return true;
            }
        });
    }

    public void setItemListener(PreviewItemListener listener) {
        this.listener = listener;
    }

    class PreviewViewHolder extends ViewHolder {

        PhotoView photoView;
        View containerView;

        PreviewViewHolder(View itemView) {
            super(itemView);
            photoView = (PhotoView) itemView.findViewById(R.id.item_preview_photoview);
            containerView = itemView.findViewById(R.id.item_preview_photo_container_view);
        }
    }

    public interface PreviewItemListener {
        void onItemLongClick(int position, Object obj);

        void onItemClick(int position, Object obj);
    }
}
