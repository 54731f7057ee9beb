package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;

import java.io.Serializable;
import java.util.List;

/**
 * Issue details of a certificate of deposit (NCD) and the accounts of its order.
 */
public class CdrInfo implements Serializable, BondDataItem {
    private String couponType;
    private String benchmarkInterestRateName;
    private String spreads;
    private String theReferenceYield;
    private String plannedCirculation;
    private String issueStartDate;
    private String issueEndDate;
    private String issOrgNm;
    private Integer status;
    private String dpstRdshwCd;
    private String period;
    private String subjectRating;
    private Integer raiseWay;
    private String bondCurrency;
    private String quoteExpiryDate;
    private String paymentDate;
    private String issAccountNm;
    private String remark;
    private List<PurchaseAccount2> investorsScope;
    private String subAccountNm;
    private String subOrgNm;
    private String wholeMktFlg;
    private String updTm;
    private String subAccount;
    private String subOrgCode;
    private String issAccount;
    private String issOrgCode;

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

    public Integer getStatus() {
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

    public Integer getRaiseWay() {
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

    public List<PurchaseAccount2> getInvestorsScope() {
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

    public String getSubAccount() {
        return subAccount;
    }

    public String getSubOrgCode() {
        return subOrgCode;
    }

    public String getIssAccount() {
        return issAccount;
    }

    public String getIssOrgCode() {
        return issOrgCode;
    }

    /**
     * The list pages page by the last row's certificate code and update time, as IssuerRs does.
     */
    @Override
    public String uniqueKey() {
        return "lastCd";
    }

    @Override
    public String unique() {
        return dpstRdshwCd;
    }

    @Override
    public Object updateTime() {
        return updTm;
    }

    @Override
    public String timeKey() {
        return "lastTime";
    }
}
