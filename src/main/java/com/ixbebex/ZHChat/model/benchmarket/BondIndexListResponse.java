/*
 * On top of BaseResponse3, records holds a BondInnerList, which in turn holds the
 * BondIndexResponse rows and one update time. Callers reach a row through
 * getRecords().getBondIndexList(), so a null records or a null list has to be checked at each
 * step.
 */
package com.ixbebex.ZHChat.model.benchmarket;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

/**
 * 债券指数集合
 */

public class BondIndexListResponse extends BaseResponse3{
    private BondInnerList records;

    public BondInnerList getRecords() {
        return records;
    }

    public void setRecords(BondInnerList records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "BondIndexListResponse{" +
                "records=" + records +
                '}';
    }

    /**
     * Non-static inner class, so an instance exists only alongside an enclosing
     * BondIndexListResponse; mktDataUpdTm is one value for the whole list, not one per row.
     */
    public class BondInnerList{
        private List<BondIndexResponse> bondIndexList;
        private String mktDataUpdTm;

        public List<BondIndexResponse> getBondIndexList() {
            return bondIndexList;
        }

        public String getMktDataUpdTm() {
            return mktDataUpdTm;
        }

        public void setBondIndexList(List<BondIndexResponse> bondIndexList) {
            this.bondIndexList = bondIndexList;
        }

        public void setMktDataUpdTm(String mktDataUpdTm) {
            this.mktDataUpdTm = mktDataUpdTm;
        }

        @Override
        public String toString() {
            return "BondInnerList{" +
                    "bondIndexList=" + bondIndexList +
                    ", mktDataUpdTm='" + mktDataUpdTm + '\'' +
                    '}';
        }
    }
}
