/*
 * Adapts Glide to GalleryFinal's ImageLoader interface for showing local image files.
 */
package com.ixbebex.ZHChat.utils.photoutil;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // The path is loaded as a local file, resized to the requested width and height, and
        // cached neither on disk nor in memory.
        com.bumptech.glide.DrawableRequestBuilder<String> request = Glide.with(activity)
                .load("file://" + path);
        request.placeholder(defaultDrawable);
        request.override(width, height);
        request.diskCacheStrategy(DiskCacheStrategy.NONE);
        request.skipMemoryCache(true);
        request.into(new com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable>(imageView) {
            @Override
            protected void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
                imageView.setImageDrawable(resource);
            }

            // The pending request is stored under the adapter_item_tag_key view tag instead of the
            // view's default tag, and read back from it. This lets Glide find and clear the
            // earlier request when a recycled view is reused.
            @Override
            public com.bumptech.glide.request.Request getRequest() {
                return (com.bumptech.glide.request.Request) imageView.getTag(R.id.adapter_item_tag_key);
            }

            @Override
            public void setRequest(com.bumptech.glide.request.Request request) {
                imageView.setTag(R.id.adapter_item_tag_key, request);
            }
        });
    }

    @Override
    public void clearMemoryCache() {

    }
}
