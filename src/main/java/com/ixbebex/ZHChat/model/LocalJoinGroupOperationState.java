/*
 * Serializable holder for one join-group operation state string, null until setOperationState is
 * called.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;

public class LocalJoinGroupOperationState implements Serializable {

    private String operationState;

    public String getOperationState() {
        return operationState;
    }

    public void setOperationState(String operationState) {
        this.operationState = operationState;
    }
}
