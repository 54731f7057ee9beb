/*
 * Drives the group information screen: each public method either builds a request parameter map
 * and sends it through ApiClient, or works directly on the local database, caches and event bus.
 * Network results come back through an ApiSubscriber and are passed to the GroupInfoView, to a
 * CommonListener<Boolean>, or shown as a toast. Every network method stores its subscriber in the
 * inherited apiClient field, so that field always holds the most recent request's subscriber. Most
 * requests start from getBaseParams, which supplies account, token, source and device keys, and
 * then add group-specific fields.
 */
package com.ixbebex.ZHChat.module.home.groupinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.comet.TopConversationManager;
import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.DataResponse;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.NetGroupMemberList;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.model.QuiteGroupBean;
import com.ixbebex.ZHChat.model.RefreshConversation;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.groupannounce.GroupAnnounceListResponse;
import com.ixbebex.ZHChat.module.home.creategroup.GroupMemberHelper;
import com.ixbebex.ZHChat.module.main.MainActivity;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactLauncher;
import com.ixbebex.ZHChat.module.selectcontact.v.SearchRequester;
import com.ixbebex.ZHChat.module.selectcontact.v.SelectionProvider;
import com.ixbebex.ZHChat.service.SyncDataService;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.cache.ChatMessageCache;
import com.ixbebex.ZHChat.utils.cache.StringCache;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.DatabaseManager;
import com.ixbebex.ZHChat.utils.database.MultiSendingManager;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GroupInfoPresenter extends BasePresenter<GroupInfoView> {
    /**
     * Removes the group only on the device and sends no request. It deletes the relationship rows
     * and the search entry, drops the chat table and clears the message and string caches. It then
     * posts refresh events and returns the user to MainActivity, finishing the calling activity.
     */
    public void dissolveGroup(Activity activity, Groupbean group) {
        DataBaseUtil.deleteGroupRelationship(activity, MyApplication.getInstance().getIdentifier2(),
                group.getMultiChatID());
        RelationshipDbUtil.deleteBySubMain(activity, MyApplication.getInstance().getIdentifier2(),
                group.getMultiChatID());
        SearchUserDao.deleteGroupSearch(group);

        // The conversation key is built from getUserInfo().getIdentifier(), while the relationship
        // deletes above use getIdentifier2(); both must match the way the conversation was stored.
        String chatID = AesUtil.buildGroupConversationKey(
                MyApplication.getInstance().getUserInfo().getIdentifier(),
                group.getMultiChatID());

        // The conversation is read before the message table is dropped so that the
        // RefreshConversation event below can still carry it, and it may be null.
        ConversationBean conversationBean = DataBaseUtil.getConversation(activity, chatID);
        DatabaseManager.getInstance(activity).dropTable(DataBaseUtil.getChatMessageTable(chatID));
        ChatMessageCache.getInstance(activity).removeMessage(chatID);
        // The string cache is keyed by the message table name, not by chatID, so both removals
        // need the same derived table name.
        StringCache.getInstance(activity).removeFromMemory(DataBaseUtil.getChatMessageTable(chatID));

        if (DataBaseUtil.hasConversation(activity, chatID)) {
            AppLogger.debug("GroupSettingActivity", "quite dissolve group success");
        }
        // Both events are posted after the local data is gone, so subscribers refreshing from the
        // database no longer see this group.
        EventBus.getDefault().post(new MessageEvent(10003, true));
        EventBus.getDefault().post(new RefreshConversation(3, conversationBean));

        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Sends a quit request for groupId. On code 0 it builds a QuiteGroupBean locally with err_code
     * 0 and "success" and hands it to the view. Any other code shows the server message.
     */
    public void quitGroup(String groupId) {
        // The result is handled in onNext after super.onNext; the onSuccess override is left
        // empty.
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onNext(BaseResponse3 t) {
                super.onNext(t);
                // A null response, or a view that has already detached, ends handling silently
                // without any error message.
                if (t == null || view == null) {
                    return;
                }
                if (t.getCode() == 0) {
                    QuiteGroupBean bean = new QuiteGroupBean();
                    bean.setGroup_id(groupId);
                    bean.setErr_code(0);
                    bean.setErr_msg("success");
                    view.onQuitGroupSuccess(bean);
                } else {
                    view.showErrorMessage(t.getMessage());
                }
            }

            @Override
            public void onSuccess(BaseResponse3 response) {

            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showErrorMessage(msg);
                }
            }
        };
        HashMap<String, Object> map = getBaseParams();
        map.put("groupId", groupId);
        ApiClient.getInstance().quitGroup(map, apiClient);
    }

    /**
     * Opens the contact picker for inviting members into the group. A null group returns before
     * anything is launched.
     */
    public void inviteMembers(Context context, Groupbean group, boolean isInviteVerify) {
        if (group == null) return;

        SelectContactLauncher.launchInviteMembers(
                context,
                group,
                new SearchRequester() {
                    @Override
                    public boolean searchContacts(List<String> selectedAccounts,
                                                  LinkedHashMap<String, Object> selectedMap,
                                                  CommonListener<Boolean> listener) {
                        // Loading is shown for the whole add-member call and hidden on both the
                        // success path and the error path.
                        view.showLoading();
                        // Audit is requested only when the caller is not already going through
                        // verification and the group has invitation audit on. For example,
                        // isInviteVerify false with audit true gives needInvite true, while
                        // isInviteVerify true always gives false.
                        boolean needInvite = !isInviteVerify && group.isInvitationAudit();
                        GroupMemberHelper.getInstance().addMemberIfLoggedIn(
                                group.getMultiChatID(),
                                needInvite,
                                false,
                                selectedAccounts,
                                new GroupMemberHelper.GroupMemberCallback() {
                                    @Override
                                    public void onResult(String groupId, boolean noPermission) {
                                        view.hideLoading();
                                        listener.onBack(true);
                                    }

                                    @Override
                                    public void onError5(String error) {
                                        view.hideLoading();
                                        CustomToast.showAppToast(error);
                                    }
                                }
                        );
                        // Returns true at once, before the asynchronous add completes.
                        return true;
                    }

                    @Override
                    public void clearSearch() {
                    }
                },
                new SelectionProvider() {
                    @Override
                    public Pair<Integer, String> getSearchTab() {
                        // The tab index is 0 and its hint states that one invitation may include
                        // at most 200 users.
                        return new Pair<>(0, "单次邀请用户不超过200人");
                    }

                    @Override
                    public boolean isSelectedFor(String junid) {
                        return false;
                    }
                }
        );
    }

    /**
     * Fetches the member list for groupId and passes the data to the view on code 0, otherwise
     * shows a toast.
     */
    public void loadGroupMembers(String groupId) {
        apiClient = new ApiSubscriber<DataResponse<NewGroupMemberResponse>>(view, requestTag) {
            @Override
            public void onSuccess(DataResponse<NewGroupMemberResponse> response) {
                if (response.getCode() == 0) {
                    view.showGroupMembers(response.getData());
                } else {
                    CustomToast.showAppToast(response.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                CustomToast.showAppToast(msg);
            }
        };
        // Builds its own raw map instead of using getBaseParams, so userFrom here is the user's
        // type as a string rather than Constant.USER_FROM.
        Map map = new HashMap<>();
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("userFrom", "" + MyApplication.getInstance().getUserInfo().getUserType());
        map.put("groupId", groupId);
        map.put("deviceNo", "android");
        map.put("token", MyApplication.getInstance().getToken());
        ApiClient.getInstance().getGroupMembers(map, apiClient);
    }

    /**
     * Asks the server to make junid the group leader. The result is reported as a boolean through
     * listener.
     */
    public void transferGroupOwner(Groupbean groupbean, String junid, CommonListener<Boolean> listener) {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {
                if (response == null || view == null) {
                    return;
                }

                // With a null listener a non-zero code shows no toast, because the toast sits
                // inside this branch. onError below shows its toast either way.
                if (listener != null) {
                    if (response.getCode() == 0) {
                        listener.onBack(true);
                    } else {
                        listener.onBack(false);
                        CustomToast.showAppToast(response.getMessage());
                    }
                }

            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onBack(false);
                }
                CustomToast.showAppToast(msg);
            }
        };
        // Copies the base parameters into a new map; getBaseParams already returns a fresh map, so
        // the result is the same as using it directly.
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getBaseParams());
        map.put("groupId", groupbean.getMultiChatID());
        map.put("groupLeaderAccount", junid);
        ApiClient.getInstance().transferGroupOwner(map, apiClient);
    }

    /**
     * Sends the group's current isWordsProhibited flag to the server, so the caller must update
     * the Groupbean before calling.
     */
    public void updateWordsProhibited(Groupbean groupbean, CommonListener<Boolean> listener) {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {
                if (response == null || view == null) {
                    return;
                }

                if (listener != null) {
                    if (response.getCode() == 0) {
                        listener.onBack(true);
                    } else {
                        listener.onBack(false);
                        CustomToast.showAppToast(response.getMessage());
                    }
                }

            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onBack(false);
                }
                CustomToast.showAppToast(msg);
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getBaseParams());
        map.put("groupId", groupbean.getMultiChatID());
        // The flag is encoded as the string "1" for true and "2" for false, not as 1 and 0.
        map.put("forbid", groupbean.isWordsProhibited() ? "1" : "2");
        ApiClient.getInstance().updateWordsProhibited(map, apiClient);
    }

    /**
     * Sends the isNotice flag for the group and reports the outcome through listener, showing the
     * server message on failure.
     */
    public void updateGroupNotice(String multiChatID, boolean isNotice, CommonListener<Boolean> listener) {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {
                if (response == null || view == null) {
                    return;
                }

                if (listener != null) {
                    if (response.getCode() == 0) {
                        listener.onBack(true);
                    } else {
                        listener.onBack(false);
                        CustomToast.showAppToast(response.getMessage());
                    }
                }

            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onBack(false);
                }
                CustomToast.showAppToast(msg);
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getBaseParams());
        map.put("groupId", multiChatID);
        // The same "1"/"2" string encoding as forbid is used here: true gives "1" and false gives
        // "2".
        map.put("notice", isNotice ? "1" : "2");
        ApiClient.getInstance().updateGroupNotice(map, apiClient);
    }

    /**
     * Sends the group's current isInvitationAudit flag, encoded "1"/"2", as the permission
     * parameter.
     */
    public void updateInvitationAudit(Groupbean groupbean, CommonListener<Boolean> listener) {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {
                if (response == null || view == null) {
                    return;
                }

                if (listener != null) {
                    if (response.getCode() == 0) {
                        listener.onBack(true);
                    } else {
                        listener.onBack(false);
                        CustomToast.showAppToast(response.getMessage());
                    }
                }

            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onBack(false);
                }
                CustomToast.showAppToast(msg);
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.putAll(getBaseParams());
        map.put("groupId", groupbean.getMultiChatID());
        map.put("permission", groupbean.isInvitationAudit() ? "1" : "2");
        ApiClient.getInstance().updateInvitationAudit(map, apiClient);
    }

    /**
     * Toggles pinning through TopConversationManager and reports only success or failure to
     * listener, which must not be null.
     */
    public void updateMessageTop(String multiChatID, boolean isTop, CommonListener<Boolean> listener) {
        TopConversationManager.TopCallback callback = new TopConversationManager.TopCallback() {
            @Override
            public void onSuccess(BaseResponse response) {
                listener.onBack(true);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                listener.onBack(false);
            }
        };

        // isTop is the current state, so true cancels the pin and false sets it. For example, a
        // pinned chat passed with isTop true is unpinned.
        if (isTop) {
            TopConversationManager.getInstance().cancelTop(multiChatID, callback);
        } else {
            TopConversationManager.getInstance().setTop(multiChatID, callback);
        }
    }

    /**
     * Reconciles the locally stored member relationships of a group with the member list from the
     * server. It collects rows to add and rows to delete, writes both to the database, passes the
     * additions to MultiSendingManager and saves the full server list.
     */
    public void syncGroupMembers(Context context,Groupbean groupBean, List<NewGroupMemberResponse.MemberInfo> members) {
        List<RelationshipBean> oldRelationships = DataBaseUtil.getGroupRelationships(context,groupBean.getMultiChatID());
        RelationshipBean creator = DataBaseUtil.getGroupMember(context,groupBean.getMultiChatID());
        // A null member list is treated as empty, so every stored relationship becomes a candidate
        // for deletion.
        List<NewGroupMemberResponse.MemberInfo> newMembers = members == null ? new ArrayList<>() : members;
        List<RelationshipBean> addRels = new ArrayList<>();
        List<RelationshipBean> delRels = new ArrayList<>();
        int oldSize = oldRelationships.size();
        int newSize = newMembers.size();
        // One loop walks both lists by index. For example, with 3 stored and 5 new, i runs 0 to 4;
        // new members are checked at every step and stored ones only while i is below 3.
        int maxSize = Math.max(newSize, oldSize);
        for (int i = 0; i < maxSize; i++) {
            if (i < newSize) {
                NewGroupMemberResponse.MemberInfo relationShip = newMembers.get(i);
                // The member matching the SubID of the stored group member row is never added;
                // when no such row exists, every new member is considered.
                if (creator == null || !TextUtils.equals(relationShip.getAccount(), creator.getSubID())) {
                    RelationshipBean dbBean = new RelationshipBean();
                    // Each candidate gets a fresh generated ID, so whether it is "already stored"
                    // depends entirely on RelationshipBean.equals.
                    dbBean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
                    dbBean.setMainID(groupBean.getMultiChatID());
                    dbBean.setSubID(relationShip.getAccount());
                    // Parsing the string form gives back the same millisecond value as
                    // System.currentTimeMillis().
                    dbBean.setLastOperationTime(Long.parseLong(System.currentTimeMillis() + ""));
                    dbBean.setRelationShip(101);
                    dbBean.setOwner("");
                    dbBean.setUniversalInfo("");
                    dbBean.setParam1("");
                    dbBean.setParam2("");
                    dbBean.setParam3("");
                    // Only beans that compare equal to none of the stored relationships are queued
                    // for insertion.
                    if (!oldRelationships.contains(dbBean)) {
                        addRels.add(dbBean);
                    }
                }
            }
            if (i < oldSize) {
                RelationshipBean oldBean = oldRelationships.get(i);

                // A probe carrying only the account is compared against the server MemberInfo
                // list. The match therefore depends on how equals works between those two types.
                NetGroupMemberList.GroupMember member = new NetGroupMemberList.GroupMember();
                member.setAccount(oldBean.getSubID());
                if (!newMembers.contains(member)) {
                    delRels.add(oldBean);
                }
            }
        }
        // Deletions and additions are applied together, and only the additions are forwarded to
        // MultiSendingManager.
        DataBaseUtil.refreshGroupMembers(context,groupBean, delRels, addRels);
        MultiSendingManager.handleRelationships(groupBean.getMultiChatID(), addRels);
        SyncDataService.saveGroupMembers(newMembers);
    }

    /**
     * Checks the group's status on the server and reports true when the response code is 0 or
     * 10105.
     */
    public void queryGroupStatus(Groupbean groupbean, CommonListener<Boolean> callback) {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {

            }

            // Unlike the other handlers, this onNext override does not call super.onNext before
            // handling the response.
            @Override
            public void onNext(BaseResponse3 t) {
                if (t == null || view == null) {
                    return;
                }

                if (callback != null) {
                    // Both listed codes count as success; any other code reports false and shows
                    // the server message.
                    if (t.getCode() == 0 || t.getCode() == 10105) {
                        callback.onBack(true);
                    } else {
                        callback.onBack(false);
                        CustomToast.showAppToast(t.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (callback != null) {
                    callback.onBack(false);
                }
                CustomToast.showAppToast(msg);
            }
        };

        HashMap<String, Object> map = getBaseParams();
        map.put("groupId", groupbean.getMultiChatID());
        ApiClient.getInstance().queryGroupStatus(map, apiClient);
    }

    /**
     * Loads the first page of announcements and shows only the newest one, or null when there are
     * none.
     */
    public void loadGroupAnnouncement(String groupId) {
        // This subscriber is created without the view or request tag passed to the others.
        apiClient = new ApiSubscriber<DataResponse<GroupAnnounceListResponse>>() {
            @Override
            public void onSuccess(DataResponse<GroupAnnounceListResponse> response) {
                // Success is checked with getError_code here, not getCode; a non-zero value
                // returns without updating the view.
                if (response == null || response.getError_code() != 0) {
                    return;
                }
                GroupAnnounceListResponse announceListResponse = response.getData();
                // The first list entry is cast to GroupAnnounceResponse, and an empty or null list
                // clears the view by passing null.
                if (announceListResponse != null && announceListResponse.getAnnounceInfos() != null && announceListResponse.getAnnounceInfos().size() > 0) {
                    view.showGroupAnnounce((GroupAnnounceResponse) announceListResponse.getAnnounceInfos().get(0));
                } else {
                    view.showGroupAnnounce(null);
                }
            }

            @Override
            public void onError(String msg) {
                AppLogger.error(msg);
            }
        };

        HashMap<String, Object> map = getBaseParams();
        map.put("groupId", groupId);
        // Requests page 1 with a page size of 20, although only the first entry is ever used.
        map.put("size", 20);
        map.put("current", 1);
        UserInfo user = MyApplication.getInstance().getUserInfo();
        // When user info exists, userFrom from the base parameters is replaced by the user's own
        // type, and the login name is added.
        if (user != null) {
            map.put("userlogin", user.getLoginname());
            map.put("userFrom", user.getUserType());
        }
        ApiClient.getInstance().getGroupAnnounceList(map, apiClient);
    }

    /**
     * Returns a new map on every call, so each caller can add keys without affecting other
     * requests.
     */
    public HashMap<String, Object> getBaseParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", Constant.USER_FROM);
        map.put("deviceNo", "android");
        return map;
    }

    /**
     * 退出群聊
     */
    public void leaveGroup(String groupId) {
        // Builds the same subscriber as quitGroup, giving the view a locally built success bean on
        // code 0, but sends the request through ApiClient.leaveGroup.
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {

            }

            @Override
            public void onNext(BaseResponse3 t) {
                super.onNext(t);
                if (t == null || view == null) {
                    return;
                }
                if (t.getCode() == 0) {
                    QuiteGroupBean bean = new QuiteGroupBean();
                    bean.setGroup_id(groupId);
                    bean.setErr_code(0);
                    bean.setErr_msg("success");
                    view.onQuitGroupSuccess(bean);
                } else {
                    view.showErrorMessage(t.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                if (view != null) {
                    view.showErrorMessage(msg);
                }
            }
        };

        HashMap<String, Object> map = getBaseParams();
        map.put("groupId", groupId);
        ApiClient.getInstance().leaveGroup(map, apiClient);
    }

    /**
     * Sends the new introduce text for the group and reports the result through listener.
     */
    public void updateGroupIntroduce(Groupbean groupbean, String introduce, CommonListener<Boolean> listener) {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {

            }

            @Override
            public void onNext(BaseResponse3 t) {
                super.onNext(t);
                // As in the other handlers, a null response or a detached view skips the listener
                // call entirely, so the caller gets no callback.
                if (t == null || view == null) {
                    return;
                }
                if (listener != null) {
                    if (t.getCode() == 0) {
                        listener.onBack(Boolean.TRUE);
                    } else {
                        listener.onBack(Boolean.FALSE);
                        CustomToast.showAppToast(t.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onBack(Boolean.FALSE);
                }
                CustomToast.showAppToast(msg);
            }
        };
        HashMap<String, Object> map = getBaseParams();
        map.put("groupId", groupbean.getMultiChatID());
        map.put("introduce", introduce);
        ApiClient.getInstance().updateGroupIntroduce(map, apiClient);
    }

    /**
     * Grants or removes manager status for the accounts in subIDS with a single request.
     */
    public void setGroupManagers(Groupbean groupbean, boolean isManager, String[] subIDS, CommonListener<Boolean> listener) {
        apiClient = new ApiSubscriber<BaseResponse3>(view, requestTag) {
            @Override
            public void onSuccess(BaseResponse3 response) {

            }

            @Override
            public void onNext(BaseResponse3 t) {
                super.onNext(t);
                if (t == null || view == null) {
                    return;
                }
                if (listener != null) {
                    if (t.getCode() == 0) {
                        listener.onBack(Boolean.TRUE);
                    } else {
                        listener.onBack(Boolean.FALSE);
                        CustomToast.showAppToast(t.getMessage());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                if (listener != null) {
                    listener.onBack(Boolean.FALSE);
                }
                CustomToast.showAppToast(msg);
            }
        };
        HashMap<String, Object> map = getBaseParams();
        map.put("groupId", groupbean.getMultiChatID());
        // The accounts are put into the map as a String array rather than a joined string.
        map.put("memberAccounts", subIDS);
        // Unlike the "1"/"2" string flags elsewhere, the manager flag is the integer 1 for grant
        // and 0 for removal.
        map.put("manager", isManager ? 1 : 0);
        ApiClient.getInstance().setGroupManagers(map, apiClient);
    }

}
