/*
 * Holds three string fields and converts them into a TimeLinePoint through toPoint, the
 * PointProvider method. mkt_data_upd_tm_s keys the point, lndng_ofrd_rate supplies its text and
 * float value, and lndng_en_shrt_nm labels it.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.graph.base.PointProvider;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.io.Serializable;

/**
 * @Description: 出借 实体类
 */
public class LendBean implements Serializable, PointProvider<TimeLinePoint> {
    private String lndng_en_shrt_nm;
    private String lndng_ofrd_rate;
    private String mkt_data_upd_tm_s;

    public String getLndng_en_shrt_nm() {
        return lndng_en_shrt_nm;
    }

    public void setLndng_en_shrt_nm(String lndng_en_shrt_nm) {
        this.lndng_en_shrt_nm = lndng_en_shrt_nm;
    }

    public String getLndng_ofrd_rate() {
        return lndng_ofrd_rate;
    }

    public void setLndng_ofrd_rate(String lndng_ofrd_rate) {
        this.lndng_ofrd_rate = lndng_ofrd_rate;
    }

    public String getMkt_data_upd_tm_s() {
        return mkt_data_upd_tm_s;
    }

    public void setMkt_data_upd_tm_s(String mkt_data_upd_tm_s) {
        this.mkt_data_upd_tm_s = mkt_data_upd_tm_s;
    }

    @Override
    public TimeLinePoint toPoint() {
        TimeLinePoint lendPoint;
        // When the rate is reported empty, the point comes from the key alone and nothing is
        // parsed. Otherwise "1.8" is kept as text and becomes 1.8f as the value, and non-numeric
        // text makes Float.parseFloat throw NumberFormatException.
        if (LinkTextUtils.isEmptyText(lndng_ofrd_rate)) {
            lendPoint = TimeLinePoint.fromKey(mkt_data_upd_tm_s);
        } else lendPoint = new TimeLinePoint(mkt_data_upd_tm_s, lndng_ofrd_rate, Float.parseFloat(lndng_ofrd_rate), 0, new PointF());
        // The label is applied after either branch, so a point with no rate is still named.
        lendPoint.setLabel(lndng_en_shrt_nm);
        return lendPoint;
    }
}
