/*
 * Holds one image's remote, thumbnail and original URLs plus its height and widht. It can be built
 * empty and filled by setters, or filled in one step by the five-argument constructor.
 */
package com.ixbebex.ZHChat.model;

public class ImageInfo {

    private String remoteUrl;

    private String thumbnailUrl;

    private String originUrl;

    private int height;

    private int widht;

    public ImageInfo(){}

    /**
     * Arguments come in the order remoteUrl, thumbnailUrl, originUrl, height, widht. Height comes
     * before widht, so swapping the two ints still compiles.
     */
    public ImageInfo(String remoteUrl, String thumbnailUrl, String originUrl, int height, int widht) {

        this.remoteUrl = remoteUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.originUrl = originUrl;
        this.height = height;
        this.widht = widht;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidht(int widht) {
        this.widht = widht;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public int getHeight() {
        return height;
    }

    public int getWidht() {
        return widht;
    }
}
