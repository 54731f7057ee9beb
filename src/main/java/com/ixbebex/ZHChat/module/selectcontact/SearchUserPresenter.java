/*
 * Searches users on the server by key and turns the reply into search-result rows for the
 * select-contact screen. searchUsers stores an ApiSubscriber in the inherited apiClient field and
 * sends the account, token and key through ApiClient. It then calls back with a list and the
 * original key; failures and non-zero error codes give an empty list. convertSearchResults picks
 * the friend or stranger list by the current account's group type and marks where the key hits
 * each nickname.
 */
package com.ixbebex.ZHChat.module.selectcontact;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.GroupViewInfo;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.Result;
import com.ixbebex.ZHChat.model.User;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchUserPresenter extends
    BasePresenter<BaseView2> {

  public interface SearchUserCallback {

    void onSearchResult(List<SearchUserInfoBean> searchResultBeans, String key);
  }

  public void searchUsers(Context context, final String key,
      final SearchUserCallback callback) {
    apiClient = new ApiSubscriber<ERSResponse3<Result>>(
        getRequestTag()) {
      @Override
      public void onError(String msg) {
        Log.e(getView().getClass().getName(), msg);
        if (callback != null) {
          // The key is returned with the result so the caller can tell which query the list
          // belongs to.
          callback.onSearchResult(new ArrayList<>(), key);
        }
      }

      @Override
      public void onSuccess(ERSResponse3<Result> response) {
        // Error code 0 is success; any other code is reported like a failure, as an empty list.
        if (response.getError_code() == 0) {
          callback.onSearchResult(
              convertSearchResults(context, response.getBody(), key), key);
        } else {
          callback.onSearchResult(new ArrayList<>(), key);
        }
      }
    };

    HashMap<String, Object> params = new HashMap<>();
    params.put("account", MyApplication.getInstance().getIdentifier2());
    params.put("userFrom", Constant.USER_FROM);
    params.put("token", MyApplication.getInstance().getToken());
    params.put("key", key);
    ApiClient.getInstance().searchUsers(params, apiClient);
  }

  public List<SearchUserInfoBean> convertSearchResults(Context context, Result result,
      String key) {
    List<SearchUserInfoBean> searchResultBeans = new ArrayList<>();

    // 按当前账号所在分组的类型选取好友或陌生人结果
    List<User> allMen = null;
    GroupViewInfo g = FriendGroupViewRepo.FriendGroupViewDao
        .findGroupView(context, MyApplication.getInstance().getIdentifier2());
    // Group type "2" selects friends; a missing group view or any other type selects strangers.
    if (g != null && "2".equals(g.getGroupType())) {
      allMen = result.getFriend();
    } else {
      allMen = result.getStranger();
    }

    if (null == allMen || allMen.size() <= 0) {
      return searchResultBeans;
    }

    for (int i = 0; i < allMen.size(); i++) {
      UserInfo userInfo = new UserInfo();
      userInfo.setIdentifier(allMen.get(i).getAccount());
      userInfo.setNickName(allMen.get(i).getUserName());
      userInfo.setAvatar(allMen.get(i).getPhotoUrl());
      if (!TextUtils.isEmpty(allMen.get(i).getRole())) {
        // When present, the role must be a decimal integer; otherwise parseInt throws
        // NumberFormatException and the whole conversion fails.
        userInfo.setRole(Integer.parseInt(allMen.get(i).getRole()));
      }
      OrganizationBean organizationBean = new OrganizationBean();
      organizationBean
          .setName(allMen.get(i).getOrgName());
      userInfo.setOrganizationBean(organizationBean);

      SearchUserInfoBean resultBean = new SearchUserInfoBean();
      resultBean.setType(100);
      resultBean.setUser(userInfo);
      // The bean is added before its hit range is set; the later setters still change this same
      // object in the list.
      searchResultBeans.add(resultBean);

      // 计算昵称中命中关键字的位置
      SearchUserBean bean = new SearchUserBean();
      // The nickname serves as both the complete and the simple form, so hits are looked up only
      // in the nickname.
      bean.setComplete(userInfo.getNickName());
      bean.setSimple(userInfo.getNickName());
      List<Integer> userHits = bean.getIndexOfHits(key);

      if (null != userHits && !userHits.isEmpty()) {
        int size = userHits.size();
        // Start is the first hit and end the last, e.g. hits [2, 3, 4] give start 2 and end 4; no
        // hits leaves both unset.
        resultBean.setUserStart(userHits.get(0));
        resultBean.setUserEnd(userHits.get(size - 1));
      }
      resultBean.setOrganizationBean(organizationBean);
    }

    return searchResultBeans;
  }

}
