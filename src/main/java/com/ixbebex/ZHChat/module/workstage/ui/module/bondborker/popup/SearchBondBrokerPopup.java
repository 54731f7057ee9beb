/*
 * Shows a bond search bar with a drop-down result list that the user filters by typing. Non-empty
 * text is passed through a DelayedTextWatcher to `requestSearch`, which queries `ApiClient` and
 * posts the mapped results back to the list. Empty text shows history entries rebuilt from a
 * preference string. Tapping a row moves it to the front of that history, writes the code into the
 * bar, reports it through `SearchPopupListener` and closes the popup. The `selected` flag, set by
 * a tap or an IME search, decides what the dismiss listener reports.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.BondBaseInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DelayedTextWatcher;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.skin.Options;
import com.ixbebex.ZHChat.utils.skin.SkinQuickAdapter;
import com.ixbebex.ZHChat.utils.skin.SkinUtils;
import com.ixbebex.ZHChat.utils.skin.THEMESTYLE;
import com.ixbebex.ZHChat.utils.skin.ThemeAware;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Timer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Popup whose colours follow `options`: null or default state gives the light palette, anything
 * else gives the dark one.
 */
public class SearchBondBrokerPopup extends BasePopupWindow implements ThemeAware {

    /**
     * Initial query. It is written into the bar and compared with the bar's text on dismiss to
     * tell whether the user changed it.
     */
    private final String keyword;
    private EditText searchBar;
    private RecyclerView resultList;
    private SearchResultAdapter adapter;
    private SearchPopupListener listener;
    private final Context context;
    private Drawable background;
    /**
     * Becomes true once the user submits via the keyboard or taps a row. It then stops the dismiss
     * listener from asking for a fresh empty search.
     */
    private boolean selected;
    /**
     * Lazy cache of stored history entries shaped "bondId_showCode_shortName", most recent first.
     * The row click handler edits this same list in place.
     */
    private List<String> historyKeywords;
    private Options options;
    /**
     * Natural row height, but never less than 30dp.
     */
    private final int itemHeight;
    /**
     * Room for five rows plus 24dp of padding; the list never grows taller than this.
     */
    private final int maxHeight;

    private static class SearchResultAdapter extends SkinQuickAdapter<BondBaseInfo, BaseViewHolder> {
        private boolean showHistoryIcon;
        /**
         * -1 means no row is chosen. Rows at any other position have their background cleared when
         * rebound.
         */
        private int selectedIndex = -1;

        public SearchResultAdapter(List<BondBaseInfo> data) {
            super(R.layout.item_bond_broker_dark_search_layout, data);
        }

        /**
         * Left empty because all binding happens in `bindSkinItem`, which receives the theme.
         */
        @Override
        protected void convert(BaseViewHolder helper, BondBaseInfo item) {

        }

        @Override
        protected void bindSkinItem(BaseViewHolder helper, BondBaseInfo item, THEMESTYLE skinTheme) {
            if (item == null) return;
            helper.setText(R.id.bond_code, formatText(item.getShowCode()));
            helper.setText(R.id.bond_short_name, formatText(item.getBondShortName()));
            helper.setVisible(R.id.bond_search_history_icon, showHistoryIcon);

            // The position is found by searching `mData` with `indexOf`, so each bind scans the
            // list and equal items resolve to the first match.
            int postion = mData.indexOf(item);
            if (selectedIndex != postion) {
                helper.itemView.setBackground(null);
            }
        }

        /**
         * Both the literal text "null" and an empty or null string display as "--"; anything else
         * is shown unchanged.
         */
        public String formatText(String text) {
            return "null".equals(text) || TextUtils.isEmpty(text) ? "--" : text;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        /**
         * The flag is stored before `setNewData` so rows rebound by the new data already use it.
         */
        public void setData(List<BondBaseInfo> data, boolean showHistoryIcon) {
            this.showHistoryIcon = showHistoryIcon;
            setNewData(data);
        }
    }

