/*
 * Contract the update presenter drives: it asks for request parameters, then reports success or an
 * error code with its message.
 */
package com.ixbebex.ZHChat.module.me.accountmanager.bind.ipassport.update;

import com.ixbebex.ZHChat.base.BaseView2;

import java.util.Map;

/**
 * 描述：修改 iPassport 账号
 */

public interface UpdateIPassportView extends BaseView2 {

    Map<String, Object> buildUpdateParams();

    void onUpdateSuccess();

    void onUpdateError(int code, String msg);
}
