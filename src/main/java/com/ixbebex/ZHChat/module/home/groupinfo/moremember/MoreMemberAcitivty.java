/*
 * Shows a group's members, with a search box that swaps between two fragments in one container.
 * The activity is opened either with a serialized Groupbean under "group", or through newIntent
 * with a broadcast-group id and param_type 1. That mode decides where the title count comes from,
 * whether the search bar shows, and what the member fragment receives. Typing a non-empty keyword
 * creates or refilters a single SearchFragment and shows it, and clearing the text shows the
 * member fragment again. The activity also listens on EventBus for RefreshGroup events and
 * recounts members in its title when an event concerns the group on screen.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.moremember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil2;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 更多成员页面
 **/
public class MoreMemberAcitivty extends BaseActivity {

    /**
     * Search input; every text change drives the fragment swap set up in initViews.
     */
    @BindView(R.id.more_member_search_edt)
    EditText mEditText;
    /**
     * Clear button, visible only while the search text is non-empty.
     */
    @BindView(R.id.more_member_search_icon_delete)
    View mDeleteDeleteView;
    /**
     * Search bar container; hideSearchBar hides it in broadcast-group mode.
     */
    @BindView(R.id.search_rl)
    RelativeLayout mSearch_Rl;

    /**
     * Set to this in initViews; switchFragment and the database lookups go through it, so they
     * must not run before initViews.
     */
    private MoreMemberAcitivty activity;

    //当前正在展示fragment
    private Fragment currentFragment;
    //主fragment 展示成员列表
    private MoreMemberFragment memberFragment;
    //成员搜索 fragment
    private SearchFragment searchFragment;
    /**
     * Stays null in broadcast-group mode; updateGroupInfo replaces it when an event carries the
     * same group id.
     */
    private Groupbean groupBean;

    //判断从哪个入口进去
    //参数 1 为 从广播组群员进入
    private int paramType = 0;

    //广播组id
    String groupHairId;

    /**
     * 跳转到广播组群员页面
     *
     * @param activity
     * @param mGroupId
     */
    public static void newIntent(Context activity, String mGroupId) {
        // The extra keys must match what initViews reads: mGroupHairId for the id, and param_type
        // 1 to choose broadcast-group mode.
        Intent intent = new Intent(activity, MoreMemberAcitivty.class);
        intent.putExtra("mGroupHairId", mGroupId);
        intent.putExtra("param_type", 1);
        activity.startActivity(intent);
    }

    /**
     * 选中要展示的fragment
     *
     * @param target
     */
    public void switchFragment(Fragment target) {
        try {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // The first call only adds the target and records it; a later call with the already
            // current target does nothing.
            if (currentFragment == null) {
                transaction.add(R.id.more_member_contain_view, target);
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // was saved, though such a change may not be restored.
                transaction.commitAllowingStateLoss();
                currentFragment = target;
            } else if (currentFragment != target) {
                // Which of the two transaction sequences runs depends on target.isAdded(). Both end
                // with currentFragment pointing at target.
                if (!target.isAdded()) {
                    // Hiding instead of replacing keeps the member fragment and its loaded grid
                    // alive while search results are shown.
                    transaction.hide(currentFragment);
                    transaction.add(
                            R.id.more_member_contain_view, target);
                    transaction.commitAllowingStateLoss();
                } else {
                    transaction.hide(currentFragment);
                    transaction.show(target);
                    transaction.commitAllowingStateLoss();
                }

                currentFragment = target;
            }
        } catch (Exception e) {
            // A failure is only printed; if the transaction throws before the assignment,
            // currentFragment keeps its old value.
            e.printStackTrace();
        }


    }

