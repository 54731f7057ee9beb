/*
 * Inflates banner ImageViews from one layout and fills them either from a drawable resource or,
 * after setting a placeholder, from a URL through ImageLoadHelper.
 */
package com.ixbebex.ZHChat.commonview.adview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.ImageLoadHelper;

public class BannerViewFactory {

    public static ImageView createImageView(Context context, int imageId) {

        // Inflated without a parent, so the layout's root must itself be an ImageView for the cast
        // to succeed.
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R
                .layout.view_banner, null);
        imageView.setImageResource(imageId);
        return imageView;

    }

    public static ImageView createImageViewWithUrl(Context context, String imageUrl) {
        ImageView view = (ImageView) LayoutInflater.from(context).inflate(R
                .layout.view_banner, null);

        view.setImageResource(R.mipmap.ytx_advert_banner_bg);
        ImageLoadHelper.loadBannerImage(context, imageUrl, view);
        return view;
    }

}
