/*
 * Binds the bond calculator fragment's layout views to its fields and routes clicks on fifteen
 * views to the fragment's single onClick handler. The constructor looks up each view in source
 * through the Finder and stores it on the target. For each clickable view it also keeps a private
 * reference here, so unbind can detach the listener later. unbind reverses all of this: it nulls
 * the target's view fields, clears every listener it installed and drops the target, after which a
 * second call throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.view.BondCalculatorInfoItemView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondcalculator.view.BondCalculatorLoadingView;

/**
 * =======================================
 *
 * @Description: 自动生成的 View 绑定代码
 * =======================================
 */
public class ViewBindingImpl<T extends BondCalculatorFragment> implements Unbinder {
    /**
     * The fragment being bound; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * Each private View field below holds a view that was given a click listener, kept only so
     * unbind can remove that listener; views bound without a listener have no field here.
     */
    private View serachLayoutView;

    private View searchBarView;

    private View searchParentView;

    private View transactionDateLayoutView;

    private View speedDateLayoutView;

    private View endDateLayoutView;

    private View netPriceLayoutView;

    private View netPriceHintView;

    private View companyHintView;

    private View dueBenefitLayoutView;

    private View rateOfReturnHintView;

    private View titleView;

    private View calculatorResetView;

    private View calculatorView;

    private View rateCompanyHintView;

