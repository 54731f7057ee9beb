package com.ixbebex.ZHChat.module.workstage.ui.module.health;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.EnergyRecord;

import java.util.HashMap;
import java.util.List;

/**
 * 健康活动View
 */
public interface HealthView extends BaseView2 {
    /**
     * 获取请求参数
     */
    HashMap<String, Object> getRequestParams();

    /**
     * 展示福利币
     */
    void showWelfare(String sumWelfare);

    /**
     * 展示能量记录
     */
    void showEnergyRecords(List<EnergyRecord> energyRecords);
}
