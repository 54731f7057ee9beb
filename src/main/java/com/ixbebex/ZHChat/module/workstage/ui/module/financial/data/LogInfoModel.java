package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.io.Serializable;

/**
 * One entry of an operation log.
 */
public class LogInfoModel implements Serializable {
    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
