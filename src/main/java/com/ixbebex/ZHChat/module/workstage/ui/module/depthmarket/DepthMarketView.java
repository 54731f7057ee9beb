/*
 * Receives the depth market presenter's results (permission, notices and trade date) and supplies
 * the parameters for the permission request.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.model.DepthNotifyResponse;
import com.ixbebex.ZHChat.model.TradeDateResponse;

import java.util.List;
import java.util.Map;

public interface DepthMarketView extends BaseView2 {

    /**
     * 显示权限
     */
    void showPermission(DepthMarketPermissionBean data);

    /**
     * The presenter calls this to build the body of the permission request.
     */
    Map<String, Object> getPermissionParams();

    /**
     * 显示提示相关
     */
    void showNotify(int instrmntCode, List<DepthNotifyResponse.NotifyNetBean> data);

    void showTradeDate(TradeDateResponse response);
}
