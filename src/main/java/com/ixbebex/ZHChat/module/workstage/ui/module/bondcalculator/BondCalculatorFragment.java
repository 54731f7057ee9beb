/*
 * A bond calculator screen that collects a bond, a trade date, a settlement speed, a settlement
 * date and either a net price or a maturity yield, then asks BondCalculatorPresenter for a
 * calculation and fills a result card. Startup runs initViews, then loadData, which calls
 * requestCbtProduct; showCbtProduct takes the server trade date and requests bond info for that
 * year, and showBondInfo fills holidayMap and sets the default dates. Input changes go through
 * scheduleQuery, which validates and then debounces one shared Runnable on a Handler; submitQuery
 * sends the request, and getRequestParams supplies the current field values. showCalculationResult
 * and setLoadFailed take the answer. After a query, resultsDirty makes the next edit reset the
 * result card to "--" once.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.model.BondCalculatorResultInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.util.BondDateUtils;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.util.DecimalInputFilter;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.view.BondCalculatorInfoItemView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.view.BondCalculatorLoadingView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.view.BondCalculatorSearchPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.view.DatePickerPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.plugin.cometd.util.NetworkUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.view.RoundShadowDrawable;
import com.ixbebex.ZHChat.view.wheel.SexSelectPopup;

import g.a.a.c;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BondCalculatorFragment extends WorkStageFragment2<BondCalculatorView, BondCalculatorPresenter> implements BondCalculatorView, View.OnClickListener {
    @BindView(R.id.company_hint_et)
    EditText mCompanyHint_et;
    @BindView(R.id.calculator_reset_tv)
    View mCalculatorResetTv;
    @BindView(R.id.serach_layout)
    LinearLayout mSerachLayout;
    @BindView(R.id.search_code)
    TextView mSearchBar;
    @BindView(R.id.search_parent)
    LinearLayout mSearchParent;
    @BindView(R.id.transaction_date_layout)
    BondCalculatorInfoItemView mTransactionDateLayout;
    @BindView(R.id.speed_date_layout)
    BondCalculatorInfoItemView mSpeedDateLayout;
    @BindView(R.id.end_date_layout)
    BondCalculatorInfoItemView mEndDateLayout;
    @BindView(R.id.date_layout)
    LinearLayout mDateLayout;
    @BindView(R.id.result_title_layout)
    RelativeLayout mResultTitleLayout;
    @BindView(R.id.result_date_layout)
    LinearLayout mResultDateLayout;
    @BindView(R.id.result_result_transaction_date_layout)
    BondCalculatorInfoItemView mResultTransactionDateLayout;
    @BindView(R.id.result_speed_layoutLayout)
    BondCalculatorInfoItemView mResultSpeedLayoutLayout;
    @BindView(R.id.result_result_end_date_layout)
    BondCalculatorInfoItemView mResultEndDateLayout;
    @BindView(R.id.result_profit_rate_layout)
    LinearLayout mResultProfitRateLayout;
    @BindView(R.id.result_result_yield_to_maturity_layout)
    BondCalculatorInfoItemView mResultYieldToMaturityLayout;
    @BindView(R.id.result_result_return_on_exercise_layout)
    BondCalculatorInfoItemView mResultReturnOnExerciseLayout;
    @BindView(R.id.price_layout)
    LinearLayout mPriceLayout;
    @BindView(R.id.result_result_net_price_layout)
    BondCalculatorInfoItemView mResultResultNetPriceLayout;
    @BindView(R.id.result_result_full_price_layout)
    BondCalculatorInfoItemView mResultFullPriceLayout;
    @BindView(R.id.result_result_interest_layout)
    BondCalculatorInfoItemView mResultInterestLayout;
    @BindView(R.id.result_title)
    TextView mTitle;
    @BindView(R.id.net_price_ctv)
    CheckedTextView mNetPrice_rb;
    @BindView(R.id.net_price_hint_tv)
    TextView mNetPriceHint_tv;
    @BindView(R.id.rate_of_return_ctv)
    CheckedTextView mRateOfReturn_rb;
    @BindView(R.id.rate_of_return_hint)
    TextView mRateOfReturn_hint;
    @BindView(R.id.rate_company_hint)
    EditText mRateCompany_hint;
    @BindView(R.id.calculator_details_loding_view)
    BondCalculatorLoadingView mLodingView;
    @BindView(R.id.card_layout)
    CardView mCardviewLayout;
    @BindView(R.id.result_return_time)
    TextView mResultReturnTime;
    @BindView(R.id.bottom_line)
    View mBottomLine;
    @BindView(R.id.net_price_layout)
    RelativeLayout mNetPriceLayout;
    @BindView(R.id.due_benefit_layout)
    RelativeLayout mDueBenefitLayout;
    @BindView(R.id.totalLayout)
    LinearLayout mTotalLayout;

    /**
     * True while the net price field is the active input. updateRateModeStyle reads it to style
     * both rows, and reset sets it back to true.
     */
    Boolean isNetPriceMode = true;
    /**
     * Holds the bond code that is sent as "bondCode". A picked search item sets it to the security
     * code, a changed typed keyword sets it to the whole search text when the popup closes, and
     * reset clears it.
     */
    private String bondCode;
    /**
     * Index 0 is T+0 and index 1 is T+1. The wheel picker index, the reset default and the T+1
     * branch in updateTransactionDate all depend on this order.
     */
    private final String[] speedOptions = {"T+0", "T+1"};
    /**
     * Holidays keyed by getHolday(). showBondInfo only adds entries, so the holidays of years
     * fetched later are merged in. The date helpers and the date popup take this map.
     */
    Map<String, BondCalculatorInfo.BondCalculatorItemInfo> holidayMap = new HashMap<>();

    /**
     * Built lazily on the first tap on the speed row and then reused.
     */
    private SexSelectPopup speedWheelPicker;
    /**
     * Rebuilt on every showDatePicker call and kept, so that showBondInfo can pass newly loaded
     * holidays to the popup that is open.
     */
    private DatePickerPopup datePopup;

    /**
     * The same Runnable instance must be posted and removed, so that removeCallbacks can cancel a
     * pending query before a new one is scheduled.
     */
    Handler handler = new Handler();
    Runnable delayedQueryTask = () -> submitQuery();

    /**
     * One DecimalInputFilter array is shared by the net price and yield fields.
     */
    InputFilter[] inputFilters = new InputFilter[]{
            new DecimalInputFilter()
    };

    /**
     * Starts as today's date and is replaced by the server trade date in showCbtProduct. Reset
     * and the date pickers use it as their base date.
     */
    private String tradeDate = BondDateUtils.formatNow("yyyy-MM-dd");
    /**
     * Gates the validation toasts in checkSearchInput, together with the showToast argument. The
     * calculation callback sets it to true.
     */
    private boolean canShowHint = true;
    /**
     * Set to true when the user picks an item in the search popup. The dismiss listener then keeps
     * the picked code and does not take the raw search text as the bond code.
     */
    boolean searchFromPicker = false;
    /**
     * Set once a query is submitted. The next input change clears the shown results once and
     * resets the flag, so later edits do not clear the card again until another query runs.
     */
    private boolean resultsDirty = false;

    /**
     * On Done, focus is cleared in a posted call, which fires the focus-loss formatting, and a
     * silent query is scheduled after 1000 ms. Returning false leaves the IME's default Done
     * handling in place.
     */
    private final TextView.OnEditorActionListener editorActionListener = (v, actionId, event) -> {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.post(v::clearFocus);
            scheduleQuery(false, 1000);
        }
        return false;
    };

    /**
     * On focus loss, a leading dot gets a zero, so ".5" becomes "0.5", and any non-empty text is
     * then passed through padDecimalPlaces(4, ...). Because setText runs, the text watcher fires,
     * and a dirty result card is cleared.
     */
    private final View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> {
        if (!hasFocus) {
            EditText editText = (EditText) v;
            String inputText = Objects.toString(editText.getText().toString(), "");
            if (!LinkTextUtils.isEmptyText(inputText) && inputText.startsWith(".")) {
                inputText = "0" + inputText;
            }
            if (!LinkTextUtils.isEmptyText(inputText)) {
                editText.setText(TextFormatUtils2.padDecimalPlaces(4, inputText));
            }
        } else if (v.getId() == R.id.company_hint_et || v.getId() == R.id.rate_company_hint) {
            v.post(((EditText) v)::selectAll);
        }
    };

    /**
     * Attached to both price fields. Any text change, including programmatic ones such as a mode
     * switch or focus-loss formatting, clears stale results once.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            clearResultsIfDirty();
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    /**
     * Validates with toasts enabled and runs the query after 1000 ms. The tap on the outer layout
     * uses it.
     */
    private void queryNow() {
        scheduleQuery(true, 1000);
    }

    /**
     * Nothing happens when validation fails, and a pending query stays pending in that case. On
     * success the pending query is replaced, so calls 400 ms apart with a 1000 ms delay give one
     * query, 1000 ms after the last call.
     */
    private void scheduleQuery(boolean showToast, int delayMs) {
        if (checkSearchInput(showToast)) {
            handler.removeCallbacks(delayedQueryTask);
            handler.postDelayed(delayedQueryTask, delayMs);
        }
    }

    /**
     * Runs on the handler. Clearing focus first commits the focus-loss formatting before the
     * presenter reads the fields through getRequestParams. Without a network it only shows a
     * toast, and the loading animation does not start.
     */
    private void submitQuery() {
        clearEditFocus();
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            mLodingView.setDefaultLoadingAnimation();
            if (presenter != null) {
                presenter.requestCalculation(getActivity(), result -> {
                    // The result callback turns the hint toasts back on and keeps the card marked
                    // dirty.
                    canShowHint = true;
                    resultsDirty = true;
                });
            }
            // Marked dirty as soon as the request is sent, so an edit made while the request is in
            // flight also clears the card.
            resultsDirty = true;
        } else {
            CustomToast.show("请检查网络");
        }
    }

    /**
     * Resets only the result card and hides the loading view. The inputs, the bond code and
     * resultsDirty are left as they are.
     */
    private void clearResults() {
        mTitle.setText("--");
        mResultReturnTime.setText("--");
        setResultText(mResultTransactionDateLayout, "--");
        setResultText(mResultSpeedLayoutLayout, "--");
        setResultText(mResultEndDateLayout, "--");
        setResultText(mResultYieldToMaturityLayout, "--");
        setResultText(mResultReturnOnExerciseLayout, "--");
        setResultText(mResultResultNetPriceLayout, "--");
        setResultText(mResultFullPriceLayout, "--");
        setResultText(mResultInterestLayout, "--");
        mLodingView.setVisibility(View.GONE);
    }

    /**
     * Sets each input and result row to a height scaled by ScreenAdapter from design values. It
     * then compares the space left on screen with the sum of those rows. dp44 is counted twice
     * because the net price and yield rows share that height.
     */
    private void adjustLayoutHeights() {
        float paddingTotal;
        int dp14 = ScreenAdapter.getInstance(getContext()).scaleByScreenHeight(14);
        int dp44 = ScreenAdapter.getInstance(getContext()).scaleByScreenHeight(44);
        int dp49 = ScreenAdapter.getInstance(getContext()).scaleByScreenHeight(49);
        int dp60 = ScreenAdapter.getInstance(getContext()).scaleByScreenHeight(60);
        int dp65 = ScreenAdapter.getInstance(getContext()).scaleByScreenHeight(65);
        int dp55 = ScreenAdapter.getInstance(getContext()).scaleByScreenHeight(55);
        int dp75 = ScreenAdapter.getInstance(getContext()).scaleByScreenHeight(75);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSerachLayout.getLayoutParams();
        layoutParams.height = dp49;
        mSerachLayout.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) mDateLayout.getLayoutParams();
        layoutParams2.height = dp65;
        mDateLayout.setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) mNetPriceLayout.getLayoutParams();
        layoutParams3.height = dp44;
        mNetPriceLayout.setLayoutParams(layoutParams3);
        mDueBenefitLayout.setLayoutParams(layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) mResultTitleLayout.getLayoutParams();
        layoutParams4.height = dp55;
        mResultTitleLayout.setLayoutParams(layoutParams4);
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) mResultDateLayout.getLayoutParams();
        layoutParams5.height = dp65;
        mResultDateLayout.setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) mResultProfitRateLayout.getLayoutParams();
        layoutParams6.height = dp60;
        mResultProfitRateLayout.setLayoutParams(layoutParams6);
        LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) mPriceLayout.getLayoutParams();
        layoutParams7.height = dp75;
        mPriceLayout.setLayoutParams(layoutParams7);

        float bottomPadding = getActivity().getResources().getDimension(R.dimen.dip_50);
        float topPadding = getActivity().getResources().getDimension(R.dimen.dip_48);
        float heightExtra = getActivity().getResources().getDimension(R.dimen.dip_15);
        float statusBarHeight = c.c(getActivity());
        // The screen height minus the value from c.c and the dip_50 and dip_48 dimensions.
        float paddingRemaining = ScreenAdapter.getInstance(getContext()).getScreenHeight() - statusBarHeight - bottomPadding - topPadding;

        paddingTotal = dp49 + dp65 + dp44 * 2 + heightExtra + dp55 + dp65 + dp60 + dp75 + dp14;

        // Show the bottom line only when enough vertical space remains
        if ((int) (paddingRemaining - paddingTotal) > 30) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBottomLine.getLayoutParams();
            mBottomLine.setVisibility(View.VISIBLE);
            mBottomLine.setLayoutParams(params);
        }
    }

    /**
     * Cancels any pending query so that submitQuery cannot run against released views. It also
     * sets the soft input mode back to ADJUST_RESIZE, because initViews switched it to ADJUST_PAN.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacks(delayedQueryTask);
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        super.onDestroyView();
        // The view references are nulled after super. The null checks in showCalculationResult,
        // setLoadFailed, showBondInfo and clearEditFocus guard late callbacks against this.
        mSerachLayout = null;
        mSearchBar = null;
        mSearchParent = null;
        mTransactionDateLayout = null;
        mSpeedDateLayout = null;
        mEndDateLayout = null;
        mResultTransactionDateLayout = null;
        mResultSpeedLayoutLayout = null;
        mResultEndDateLayout = null;
        mResultYieldToMaturityLayout = null;
        mResultReturnOnExerciseLayout = null;
        mResultResultNetPriceLayout = null;
        mResultFullPriceLayout = null;
        mResultInterestLayout = null;
        mTitle = null;
        mNetPrice_rb = null;
        mNetPriceHint_tv = null;
        mCompanyHint_et = null;
        mRateOfReturn_rb = null;
        mRateOfReturn_hint = null;
        mRateCompany_hint = null;
        mLodingView = null;
    }

    @Override
    protected BondCalculatorPresenter createPresenter() {
        return new BondCalculatorPresenter();
    }

    /**
     * The settlement date is derived from the given trade date and speed through getNextTradeDate,
     * with the holiday map and a final false flag.
     */
    private void updateEndDate(String selectedDate, String selectedSpeed) {
        mEndDateLayout.setCenter(BondDateUtils.getNextTradeDate(selectedDate, selectedSpeed, holidayMap, false));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_calculator;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initViews() {
        setTitleBarText("债券计算器");
        // ADJUST_PAN holds while this screen is shown. onDestroyView restores ADJUST_RESIZE.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        adjustLayoutHeights();
        // Starts the request chain: requestCbtProduct, then showCbtProduct, then requestBondInfo,
        // then showBondInfo. The default dates only appear at the end of this chain.
        loadData();

        if (getTitleBar() != null) {
            View backButton = getTitleBar().findViewById(R.id.tvBack);
            if (backButton != null) {
                // The back button is hidden in a posted call, so that it runs after the title
                // bar's own setup for this frame.
                backButton.post(() -> backButton.setVisibility(View.GONE));
            }
        }
        //卡片阴影
        RoundShadowDrawable.applyShadow(mCardviewLayout, getResources().getColor(R.color.white), DensityUtil2.dpToPx(10), Color.parseColor("#552274FF"), DensityUtil2.dpToPx(7), 0, 0);
        
        //重置
        ViewDrawableHelper.setStrokedBackground(mCalculatorResetTv,
                DensityUtil2.dpToPx(0.5f),
                0,
                getResources().getColor(R.color.color_E0E0E0),
                getResources().getColor(R.color.white)
        );

        mCompanyHint_et.setFilters(inputFilters);
        mRateCompany_hint.setFilters(inputFilters);

        mCompanyHint_et.setOnEditorActionListener(editorActionListener);
        mRateCompany_hint.setOnEditorActionListener(editorActionListener);

        mRateCompany_hint.setOnFocusChangeListener(focusChangeListener);
        mCompanyHint_et.setOnFocusChangeListener(focusChangeListener);

        mCompanyHint_et.addTextChangedListener(textWatcher);
        mRateCompany_hint.addTextChangedListener(textWatcher);

        // 设置 mTotalLayout 的触摸事件监听器
        mTotalLayout.setOnTouchListener((view, motionEvent) -> {
            mTotalLayout.setFocusable(true);
            mTotalLayout.setFocusableInTouchMode(true);
            mTotalLayout.requestFocus();
            // 隐藏软键盘
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(mTotalLayout.getWindowToken(), 0);
            }
            return false;
        });

        // 设置 mTotalLayout 的点击事件监听器
        mTotalLayout.setOnClickListener(view -> {
            // A tap on blank space tries to calculate and shows a toast if the input is
            // incomplete.
            queryNow();
        });
    }

    @Override
    public boolean shouldIntercept(boolean keyboardHidden, int keyboardHeight) {
        // Returns true whatever the keyboard state or height is.
        return true;
    }

    /**
     * Builds the request from what is on screen at the moment of the call. The speed "T+0" is sent
     * as 1 and any other value as 2. Both price fields are sent as text, "" when empty, and
     * switching the mode clears the inactive field.
     */
    @Override
    public HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("bondCode", bondCode);
        hashMap.put("tradeDate", mTransactionDateLayout.getCenter());
        hashMap.put("stlmntSpeed", mSpeedDateLayout.getCenter().equals("T+0") ? "1" : 2);
        hashMap.put("stlmntDate", mEndDateLayout.getCenter());
        hashMap.put("netPrice", "" + mCompanyHint_et.getText());
        hashMap.put("maturityYield", "" + mRateCompany_hint.getText());
        hashMap.put("userlogin", MyApplication.getInstance().getLoginName());
        hashMap.put("token", MyApplication.getInstance().getToken());
        return hashMap;
    }

    @Override
    public void setLoadFailed(boolean showToast) {
        // Only the toast depends on showToast; the loading animation is stopped either way.
        if (showToast) {
            ToastUtil.showToast("无计算结果，请修改后重试", Gravity.CENTER);
        }
        // A local copy is null-checked, because onDestroyView may already have released the view.
        // setLoadSuccessAnimation is the same call that showCalculationResult uses to end the
        // loading state.
        BondCalculatorLoadingView mLodingView = this.mLodingView;
        if (mLodingView != null) {
            mLodingView.setLoadSuccessAnimation();
        }
    }

    /**
     * Loading is shown through mLodingView in submitQuery, so these presenter hooks are left
     * empty.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private void setResultText(BondCalculatorInfoItemView view, String number) {
        view.setCenter(number);
    }

    /**
     * The active mode gets the radio_selected_02 icon and black text. The other mode gets
     * radior_03 and gray2 for its label and its field.
     */
    private void updateRateModeStyle() {
        if (isNetPriceMode) {
            mNetPrice_rb.setBackground(getActivity().getResources().getDrawable(R.mipmap.radio_selected_02));
            mNetPriceHint_tv.setTextColor(getResources().getColor(R.color.black));
            mCompanyHint_et.setTextColor(getResources().getColor(R.color.black));
            mRateOfReturn_rb.setBackground(getActivity().getResources().getDrawable(R.mipmap.radior_03));
            mRateOfReturn_hint.setTextColor(getResources().getColor(R.color.gray2));
            mRateCompany_hint.setTextColor(getResources().getColor(R.color.gray2));
        } else {
            mNetPrice_rb.setBackground(getActivity().getResources().getDrawable(R.mipmap.radior_03));
            mNetPriceHint_tv.setTextColor(getResources().getColor(R.color.gray2));
            mCompanyHint_et.setTextColor(getResources().getColor(R.color.gray2));
            mRateOfReturn_rb.setBackground(getActivity().getResources().getDrawable(R.mipmap.radio_selected_02));
            mRateOfReturn_hint.setTextColor(getResources().getColor(R.color.black));
            mRateCompany_hint.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Puts the caret after the last character. An empty field is left alone.
     */
    private void moveCursorToEnd(EditText etText) {
        String text = "" + etText.getText();
        if (!LinkTextUtils.isEmptyText(text) && text.length() > 0) {
            etText.setSelection(text.length());
        }
    }

    /**
     * Used when a settlement date is picked and on reset. For T+1, the trade date comes from
     * getAvailableDate. If that returns empty, neither field changes, so the pick is dropped. For
     * T+0, both fields take the picked date.
     */
    private void updateTransactionDate(String newDate, String speed, TextView endDateView) {
        if (speed.equals("T+1")) {
            String availableDate = BondDateUtils.getAvailableDate(getActivity(), newDate, speed, holidayMap);
            if (!LinkTextUtils.isEmptyText(availableDate)) {
                endDateView.setText(newDate);
                mTransactionDateLayout.setCenter(availableDate);
            }
        } else {
            mTransactionDateLayout.setCenter(newDate);
            endDateView.setText(newDate);
        }
    }

    @Override
    public void showBondInfo(BondCalculatorInfo dataInfo) {
        // Holidays are merged only when the response carries a non-empty list. A null or empty
        // response keeps the existing map but still resets the dates below.
        if (dataInfo != null && dataInfo.getData() != null && dataInfo.getData().getHolidayList() != null &&
                dataInfo.getData().getHolidayList().size() > 0) {
            for (int i = 0; i < dataInfo.getData().getHolidayList().size(); i++) {
                BondCalculatorInfo.BondCalculatorItemInfo info = dataInfo.getData().getHolidayList().get(i);
                holidayMap.put(info.getHolday(), info);
            }
        }

        // An open date popup receives the map, so that a year change shows holidays without
        // reopening the popup.
        if (datePopup != null) {
            datePopup.setHolidayMap(holidayMap);
        }

        // Each bond info response resets the trade date to the next trade date from tradeDate and
        // derives the settlement date from it. This also happens after a year change in the date
        // picker.
        if (mTransactionDateLayout != null && mEndDateLayout != null) {
            mTransactionDateLayout.setCenter(BondDateUtils.getNextTradeDate(tradeDate, "T+0", holidayMap, true));
            mEndDateLayout.setCenter(BondDateUtils.getNextTradeDate(BondDateUtils.formatNow(mTransactionDateLayout.getCenter()), "T+0", holidayMap, false));
        }
    }

    @Override
    public void showCalculationResult(BondCalculatorResultInfo resultInfo) {
        // A response that arrives after onDestroyView finds the loading view nulled and is
        // ignored.
        if (mLodingView == null) {
            return;
        }
        mLodingView.setLoadSuccessAnimation();
        if (resultInfo != null && resultInfo.getData() != null) {
            // The title shows "code/name" from the response. Without data, the title keeps its
            // previous text.
            mTitle.setText(String.format("%s/%s", resultInfo.getData().getBondCode(), resultInfo.getData().getBondName()));
        }
        // Date and speed are copied from the input rows at the moment the response arrives, not
        // from the response.
        setResultText(mResultTransactionDateLayout, mTransactionDateLayout.getCenter());
        setResultText(mResultSpeedLayoutLayout, mSpeedDateLayout.getCenter());
        setResultText(mResultEndDateLayout, mEndDateLayout.getCenter());
        // Without data in the response, the yield, price and interest fields keep their earlier
        // values, which may be "--".
        if (resultInfo != null && resultInfo.getData() != null) {
            setResultText(mResultYieldToMaturityLayout, resultInfo.getData().getMaturityYield());
            setResultText(mResultReturnOnExerciseLayout, resultInfo.getData().getExerciseYield());
            setResultText(mResultResultNetPriceLayout, resultInfo.getData().getNetPrice());
            setResultText(mResultFullPriceLayout, resultInfo.getData().getFullPrice());
            setResultText(mResultInterestLayout, resultInfo.getData().getAccruedInterest());
            mResultReturnTime.setText(String.format("* 计算结果返回时间：%s", resultInfo.getData().getResultDate()));
        }
    }

    /**
     * Takes the year from the server trade date and, when present, keeps that date as the base for
     * reset and the date pickers. Without it, the current year is used, and the bond info request
     * is sent in both cases.
     */
    @Override
    public void showCbtProduct(BondCalculatorResultInfo resultInfo) {
        String year;
        if (resultInfo != null && resultInfo.getData() != null && resultInfo.getData().getTradeDate() != null) {
            year = BondDateUtils.formatDate(resultInfo.getData().getTradeDate(), "yyyy");
            tradeDate = resultInfo.getData().getTradeDate();
        } else {
            year = BondDateUtils.formatNow("yyyy");
        }
        presenter.requestBondInfo(year);
    }

    private void showSearchPopup() {
        // Reset for each popup, so a pick from an earlier session does not leak into this dismiss
        // check.
        searchFromPicker = false;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.bond_calculator_pupop_search_view, null);
        BondCalculatorSearchPopup popup = new BondCalculatorSearchPopup(view, mSerachLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, mSearchBar.getText().toString());

        View mPopupWindowRoot = getTitleBar();
        // Clipping is turned off on versions above Lollipop, so the popup anchored at the top of
        // the title bar can extend past the window bounds.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            popup.setClippingEnabled(false);
        }
        popup.showAtLocation(mPopupWindowRoot, Gravity.TOP, 0, 0);

        // The search text as it was at open. On dismiss, a changed text that was typed rather than
        // picked becomes the bond code, whole, including any "code/name" form.
        String originalCode = mSearchBar.getText().toString();
        popup.setDismissListener(() -> {
            clearEditFocus();
            if (!searchFromPicker && !Objects.equals(originalCode, mSearchBar.getText().toString())) {
                bondCode = mSearchBar.getText().toString();
            }
            // Every dismiss, with or without a change, schedules a silent query. scheduleQuery
            // still validates the input first.
            scheduleQuery(false, 1000);
        });

        popup.setCallback(new BondCalculatorSearchPopup.SearchCallback() {
            @Override
            public void onKeywordChanged(String keyword, boolean isHistoryKeyword) {
                TextView searchBar = mSearchBar;
                if (searchBar != null) {
                    searchBar.setText(keyword);
                }
                clearResultsIfDirty();
            }

            @Override
            public void onSearchSubmit(String keyword) {
                // Only validates and shows toasts. The query itself runs when the popup is
                // dismissed.
                checkSearchInput(true);
            }

            @Override
            public void onItemSelected(String securityCode, String name) {
                // The bar shows "code/name" while bondCode keeps only the code, so the dismiss
                // listener must not overwrite it, which the flag prevents.
                searchFromPicker = true;
                mSearchBar.setText(String.format("%s/%s", securityCode, name));
                bondCode = securityCode;
                scheduleQuery(false, 1000);
            }
        });
    }

    /**
     * Opens a new picker that starts at the field's current text, uses tradeDate as its base and
     * takes the holiday map. Focusable, outside touchable and a background drawable together let a
     * tap outside close it.
     */
    private void showDatePicker(TextView view, boolean isTransactionDate) {
        datePopup = new DatePickerPopup(getContext(), "" + view.getText(), tradeDate, holidayMap);
        datePopup.setFocusable(true);
        datePopup.setOutsideTouchable(true);
        datePopup.setBackgroundDrawable(new BitmapDrawable());
        datePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        datePopup.setOnDateSelectedListener(new DatePickerPopup.DatePickerListener() {
            @Override
            public void onYearChanged(String dateStr) {
                // The value reported on a year change is passed as the year for a new bond info
                // request. showBondInfo then merges the holidays and resets both dates.
                presenter.requestBondInfo(dateStr);
            }

            @Override
            public void onDateSelected(String dateStr) {
                // A picked trade date recomputes the settlement date before it is shown. A picked
                // settlement date goes through updateTransactionDate, which may derive the trade
                // date backwards or drop the pick for T+1.
                if (isTransactionDate) {
                    updateEndDate(dateStr, mSpeedDateLayout.getCenter());
                    view.setText(dateStr);
                } else {
                    updateTransactionDate(dateStr, mSpeedDateLayout.getCenter(), view);
                }
                clearResultsIfDirty();
                scheduleQuery(false, 1000);
            }
        });
    }

    /**
     * Clears the results only on the first change after a query, then waits for the next query.
     */
    private void clearResultsIfDirty() {
        if (resultsDirty) {
            resultsDirty = false;
            clearResults();
        }
    }

    /**
     * Checks the search bar text, not bondCode, first, and then requires at least one of the two
     * price fields. Only the first failing check shows a toast, and only when showToast and
     * canShowHint are both true.
     */
    private boolean checkSearchInput(boolean showToast) {
        if (LinkTextUtils.isEmptyText(mSearchBar.getText())) {
            if (showToast && canShowHint) {
                ToastUtil.showToast("请填写债券代码/简称", Gravity.CENTER);
            }
            return false;
        } else if (LinkTextUtils.isEmptyText(mCompanyHint_et.getText()) && LinkTextUtils.isEmptyText(mRateCompany_hint.getText())) {
            if (showToast && canShowHint) {
                ToastUtil.showToast("请填写净价/到期收益率", Gravity.CENTER);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Clearing focus on a price field fires its focus-loss formatting. Focus is then parked on the
     * net price label, so that neither field holds it.
     */
    private void clearEditFocus() {
        if (mCompanyHint_et != null && mCompanyHint_et.isFocused()) {
            mCompanyHint_et.clearFocus();
        }
        if (mRateCompany_hint != null && mRateCompany_hint.isFocused()) {
            mRateCompany_hint.clearFocus();
        }
        mNetPriceHint_tv.setFocusable(true);
        mNetPriceHint_tv.setFocusableInTouchMode(true);
        mNetPriceHint_tv.requestFocus();
    }

    /**
     * The field stays clickable so that a tap still reaches onClick and switches the mode. It can
     * no longer take focus from touch until focusEditText turns that back on.
     */
    private void disableEditTextFocus(EditText eText) {
        eText.setClickable(true);
        eText.setFocusableInTouchMode(false);
    }

    /**
     * Turns focus back on, which disableEditTextFocus may have turned off, takes focus both ways
     * and opens the keyboard for the field.
     */
    private void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.requestFocusFromTouch();
        KeyboardUtils.showSoftInput(getActivity(), editText);
    }

    private void loadData(){
        presenter.requestCbtProduct();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.serach_layout, R.id.search_parent, R.id.search_code, R.id.transaction_date_layout,
            R.id.speed_date_layout, R.id.end_date_layout, R.id.net_price_layout, R.id.net_price_ctv,
            R.id.net_price_hint_tv, R.id.company_hint_et, R.id.due_benefit_layout, R.id.rate_of_return_ctv,
            R.id.rate_of_return_hint, R.id.rate_company_hint, R.id.calculator_reset_tv, R.id.calculator_tv,
            R.id.result_title})
    public void onClick(View view) {
        // Any tap other than the result title cancels a pending query. Each branch that changes
        // input schedules its own query again.
        if (view.getId() != R.id.result_title) {
            handler.removeCallbacks(delayedQueryTask);
        }
        switch (view.getId()) {
            case R.id.serach_layout:
            case R.id.search_parent:
            case R.id.search_code:
                clearEditFocus();
                showSearchPopup();
                break;
            case R.id.transaction_date_layout:
                showDatePicker(mTransactionDateLayout.getCenterView(), true);
                break;
            case R.id.speed_date_layout:
                if (speedWheelPicker == null) {
                    // The selection callback clears stale results, closes the wheel, stores the
                    // speed, recomputes the settlement date from the current trade date and then
                    // schedules a query.
                    speedWheelPicker = new SexSelectPopup(getActivity(), str -> {
                        clearResultsIfDirty();
                        speedWheelPicker.dismiss();
                        mSpeedDateLayout.setCenter(str);
                        updateEndDate(mTransactionDateLayout.getCenter(), str);
                        scheduleQuery(false, 1000);
                    }, 0, speedOptions);
                }
                // Keeps the wheel in step with the row: "T+1" selects index 1, and anything else
                // selects 0.
                speedWheelPicker.setCurrentIndex(Objects.equals(mSpeedDateLayout.getCenter(), speedOptions[1]) ? 1 : 0);
                speedWheelPicker.showAtLocation(mSearchParent, 80, 0, 0);
                break;
            case R.id.end_date_layout:
                showDatePicker(mEndDateLayout.getCenterView(), false);
                break;
            case R.id.net_price_layout:
            case R.id.net_price_ctv:
            case R.id.net_price_hint_tv:
            case R.id.company_hint_et:
                // The focus state is read before anything changes. A tap on the field that is
                // already focused skips refocusing and caret moves, so the user's caret position
                // stays.
                boolean selected = mCompanyHint_et.isFocused();
                isNetPriceMode = true;
                updateRateModeStyle();
                if (!selected) {
                    focusEditText(mCompanyHint_et);
                }
                disableEditTextFocus(mRateCompany_hint);
                // Clearing the yield also fires the text watcher, so switching to net price mode
                // clears a dirty result card.
                mRateCompany_hint.setText("");
                if (!selected) {
                    moveCursorToEnd(mCompanyHint_et);
                }
                break;
            case R.id.due_benefit_layout:
            case R.id.rate_of_return_ctv:
            case R.id.rate_of_return_hint:
            case R.id.rate_company_hint:
                // Same pattern as net price mode: the net price field is emptied and loses touch
                // focus, and the yield field is focused unless it already was.
                boolean rateFocused = mRateCompany_hint.isFocused();
                isNetPriceMode = false;
                updateRateModeStyle();
                if (!rateFocused) {
                    focusEditText(mRateCompany_hint);
                }
                mCompanyHint_et.setText("");
                disableEditTextFocus(mCompanyHint_et);
                if (!rateFocused) {
                    moveCursorToEnd(mRateCompany_hint);
                }
                break;
            // Restores the defaults: net price mode, empty prices, T+0, both dates set to
            // tradeDate through the T+0 branch of updateTransactionDate, and an empty bond. No
            // query is scheduled, and the one pending was cancelled above.
            case R.id.calculator_reset_tv:
                clearResults();
                isNetPriceMode = true;
                updateRateModeStyle();
                mCompanyHint_et.setText("");
                mRateCompany_hint.setText("");
                mSpeedDateLayout.setCenter(speedOptions[0]);
                updateTransactionDate(tradeDate, speedOptions[0], mEndDateLayout.getCenterView());
                mSearchBar.setText("");
                bondCode = "";
                break;
            case R.id.calculator_tv:
                clearEditFocus();
                // Validates with toasts and posts the query with no delay. It still runs through
                // the handler rather than inline.
                scheduleQuery(true, 0);
                break;
        }
    }
}
