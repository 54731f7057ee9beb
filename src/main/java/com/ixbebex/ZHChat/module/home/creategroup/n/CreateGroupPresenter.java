/*
 * Creates a chat group on the server, then hands the new group back to the view. createGroup picks
 * a name, shows loading and builds the reply handler before it sends a parameter map through
 * ApiClient. On a successful reply it checks for the ECDevice group manager. It then asks
 * GroupCache to load the new group by its id and passes that group, with the second component of
 * the reply body, to onGroupCreated. Failures reach the view through showError or a toast.
 */
package com.ixbebex.ZHChat.module.home.creategroup.n;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECDevice;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.CreateGroupBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.creategroup.CreateGroupResult;
import com.ixbebex.ZHChat.module.home.creategroup.o.CreateGroupView;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.GroupCache;

import java.util.HashMap;
import java.util.Map;

public class CreateGroupPresenter extends BasePresenter<CreateGroupView> {

    public void createGroup(String tempGroupName, String[] strings, String groupType, String curMemberOrg){
        String groupName;
        // An empty or null name is replaced with a fixed default. groupName is assigned exactly
        // once on each branch, so it stays effectively final and can be read inside the handler
        // below.
        if (TextUtils.isEmpty(tempGroupName)){
            groupName = "\u672a\u547d\u540d";
        }else {
            groupName = tempGroupName;
        }
        view.showLoading();
        ApiSubscriber<ERSResponse3<CreateGroupResult>> subscriber = new ApiSubscriber<ERSResponse3<CreateGroupResult>>() {
            @Override
            public void onSuccess(ERSResponse3<CreateGroupResult> response) {
                if (response.isSucceed()) {
                    // Without an ECDevice group manager the flow stops here: loading is hidden and
                    // a fixed error code is shown.
                    if (ECDevice.getECGroupManager() == null) {

                        view.hideLoading();
                        view.showError("170000");

                        return;
                    }
                    final String groupID = response.getBody().getGroupId();
                    String tempName = groupName;
                    String mobile = MyApplication.getInstance().getUserInfo().getIdentifier();
                    CreateGroupBean createGroupBean = new CreateGroupBean();
                    createGroupBean.setGroup_id(groupID);
                    createGroupBean.setGroup_name(tempName);
                    // groupType must be a numeric string, or Integer.parseInt throws
                    // NumberFormatException.
                    createGroupBean.setGroupType(Integer.parseInt(groupType));
                    createGroupBean.setUser_name(mobile);
                    createGroupBean.setCreate_date(System.currentTimeMillis() + "");
                    GroupCache.getInstance(MyApplication.getInstance()).loadGroup(createGroupBean.getGroup_id(), new CacheLoadListener<Groupbean>() {
                        @Override
                        public void onCacheLoader(Groupbean groupbean) {
                            // Loading is hidden on every cache result, but the view only hears of
                            // the new group when the cache returns a non-null bean.
                            view.hideLoading();
                            if (groupbean != null) {
                                view.onGroupCreated(groupbean, response.getBody().component2());
                            }

                        }
                    });
                } else {
                    // A reply not marked as succeeded only shows its message as a toast.
                    CustomToast.showAppToast(response.msg());
                }
            }

            @Override
            public void onError(String message) {
                view.hideLoading();
                view.showError(message);
            }
        };

        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("account", MyApplication.getInstance().getIdentifier2());
        objectMap.put("token", MyApplication.getInstance().getToken());
        objectMap.put("groupName", groupName);
        objectMap.put("groupType", groupType);
        // Calling equals on the constant keeps a null groupType from throwing. Only type "56" also
        // sends the local and member organization ids.
        if ("56".equals(groupType)) {
            objectMap.put("localOrg", MyApplication.getInstance().getUserInfo().getOrganizationId());
            objectMap.put("memberOrg", curMemberOrg);
        }
        objectMap.put("groupMembers", strings);
        objectMap.put("deviceNo", "android");
        ApiClient.getInstance().createGroup(objectMap, subscriber);

    }
}
