package com.ixbebex.ZHChat.module.newfriend;

import android.app.Activity;
import android.content.Context;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.model.FriendRequests;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the new-friends page its friend requests: the batch the page was started with
 * (NewFriendActivity.EXTRA_FRIEND_REQUESTS), or the requests stored for the current user.
 */
public class NewFriendPresenter extends BasePresenter<NewFriendView> {

    /** Passes on the batch the activity was started with; none is an empty batch. */
    @SuppressWarnings("unchecked")
    public void loadRequests(Context context) {
        List<FriendRequests> incoming = null;
        if (context instanceof Activity && ((Activity) context).getIntent() != null) {
            incoming = (List<FriendRequests>) ((Activity) context).getIntent()
                    .getSerializableExtra(NewFriendActivity.EXTRA_FRIEND_REQUESTS);
        }
        if (view != null) {
            view.processRequests(incoming != null ? incoming : new ArrayList<FriendRequests>());
        }
    }

    /** Passes on the requests stored for the current user, with the loading view if showLoading. */
    public void loadFriendRequests(Context context, boolean showLoading) {
        if (view == null) {
            return;
        }
        if (showLoading) {
            view.showLoading();
        }
        List<FriendRequests> stored = FriendRequestDao.queryRequests(context, MyApplication.getInstance().getUserLogin());
        if (showLoading) {
            view.hideLoading();
        }
        view.processRequests(stored);
    }

    /** Deletes the request whose param2 is id; the page removes its row and stored copy. */
    public void deleteInvite(int adapterPosition, String id) {
        if (view != null) {
            view.deleteInviteSucceed(adapterPosition, id);
        }
    }
}
