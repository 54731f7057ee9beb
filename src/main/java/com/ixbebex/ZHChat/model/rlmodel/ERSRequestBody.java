/*
 * Captures the current application token each time a request object is built.
 */
package com.ixbebex.ZHChat.model.rlmodel;

import com.ixbebex.ZHChat.MyApplication;

public class ERSRequestBody {
    private String token = MyApplication.getInstance().getToken();
}
