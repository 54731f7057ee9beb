/*
 * Shows a list of image paths as zoomable PhotoView pages, recycling page holders through the
 * gallery library's ViewHolderRecyclingPagerAdapter. onCreateViewHolder inflates one page layout,
 * and onBindViewHolder loads the page's image and wires a tap on the page container and a long
 * press on the photo to the listener set through setOnItemActionListener. Both events report the
 * page index and its path.
 */
package com.ixbebex.ZHChat.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.adapter.ViewHolderRecyclingPagerAdapter;
import cn.finalteam.galleryfinal.widget.zoonview.PhotoView;

import com.ixbebex.ZHChat.utils.ImageLoadHelper;

import java.util.List;

public class PhotoPreviewAdapter extends ViewHolderRecyclingPagerAdapter<PhotoPreviewAdapter.PhotoViewHolder, String> {
    /**
     * Optional; while null, taps and long presses on pages do nothing beyond consuming the long
     * press.
     */
    private OnPhotoActionListener listener;
    private Activity activity;

    static class PhotoViewHolder extends ViewHolderRecyclingPagerAdapter.ViewHolder {
        PhotoView photoView;
        View container;

        public PhotoViewHolder(View convertView) {
            super(convertView);
            this.photoView = (PhotoView) convertView.findViewById(R.id.item_preview_photoview);
            this.container = convertView.findViewById(R.id.item_preview_photo_container_view);
        }
    }

    public PhotoPreviewAdapter(Activity activity, List<String> data) {
        super(activity, data);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // Final copies of position and path are captured by the two handlers, so each reports the
        // page it was bound for.
        final int p = position;
        final String path = getDatas().get(position);
        // A null path skips image loading, but the handlers below are still installed and then
        // report a null path.
        if (path != null) {
            ImageLoadHelper.loadImageFit(activity, path, holder.photoView);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(p, path);
                }

            }
        });
        holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(p, path);
                }

                // Returning true consumes the long press, so it is not also handled as an ordinary
                // click.
                return true;
            }
        });
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup container, int position) {
        // Every page uses the same layout, so position plays no part here. Inflating with a null
        // root means layout params declared on the layout's root element are not applied.
        View convertView = this.getLayoutInflater().inflate(R.layout.item_preview_viewpgaer, (ViewGroup) null);
        return new PhotoViewHolder(convertView);
    }

    /**
     * Can be set or replaced at any time, since the handlers read the field when the event fires
     * rather than at bind time.
     */
    public void setOnItemActionListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoActionListener {
        void onItemClick(int position, String path);

        void onItemLongClick(int position, String path);
    }
}
