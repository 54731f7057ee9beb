/*
 * Response extending BaseResponse3 with a list of order rows; Gson fills dataInfoList from either
 * the dataInfoList key or the labelSumOrderInfoList key.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import com.google.gson.annotations.SerializedName;
import com.ixbebex.ZHChat.model.BaseResponse3;

import java.util.List;

public class OrderDetailInfo extends BaseResponse3 {
    @SerializedName(value = "dataInfoList", alternate = {"labelSumOrderInfoList"})
    private List<OrderDataInfoList> dataInfoList;

    public List<OrderDataInfoList> getDataInfoList() {
        return dataInfoList;
    }

    public void setDataInfoList(List<OrderDataInfoList> dataInfoList) {
        this.dataInfoList = dataInfoList;
    }
}
