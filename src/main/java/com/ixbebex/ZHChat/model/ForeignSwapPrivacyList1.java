/*
 * Response extending BaseResponse that carries a response_time string and a list of
 * ForeignSwapPrivacyList2 results, both null until set. It declares no toString, so printing it
 * uses whatever BaseResponse or Object provides.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

public class ForeignSwapPrivacyList1 extends BaseResponse {

    private String response_time;
    private List<ForeignSwapPrivacyList2> result;


    public String getResponse_time() {
        return response_time;
    }

    public List<ForeignSwapPrivacyList2> getResult() {
        return result;
    }

    public void setResponse_time(String response_time) {
        this.response_time = response_time;
    }

    public void setResult(List<ForeignSwapPrivacyList2> result) {
        this.result = result;
    }

}
