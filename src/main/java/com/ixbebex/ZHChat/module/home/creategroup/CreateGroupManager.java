/*
 * Wraps the group server calls behind one shared manager: loading a group's members, creating a
 * group and listing a group's organisation codes. Each call builds a parameter map, usually
 * starting from buildBaseParams, then hands it and an anonymous ApiSubscriber to ApiClient.
 * Results come back only through the listener or callback passed in. Group creation goes further
 * once the server accepts it. It checks the messaging SDK's group manager, records the creator's
 * membership locally and loads the new group through GroupCache. The caller's callback fires only
 * after that load.
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import android.content.Context;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECDevice;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.model.AllMemberGroupBeanResponse;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.CreateGroupBean;
import com.ixbebex.ZHChat.model.GroupOrgCodeResponse;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrgBean;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.base.ERSResponseList;
import com.ixbebex.ZHChat.model.creategroup.CreateGroupResult;
import com.ixbebex.ZHChat.model.creategroup.Stranger;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.UuidUtils;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.GroupCache;
import com.ixbebex.ZHChat.utils.groupavatar.GroupMemberSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateGroupManager {

    /**
     * Created on the first getInstance call; the constructor is public, so separate instances can
     * also be made.
     */
    private static CreateGroupManager instance;

    static {
        Logger.getSimpleClassName(CreateGroupManager.class);
    }

    /**
     * onSuccess carries the group as GroupCache returns it and the strangers list from the create
     * response; onFailure carries an error code.
     */
    public interface CreateGroupCallback {
        void onSuccess(Groupbean groupInfo, List<Stranger> strangers);

        void onFailure(String errorCode);
    }

    public CreateGroupManager() {
    }

    public static CreateGroupManager getInstance() {
        if (instance == null) {
            instance = new CreateGroupManager();
        }
        return instance;
    }

    //查询群成员
    public void loadGroupMembers(String groupId, CacheLoadListener<AllMemberGroupBeanResponse> listener) {
        // Each call gets its own subscriber, tagged with a fresh random UUID.
        ApiSubscriber<ERSResponse3<AllMemberGroupBeanResponse>> subscriber = new ApiSubscriber<ERSResponse3<AllMemberGroupBeanResponse>>(UuidUtils.randomUuid()) {

            @Override
            public void onSuccess(ERSResponse3<AllMemberGroupBeanResponse> t) {
                // The listener hears only a non-null, succeeded response; onError just logs the
                // code, so the listener gets no call on failure.
                if (t != null) {
                    if (t.isSucceed()) {
                        AllMemberGroupBeanResponse groupInfo = t.getBody();
                        listener.onCacheLoader(groupInfo);

                    }
                }
            }

            @Override
            public void onError(String code) {
                Logger.debug("yun", "error-->" + code);
            }
        };
        HashMap<String, Object> map = buildBaseParams();
        map.put("groupId", groupId);
        ApiClient.getInstance().queryGroupMembers(map, subscriber);
    }

    //创建群，群名为空时使用默认名
    public void createGroup(Context context,
                            String groupName,
                            String[] memberCodeList,
                            String groupType,
                            String memberOrg,
                            CreateGroupCallback callback) {

        // A null or empty name becomes the default, and that same value goes both to the server
        // and into the local bean.
        String groupName2;
        if (TextUtils.isEmpty(groupName)) {
            groupName2 = "未命名";
        } else {
            groupName2 = groupName;
        }

        ApiSubscriber<ERSResponse3<CreateGroupResult>> subscriber = new ApiSubscriber<ERSResponse3<CreateGroupResult>>() {
            @Override
            public void onSuccess(ERSResponse3<CreateGroupResult> result) {
                if (result.isSucceed()) {
                    // With no SDK group manager, the call fails with "170000" before anything is
                    // recorded locally.
                    if (ECDevice.getECGroupManager() == null) {
                        callback.onFailure("170000");
                        return;
                    }

                    CreateGroupBean bean = new CreateGroupBean();
                    bean.setGroup_id(result.getBody().getGroupId());
                    bean.setGroup_name(groupName2);
                    // groupType must be an integer string here, or parseInt throws
                    // NumberFormatException.
                    bean.setGroupType(Integer.parseInt(groupType));
                    bean.setUser_name(MyApplication.getInstance().getUserInfo().getIdentifier());
                    bean.setCreate_date(System.currentTimeMillis() + "");

                    GroupMemberSync.addMemberRelationship(context, bean.getGroup_id(), MyApplication.getInstance().getIdentifier2(), 1);

                    // onSuccess fires only if the cache yields a non-null group; the strangers
                    // come from component2 of the response body.
                    GroupCache.getInstance(MyApplication.getInstance()).loadGroup(bean.getGroup_id(), groupInfo -> {
                        if (groupInfo != null) {
                            callback.onSuccess(groupInfo, result.getBody().component2());
                        }
                    });

                } else {
                    // A refused request shows the server message as a toast and calls neither
                    // onSuccess nor onFailure.
                    CustomToast.showAppToast(result.msg());
                }
            }

            @Override
            public void onError(String code) {
                // Transport or API errors reach the caller as onFailure with the code.
                callback.onFailure(code);
            }
        };

        // Built by hand rather than from buildBaseParams, so this request carries no userFrom key.
        Map<String, Object> param = new HashMap<>();
        param.put("account", MyApplication.getInstance().getIdentifier2());
        param.put("token", MyApplication.getInstance().getToken());
        param.put("groupName", groupName2);
        param.put("groupType", groupType);
        // Only group type "56" sends localOrg and memberOrg; for any other type the memberOrg
        // argument is not sent.
        if ("56".equals(groupType)) {
            param.put("localOrg", MyApplication.getInstance().getUserInfo().getOrganizationId());
            param.put("memberOrg", memberOrg);
        }
        param.put("groupMembers", memberCodeList);
        param.put("deviceNo", "android");
        ApiClient.getInstance().createGroup(param, subscriber);
    }

    /**
     * Returns a new map on each call, so callers can add their own keys without affecting other
     * requests.
     */
    public HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userFrom", Constant.USER_FROM);
        params.put("deviceNo", "android");

        return params;
    }

    /**
     * The organisation codes of a group (cm-base-group/group/queryOrg). The listener hears null
     * when the query fails or is refused.
     */
    public void queryGroupOrgCodes(String groupId, final OnCommonListener<GroupOrgCodeResponse> listener) {
        ApiSubscriber<ERSResponseList<OrgBean>> subscriber = new ApiSubscriber<ERSResponseList<OrgBean>>() {
            @Override
            public void onSuccess(ERSResponseList<OrgBean> response) {
                // Any code other than 0 counts as a refusal.
                if (response.getCode() != 0) {
                    listener.onSucceed(null);
                    return;
                }
                List<String> codes = new ArrayList<>();
                // Null data yields a result with an empty code list, not null; codes keep the
                // order the server returned.
                if (response.getData() != null) {
                    for (OrgBean org : response.getData()) {
                        codes.add(org.getOrgCode());
                    }
                }
                GroupOrgCodeResponse result = new GroupOrgCodeResponse();
                result.setData(codes);
                listener.onSucceed(result);
            }

            @Override
            public void onError(String msg) {
                listener.onSucceed(null);
            }
        };
        HashMap<String, Object> params = buildBaseParams();
        params.put("groupId", groupId);
        ApiClient.getInstance().searchOrgUsers(params, subscriber);
    }
}
