/*
 * Carries a list of IMAdvertiseDetail entries in the BaseResponse3 envelope.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class IMAdvertiseListResponse extends BaseResponse3 {
    List<IMAdvertiseDetail> adEntities;

    public List<IMAdvertiseDetail> getAdEntities() {
        return adEntities;
    }

    public void setAdEntities(List<IMAdvertiseDetail> adEntities) {
        this.adEntities = adEntities;
    }


    @Override
    public String toString() {
        // Prints only the list, relying on each entry's own toString, and leaves out the inherited
        // BaseResponse3 state.
        return "IMAdvertiseListResponse{" +
                "adEntities=" + adEntities +
                '}';
    }
}
