package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 发行申请操作的状态返回
 */

@Retention(RetentionPolicy.SOURCE)
public @interface BondOperateStatus {
    /**
     * 新增
     */
    int ADD = 0;
    /**
     * 删除
     */
    int DELETE = 1;
    /**
     * 修改
     */
    int MODIFY = 2;

    /**
     * 关注
     */
    int ATTENTION = 3;

    /***
     * 急件删除
     */
    int EMER_DELETE = 4;

    /***
     * 急件修改
     */
    int EMER_MODIFY = 5;
}
