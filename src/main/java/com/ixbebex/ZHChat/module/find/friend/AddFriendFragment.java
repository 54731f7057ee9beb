/*
 * Screen for finding users to add as friends by keyword and selected labels, with paging, a
 * friend/non-friend filter and batch adding. A search resets page to 1 and asks the presenter for
 * a forced fetch. The presenter reads buildRequestParams and answers through onFriendsLoaded,
 * which replaces or extends friends, the full unfiltered result, and sets hasMoreData from the
 * page size. The radio group shows a filtered copy of friends in the adapter without changing
 * friends, and any new result clears the filter. updateViewState runs after each data change to
 * sync the bars, the empty text and the batch buttons.
 */
package com.ixbebex.ZHChat.module.find.friend;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.StrangerAdapter;
import com.ixbebex.ZHChat.base.MvpFragment;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.Result;
import com.ixbebex.ZHChat.model.User;
import com.ixbebex.ZHChat.model.user.LabelInfoSearch;
import com.ixbebex.ZHChat.module.find.filter.UserFriendFilter;
import com.ixbebex.ZHChat.module.home.groupview.data.AvatarData;
import com.ixbebex.ZHChat.module.label.UserLabelSearchUI;
import com.ixbebex.ZHChat.module.user.ContactMoreDetailActivity;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Searches users by keyword and labels so they can be added as friends.
 */
public class AddFriendFragment extends MvpFragment<AddFriendView, AddFriendPresenter> implements AddFriendView {

    @BindView(R.id.et_serach_user)            EditText          mEtSearchUser;
    @BindView(R.id.et_search_label)           TextView          mSearchLabel;
    @BindView(R.id.search_label_ll)           View              search_label_ll;
    @BindView(R.id.search_label_parent)       View              mSearchLabelParent;
    @BindView(R.id.iv_clear)                  View              mIvClear;
    @BindView(R.id.search_btn)                View              mSearchBtn;

    @BindView(R.id.rv_stranger)               RecyclerView      rv_stranger;

    @BindView(R.id.tv_empty_view)             TextView          tv_empty_view;
    @BindView(R.id.tv_batch_add)              TextView          tv_batch_add;
    @BindView(R.id.tv_select_all)             TextView          tv_select_all;
    @BindView(R.id.iv_select_all)             ImageView         iv_select_all;

    private StrangerAdapter       adapter;

    /**
     * Page number sent as current. doSearch sets it to 1 and every delivered result raises it by
     * one, so loadMore always asks for the page after the last one received.
     */
    private int page = 1;
    /**
     * Full unfiltered results across the loaded pages. The filters read from it and bar visibility
     * depends on it; it is null after a forced search that finds nothing.
     */
    List<User>                friends;
    /**
     * True when the last page held 50 or more users, the requested page size; it decides whether
     * load-more is reopened.
     */
    boolean                   hasMoreData;
    /**
     * Labels chosen in the picker. Their ids go into labelIds, and they alone allow a search with
     * an empty keyword.
     */
    private List<LabelInfoSearch> selectedLabels = new ArrayList<LabelInfoSearch>();

    UserFriendFilter friendFilter = new UserFriendFilter();

