/*
 * Stand-in for the Yuntongxun IM SDK's ECImageMessageBody: an image file with its size, thumbnail
 * and whether it is sent as the original picture.
 */
package com.yuntongxun.ecsdk.im;

public class ECImageMessageBody extends ECFileMessageBody {
    public int getWidth() {
        return fields.optInt("width");
    }

    public void setWidth(int width) {
        set("width", width);
    }

    public int getHeight() {
        return fields.optInt("height");
    }

    public void setHeight(int height) {
        set("height", height);
    }

    public String getThumbnailFileUrl() {
        return text("thumbnailFileUrl");
    }

    public boolean isHPicture() {
        return fields.optBoolean("hPicture");
    }

    public void setIsHPicture(boolean hPicture) {
        set("hPicture", hPicture);
    }

    public void setOriginFileLength(long length) {
        set("originFileLength", length);
    }
}
