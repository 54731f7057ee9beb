/*
 * Loads the contacts offered by the member picker. Every user in UserInfoCache is read on a new
 * thread and the list is delivered to the view's showMembers on the Android main thread. The
 * groupId passed in only starts the chain; the map ignores it, so every call returns the same
 * whole cache.
 */
package com.ixbebex.ZHChat.module.home.creategroup.fragment;

import android.content.Context;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AddGroupMemberPresenter extends BasePresenter<AddGroupMemberView> {

    public void loadMembers(Context context, String groupId) {

        Observable.just(groupId)
                .map(new Func1<String, List<UserInfo>>() {
                    @Override
                    public List<UserInfo> call(String groupId) {
                        return UserInfoCache.getInstance(MyApplication.getInstance()).getAllUsers();
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UserInfo>>() {
                    @Override
                    public void call(List<UserInfo> userInfos) {
                        view.showMembers(userInfos);
                    }
                });
    }
}
