/*
 * Lets the user pick members to remove from a group (type 11) or a group hair (type 12), then
 * returns the removed users to the caller. Relationship rows are read from the local database and
 * turned into cached UserInfo objects. These are pinyin-sorted off the main thread and shown in a
 * list with a letter index. Typing a keyword swaps that list for a DeleteSearchFragment. Picks
 * from the list adapter and from the fragment feed the same selection lists, and selectedUsers is
 * the one list shared with the adapter, the fragment and the result intent. Confirming calls the
 * presenter; onRemoveMembersSuccess or showCreateGroupHair then deletes local rows, sets RESULT_OK
 * and finishes.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.deletemember;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.AddGroupMemberAdapter;
import com.ixbebex.ZHChat.adapter.DeleteGroupMemberAdapter;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.model.BaseResponse2;
import com.ixbebex.ZHChat.model.CreateGroupHairBean;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.communicate.cn.CNPinyin;
import com.ixbebex.ZHChat.module.communicate.cn.PinyinConverter;
import com.ixbebex.ZHChat.stickyheader.StickyHeaderDecoration;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.ChoiceDialog;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;
import com.ixbebex.ZHChat.view.CharIndexView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the view for DeleteMemberPresenter and as the select listener handed to the search
 * fragment, so picks made while searching arrive in onSelect and onDeselect below.
 */
