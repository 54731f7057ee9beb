/*
 * Response type that extends BaseResponse3 with a single IMUserinfoBean payload; toString shows
 * only that payload, through the bean's own toString, and leaves out the inherited fields.
 */
package com.ixbebex.ZHChat.model;

public class IMUserInfoResponse extends BaseResponse3 {

    /**
     * 返回结果——详细信息
     */
    private IMUserinfoBean data;

    public IMUserinfoBean getData() {
        return data;
    }

    public void setData(IMUserinfoBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "IMUserInfoResponse{" +
                "data=" + data +
                '}';
    }
}
