/*
 * Carries one page of invoice records along with the paging figures that came with it. Each field
 * is set and read through plain accessors with no checks. The page index, page size and total
 * count stay as strings, so any arithmetic on them needs parsing by the caller.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.io.Serializable;
import java.util.List;

public class InvoiceModel implements Serializable{
    /**
     * Null until setInvoiceInfo is called, and the getter returns this same list object, so
     * changes made through it affect the model.
     */
    private List<InvoiceInfoModel> invoiceInfo;
    private String pageIndex;
    private String pageSize;
    private String totalNum;

    public List<InvoiceInfoModel> getInvoiceInfo() {
        return invoiceInfo;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setInvoiceInfo(List<InvoiceInfoModel> invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public String toString() {
        // Embeds the list's own string form, which in turn relies on each element's toString.
        return "InvoiceModel{" +
                "invoiceInfo=" + invoiceInfo +
                ", pageIndex='" + pageIndex + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", totalNum='" + totalNum + '\'' +
                '}';
    }
}
