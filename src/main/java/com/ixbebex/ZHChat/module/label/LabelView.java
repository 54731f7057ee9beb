/*
 * Screen contract: it receives user labels and grouped label responses to display, and it supplies
 * two key-value maps, named for label queries and for saving.
 */
package com.ixbebex.ZHChat.module.label;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.UserLabelInfo;
import com.ixbebex.ZHChat.model.user.LabelInfoResponse;

import java.util.List;
import java.util.Map;

public interface LabelView extends BaseView2 {

    void showUserLabels(List<UserLabelInfo> labels);

    void showLabelInfos(List<LabelInfoResponse> labels);

    Map<String, Object> buildLabelParams();

    Map<String, Object> buildSaveParams();
}
