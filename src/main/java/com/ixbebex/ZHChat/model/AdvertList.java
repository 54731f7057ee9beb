/*
 * Holds a list of adverts alongside the error code and message inherited from BaseResponse; the
 * list is null until set.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class AdvertList extends BaseResponse {

    private List<Advert> adEntities;

    public List<Advert> getAdEntities() {
        return adEntities;
    }

    public void setAdEntities(List<Advert> adEntities) {
        this.adEntities = adEntities;
    }
}
