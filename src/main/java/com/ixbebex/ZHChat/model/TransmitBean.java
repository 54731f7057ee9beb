package com.ixbebex.ZHChat.model;

import java.io.Serializable;

/**
 * A link shared into a chat: title, summary, image and target url, and a local copy of the image.
 */
public class TransmitBean implements Serializable {
    private String title;
    private String content;
    private String imageUrl;
    private String linkUrl;
    private String localUrl;

    public TransmitBean() {
    }

    public TransmitBean(String title, String content, String imageUrl, String linkUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }
}