    public SearchBondBrokerPopup(View parent, int width, int height, String query) {
        super(parent, width, height);
        context = parent.getContext();
        SkinUtils.skinThemeAware(context, this);
        // A throwaway row is inflated only to measure its height. `measure(0,0)` passes
        // UNSPECIFIED specs, so the row reports its natural size.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_bond_broker_dark_search_layout, null);
        itemView.measure(0,0);
        itemHeight = Math.max(itemView.getMeasuredHeight(), DensityUtil2.dpToPx(30));
        // Example: with rows of 90px and 24dp equal to 72px, maxHeight is 5*90+72 = 522px.
        maxHeight = (4 + 1) * itemHeight + DensityUtil2.dpToPx(24);
        keyword = query;
        setShowMask(false);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(0);
        // If the bar still holds the initial keyword, it is reported unchanged with researchNeeded
        // false. Otherwise, unless a row or search was chosen, "" is reported with researchNeeded
        // true. A null keyword never equals the bar text, so it always takes the second branch.
        setOnDismissListener(() -> {
            if (listener != null) {
                if (Objects.equals(keyword, searchBar.getText().toString())) {
                    listener.onDismissed(keyword, false);
                } else if (!selected){
                    listener.onDismissed("", true);
                }
            }
            // The Timer runs the PopupTimerTask once after 100 ms and cancels itself inside `run`,
            // so its thread does not linger.
            final Timer timer = new Timer();
            timer.schedule(new PopupTimerTask(SearchBondBrokerPopup.this) {
                @Override
                public void run() {
                    timer.cancel();
                    super.run();
                }
            }, 100);
        });
        initViews();
    }

    /**
     * Synchronized because it is reached from the background thread started in `initViews` and
     * from the row click on the main thread.
     */
    private synchronized List<String> loadHistory() {
        if (this.historyKeywords != null) {
            return this.historyKeywords;
        }
        String keywords = PreferenceUtils.getString2("bond_broker_search_history_key2", null);
        // With nothing stored, a new list is returned each time and not cached. The cache is
        // filled only once a stored value exists.
        if (keywords == null) {
            return new ArrayList<>();
        }
        if (this.historyKeywords == null) {
            this.historyKeywords = new ArrayList<>();
        }
        // Example: "A_1_X,B_2_Y" gives two entries. A stored empty string gives one empty entry,
        // which `historyBonds` drops.
        this.historyKeywords.addAll(Arrays.asList(keywords.split(",")));
        return this.historyKeywords;
    }

