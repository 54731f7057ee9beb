/*
 * Wraps one page of log entries with the page number, page size and overall total reported for it,
 * all kept as strings. The fields have no defaults or validation, so each stays null until its
 * setter runs.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.data;

import java.io.Serializable;
import java.util.List;

public class LogModel implements Serializable{
    /**
     * The getter hands back this same list object, so edits made through it change the model.
     */
    private List<LogInfoModel> list;
    private String pageNum;
    private String pageSize;
    private String total;

    public List<LogInfoModel> getList() {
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

    public void setList(List<LogInfoModel> list) {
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
        return "LogModel{" +
                "list=" + list +
                ", pageNum='" + pageNum + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", total='" + total + '\'' +
                '}';
    }
}
