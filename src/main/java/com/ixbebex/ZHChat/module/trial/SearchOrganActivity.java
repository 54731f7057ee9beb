/*
 * Runs a paged organization search and returns the picked organization to whichever activity or
 * fragment launched it. Each edit of the search box calls refreshSearch, which either clears the
 * list or asks TrialRegisterHelper.queryOrganizations for page 0. Scrolling to the end requests
 * the next page. The shared callback in loadOrgans drops answers for a keyword that is no longer
 * in the box, appends a synthetic "other organization" row unless the from/orgType pair hides it,
 * and records the page that was shown. A tapped row, or the bottom item, goes back through
 * setResult under the extra "data", so callers must use one of the startActivityForResult
 * launchers.
 */
package com.ixbebex.ZHChat.module.trial;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.adapter.SearchTrialOrgAdapter;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.model.trial.TrialOrgResponse;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter;
import com.ixbebex.ZHChat.module.trial.register.TrialRegisterHelper;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

public class SearchOrganActivity extends BaseActivity {


    @BindView(R.id.search_bar)
    EditText mSearchCEd;
    @BindView(R.id.ll_bottom_item)
    View ll_bottom_item;
    @BindView(R.id.rv_main)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_empty_view)
    View emptyView;
    @BindView(R.id.activity_tchat_message_swip)
    SmartRefreshLayout mSmartRefreshLayout;

    private SearchTrialOrgAdapter adapter;
    /**
     * Index of the last page the callback accepted; only the callback updates it, so load-more
     * always asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Replaced in initViews by the "orgType" extra; a null or empty extra falls back to "3".
     */
    private String orgType = "3";
    /**
     * Read from the "from" extra (default 1). Value 2 combined with orgType "1" or "2" hides the
     * synthetic row, and it also picks the orgType of that row.
     */
    private int from = 1;

    /**
     * The argument named resultCorde is passed to startActivityForResult as the request code.
     */
    public static void startSearchOrgan(Activity mActivity, int resultCorde, String orgType, int from) {
        Intent intent = new Intent(mActivity, SearchOrganActivity.class);
        intent.putExtra("orgType", orgType);
        intent.putExtra("from", from);
        mActivity.startActivityForResult(intent, resultCorde);
    }

    public static void startSearchOrganFromFragment(Fragment fragment, int requestCode) {
        // A null orgType becomes "3" in initViews, so this launcher searches with orgType "3" and
        // from 1.
        startSearchOrganFromFragmentWithType(fragment, requestCode, null, 1);
    }

    public static void startSearchOrganFromFragmentWithType(Fragment fragment, int requestCode, String orgType, int from) {
        Intent intent = new Intent(fragment.getContext(), SearchOrganActivity.class);
        intent.putExtra("orgType", orgType);
        intent.putExtra("from", from);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Turns load-more back on, because a previous empty load-more page turned it off for the old
     * keyword.
     */
    private void refreshSearch() {
        String keyword = mSearchCEd.getText().toString();
        mSmartRefreshLayout.setEnableLoadmore(true);
        adapter.setKeyword(keyword);
        // An empty box clears the list locally without a query and hides the empty view, so no "no
        // results" message shows before anything is typed.
        if (TextUtils.isEmpty(keyword)) {
            emptyView.setVisibility(View.GONE);
            adapter.refreshData(new ArrayList<>());
            updateBottomItemVisibility();
        } else {
            loadOrgans(keyword, 0, false);
        }
    }

    /**
     * Serves both a fresh search (pageIndex 0, isLoadMore false) and paging (pageIndex + 1, true).
     * The results go to the adapter and the view state only when the callback passes its checks.
     */
    private void loadOrgans(final String keyword, final int pageIndex, final boolean isLoadMore) {
        TrialRegisterHelper.getInstance().queryOrganizations("",
                "",
                "",
                pageIndex,
                pageSize,
                keyword,
                new CacheLoadListener<List<TrialOrgResponse>>() {
                    @Override
                    public void onCacheLoader(List<TrialOrgResponse> returnData) {

                        // Stops the footer spinner before the early returns below, so the spinner
                        // also stops for answers that are then dropped.
                        if (mSmartRefreshLayout.isLoading()) {
                            mSmartRefreshLayout.finishLoadmore();
                        }
                        String currentKeyword = mSearchCEd.getText().toString();

                        // The box was cleared while the request was in flight, so the result is
                        // dropped and the list is hidden.
                        if (TextUtils.isEmpty(currentKeyword)) {
                            mSmartRefreshLayout.setVisibility(View.GONE);

                            return;
                        }

                        // ignore results for a keyword that is no longer current
                        if (!(keyword).equals(currentKeyword)) {
                            return;
                        }

                        // A null or empty page is handled in the else branch.
                        if (returnData != null && returnData.size() > 0) {
                            if (mSmartRefreshLayout.getVisibility() == View.GONE) {
                                mSmartRefreshLayout.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                            // Only the newest page carries the "other" row. Example: page 0
                            // returns 20 rows, so the adapter holds 21 with the row last. Page 1
                            // returns 5 rows: the adapter's last item is removed (20 left), the
                            // page gets its own row (6), and appending gives 26 with a single
                            // trailing row.
                            final TrialOrgResponse otherOrgResponse = createOtherOrgResponse();
                            boolean hideOther = (from == 2 && ("1".equals(orgType) || "2".equals(orgType)));
                            if (!hideOther) {
                                returnData.add(otherOrgResponse);
                                // On a fresh search this removal also runs, but refreshData then
                                // replaces the whole list anyway.
                                if (adapter.getmData() != null && adapter.getmData().size() > 0) {
                                    adapter.getmData().remove(adapter.getItemCount() - 1);
                                }
                            }
                            if (isLoadMore) {
                                adapter.addDataRefresh(returnData);
                            } else {
                                adapter.refreshData(returnData);
                            }
                        } else {
                            // An empty first page shows the empty view. An empty later page just
                            // turns off load-more, and refreshSearch turns it back on on the next
                            // edit.
                            if (!isLoadMore) {
                                mSmartRefreshLayout.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);

                            } else {
                                mSmartRefreshLayout.setEnableLoadmore(false);
                            }
                        }

                        // Reached only when the early returns did not fire, so a dropped or stale
                        // answer leaves the page counter unchanged.
                        SearchOrganActivity.this.pageIndex = pageIndex;

                        // Runs after every accepted answer, because the list height decides where
                        // the bottom item goes.
                        updateBottomItemVisibility();

                    }
                },
                orgType, from);

    }

    /**
     * Makes the field focusable and focused, and asks the window to always show the soft keyboard
     * so typing can start at once.
     */
    public static void focusSearchInput(Activity activity, EditText searchEt) {
        searchEt.setFocusable(true);
        searchEt.setFocusableInTouchMode(true);
        searchEt.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void addSearchTextWatcher() {
        mSearchCEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new query. Answers that arrive out of order are filtered by
                // the keyword check in the callback.
                refreshSearch();
            }
        });
    }

    /**
     * Places the "other organization" bottom item under an empty result, pins it to the parent
     * bottom when the list fills the screen, and hides it otherwise.
     */
    private void updateBottomItemVisibility() {
        if (mRecyclerView == null) {
            return;
        }
        // The same hiding rule as in the callback and in initViews; when the synthetic row is
        // hidden, this item is hidden too.
        boolean hideOther = (from == 2 && ("1".equals(orgType) || "2".equals(orgType)));
        if (hideOther) {
            ll_bottom_item.setVisibility(View.GONE);
            return;
        }
        // Reads view bounds 80 ms later, after the changed list has been laid out. The null check
        // inside covers a view that is gone by then.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup viewGroup = mRecyclerView;
                if (viewGroup == null) {
                    return;
                }
                // deltaBottom >= 0 means the RecyclerView reaches the bottom edge of the refresh
                // layout or goes past it. For example, bottoms of 1800 and 1800 give 0, so the
                // item is pinned to the parent bottom.
                int deltaBottom = viewGroup.getBottom() - mSmartRefreshLayout.getBottom();
                if (emptyView.getVisibility() == View.VISIBLE) {
                    // Unpins the item from the bottom and sets a 100 dp top margin so it sits
                    // below the "no results" view.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_bottom_item.getLayoutParams();
                    params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.topMargin = DensityUtil2.dpToPx(100.0F);
                    ll_bottom_item.setVisibility(View.VISIBLE);
                    ll_bottom_item.setLayoutParams(params);
                } else if (mSmartRefreshLayout.getVisibility() == View.VISIBLE && deltaBottom >= 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_bottom_item.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ll_bottom_item.setVisibility(View.VISIBLE);
                    ll_bottom_item.setLayoutParams(params);
                } else {
                    ll_bottom_item.setVisibility(View.GONE);
                }
            }
        }, 80);
    }

    /**
     * Builds the synthetic row the item click handler looks for by orgCode "OTHER_ORG". orgType is
     * "" for from 1 and "4" for from 2; for any other value it is left unset.
     */
    private TrialOrgResponse createOtherOrgResponse() {
        TrialOrgResponse response = new TrialOrgResponse();
        response.setOrgName("非本币/外汇市场机构");
        response.setOrgCode("OTHER_ORG");
        if (from == 1) {
            response.setOrgType("");
        } else if (from == 2) {
            response.setOrgType("4");
        }
        return response;
    }

    @Override
    protected void initViews() {
        orgType = getIntent().getStringExtra("orgType");
        if (TextUtils.isEmpty(orgType)) {
            orgType = "3";
        }
        from = getIntent().getIntExtra("from", 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        focusSearchInput(this, mSearchCEd);
        // Limits the search keyword to 50 characters.
        mSearchCEd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});

        addSearchTextWatcher();
        adapter = new SearchTrialOrgAdapter(this);
        mRecyclerView.setAdapter(adapter);

        // Highlights the last row only when the synthetic row is being appended.
        boolean hideOther = (from == 2 && ("1".equals(orgType) || "2".equals(orgType)));
        adapter.setHighlightLast(!hideOther);

        mSmartRefreshLayout.setRefreshFooter(new NormalClassicsFooter(getActivity()));
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mSmartRefreshLayout.setEnableLoadmore(true);
        // Pull-to-refresh is off, so the only paging gesture is load-more.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Pages with the text now in the box, so the keyword check in the callback accepts
                // the answer unless the text changes again.
                loadOrgans(mSearchCEd.getText().toString(), pageIndex + 1, true);
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ApiSubscriber.sShowProgressDialog = false;
            }
        });

        // Returns the synthetic "other" organization without needing it to appear in the list.
        ll_bottom_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast.showAppToast(getString(R.string.trial_non_tips_1));
                TrialOrgResponse response = createOtherOrgResponse();
                Intent intent = new Intent();
                intent.putExtra("data", response);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        adapter.setOnClickListener(new BaseRecyclerAdapter.ItemClickListener<TrialOrgResponse>() {
            @Override
            public void onItemClick(TrialOrgResponse data, int position) {
                // Any row is returned as the result; the synthetic row also shows a toast first.
                if (TextUtils.equals(data.getOrgCode(), "OTHER_ORG")){
                    CustomToast.showAppToast(getString(R.string.trial_non_tips_1));
                }
                Intent intent = new Intent();
                intent.putExtra("data", data);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @OnClick
    void onClickView(View v) {
        // Only the cancel view is handled; it closes without setting a result.
        if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard that focusSearchInput forced open whenever the screen leaves the
        // foreground.
        hideSoftKeyboard();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search_organ;
    }
}
