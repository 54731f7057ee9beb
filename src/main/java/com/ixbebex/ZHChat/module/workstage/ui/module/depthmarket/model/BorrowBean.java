/*
 * Holds three string fields and turns them into a TimeLinePoint for charting through toPoint, the
 * PointProvider method. mkt_data_upd_tm_b becomes the point's key, brwr_ofrd_rate gives both its
 * text and its float value, and brwr_en_shrt_nm becomes its label.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.point.TimeLinePoint;
import com.ixbebex.ZHChat.graph.base.PointProvider;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.io.Serializable;

/**
 * @Description: 借用实体类
 */
public class BorrowBean implements Serializable, PointProvider<TimeLinePoint> {
    private String brwr_en_shrt_nm;
    private String brwr_ofrd_rate;
    private String mkt_data_upd_tm_b;

    public String getBrwr_en_shrt_nm() {
        return brwr_en_shrt_nm;
    }

    public void setBrwr_en_shrt_nm(String brwr_en_shrt_nm) {
        this.brwr_en_shrt_nm = brwr_en_shrt_nm;
    }

    public String getBrwr_ofrd_rate() {
        return brwr_ofrd_rate;
    }

    public void setBrwr_ofrd_rate(String brwr_ofrd_rate) {
        this.brwr_ofrd_rate = brwr_ofrd_rate;
    }

    public String getMkt_data_upd_tm_b() {
        return mkt_data_upd_tm_b;
    }

    public void setMkt_data_upd_tm_b(String mkt_data_upd_tm_b) {
        this.mkt_data_upd_tm_b = mkt_data_upd_tm_b;
    }

    @Override
    public TimeLinePoint toPoint() {
        TimeLinePoint borrowPoint;
        // If isEmptyText reports the rate as empty, parsing is skipped and the point is built from
        // the key alone. Otherwise the rate string is kept as text and also parsed, so "2.35"
        // gives 2.35f, while non-numeric text makes Float.parseFloat throw NumberFormatException.
        if (LinkTextUtils.isEmptyText(brwr_ofrd_rate)) {
            borrowPoint = TimeLinePoint.fromKey(mkt_data_upd_tm_b);
        } else borrowPoint = new TimeLinePoint(mkt_data_upd_tm_b, brwr_ofrd_rate, Float.parseFloat(brwr_ofrd_rate), 0, new PointF());

        // The label is set on either branch, so even a point with no rate carries the name.
        borrowPoint.setLabel(brwr_en_shrt_nm);
        return borrowPoint;
    }
}
