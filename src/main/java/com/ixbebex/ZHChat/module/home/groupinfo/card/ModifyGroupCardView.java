package com.ixbebex.ZHChat.module.home.groupinfo.card;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.BaseResponse2;

import java.util.Map;

public interface ModifyGroupCardView extends BaseView2 {
    void onModifyResponse(BaseResponse2 baseResponse);

    void showToast(String msg);

    /** The request's fields, as the screen fills them. */
    Map<String, String> getRequestParams();
}
