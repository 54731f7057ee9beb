package com.ixbebex.ZHChat.api.url;

import com.ixbebex.ZHChat.model.Constant;

/**
 * Full addresses of the endpoints whose url is passed at call time (the @Url methods of
 * ChatApiService). Each is read from Constant.IP_PATH when asked for, so a switch of server or
 * account type applies to the next request.
 */
public class ApiUrls {
    private static final String ROOT = "/cfetsmessenger/";
    private static ApiUrls instance;
    /** The account type that initRetrofit was last given; it picks the {ers} segment. */
    private static int environment = Constant.USER_TYPE_LOCAL;

    public static ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }

    public static void setEnvironment(int userType) {
        environment = userType;
    }

    public String getBaseUrl(String urlPath) {
        return Constant.IP_PATH + ROOT + urlPath + "/";
    }

    private String ers(String path) {
        return getBaseUrl(Constant.urlPathFor(environment)) + path;
    }

    public String getPrivateMsgVerifyUrl() {
        return ers("v1/privateMsg/verify");
    }

    public String getSpecialSignUrl() {
        return ers("usermanage/v1/updateSpecialSign");
    }

    public String getSearchUserUrl() {
        return Constant.IP_PATH + ROOT + "imers/user/v1/im/userSearch";
    }

    public String getQueryUserInfoUrl() {
        return ers("usermanage/v1/queryUserInfo");
    }

    public String getPostAddFriendUrl() {
        return ers("friend/v1/addFriend");
    }

    public String getPostAdvertDetailUrl() {
        return ers("v1/advertisement/detail");
    }

    public String getQueryDynamicGraphUrl() {
        return ers("usermanage/v1/queryExpression");
    }

    public String getBroadCastInfoUrl() {
        return ers("broadcast/v1/queryBroadCastInfo");
    }

    public String getCreateGroupHairUrl() {
        return ers("grouphair/v1/create");
    }

    public String getPostCreateGroupHairBUrl() {
        return ers("grouphair/v1/info");
    }

    public String getQueryGroupHairUrl() {
        return ers("grouphair/v1/query");
    }

    public String getNewGroupHairUrl() {
        return ers("grouphair/v1/list");
    }

    public String getPostGroupHairUrl() {
        return ers("grouphair/v1/delete");
    }

    public String getSendGroupHairUrl() {
        return ers("grouphair/v1/send");
    }

    public String getSubmitGroupHairUrl() {
        return ers("grouphair/v1/submit");
    }

    public String getGroupMemberListUrl() {
        return ers("grouphair/v1/member/list");
    }

    public String getGroupHairMessageUrl() {
        return ers("grouphair/v1/message/send");
    }

    public String getUploadGroupHairUrl() {
        return ers("grouphair/v1/message/upload");
    }

    /**
     * The list of trade confirmations for one tab of the post-trade screen.
     */
    public String getUrlByType(int urlType) {
        return Constant.IP_PATH + ROOT + "cm-gp-post-trade/v1/trade/confirmation/list/" + urlType;
    }
}
