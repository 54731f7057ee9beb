/*
 * Result callbacks for reminder requests: a success code, or a failure code with its server
 * message.
 */
package com.ixbebex.ZHChat.calendar.remind;

import com.ixbebex.ZHChat.base.BaseView2;

public interface RemindView extends BaseView2 {
    void onSuccess(String errorCode);
    void onFail(String errorCode,String errorMsg);
}
