/*
 * Shows a bond search popup in which typed keywords are sent to the bond search API and matching
 * bond codes are listed under the search bar. Each text change sets the shared static currentKey
 * and hands the text to a DelayedTextWatcher, which calls searchBonds. Responses whose keyword no
 * longer equals currentKey are dropped, and the rest are posted to showResults. showResults
 * resizes the list container, creates the adapter on first use and wires item clicks. An item
 * click saves the pick to preference history, reports it through SearchCallback and dismisses the
 * popup, and the dismiss listener then reports the final keyword.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.common.KeyboardManager;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.util.ClearableSearchBarEditText;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.util.HighlightTextBuilder;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.DelayedTextWatcher;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.ViewUtils;

import statusbar.compat.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BondCalculatorSearchPopup extends BasePopupWindow {

    /**
     * Reports to the host: onKeywordChanged on every text edit with false, and again on dismiss;
     * onSearchSubmit from the IME search action; onItemSelected with the clicked bond's code and
     * short name.
     */
    public interface SearchCallback {
        void onKeywordChanged(String keyword, boolean isHistoryKeyword);

        void onSearchSubmit(String keyword);

        void onItemSelected(String securityCode, String name);
    }

    /**
     * White stroked drawable built once in the constructor and reused as the list container's
     * background.
     */
    private final Drawable emptyBg;
    private final int itemHeight;
    /**
     * 140dp, which is five rows of itemHeight (5 × 28dp); showResults never makes the container
     * taller than this.
     */
    private final int maxHeight;
    private final Context context;
    private final String initKeyword;
    /**
     * Static, so the static adapter can read it for highlighting and search responses can compare
     * against it. It holds the latest non-empty search text, or "" after the bar is cleared.
     */
    private static String currentKey = "";
    private SearchAdapter searchAdapter;
    private ClearableSearchBarEditText mSearchBar;
    private View searchBodyParent;
    private RecyclerView recyclerView;
    private View emptyView;

    /**
     * Cache of the stored history. It is filled only when the preference exists; otherwise
     * getHistory hands back a new empty list on each call.
     */
    private List<String> mHistory;
    /**
     * Set by an item click and read by the dismiss listener, so a picked bond is not reported
     * again as a typed keyword.
     */
    private boolean wasSelect;

    private PopupWindow.OnDismissListener mOnDismissListener;
    private SearchCallback callback;

    public void setCallback(SearchCallback callback) {
        this.callback = callback;
    }

    static String getCurrentKey() {
        return currentKey;
    }

    /**
     * Toggles the IME only when KeyboardManager reports it as showing, because toggling a hidden
     * keyboard would open it. The cast requires the popup's view context to be an Activity.
     */
    public void hideKeyboard() {
        if (this.context == null) {
            return;
        }
        Activity currentActivity = (Activity) this.context;
        if (!KeyboardManager.isSoftShowing(currentActivity)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

    /**
     * Stored history is one comma-joined string of entries of the form code_market_param1, newest
     * first. Splitting "A,B" gives ["A","B"], which are added to the cached list once.
     */
    private List<String> getHistory() {
        if (this.mHistory != null) {
            return this.mHistory;
        }
        String his = PreferenceUtils.getString2("bond_calculator_search_history_key", null);
        if (his == null) {
            return new ArrayList<>();
        }
        if (this.mHistory == null) {
            this.mHistory = new ArrayList();
        }
        this.mHistory.addAll(Arrays.asList(his.split(",")));
        return this.mHistory;
    }

    private List<BondBaseInfo> getLocalBonds() {
        return null;
    }

    private static class SearchAdapter extends BaseQuickAdapter<BondBaseInfo, BaseViewHolder> {
        private boolean hasHistory;
        private int selectedIndex = -1;

        public SearchAdapter(List<BondBaseInfo> data) {
            super(R.layout.item_bond_calculator_search_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, BondBaseInfo s) {
            if (s == null) {
                return;
            }
            // With a current key such as "19", every occurrence of "19" in the bond code is
            // colored; the short name is never highlighted.
            if (!StringUtils.isEmptyText(BondCalculatorSearchPopup.getCurrentKey()) && BondCalculatorSearchPopup.getCurrentKey().length() > 0) {
                HighlightTextBuilder colorSb = HighlightTextBuilder.of(valueOrDash(s.getBondCode()));
                colorSb.highlight(mContext.getResources().getColor(R.color.color_159BF6), BondCalculatorSearchPopup.getCurrentKey());
                holder.setText(R.id.bond_code, colorSb.build());


                holder.setText(R.id.bond_short_name, valueOrDash(s.getBondShortName()));
            } else {

                holder.setText(R.id.bond_code, valueOrDash(s.getBondCode()));
                holder.setText(R.id.bond_short_name, valueOrDash(s.getBondShortName()));
            }
            // The history icon follows the flag passed to the last updateData, so every row shows
            // it or no row does.
            holder.setVisible(R.id.bond_search_history_icon, this.hasHistory);
            // The row's position is found with indexOf on the data list and compared with the
            // index stored by the last item click; showResults resets that index to -1 for each
            // new result set.
            if (this.selectedIndex == this.mData.indexOf(s)) {
                holder.itemView.setBackgroundResource(R.drawable.work_bond_search_select_bg);
            } else {
                holder.itemView.setBackground(null);
            }
        }

        /**
         * Maps null, "" and the literal string "null" to "--", so an empty field from the server
         * never shows as the word null.
         */
        public String valueOrDash(String v) {
            if ("null".equals(v)) {
                return "--";
            }
            return !TextUtils.isEmpty(v) ? v : "--";
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        /**
         * hasHistory is stored before setNewData so the rebind it triggers already uses the new
         * flag.
         */
        public void updateData(List<BondBaseInfo> szt, boolean hasHistory) {
            this.hasHistory = hasHistory;
            setNewData(szt);
        }
    }

    public void setDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * Must run on the UI thread because it changes view sizes and visibility; callers post it to
     * recyclerView for that reason.
     */
    public void showResults(List<BondBaseInfo> data, boolean hasHistory) {
        if (this.recyclerView == null) {
            return;
        }
        ViewGroup.LayoutParams params = this.searchBodyParent.getLayoutParams();
        // With no data, the container collapses to zero height when hasHistory is true; otherwise
        // it grows to maxHeight and shows the empty view. Both cases end with the FAFAFA
        // background.
        if (data == null || data.size() <= 0) {

            params.height = 0;
            if (hasHistory) {
                this.recyclerView.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);
            } else {
                this.recyclerView.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
                params.height = this.maxHeight;
                this.searchBodyParent.setLayoutParams(params);
                this.searchBodyParent.setBackground(this.emptyBg);
            }
            this.searchBodyParent.setLayoutParams(params);

            this.searchBodyParent.setBackgroundColor(context.getResources().getColor(R.color.color_FAFAFA));
        } else {

            this.recyclerView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            int size = data.size();
            // Shrink the list by one row height for each result below five
            if (size >= 5) {
                params.height = this.maxHeight;
            } else {
                // Example: 2 results give 140dp − (5 − 2) × 28dp = 56dp, exactly two rows.
                params.height = this.maxHeight - ((5 - size) * this.itemHeight);
            }
            this.searchBodyParent.setLayoutParams(params);
            this.searchBodyParent.setBackground(this.emptyBg);

        }
        // The adapter and its click listener are created only once, on the first call, and later
        // calls just swap its data.
        if (this.searchAdapter == null) {
            this.searchAdapter = new SearchAdapter(new ArrayList());
            this.searchAdapter.bindToRecyclerView(this.recyclerView);
            this.searchAdapter.setOnItemClickListener((ada, v2, pos) -> {
                ViewUtils.hideSoftInput(v2);
                wasSelect = true;

                List<String> history = getHistory();
                BondBaseInfo bondBaseInfo = this.searchAdapter.getData().get(pos);
                // The history record joins code, trade market and param1 with underscores.
                // Removing it before inserting at index 0 moves a repeated pick to the front
                // instead of duplicating it.
                String rec = String.format("%s_%s_%s", new Object[]{bondBaseInfo.getBondCode(), bondBaseInfo.getTradeMarket(), bondBaseInfo.getParam1()});
                history.remove(rec);
                history.add(0, rec);
                // Only the first 50 entries are written back to the preference.
                if (history.size() > 50) {
                    history = history.subList(0, 50);
                }
                PreferenceUtils.putString2("bond_calculator_search_history_key", MiscUtils.joinList(history, ","));
                // The bar's text is changed while the watcher is attached, so onTextChanged fires
                // again with the bond code and updates currentKey before the item callback runs.
                this.mSearchBar.setText(bondBaseInfo.getBondCode());
                this.mSearchBar.setSelection(this.mSearchBar.getText().length());
                this.searchAdapter.setSelectedIndex(pos);
                this.searchAdapter.notifyDataSetChanged();
                if (this.callback != null) {
                    this.callback.onItemSelected(bondBaseInfo.getBondCode(), bondBaseInfo.getBondShortName());
                }
                // Dismissal is delayed 50 ms so the selection highlight set just above can be
                // drawn first.
                v2.postDelayed(() -> dismiss(), 50);
            });
        }
        this.searchAdapter.setSelectedIndex(-1);
        this.searchAdapter.updateData(data, hasHistory);
    }

    /**
     * Sizes are converted from dp once: rows are 28dp high and the list is capped at 140dp. Views
     * are looked up in initViews, which must run last because it relies on these fields.
     */
    public BondCalculatorSearchPopup(View view, int width, int height, String initKeyword) {
        super(view, width, height);
        Context context = view.getContext();
        this.context = context;
        this.itemHeight = DensityUtil2.dpToPx(28.0f);
        this.maxHeight = DensityUtil2.dpToPx(140.0f);
        int strokeWidth = DensityUtil2.dpToPx(1.0f);
        this.emptyBg = ViewDrawableHelper.createStrokedDrawable(strokeWidth, 0, context.getResources().getColor(R.color.white), context.getResources().getColor(R.color.white));
        this.initKeyword = initKeyword;

        setShowMask(true);

        setFocusable(true);

        setOutsideTouchable(true);
        setAnimationStyle(0);
        // On dismiss, text still equal to the opening keyword is reported back unchanged with
        // false. Other text is reported with true only when no item was clicked, since a click has
        // already gone through onItemSelected.
        setOnDismissListener(() -> {

            if (this.callback != null) {
                if (Objects.equals(initKeyword, mSearchBar.getText().toString())) {
                    this.callback.onKeywordChanged(initKeyword, false);
                } else if (!wasSelect) {
                    this.callback.onKeywordChanged(this.mSearchBar.getText().toString(), true);
                }
            }
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
            // A one-shot Timer runs PopupDismissTask 100 ms after dismissal and cancels itself
            // inside run so its thread ends.
            final Timer timer = new Timer();
            timer.schedule(new PopupDismissTask(this) {
                @Override
                public void run() {
                    timer.cancel();
                    super.run();
                }
            }, 100L);
        });
        // Lets the soft keyboard show over the popup.
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        initViews();
    }

    private void initViews() {
        RelativeLayout titleBar = getContentView().findViewById(R.id.titleBar);
        // The title bar is padded by the status bar height so the title sits below the status bar.
        titleBar.setPadding(0, StatusBarUtils.getStatusBarHeight(context), 0, 0);
        TextView tvTitle = getContentView().findViewById(R.id.tvTitle);
        tvTitle.setText("计算器");
        tvTitle.setTextColor(context.getResources().getColor(R.color.black));
        getContentView().findViewById(R.id.titleBar).setBackgroundColor(Color.TRANSPARENT);
        getContentView().findViewById(R.id.ivLeft).setVisibility(View.VISIBLE);
        getContentView().findViewById(R.id.tvBack).setVisibility(View.GONE);
        getContentView().findViewById(R.id.line).setBackgroundColor(context.getResources().getColor(R.color.diver_gray_line));
        ((ImageView) getContentView().findViewById(R.id.ivLeft)).setImageDrawable(DrawableUtils.tintDrawable(context,ContextCompat.getDrawable(context,R.mipmap.icon_title_back),ContextCompat.getColor(context,R.color.black)));
        // Tapping the left pane of the title bar closes the popup.
        getContentView().findViewById(R.id.leftPane).setOnClickListener(v -> dismiss());
        this.mSearchBar = getContentView().findViewById(cn.bertsir.zbar.R.id.search_bar);
        this.searchBodyParent = getContentView().findViewById(R.id.search_body_parent);
        this.recyclerView = getContentView().findViewById(R.id.recyclerView);
        this.emptyView = getContentView().findViewById(R.id.search_empty_tv);

        this.mSearchBar.requestFocus();
        this.mSearchBar.setText(Objects.toString(this.initKeyword, ""));
        // The watcher is attached below, so the opening keyword is made the current key here and
        // the response to its search is not dropped as stale.
        currentKey = Objects.toString(this.initKeyword, "");
        // selectAll is posted so it runs after the bar has taken the text and focus. Typing then
        // replaces the whole opening keyword.
        mSearchBar.post(() -> {
            if (this.mSearchBar != null) {
                this.mSearchBar.selectAll();
            }
        });
        this.mSearchBar.setListener(this::dismiss);
        this.mSearchBar.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.mSearchBar.setInputType(InputType.TYPE_CLASS_TEXT);

        this.mSearchBar.setOnEditorActionListener((v, actionId, event) -> {
            Logger.debug("mSearchBar", "onEditorAction," + actionId);

            return false;
        });
        DelayedTextWatcher scheduler = new DelayedTextWatcher();
        this.mSearchBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is reported at once and the list jumps back to the top. Only the
                // network search is deferred through the scheduler.
                if (BondCalculatorSearchPopup.this.callback != null) {
                    BondCalculatorSearchPopup.this.callback.onKeywordChanged(s.toString(), false);
                }
                if (BondCalculatorSearchPopup.this.recyclerView != null) {
                    BondCalculatorSearchPopup.this.recyclerView.scrollToPosition(0);
                }
                if (StringUtils.isEmptyText(s)) {
                    // An empty bar clears currentKey and cancels any queued search, so an older
                    // keyword cannot fill the list after the user has cleared it.
                    currentKey = "";
                    scheduler.cancelPending();
                    showResults(BondCalculatorSearchPopup.this.getLocalBonds(), true);
                } else {
                    // currentKey is set before the search is scheduled, so any response still in
                    // flight for earlier text fails the check in searchBonds and is ignored.
                    currentKey = s.toString();
                    scheduler.scheduleText(s.toString());
                    scheduler.setCallback(BondCalculatorSearchPopup.this::searchBonds);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        KeyboardUtils.showKeyboard(this.context, this.mSearchBar, true);
        // Runs off the UI thread. With an opening keyword it starts the search, and it then posts
        // showResults with null data, which shows the empty state until a matching response
        // replaces it.
        AppExecutor.runOnThread(() -> {
            List<BondBaseInfo> localData = null;
            if (StringUtils.isEmptyText(this.initKeyword)) {
                localData = getLocalBonds();
            } else {
                searchBonds(this.initKeyword);
            }
            if (this.recyclerView != null) {
                List<BondBaseInfo> localDataF = localData;
                this.recyclerView.post(() -> {
                    showResults(localDataF, StringUtils.isEmptyText(this.initKeyword));
                });
            }
        });
        this.context.getResources();

        mSearchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits only when the action carries a key event, and it passes the opening
                // keyword rather than the current text. Returning false lets the default editor
                // handling continue.
                if ((actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) && event != null) {
                    callback.onSearchSubmit(initKeyword);
                    return false;
                }
                return false;
            }
        });

    }

    /**
     * Sends the keyword with the app's token and login name. The callback may run after the user
     * has typed more, which is why each path first compares keyword with currentKey.
     */
    private void searchBonds(String keyword) {
        HashMap<String, Object> requestMap = new HashMap();
        requestMap.put("token", MyApplication.getInstance().getToken());
        requestMap.put("userlogin", MyApplication.getInstance().getLoginName());
        requestMap.put("keyword", keyword);
        ApiClient.getInstance().searchCalculatorBonds(requestMap, new Callback<BondCalculatorInfo>() {
            @Override
            public void onResponse(Call<BondCalculatorInfo> call, Response<BondCalculatorInfo> response) {
                if (!Objects.equals(keyword, currentKey)) {
                    return;
                }
                // A missing body or a non-zero code shows the empty state. A successful body
                // without data or a bond list leaves the current list as it is.
                if (response == null || response.body() == null || response.body().getCode() != 0) {
                    if (recyclerView != null) {
                        recyclerView.post(() -> {
                            showResults(null, false);
                        });
                    }
                    return;
                }
                BondCalculatorInfo bondSearchResult = response.body();
                if (bondSearchResult.getCode() == 0 && bondSearchResult.getData() != null && bondSearchResult.getData().getBondList() != null) {
                    List<BondBaseInfo> bondSearchDatas = new ArrayList<>();
                    // Only the code and the name are copied from each server item, and the name
                    // goes into the short-name field that the rows display.
                    for (int i = 0; i < bondSearchResult.getData().getBondList().size(); i++) {
                        BondBaseInfo bondBaseInfo = new BondBaseInfo();
                        bondBaseInfo.setBondCode(((BondCalculatorInfo.BondCalculatorItemInfo) bondSearchResult.getData().getBondList().get(i)).getBondCode());
                        bondBaseInfo.setBondShortName(((BondCalculatorInfo.BondCalculatorItemInfo) bondSearchResult.getData().getBondList().get(i)).getBondName());
                        bondSearchDatas.add(bondBaseInfo);
                    }
                    if (recyclerView != null) {
                        recyclerView.post(() -> {
                            showResults(bondSearchDatas, false);
                        });
                    }
                }

            }

            @Override
            public void onFailure(Call<BondCalculatorInfo> call, Throwable t) {
                // A failed request for the current keyword shows the empty state, while failures
                // for outdated keywords are ignored.
                if (!Objects.equals(keyword, currentKey)) {
                    return;
                }
                if (recyclerView != null) {
                    recyclerView.post(() -> {
                        showResults(null, false);
                    });
                }
            }
        });
    }
}