    private void initViews() {
        searchBar = getContentView().findViewById(cn.bertsir.zbar.R.id.search_bar);
        resultList = getContentView().findViewById(R.id.recyclerView);
        final ImageView clearIcon = getContentView().findViewById(R.id.iv_clear);
        // Both the clear icon and the mask empty the bar before dismissing, so the watcher shows
        // history first. The dismiss check then compares "" with the keyword.
        clearIcon.setOnClickListener((v) -> { searchBar.setText(""); dismiss(); });
        getContentView().findViewById(R.id.bond_search_mask).setOnClickListener(v -> { searchBar.setText(""); dismiss(); });

        searchBar.requestFocus();
        // The text is set before the watcher below is attached, so the initial keyword triggers
        // neither the listener nor a search.
        searchBar.setText(Objects.toString(keyword, ""));

        // Posted so the cursor moves to the end after the text has been laid out.
        searchBar.post(() -> {
            if (searchBar != null) {
                searchBar.setSelection(Objects.toString(keyword, "").length());
            }
        });

        searchBar.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchBar.setInputType(InputType.TYPE_CLASS_TEXT);
        // An empty IME search is consumed (returns true) and does nothing. A non-empty one marks
        // the popup as selected, reports the text and closes the popup.
        searchBar.setOnEditorActionListener((view, action, event) -> {
            AppLogger.debug("mSearchBar", "onEditorAction," + action);
            if (action == EditorInfo.IME_ACTION_SEARCH) {
                String result = searchBar.getText().toString();
                if (result.isEmpty()) {
                    return true;
                }
                selected = true;
                if (listener != null) {
                    listener.onSearchSubmitted(result);
                }
                dismiss();
            }

            return false;
        });

        final DelayedTextWatcher delayed = new DelayedTextWatcher();
        // Every edit reports the current text through `onDismissed(text, false)` and scrolls back
        // to the top. Empty text cancels any pending delayed search and shows history; other text
        // is handed to the delayed watcher, whose callback is `requestSearch`.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onDismissed(s.toString(), false);
                }
                if (resultList != null) {
                    resultList.scrollToPosition(0);
                }
                if (StringUtils.isEmptyText(s)) {
                    delayed.cancelPending();
                    showResults(historyBonds(), true);
                } else {
                    delayed.scheduleText(s.toString());
                    delayed.setCallback(SearchBondBrokerPopup.this::requestSearch);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        KeyboardUtils.showKeyboard(context, searchBar);
        // Off the main thread, a non-empty keyword starts the asynchronous search and leaves
        // `searchItems` null, so the list is collapsed until a response arrives. An empty keyword
        // loads history instead. The result is posted back to the list's UI thread.
        AppExecutor.runOnThread(() -> {
            List<BondBaseInfo> searchItems = null;
            if (!StringUtils.isEmptyText(keyword)) {
                requestSearch(keyword);
            } else {
                searchItems = historyBonds();
            }

            if (resultList != null) {
                List<BondBaseInfo> finalSearchItems = searchItems;
                resultList.post(() -> showResults(finalSearchItems, StringUtils.isEmptyText(keyword)));
            }
        });

        Resources resources = context.getResources();
        // Light palette: tinted search and clear icons, dark text, and a stroked bar background
        // with a blue border.
        if (options == null || options.isDefaultState()) {
            Drawable searchIcon = DrawableUtils.tint(context, ContextCompat.getDrawable(context, R.mipmap.bond_market_search_icon), resources.getColor(R.color.color_0089CE));
            searchBar.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null);
            searchBar.setTextColor(resources.getColor(R.color.color_323435));
            // 设置EditText hint的颜色
            searchBar.setHintTextColor(Color.parseColor("#FF869AA4"));
            ViewDrawableHelper.setStrokedBackground(searchBar,
                    DensityUtil2.dpToPx(1),
                    100,
                    resources.getColor(R.color.color_0089CE),
                    resources.getColor(R.color.color_EAF2F7));

            Drawable clearIc = ContextCompat.getDrawable(context, R.mipmap.bond_market_clear_icon);
            clearIcon.setImageDrawable(DrawableUtils.tint(context, clearIc, resources.getColor(R.color.color_0089CE)));
        } else {
            // Dark palette: untinted icons, white text, and a different stroked background.
            searchBar.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.bond_market_search_icon),null,null,null);
            searchBar.setTextColor(resources.getColor(R.color.white));
            // 设置EditText hint的颜色
            searchBar.setHintTextColor(Color.parseColor("#67FFFFFF"));
            ViewDrawableHelper.setStrokedBackground(searchBar,
                    DensityUtil2.dpToPx(1),
                    100,
                    resources.getColor(R.color.color_5CC0F6),
                    resources.getColor(R.color.color_1F274B));

