/*
 * Response type extending BaseResponse3 with a data string and an image code ID, filled and read
 * through plain setters and getters.
 */
package com.ixbebex.ZHChat.model.trial;

import com.ixbebex.ZHChat.model.BaseResponse3;

public class TrialImageCodeResponse extends BaseResponse3 {

    private String data;
    private String imageCodeID;

    public String getData() {
        return data;
    }

    public String getImageCodeID() {
        return imageCodeID;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setImageCodeID(String imageCodeID) {
        this.imageCodeID = imageCodeID;
    }
}
