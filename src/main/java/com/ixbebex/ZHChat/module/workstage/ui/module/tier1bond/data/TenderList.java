/*
 * Holds a tender marker, reference rate and quantity as strings, and toLinePoint turns the entry
 * into a chart LabelPoint. Only the marker and the quantity feed the point; the reference rate is
 * not used. The label is the marker passed through Tier1BondApi.formatOrDash, and the value is the
 * quantity parsed as a double. An empty quantity gives a fixed placeholder value and -1000 in
 * place of 0.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import android.graphics.PointF;
import android.text.TextUtils;

import com.ixbebex.ZHChat.graph.base.LinePointConvertible;
import com.ixbebex.ZHChat.graph.point.LabelPoint;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;

import java.io.Serializable;

public class TenderList implements Serializable, LinePointConvertible {
    private String referenceRate;
    private String tenderMarker;
    private String tenderQuantity;

    public String getReferenceRate() {
        return referenceRate;
    }

    public void setReferenceRate(String referenceRate) {
        this.referenceRate = referenceRate;
    }

    public String getTenderMarker() {
        return tenderMarker;
    }

    public void setTenderMarker(String tenderMarker) {
        this.tenderMarker = tenderMarker;
    }

    public String getTenderQuantity() {
        return tenderQuantity;
    }

    public void setTenderQuantity(String tenderQuantity) {
        this.tenderQuantity = tenderQuantity;
    }

    @Override
    public LabelPoint toLinePoint() {
        // TextUtils.isEmpty is true for both null and "", so either one takes the placeholder
        // branch and parseDouble is not reached.
        if (TextUtils.isEmpty(tenderQuantity)) {
            // no quantity: placeholder value with index -1000
            return new LabelPoint(String.format("%s", Tier1BondApi.formatOrDash(tenderMarker)), tenderQuantity, -9.999999E06, -1000, new PointF());
        } else {
            // Double.parseDouble throws NumberFormatException on text such as "1,000". A quantity
            // of "250" gives the value 250.0 with 0 as the fourth argument.
            return new LabelPoint(String.format("%s", Tier1BondApi.formatOrDash(tenderMarker)), tenderQuantity, Double.parseDouble(tenderQuantity), 0, new PointF());
        }
    }
}
