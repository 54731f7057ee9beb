/*
 * Holds a long rls_tm, a current wghtd_avg_prc string and a history list of nested Avg_prc
 * records. Each record turns itself into a LabelPoint for line charts through toLinePoint.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.graph.base.LinePointConvertible;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.io.Serializable;
import java.util.List;

public class WghtdMap implements Serializable {

    private long rls_tm;
    private String wghtd_avg_prc;
    /**
     * The history list is null until set. Its setter keeps the caller's list reference instead of
     * a copy.
     */
    private List<Avg_prc> wghtd_avg_prc_hstry;

    public long getRls_tm() {
        return rls_tm;
    }

    public void setRls_tm(long rls_tm) {
        this.rls_tm = rls_tm;
    }

    public String getWghtd_avg_prc() {
        return wghtd_avg_prc;
    }

    public void setWghtd_avg_prc(String wghtd_avg_prc) {
        this.wghtd_avg_prc = wghtd_avg_prc;
    }

    public List<Avg_prc> getWghtd_avg_prc_hstry() {
        return wghtd_avg_prc_hstry;
    }

    public void setWghtd_avg_prc_hstry(List<Avg_prc> wghtd_avg_prc_hstry) {
        this.wghtd_avg_prc_hstry = wghtd_avg_prc_hstry;
    }

    /**
     * Mirrors the outer class's two scalar fields without the list. It is Serializable, so the
     * outer class's history list can be serialized along with it.
     */
    public static class Avg_prc implements Serializable, LinePointConvertible {

        private long rls_tm;
        private String wghtd_avg_prc;

        public long getRls_tm() {
            return rls_tm;
        }

        public void setRls_tm(long rls_tm) {
            this.rls_tm = rls_tm;
        }

        public String getWghtd_avg_prc() {
            return wghtd_avg_prc;
        }

        public void setWghtd_avg_prc(String wghtd_avg_prc) {
            this.wghtd_avg_prc = wghtd_avg_prc;
        }

        /**
         * rls_tm becomes the label through String.valueOf, so 1500 becomes "1500", and the raw
         * price string is passed as display text. Because the placeholder is a double literal, the
         * conditional has type double, and a parsed price such as "2.5" is widened from 2.5f to a
         * double, with state 0. The empty check runs twice, once for the value and once for the
         * state.
         */
        @Override
        public LabelPoint toLinePoint() {
            // an empty price gives a placeholder value and state -1000
            return new LabelPoint(String.valueOf(rls_tm), wghtd_avg_prc, LinkTextUtils.isEmptyText(wghtd_avg_prc) ? -9.999999E06 : Float.parseFloat(wghtd_avg_prc), LinkTextUtils.isEmptyText(wghtd_avg_prc) ? -1000 : 0, new PointF());

        }
    }
}
