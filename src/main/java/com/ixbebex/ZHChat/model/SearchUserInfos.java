/*
 * Response body for a user search, extending BaseResponse with the server's cost time, the request
 * timestamp and a Result that splits found users into friends and strangers.
 */
package com.ixbebex.ZHChat.model;

public class SearchUserInfos extends BaseResponse {

    /**
     * costtime : 100
     * requesttimestamp : 1591265552430
     */

    private int costtime;
    /**
     * requesttimestamp is a String, so a value like the sample above is carried as text and must
     * be parsed before any time arithmetic.
     */
    private String requesttimestamp;
    private Result result;

    public int getCosttime() {
        return costtime;
    }

    public String getRequesttimestamp() {
        return requesttimestamp;
    }

    public Result getResult() {
        return result;
    }

    public void setCosttime(int costtime) {
        this.costtime = costtime;
    }

    public void setRequesttimestamp(String requesttimestamp) {
        this.requesttimestamp = requesttimestamp;
    }

    public void setResult(Result result) {
        this.result = result;
    }
}