    @Override
    protected int setContentView() {
        return R.layout.activity_more_member;
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so updateGroupInfo receives events for
        // the activity's whole life.
        EventBus.getDefault().register(this);
        activity = this;
        // paramType must be read before hideSearchBar, which checks it.
        paramType = getIntent().getIntExtra("param_type", 0);
        hideSearchBar();
        // Default title without a count; the branches below replace it once a count is known.
        setTitle(LanguageHelper.getAppString(R.string.Group_Member));
        setTitleBarLineVisibility(View.GONE);

        Intent intent = getIntent();
        if (null != intent) {
            // 判断是否是广播组群成员
            if (paramType == 1) {
                groupHairId = getIntent().getStringExtra("mGroupHairId");
                if (!TextUtils.isEmpty(groupHairId)) {
                    // In broadcast mode the count is the size of the getOtherMembers list; for
                    // example, 4 entries give the suffix (4). A null list keeps the plain title.
                    List<RelationshipBean> mMembers = GroupDataUtil2.getOtherMembers(activity, groupHairId);
                    if (mMembers != null) {
                        setTitle(LanguageHelper.getAppString(R.string.Broadcast_Group_Members) + "(" + mMembers.size() + ")");
                    }
                }
            } else {
                groupBean = (Groupbean) intent.getSerializableExtra("group");
                if (null != groupBean) {
                    // In normal mode the count comes from the database by the group's MultiChatID,
                    // for example "(12)" for 12 members.
                    int count = DataBaseUtil.getGroupMemberCount(activity, groupBean.getMultiChatID());
                    setTitle(LanguageHelper.getAppString(R.string.Group_Member) + "(" + count + ")");
                }
            }
        }

        // One member fragment is made per initViews and reused whenever the search text is
        // cleared.
        memberFragment = new MoreMemberFragment();

        if (paramType == 1) {
            if (null != getIntent()) {
                Bundle memberData = new Bundle();
                // These bundle keys match the ones MoreMemberFragment.initViews reads.
                memberData.putString("mGroupHairId", groupHairId);
                memberData.putInt("param_type", paramType);
                memberFragment.setArguments(memberData);
            }
        } else {
            // Normal mode hands over the group object through a setter instead of arguments,
            // before the fragment is added.
            memberFragment.setGroupBean(groupBean);
        }
        switchFragment(memberFragment);

        //根据输入动态筛选群成员
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                // Tracing "a" then "ab": the first key creates the SearchFragment with keyword "a"
                // and shows it; the second only calls filterUsers("ab") on that same instance.
                String key = s.toString();
                if (TextUtils.isEmpty(key)) {
                    mDeleteDeleteView.setVisibility(View.GONE);
                    switchFragment(memberFragment);
                } else {

                    mDeleteDeleteView.setVisibility(View.VISIBLE);
                    // The search fragment is built lazily on the first non-empty key, and its
                    // keyword and source are set before it is added, because its initViews
                    // searches at once.
                    if (searchFragment == null) {
                        searchFragment = new SearchFragment();
                        searchFragment.setMode(SearchFragment.MODE_DETAIL);
                        searchFragment.setKeyword(key);
                        searchFragment.setGroupBean(groupBean);
                        searchFragment.setGroupHairId(groupHairId);
                    } else {
                        // Later keys refilter the list already loaded instead of reading the
                        // database again.
                        searchFragment.filterUsers(key);
                    }

                    switchFragment(searchFragment);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * 根据参数展示是否展示搜索栏
     */
    private void hideSearchBar() {
        // Only mode 1 hides the bar, so broadcast-group members cannot be searched from this
        // screen.
        if (paramType ==1){
            mSearch_Rl.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.more_member_search_icon_delete})
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.more_member_search_icon_delete:
                // Emptying the text fires onTextChanged with an empty key, which hides this button
                // and brings back the member list.
                mEditText.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the activity is destroyed.
        EventBus.getDefault().unregister(activity);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(RefreshGroup refreshGroup) {
        // The group branch runs only in normal mode, where groupBean is set. For a matching id it
        // adopts the event's group object. Types 34 and 35 recount members into the title, and
        // type 33 leaves the title unchanged.
        Groupbean group = refreshGroup.getGroupbean();
        int type = refreshGroup.getType();
        //让当前 会话的 群的信息 更新
        if (null == groupBean) {

        } else {
            boolean isSameGroup = TextUtils.equals(groupBean.getMultiChatID(), group.getMultiChatID());
            if (isSameGroup) {
                groupBean = group;

                if (type == 33) {

                } else if (type == 34) {
                    int count = DataBaseUtil.getGroupMemberCount(activity, group.getMultiChatID());

                    setTitle(LanguageHelper.getAppString(R.string.Group_Member) + "(" + count + ")");

                } else if (type == 35) {

                    int count = DataBaseUtil.getGroupMemberCount(activity, group.getMultiChatID());

                    setTitle(LanguageHelper.getAppString(R.string.Group_Member) + "(" + count + ")");
                }
            }
        }

        // This broadcast-group branch runs independently of the one above. It matches by
        // groupHairId, and for types 65 and 66 it rebuilds the title count from getOtherMembers.
        GroupHairBean groupHairBean = refreshGroup.getGroupHairBean();

        if (null == groupHairBean) {

        } else {

            if (groupHairBean == null) {
                return;
            }

            boolean isSameGroup = TextUtils.equals(groupHairBean.getGroupHairID(), groupHairId);
            if (isSameGroup) {
                if (type == 65) {
                    List<RelationshipBean> mMembers = GroupDataUtil2.getOtherMembers(activity, groupHairId);
                    if (mMembers != null) {
                        setTitle(LanguageHelper.getAppString(R.string.Broadcast_Group_Members) + "(" + mMembers.size() + ")");
                    }
                } else if (type == 66) {

                    List<RelationshipBean> mMembers = GroupDataUtil2.getOtherMembers(activity, groupHairId);
                    if (mMembers != null) {
                        setTitle(LanguageHelper.getAppString(R.string.Broadcast_Group_Members) + "(" + mMembers.size() + ")");
                    }
                }
            }
        }
    }
}
