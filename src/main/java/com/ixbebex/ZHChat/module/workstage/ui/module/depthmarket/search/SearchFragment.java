/*
 * Runs a searchable list of spot and swap market entries. With an empty query it lists saved
 * history with delete icons; with text it hands the query and the combined spot-plus-swap list to
 * the presenter's filterBeans through a DelayedTextWatcher callback. onSearchResult shows filtered
 * entries as non-local and history is shown as local, and that flag decides whether the history
 * header and delete icons appear. Tapping an entry checks spot or swap permission, records it in
 * history and opens an add-notify page with request code 1; a RESULT_OK for that code replaces
 * this fragment with the notify list for the same bean. initViews sets context, permissionBean and
 * the shared background drawable, which later handlers read.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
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
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.model.DepthMarketBean;
import com.ixbebex.ZHChat.model.DepthMarketPermissionBean;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketCache;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.helper.DepthMarketHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.AddNotifyFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.AllNotifyFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.NotifyBaseFragment;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.DelayedTextWatcher;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.ViewUtils;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends WorkStageFragment2<SearchContractView, DepthMarketSearchPresenter> implements SearchContractView {

    @BindView(R.id.search_bar)
    ClearableEditText mSearchBar;
    @BindView(R.id.search_body_parent)
    View mSearchBodyParent;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.search_empty_tv)
    TextView mSearchEmptyTv;
    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.history_ll)
    LinearLayout mHistory_ll;
    @BindView(R.id.history_tv)
    TextView mHistoryTv;
    @BindView(R.id.delete_all_history_tv)
    TextView mDeleteAllHistoryTv;
    @BindView(R.id.search_layout)
    View mSearchLayout;
    @BindView(R.id.line)
    View mLine;
    /**
     * History entries used when the query is empty; handed to CurrencySearchHistory for conversion
     * to beans, additions and removals.
     */
    private List<String> historyList;
    private SearchResultAdapter resultAdapter;
    private int maxHistorySize = 5;
    /**
     * Combined spot and swap beans, built on the first non-empty query and reused as the source
     * list for every later filter.
     */
    private List<DepthMarketBean> marketBeans;
    /**
     * Read by loadHistory: an empty value loads history as local results, otherwise a non-local
     * result with no entries is shown, which displays the not-found text.
     */
    private String keyword;
    private Context context;
    /**
     * Permission snapshot taken from DepthMarketCache in initViews; while it is null,
     * hasPermission refuses every entry.
     */
    DepthMarketPermissionBean permissionBean;
    /**
     * Entry last tapped; kept so onFragmentResult can open the notify list for the same bean after
     * the add page returns.
     */
    DepthMarketBean selectedBean;
    /**
     * Rounded body background built in initDrawable and applied by showResults whenever results
     * are shown.
     */
    private Drawable backgroundDrawable;

    /**
     * 加载搜索历史
     */
    private void loadHistory() {
        // Builds the list off the UI thread, then posts showResults to the RecyclerView so the
        // view changes run on the UI thread.
        AppExecutor.runOnThread(() -> {
            List<DepthMarketBean> beans = null;

            // 如果没有搜索关键字，则显示搜索历史
            if (TextUtils.isEmpty(keyword)) {
                beans = CurrencySearchHistory.toBeans(historyList);
            }
            final List<DepthMarketBean> finalBeans = beans;
            if (mRecyclerView != null) {
                // The post is skipped when the RecyclerView has already been unbound by the time
                // the task finishes.
                mRecyclerView.post(() -> showResults(finalBeans, TextUtils.isEmpty(keyword)));
            }

        });
    }

    /**
     * @param resource 资源类型
     */
    private void setStatusBarColor(int resource) {
        if (getCallBackHandle() != null) {
            ImmersiveStatusBarView immersiveStatusBarView = getCallBackHandle().getImmersiveStatusBarView();
            if (immersiveStatusBarView != null && getHostContext() != null) {
                // Does nothing without a callback handle, a bar view and a host context; otherwise
                // the strip is set to 48dp before its background resource is applied.
                immersiveStatusBarView.setImmersiveViewHeight(DensityUtil2.dpToPx(48f), true);
                immersiveStatusBarView.setImmersiveViewBgResource(resource);
            }
        }
    }


    /**
     * 显示空界面状态
     */
    private void showEmptyView() {
        mRecyclerView.setVisibility(View.GONE);
        mHistory_ll.setVisibility(View.GONE);
        mSearchEmptyTv.setVisibility(View.VISIBLE);
        // Clearing the text makes an emptied history show a blank panel rather than the not-found
        // message.
        mSearchEmptyTv.setText("");
    }


    /**
     * 跳到添加预约页面
     */
    private void openAddNotify(DepthMarketBean bean, boolean isset) {
        Bundle bundle = buildArguments(bean);
        // isSet is passed through as given; the only caller here passes true.
        bundle.putString("headerName", buildHeaderName(bean));
        bundle.putBoolean("isSet", isset);
        AddNotifyFragment innerFragment = new AddNotifyFragment();
        NotifyBaseFragment.attachArguments(bundle, innerFragment);
        // Request code 1 is the value onFragmentResult matches when the add page returns.
        onItemAction(innerFragment, 1);
    }

    @Override
    public void attachThemeStyle() {
        super.attachThemeStyle();
        // Runs after the base theme so this screen's own colors are applied last.
        applyThemeStyle();
    }

    /**
     * 更换模式
     */
    private void applyThemeStyle() {
        Resources resources = this.getResources();
        Options themeStyle = this.options;
        // Any non-default theme state takes the dark branch; a null options falls back to the
        // light branch.
        if (themeStyle != null && !themeStyle.isDefaultState()) {
            // 黑暗模式
            setStatusBarColor(R.drawable.depth_black_depth_home_bg);
            setLineVisibility(View.VISIBLE);
            Drawable drawable = resources.getDrawable(R.drawable.depth_black_depth_home_bg);
            mSearchLayout.setBackground(drawable);
            mSearchEmptyTv.setBackground(drawable);
            mCancelTv.setTextColor(resources.getColor(R.color.white));

            //输入框
            mSearchBar.setHintTextColor(resources.getColor(R.color.color_7C7F8C));
            mSearchBar.setTextColor(resources.getColor(R.color.white));

            mHistoryTv.setTextColor(resources.getColor(R.color.color_7C7F8C));
            mDeleteAllHistoryTv.setTextColor(resources.getColor(R.color.white));
            mLine.setBackgroundColor(resources.getColor(R.color.color_323C59));
            mHistory_ll.setBackgroundColor(resources.getColor(R.color.transparent));
            mRecyclerView.setBackground(resources.getDrawable(R.drawable.depth_black_depth_home_fragment_list_head_bg));

            // 边框颜色为 4D5D88
            ViewDrawableHelper.setStrokedBackground(mSearchBar, DensityUtil2.dpToPx(1f), 10, resources.getColor(R.color.color_4D5D88),
                    resources.getColor(R.color.depth_black_depth_home_viewpager));
        } else {
            mSearchLayout.setBackgroundColor(resources.getColor(R.color.color_FAFAFA));
            mSearchEmptyTv.setBackgroundColor(resources.getColor(R.color.white));
            // 状态栏
            setStatusBarColor(R.color.color_FAFAFA);
            // 取消
            mCancelTv.setTextColor(resources.getColor(R.color.colorAccent));

            // 输入框
            mSearchBar.setBackgroundColor(resources.getColor(R.color.white));
            mSearchBar.setHintTextColor(resources.getColor(R.color.color_7C7F8C));
            mSearchBar.setTextColor(resources.getColor(R.color.black));

            // 历史搜索
            mHistoryTv.setTextColor(resources.getColor(R.color.color_7C7F8C));
            mDeleteAllHistoryTv.setTextColor(resources.getColor(R.color.black));
            mLine.setBackgroundColor(resources.getColor(R.color.gray5));
            mHistory_ll.setBackgroundColor(resources.getColor(R.color.white));
            mRecyclerView.setBackgroundColor(resources.getColor(R.color.white));

            // 边框颜色为 E0E0E0
            ViewDrawableHelper.setStrokedBackground(mSearchBar, DensityUtil2.dpToPx(1f), 10, resources.getColor(R.color.color_E0E0E0),
                    resources.getColor(R.color.white));
        }
    }

    @Override
    public final View[] getHideViews() {
        return new View[]{rootView.findViewById(R.id.pageView)};
    }

    private List<DepthMarketBean> collectMarketBeans() {
        // The same list object is reused across calls, so it is cleared first to avoid repeating
        // entries from an earlier call.
        if (marketBeans == null) {
            marketBeans = new ArrayList<>();
        } else {
            marketBeans.clear();
        }

        List<DepthMarketBean> spotMarketBeans = DepthMarketHelper.getSpotMarketBeansLegacy(getHostContext(), null);
        if (spotMarketBeans != null && spotMarketBeans.size() > 0) {
            for (int i = 0; i < spotMarketBeans.size(); i++) {
                // Beans from the helper are tagged in place; a spot bean with ccy X and an empty
                // trading value gets Mixed, so its header becomes X  Mixed.
                spotMarketBeans.get(i).setMarketType("SPT");
                if (TextUtils.isEmpty(spotMarketBeans.get(i).getTrading())) {
                    spotMarketBeans.get(i).setTrading("Mixed");
                }
            }
            marketBeans.addAll(spotMarketBeans);
        }

        List<DepthMarketBean> swapMarketBeans = DepthMarketHelper.getSwapMarketBeansLegacy(getHostContext(), null);
        if (swapMarketBeans != null && swapMarketBeans.size() > 0) {
            for (int i = 0; i < swapMarketBeans.size(); i++) {
                // Swap entries are appended after all spot entries.
                swapMarketBeans.get(i).setMarketType("SWP");
            }
            marketBeans.addAll(swapMarketBeans);
        }
        return marketBeans;
    }

    /**
     * 创建bundle模型
     *
     * @param bean DepthMarketBean
     * @return bundle
     */
    private Bundle buildArguments(DepthMarketBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("headerName", buildHeaderName(bean));
        bundle.putString("currency", bean.getCcy());
        bundle.putString("method", bean.getTrading());
        bundle.putString("deadline", bean.getDeadline());
        // Any market type other than SPT, including SWP or null, maps to 2.
        bundle.putInt("prodouctType", TextUtils.equals(bean.getMarketType(), "SPT") ? 1 : 2);
        return bundle;
    }

    private String buildHeaderName(DepthMarketBean mDepthMarketBean) {
        String headerName = null;
        // A null market type throws NullPointerException in this string switch, and any type other
        // than SPT or SWP leaves the header null.
        switch (mDepthMarketBean.getMarketType()) {
            case "SPT":
                // Example: ccy X with trading T gives X  T; with an empty trading it is just X.
                headerName = mDepthMarketBean.getCcy() +
                        (TextUtils.isEmpty(mDepthMarketBean.getTrading()) ? "" : "  " + mDepthMarketBean.getTrading());
                break;
            case "SWP":
                // Example: ccy X, deadline 1M and empty trading give X  1M; each non-empty part is
                // preceded by two spaces.
                headerName = mDepthMarketBean.getCcy() +
                        (TextUtils.isEmpty(mDepthMarketBean.getDeadline()) ? "" : "  " + mDepthMarketBean.getDeadline()) +
                        (TextUtils.isEmpty(mDepthMarketBean.getTrading()) ? "" : "  " + mDepthMarketBean.getTrading());
                break;
        }
        return headerName;
    }


    /**
     * 判断是否有该行情类型的数据权限
     */
    private boolean hasPermission(DepthMarketBean depthMarketBean) {
        // Both the bean and the cached permission must exist; otherwise, and for any type besides
        // SPT and SWP, access is refused.
        if (depthMarketBean != null && permissionBean != null) {
            if (TextUtils.equals(depthMarketBean.getMarketType(), "SPT")) {
                if (permissionBean.hasSpot()) {
                    return true;
                }
            }
            if (TextUtils.equals(depthMarketBean.getMarketType(), "SWP")) {
                if (permissionBean.hasSwap()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initDrawable() {
        int marginTop = DensityUtil2.dpToPx(28);
        int height = DensityUtil2.dpToPx(14 + 28 * maxHistorySize);
        // A 1dp stroke with fill and stroke both white and 6 passed as the corner value; this
        // single instance is shared by every showResults call.
        backgroundDrawable = ViewDrawableHelper.createStrokedDrawable(
                DensityUtil2.dpToPx(1), 6,
                getResources().getColor(R.color.white), getResources().getColor(R.color.white));
    }

    private void bindListeners() {
        mCancelTv.setOnClickListener(view -> {
            isSectionVisible(1);
            mSearchBar.clearFocus();
        });
        mDeleteAllHistoryTv.setOnClickListener(view -> {
            // Empties the list as local data and wipes stored history, then shows the blank empty
            // view once no items remain.
            resultAdapter.updateData(null, true);
            CurrencySearchHistory.clearHistory();
            resultAdapter.notifyDataSetChanged();
            if (resultAdapter.getItemCount() <= 0) {
                showEmptyView();
            }
        });
        // Focus and the search action are set here so the keyboard shown at the end of this method
        // opens on this field.
        mSearchBar.requestFocus();
        mSearchBar.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mSearchBar.setInputType(InputType.TYPE_CLASS_TEXT);
        DelayedTextWatcher delayedTextWatcher = new DelayedTextWatcher();
        mSearchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (mRecyclerView != null) {
                    // Every edit scrolls back to the first row so new results start at the top.
                    mRecyclerView.scrollToPosition(0);
                }

                if (TextUtils.isEmpty(s)) {
                    // Drops any filter still scheduled for the previous text before history is
                    // shown.
                    delayedTextWatcher.cancelPending();
                    List<DepthMarketBean> beans = CurrencySearchHistory.toBeans(historyList);
                    if (beans != null && beans.size() > 0) {
                        showResults(beans, true);
                    } else {
                        if (mRecyclerView != null) {
                            // With no history, the empty local case is posted, which ends in
                            // showEmptyView.
                            mRecyclerView.post(() -> showResults(null, true));

                        }
                    }
                } else {
                    if (marketBeans == null) {
                        // Built once on the first non-empty text; later edits filter the same
                        // list.
                        marketBeans = collectMarketBeans();
                    }

                    delayedTextWatcher.scheduleText(s.toString());
                    // The callback passes the delayed text and the collected beans to the
                    // presenter's filterBeans.
                    delayedTextWatcher.setCallback(text -> presenter.filterBeans(text, marketBeans));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Relies on context, which initViews assigns before calling this method.
        KeyboardUtils.showSoftInput(context, mSearchBar, true);
    }


    /**
     * Example: an empty non-local list shows the not-found text, while an empty local list shows
     * the blank empty view; any non-empty list shows the list, plus the history header only when
     * local.
     */
    public void showResults(List<DepthMarketBean> results, boolean isLocal) {
        if (mRecyclerView == null) {
            return;
        }
        if (results != null && results.size() > 0) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mSearchEmptyTv.setVisibility(View.GONE);
            mSearchEmptyTv.setText("抱歉，没有找到相关内容");
            if (isLocal) {
                mHistory_ll.setVisibility(View.VISIBLE);
            } else {
                mHistory_ll.setVisibility(View.GONE);
            }
            mSearchBodyParent.setBackground(backgroundDrawable);
        } else {
            if (!isLocal) {
                mRecyclerView.setVisibility(View.GONE);
                mSearchEmptyTv.setVisibility(View.VISIBLE);
                mSearchEmptyTv.setText("抱歉，没有找到相关内容");
                mHistory_ll.setVisibility(View.GONE);
                mSearchBodyParent.setBackground(backgroundDrawable);
            } else {
                showEmptyView();
            }
            // Runs for both empty branches and replaces the drawable set just above, leaving a
            // flat FAFAFA body.
            mSearchBodyParent.setBackgroundColor(context.getResources().getColor(R.color.color_FAFAFA));
        }

        // The adapter and its click listeners are created on the first call only and reused
        // afterwards.
        if (resultAdapter == null) {
            resultAdapter = new SearchResultAdapter(new ArrayList<>());
            resultAdapter.bindToRecyclerView(mRecyclerView);
            SkinUtils.skinAdapterView(getContext(), resultAdapter);

            resultAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.delete_icon) {
                    // Removes the entry from stored history and from the list; when the last one
                    // goes, the empty view is shown.
                    CurrencySearchHistory.removeHistory((DepthMarketBean) resultAdapter.getData().get(position), historyList);
                    resultAdapter.remove(position);
                    resultAdapter.notifyDataSetChanged();
                    if (resultAdapter.getItemCount() <= 0) {
                        showEmptyView();
                    }
                }
            });
            resultAdapter.setOnItemClickListener((adapter, view, position) -> {
                ViewUtils.hideKeyboard(view);
                selectedBean = (DepthMarketBean) resultAdapter.getData().get(position);
                mSearchBar.setSelection(mSearchBar.getText().length());
                resultAdapter.setSelectedPosition(position);
                resultAdapter.notifyDataSetChanged();
                // Without spot or swap permission for the tapped type, an alert is shown and
                // nothing is recorded or opened.
                if (!hasPermission(selectedBean)) {
                    DialogUtils.showOkAlertDialog(getHostContext(), "", "暂无数据权限", view1 -> {

                    });
                    return;
                }
                if (selectedBean != null) {
                    // Writing the currency into the field fires the text watcher, which schedules
                    // a filter for that text.
                    mSearchBar.setText(selectedBean.getCcy());
                    // Recorded in history before the add-notify page opens with isSet true.
                    CurrencySearchHistory.addHistory(selectedBean, historyList);
                    openAddNotify(selectedBean, true);
                }
            });
        }

        // -1 clears any highlighted row before the new data arrives.
        resultAdapter.setSelectedPosition(-1);
        // isLocal also sets whether the adapter shows delete icons.
        resultAdapter.updateData(results, isLocal);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_currency;
    }

    @Override
    protected void initViews() {
        super.initViews();

        SkinUtils.skinBaseActivity(this);
        // context must be set before bindListeners, whose keyboard call reads it, and before any
        // showResults that reads its resources.
        context = getHostContext();
        DepthMarketCache marketCache = DepthMarketCache.getInstance(context);
        permissionBean = marketCache.getPermission();

        bindListeners();
        // The drawable is built before loadHistory so its posted showResults finds it.
        initDrawable();
        loadHistory();

    }

    // 回调subfragment
    @Override
    protected void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Code 1 comes from openAddNotify; only a RESULT_OK with a remembered bean replaces this
        // screen.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (selectedBean != null) {
                    Bundle bundle = buildArguments(selectedBean);
                    AllNotifyFragment innerFragment = new AllNotifyFragment();
                    NotifyBaseFragment.attachArguments(bundle, innerFragment);

                    // The notify list gets the same arguments as the add page except isSet, then
                    // this fragment removes itself.
                    showContentAtContainer(innerFragment);
                    removeFragmentSelf();
                }
            }
        }
    }

    @Override
    public final ViewGroup getContainerView() {
        return (ViewGroup) rootView.findViewById(R.id.fragment_container);
    }

    @Override
    protected DepthMarketSearchPresenter createPresenter() {
        return new DepthMarketSearchPresenter();
    }

    @Override
    public void onSearchResult(List<DepthMarketBean> beans) {
        if (mRecyclerView != null) {
            // Posted to the UI thread and marked non-local, so no history header or delete icons
            // appear.
            mRecyclerView.post(() -> showResults(beans, false));
        }

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showShortToast(message);
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getHostContext());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }
}
