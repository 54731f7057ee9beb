package com.ixbebex.ZHChat.model;

import java.io.Serializable;

/**
 * A shared business card message.
 */
public class BusinessCardResponse implements Serializable {
    private String msgId;

    public String getMsgId() {
        return msgId;
    }
}
