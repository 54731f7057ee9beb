/*
 * Declares the view contract a screen implements so a presenter can read the request parameter
 * maps it needs and hand back error codes, toast messages and CreateGroupHairBean results.
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.CreateGroupHairBean;

import java.util.Map;

public interface CreateGroupApiView extends BaseView2 {


    void showHairError(String errorCode);

    void showGroupError(String errorCode);

    void submitHairBean(CreateGroupHairBean hairBean);

    void onHairCreated(CreateGroupHairBean hairBean);

    Map<String, Object> getHairParams();

    Map<String, Object> getSignParams();

    Map<String, Object> getExtraParams();

    void showToast(String message);

    void showHairBean(CreateGroupHairBean hairBean);
}
