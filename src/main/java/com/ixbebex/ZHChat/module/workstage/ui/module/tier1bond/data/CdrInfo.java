package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;

/**
 * Issue details of a certificate of deposit.
 */
public class CdrInfo implements Serializable {
    private String couponType;
    private String benchmarkInterestRateName;
    private String spreads;
    private String theReferenceYield;
    private String plannedCirculation;

    public String getCouponType() {
        return couponType;
    }

    public String getBenchmarkInterestRateName() {
        return benchmarkInterestRateName;
    }

    public String getSpreads() {
        return spreads;
    }

    public String getTheReferenceYield() {
        return theReferenceYield;
    }

    public String getPlannedCirculation() {
        return plannedCirculation;
    }
}
