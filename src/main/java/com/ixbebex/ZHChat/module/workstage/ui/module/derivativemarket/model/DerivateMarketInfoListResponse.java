/*
 * Response body for the quote list request: it extends BaseResponse3 and adds the list of
 * DerivateMarketInfo quotes, stored and returned as is.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model;

import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public class DerivateMarketInfoListResponse extends BaseResponse3
{
    private List<DerivateMarketInfo> quoteList;

    public List<DerivateMarketInfo> getQuoteList()
    {
        return quoteList;
    }

    public void setQuoteList(List<DerivateMarketInfo> quoteList)
    {
        this.quoteList = quoteList;
    }
}
