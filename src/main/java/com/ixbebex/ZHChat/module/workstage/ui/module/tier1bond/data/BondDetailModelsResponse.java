/*
 * Response that extends BaseResponse3 and carries one bond model, an order id, limit values, a
 * tender list of caller-chosen type T and a list of tender markers. The bond model may arrive
 * under either bondDetail or bondInfo. getBondInfo hides that difference by falling back from one
 * to the other.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public class BondDetailModelsResponse<T> extends BaseResponse3 {

    private BondModel bondDetail;
    private BondModel bondInfo;
    /**
     * A string rather than a boolean, so callers compare its text. Limits below are also strings
     * and need parsing before numeric use.
     */
    private String isExcessSubmit;
    private String orderID;
    private String residueBondTenderLimit;
    private String singleBidLimit;
    /**
     * Null when the payload has no list, so iterate only after a null check.
     */
    private List<T> tenderInfoList;
    private List<TenderMarker> tenderMarkers;

    public BondModel getBondDetail() {
        return bondDetail;
    }

    public BondModel getBondInfo() {
        // Falls back to bondDetail when bondInfo is null. If bondInfo is set, it wins even when
        // bondDetail is also set. If both are null, the result is null.
        return bondInfo == null ? getBondDetail() : bondInfo;
    }

    public String getIsExcessSubmit() {
        return isExcessSubmit;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getResidueBondTenderLimit() {
        return residueBondTenderLimit;
    }

    public String getSingleBidLimit() {
        return singleBidLimit;
    }

    public List<T> getTenderInfoList() {
        return tenderInfoList;
    }

    public List<TenderMarker> getTenderMarkers() {
        return tenderMarkers;
    }

    public void setBondDetail(BondModel bondDetail) {
        this.bondDetail = bondDetail;
    }

    public void setBondInfo(BondModel bondInfo) {
        this.bondInfo = bondInfo;
    }

    public void setIsExcessSubmit(String isExcessSubmit) {
        this.isExcessSubmit = isExcessSubmit;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setResidueBondTenderLimit(String residueBondTenderLimit) {
        this.residueBondTenderLimit = residueBondTenderLimit;
    }

    public void setSingleBidLimit(String singleBidLimit) {
        this.singleBidLimit = singleBidLimit;
    }

    public void setTenderInfoList(List<T> tenderInfoList) {
        this.tenderInfoList = tenderInfoList;
    }

    public void setTenderMarkers(List<TenderMarker> tenderMarkers) {
        this.tenderMarkers = tenderMarkers;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing response instance, as in
     * response.new TenderMarker(). Any code that builds it reflectively must supply that outer
     * instance.
     */
    public class TenderMarker {
        private String residueSingleBidLimit;
        private String tndrMrkrOrTheRefYld;
        private String type;

        public String getResidueSingleBidLimit() {
            return residueSingleBidLimit;
        }

        public String getTndrMrkrOrTheRefYld() {
            return tndrMrkrOrTheRefYld;
        }

        public String getType() {
            return type;
        }

        public void setResidueSingleBidLimit(String residueSingleBidLimit) {
            this.residueSingleBidLimit = residueSingleBidLimit;
        }

        public void setTndrMrkrOrTheRefYld(String tndrMrkrOrTheRefYld) {
            this.tndrMrkrOrTheRefYld = tndrMrkrOrTheRefYld;
        }

        public void setType(String type) {
            this.type = type;
        }

    }


}
