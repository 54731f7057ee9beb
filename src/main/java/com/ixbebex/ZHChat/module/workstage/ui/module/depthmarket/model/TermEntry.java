/*
 * Converts a prd string and a crv_vl string into a SimplePoint for charting. FxCurveResponse holds
 * lists of these entries.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import com.ixbebex.ZHChat.graph.point.SimplePoint;
import com.ixbebex.ZHChat.graph.base.PointProvider;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.io.Serializable;

public class TermEntry implements Serializable, PointProvider<SimplePoint> {
    private String prd;
    private String crv_vl;

    public String getCrv_vl() {
        return crv_vl;
    }

    public void setCrv_vl(String crv_vl) {
        this.crv_vl = crv_vl;
    }

    public String getPrd() {
        return prd;
    }

    public void setPrd(String prd) {
        this.prd = prd;
    }

    @Override
    public SimplePoint toPoint() {
        // The point is created with 0.0F and prd first. Only a non-empty crv_vl later overwrites
        // its y value, so an empty entry keeps 0.0F.
        SimplePoint point = new SimplePoint(0.0F, prd);
        // state -1000 marks a point without a value
        if (LinkTextUtils.isEmptyText(crv_vl))
            point.setState(-1000);
        else {
            point.setState(0);
            point.setValueY(Float.parseFloat(crv_vl));
        }
        // The raw string is stored on both branches. For example, "3.1" yields y 3.1f, state 0 and
        // display "3.1", while non-numeric text throws NumberFormatException before this line is
        // reached.
        point.setDisplayValue(crv_vl);
        return point;
    }
}
