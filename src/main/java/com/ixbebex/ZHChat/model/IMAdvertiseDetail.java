/*
 * Extends Advert with a second image URL and link URL, kept in the PC-suffixed fields.
 */
package com.ixbebex.ZHChat.model;

public class IMAdvertiseDetail extends Advert {
    private String imageUrlPC;
    private String urlPC;

    public String getImageUrlPC() {
        return imageUrlPC;
    }

    public void setImageUrlPC(String imageUrlPC) {
        this.imageUrlPC = imageUrlPC;
    }

    public String getUrlPC() {
        return urlPC;
    }

    public void setUrlPC(String urlPC) {
        this.urlPC = urlPC;
    }
}
