/*
 * Provides a search screen over spot and swap depth-market entries: an empty query lists search
 * history, and typed text is debounced and passed with a combined market list to the presenter's
 * filterBeans, whose results return through onSearchResult. showResult is the one place that
 * toggles the list, the history header and the empty text, and it lazily creates the adapter with
 * its click handlers. Tapping an entry checks spot or swap permission, records it in history and
 * opens a notify-adding fragment under request code 1. When that fragment returns result -1,
 * onFragmentResult swaps this screen for the all-notify fragment of the same entry, which
 * selectedBean carries between the two steps.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.NotifyDarkBaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthdarkmarket.notify.AddNotifyDarkFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.NotifyBaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.AllNotifyFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.search.DepthMarketSearchPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.search.CurrencySearchHistory;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.search.SearchContractView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.DelayedTextWatcher;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchDarkFragment extends WorkStageFragment2<SearchContractView, DepthMarketSearchPresenter> implements SearchContractView {

    @BindView(R.id.cancel_tv)
    TextView mCancelTv;

    @BindView(R.id.delete_all_history_tv)
    TextView mDeleteAllHistoryTv;

    @BindView(R.id.history_tv)
    TextView mHistoryTv;

    @BindView(R.id.history_ll)
    LinearLayout mHistory_ll;

    @BindView(R.id.line)
    View mLine;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.search_bar)
    ClearableEditText mSearchBar;

    @BindView(R.id.search_body_parent)
    View mSearchBodyParent;

    @BindView(R.id.search_empty_tv)
    TextView mSearchEmptyTv;

    @BindView(R.id.search_layout)
    View mSearchLayout;

    /**
     * Kept as strings; CurrencySearchHistory.toBeans turns them into rows, and addHistory,
     * removeHistory edit this same list.
     */
    private List<String> historyList;
    private DarkSearchAdapter mAdapter;
    private Context mContext;
    /**
     * Built on the first non-empty query and then reused; buildMarketList clears and refills this
     * same list object.
     */
    private List<DepthMarketBean> allMarketBeans;
    /**
     * Read only by initDimens.
     */
    private int historyMaxCount = 5;
    /**
     * When empty, mobileLoadHistoryCalled shows history; otherwise it passes a null list, which
     * showResult renders as the "no results" text.
     */
    private String keyword;
    /**
     * Loaded once in initViews; if it is null, hasPermission refuses every entry.
     */
    DepthMarketPermissionBean permissionBean;
    /**
     * Set on row tap and read again in onFragmentResult after the notify-adding fragment returns.
     */
    DepthMarketBean selectedBean;

    @Override
    public final View[] getHideViews() {
        return new View[]{this.rootView.findViewById(R.id.pageView)};
    }

    @Override
    public final ViewGroup getContainerView() {
        return (ViewGroup) this.rootView.findViewById(R.id.fragment_container);
    }

    @Override
    protected void onFragmentResult(int i, int i2, Bundle bundle) {
        // Request code 1 is the one openNotifyFragment uses, and -1 is Android's RESULT_OK value.
        if (i == 1 && i2 == -1 && this.selectedBean != null) {
            Bundle bundle2 = buildArguments(this.selectedBean);
            AllNotifyFragment newInstance = new AllNotifyFragment();
            NotifyBaseFragment.attachArguments(bundle2, newInstance);
            // The notify list is shown before this search fragment removes itself, so it takes
            // this screen's place.
            showContentAtContainer(newInstance);
            removeFragmentSelf();
        }
    }

    @Override // com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
    protected void initViews() {
        super.initViews();
        // Must be set before initListeners, which passes it to KeyboardUtils.showSoftInput.
        this.mContext = getHostContext();
        // Cached permissions are read before any row can be tapped, since hasPermission depends on
        // them.
        this.permissionBean = DepthMarketCache.getInstance(this.mContext).getPermission();
        initListeners();
        initDimens();
        mobileLoadHistoryCalled();
    }

    @Override // com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2
    protected DepthMarketSearchPresenter createPresenter() {
        return new DepthMarketSearchPresenter();
    }

    @Override
    public void onSearchResult(List<DepthMarketBean> list) {
        ViewGroup viewGroup = this.mRecyclerView;
        if (viewGroup != null) {
            // Posting to the list runs showResult on the UI thread whichever thread delivers the
            // result; the null check covers the time after unbind.
            viewGroup.post(() -> showResult(list, false));
        }
    }

    private void mobileLoadHistoryCalled() {
        // Work runs through AppExecutor, and the result is posted back to the list for display.
        AppExecutor.runOnThread(() -> {
            List list;
            if (!TextUtils.isEmpty(this.keyword)) {
                // A null list with a keyword present leads showResult to show the "no results"
                // text rather than history.
                list = null;
            } else {
                list = CurrencySearchHistory.toBeans(this.historyList);
            }
            ViewGroup viewGroup = this.mRecyclerView;
            if (viewGroup != null) {
                viewGroup.post(() -> showResult(list, TextUtils.isEmpty(this.keyword)));
            }
        });
    }

    /**
     * isHistory marks the list as history: the header and delete icons show. A non-empty list shows
     * rows. An empty search result shows the "no results" text. Empty history shows a blank empty
     * view.
     */
    public void showResult(List<DepthMarketBean> list, boolean isHistory) {
        if (this.mRecyclerView == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            this.mRecyclerView.setVisibility(View.VISIBLE);
            this.mSearchEmptyTv.setVisibility(View.GONE);
            // The text is reset while hidden so it is already correct the next time a search comes
            // back empty.
            this.mSearchEmptyTv.setText("抱歉，没有找到相关内容");
            if (isHistory) {
                this.mHistory_ll.setVisibility(View.VISIBLE);
            } else {
                this.mHistory_ll.setVisibility(View.GONE);
            }
        } else if (!isHistory) {
            this.mRecyclerView.setVisibility(View.GONE);
            this.mSearchEmptyTv.setVisibility(View.VISIBLE);
            this.mSearchEmptyTv.setText("抱歉，没有找到相关内容");
            this.mHistory_ll.setVisibility(View.GONE);
        } else {
            setEmptyView();
        }
        // The adapter and both listeners are created on the first call only; later calls just swap
        // the data.
        if (this.mAdapter == null) {
            this.mAdapter = new DarkSearchAdapter(new ArrayList());
            this.mAdapter.bindToRecyclerView(this.mRecyclerView);
            this.mAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
                if (view.getId() == R.id.delete_icon) {
                    // The row's bean is read from the adapter before the row is removed, so the
                    // matching history entry is dropped first.
                    CurrencySearchHistory.removeHistory(this.mAdapter.getData().get(i), this.historyList);
                    this.mAdapter.remove(i);
                    this.mAdapter.notifyDataSetChanged();
                    if (this.mAdapter.getItemCount() <= 0) {
                        this.setEmptyView();
                    }
                }
            });
            this.mAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                ViewUtils.hideSoftInput(view);
                this.selectedBean = this.mAdapter.getData().get(i);
                // Moves the cursor to the end of whatever text the bar holds.
                this.mSearchBar.setSelection(this.mSearchBar.getText().length());
                this.mAdapter.setSelectedPosition(i);
                this.mAdapter.notifyDataSetChanged();
                // Permission is checked before the search bar, history or navigation are touched,
                // so a denied entry is not recorded.
                if (!this.hasPermission(this.selectedBean)) {
                    DialogUtils.showCustomAlertDialog(this.getHostContext(), "", "暂无数据权限", view1 -> {
                    });
                    return;
                }
                if (this.selectedBean != null) {
                    // Setting the text fires the text watcher, which schedules a new filter for
                    // this currency.
                    this.mSearchBar.setText(this.selectedBean.getCcy());
                    CurrencySearchHistory.addHistory(this.selectedBean, this.historyList);
                    this.openNotifyFragment(this.selectedBean, false);
                }
            });
        }
        // Every new list starts with no selected position, then setSearchData applies the data and
        // the delete-icon flag.
        this.mAdapter.setSelectedPosition(-1);
        this.mAdapter.setSearchData(list, isHistory);
    }

    /**
     * Stored as "isSet"; the only caller here passes false. Request code 1 is what
     * onFragmentResult matches.
     */
    private void openNotifyFragment(DepthMarketBean depthMarketBean, boolean isSet) {
        Bundle bundleBuildArguments = buildArguments(depthMarketBean);
        // Same value buildArguments already stored under this key.
        bundleBuildArguments.putString("headerName", buildHeaderName(depthMarketBean));
        bundleBuildArguments.putBoolean("isSet", isSet);
        AddNotifyDarkFragment addNotifyDarkFragment = new AddNotifyDarkFragment();
        NotifyDarkBaseFragment.withArguments(bundleBuildArguments, addNotifyDarkFragment);
        // Request code 1 is what onFragmentResult checks before opening the notify list.
        onItemAction(addNotifyDarkFragment, 1);
    }

    /**
     * Tags spot entries "SPT" and swap entries "SWP", the values that hasPermission,
     * buildArguments and buildHeaderName branch on; beans from the helper are changed in place.
     * With 2 spot and 3 swap beans the result holds 5 entries, spot first, and only spot entries
     * get the "Mixed" trading default.
     */
    private List<DepthMarketBean> buildMarketList() {
        if (this.allMarketBeans == null) {
            this.allMarketBeans = new ArrayList<>();
        } else {
            this.allMarketBeans.clear();
        }
        List<DepthMarketBean> spotMarketCache = DepthMarketHelper.getSpotMarketBeansLegacy(getHostContext(), null);
        if (spotMarketCache != null && spotMarketCache.size() > 0) {
            for (int i = 0; i < spotMarketCache.size(); i++) {
                spotMarketCache.get(i).setMarketType("SPT");
                if (TextUtils.isEmpty(spotMarketCache.get(i).getTrading())) {
                    spotMarketCache.get(i).setTrading("Mixed");
                }
            }
            this.allMarketBeans.addAll(spotMarketCache);
        }
        List<DepthMarketBean> swapMarketCache = DepthMarketHelper.getSwapMarketBeansLegacy(getHostContext(), null);
        if (swapMarketCache != null && swapMarketCache.size() > 0) {
            for (int i2 = 0; i2 < swapMarketCache.size(); i2++) {
                swapMarketCache.get(i2).setMarketType("SWP");
            }
            this.allMarketBeans.addAll(swapMarketCache);
        }
        return this.allMarketBeans;
    }

    /**
     * Blank text marks empty history, unlike an empty search, which shows the "no results" text.
     */
    private void setEmptyView() {
        this.mRecyclerView.setVisibility(View.GONE);
        this.mHistory_ll.setVisibility(View.GONE);
        this.mSearchEmptyTv.setVisibility(View.VISIBLE);
        this.mSearchEmptyTv.setText("");
    }

    private void initDimens() {
        DensityUtil2.dpToPx(28.0f);
        DensityUtil2.dpToPx(this.historyMaxCount * 28 + 14);
    }

    private void initListeners() {
        this.mCancelTv.setOnClickListener(view -> {
            this.isSectionVisible(1);
            this.mSearchBar.clearFocus();
        });
        this.mDeleteAllHistoryTv.setOnClickListener(view -> {
            // The delete flag stays true because the cleared list is still the history view.
            this.mAdapter.setSearchData(null, true);
            CurrencySearchHistory.clearHistory();
            this.mAdapter.notifyDataSetChanged();
            // With the data cleared the count drops to zero, so the blank empty view replaces the
            // history header.
            if (this.mAdapter.getItemCount() <= 0) {
                this.setEmptyView();
            }
        });
        this.mSearchBar.requestFocus();
        // Gives the keyboard a search action key and plain single-text input.
        this.mSearchBar.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.mSearchBar.setInputType(InputType.TYPE_CLASS_TEXT);
        // One debouncer serves every keystroke; cancelPending on an empty query keeps a queued
        // filter from overwriting the history view.
        final DelayedTextWatcher delayedTextWatcher = new DelayedTextWatcher();
        this.mSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                if (SearchDarkFragment.this.mRecyclerView != null) {
                    SearchDarkFragment.this.mRecyclerView.scrollToPosition(0);
                }
                // Clearing the query shows history at once if there is any, otherwise it posts the
                // blank empty view.
                if (TextUtils.isEmpty(charSequence)) {
                    delayedTextWatcher.cancelPending();
                    List<DepthMarketBean> beans = CurrencySearchHistory.toBeans(SearchDarkFragment.this.historyList);
                    if (beans != null && beans.size() > 0) {
                        SearchDarkFragment.this.showResult(beans, true);
                    } else {
                        ViewGroup viewGroup = SearchDarkFragment.this.mRecyclerView;
                        if (viewGroup != null) {
                            // With no history, this shows the blank view, not the "no results" text.
                            viewGroup.post(() -> SearchDarkFragment.this.showResult(null, true));
                        }
                    }
                    return;
                }
                // The combined market list is built on the first typed character and reused for
                // every later query.
                if (SearchDarkFragment.this.allMarketBeans == null) {
                    SearchDarkFragment.this.allMarketBeans = SearchDarkFragment.this.buildMarketList();
                }
                delayedTextWatcher.scheduleText(charSequence.toString());
                // Each keystroke installs an equivalent callback; the filter's results come back
                // through onSearchResult.
                delayedTextWatcher.setCallback(text -> ((DepthMarketSearchPresenter) SearchDarkFragment.this.presenter).filterBeans(text, SearchDarkFragment.this.allMarketBeans));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        KeyboardUtils.showSoftInput(this.mContext, this.mSearchBar, true);
    }

    /**
     * Only "SPT" with spot permission or "SWP" with swap permission pass; for example a "SWP"
     * entry with hasSpot true and hasSwap false is refused, and any other type is refused.
     */
    private boolean hasPermission(DepthMarketBean depthMarketBean) {
        if (depthMarketBean == null || this.permissionBean == null) {
            return false;
        }
        if (TextUtils.equals(depthMarketBean.getMarketType(), "SPT") && this.permissionBean.hasSpot()) {
            return true;
        }
        return TextUtils.equals(depthMarketBean.getMarketType(), "SWP") && this.permissionBean.hasSwap();
    }

    private Bundle buildArguments(DepthMarketBean depthMarketBean) {
        Bundle bundle = new Bundle();
        bundle.putString("headerName", buildHeaderName(depthMarketBean));
        bundle.putString("currency", depthMarketBean.getCcy());
        bundle.putString("method", depthMarketBean.getTrading());
        bundle.putString("deadline", depthMarketBean.getDeadline());
        // The key name is used as spelled; "SPT" maps to 1 and every other type, including "SWP",
        // maps to 2.
        bundle.putInt("prodouctType", TextUtils.equals(depthMarketBean.getMarketType(), "SPT") ? 1 : 2);
        return bundle;
    }

    /**
     * A spot entry's header is its currency; a swap entry "EUR" with deadline "3M" gives "EUR  3M"
     * with two spaces; other types give null.
     */
    private String buildHeaderName(DepthMarketBean depthMarketBean) {
        switch (depthMarketBean.getMarketType()) {
            case "SPT":
                return depthMarketBean.getCcy();
            case "SWP":
                return depthMarketBean.getCcy() + (TextUtils.isEmpty(depthMarketBean.getDeadline()) ? "" : "  " + depthMarketBean.getDeadline());
            default:
                return null;
        }
    }

    /**
     * SearchContractView callbacks: messages go to a toast and loading state to the shared loading
     * dialog.
     */
    @Override
    public void showMessage(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.show(getHostContext());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_currency_dark;
    }
}
