package com.ixbebex.ZHChat.model.tierbond;

import com.ixbebex.ZHChat.model.BaseResponse3;
import java.util.List;

/**
 * The book-keeping page of a bond bid: the bond, the issue record and the bid summary rows.
 */
public class BidBookKeepBean extends BaseResponse3 {
    private BondInfoBean bondInfo;
    private IssuInfoBean issueInfo;
    private List<BidSummaryBean> markSummaryList;

    public BondInfoBean getBondInfo() {
        return bondInfo;
    }

    public IssuInfoBean getIssueInfo() {
        return issueInfo;
    }

    public List<BidSummaryBean> getMarkSummaryList() {
        return markSummaryList;
    }
}
