/*
 * Lets the user search for groups and join them. The keyword, optionally with labels picked on
 * another screen, goes to the presenter, and showSearchResult fills the adapter and keeps the full
 * list in groupList. Each new search resets page to 1 and every result advances it, so scrolling
 * asks for the next page while hasMore is true. Two category radio buttons filter groupList, and
 * radio1Count and radio2Count count taps so a second tap on the active one restores the full list.
 * Joining runs organization checks and a confirmation, then loads the members and opens the group
 * chat.
 */
package com.ixbebex.ZHChat.module.find.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.GroupSearchAdapter;
import com.ixbebex.ZHChat.base.MvpFragment;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.model.RefreshGroup;
import com.ixbebex.ZHChat.model.search.GroupInfoDot;
import com.ixbebex.ZHChat.model.user.LabelInfoSearch;
import com.ixbebex.ZHChat.module.find.filter.GroupExistFilter;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoCardUI;
import com.ixbebex.ZHChat.module.home.groupinfo.GroupInfoUI;
import com.ixbebex.ZHChat.module.label.UserLabelSearchUI;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.loadmore.CustomLoadMoreView;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.cache.BeanConverter;
import com.ixbebex.ZHChat.utils.groupavatar.GroupMemberSync;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddGroupFragment extends MvpFragment<FindGroupView, FindGroupPresenter> implements FindGroupView {
    /**
     * Page to request next: searchGroups sets it to 1 and showSearchResult increments it after
     * each batch arrives.
     */
    private int page = 1;

    private String searchKeyword;

    @BindView(R.id.et_serach_user)
    EditText mEtSearchUser;
    @BindView(R.id.et_search_label)
    TextView mSearchLabel;
    @BindView(R.id.search_label_ll)
    View search_label_ll;
    @BindView(R.id.search_label_parent)
    View mSearchLabelParent;
    @BindView(R.id.iv_clear)
    View mIvClear;
    @BindView(R.id.search_btn)
    View mSearchBtn;
    @BindView(R.id.rv_stranger)
    RecyclerView rv_stranger;
    @BindView(R.id.tv_empty_view)
    TextView tv_empty_view;
    private GroupSearchAdapter groupAdapter;

    /**
     * Labels chosen on the label search screen. They are sent with every search and load-more
     * request, filled by handleLabelResult and emptied by the clear icon.
     */
    private List<LabelInfoSearch> selectedLabels = new ArrayList<>();

    /**
     * The bar follows the unfiltered groupList, while the empty view follows what the adapter
     * shows. A category with no matches therefore shows the empty view with the category message
     * even when groupList has entries; both counts at zero mean no category is active, so the
     * generic no-groups text is used.
     */
    private void updateEmptyView() {
        if (groupList != null && groupList.size() > 0) {
            findView(R.id.bottom_bar).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.bottom_bar).setVisibility(View.GONE);
        }
        if (groupAdapter.getItemCount() > 0) {
            tv_empty_view.setVisibility(View.GONE);
        } else {
            tv_empty_view.setVisibility(View.VISIBLE);
        }
        if (radio1Count == 0 && radio2Count == 0) {
            tv_empty_view.setText(getString(R.string.no_groups));
        } else {
            tv_empty_view.setText("该分类下无匹配结果");
        }
    }

    GroupExistFilter categoryFilter = new GroupExistFilter();

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(EditText editText) {
        // The input method service comes from the application instance, not the fragment's
        // context; the given field's window token picks the window.
        InputMethodManager inputMethodManager =
                (InputMethodManager) MyApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected FindGroupPresenter createPresenter() {
        return new FindGroupPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_group;
    }

    @Override
    protected void initViews() {
        // On the keyboard search action, an empty field consumes the action and does nothing, even
        // if labels are selected. Otherwise it clears the highlight keyword, hides the keyboard
        // and the empty view, and starts a fresh search.
        mEtSearchUser.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword = mEtSearchUser.getText().toString();
                    if (searchKeyword.isEmpty()) {
                        return true;
                    }
                    groupAdapter.setKeyword("");
                    hideKeyboard(mEtSearchUser);
                    tv_empty_view.setVisibility(View.GONE);
                    searchGroups();
                }
                return false;
            }
        });
        mEtSearchUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When g.a.a.d.b returns true for the trimmed text, the shown results and empty
                // view are cleared; other edits leave the list as it is.
                if (g.a.a.d.b(mEtSearchUser.getText().toString().trim())) {
                    tv_empty_view.setVisibility(View.GONE);
                    groupAdapter.setNewData(null);
                }
            }
        });
        mSearchLabelParent.setOnClickListener(v -> {
            UserLabelSearchUI.Launcher.launch(getActivity(), selectedLabels, true, 13);

        });
        mIvClear.setOnClickListener(v -> {
            // Resets the label row to the same empty look handleLabelResult sets for an empty
            // result, so the next search sends no labels.
            selectedLabels.clear();
            mSearchLabel.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.search_small), null, null, null);
            mSearchLabel.setText("");
            mIvClear.setVisibility(View.GONE);
            mSearchLabelParent.setBackgroundColor(Color.TRANSPARENT);
        });
        mSearchBtn.setOnClickListener(v -> {
            // Unlike the keyboard action, the button shows the loading dialog first and searches
            // even with an empty field; searchGroups dismisses the dialog when both keyword and
            // labels are empty.
            searchKeyword = mEtSearchUser.getText().toString();
            LoadingDialogUtil.showLoading(getContext());
            searchGroups();
        });
        search_label_ll.setVisibility(Constant.isFromLocal() ? View.VISIBLE : View.GONE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_stranger.setLayoutManager(linearLayoutManager);
        groupAdapter = new GroupSearchAdapter();
        groupAdapter.setLoadMoreView(new CustomLoadMoreView());
        // Load-more starts off; showSearchResult opens it once a batch of 50 or more arrives.
        groupAdapter.setEnableLoadMore(false);
        groupAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMoreResults();
            }
        });
        groupAdapter.bindToRecyclerView(rv_stranger);
        // On child clicks, the name opens group info from a converted bean, the avatar opens the
        // card by id, and the add button runs the join checks.
        groupAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            GroupInfoDot groupInfo = (GroupInfoDot) adapter1.getItem(position);
            if (groupInfo == null) return;
            if (view.getId() == R.id.name_parent) {
                GroupInfoUI.launcher.start(getActivity(), new BeanConverter().dotToGroupBean(groupInfo));
            } else if (view.getId() == R.id.iv_header) {
                GroupInfoCardUI.Companion.start(getActivity(), groupInfo.getGroupId());
            } else if (view.getId() == R.id.btn_add_group) {
                // Type 56 groups need two distinct organization codes before a join is offered. A
                // missing list or one with fewer than two entries shows the completion toast.
                if (groupInfo.getGroupType() == 56) {
                    boolean visible = groupInfo.getGroupOrg() == null || groupInfo.getGroupOrg().size() < 2;
                    if (visible) {
                        CustomToast.showAppToastWithIcon("双机构群，请先联系群主补全第二家机构信息，再申请加入", 1);
                    } else {
                        // Two entries with the same organization code count as incomplete and show
                        // the same toast.
                        if (groupInfo.getGroupOrg() != null && groupInfo.getGroupOrg().size() == 2 && TextUtils.equals(groupInfo.getGroupOrg().get(0).getOrgCode(), groupInfo.getGroupOrg().get(1).getOrgCode())) {
                            CustomToast.showAppToastWithIcon("双机构群，请先联系群主补全第二家机构信息，再申请加入", 1);
                            return;
                        }
                        // visible is false on this path, so isDoubleOrgan starts false and turns
                        // true only when the user's organization id matches a group code. For
                        // example, codes A and B with user organization B lead to the confirm
                        // dialog, while organization C gets dualmechanism_tips1.
                        boolean isDoubleOrgan = visible;
                        // Only members of one of the group's organizations may join
                        if (!visible) {
                            for (int i = 0; i < groupInfo.getGroupOrg().size(); i++) {
                                if (TextUtils.equals(groupInfo.getGroupOrg().get(i).getOrgCode(), MyApplication.getInstance().getUserInfo().getOrganizationId())) {
                                    isDoubleOrgan = true;
                                    break;
                                }
                            }
                        }

                        if (isDoubleOrgan) {
                            DialogUtils.showCustomConfirmDialog(getContext(), null, "请确认是否加入该群",
                                    view1 -> presenter.checkGroupStatus(groupInfo));
                        } else {
                            CustomToast.showAppToastWithIcon(getString(R.string.dualmechanism_tips1), 1);
                        }
                    }
                } else {
                    // Other group types go straight to the confirm dialog; confirming asks the
                    // presenter to check the group's status.
                    DialogUtils.showCustomConfirmDialog(getContext(), null, "请确认是否加入该群", view1 -> presenter.checkGroupStatus(groupInfo));
                }
            }
        });
        setupCategoryRadios();
    }
    /**
     * Uses the trimmed field text rather than searchKeyword, plus the current labels, with the
     * page already advanced by the last result.
     */
    private void loadMoreResults() {
        presenter.searchGroups(mEtSearchUser.getText().toString().trim(), page, selectedLabels);
    }

    /**
     * When both the field and the labels are empty, no request is sent and the loading dialog is
     * dismissed, since the search button may have shown it. Otherwise paging restarts at page 1.
     */
    private void searchGroups() {
        if (mEtSearchUser.getText().toString().isEmpty() && selectedLabels.isEmpty()) {
            hideLoading();
            return;
        }
        page = 1;
        presenter.searchGroups(mEtSearchUser.getText().toString().trim(), page, selectedLabels);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getContext());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void showInvitationAudit() {
        DialogUtils.showSecondarySingleButtonDialog(getContext(), getString(R.string.approved_by_group_owner_hint), "确认", null);
    }

    /**
     * Full unfiltered result set. Category filters read from it, and leaving a category puts it
     * back in the adapter.
     */
    private List<GroupInfoDot> groupList;


    /**
     * True when the last batch had 50 or more groups; it decides whether load-more is reopened or
     * ended.
     */
    boolean hasMore;

    /**
     * Clears any category first so results show unfiltered. On load-more, the batch is appended to
     * both the adapter and groupList; otherwise groupList is replaced, and a null or empty batch
     * clears the adapter. Example: 50 groups for page 1 leave page at 2 with load-more open, and a
     * later batch of 12 ends loading.
     */
    @Override
    public void showSearchResult(List<GroupInfoDot> groups, boolean isLoadMore) {
        resetCategoryState();
        groupAdapter.setKeyword(mEtSearchUser.getText().toString().trim());
        page++;
        hasMore = groups != null && groups.size() >= 50;
        if (isLoadMore) {
            if (groups != null) {
                groupAdapter.addData(groups);
                groupList.addAll(groups);
            }
        } else {
            groupList = groups;
            if (groupList != null && groupList.size() > 0) {
                groupAdapter.setNewData(groupList);
            } else {
                groupAdapter.setNewData(null);
            }
        }
        if (!hasMore) {
            groupAdapter.loadMoreEnd(true);
        } else {
            groupAdapter.openLoadMore();
            groupAdapter.loadMoreComplete();
        }
        updateEmptyView();
    }

    /**
     * A non-null group means the join went through: the app shows a success toast and opens the
     * chat via enterGroupChat. A null group does nothing.
     */
    @Override
    public void showGroupInfo(Groupbean group) {
        if (group != null) {
            CustomToast.showAppToast(
                    "申请成功，您已成功加入该群");
            enterGroupChat(group);
        }
    }

    /**
     * Replaces selectedLabels with the "labels" list from the intent and shows their names joined
     * by "、", so labels A and B give "A、B". A null intent changes nothing, and a null list clears
     * the selection.
     */
    public void handleLabelResult(Intent data) {
        if (data != null) {
            List<LabelInfoSearch> labels = data.getParcelableArrayListExtra("labels");
            selectedLabels.clear();
            StringBuffer stringBuffer = new StringBuffer();

            if (labels != null) {
                selectedLabels.addAll(labels);
                for (LabelInfoSearch labelInfo : labels) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append("、");
                    }
                    stringBuffer.append(labelInfo.getLabelName());
                }

            }

            mSearchLabel.setText(stringBuffer);
            if (stringBuffer.length() > 0) {
                mIvClear.setVisibility(View.VISIBLE);

                mSearchLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                mSearchLabelParent.setBackgroundColor(Color.parseColor("#F0F0F0"));
            } else {
                mIvClear.setVisibility(View.GONE);

                mSearchLabel.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.search_small), null, null, null);
                mSearchLabelParent.setBackgroundColor(Color.TRANSPARENT);
            }

        }
    }

    /**
     * Loads the group's members through the presenter and syncs them on a background thread. It
     * then opens the chat on the UI thread under the key built from identifier2 and the group id.
     * If the fragment has no activity after the sync, the chat is not opened, and a failed member
     * load is only logged.
     */
    private void enterGroupChat(Groupbean group) {
        Groupbean groupBean = group;
        presenter.getGroupMembers(groupBean.getMultiChatID(), new FindGroupPresenter.GroupMembersCallback() {
            @Override
            public void onMembersLoaded(List<NewGroupMemberResponse.MemberInfo> members) {
                AppExecutor.runOnThread(() -> {
                    GroupMemberSync.syncGroupMembers(getContext(), groupBean, members);
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(() -> {
                            String conversationKey = AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), groupBean.getMultiChatID());
                            ChatMessageActivity.startChatById(getContext(), conversationKey, 1);
                        });
                    }
                });
            }

            @Override
            public void onFailure(String errorMessage) {
                Logger.error(errorMessage);
            }
        });

    }

    /**
     * Android runs the checked change before the click listener. A first tap filters and sets that
     * count to 1, then the click raises it to 2. A second tap on the already checked radio fires
     * only the click, which sees 2, clears the check and restores groupList. Switching radios
     * zeroes the other count.
     */
    private void setupCategoryRadios() {
        RadioGroup rg = (RadioGroup) findView(R.id.rg_content);
        rg.setOnCheckedChangeListener((group, checkedId) -> {
            // After clearCheck the checked id is -1 and falls to default, so clearing never
            // filters.
            switch (group.getCheckedRadioButtonId()) {
                case R.id.radio1:
                    radio1Count++;
                    radio2Count = 0;
                    filterGroups(0);
                    groupAdapter.loadMoreEnd(true);
                    break;
                case R.id.radio2:
                    radio2Count++;
                    radio1Count = 0;
                    filterGroups(1);
                    groupAdapter.loadMoreEnd(true);
                    break;
                default:
                    break;
            }
        });

        for (int i = 0; i < rg.getChildCount(); i++) {
            RadioButton rb = (RadioButton) rg.getChildAt(i);
            rb.setOnClickListener(v -> {
                switch (v.getId()) {
                    case R.id.radio1:
                        if (radio1Count >= 2) {
                            resetCategoryState();
                            groupAdapter.setNewData(groupList);
                            updateEmptyView();
                        } else {
                            radio1Count++;
                        }
                        break;
                    case R.id.radio2:
                        if (radio2Count >= 2) {
                            resetCategoryState();
                            groupAdapter.setNewData(groupList);
                            updateEmptyView();
                        } else {
                            radio2Count++;
                        }
                        break;
                }
            });
        }
    }


    /**
     * Tap counts per category, each 0, 1 or 2; at most one is non-zero, and 2 marks the category
     * that a further tap turns off.
     */
    int radio1Count = 0;
    int radio2Count = 0;

    /**
     * Clears the check and both counts and restores load-more to match hasMore; callers put the
     * full list back in the adapter themselves.
     */
    public void resetCategoryState() {
        RadioGroup rg = (RadioGroup) findView(R.id.rg_content);
        rg.clearCheck();
        radio1Count =0;
        radio2Count =0;
        if (!hasMore) {
            groupAdapter.loadMoreEnd(true);
        } else {
            groupAdapter.openLoadMore();
            groupAdapter.loadMoreComplete();
        }

    }
    /**
     * Builds a new list from groupList with the entries categoryFilter keeps for type 0 or 1. An
     * empty result clears the adapter, so updateEmptyView shows the category message.
     */
    private void filterGroups(int type) {
        List<GroupInfoDot> filteredList = new ArrayList<>();
        categoryFilter.filterInto(this.groupList, filteredList, type);
        if (filteredList.size() <= 0) {
            groupAdapter.setNewData(null);
        } else {
            groupAdapter.setNewData(filteredList);
        }
        updateEmptyView();
    }

    /**
     * Runs on the main thread for EventBus. For type 37 messages, it copies the new avatar onto
     * the first shown entry whose id equals the group's multi-chat id and redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGroupInfo(RefreshGroup message) {
        if (message.getType() == 37) {
            Groupbean groupBean = message.getGroupbean();

            if (groupAdapter != null && groupAdapter.getData() != null) {
                groupAdapter.getData().indexOf(message.getGroupbean());
                for (GroupInfoDot groupInfo : groupAdapter.getData()) {
                    if (groupInfo.getGroupId().equals(groupBean.getMultiChatID())) {
                        groupInfo.setGroupPhoto(groupBean.getMultiChatAvatar());
                        groupAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }


        }
    }

}
