/*
 * Carries one page of records as a list, alongside the page number, page size and total, with all
 * the paging figures held as strings. It has the same shape as the log page wrapper, with plain
 * accessors and no checks, so every field stays null until set.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.io.Serializable;
import java.util.List;

public class NoPaymentModel implements Serializable {
    /**
     * Returned as the stored reference, so callers share it with this model; it is null until
     * setList runs.
     */
    private List<NoPaymentInfoModel> list;
    private String pageNum;
    private String pageSize;
    private String total;

    public List<NoPaymentInfoModel> getList() {
        return list;
    }

    public String getPageNum() {
        return pageNum;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<NoPaymentInfoModel> list) {
        this.list = list;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Includes each record's full toString, so the output grows with the size of the list.
        return "NoPaymentModel{" +
                "list=" + list +
                ", pageNum='" + pageNum + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", total='" + total + '\'' +
                '}';
    }
}
