package com.ixbebex.ZHChat.utils.photoutil;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.com.chinamoney.ideal.rmb.R;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.i_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Image loader for galleryfinal that loads local files with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        com.bumptech.glide.d<String> request = i_2.u(activity)
                .n("file://" + path);
        request.L(defaultDrawable);
        request.O(width, height);
        request.I(DiskCacheStrategy.NONE);
        request.T(true);
        request.p(new com.bumptech.glide.request.i.e<com.bumptech.glide.load.i.f.b>(imageView) {
            @Override
            protected void setResource(com.bumptech.glide.load.i.f.b resource) {
                imageView.setImageDrawable(resource);
            }

            // The request is kept under the adapter_item_tag_key tag, so the view's plain tag
            // stays free for other code such as list adapters.
            @Override
            public com.bumptech.glide.request.b getRequest() {
                return (com.bumptech.glide.request.b) imageView.getTag(R.id.adapter_item_tag_key);
            }

            @Override
            public void setRequest(com.bumptech.glide.request.b request) {
                imageView.setTag(R.id.adapter_item_tag_key, request);
            }
        });
    }

    /**
     * Nothing is cleared here.
     */
    @Override
    public void clearMemoryCache() {

    }
}
