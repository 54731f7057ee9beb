/*
 * Stand-in for the Yuntongxun IM SDK's ECPreviewMessageBody: a RICH_TEXT message, that is a link
 * preview with title, description, link and thumbnail.
 */
package com.yuntongxun.ecsdk.im;

public class ECPreviewMessageBody extends ECFileMessageBody {
    public String getTitle() {
        return text("title");
    }

    public void setTitle(String title) {
        set("title", title);
    }

    public String getDescContent() {
        return text("descContent");
    }

    public void setDescContent(String descContent) {
        set("descContent", descContent);
    }

    public String getUrl() {
        return text("url");
    }

    public void setUrl(String url) {
        set("url", url);
    }

    public String getThumbnailFileUrl() {
        return text("thumbnailFileUrl");
    }

    public void setThumbnailFileUrl(String thumbnailFileUrl) {
        set("thumbnailFileUrl", thumbnailFileUrl);
    }

    /** True when the sender marked the preview as high definition ("hd" in the message). */
    public boolean isHD() {
        return fields.optBoolean("hd");
    }
}
