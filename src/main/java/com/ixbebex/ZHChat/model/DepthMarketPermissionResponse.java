/*
 * Wraps a DepthMarketPermissionBean as the result of a response extending BaseResponse; toString
 * prints only that result, not inherited fields.
 */
package com.ixbebex.ZHChat.model;

public class DepthMarketPermissionResponse extends BaseResponse {

    DepthMarketPermissionBean result;

    public DepthMarketPermissionBean getResult() {
        return result;
    }

    public void setResult(DepthMarketPermissionBean result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "DepthMarketPermissionResponse{" +
                "result=" + result +
                '}';
    }
}
