package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.base.CBSResponse;

/**
 * description：资料产品接口
 */
public interface DatumProductView extends BaseView2 {
    /***
     * 显示结果
     * @param response
     * @param isLoadMore
     */
    void showResult(CBSResponse response, boolean isLoadMore);
}
