/*
 * A BaseResponse adding image and thumbnail URL strings; both setters return this, so calls can be
 * chained in one expression.
 */
package com.ixbebex.ZHChat.model;

public class UpLoadUserAvatarBean extends BaseResponse {
    private String imgurl;
    private String thumbnailurl;

    public String getImgurl() {
        return imgurl;
    }

    public String getThumbnailurl() {
        return thumbnailurl;
    }

    public UpLoadUserAvatarBean setImgurl(String imgurl) {
        this.imgurl = imgurl;
        return this;
    }

    public UpLoadUserAvatarBean setThumbnailurl(String thumbnailurl) {
        this.thumbnailurl = thumbnailurl;
        return this;
    }
}
