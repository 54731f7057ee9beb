/*
 * Event object that passes its event type to MessageEvent and adds an operate status, an optional
 * string id and an optional payload of any type. The setters return this so that calls can chain,
 * for example new UpdateBean(type, status).setId(id).setOtherData(data).
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.common.MessageEvent;

public class UpdateBean extends MessageEvent {
    private String id;
    private int operateStatus;
    private Object otherData;

    public UpdateBean(int eventType, int operateStatus) {
        super(eventType);
        this.operateStatus = operateStatus;
    }

    public String getId() {
        return id;
    }

    public int getOperateStatus() {
        return operateStatus;
    }

    public Object getOtherData() {
        return otherData;
    }

    public UpdateBean setId(String id) {
        this.id = id;
        return this;
    }

    public UpdateBean setOperateStatus(int operateStatus) {
        this.operateStatus = operateStatus;
        return this;
    }

    public UpdateBean setOtherData(Object otherData) {
        this.otherData = otherData;
        return this;
    }
}
