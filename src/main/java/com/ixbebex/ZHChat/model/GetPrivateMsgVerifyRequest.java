/*
 * Request body built from a friend account and a user id. The id is sent as both userid and
 * userlogin, and userFrom starts as Constant.USER_FROM.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.model.rlmodel.ERSRequestBody;

public class GetPrivateMsgVerifyRequest extends ERSRequestBody{
    private String userid;
    private String friendAccount;
    private String userlogin;
    private String userFrom = Constant.USER_FROM;

    public GetPrivateMsgVerifyRequest(String friendAccount, String userid) {
        this.friendAccount = friendAccount;
        this.userid = userid;
        this.userlogin = userid;
    }
}
