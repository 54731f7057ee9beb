/*
 * Contract the group-hair presenter drives: build request parameters from a bean, then show the
 * send's success or failure.
 */
package com.ixbebex.ZHChat.module.grouphair.presenter.view;

import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.GroupHairResponse;

import java.util.HashMap;

public interface GroupHairView {
    HashMap<String, Object> buildParams(GroupHairBean value);

    void showSendSuccess();

    /**
     * As GroupHairPresenter calls it, data is null on a transport error or an empty reply.
     */
    void showSendError(GroupHairResponse data);
}