public class DeleteMemberActivity extends BaseMVPActivity<DeleteMemberView, DeleteMemberPresenter>
        implements DeleteGroupMemberAdapter.DeleteMemberSelectListener, DeleteMemberView {
    @BindView(R.id.delete_group_member_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.delete_group_member_rl)
    View rlView;
    @BindView(R.id.delete_group_member_search_img)
    ImageView mSearchImg;
    @BindView(R.id.delete_group_member_search_edt)
    EditText mSearchEdt;
    @BindView(R.id.delete_group_member_fragment)
    View mSearchView;
    @BindView(R.id.delete_group_member_delete_icon)
    View mDeleteView;
    @BindView(R.id.fragment_delete_group_member_charview)
    CharIndexView charIndexView;

    /**
     * The selection lists change together. selectedUserIds and selectedIdentifiers both hold
     * getIdentifier values; selectedIdentifiers is the one checked for membership and sent as
     * receivers. selectedUsers holds the UserInfo objects and is handed to the adapter and,
     * through getSelectedUsers, to the search fragment. selectedLoginNames is kept apart and keyed
     * by login name.
     */
    private List<String> selectedUserIds = new ArrayList<>();
    private List<String> selectedLoginNames = new ArrayList<>();
    private List<UserInfo> selectedUsers = new ArrayList<>();
    private List<String> selectedIdentifiers = new ArrayList<>();

    /**
     * Sorted rows behind the adapter; indexes here are the RecyclerView positions that
     * onLetterSelected scrolls to.
     */
    private ArrayList<CNPinyin<UserInfo>> pinyinUsers = new ArrayList<>();
    private AddGroupMemberAdapter adapter;
    LinearLayoutManager layoutManager;
    List<RelationshipBean> relationships;

    private ArrayList<UserInfo> memberList;
    private Groupbean group;
    private GroupHairBean groupHair;
    private int type;
    private DeleteSearchFragment searchFragment;
    private Context context;
    private ChoiceDialog confirmDialog;
    /**
     * Resolves each relationship's sub id through UserInfoCache2 into memberList, then hands the
     * whole list to showSortedMembers. memberList is created in initViews before loadRelationships
     * can reach this method.
     */
    private void fillMembers(List<RelationshipBean> relationships) {
        if (memberList != null) {
            memberList.clear();
        }
        for (RelationshipBean r : relationships) {
            UserInfo u = UserInfoCache2.getInstance(context).get(r.getSubID());
            memberList.add(u);
        }
        showSortedMembers(memberList);
    }

    /**
     * Runs after every selection change and replaces the title bar button and its listener each
     * time. With three picks, for example, the label is the group_done string followed by "(3)";
     * at zero it falls back to the plain label. Because the listener is swapped on each change,
     * its size checks see the count as it was when the button was set.
     */
    private void updateTitleBar() {
        if (selectedUserIds != null) {
            if (selectedUserIds.size() > 0) {
                setNormalTitleBar(getString(R.string.group_done) + "(" + selectedUserIds.size() + ")", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedUserIds.size() > 0) {
                            // Groups (type 11) confirm through confirmDialog, whose right button
                            // calls removeMembers. Any other type confirms through DialogUtils,
                            // which then calls createGroupHair on the presenter.
                            if (type == 11) {
                                confirmDialog.show();
                            } else {
                                DialogUtils.showConfirmAlert(getActivity(), getString(R.string.confirm_to_delete_members), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        presenter.createGroupHair();
                                    }
                                });
                            }

                        } else {
                            Toast.makeText(context, getString(R.string.kick_out), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } else {
                setNormalTitleBar(getString(R.string.group_done), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedUserIds.size() > 0) {
                            confirmDialog.show();
                        } else {
                            Toast.makeText(context, getString(R.string.kick_out), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        }
    }

    /**
     * Puts only the "group" extra, so initViews finds no "type" and falls back to 11. A group hair
     * launch needs an intent that carries "type" and "grouphair" instead.
     */
    public static void start(Activity context, Groupbean group, int requestCode) {
        Intent intent = new Intent(context, DeleteMemberActivity.class);
        intent.putExtra("group", group);
        context.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_delete_group_member;
    }


    @Override
    protected void initViews() {
        context = this;
        // updateGroupInfo is a sticky subscriber, so the last sticky RefreshGroup, if any, is
        // delivered as soon as this registration runs.
        EventBus.getDefault().register(context);
        setTitle(getString(R.string.delete_member));
        // Starting button with the plain label; updateTitleBar replaces it on the first pick.
        setNormalTitleBar(getString(R.string.group_done), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedUserIds.size() > 0) {
                    confirmDialog.show();
                } else {
                    Toast.makeText(context, getString(R.string.kick_out), Toast.LENGTH_SHORT).show();
                }
            }
        });

        Intent intent = getIntent();
        // Must exist before loadRelationships below, since fillMembers adds to it.
        memberList = new ArrayList<>();
        if (intent != null) {
            // 11: group chat, otherwise a group hair
            type = intent.getIntExtra("type", 11);
            if (type == 11) {
                group = (Groupbean) intent.getSerializableExtra("group");
            } else {
                groupHair = (GroupHairBean) intent.getSerializableExtra("grouphair");
            }

        }

        layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        // The adapter is given pinyinUsers and selectedUsers; refreshData and updateSelectedUsers
        // are called later when these lists change.
        adapter = new AddGroupMemberAdapter(this, pinyinUsers, selectedUsers);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));


        loadRelationships();

        mSearchEdt.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                String keyword = s.toString();
                // An empty keyword hides the search fragment and shows the full list again. It
                // pushes selectedUsers back to the list adapter so picks made while searching
                // appear there.
                if (TextUtils.isEmpty(s.toString())) {
                    mDeleteView.setVisibility(View.GONE);
                    rlView.setVisibility(View.VISIBLE);
                    mSearchView.setVisibility(View.GONE);
                    adapter.updateSelectedUsers(selectedUsers);
                } else {
                    mDeleteView.setVisibility(View.VISIBLE);
                    mSearchView.setVisibility(View.VISIBLE);
                    rlView.setVisibility(View.GONE);
                    // The fragment is created once, and its setters run before the add because its
                    // initViews searches with the keyword given here. Later keystrokes call search
                    // directly. commitAllowingStateLoss lets the add go ahead even after the
                    // activity's state has been saved.
                    if (searchFragment == null) {
                        searchFragment = new DeleteSearchFragment();
                        searchFragment.setGroup(group);
                        searchFragment.setGroupHair(groupHair);
                        searchFragment.setKeyword(keyword);
                        searchFragment.setType(type);
                        searchFragment.setListener(DeleteMemberActivity.this);
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.add(R.id.delete_group_member_fragment, searchFragment);
                        transaction.commitAllowingStateLoss();

                    } else {
                        searchFragment.search(keyword);
                    }


                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {

            }
        });
        setupConfirmDialog();

        charIndexView.setOnCharIndexChangedListener(
                new CharIndexView.OnCharIndexChangedListener() {
                    @Override
                    public void onLetterSelected(char selectedChar) {
                        // Finds the first row whose first char equals the tapped letter and
                        // scrolls it to the top. For example, 'C' with C rows starting at position
                        // 5 moves position 5 to offset 0. With no match, the list stays where it
                        // is.
                        for (int i = 0; i < pinyinUsers.size(); i++) {
                            CNPinyin<UserInfo> sortModel = pinyinUsers.get(i);
                            if (sortModel.getFirstChar() == selectedChar) {
                                layoutManager.scrollToPositionWithOffset(i, 0);
                                return;
                            }
                        }
                    }

                    @Override
                    public void onLetterChanged(String letter) {

                    }

                });
        // Handles picks in the full list the same way as the activity's own onSelect and
        // onDeselect, keyed by identifier, so a user picked in either place is counted once.
        adapter.setSelectListener(new AddGroupMemberAdapter.AddMemberSelectListener() {
            @Override
            public void onDeselect(UserInfo user) {
                String userid = user.getIdentifier();
                if (selectedIdentifiers.contains(userid)) {
                    selectedUserIds.remove(userid);
                    selectedUsers.remove(user);
                    selectedIdentifiers.remove(user.getIdentifier());
                    updateTitleBar();
                }
                String loginname = user.getLoginname();
                if (selectedLoginNames.contains(loginname)) {
                    selectedLoginNames.remove(loginname);
                }
            }

            @Override
            public void onSelect(int position, UserInfo user) {
                String userid = user.getIdentifier();
                if (!selectedIdentifiers.contains(userid)) {
                    selectedUserIds.add(userid);
                    selectedUsers.add(user);
                    selectedIdentifiers.add(user.getIdentifier());
                    updateTitleBar();
                }

                String loginname = user.getLoginname();
                if (!selectedLoginNames.contains(loginname)) {
                    selectedLoginNames.add(loginname);
                }

            }
        });
        // In mode three the search hint is replaced with a fixed text.
        if (MyApplication.isModeThree()) {
            mSearchEdt.setHint("用户名");
        }

    }


    /**
     * Pinyin conversion and sorting run on the io thread; rows are appended on the main thread.
     * pinyinUsers is added to, never cleared here. Errors are logged and shown to the user, and
     * leave the list as it was.
     */
    private void showSortedMembers(List<UserInfo> users) {
        Observable.create(new Observable.OnSubscribe<List<CNPinyin<UserInfo>>>() {
            @Override
            public void call(Subscriber<? super List<CNPinyin<UserInfo>>> subscriber) {
                // Skips the conversion if the subscriber has already left before the work begins.
                if (!subscriber.isUnsubscribed()) {
                    ArrayList<CNPinyin<UserInfo>> pinyinUserInfos = PinyinConverter.toPinyinList(users);
                    // onLetterSelected scans rows in this sorted order and stops at the first one
                    // with a matching first char.
                    Collections.sort(pinyinUserInfos);
                    subscriber.onNext(pinyinUserInfos);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CNPinyin<UserInfo>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        AppLogger.error("delete", String.valueOf(e));
                        showError(String.valueOf(e));
                    }

                    @Override
                    public void onNext(List<CNPinyin<UserInfo>> pinyinUserInfos) {
                        AppLogger.error("delete", pinyinUserInfos.toString());
                        pinyinUsers.addAll(pinyinUserInfos);
                        adapter.refreshData(pinyinUsers);
                    }
                });
    }

    /**
     * The left button only closes the dialog. The right button closes it and asks the presenter to
     * remove selectedIdentifiers from the group's multi-chat id, so group must be set; the type 11
     * path is the one that sets it.
     */
    private void setupConfirmDialog() {
        confirmDialog = new ChoiceDialog(this) {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_left:
                        confirmDialog.cancel();
                        break;

                    case R.id.btn_right:
                        confirmDialog.cancel();
                        presenter.removeMembers(group.getMultiChatID(), selectedIdentifiers);
                        break;
                }
            }


        };
        confirmDialog.setLeftButtonText(getString(R.string.dialog_cancel));
        confirmDialog.setRightButtonText(getString(R.string.dialog_confirm));
        confirmDialog.setTitleText(getString(R.string.remove_group_member));
        confirmDialog.setMessageText(getString(R.string.confirm_remove_group_member));
    }

    /**
     * Type 11 reads the group's members and type 12 the group hair's other members. Any other type
     * leaves relationships as it was, null on first use, so nothing is shown. A null or empty
     * result also leaves the list empty.
     */
    private void loadRelationships() {
        if (group != null || groupHair != null) {
            if (type == 11) {
                relationships = DataBaseUtil.getGroupMembers(context, group.getMultiChatID());
            } else if (type == 12) {
                relationships = GroupDataUtil2.getOtherMembers(context, groupHair.getGroupHairID());
            }
            if (relationships != null && relationships.size() >= 1) {
                fillMembers(relationships);
            }

        }
    }


    @Override
    public void showError(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

    }

    /**
     * Picks from the search fragment arrive here and are deduplicated by identifier, as in the
     * full list.
     */
    @Override
    public void onSelect(UserInfo user) {
        String userid = user.getIdentifier();
        if (!selectedIdentifiers.contains(userid)) {
            selectedUserIds.add(userid);
            selectedUsers.add(user);
            selectedIdentifiers.add(user.getIdentifier());
            updateTitleBar();
        }

        String loginname = user.getLoginname();
        if (!selectedLoginNames.contains(loginname)) {
            selectedLoginNames.add(loginname);
        }
    }

    /**
     * Mirror of onSelect: a user is removed from the four lists only if its identifier is
     * currently selected.
     */
    @Override
    public void onDeselect(UserInfo user) {
        String userid = user.getIdentifier();
        if (selectedIdentifiers.contains(userid)) {
            selectedUserIds.remove(userid);
            selectedUsers.remove(user);
            selectedIdentifiers.remove(user.getIdentifier());
            updateTitleBar();
        }

        String loginname = user.getLoginname();
        if (selectedLoginNames.contains(loginname)) {
            selectedLoginNames.remove(loginname);
        }

    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(context);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    /**
     * Hands out the live selection list itself; the search fragment passes it to its adapter as
     * the set of rows to mark as picked.
     */
    public List<UserInfo> getSelectedUsers() {
        return selectedUsers;
    }

    /**
     * Bound by the unbinder to the delete icon. Clearing the text fires the watcher's empty
     * branch, which closes the search view and restores the full list.
     */
    @OnClick
    public void onClick(View view){
        switch (view.getId()){
            case R.id.delete_group_member_delete_icon:
                mSearchEdt.setText("");
                break;
        }
    }

    /**
     * Acts only when err_msg is exactly "success"; any other reply keeps the screen open with its
     * selection. Each removed user's rows in the group are deleted, whatever their owner (member
     * rows are stored with an empty one). The caller gets the removed users under "delete" with
     * RESULT_OK.
     */
    @Override
    public void onRemoveMembersSuccess(BaseResponse2 response2) {
        if (TextUtils.equals("success", response2.getErr_msg())) {
            for (UserInfo user : selectedUsers) {
                RelationshipDbUtil.deleteBySubMain(context, user.getIdentifier(), group.getMultiChatID());
                // memberList is trimmed to match the deleted rows before the screen closes.
                memberList.remove(user);
            }
            Intent intent = new Intent();
            // The cast selects the Serializable overload of putExtra; selectedUsers is an
            // ArrayList, which is Serializable.
            intent.putExtra("delete", (Serializable) selectedUsers);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Builds one relationship per removed user, keyed by the group hair id, and passes them to
     * deleteRelationships before returning the same "delete" result.
     */
    @Override
    public void showCreateGroupHair(CreateGroupHairBean createGroupHairBean) {
        List<RelationshipBean> beans = new ArrayList<>();
        for (UserInfo userInfo : selectedUsers) {
            RelationshipBean bean = new RelationshipBean();
            bean.setSubID(userInfo.getIdentifier());
            bean.setMainID(groupHair.getGroupHairID());
            beans.add(bean);
            // The removed user is dropped from memberList as its relationship is built.
            memberList.remove(userInfo);
        }
        DataBaseUtil.deleteRelationships(this, beans);
        Intent intent = new Intent();
        intent.putExtra("delete", (Serializable) selectedUsers);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public DeleteMemberPresenter createPresenter() {
        return new DeleteMemberPresenter();
    }

    /**
     * Builds the group hair request body: groupId from groupHair, receivers as the identifier
     * list, and account, userFrom and token each turned into a String by concatenation. groupHair
     * must be set, which the type 12 path ensures.
     */
    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupHair.getGroupHairID());
        params.put("receivers", selectedIdentifiers);
        params.put("account", "" + MyApplication.getInstance().getIdentifier2());
        params.put("userFrom", "" + MyApplication.getInstance().getUserInfo().getUserType());
        params.put("token", "" + MyApplication.getInstance().getToken());
        return params;
    }

    /**
     * Runs on the main thread and swaps in the refreshed Groupbean only when its multi-chat id
     * matches the current group. Events with no group, or for another group, are ignored. Later
     * removeMembers and local deletes then use the refreshed group.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(RefreshGroup event) {
        Groupbean groupbean = event.getGroupbean();
        if (groupbean != null) {
            event.getType();
            if(group != null && TextUtils.equals(group.getMultiChatID(), groupbean.getMultiChatID())) {
                group = groupbean;
            }
        }
    }
}
