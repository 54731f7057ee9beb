/*
 * Receives the tapped page's adapter position, padding copies counted.
 */
package com.ixbebex.ZHChat.commonview.adview;

/**
 * 轮播图点击回调
 */
public interface ImageClickListener {
    void onImageClick(int position);
}
