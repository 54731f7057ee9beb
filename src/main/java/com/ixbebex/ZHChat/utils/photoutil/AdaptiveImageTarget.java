/*
 * Glide target that shows a loaded drawable stretched to fit its ImageView and resizes the view.
 * The image's longer side becomes 140dp and the shorter side keeps the aspect ratio but never
 * drops below 52dp. The size comes from photoUrl when that string parses as ImageInfo JSON with
 * positive dimensions, and otherwise from the drawable's intrinsic size.
 */
package com.ixbebex.ZHChat.utils.photoutil;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixbebex.ZHChat.model.ImageInfo;
import com.ixbebex.ZHChat.utils.AppLogger;

/**
 * 【长图适配ImageView】
 * <p>
 * 用于请求图片的作用，可根据图片的需要调整图片的大小
 */
public class AdaptiveImageTarget extends com.bumptech.glide.request.target.ImageViewTarget<com.bumptech.glide.load.resource.drawable.GlideDrawable> {
    private ImageView imageView;
    private String photoUrl;
    private Context context;
    private int minWidth;
    private int minHeight;

    public AdaptiveImageTarget(Context context, String photoUrl, ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
        this.context = context;
        this.photoUrl = photoUrl;
    }

    @Override
    protected void setResource(com.bumptech.glide.load.resource.drawable.GlideDrawable resource) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(resource);
        float scale = context.getResources().getDisplayMetrics().density;
        // 最小边长52dp
        minWidth = minHeight = (int) (52.0f * scale + 0.5f);
        int w = 0;
        int h = 0;
        boolean isJsonStr = true;
        ImageInfo imageInfo = null;
        // A parse exception or a null result leaves w and h at 0, so the intrinsic size is used
        // instead.
        try {
            imageInfo = new Gson().fromJson(photoUrl, ImageInfo.class);
        } catch (Exception e) {
            isJsonStr = false;
        }

        if (isJsonStr && imageInfo != null) {
            w = imageInfo.getWidht();
            h = imageInfo.getHeight();
        }

        if (h <= 0 || w <= 0) {
            w = resource.getIntrinsicWidth();
            h = resource.getIntrinsicHeight();
        }

        //新图片布局
            /*图片宽高缩放规则
                1、宽高取最大值，限制为140dp
                2、定义边界值，最小为52dp*/
        AppLogger.debug("compress", "photourl-->" + photoUrl + "\nwidth-->" + w + "\n height-->" + h);
        int maxPhotoSize = (int) (scale * 140 + 0.5f);
        if (maxPhotoSize != 0 && maxPhotoSize != 0 && w != 0 && h != 0) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();

            // At density 2 the maximum is 280px and the minimum 104px. A 1000x200 image gets width
            // 280 and height 200/(1000/280.0)=56, which is raised to 104. Equal sides take the
            // else branch and give 280x280.
            if (w > h) {
                layoutParams.width = maxPhotoSize;
                int photoHeight = (int) ((float) h / ((float) w / maxPhotoSize));
                if (photoHeight >= minHeight) {
                    layoutParams.height = photoHeight;
                } else {
                    layoutParams.height = minHeight;
                }
            } else {
                layoutParams.height = maxPhotoSize;
                int photoWidth = (int) ((float) w / ((float) h / maxPhotoSize));
                if (photoWidth >= minWidth) {
                    layoutParams.width = photoWidth;
                } else {
                    layoutParams.width = minWidth;
                }
            }
            imageView.setLayoutParams(layoutParams);

            // Animation starts only when a size was applied; with a zero dimension, neither the
            // layout nor the animation is touched.
            if (resource.isAnimated()) {
                resource.start();
            }

        }
    }
}
