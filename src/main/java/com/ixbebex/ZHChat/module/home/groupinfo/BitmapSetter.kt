package com.ixbebex.ZHChat.module.home.groupinfo

import android.graphics.Bitmap
import android.widget.ImageView

import com.ixbebex.ZHChat.common.CustomListener

/**
 * 把bitmap赋值到imageView的辅助类
 */
internal class BitmapSetter(private val imageView: ImageView?, private val ui: GroupInfoUI) : CustomListener<Bitmap> {

    /**
     * The bitmap is set inside avatarView's post, on both views
     * (imageView only when present).
     */
    override fun onBack(bitmap: Bitmap?) {
        ui.avatarView.post {
            ui.avatarView.setImageBitmap(bitmap)
            imageView?.setImageBitmap(bitmap)
        }
    }
}
