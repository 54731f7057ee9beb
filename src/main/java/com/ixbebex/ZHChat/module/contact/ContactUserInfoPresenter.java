package com.ixbebex.ZHChat.module.contact;

import android.content.Context;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.model.BaseResponse;
import com.ixbebex.ZHChat.model.IMUserInfoPassport;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserMedal;
import com.ixbebex.ZHChat.model.rlmodel.delfriend.DelFriend;
import com.ixbebex.ZHChat.module.user.UserApi;
import com.ixbebex.ZHChat.utils.database.UserInfoDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The requests of a contact's detail page: the stored user, the passport id, the medals,
 * answering the contact's friend request, the blacklist and deleting the friend.
 */
public class ContactUserInfoPresenter extends BasePresenter<ContactUserInfoView> {

    /** The stored user with this identifier, if any. */
    public void requestUserInfo(Context context, String identifier) {
        if (view != null) {
            view.onUserInfoLoaded(UserInfoDao.getUserByIdentifier(context, identifier));
        }
    }

    public void requestPassportId(String identifier) {
        UserApi.Companion.queryUserInfo(identifier, new ICommonListener() {
            @Override
            public void onSucceed(Object object) {
                if (view != null) {
                    view.onPassportIdLoaded(((IMUserInfoPassport) object).getData());
                }
            }

            @Override
            public void onFailed(Object object) {
                if (view != null) {
                    view.showError(String.valueOf(object));
                }
            }
        });
    }

    public void loadPassportId(String identifier) {
        requestPassportId(identifier);
    }

    /** The medals of the user loginName. */
    public void queryByLoginName(String loginName) {
        UserApi.Companion.getUserMedal(loginName, new CustomListener<UserMedal>() {
            @Override
            public void onBack(UserMedal medal) {
                if (view != null && medal != null) {
                    view.onMedalLoaded(medal);
                }
                if (view != null) {
                    view.stopRefresh();
                }
            }
        });
    }

    public void loadUserMedal(String loginName) {
        queryByLoginName(loginName);
    }

    /** Agrees to (agree) or refuses the contact's friend request, with the view's params. */
    public void handleFriendRequest(final boolean agree) {
        if (view == null) {
            return;
        }
        view.showLoading();
        ApiClient.getInstance().agreeFriendRequestLocal(new HashMap<String, Object>(view.buildAgreeParams(agree)),
                new ApiSubscriber<BaseResponse>(requestTag) {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (view != null) {
                            view.hideProgress();
                            view.onFriendRequestHandled(response, agree);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        if (view != null) {
                            view.hideProgress();
                            view.showError(msg);
                        }
                    }
                });
    }

    /** operate 1 puts the user identifier on the blacklist, 0 takes it off. */
    public void operateBlacklist(final int operate, String identifier) {
        CustomListener<Boolean> listener = new CustomListener<Boolean>() {
            @Override
            public void onBack(Boolean succeeded) {
                if (view != null && Boolean.TRUE.equals(succeeded)) {
                    view.onBlacklistChanged(operate == 1);
                }
            }
        };
        if (operate == 1) {
            // The friend leaves the friend group it is stored in.
            UserInfo user = UserInfoDao.getUserByIdentifier(MyApplication.getInstance(), identifier);
            UserApi.Companion.addBlacklist(identifier, user == null || user.getGroupId() == null ? "" : user.getGroupId(), listener);
        } else {
            UserApi.Companion.removeBlacklist(identifier, listener);
        }
    }

    /** Deletes the contact the view's setting params name; the result has one entry per contact. */
    @SuppressWarnings("unchecked")
    public void deleteFriend() {
        if (view == null) {
            return;
        }
        final List<String> accounts = (List<String>) view.buildSettingParams().get("settingname");
        final String account = accounts == null || accounts.isEmpty() ? null : accounts.get(0);
        UserApi.Companion.deleteFriend(account, new ICommonListener() {
            @Override
            public void onSucceed(Object object) {
                answer("true");
            }

            @Override
            public void onFailed(Object object) {
                answer("false");
            }

            private void answer(String status) {
                if (view == null) {
                    return;
                }
                DelFriend delFriend = new DelFriend();
                DelFriend.Result result = delFriend.new Result();
                result.setLoginname(account);
                result.setStatus(status);
                List<DelFriend.Result> results = new ArrayList<>();
                results.add(result);
                delFriend.setResult(results);
                view.onDeleteFriendResult(delFriend);
            }
        });
    }
}