            clearIcon.setImageResource(R.mipmap.bond_market_clear_icon);
        }
    }

    /**
     * Sends the token, login name and search text. Every UI update is posted to the list and first
     * checks that the bar is still non-empty, so a late reply never replaces the history view
     * after the user clears the text.
     */
    private void requestSearch(String keyword) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", MyApplication.getInstance().getToken());
        param.put("userlogin", MyApplication.getInstance().getLoginName());
        param.put("key", keyword);
        ApiClient.getInstance().searchBondList(param, new Callback<JSONObject>() {
            @Override
            public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
                AppLogger.debug("SearchBondBrokerListPopup", "publish thread name:" + Thread.currentThread().getName());
                // A missing body or a body without "code" collapses the list, as a failed call
                // does.
                if (response == null || response.body() == null || !response.body().containsKey("code")) {
                    if (SearchBondBrokerPopup.this.resultList != null) {
                        SearchBondBrokerPopup.this.resultList.post(() -> {
                            if (!StringUtils.isEmptyText(searchBar.getText())) showResults(null, false);
                        });
                    }
                    return;
                }

                JSONObject body = response.body();
                int code = body.getInteger("code");
                // Only code 0 with a non-null "result" array fills the list. Code 0 with no array
                // leaves the list as it was, and any other code collapses it.
                if (code == 0) {
                    JSONArray array = body.getJSONArray("result");
                    if (array != null) {
                        List<BondBaseInfo> baseInfos = new ArrayList<>();
                        for (int i = 0; i < array.size(); ++i) {
                            BondBaseInfo baseInfo = new BondBaseInfo();
                            JSONObject item = array.getJSONObject(i);
                            baseInfo.setBondId(item.getString("bondID"));
                            baseInfo.setShowCode(item.getString("showCode"));
                            baseInfo.setBondShortName(item.getString("bondShortName"));
                            baseInfo.setSubjectDebt(item.getString("subjectDebt"));
                            // The server's "term" value is stored as termParam1.
                            baseInfo.setTermParam1(item.getString("term"));
                            baseInfo.setDueDate(item.getString("dueDate"));
                            baseInfos.add(baseInfo);
                        }
                        if (SearchBondBrokerPopup.this.resultList != null) {
                            SearchBondBrokerPopup.this.resultList.post(() -> {
                                if (!StringUtils.isEmptyText(searchBar.getText())) showResults(baseInfos, false);
                            });
                        }
                    }
                } else if (SearchBondBrokerPopup.this.resultList != null) {
                    SearchBondBrokerPopup.this.resultList.post(() -> {
                        if (!StringUtils.isEmptyText(searchBar.getText())) showResults(null, false);
                    });
                }
            }

            @Override
            public void onFailure(Call<JSONObject> call, Throwable t) {
                AppLogger.debug("SearchBondBrokerListPopup", "search failed:" + t);
                if (SearchBondBrokerPopup.this.resultList != null) {
                    SearchBondBrokerPopup.this.resultList.post(() -> {
                        if (!StringUtils.isEmptyText(searchBar.getText())) showResults(null, false);
                    });
                }
            }
        });
    }

    /**
     * Turns stored entries back into bonds by splitting on "_". Entries with fewer than three
     * parts are skipped, and parts after the third are ignored. Example: "B1_1001_Name_X" gives id
     * B1, code 1001 and short name Name.
     */
    private List<BondBaseInfo> historyBonds() {
        List<BondBaseInfo> history = new ArrayList<>();
        for (String keyword: loadHistory()) {
            String[] parts = keyword.split("_");
            if (parts.length >= 3) {
                BondBaseInfo baseInfo = new BondBaseInfo();
                baseInfo.setBondId(parts[0]);
                baseInfo.setShowCode(parts[1]);
                baseInfo.setBondShortName(parts[2]);
                history.add(baseInfo);
            }
        }
        return history;
    }

    /**
     * Builds the stroked drawable that `showResults` uses behind a non-empty list, and colours the
     * header strip to match the palette.
     */
    @Override
    public void attachThemeStyle() {
        if (options == null || options.isDefaultState()) {
            background = ViewDrawableHelper.createStrokedDrawable(
                    DensityUtil2.dpToPx(1),
                    6,
                    context.getResources().getColor(R.color.color_0089CE),
                    context.getResources().getColor(R.color.white));
            getContentView().findViewById(R.id.bond_broker_search_top_bg).setBackgroundColor(Color.WHITE);
        } else {
            background = ViewDrawableHelper.createStrokedDrawable(
                    DensityUtil2.dpToPx(1),
                    6,
                    context.getResources().getColor(R.color.color_5CC0F6),
                    context.getResources().getColor(R.color.color_2F3B69));
            getContentView().findViewById(R.id.bond_broker_search_top_bg).setBackgroundColor(Color.parseColor("#333F71"));
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = null;
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The cast requires the parent view's context to be an Activity. Nothing is hidden
            // when no view holds focus or it has no window token.
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null && focus.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void setOptions(Options skinOptions) {
        options = skinOptions;
    }

    /**
     * Sizes the list to its content. Null or empty input gives height 0 and a flat background.
     * Five or more items give maxHeight and the list scrolls. Fewer items drop one itemHeight per
     * missing row; for example, 3 items give maxHeight - 2*itemHeight.
     */
    public void showResults(List<BondBaseInfo> items, boolean history) {
        if (resultList == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = resultList.getLayoutParams();
        if (items == null || items.size() <= 0) {
            layoutParams.height = 0;
            resultList.setLayoutParams(layoutParams);
            resultList.setBackgroundColor(context.getResources().getColor(R.color.color_FAFAFA));
        } else {
            int count = items.size();
            if (count >= 5) {
                layoutParams.height = maxHeight;
            } else {
                count = 5 - count;
                layoutParams.height = maxHeight - count * itemHeight;
            }
            resultList.setLayoutParams(layoutParams);
            resultList.setBackground(background);
        }
        // The adapter and its click handler are created on the first call only, and later calls
        // just swap the data.
        if (adapter == null) {
            adapter = new SearchResultAdapter(new ArrayList<>());
            SkinUtils.skinAdapterView(context, adapter);
            adapter.bindToRecyclerView(resultList);

            adapter.setOnItemClickListener((baseAdapter, view, position) -> {
                selected = true;
                List<String> histories = loadHistory();
                BondBaseInfo baseInfo = (BondBaseInfo) adapter.getData().get(position);
                String history2 = String.format("%s_%s_%s", baseInfo.getBondId(), baseInfo.getShowCode(), baseInfo.getBondShortName());
                // Removing an identical entry first keeps the history free of duplicates, and
                // inserting at index 0 keeps it newest first.
                histories.remove(history2);
                histories.add(0, history2);
                List<String> subHistories = histories;
                // Only the stored string is cut to the first 50 entries; the list in memory keeps
                // every entry for the session.
                if (histories.size() > 50) {
                    subHistories = histories.subList(0, 50);
                }
                PreferenceUtils.putString2("bond_broker_search_history_key2", MiscUtils.joinList(subHistories, ","));

                // Setting the code fires the text watcher, which reports it through `onDismissed`
                // and schedules a search for it.
                searchBar.setText(baseInfo.getShowCode());
                searchBar.setSelection(searchBar.getText().length());

                adapter.setSelectedIndex(position);
                adapter.notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemChosen(baseInfo.getBondId(), baseInfo.getShowCode());
                }
                // The popup closes 100 ms after the tap, after the adapter has rebound with the
                // chosen row.
                view.postDelayed(() -> SearchBondBrokerPopup.this.dismiss(), 100);
            });
        }
        // Each new data set starts with no row chosen.
        adapter.setSelectedIndex(-1);
        adapter.setData(items, history);
    }

    public void setListener(SearchPopupListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the popup. `onDismissed` fires on every edit and on close, and its flag is
     * true only when the popup closes with changed text and nothing chosen.
     */
    public interface SearchPopupListener {

        void onDismissed(String content, boolean researchNeeded);

        void onItemChosen(String bondKey, String bondCode);

        void onSearchSubmitted(String keyword);
    }
}
