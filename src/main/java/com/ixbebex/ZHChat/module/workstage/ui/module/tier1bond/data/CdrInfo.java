package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;

/**
 * Issue details of a certificate of deposit (NCD) and the accounts of its order.
 */
public class CdrInfo implements Serializable {
    private String couponType;
    private String benchmarkInterestRateName;
    private String spreads;
    private String theReferenceYield;
    private String plannedCirculation;
    private String issueStartDate;
    private String issueEndDate;
    private String issOrgNm;
    private int status;
    private String dpstRdshwCd;
    private String period;
    private String subjectRating;
    private String raiseWay;
    private String bondCurrency;
    private String quoteExpiryDate;
    private String paymentDate;
    private String issAccountNm;
    private String remark;
    private String investorsScope;
    private String subAccountNm;
    private String subOrgNm;
    private String wholeMktFlg;
    private String updTm;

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

    public String getIssueStartDate() {
        return issueStartDate;
    }

    public String getIssueEndDate() {
        return issueEndDate;
    }

    public String getIssOrgNm() {
        return issOrgNm;
    }

    public int getStatus() {
        return status;
    }

    public String getDpstRdshwCd() {
        return dpstRdshwCd;
    }

    public String getPeriod() {
        return period;
    }

    public String getSubjectRating() {
        return subjectRating;
    }

    public String getRaiseWay() {
        return raiseWay;
    }

    public String getBondCurrency() {
        return bondCurrency;
    }

    public String getQuoteExpiryDate() {
        return quoteExpiryDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public String getIssAccountNm() {
        return issAccountNm;
    }

    public String getRemark() {
        return remark;
    }

    public String getInvestorsScope() {
        return investorsScope;
    }

    public String getSubAccountNm() {
        return subAccountNm;
    }

    public String getSubOrgNm() {
        return subOrgNm;
    }

    public String getWholeMktFlg() {
        return wholeMktFlg;
    }

    public String getUpdTm() {
        return updTm;
    }
}
