/*
 * Drop-down bond search panel anchored to a view: an EditText above a result list that grows from
 * zero to five rows. Empty text lists the locally stored history. Other text is debounced by
 * DelayedTextWatcher and sent to the server search, and every result set reaches the UI thread
 * through recyclerView.post into showResults. Picking a row moves it to the front of the stored
 * history and reports it through SearchListener, and the keyboard search key reports the typed
 * text. Dismissing reports either the unchanged preset keyword or a reset, then hides the keyboard
 * 100 ms later.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DelayedTextWatcher;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BondSearchPopupWindow extends BasePopupWindow {
    /**
     * Height of one result row, measured from a freshly inflated row and never below 30dp;
     * showResults sizes the panel in multiples of it.
     */
    private final int itemHeight;
    private SearchListener listener;
    private EditText searchBar;
    private View searchBodyParent;
    private RecyclerView recyclerView;
    private SearchResultAdapter resultAdapter;
    private final Drawable backgroundDrawable;
    private final Context context;
    private List<String> searchHistory;
    private final int maxHeight;
    private View emptyView;
    private final String initialKeyword;
    /**
     * Set once the user submits a search or taps a result; it stops the dismiss handler from
     * reporting a reset afterwards.
     */
    private boolean selectionMade;

    public BondSearchPopupWindow(View targetView, int width, int height, String presetKw) {
        super(targetView, width, height);
        context = targetView.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_bond_market_foreign_dark_search_layout, null);
        // A zero MeasureSpec is UNSPECIFIED, so the row reports its natural height without a
        // parent.
        itemView.measure(0, 0);
        itemHeight = Math.max(itemView.getMeasuredHeight(), DensityUtil2.dpToPx(30.0f));
        // Five rows plus 24dp: with a 90px row and 24dp equal to 72px, this is 522px.
        maxHeight = itemHeight * 5 + DensityUtil2.dpToPx(24.0f);
        backgroundDrawable = ViewDrawableHelper.createStrokedDrawable(DensityUtil2.dpToPx(1.0f), 6, context.getResources().getColor(R.color.color_5CC0F6), context.getResources().getColor(R.color.color_2F3B69));
        initialKeyword = presetKw;
        setShowMask(false);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(0);
        setOnDismissListener(() -> {
            if (listener != null) {
                // getText() never returns null here, so a null preset never matches and falls
                // through to the other branches. If a selection was made and the text differs,
                // nothing is reported, since the listener already got the submit or the selection.
                if (Objects.equals(presetKw, searchBar.getText().toString())) {
                    listener.onQueryChanged(presetKw, false);
                } else if (!selectionMade) {
                    listener.onQueryChanged("", true);
                }
            }
            // Each dismiss makes its own Timer, and the task cancels it so its thread ends.
            // hideKeyboard therefore runs on that Timer thread.
            final Timer timer = new Timer();
            timer.schedule(new HideKeyboardTask(this) {
                @Override
                public void run() {
                    timer.cancel();
                    super.run();
                }
            }, 100L);
        });
        initViews();
    }

    private List<String> loadHistory() {
        // Stored history is read from preferences once and cached. When nothing is stored, a fresh
        // list is returned without caching, so the next call reads preferences again, which by
        // then may hold a saved selection.
        if (searchHistory != null) {
            return searchHistory;
        }
        String historyStr = PreferenceUtils.getString2("bond_market_search_history_key2", null);
        if (historyStr == null) {
            return new ArrayList<>();
        }
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        // Entries are comma-separated in preferences; each entry is a key built in the row click
        // handler.
        searchHistory.addAll(Arrays.asList(historyStr.split(",")));
        return searchHistory;
    }

    private void initViews() {
        searchBar = getContentView().findViewById(cn.bertsir.zbar.R.id.search_bar);
        searchBodyParent = getContentView().findViewById(R.id.search_body_parent);
        recyclerView = getContentView().findViewById(R.id.recyclerView);
        emptyView = getContentView().findViewById(R.id.search_empty_tv);
        // Both the clear icon and the mask empty the text before dismissing, so the dismiss
        // handler sees a changed keyword. It then reports a reset, unless the preset itself was
        // empty or a selection was made.
        getContentView().findViewById(R.id.iv_clear).setOnClickListener(view -> {
            searchBar.setText("");
            dismiss();
        });
        getContentView().findViewById(R.id.bond_search_mask).setOnClickListener(view -> {
            searchBar.setText("");
            dismiss();
        });
        searchBar.requestFocus();
        // The preset is written before the TextWatcher is added below, so it fires no query
        // callback and no search. The initial results are loaded separately on a background
        // thread.
        searchBar.setText(Objects.toString(initialKeyword, ""));
        // Posted so the cursor moves to the end after the view has taken the text.
        searchBar.post(() -> {
            if (searchBar != null) {
                searchBar.setSelection(Objects.toString(initialKeyword, "").length());
            }
        });
        searchBar.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBar.setInputType(InputType.TYPE_CLASS_TEXT);
        searchBar.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            AppLogger.debug("mSearchBar", "onEditorAction," + actionId);
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String userInput = searchBar.getText().toString();
                // Returning true consumes the key, so an empty query submits nothing and the popup
                // stays open. A non-empty query is submitted and the popup dismissed.
                if (userInput.isEmpty()) {
                    return true;
                }
                selectionMade = true;
                if (listener != null) {
                    listener.onSearchSubmitted(userInput);
                }
                dismiss();
            }
            return false;
        });
        final DelayedTextWatcher delayedWatcher = new DelayedTextWatcher();
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every change, including setText from a row click or the clear icon, is passed on
                // as a non-reset query.
                if (listener != null) {
                    listener.onQueryChanged(charSequence.toString(), false);
                }
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                // Empty text cancels any pending debounced search and shows history at once.
                // Otherwise the text is scheduled on the debouncer, whose listener starts
                // requestSearch.
                if (StringUtils.isEmptyText(charSequence)) {
                    delayedWatcher.cancelPending();
                    showResults(localSearch(), true);
                } else {
                    delayedWatcher.scheduleText(charSequence.toString());
                    delayedWatcher.setMessageListener(text -> requestSearch(text));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        KeyboardUtils.attachSearchKeyboard(context, searchBar, true);
        // With no preset, history is read off the UI thread and posted with fromHistory true. With
        // a preset, the search is started and null is posted here, so the empty state shows until
        // the server response posts its own results.
        AppExecutor.runOnThread(() -> {
            List<BondBaseInfo> resultList = null;
            if (StringUtils.isEmptyText(initialKeyword)) {
                resultList = localSearch();
            } else {
                requestSearch(initialKeyword);
            }
            if (recyclerView != null) {
                List<BondBaseInfo> finalList = resultList;
                recyclerView.post(() -> showResults(finalList, StringUtils.isEmptyText(initialKeyword)));
            }
        });
        Resources res = context.getResources();
        ViewDrawableHelper.setStrokedBackground(searchBar, DensityUtil2.dpToPx(1.0f), 100, res.getColor(R.color.color_5CC0F6), res.getColor(R.color.color_1F274B));
    }

    private void requestSearch(String keyword) {
        HashMap<String, Object> params = new HashMap<>();
        // The request carries the session token and login name from MyApplication, along with the
        // keyword as "key".
        params.put("token", MyApplication.getInstance().getToken());
        params.put("userlogin", MyApplication.getInstance().getLoginName());
        params.put("key", keyword);
        ApiClient.getInstance().searchBonds(params, new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                // A missing body, a missing code, a non-zero code or a network failure shows the
                // empty state. A null data array leaves the list as it was.
                if (response == null || response.body() == null || !response.body().containsKey("code")) {
                    if (recyclerView != null) {
                        recyclerView.post(() -> showResults(null, false));
                    }
                    return;
                }
                if (response.body().getInteger("code") != 0) {
                    if (recyclerView != null) {
                        recyclerView.post(() -> showResults(null, false));
                    }
                    return;
                }
                JSONArray dataArray = response.body().getJSONArray("data");
                if (dataArray == null) {
                    return;
                }
                List<BondBaseInfo> infoList = new ArrayList<>();
                for (int i = 0; i < dataArray.size(); ++i) {
                    BondBaseInfo bondInfo = new BondBaseInfo();
                    JSONObject item = dataArray.getJSONObject(i);
                    bondInfo.setBondCode(item.getString("bondCode"));
                    String market = item.getString("tradeMarket");
                    // A market of "--" is stored as empty and a missing short name as "".
                    // settlementSpeed goes into param1, which the row shows as T+0 for "1" and T+1
                    // otherwise.
                    bondInfo.setTradeMarket("--".equals(market) ? "" : market);
                    bondInfo.setBondShortName(Objects.toString(item.getString("bondShortName"), ""));
                    bondInfo.setParam1(item.getString("settlementSpeed"));
                    infoList.add(bondInfo);
                }
                if (recyclerView != null) {
                    recyclerView.post(() -> showResults(infoList, false));
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable throwable) {
                if (recyclerView != null) {
                    recyclerView.post(() -> showResults(null, false));
                }
            }
        });
    }

    private List<BondBaseInfo> localSearch() {
        List<BondBaseInfo> result = new ArrayList<>();
        List<String> history = loadHistory();
        BondQuoteFilterManager filterManager = BondQuoteFilterManager.getInstance();
        for (String entry : history) {
            // Parts follow the order of the history key: code, market, settlement speed, short
            // name. Entries with fewer than two parts are skipped. A missing speed or name becomes
            // "", so a two-part entry gives a row with both empty.
            String[] parts = filterManager.splitCodeParts(entry);
            if (parts.length >= 2) {
                BondBaseInfo info = new BondBaseInfo();
                info.setBondCode(parts[0]);
                info.setTradeMarket(parts[1]);
                info.setParam1(parts.length >= 3 ? parts[2] : "");
                if (parts.length >= 4) {
                    info.setBondShortName(parts[3]);
                } else {
                    info.setBondShortName("");
                }
                result.add(info);
            }
        }
        return result;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The cast requires the popup's anchor view to have an Activity context.
            View focusedView = ((Activity) context).getCurrentFocus();
            if (focusedView != null && focusedView.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
        }
    }

    public void showResults(List<BondBaseInfo> resultList, boolean fromHistory) {
        if (recyclerView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = searchBodyParent.getLayoutParams();
        // Panel height is maxHeight less one row per missing result below five. With 3 results, a
        // 90px row and a 522px maximum, it is 522 - 2 * 90 = 342px.
        if (resultList != null && resultList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            int size = resultList.size();
            if (size >= 5) {
                layoutParams.height = maxHeight;
            } else {
                layoutParams.height = maxHeight - (5 - size) * itemHeight;
            }
            searchBodyParent.setLayoutParams(layoutParams);
            searchBodyParent.setBackground(backgroundDrawable);
        } else {
            layoutParams.height = 0;
            // Empty history collapses the panel to height 0 with the list left visible. An empty
            // search result shows the empty view at full height.
            if (fromHistory) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                layoutParams.height = maxHeight;
                searchBodyParent.setLayoutParams(layoutParams);
                searchBodyParent.setBackground(backgroundDrawable);
            }
            searchBodyParent.setLayoutParams(layoutParams);
        }
        // The adapter and its click handler are created on the first call only; later calls just
        // replace the data.
        if (resultAdapter == null) {
            resultAdapter = new SearchResultAdapter(new ArrayList<>());
            resultAdapter.bindToRecyclerView(recyclerView);
            resultAdapter.setOnItemClickListener((adapter, view, position) -> {
                ViewUtils.hapticFeedback(view);
                selectionMade = true;
                List<String> history = loadHistory();
                BondBaseInfo selectedItem = resultAdapter.getData().get(position);
                // Null fields are formatted as the text "null". Removing and then adding at index
                // 0 keeps the key unique and moves it to the front.
                String codeKey = String.format("%s_%s_%s_%s", selectedItem.getBondCode(), selectedItem.getTradeMarket(), selectedItem.getParam1(), selectedItem.getBondShortName());
                history.remove(codeKey);
                history.add(0, codeKey);
                // Only the first 50 keys are written to preferences.
                PreferenceUtils.putString2("bond_market_search_history_key2", MiscUtils.joinList(history.size() > 50 ? history.subList(0, 50) : history, ","));
                // This setText goes through the TextWatcher, so the listener first gets the bare
                // code as a query and a debounced server search is scheduled.
                searchBar.setText(selectedItem.getBondCode());
                searchBar.setSelection(searchBar.getText().length());
                resultAdapter.setHighlightPosition(position);
                resultAdapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onHistorySelected(new BondMarketQuoteInfo(selectedItem.getBondCode(), selectedItem.getTradeMarket(), selectedItem.getParam1()));
                }
                // Dismissal waits 50 ms after the selection is reported.
                view.postDelayed(BondSearchPopupWindow.this::dismiss, 50L);
            });
        }
        // Each new result set starts with no highlighted row; -1 matches no index.
        resultAdapter.setHighlightPosition(-1);
        resultAdapter.setResults(resultList, fromHistory);
    }

    public void setListener(SearchListener searchListener) {
        listener = searchListener;
    }

    public interface SearchListener {
        void onQueryChanged(String query, boolean isReset);
        void onSearchSubmitted(String keyword);
        void onHistorySelected(BondMarketQuoteInfo selectedItem);
    }

    private static class SearchResultAdapter extends BaseQuickAdapter<BondBaseInfo, BaseViewHolder> {
        private int highlightPosition = -1;
        private boolean showHistoryIcon;

        public SearchResultAdapter(List<BondBaseInfo> dataList) {
            super(R.layout.item_bond_market_foreign_dark_search_layout, dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, BondBaseInfo item) {
            if (item != null) {
                helper.setText(R.id.bond_code, formatText(item.getBondCode()));
                helper.setText(R.id.bond_short_name, formatText(item.getBondShortName()));
                // Settlement speed "1" shows T+0; any other value, null included, shows T+1.
                helper.setText(R.id.bond_speed, "1".equals(item.getParam1()) ? "T+0" : "T+1");
                helper.setVisible(R.id.bond_search_history_icon, showHistoryIcon);
                // Only rows that are not the highlighted index lose their background. indexOf
                // finds the first equal item, and the highlighted row keeps whatever background it
                // has.
                if (highlightPosition != mData.indexOf(item)) {
                    helper.itemView.setBackground(null);
                }
            }
        }

        public String formatText(String text) {
            // Null, empty text and the literal string "null" all show as "- -".
            if (!"null".equals(text) && !TextUtils.isEmpty(text)) {
                return text;
            }
            return "- -";
        }

        public void setHighlightPosition(int pos) {
            highlightPosition = pos;
        }

        public void setResults(List<BondBaseInfo> dataList, boolean isHistory) {
            // The history icon is shown on every row of a history list and on none of a search
            // result list.
            showHistoryIcon = isHistory;
            setNewData(dataList);
        }
    }
}
