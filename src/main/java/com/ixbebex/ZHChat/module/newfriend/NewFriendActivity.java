/*
 * Lists friend requests in a RecyclerView. The presenter is started from initViews, and
 * processRequests handles a batch passed to this view. Each batch is merged into the
 * FriendRequestDao store on a background thread. The user's whole stored list is then read back,
 * sorted and shown on the main thread, or an empty prompt appears instead. An EventBus subscriber,
 * registered in initViews and unregistered in onDestroy, reacts to event codes 10002 and 10001. In
 * local-source mode it also shows the accept-all row and enables that button only while some
 * request is undecided.
 */
package com.ixbebex.ZHChat.module.newfriend;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.FriendRequestAdapter;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.FriendRequests;
import com.ixbebex.ZHChat.module.communicate.decoration.GroupItemDecoration;
import com.ixbebex.ZHChat.module.contact.ContactUserInfoActivity;
import com.ixbebex.ZHChat.module.contactmore.ContactUserInfoMoreActivity;
import com.ixbebex.ZHChat.module.find.FindFriendsOrGroupsActivity;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;
import rx.functions.Func1;

@Deprecated
public class NewFriendActivity extends BaseMVPActivity<NewFriendView, NewFriendPresenter> implements NewFriendView {
    /**
     * Extra key under which startWithRequests passes the request list; an ArrayList goes into the
     * Intent as a Serializable.
     */
    public static final String EXTRA_FRIEND_REQUESTS = "friendRequests";

    @BindView(R.id.rv_new_friend)
    RecyclerView rv_new_friend;
    @BindView(R.id.btn_multiple_choice)
    Button btn_multiple_choice;
    @BindView(R.id.ll_accept_all)
    LinearLayout ll_accept_all;
    @BindView(R.id.tv_no_data_prompt)
    TextView tv_no_data_prompt;


    protected FriendRequestAdapter friendAdapter;


