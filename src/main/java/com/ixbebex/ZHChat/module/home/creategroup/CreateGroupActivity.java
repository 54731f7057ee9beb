/*
 * A contact picker whose behavior follows the integer "type" extra. Type 11 creates a group, type
 * 12 invites into an existing group after loading its members from the database, type 16 hands the
 * selection back, and types 14 and 15 get a cancel bar. AddGroupMemberFragment and
 * SearchUserCheckFragment are swapped in one container as the search text goes from empty to
 * non-empty. setSelectedUsers rebuilds the id lists and rewires the Done button to the action for
 * the type. EventBus is registered in initViews and unregistered in onDestroy so RefreshGroup
 * events can replace the current group.
 */
package com.ixbebex.ZHChat.module.home.creategroup;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.creategroup.Stranger;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.module.home.creategroup.fragment.AddGroupMemberFragment;
import com.ixbebex.ZHChat.module.home.searchuser.SearchUserCheckFragment;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;
import com.ixbebex.ZHChat.widget.DualMechanismHeader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateGroupActivity extends BaseActivity {


    @BindView(R.id.ll_header)
    DualMechanismHeader ll_header;

    @BindView(R.id.create_group_search_edt)
    EditText mSearchEdt;
    @BindView(R.id.create_group_search_delete_icon)
    View mDeleteView;
    /**
     * Set only for type 16 when no memberlist extra arrives, defaulting to 0.
     */
    public int memberCount;
    /**
     * Read from the "type" extra, defaulting to -1, which matches no branch.
     */
    protected int groupType;
    /**
     * Set from the "group" extra for type 12, and replaced by updateGroupInfo when an event
     * carries the same MultiChatID.
     */
    protected Groupbean group;
    private Context context;

    /**
     * Assigned only through setSelectedUsers. refreshMemberLists walks it, so it must be non-null
     * by then.
     */
    protected List<UserInfo> selectedUsers;
    /**
     * memberIds, memberLoginNames and memberIdentifiers are parallel: index i in each comes from
     * the i-th selected user.
     */
    protected List<String> memberIds;
    private List<String> memberLoginNames;
    protected List<String> memberIdentifiers;
    /**
     * After initViews this is always non-null and holds the current user.
     */
    private List<UserInfo> members;
    private List<UserInfo> filteredUsers;
    private GroupHairBean hairGroup;
    private String title;
    /** The select flow: the new group's name, the title's flag and the invite's extra flag. */
    protected String pageTitle;
    protected int pageFlag;
    protected String extraFlag;
    /**
     * Attached at field initialization, so it exists before initViews runs.
     */
    protected CreateGroupPresenter presenter = new CreateGroupPresenter().attachPage(this);

    private SearchUserCheckFragment searchFragment;
    private AddGroupMemberFragment addMemberFragment;
    /**
     * The fragment currently shown in the container; it is null until the first switchFragment
     * call.
     */
    private Fragment currentFragment;


    /**
     * Reuses the three lists, clearing them, then refills them in selection order. Two selected
     * users leave each list with two entries in the same order. selectedUsers must be non-null,
     * since a for-each over null throws.
     */
    private void refreshMemberLists() {
        if (this.memberIds == null) {
            this.memberIds = new ArrayList<>();
        } else {
            this.memberIds.clear();
        }
        if (this.memberLoginNames == null) {
            this.memberLoginNames = new ArrayList<>();
        } else {
            this.memberLoginNames.clear();
        }
        if (this.memberIdentifiers == null) {
            this.memberIdentifiers = new ArrayList<>();
        } else {
            this.memberIdentifiers.clear();
        }
        for (UserInfo userInfo : selectedUsers) {
            this.memberIds.add(userInfo.getUserId());
            this.memberLoginNames.add(userInfo.getLoginname());
            this.memberIdentifiers.add(userInfo.getIdentifier());
        }
    }

    /**
     * Looks up relationships by the group's MultiChatID when group is set, otherwise by
     * hairGroup's id. Each relationship becomes a UserInfo carrying only its sub id as identifier.
     */
    private void loadHairMembers() {
        List<RelationshipBean> groupRelationshipBeans = DataBaseUtil.getGroupRelationships(context,
                group != null ? group.getMultiChatID() : hairGroup.getGroupHairID());
        Logger.e("hairlisr", groupRelationshipBeans != null ? groupRelationshipBeans.toString() : "null");
        // A null or empty lookup leaves members as it was, and initViews then supplies an empty
        // list.
        if (groupRelationshipBeans != null && groupRelationshipBeans.size() >= 1) {
            if (members == null) {
                members = new ArrayList<>();
            } else {
                members.clear();
            }
            for (int i = 0; i < groupRelationshipBeans.size(); i++) {
                RelationshipBean rb = groupRelationshipBeans.get(i);
                UserInfo sender = new UserInfo();
                sender.setIdentifier(rb.getSubID());
                members.add(sender);
            }
        }
    }


    /** Invites the selected members into the group inviteGroupId. */
    protected void inviteMembers(String inviteGroupId, boolean isInviteAudit, boolean isCreateGroup) {
        // extraFlag is passed through unchanged with the caller's audit and create flags.
        presenter.inviteMembers(inviteGroupId, isInviteAudit, isCreateGroup, extraFlag);
    }

    /** Creates a group of the selected members, named pageTitle, and opens its chat. */
    protected void createGroup() {
        // memberIdentifiers must already be filled by setSelectedUsers. The Done handler calls
        // this only when memberIds is non-empty.
        CreateGroupManager.getInstance().createGroup(this, pageTitle, memberIdentifiers.toArray(new String[0]),
                String.valueOf(groupType), null, new CreateGroupManager.CreateGroupCallback() {
                    @Override
                    public void onSuccess(Groupbean groupInfo, List<Stranger> strangers) {
                        // The new chat is opened under a key built from the current user's
                        // identifier and the new group id, and this screen closes only on success.
                        // A failure just shows the error code.
                        ChatMessageActivity.startChatById(CreateGroupActivity.this, AesUtil.buildGroupConversationKey(
                                MyApplication.getInstance().getUserInfo().getIdentifier(), groupInfo.getMultiChatID()), 1);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCode) {
                        ToastUtils.show(errorCode);
                    }
                });
    }

    void showPageTitle(String title) {
        setTitle(title);
    }

    /** Settles the selection: shows the page title. */
    protected void makeSureSelectedData() {
        // The presenter receives the title together with pageFlag and decides what to show.
        presenter.setTitleText(pageTitle, pageFlag);
    }

    public List<UserInfo> getFilteredUsers() {
        return filteredUsers;
    }

    public List<UserInfo> getSelectedUsers() {
        return selectedUsers;
    }

    public int getGroupType() {
        return groupType;
    }

    public List<UserInfo> getMembers() {
        return members;
    }

    @Override
    protected void initViews() {
        // context is this activity. It serves as the EventBus subscriber and is cast back in
        // switchFragment, so it must be set before either is used.
        context = this;
        // Registration is what lets updateGroupInfo receive events; onDestroy must unregister the
        // same object.
        EventBus.getDefault().register(context);
        final Intent intent = getIntent();
        if (null != intent) {
            groupType = intent.getIntExtra("type", -1);
            // Type 11 only sets the group chat title here.
            if (groupType == 11) {
                String groupName = intent.getStringExtra("groupName");
                boolean needAuth = intent.getBooleanExtra("needAuth", true);
                setTitle(getString(R.string.group_chat));
            } else if (groupType == 12) {
                setTitle(getString(R.string.choose_contacts));
                // group is read before loadHairMembers, which prefers the group's id for its
                // lookup.
                group = (Groupbean) intent.getSerializableExtra("group");
                loadHairMembers();
            } else if (groupType == 16) {
                // For type 16, memberCount is read only when the memberlist extra is absent.
                members = (List<UserInfo>) intent.getSerializableExtra("memberlist");
                title = intent.getStringExtra("title");
                setTitle(title);
                if (members == null)
                    memberCount = intent.getIntExtra("memberCount", 0);
            }
        }
        // Guarantees a non-null list. The current user is added once, with contains relying on
        // UserInfo's equality.
        if (null == members) {
            members = new ArrayList<>();
        }
        UserInfo user = MyApplication.getInstance().getUserInfo();
        if (!members.contains(user)) {
            members.add(user);
        }

        if (groupType == 14 || groupType == 15) {
            // These initial Done buttons do nothing; setSelectedUsers replaces the bar once a
            // selection exists.
            setNormalTitleBar(getString(R.string.group_done), new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                }
            });
            // Types 14 and 15 get a Cancel action that finishes the screen, and the default left
            // icon is hidden.
            setLeftBar(getString(R.string.dialog_cancel), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            findViewById(R.id.ivLeft).setVisibility(View.GONE);
        } else {
            setNormalTitleBar(getString(R.string.group_done), new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                }
            });

        }
        addMemberFragment = new AddGroupMemberFragment();
        // Only type 16 caps the add fragment's selection, using maxLimit or 999 by default.
        if (groupType == 16) {
            int limitCount = intent.getIntExtra("maxLimit", 999);
            addMemberFragment.setMaxSelectCount(limitCount);
        }
        switchFragment(addMemberFragment);
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString();
                // Clearing the text restores the selection on the add fragment and shows it again.
                if (TextUtils.isEmpty(searchText)) {
                    mDeleteView.setVisibility(View.GONE);
                    addMemberFragment.restoreSelectedMembers();
                    switchFragment(addMemberFragment);
                } else {
                    mDeleteView.setVisibility(View.VISIBLE);

                    // The search fragment is created on the first non-empty text with that
                    // keyword; later edits filter the same instance instead.
                    if (null == searchFragment) {
                        // Unlike the add fragment, the search fragment's limit is read for every
                        // type, defaulting to 999.
                        int limitCount = intent.getIntExtra("maxLimit", 999);
                        searchFragment = new SearchUserCheckFragment();
                        searchFragment.setSearchKeyword(searchText);
                        searchFragment.setSelectMode(limitCount);
                    } else {
                        searchFragment.filterUsers(searchText);
                    }
                    switchFragment(searchFragment);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the search action is consumed, after the keyboard is hidden. Other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) mSearchEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);
                    flag = true;
                }
                return flag;
            }
        });

        if (MyApplication.isModeThree()) {
            mSearchEdt.setHint(LanguageHelper.getAppString(R.string.Username));
        }

        // The step header appears only for type 11 when Constant.isFromLocal() holds, and it is
        // placed on step 2.
        if (Constant.isFromLocal() && groupType == 11) {
            ll_header.setVisibility(View.VISIBLE);
            ll_header.setStep(2);
        }
    }

    @OnClick({R.id.create_group_search_delete_icon})
    public void onClick(View view) {
        int vId = view.getId();
        if (vId == R.id.create_group_search_delete_icon) {
            // Setting empty text fires onTextChanged with an empty string, which swaps back to the
            // add fragment.
            mSearchEdt.setText("");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(context);
    }

    /**
     * Rebuilds the parallel id lists, then resets the title bar. Three selected users give the
     * Done label followed by "(3)". An empty selection gets the plain label with no action.
     */
    public void setSelectedUsers(List<UserInfo> selectList) {
        selectedUsers = selectList;
        refreshMemberLists();
        if (selectList != null && selectList.size() > 0) {
            setNormalTitleBar(getString(R.string.group_done) + "(" + selectedUsers.size() + ")", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != memberIds && memberIds.size() > 0) {
                        // Type 16 returns a result: it finishes, then hands selectedUsers on
                        // under code 100400. Type 11 creates the group. Type 12 invites them
                        // into the group it was opened for.
                        if (groupType == 16) {
                            Intent data = new Intent();
                            setResult(RESULT_OK, data);
                            finish();
                            CustomInterface.invokMethod(new CustomInterface.InvokeObject(100400, selectedUsers));
                        } else if (groupType == 11) {
                            createGroup();
                        } else if (groupType == 12) {
                            // This path needs group to be set, which only happens for type 12.
                            inviteMembers(group.getMultiChatID(), group.isInvitationAudit(), false);
                        }

                    }
                }
            });
        } else {
            setNormalTitleBar(getString(R.string.group_done), new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                }
            });
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_create_group;
    }

    /**
     * 接收到群信息刷新事件，更新当前群信息
     *
     * @param refreshGroup 事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(RefreshGroup refreshGroup) {
        Groupbean groupInfo = refreshGroup.getGroupbean();
        refreshGroup.getType();


        // The event is ignored when no group is open or the ids differ.
        if (null != group && TextUtils.equals(group.getMultiChatID(), groupInfo.getMultiChatID())) {
            this.group = groupInfo;

        }

    }

    public void setFilteredUsers(List<UserInfo> filteredList) {
        this.filteredUsers = filteredList;

    }

    /**
     * The first call adds the fragment. Later calls hide the current one and either add the target
     * or show it if already added. Passing the current fragment again does nothing.
     */
    public void switchFragment(Fragment toFragment) {
        try {
            FragmentTransaction transaction = ((CreateGroupActivity) context).getSupportFragmentManager()
                    .beginTransaction();
            if (this.currentFragment == null) {
                transaction.add(R.id.create_group_framelayout, toFragment);
                // commitAllowingStateLoss lets a switch happen even after the state has been
                // saved, at the cost of that transaction not being restored.
                transaction.commitAllowingStateLoss();
                this.currentFragment = toFragment;
            } else if (this.currentFragment != toFragment) {
                // The branch depends on the target fragment's isAdded() result. Both paths first call
                // o() on the current fragment.
                if (!toFragment.isAdded()) {
                    transaction.hide(this.currentFragment);
                    transaction.add(R.id.create_group_framelayout, toFragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    transaction.hide(this.currentFragment);
                    transaction.show(toFragment);
                    transaction.commitAllowingStateLoss();
                }
                this.currentFragment = toFragment;
            }

        } catch (Exception e) {
            // Any failure is only printed. If it occurs before the assignment, currentFragment
            // keeps its old value.
            e.printStackTrace();
        }
    }
}
