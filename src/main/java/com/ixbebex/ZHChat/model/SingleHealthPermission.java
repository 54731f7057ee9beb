/*
 * Wraps one integer flag; isActivityData reports true only when it equals 1, so the default 0 and
 * any other value read as false.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;

public class SingleHealthPermission implements Serializable {
    private int isActivityDate;


    public int getIsActivityDate() {
        return isActivityDate;
    }

    public boolean isActivityData() {
        return isActivityDate == 1;
    }

    public void setIsActivityDate(int isActivityDate) {
        this.isActivityDate = isActivityDate;
    }

}
