/*
 * Request head that adds the login name, read from the application singleton at construction.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.rlmodel.ERSRequestHead;

public class AdvertRequest extends ERSRequestHead {
    private String loginName = MyApplication.getInstance().getLoginName();
}
