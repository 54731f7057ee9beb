/*
 * Declares a view contract much like CreateGroupApiView. It has no onHairCreated, showGroupError
 * or extra parameters, and adds showHairResult, which passes a Result plus a flag, and
 * getBaseParams, which returns a mutable HashMap.
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.CreateGroupHairBean;
import com.ixbebex.ZHChat.model.Result;

import java.util.HashMap;
import java.util.Map;

public interface CreateGroupHairView extends BaseView2 {


    void showHairError(String errorCode);

    void submitHairBean(CreateGroupHairBean hairBean);

    void showHairResult(Result result, boolean b);

    Map<String, Object> getHairParams();

    Map<String, Object> getSignParams();

    HashMap<String, Object> getBaseParams();

    void showToast(String message);

    void showHairBean(CreateGroupHairBean hairBean);
}