    /**
     * Count events on each button since it was last checked; a count of 2 marks the next tap on an
     * already checked button as a request to clear the filter.
     */
    int radio1Clicks = 0;
    int radio2Clicks = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_friend;
    }

    @Override
    protected AddFriendPresenter createPresenter() {
        return new AddFriendPresenter();
    }

    @Override
    protected void initViews() {
        mEtSearchUser.setOnEditorActionListener((v1, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = mEtSearchUser.getText().toString();
                hideKeyboard();
                LoadingDialogUtil.showLoading(getContext());

                doSearch();
            }
            // Returning false leaves the action unconsumed, so the editor still performs its
            // default handling.
            return false;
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
                if (g.a.a.d.b(mEtSearchUser.getText().toString().trim())) {

                    // Hides the results and bars and resets friends to an empty list rather than
                    // null, so a later filter tap finds no data instead of the old results.
                    tv_empty_view.setVisibility(View.GONE);
                    findView(R.id.bottom_bar).setVisibility(View.GONE);
                    findView(R.id.ll_select_all).setVisibility(View.GONE);
                    adapter.setNewData(null);
                    friends = new ArrayList<>();
                }
            }
        });

        mSearchLabelParent.setOnClickListener(v -> {
            // Opens the label picker with the current selection.
            UserLabelSearchUI.Launcher.launch(getActivity(), selectedLabels, false, 12);
        });

        mIvClear.setOnClickListener(v -> {
            // Clearing labels resets only the label row; the current results stay until the next
            // search.
            selectedLabels.clear();
            Drawable drawable = getResources().getDrawable(R.drawable.search_small);
            mSearchLabel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mSearchLabel.setText("");
            mIvClear.setVisibility(View.GONE);
            mSearchLabelParent.setBackgroundColor(Color.TRANSPARENT);
        });

        mSearchBtn.setOnClickListener(v -> {
            String key = mEtSearchUser.getText().toString();
            LoadingDialogUtil.showLoading(getContext());

            doSearch();
        });

        // The label row appears under the same Constant.isFromLocal() condition that makes the
        // presenter call the local search endpoint.
        search_label_ll.setVisibility(Constant.isFromLocal() ? View.VISIBLE : View.GONE);

        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        rv_stranger.setLayoutManager(layout);
        adapter = new StrangerAdapter();
        // Load-more starts off and is opened only by onFriendsLoaded or resetFilterState, once a
        // full page has arrived.
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(this::loadMore);
        adapter.setItemClickListener((data, position) -> ContactMoreDetailActivity.Companion.start(getActivity(), data.getAccount())); // 查看好友信息
        adapter.setAddFriendListener((data, position) -> ApplyAddFriendDetailActivity.Companion.start(getActivity(), data.getAccount())); // 申请加好友
        adapter.bindToRecyclerView(rv_stranger);

        // The adapter reports whether every row is selected, and the select-all icon mirrors it.
        adapter.setSelectAllListener(allSelected -> iv_select_all.setSelected(allSelected));

        if (MyApplication.isModeThree()) {
            mEtSearchUser.setHint(LanguageHelper.getAppString(R.string.Username));
        }

        // A keyword in the arguments fills the field, puts the cursor at its end and searches at
        // once; this path shows no loading dialog.
        String keyword = getArguments().getString("keyword");
        if (!(LinkTextUtils.isEmptyText(keyword))) {
            mEtSearchUser.setText(keyword);
            mEtSearchUser.setSelection(keyword.length());

            doSearch();
        }

        setupRadioGroup();

        iv_select_all.setOnClickListener(v -> {

            // Toggles the icon's own selected state and applies it to every row.
            boolean selectAll = !v.isSelected();
            v.setSelected(selectAll);

            adapter.selectAll(selectAll);
        });

        tv_batch_add.setOnClickListener(v -> {
            ArrayList<AvatarData> datas = adapter.getSelectedAvatars();
            // Nothing happens when no row is selected.
            if (datas.isEmpty()) {
                return;
            }

            BatchSendAddMessageActivity.Companion.start(getActivity(), datas);
        });
    }

    /**
     * Bar visibility follows friends, the unfiltered list, while the empty text follows what the
     * adapter shows. So a filter with no matches shows the empty text while the bars stay visible.
     */
    private void updateViewState() {
        /**
         * 有搜索结果时显示底部操作栏和全选
         */
        boolean dataSelected = friends != null && friends.size() > 0;
        if (dataSelected) {
            findView(R.id.bottom_bar)
                    .setVisibility(View.VISIBLE);

            ((LinearLayout) findView(R.id.ll_select_all))
                    .setVisibility(View.VISIBLE);
        } else {
            findView(R.id.bottom_bar)
                    .setVisibility(View.GONE);

            ((LinearLayout) findView(R.id.ll_select_all))
                    .setVisibility(View.GONE);
        }


        if (adapter.getItemCount() > 0) {
            tv_empty_view.setVisibility(View.GONE);
        } else {
            tv_empty_view.setVisibility(View.VISIBLE);
        }

        tv_empty_view.setText(getString(R.string.no_contacts));

        // Batch add is enabled only if a shown user has isFriend exactly "0". For example, rows
        // flagged "1" and null give false, though the non-friend filter would keep the null one.
        boolean hasSelectableFriend = false;
        if (adapter.getData() != null) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if ("0".equals(adapter.getData().get(i).getIsFriend())) {
                    hasSelectableFriend = true;
                    break;
                }
            }
        }

        setBatchEnabled(hasSelectableFriend);
    }

    /**
     * Filters the full friends list, never the adapter's current rows, so switching between
     * filters works from the same data; an empty result is passed to the adapter as null.
     */
    private void applyFilter(int accept) {
        List<User> filted = new ArrayList<>();
        friendFilter.filterInto(friends, filted, accept);

        if (filted.size() > 0) {
            adapter.refreshData(filted);
        } else {
            adapter.refreshData(null);
        }

        updateViewState();
    }

    /**
     * Each button's click listener runs after the check-change listener. A first tap on radio1
     * counts 1 there and 2 in the click listener. A second tap on the now checked button fires no
     * check change, finds radio1Clicks at 2 and clears the filter, showing all of friends again.
     * Switching to the other button zeroes the first counter.
     */
    private void setupRadioGroup() {
        RadioGroup radioGroup = (RadioGroup) findView(R.id.rg_content);

        /**
         * 如果当前是选中状态，点击当前单选按钮,则取消选中。
         */
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            switch (group.getCheckedRadioButtonId()) {
                case R.id.radio1:
                    radio1Clicks++;
                    radio2Clicks = 0;

                    // Friends mode drops any selection and disables batch add before filtering.
                    setBatchEnabled(false);
                    adapter.selectAll(false);

                    applyFilter(0); // 选中好友信息

                    // Paging is ended while a filter is shown so that later pages are not appended
                    // to a filtered view; resetFilterState reopens it when more data exists.
                    adapter.loadMoreEnd(true);
                    break;
                case R.id.radio2:
                    radio2Clicks++;
                    radio1Clicks = 0;

                    adapter.loadMoreEnd(true);
                    applyFilter(1); // 非好友信息
                    adapter.loadMoreEnd(true);

                    break;
            }
        });
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            ((RadioButton) radioGroup.getChildAt(i)).setOnClickListener(v -> {
                switch (v.getId()) {
                    case R.id.radio1:
                        if (radio1Clicks >= 2) {
                            resetFilterState();

                            adapter.refreshData(friends);
                            updateViewState();
                        } else {
                            radio1Clicks++;
                        }
                        break;
                    case R.id.radio2:
                        if (radio2Clicks >= 2) {
                            resetFilterState();

                            adapter.refreshData(friends);
                            updateViewState();
                        } else {
                            radio2Clicks++;
                        }
                        break;
                }
            });
        }
    }

    /**
     * Asks for the next page without force, so onFriendsLoaded appends; page was already advanced
     * by the previous result.
     */
    private void loadMore() {
        presenter.fetchFriends(false);
    }

    @Override
    public void onLoadFailed() {
    }

    /**
     * Every result clears any active filter first, so the new data is shown unfiltered.
     */
    private void onResultReceived() {
        this.resetFilterState();
    }

    private void doSearch() {
        // With no text and no labels, the loading dialog is dismissed and no request is made. Text
        // of only spaces still passes and is sent as an empty key.
        if (mEtSearchUser.getText().toString().isEmpty() && selectedLabels.isEmpty()) {
            this.hideLoading();

            return;
        }

        // A new search starts from page 1 and forces the list to be replaced.
        this.page = 1;
        presenter.fetchFriends(true);
    }

    private void resetFilterState() {
        RadioGroup rg_content = (RadioGroup) findView(R.id.rg_content);
        // clearCheck fires the check-change listener with nothing checked, so its switch matches
        // no case.
        rg_content.clearCheck();

        radio1Clicks = 0;
        radio2Clicks = 0;

        // Paging is reopened only when the last page was full.
        if (!hasMoreData) {
            adapter.loadMoreEnd(true);
        } else {
            adapter.openLoadMore();
            adapter.loadMoreComplete();
        }
    }

    private void setBatchEnabled(boolean enable) {
        tv_select_all.setEnabled(enable);
        tv_batch_add.setEnabled(enable);
        iv_select_all.setEnabled(enable);
    }

    @Override
    public void showLoading() {
        // not to implement.
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void onFriendsLoaded(boolean isForce, Result body) {
        onResultReceived();
        // page is raised even when the body is null or empty.
        page += 1;

        // A page counts as full at 50 users, the requested size: 50 gives true and more paging,
        // while 37 gives false and ends it.
        hasMoreData = (body != null && body.getFriend() != null && body.getFriend().size() >= 50);
        if (body == null) {
            // A null body on a forced search clears the results; on a page fetch it only ends
            // paging.
            if (isForce) {
                friends = null;
                adapter.refreshData(null);
            } else {
                adapter.loadMoreEnd(true);
            }

            updateViewState();
            return;
        }

        List<User> friend = body.getFriend();
        // An empty page keeps the existing list on a page fetch; a forced search clears it.
        if (friend == null || friend.isEmpty()) {
            if (isForce) {
                friends = null;
                adapter.refreshData(null);
            }

        } else {

            if (isForce) {
                adapter.refreshData(friend);
                friends = friend;
            } else {
                // Pages are appended to both the adapter and friends, and the select-all state is
                // recomputed to cover the new rows.
                adapter.appendData(friend);
                adapter.updateSelectAllState();
                friends.addAll(friend);
            }
        }

        if (!hasMoreData) {
            adapter.loadMoreEnd(true);

        } else {
            adapter.openLoadMore();
            adapter.loadMoreComplete();

        }
        updateViewState();
    }

    /**
     * Replaces the selected labels with those in the result Intent and shows their names joined by
     * "、", e.g. labels Work and Tennis show as "Work、Tennis". A null Intent changes nothing, and a
     * missing list clears the selection.
     */
    public void onLabelsSelected(Intent data) {
        if (data == null)
            return;

        List<LabelInfoSearch> labels = data.getParcelableArrayListExtra("labels");
        selectedLabels.clear();
        StringBuffer labelNames = new StringBuffer();
        if (labels != null) {
            selectedLabels.addAll(labels);
            for (LabelInfoSearch labelInfoSearch : labels) {
                if (labelNames.length() > 0)
                    labelNames.append("、");
                labelNames.append(labelInfoSearch.getLabelName());
            }
        }

        mSearchLabel.setText(labelNames);

        // With labels, the clear button shows, the search icon goes and the row gets a grey
        // background; without labels, the empty state is restored.
        if (labelNames.length() > 0) {
            mIvClear.setVisibility(View.VISIBLE);
            mSearchLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mSearchLabelParent.setBackgroundColor(Color.parseColor("#F0F0F0"));
        }
        else {
            mIvClear.setVisibility(View.GONE);
            Drawable drawable = getResources().getDrawable(R.drawable.search_small);
            mSearchLabel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mSearchLabelParent.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Reads the current screen state at request time, so page and labels must be set before the
     * presenter calls it.
     */
    @Override
    public HashMap<String, Object> buildRequestParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", MyApplication.getInstance().getIdentifier2());
        params.put("userFrom", Constant.USER_FROM);
        params.put("token", MyApplication.getInstance().getToken());
        // All spaces are removed from the keyword, e.g. "li si" becomes "lisi".
        params.put("key", mEtSearchUser.getText().toString().replace(" ", ""));
        params.put("isExistFriend", "2");
        // A size of 50 matches the full-page threshold in onFriendsLoaded.
        params.put("size","50");
        params.put("current", page + "");

        // Label ids are sent as a list of strings; with no labels the list is empty.
        List<String> labelIds = new ArrayList<>();
        for (LabelInfoSearch selectedLabel : selectedLabels) {
            labelIds.add(String.valueOf(selectedLabel.getId()));
        }
        params.put("labelIds", labelIds);
        return params;
    }
}
