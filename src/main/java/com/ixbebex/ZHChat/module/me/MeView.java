/*
 * Callbacks through which the presenter hands loaded points, annual-inspection config and medal
 * data to the view; MeFragment implements them.
 */
package com.ixbebex.ZHChat.module.me;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.UserConfig;
import com.ixbebex.ZHChat.model.UserIntegrationResponse;
import com.ixbebex.ZHChat.model.UserMedal;

public interface MeView extends BaseView2 {
    void showPointContent(UserIntegrationResponse resp);
    void showAnnualInspectEntry(UserConfig config);
    void showMedal(UserMedal medal);
}
