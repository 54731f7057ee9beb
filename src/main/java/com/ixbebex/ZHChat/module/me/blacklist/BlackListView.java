package com.ixbebex.ZHChat.module.me.blacklist;

import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.common.BaseRecycleAdapter;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.communicate.cn.CNPinyin;

import java.util.HashMap;
import java.util.List;

public interface BlackListView extends BaseView2 {

    BaseRecycleAdapter<CNPinyin<UserInfo>> createAdapter(int layoutId);

    void showBlackList(List<CNPinyin<UserInfo>> dataList);

    void showEmpty();

    void hideEmptyView();

    /** The account of the contact at this position of the list. */
    String getIdentifierAt(int position);

    /** userlogin and token of the request that removes a contact from the blacklist. */
    HashMap<String, String> buildRequestParams();

    void onRemoveSuccess(BaseResponse3 response, int position);

    void showMoveOutFailed();
}