    /**
     * The adapter is built from this list. showRequests later replaces the reference, and
     * updateAcceptAllButton always reads the current one.
     */
    List<FriendRequests> requests = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_new_friend;
    }



    public static void newIntent(Context context) {
        Intent intent = new Intent(context, NewFriendActivity.class);
        context.startActivity(intent);
    }

    public static void startWithRequests(Context context, ArrayList<FriendRequests> friendRequests) {
        Intent intent = new Intent(context, NewFriendActivity.class);
        intent.putExtra(EXTRA_FRIEND_REQUESTS, friendRequests);
        context.startActivity(intent);
    }


    @Override
    public Map<String, String> getRequestHeaders() {
        // Token and login are read from the application on every call, so the headers follow the
        // current session.
        Map<String, String> params = new HashMap<>();
        String token = MyApplication.getInstance().getToken();
        params.put("token", token);
        params.put("useragent", "Android");
        params.put("userlogin", MyApplication.getInstance().getUserLogin());
        return params;
    }

    @Override
    public void onLoadFailed(int errorCode, String message) {

    }


    public void showRequests(List<FriendRequests> requestList) {
        // The field is replaced before the adapter refresh so the accept-all check sees the same
        // list that is displayed.
        requests = requestList;
        friendAdapter.refreshData(requestList);

    }

    @Override
    public void showEmptyView() {
        // If the views are not bound, nothing is changed.
        if (tv_no_data_prompt != null) {
            tv_no_data_prompt.setVisibility(View.VISIBLE);
            ll_accept_all.setVisibility(View.GONE);
            rv_new_friend.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLoading() {
        LoadingUtils.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingUtils.dismiss();
    }

    /**
     * 根据是否有未处理的请求更新 全部接受 按钮状态
     */
    protected void updateAcceptAllButton() {
        // Only local-source mode touches the button. An empty or null list disables it. Any
        // isAgree other than "true", "1", "false" or "0", null included, counts as pending. For
        // example, values "1" and "false" leave the button disabled, while adding one null enables
        // it.
        if (Constant.isFromLocal()) {
            boolean enabled = requests != null && requests.size() > 0;
            if (enabled) {
                boolean hasPending = false;
                for (FriendRequests request : requests) {
                    String isAgree = request.getIsAgree();
                    if (!"true".equals(isAgree) && !"1".equals(isAgree) &&
                            !"false".equals(isAgree) && !"0".equals(isAgree)) {
                        hasPending = true;
                        break;
                    }
                }
                enabled = hasPending;
            }
            btn_multiple_choice.setEnabled(enabled);
        }

    }

    @Override
    public NewFriendPresenter createPresenter() {
        return new NewFriendPresenter();
    }


    @Override
    protected void initViews() {
        // Registering here pairs with the unregister in onDestroy; registering the same subscriber
        // twice makes EventBus throw.
        EventBus.getDefault().register(this);

        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(getString(R.string.new_friends))
                .setRightText(getString(R.string.add_friends_groups))
                .setRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FindFriendsOrGroupsActivity.newIntent(NewFriendActivity.this);
                    }
                }).builder());

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_new_friend.setLayoutManager(layoutManager);
        // The adapter starts from the current list, which is empty until requests arrive.
        friendAdapter = new FriendRequestAdapter(this,requests);
        friendAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<FriendRequests>() {
            @Override
            public void onItemClick(FriendRequests obj, int position) {
                // Any isAgree other than "1" or "0" gives type 1 and opens
                // ContactUserInfoActivity; "1" or "0" gives type 0 and opens
                // ContactUserInfoMoreActivity.
                int type = !"1".equals(obj.getIsAgree()) && !"0".equals(obj.getIsAgree()) ? 1 : 0;
                if (type == 1) {
                    ContactUserInfoActivity.launchWithIdAndType(NewFriendActivity.this, obj.getInvitelogin(), type);
                } else {
                    ContactUserInfoMoreActivity.startWithRecipientsAndType(NewFriendActivity.this,obj.getInvitelogin(),type);
                }
            }
        });
        rv_new_friend.setAdapter(friendAdapter);
        rv_new_friend.addItemDecoration(new GroupItemDecoration(friendAdapter));
        // Rows appear only after requests are delivered back to this view; until then the adapter
        // holds the empty initial list.
        presenter.loadRequests(this);
    }


    public void showListView() {
        if (tv_no_data_prompt != null) {
            rv_new_friend.setVisibility(View.VISIBLE);
            tv_no_data_prompt.setVisibility(View.GONE);
            // The accept-all row is shown only in local mode, and this method never hides it
            // otherwise.
            if (Constant.isFromLocal()) {
                ll_accept_all.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops events from reaching this activity while it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    @Override
    public void processRequests(List<FriendRequests> requestList) {
        // A null batch changes nothing, not even the empty prompt.
        if (requestList != null) {
            rx.Observable.just(requestList)
                    .map(new Func1<List<FriendRequests>, List<FriendRequests>>() {
                        @Override
                        public List<FriendRequests> call(List<FriendRequests> friendRequests) {
                            // Each request is matched on the current login and its invitelogin: an
                            // existing row is updated, otherwise the request is inserted.
                            for (FriendRequests request : friendRequests) {
                                FriendRequests fromRepo = FriendRequestDao.queryRequest(NewFriendActivity.this, MyApplication.getInstance().getUserLogin(), request.getInvitelogin());
                                if(fromRepo == null){
                                    FriendRequestDao.insertRequest(NewFriendActivity.this,request);;
                                }else{
                                    FriendRequestDao.updateRequest(NewFriendActivity.this,request);;
                                }
                            }
                            // The whole stored list is read back, so the screen shows earlier
                            // requests as well as this batch. The cast requires queryRequests to
                            // return an ArrayList.
                            ArrayList<FriendRequests> list = (ArrayList<FriendRequests>) FriendRequestDao.queryRequests(NewFriendActivity.this, MyApplication.getInstance().getUserLogin());
                            Collections.sort(list, new RequestSortComparator(NewFriendActivity.this));
                            return list;
                        }
                    })
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<FriendRequests>>() {
                        @Override
                        public void call(List<FriendRequests> requestList) {
                            // This runs on the main thread, so the views can be updated directly.
                            if (requestList != null && requestList.size() > 0) {
                                showListView();
                                showRequests(requestList);
                            } else {
                                showEmptyView();
                            }
                            updateAcceptAllButton();
                        }
                    });
        }
    }

    /**
     * Rebuilds the screen from stored requests only, on a plain background thread, then switches
     * to the UI thread to show them.
     */
    protected void loadRequestsAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                final ArrayList<FriendRequests> requestList = (ArrayList<FriendRequests>) FriendRequestDao.queryRequests(NewFriendActivity.this, MyApplication.getInstance().getUserLogin());
                // Only the sign of the difference is used. For example, compare with obj1 at 100
                // and obj2 at 200 gives 200 minus 100, which is positive, so it returns 1 and the
                // newer obj2 comes first.
                Collections.sort(requestList, new Comparator<FriendRequests>() {
                    @Override
                    public int compare(FriendRequests obj1, FriendRequests obj2) {
                        // 按照时间递减排序
                        if (obj2.getCreateTime() - obj1.getCreateTime() > 0) {
                            return 1;
                        } else if (obj2.getCreateTime() - obj1.getCreateTime() == 0) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
                // View updates must run on the UI thread, so the result is handed back there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (requestList != null && requestList.size() > 0) {
                            showListView();
                            showRequests(requestList);
                        } else {
                            showEmptyView();
                        }
                        updateAcceptAllButton();
                    }
                });
            }
        }).start();

    }
    /**
     * Events arrive on the main thread. Code 10002 reloads from the store outside local mode and
     * calls onFriendStatusChanged in local mode. Code 10001 always calls onFriendStatusChanged,
     * and other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStatus(MessageEvent event) {
        int what = event.code;
        if (10002 == what) {
            if(!Constant.isFromLocal()){
                loadRequestsAsync();
            }else{
                onFriendStatusChanged();
            }
        } else if (10001 == what) {
            onFriendStatusChanged();
        }
    }

    /**
     * Empty here, so both event codes in local mode have no effect unless a subclass overrides
     * this.
     */
    protected void onFriendStatusChanged() {
    }

    @Override
    public void deleteInviteSucceed(int adapterPosition, String id) {
        // This page offers no delete; BBNewFriendsActivity does.
    }

}