    /**
     * If a required id is missing from source, the Finder throws and quotes the field and method
     * names in its message, so the layout must contain every id used here.
     */
    public ViewBindingImpl(final T target, Finder finder, Object source) {
        // Stored first so unbind can reach the target; the listeners below capture the
        // constructor's final target parameter instead of this field.
        this.target = target;

        // One local is reused for each lookup: findRequiredView fetches the view, castView checks
        // that its type fits the field, and the same View object then gets the listener.
        View view;
        view = finder.findRequiredView(source, R.id.serach_layout, "field 'mSerachLayout' and method 'onClick'");
        target.mSerachLayout = finder.castView(view, R.id.serach_layout, "field 'mSerachLayout'", LinearLayout.class);
        serachLayoutView = view;
        // Butter Knife's debouncing listener ignores clicks on every debounced view after one
        // click until a runnable posted to the main thread re-enables them, so a quick double tap
        // reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every listener calls the same onClick, so the fragment has to tell the clicked
                // views apart by their ids.
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.search_code, "field 'mSearchBar' and method 'onClick'");
        target.mSearchBar = finder.castView(view, R.id.search_code, "field 'mSearchBar'", TextView.class);
        searchBarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.search_parent, "field 'mSearchParent' and method 'onClick'");
        target.mSearchParent = finder.castView(view, R.id.search_parent, "field 'mSearchParent'", LinearLayout.class);
        searchParentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views bound with findRequiredViewAsType get no listener, so they need no field here, and
        // unbind only nulls the target's field for them.
        target.mDateLayout = finder.findRequiredViewAsType(source, R.id.date_layout, "field 'mDateLayout'", LinearLayout.class);
        // The three date rows are custom BondCalculatorInfoItemView instances; castView throws if
        // the layout uses another view class for these ids.
        view = finder.findRequiredView(source, R.id.transaction_date_layout, "field 'mTransactionDateLayout' and method 'onClick'");
        target.mTransactionDateLayout = finder.castView(view, R.id.transaction_date_layout, "field 'mTransactionDateLayout'", BondCalculatorInfoItemView.class);
        transactionDateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.speed_date_layout, "field 'mSpeedDateLayout' and method 'onClick'");
        target.mSpeedDateLayout = finder.castView(view, R.id.speed_date_layout, "field 'mSpeedDateLayout'", BondCalculatorInfoItemView.class);
        speedDateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.end_date_layout, "field 'mEndDateLayout' and method 'onClick'");
        target.mEndDateLayout = finder.castView(view, R.id.end_date_layout, "field 'mEndDateLayout'", BondCalculatorInfoItemView.class);
        endDateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.net_price_layout, "field 'mNetPriceLayout' and method 'onClick'");
        target.mNetPriceLayout = finder.castView(view, R.id.net_price_layout, "field 'mNetPriceLayout'", RelativeLayout.class);
        netPriceLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The checked text view gets no listener from this binding, while the net price layout and
        // hint views bound around it do.
        target.mNetPrice_rb = finder.findRequiredViewAsType(source, R.id.net_price_ctv, "field 'mNetPrice_rb'", CheckedTextView.class);
        view = finder.findRequiredView(source, R.id.net_price_hint_tv, "field 'mNetPriceHint_tv' and method 'onClick'");
        target.mNetPriceHint_tv = finder.castView(view, R.id.net_price_hint_tv, "field 'mNetPriceHint_tv'", TextView.class);
        netPriceHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The EditText is cast and given a click listener like the text views, so taps on this
        // input field also reach onClick.
        view = finder.findRequiredView(source, R.id.company_hint_et, "field 'mCompanyHint_et' and method 'onClick'");
        target.mCompanyHint_et = finder.castView(view, R.id.company_hint_et, "field 'mCompanyHint_et'", EditText.class);
        companyHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.due_benefit_layout, "field 'mDueBenefitLayout' and method 'onClick'");
        target.mDueBenefitLayout = finder.castView(view, R.id.due_benefit_layout, "field 'mDueBenefitLayout'", RelativeLayout.class);
        dueBenefitLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The rate-of-return checked view follows the net price pair: the checked view is bound by
        // type only, and its hint view gets a listener.
        target.mRateOfReturn_rb = finder.findRequiredViewAsType(source, R.id.rate_of_return_ctv, "field 'mRateOfReturn_rb'", CheckedTextView.class);
        view = finder.findRequiredView(source, R.id.rate_of_return_hint, "field 'mRateOfReturn_hint' and method 'onClick'");
        target.mRateOfReturn_hint = finder.castView(view, R.id.rate_of_return_hint, "field 'mRateOfReturn_hint'", TextView.class);
        rateOfReturnHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rate_company_hint, "field 'mRateCompany_hint' and method 'onClick'");
        target.mRateCompany_hint = finder.castView(view, R.id.rate_company_hint, "field 'mRateCompany_hint'", EditText.class);
        rateCompanyHintView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The result section fields from here on are display-only plain typed lookups with no
        // listener.
        target.mResultDateLayout = finder.findRequiredViewAsType(source, R.id.result_date_layout, "field 'mResultDateLayout'", LinearLayout.class);
        target.mResultTransactionDateLayout = finder.findRequiredViewAsType(source, R.id.result_transaction_date_layout, "field 'mResultTransactionDateLayout'", BondCalculatorInfoItemView.class);
        target.mResultSpeedLayoutLayout = finder.findRequiredViewAsType(source, R.id.result_speed_layout, "field 'mResultSpeedLayoutLayout'", BondCalculatorInfoItemView.class);
        target.mResultEndDateLayout = finder.findRequiredViewAsType(source, R.id.result_end_date_layout, "field 'mResultEndDateLayout'", BondCalculatorInfoItemView.class);
        target.mResultProfitRateLayout = finder.findRequiredViewAsType(source, R.id.result_profit_rate_layout, "field 'mResultProfitRateLayout'", LinearLayout.class);
        target.mResultYieldToMaturityLayout = finder.findRequiredViewAsType(source, R.id.result_yield_to_maturity_layout, "field 'mResultYieldToMaturityLayout'", BondCalculatorInfoItemView.class);
        target.mResultReturnOnExerciseLayout = finder.findRequiredViewAsType(source, R.id.result_return_on_exercise_layout, "field 'mResultReturnOnExerciseLayout'", BondCalculatorInfoItemView.class);
        // The card is cast to the androidx CardView, so the layout must use that class for this id
        // or the lookup throws.
        target.mCardviewLayout = finder.findRequiredViewAsType(source, R.id.cardview_layout, "field 'mCardviewLayout'", CardView.class);
        target.mPriceLayout = finder.findRequiredViewAsType(source, R.id.price_layout, "field 'mPriceLayout'", LinearLayout.class);
        target.mResultResultNetPriceLayout = finder.findRequiredViewAsType(source, R.id.result_result_net_price_layout, "field 'mResultResultNetPriceLayout'", BondCalculatorInfoItemView.class);
        target.mResultFullPriceLayout = finder.findRequiredViewAsType(source, R.id.result_full_price_layout, "field 'mResultFullPriceLayout'", BondCalculatorInfoItemView.class);
        target.mResultInterestLayout = finder.findRequiredViewAsType(source, R.id.result_interest_layout, "field 'mResultInterestLayout'", BondCalculatorInfoItemView.class);
        target.mResultTitleLayout = finder.findRequiredViewAsType(source, R.id.result_title_layout, "field 'mResultTitleLayout'", RelativeLayout.class);
        // The result title is the one view in the result section that gets a click listener.
        view = finder.findRequiredView(source, R.id.result_title, "field 'mTitle' and method 'onClick'");
        target.mTitle = finder.castView(view, R.id.result_title, "field 'mTitle'", TextView.class);
        titleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mLodingView = finder.findRequiredViewAsType(source, R.id.load_view, "field 'mLodingView'", BondCalculatorLoadingView.class);
        // The bottom line keeps the plain View returned by findRequiredView, so no type check is
        // made on it.
        target.mBottomLine = finder.findRequiredView(source, R.id.bottom_bond_snap_shot_line, "field 'mBottomLine'");
        target.mResultReturnTime = finder.findRequiredViewAsType(source, R.id.result_return_time, "field 'mResultReturnTime'", TextView.class);
        target.mTotalLayout = finder.findRequiredViewAsType(source, R.id.total, "field 'mTotalLayout'", LinearLayout.class);
        view = finder.findRequiredView(source, R.id.calculator_reset_tv, "field 'mCalculatorResetTv' and method 'onClick'");
        // The reset view is stored on the target as returned, without castView, so any View type
        // in the layout is accepted here.
        target.mCalculatorResetTv = view;
        calculatorResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // This view has no target field; its View is kept only in calculatorView so unbind can
        // remove the listener, which is why the description names only the method.
        view = finder.findRequiredView(source, R.id.calculator_tv, "method 'onClick'");
        calculatorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Call this once per binding, after the fragment is done with its views.
     */
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws, so callers have to guard
        // against repeated teardown.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's view fields stops it from holding views of a layout it no longer
        // uses.
        target.mSerachLayout = null;
        target.mSearchBar = null;
        target.mSearchParent = null;
        target.mDateLayout = null;
        target.mTransactionDateLayout = null;
        target.mSpeedDateLayout = null;
        target.mEndDateLayout = null;
        target.mNetPriceLayout = null;
        target.mNetPrice_rb = null;
        target.mNetPriceHint_tv = null;
        target.mCompanyHint_et = null;
        target.mDueBenefitLayout = null;
        target.mRateOfReturn_rb = null;
        target.mRateOfReturn_hint = null;
        target.mRateCompany_hint = null;
        target.mResultDateLayout = null;
        target.mResultTransactionDateLayout = null;
        target.mResultSpeedLayoutLayout = null;
        target.mResultEndDateLayout = null;
        target.mResultProfitRateLayout = null;
        target.mResultYieldToMaturityLayout = null;
        target.mResultReturnOnExerciseLayout = null;
        target.mCardviewLayout = null;
        target.mPriceLayout = null;
        target.mResultResultNetPriceLayout = null;
        target.mResultFullPriceLayout = null;
        target.mResultInterestLayout = null;
        target.mResultTitleLayout = null;
        target.mTitle = null;
        target.mLodingView = null;
        target.mBottomLine = null;
        target.mResultReturnTime = null;
        target.mTotalLayout = null;
        target.mCalculatorResetTv = null;

        // Each listener is an anonymous class that holds the fragment, so clearing it lets the
        // view drop that reference; these fields are all non-null here because the constructor
        // either set every one of them or threw.
        serachLayoutView.setOnClickListener(null);
        serachLayoutView = null;
        searchBarView.setOnClickListener(null);
        searchBarView = null;
        searchParentView.setOnClickListener(null);
        searchParentView = null;
        transactionDateLayoutView.setOnClickListener(null);
        transactionDateLayoutView = null;
        speedDateLayoutView.setOnClickListener(null);
        speedDateLayoutView = null;
        endDateLayoutView.setOnClickListener(null);
        endDateLayoutView = null;
        netPriceLayoutView.setOnClickListener(null);
        netPriceLayoutView = null;
        netPriceHintView.setOnClickListener(null);
        netPriceHintView = null;
        companyHintView.setOnClickListener(null);
        companyHintView = null;
        dueBenefitLayoutView.setOnClickListener(null);
        dueBenefitLayoutView = null;
        rateOfReturnHintView.setOnClickListener(null);
        rateOfReturnHintView = null;
        rateCompanyHintView.setOnClickListener(null);
        rateCompanyHintView = null;
        titleView.setOnClickListener(null);
        titleView = null;
        calculatorResetView.setOnClickListener(null);
        calculatorResetView = null;
        calculatorView.setOnClickListener(null);
        calculatorView = null;

        // Clearing the target last marks the binding as used up for the check at the top of
        // unbind.
        this.target = null;
    }
}
