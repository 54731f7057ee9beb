/*
 * Advert list reply that stands alone rather than extending BaseResponse. Its error_code is a
 * String and there is no isSucceed helper, so callers compare the code text themselves.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class AdvertResponse {
    private List<Advert> adEntities;
    private String error_code;
    private String error_msg;



    public List<Advert> getAdEntities() {
        return adEntities;
    }

    public String getError_code() {
        return error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setAdEntities(List<Advert> adEntities) {
        this.adEntities = adEntities;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
