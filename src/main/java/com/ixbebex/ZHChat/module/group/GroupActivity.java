/*
 * Shows the user's friend groups from the local database in a list with an add-group header, and
 * lets the user add, edit or delete groups. loadFriendGroups reads and sorts the groups off the
 * main thread and pushes them into groupAdapter, which headerAdapter wraps for the RecyclerView.
 * Adding and editing open EditGroupActivity with the shared request code, and a RESULT_OK return
 * triggers a reload. Deleting calls the server first, and only after an HTTP success removes the
 * group locally and reloads. EventBus MessageEvents with code 4099 or 10000 also trigger a reload.
 */
package com.ixbebex.ZHChat.module.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.FriendGroupAdapter;
import com.ixbebex.ZHChat.adapter.HeaderFooterAdapter;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.model.FriendGroupInfo;
import com.ixbebex.ZHChat.model.FriendGroupList;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.base.ERSSingleResponse;
import com.ixbebex.ZHChat.module.edit.EditGroupActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.utils.DensityUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.compare.FirstCharKeyFunction;
import com.ixbebex.ZHChat.utils.compare.ListSortUtils;
import com.ixbebex.ZHChat.utils.db.FriendRequestDao;
import com.ixbebex.ZHChat.utils.v1.IdentifierUtils;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GroupActivity extends BaseMVPActivity<GroupView, GroupPresenter>
        implements GroupView, View.OnClickListener {

    public static final String EXTRA_FRIEND_GROUP_LIST = "friendGroupList";

    /**
     * Shared by the add and edit launches of EditGroupActivity; onActivityResult compares against
     * it to decide whether to reload.
     */
    private final int requestCode = 10;
    // 添加分组
    private View headerView;
    /**
     * Wraps groupAdapter and puts headerView before its rows; this, not groupAdapter, is the
     * RecyclerView's adapter, so it must be notified too when data changes.
     */
    private HeaderFooterAdapter headerAdapter;
    @BindView(R.id.rv_group_list)
    RecyclerView rv_group_list;

    protected FriendGroupAdapter groupAdapter;

    /**
     * Inflates the add-group header without a parent and routes clicks on its ll_add_group row to
     * onClick.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.rv_group_head_item, null);
        ((LinearLayout) headerView.findViewById(R.id.ll_add_group)).setOnClickListener(this);
        return headerView;
    }

    @Override
    public void onFriendGroupsLoaded(FriendGroupList friendGroupList) {
    }

    /**
     * 从本地读取好友分组并刷新列表
     */
    private void loadFriendGroups() {
        LoadingUtils.show(this);
        Observable.create(new Observable.OnSubscribe<List<FriendGroupInfo>>() {
            @Override
            public void call(Subscriber<? super List<FriendGroupInfo>> subscriber) {
                // Reads the groups queried with the argument "0"; a null result becomes an empty
                // list, so the title then shows a count of 0.
                List<FriendGroupInfo> friendGroupInfos = FriendRequestDao.queryFriendGroups("0");
                if (friendGroupInfos == null) {
                    friendGroupInfos = new ArrayList();
                }

                if (friendGroupInfos != null) {
                    for (int i = 0; i < friendGroupInfos.size(); i++) {
                        List<UserInfo> s4Infos = friendGroupInfos.get(i).getUserInfos();
                        // Sorts each group's member list with a FirstCharKeyFunction built on that
                        // list and keyed by nickname.
                        ListSortUtils.sort(new FirstCharKeyFunction<UserInfo>(s4Infos) {
                            @Override
                            public String getKey(UserInfo item) {
                                return item.getNickName();
                            }
                        });
                    }

                    // Orders groups by getS3 descending, because o2 is compared to o1: values 1,
                    // 3, 2 come out as 3, 2, 1.
                    Collections.sort(friendGroupInfos, new Comparator<FriendGroupInfo>() {
                        @Override
                        public int compare(FriendGroupInfo o1, FriendGroupInfo o2) {
                            return o2.getS3().compareTo(o1.getS3());
                        }
                    });
                }
                subscriber.onNext(friendGroupInfos);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<FriendGroupInfo>>() {
                    @Override
                    public void call(List<FriendGroupInfo> friendGroupInfos) {
                        // The title carries the group count, e.g. three groups give "Friend Groups
                        // amount(3)" in English.
                        setTitle((LanguageHelper.isChinese() ? "分组数量" : "Friend Groups amount") + "(" + friendGroupInfos.size() + ")");
                        groupAdapter.refreshData(friendGroupInfos);
                        // The RecyclerView observes headerAdapter, so it is notified as well for
                        // the header and rows to be redrawn.
                        headerAdapter.notifyDataSetChanged();
                        LoadingUtils.dismiss();
                    }
                });
    }

    /**
     * Launch GroupActivity
     */
    public static void launch(Context context, FriendGroupList friendGroupList) {
        // Starts the activity with the list attached under EXTRA_FRIEND_GROUP_LIST.
        Intent intent = new Intent(context, GroupActivity.class);
        intent.putExtra(EXTRA_FRIEND_GROUP_LIST, friendGroupList);
        context.startActivity(intent);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_group;
    }

    //添加组和响应长按事件
    @Override
    protected void initViews() {
        setTitle(LanguageHelper.getAppString(R.string.friend_groups));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_group_list.setLayoutManager(layoutManager);
        // Starts with no data; rows arrive through refreshData in loadFriendGroups.
        groupAdapter = new FriendGroupAdapter(this, null);
        headerAdapter = new HeaderFooterAdapter(groupAdapter);
        headerView = createHeaderView();
        headerAdapter.addHeaderView(headerView);

        groupAdapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<FriendGroupInfo>() {
            @Override
            public void onItemClick(FriendGroupInfo s1ByItems, int position) {
                s1ByItems.getS2();

                // Opens the editor in page type 1 for the tapped group; onActivityResult reloads
                // when it returns RESULT_OK.
                Intent intent = new Intent(getActivity(), EditGroupActivity.class);
                intent.putExtra(EditGroupActivity.EXTRA_PAGE_TYPE, 1);
                // Drops the member list before the group is put into the intent, so only the
                // group's own fields are passed along.
                s1ByItems.setUserInfos(null);//清空
                intent.putExtra("groupdata", s1ByItems);
                startActivityForResult(intent, GroupActivity.this.requestCode);
            }
        });
        //添加组长按事件
        groupAdapter.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // Builds a single centered white menu entry with 12dp padding and two thirds of
                // the screen width, shown in a view dialog.
                TextView textView = new TextView(getActivity());
                textView.setText(LanguageHelper.isChinese() ? "删除分组" : "Delete Friend Groups");
                int padding = DensityUtils.getInstance(getActivity()).dp2px(12.0F);
                textView.setTextColor(Color.parseColor("#212121"));
                textView.setPadding(padding, padding, padding, padding);
                textView.setBackgroundColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                textView.setWidth(DensityUtils.getInstance(getActivity()).getScreenWidth() * 2 / 3);

                DialogUtils.showViewDialog(getActivity(), textView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks the group up by position at tap time and passes its getS2 value
                        // and the position on to the confirm dialog.
                        showDeleteDialog(groupAdapter.getmData().get(position).getS2(), position);
                    }
                });
                // Returning true consumes the long press so no normal click follows it.
                return true;
            }
        });
        rv_group_list.setAdapter(headerAdapter);
        loadFriendGroups();
        // Registration comes after the first load, so a sticky MessageEvent with code 4099 or
        // 10000 posted earlier is delivered now and loads the list a second time.
        EventBus.getDefault().register(this);
    }

    private void showDeleteDialog(String s2, final int position) {
        // Not cancelable by back or outside taps, so the user must pick cancel or confirm.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(LanguageHelper.isChinese() ? "删除分组" : "Delete Friend Groups")
                .setMessage(getString(R.string.delete_friend_group_hint))
                .setCancelable(false)
                .setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The group is read from the adapter at position when confirm is tapped,
                        // so position must still index the same group at that moment.
                        deleteFriendGroup(groupAdapter.getmData().get(position));
                        dialog.dismiss();
                    }
                })
                .create();

        // Buttons are recolored after show() because AlertDialog only creates them when shown;
        // getButton before that returns null.
        dialog.show();
        int redColor = getResources().getColor(R.color.color_E24545);
        int blackColor = getResources().getColor(R.color.color_212121);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(redColor);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(blackColor);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, so this.requestCode is the value 10 used at launch;
        // canceled results leave the list as it is.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            loadFriendGroups();
        }
    }

    /**
     * Starts the activity without the friend-group list extra that launch adds.
     */
    public static void newIntent(Context activity) {
        Intent intent = new Intent(activity, GroupActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public GroupPresenter createPresenter() {
        return new GroupPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_add_group:
                //添加分组点击事件
                int count = IdentifierUtils.getFriendGroupCount(MyApplication.getInstance().getUserId2());
                if (count >= 97) {
                    ToastUtils.show(LanguageHelper.isChinese() ? "好友分组已达上限" : "The number of friends  group has reached the maximum");
                    return;
                };
                Intent intent = new Intent(getActivity(), EditGroupActivity.class);
                // Page type 0 opens the editor for a new group; the shared request code makes a
                // RESULT_OK return reload the list.
                intent.putExtra(EditGroupActivity.EXTRA_PAGE_TYPE, 0);
                startActivityForResult(intent, GroupActivity.this.requestCode);
                break;
            default:
                break;
        }
    }

    //删除分组接口
    public void deleteFriendGroup(FriendGroupInfo data) {
        // Both the server delete and the local delete key on getS1 of the group.
        final String groupId = data.getS1();
        ApiClient.getInstance().deleteFriendGroup(groupId, new Callback<ERSSingleResponse<JSONObject>>() {
            @Override
            public void onResponse(Call<ERSSingleResponse<JSONObject>> call, Response<ERSSingleResponse<JSONObject>> response) {
                // isSuccessful only checks for a 2xx HTTP status; the response body is not
                // inspected before the local delete.
                if (response != null && response.isSuccessful()) {
                    // Removes the group from the local store, then sets the relationship between
                    // the current user and this group to code 81002 through updateRelationship.
                    FriendRequestDao.deleteFriendGroup(getActivity(), groupId);
                    RelationshipBean bean = new RelationshipBean();
                    bean.setMainID(MyApplication.getInstance().getUserId2());
                    bean.setSubID(groupId);
                    bean.setRelationShip(81002);
                    FriendRequestDao.updateRelationship(getActivity(), MyApplication.getInstance().getUserId2(), groupId, 81002);
                    // The success toast needs the DAO to confirm the group is gone. The list is
                    // reloaded either way.
                    if (data != null && FriendRequestDao.isFriendGroupDeleted(GroupActivity.this.getActivity(), groupId)) {
                        ToastUtils.show(LanguageHelper.getAppString(R.string.delete_succeeded));
                    }
                    loadFriendGroups();
                } else if (response != null) {
                    // A non-2xx response shows its HTTP status message; a null response shows
                    // nothing.
                    ToastUtils.show(response.message());
                }
            }

            @Override
            public void onFailure(Call<ERSSingleResponse<JSONObject>> call, Throwable t) {
                // Network or conversion failures leave local data and the list untouched.
                ToastUtils.show(LanguageHelper.isChinese() ? "删除分组失败" : "Failed to delete friend group");
            }
        });
    }

    //刷新分组列表
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGroupRefresh(MessageEvent event) {
        LogUtils.e("m_code====" + event.code);
        // Only codes 4099 and 10000 reload; because the subscription is sticky, the last such
        // event posted before registration is delivered right after register().
        if (event != null && (event.code == 4099 || event.code == 10000)) {
            loadFriendGroups();
        }
    }

    @Override
    public HashMap<String, String> getHeaders() {
        // Builds the request headers: userlogin is the nickname of the local user whose id is
        // saved under "userid", and token is the app's current token.
        HashMap<String, String> headers = new HashMap<>();
        UserInfo user = FriendRequestDao.queryUserInfo(this, PreferenceUtils.getString3(this, "userid", ""));
        headers.put("userlogin", user.getNickName());
        headers.put("token", MyApplication.getInstance().getToken());
        return headers;
    }
}
