/*
 * Holds the result of an avatar upload: image and thumbnail URL strings plus an error code and
 * message. Its getters return the fields as stored, so unset values come back null, unlike
 * ERSResponseHead, whose error-code getters substitute an empty string.
 */
package com.ixbebex.ZHChat.model.rlmodel;

public class GetUploadAvatarResponse {
    private String error_code;
    private String error_msg;
    private String imgurl;
    private String thumbnailurl;

    public String getError_code() {
        return this.error_code;
    }

    public String getError_msg() {
        return this.error_msg;
    }

    public String getImgurl() {
        return this.imgurl;
    }

    public String getThumbnailurl() {
        return this.thumbnailurl;
    }

    public void setError_code(String errorCode) {
        this.error_code = errorCode;
    }

    public void setError_msg(String errorMsg) {
        this.error_msg = errorMsg;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setThumbnailurl(String thumbnailurl) {
        this.thumbnailurl = thumbnailurl;
    }
}
