/*
 * Holds the filter and paging values for a derivative quote query: lists of names and tenors, plus
 * a page index and a page size, each stored and read through plain accessors.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.filter;

import java.util.List;

public final class DerivateQueryParams
{
    private List<String> names;
    /**
     * Stored as given; nothing here checks that it is non-negative or relates it to pageSize.
     */
    private int pageIndex;
    private int pageSize;
    private List<String> tenors;

    public final List<String> getNames()
    {
        return names;
    }


    public final int getPageSize()
    {
        return pageSize;
    }

    public final int getPageIndex()
    {
        return pageIndex;
    }


    public final List<String> getTenors()
    {
        return tenors;
    }


    public final void setNames(List<String> names)
    {
        this.names = names;
    }

    public final void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public final void setPageIndex(int pageIndex)
    {
        this.pageIndex = pageIndex;
    }


    public final void setTenors(List<String> tenors)
    {
        this.tenors = tenors;
    }
}
