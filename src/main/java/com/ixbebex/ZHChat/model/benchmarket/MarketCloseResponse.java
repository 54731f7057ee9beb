/*
 * Holds three lists of closing-yield points, matCurve, spotCurve and longTermCurve, under one
 * mktTm string. Each point is a MarketCloseBean that pairs a keyPrdPnt with a clsngYld string. It
 * implements LinePointConvertible, so graph code can turn it into a LabelPoint through
 * toLinePoint. The yield is parsed only during that conversion, so a malformed value is stored
 * without complaint and fails only when toLinePoint runs.
 */
package com.ixbebex.ZHChat.model.benchmarket;

import android.graphics.PointF;

import com.ixbebex.ZHChat.graph.base.LinePointConvertible;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.utils.StringUtils;

import java.util.List;

public class MarketCloseResponse {
    private String mktTm;
    /**
     * Null until setMatCurve is called; the same holds for spotCurve and longTermCurve, so readers
     * must null-check each list separately.
     */
    private List<MarketCloseBean> matCurve;
    private List<MarketCloseBean> spotCurve;
    private List<MarketCloseBean> longTermCurve;

    public List<MarketCloseBean> getLongTermCurve() {
        return longTermCurve;
    }

    public List<MarketCloseBean> getMatCurve() {
        return matCurve;
    }

    public String getMktTm() {
        return mktTm;
    }

    public List<MarketCloseBean> getSpotCurve() {
        return spotCurve;
    }

    public void setLongTermCurve(List<MarketCloseBean> longTermCurve) {
        this.longTermCurve = longTermCurve;
    }

    public void setMatCurve(List<MarketCloseBean> matCurve) {
        this.matCurve = matCurve;
    }

    public void setMktTm(String mktTm) {
        this.mktTm = mktTm;
    }

    public void setSpotCurve(List<MarketCloseBean> spotCurve) {
        this.spotCurve = spotCurve;
    }

    @Override
    public String toString() {
        return "MarketCloseResponse{" +
                "mktTm='" + mktTm + '\'' +
                ", matCurve=" + matCurve +
                ", spotCurve=" + spotCurve +
                ", longTermCurve=" + longTermCurve +
                '}';
    }

    /**
     * Both fields stay strings; in the shown code only toLinePoint reads clsngYld as a number.
     */
    public static class MarketCloseBean implements LinePointConvertible {
        /**
         * Passed unchanged as the first LabelPoint argument by toLinePoint, with no null or empty
         * check of its own.
         */
        private String keyPrdPnt;
        private String clsngYld;

        public String getClsngYld() {
            return clsngYld;
        }

        public String getKeyPrdPnt() {
            return keyPrdPnt;
        }

        public void setClsngYld(String clsngYld) {
            this.clsngYld = clsngYld;
        }

        public void setKeyPrdPnt(String keyPrdPnt) {
            this.keyPrdPnt = keyPrdPnt;
        }

        @Override
        public String toString() {
            return "MarketCloseBean{" +
                    "keyPrdPnt='" + keyPrdPnt + '\'' +
                    ", clsngYld='" + clsngYld + '\'' +
                    '}';
        }

        /**
         * An empty or null clsngYld gives a placeholder point; non-numeric text throws
         * NumberFormatException. For example, "2.85" gives 2.85f. The PointF starts at (0, 0).
         */
        @Override
        public LabelPoint toLinePoint() {
            // the yield serves as both label and value; an empty yield gets a placeholder and -1000
            return new LabelPoint(keyPrdPnt, clsngYld, StringUtils.isEmptyText(clsngYld) ? -9.999999E06 : Float.parseFloat(clsngYld), StringUtils.isEmptyText(clsngYld) ? -1000 : 0, new PointF());
        }
    }
}
