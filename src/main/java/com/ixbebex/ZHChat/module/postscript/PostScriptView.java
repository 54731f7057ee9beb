package com.ixbebex.ZHChat.module.postscript;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.HashMap;

public interface PostScriptView extends BaseView2 {

    /** The add-friend notice: body, notice_type, receiver, token, useragent, userlogin, view_id. */
    HashMap<String, String> buildRequestParams();

    /** "ok" when the request was sent, else the server's message. */
    void onSendResult(String respStr);
}
