/*
 * A fragment that lists every cached user, sorted by pinyin, so the user can pick members for a
 * group. It must be hosted by CreateGroupActivity, which supplies the group type, existing
 * members, member count and shared selection list. The presenter loads users off the main thread.
 * showMembers then converts and sorts them on an IO thread and feeds the result to
 * ContactSelectAdapter. Selection callbacks from the adapter apply per-type limits, mutate
 * selectedMembers and push the list back to the activity after each change.
 */
package com.ixbebex.ZHChat.module.home.creategroup.fragment;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.ContactSelectAdapter;
import com.ixbebex.ZHChat.base.MvpFragment;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.communicate.cn.CNPinyin;
import com.ixbebex.ZHChat.module.communicate.cn.PinyinConverter;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.stickyheader.StickyHeaderDecoration;
import com.ixbebex.ZHChat.view.CharIndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddGroupMemberFragment extends MvpFragment<AddGroupMemberView, AddGroupMemberPresenter> implements AddGroupMemberView, CharIndexView.OnCharIndexChangedListener, ContactSelectAdapter.SelectListener {

    /**
     * The adapter holds this same list; each load appends to it rather than replacing it.
     */
    private ArrayList<CNPinyin<UserInfo>> pinyinMembers = new ArrayList<>();
    /**
     * Replaced by the activity's list in initViews and restoreSelectedMembers, so changes here are
     * written back with setSelectedUsers.
     */
    private List<UserInfo> selectedMembers = new ArrayList<>();
    private List<UserInfo> existingMembers;

    private LinearLayoutManager layoutManager;
    private int groupType;

    @BindView(R.id.fragment_add_group_member_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.fragment_add_group_member_charview)
    CharIndexView mCharIndexView;

    /**
     * Checked only for group type 16; type 13 uses a fixed 999.
     */
    private int maxSelectCount = 999;

    private ContactSelectAdapter memberAdapter;

    @Override
    protected AddGroupMemberPresenter createPresenter() {
        return new AddGroupMemberPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_group_member;
    }

    /**
     * Pinyin conversion and sorting run on the IO scheduler; the result is applied on the main
     * thread, and errors are ignored.
     */
    private void loadPinyinMembers(List<UserInfo> dataList) {
        Observable.create(new Observable.OnSubscribe<List<CNPinyin<UserInfo>>>() {
            @Override
            public void call(Subscriber<? super List<CNPinyin<UserInfo>>> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                ArrayList<CNPinyin<UserInfo>> sourceDateList = PinyinConverter.toPinyinList(dataList);
                //排序
                Collections.sort(sourceDateList);
                subscriber.onNext(sourceDateList);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<CNPinyin<UserInfo>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<CNPinyin<UserInfo>> result) {
                pinyinMembers.addAll(result);
                memberAdapter.refreshData(pinyinMembers);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be CreateGroupActivity, or this cast throws ClassCastException.
        CreateGroupActivity activity = (CreateGroupActivity) (context);
        groupType = activity.getGroupType();
        existingMembers = activity.getMembers();

    }

    /**
     * Re-reads the activity's selection, using an empty list if it is null, and hands it to the
     * adapter so checkmarks match.
     */
    public void restoreSelectedMembers() {
        selectedMembers = ((CreateGroupActivity) (context)).getSelectedUsers();
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        }
        memberAdapter.setSelectedUsers(selectedMembers);
    }

    public void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    @Override
    protected void initViews() {

        // Passes the user identifier as the groupId argument. The result arrives through the
        // main-thread scheduler, after this method has set up memberAdapter.
        presenter.loadMembers(getContext(), "" + MyApplication.getInstance().getIdentifier2());
        layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        selectedMembers = ((CreateGroupActivity) (context)).getSelectedUsers();
        if (selectedMembers == null) {
            selectedMembers = new ArrayList<>();
        }
        memberAdapter = new ContactSelectAdapter(getContext(), pinyinMembers, selectedMembers,
                groupType, existingMembers);
        mRecyclerView.setAdapter(memberAdapter);
        mRecyclerView.addItemDecoration(new StickyHeaderDecoration(memberAdapter));
        memberAdapter.setSelectListener(this);
        // The adapter receives maxSelectCount once, here; later setMaxSelectCount calls change
        // only this fragment's own check.
        memberAdapter.onItemSelected(maxSelectCount);
        mCharIndexView.setOnCharIndexChangedListener(this);
    }

    @Override
    public void showMembers(List<UserInfo> contactList) {
        ((CreateGroupActivity) (context)).setFilteredUsers(contactList);
        // The activity gets the list even when it is empty; only a non-empty list goes on to the
        // pinyin load.
        if (contactList != null && contactList.size() > 0) {
            loadPinyinMembers(contactList);
        }
    }

    /** The member list shows no letter hint; only the selection scrolls. */
    @Override
    public void onLetterChanged(String letter) {
    }

    @Override
    public void onLetterSelected(char c) {
        // Scrolls so the first entry whose first character matches sits at the top; with no match
        // nothing moves.
        for (int i = 0; i < pinyinMembers.size(); i++) {
            if (pinyinMembers.get(i).getFirstChar() == c) {
                layoutManager.scrollToPositionWithOffset(i, 0); //第一个可见位置就是目标位置
                return;
            }
        }
    }

    @Override
    public void onUserDeselected(UserInfo userInfo) {
        // Only a member already selected is removed and reported to the activity.
        if (selectedMembers.contains(userInfo)) {
            selectedMembers.remove(userInfo);
            ((CreateGroupActivity) (context)).setSelectedUsers(selectedMembers);
        }
    }

    @Override
    public void onUserSelected(int position, UserInfo userInfo) {
        if (!selectedMembers.contains(userInfo)) {
            // Type 13 caps selected plus existing members at 999. With 990 members and 9 selected,
            // 999 >= 999, so the pick is unchecked and refused.
            if (groupType == 13) {
                int max = 999;
                int memberCount = ((CreateGroupActivity) getActivity()).memberCount;
                if ((selectedMembers.size() + memberCount) >= max) {
                    ToastUtil.showShortToast("人数已达上限");
                    memberAdapter.getSelectedMap().put(position, false);
                    memberAdapter.notifyDataSetChanged();
                    return;
                }
            } else if (groupType == 16) {
                int memberCount = ((CreateGroupActivity) getActivity()).memberCount;
                if ((selectedMembers.size() + memberCount) >= maxSelectCount) {
                    // With a limit of 1 the new pick replaces the old: with 0 members and one
                    // selected, 1 >= 1, so all checks clear, this position is checked and the list
                    // holds only the new user.
                    if (maxSelectCount == 1) {
                        //只能选一个人，选择成功后直接返回
                        for (Map.Entry<Integer, Boolean> entry : memberAdapter.getSelectedMap().entrySet()) {
                            if (entry.getValue()) {
                                entry.setValue(false);//选中-->取消选中
                            }
                        }
                        memberAdapter.getSelectedMap().put(position, true);
                        selectedMembers.clear();
                        selectedMembers.add(userInfo);
                        ((CreateGroupActivity) (context)).setSelectedUsers(selectedMembers);
                        memberAdapter.notifyDataSetChanged();
                    } else {
                        memberAdapter.getSelectedMap().put(position, false);
                        memberAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                selectedMembers.add(userInfo);
                ((CreateGroupActivity) (context)).setSelectedUsers(selectedMembers);
                return;
            }
            // Other group types add without any limit.
            selectedMembers.add(userInfo);
            ((CreateGroupActivity) (context)).setSelectedUsers(selectedMembers);
        }
    }

    public void showError(String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
