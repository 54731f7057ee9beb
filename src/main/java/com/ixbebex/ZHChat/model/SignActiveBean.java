/*
 * A serializable holder for two string values, enteredId and userFrom, each with a plain getter
 * and setter and no checks or conversion.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;

public class SignActiveBean implements Serializable {

    /**
     * userFrom : 106
     */

    private String enteredId;
    private String userFrom;

    public String getEnteredId() {
        return enteredId;
    }

    public String getUserFrom() {
        return userFrom;
    }

    public void setEnteredId(String enteredId) {
        this.enteredId = enteredId;
    }

    public void setUserFrom(String userFrom) {
        this.userFrom = userFrom;
    }


}
