/*
 * Wraps a single IMAdvertiseDetail in the BaseResponse3 envelope, under the imAdvertisement field.
 */
package com.ixbebex.ZHChat.model;

public class IMAdvertiseDetailResponse extends BaseResponse3 {
    private IMAdvertiseDetail imAdvertisement;

    public IMAdvertiseDetail getImAdvertisement() {
        return imAdvertisement;
    }

    public void setImAdvertisement(IMAdvertiseDetail imAdvertisement) {
        this.imAdvertisement = imAdvertisement;
    }
}
