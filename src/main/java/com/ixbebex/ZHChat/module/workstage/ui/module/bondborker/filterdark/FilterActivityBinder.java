/*
 * Connects the layout's views to the FilterActivity's fields and click handling through
 * ButterKnife's Finder, and later tears those links down again. The constructor looks up each
 * required view in source, casts it to the field's declared type and stores it on the target.
 * Views that react to taps get a DebouncingOnClickListener that forwards to target.onClick, and
 * the binder keeps its own reference to each of them. unbind reverses this: it nulls the target's
 * view fields, detaches every listener it installed and drops the target, so it succeeds only once
 * per binder.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.SwitchView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.view.CheckBoxListView;

/**
 * Generic over T so a subclass of FilterActivity can be bound by the same code; because the
 * constructor and unbind assign the target's fields directly, those fields must be visible from
 * this package.
 */
public class FilterActivityBinder<T extends FilterActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; a null value here is how unbind
     * detects that the bindings were already released.
     */
    protected T target;
    /**
     * Each private View field below holds a view that was given a click listener, so unbind can
     * call setOnClickListener(null) on it later; several of them, such as the expiry date, area,
     * years and speed parents, have no matching field on the target, so this is the only reference
     * to them the binder keeps.
     */
    private View bilateralSwitchView;
    private View validSwitchView;
    private View clearTextView;
    private View item1AllView;
    private View item1RatesDebtView;
    private View item1CreditDebtView;
    private View minSelectBoxView;
    private View maxSelectBoxView;
    private View minExpiryDateParentView;
    private View maxExpiryDateParentView;
    private View lssuerParentView;
    private View clearIconView;
    private View areaParentView;
    private View areaClearIconView;
    private View yearsParentView;
    private View yearsClearIconView;
    private View speedClearIconView;
    private View speedParentView;
    private View resetButtonView;
    private View okButtonView;

    /**
     * Every lookup is required, so the layout must already be in place in source: a missing id or
     * a view of the wrong class makes findRequiredView or castView throw an IllegalStateException
     * whose message includes the quoted description, and construction stops partway with the
     * earlier target fields already assigned.
     */
    public FilterActivityBinder(final T target, Finder finder, Object source) {
        this.target = target;
        // findRequiredViewAsType does the lookup and the cast in one call; it is used for views
        // the target only holds, without a listener from this binder.
        target.rlParentView = finder.findRequiredViewAsType(source, R.id.rl_parnet_view, "field 'rlParentView'", RelativeLayout.class);
        target.scrollView = finder.findRequiredViewAsType(source, cn.bertsir.zbar.R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // Views that need both a target field and a click handler are looked up once as a plain
        // View and then cast, so the same instance is stored on the target, kept in
        // bilateralSwitchView and given the listener.
        View view = finder.findRequiredView(source, R.id.iv_bilateral_switch, "field 'ivBilateralSwitch' and method 'onClick'");
        target.ivBilateralSwitch = finder.castView(view, R.id.iv_bilateral_switch, "field 'ivBilateralSwitch'", SwitchView.class);
        this.bilateralSwitchView = view;
        // DebouncingOnClickListener drops a click that arrives before its re-enable callback has
        // run on the main thread, so a fast double tap reaches onClick once; its enabled flag is
        // static and shared by all such listeners, so an immediate tap on another bound view can
        // be dropped too.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every listener in this constructor calls the same target.onClick with the
                // clicked view, so that method is the single place where the source of a tap has
                // to be told apart.
                target.onClick(view);
            }
        });
        // Same pattern as the bilateral switch: one lookup, a cast to SwitchView for the target
        // field, and the raw view kept for unbinding.
        View view2 = finder.findRequiredView(source, R.id.iv_valid_switch, "field 'ivValidSwitch' and method 'onClick'");
        target.ivValidSwitch = finder.castView(view2, R.id.iv_valid_switch, "field 'ivValidSwitch'", SwitchView.class);
        this.validSwitchView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Bound with the untyped findRequiredView, so validParent stays a plain View and no cast
        // can fail for it.
        target.validParent = finder.findRequiredView(source, R.id.valid_parent, "field 'validParent'");
        target.etProfitDifference = finder.findRequiredViewAsType(source, R.id.et_profit_difference, "field 'etProfitDifference'", EditText.class);
        // The id here is tv_clear_text while the cast requires an ImageView, so the layout view
        // carrying that id has to be an ImageView or castView throws; it is a different view from
        // iv_clear_text, which is bound further down to clearIconView.
        View view3 = finder.findRequiredView(source, R.id.tv_clear_text, "field 'ivClearText' and method 'onClick'");
        target.ivClearText = finder.castView(view3, R.id.tv_clear_text, "field 'ivClearText'", ImageView.class);
        this.clearTextView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The bid and ofr min and max inputs are bound as EditText only; this binder attaches no
        // text listeners to them.
        target.etBidMinNumber = finder.findRequiredViewAsType(source, R.id.et_bid_min_number, "field 'etBidMinNumber'", EditText.class);
        target.etBidMaxNumber = finder.findRequiredViewAsType(source, R.id.et_bid_max_number, "field 'etBidMaxNumber'", EditText.class);
        target.etOfrMinNumber = finder.findRequiredViewAsType(source, R.id.et_ofr_min_number, "field 'etOfrMinNumber'", EditText.class);
        target.etOfrMaxNumber = finder.findRequiredViewAsType(source, R.id.et_ofr_max_number, "field 'etOfrMaxNumber'", EditText.class);
        // attentionParent and rlAttention are kept as plain Views, while the text inside is cast
        // to TextView.
        target.attentionParent = finder.findRequiredView(source, R.id.attention_parent, "field 'attentionParent'");
        target.rlAttention = finder.findRequiredView(source, R.id.rl_attention, "field 'rlAttention'");
        target.tvAttentionText = finder.findRequiredViewAsType(source, R.id.tv_attention_text, "field 'tvAttentionText'", TextView.class);
        // The three item1 text views are both clickable and stored on the target, so onClick can
        // react to them and the activity can also reach them through its fields.
        View view4 = finder.findRequiredView(source, R.id.tv_item1_all, "field 'tvItem1All' and method 'onClick'");
        target.tvItem1All = finder.castView(view4, R.id.tv_item1_all, "field 'tvItem1All'", TextView.class);
        this.item1AllView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Same field-plus-listener binding as tvItem1All, kept in item1RatesDebtView for unbind.
        View view5 = finder.findRequiredView(source, R.id.tv_item1_rates_debt, "field 'tvItem1RatesDebt' and method 'onClick'");
        target.tvItem1RatesDebt = finder.castView(view5, R.id.tv_item1_rates_debt, "field 'tvItem1RatesDebt'", TextView.class);
        this.item1RatesDebtView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Last of the three item1 views, kept in item1CreditDebtView for unbind.
        View view6 = finder.findRequiredView(source, R.id.tv_item1_credit_debt, "field 'tvItem1CreditDebt' and method 'onClick'");
        target.tvItem1CreditDebt = finder.castView(view6, R.id.tv_item1_credit_debt, "field 'tvItem1CreditDebt'", TextView.class);
        this.item1CreditDebtView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // cvItem1 to cvItem15 and mCvItemListedLocation all must be CheckBoxListView in the
        // layout; no listener is attached to them here.
        target.cvItem1 = finder.findRequiredViewAsType(source, R.id.cv_item1, "field 'cvItem1'", CheckBoxListView.class);
        target.cvItem2 = finder.findRequiredViewAsType(source, R.id.cv_item2, "field 'cvItem2'", CheckBoxListView.class);
        target.etItem2Min = finder.findRequiredViewAsType(source, R.id.et_item2_min, "field 'etItem2Min'", EditText.class);
        target.etItem2Max = finder.findRequiredViewAsType(source, R.id.et_item2_max, "field 'etItem2Max'", EditText.class);
        target.cvItem3 = finder.findRequiredViewAsType(source, R.id.cv_item3, "field 'cvItem3'", CheckBoxListView.class);
        target.cvItem4 = finder.findRequiredViewAsType(source, R.id.cv_item4, "field 'cvItem4'", CheckBoxListView.class);
        target.tvSpeedText = finder.findRequiredViewAsType(source, R.id.tv_speed_text, "field 'tvSpeedText'", TextView.class);
        target.cvItem5 = finder.findRequiredViewAsType(source, R.id.cv_item5, "field 'cvItem5'", CheckBoxListView.class);
        target.cvItem6 = finder.findRequiredViewAsType(source, R.id.cv_item6, "field 'cvItem6'", CheckBoxListView.class);
        target.cvItem7 = finder.findRequiredViewAsType(source, R.id.cv_item7, "field 'cvItem7'", CheckBoxListView.class);
        target.cvItem8 = finder.findRequiredViewAsType(source, R.id.cv_item8, "field 'cvItem8'", CheckBoxListView.class);
        target.cvItem9 = finder.findRequiredViewAsType(source, R.id.cv_item9, "field 'cvItem9'", CheckBoxListView.class);
        target.cvItem10 = finder.findRequiredViewAsType(source, R.id.cv_item10, "field 'cvItem10'", CheckBoxListView.class);
        target.cvItem11 = finder.findRequiredViewAsType(source, R.id.cv_item11, "field 'cvItem11'", CheckBoxListView.class);
        target.cvItem12 = finder.findRequiredViewAsType(source, R.id.cv_item12, "field 'cvItem12'", CheckBoxListView.class);
        target.cvItem13 = finder.findRequiredViewAsType(source, R.id.cv_item13, "field 'cvItem13'", CheckBoxListView.class);
        target.cvItem14 = finder.findRequiredViewAsType(source, R.id.cv_item14, "field 'cvItem14'", CheckBoxListView.class);
        target.mCvItemListedLocation = finder.findRequiredViewAsType(source, R.id.cv_item_listed_location, "field 'mCvItemListedLocation'", CheckBoxListView.class);
        target.cvItem15 = finder.findRequiredViewAsType(source, R.id.cv_item15, "field 'cvItem15'", CheckBoxListView.class);
        // The expiry date, issuer, area and years texts are bound as TextView only; the taps for
        // these rows are taken by their parent views registered below.
        target.tvMinExpiryDateText = finder.findRequiredViewAsType(source, R.id.tv_min_expiry_date_text, "field 'tvMinExpiryDateText'", TextView.class);
        target.tvMaxExpiryDateText = finder.findRequiredViewAsType(source, R.id.tv_max_expiry_date_text, "field 'tvMaxExpiryDateText'", TextView.class);
        target.tvLssuer = finder.findRequiredViewAsType(source, R.id.tv_lssuer, "field 'tvLssuer'", TextView.class);
        target.tvAreaText = finder.findRequiredViewAsType(source, R.id.tv_area_text, "field 'tvAreaText'", TextView.class);
        target.tvYearsText = finder.findRequiredViewAsType(source, R.id.tv_years_text, "field 'tvYearsText'", TextView.class);
        // The min and max select boxes are cast to LinearLayout for the target and also routed to
        // onClick.
        View view7 = finder.findRequiredView(source, R.id.ll_min_select_box, "field 'llMinSelectBox' and method 'onClick'");
        target.llMinSelectBox = finder.castView(view7, R.id.ll_min_select_box, "field 'llMinSelectBox'", LinearLayout.class);
        this.minSelectBoxView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Mirrors the min select box; its raw view is kept in maxSelectBoxView.
        View view8 = finder.findRequiredView(source, R.id.ll_max_select_box, "field 'llMaxSelectBox' and method 'onClick'");
        target.llMaxSelectBox = finder.castView(view8, R.id.ll_max_select_box, "field 'llMaxSelectBox'", LinearLayout.class);
        this.maxSelectBoxView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The texts inside the select boxes are plain TextView bindings without listeners.
        target.tvMinSelectBoxText = finder.findRequiredViewAsType(source, R.id.tv_min_select_box_text, "field 'tvMinSelectBoxText'", TextView.class);
        target.tvMaxSelectBoxText = finder.findRequiredViewAsType(source, R.id.tv_max_select_box_text, "field 'tvMaxSelectBoxText'", TextView.class);
        // From here on the views carry only a click handler: the description is just the method,
        // nothing is written to the target, and the binder's own field is what unbind later uses.
        View view9 = finder.findRequiredView(source, R.id.rl_min_expiry_date_parent, "method 'onClick'");
        this.minExpiryDateParentView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Mirrors the min expiry date parent for the upper bound.
        View view10 = finder.findRequiredView(source, R.id.rl_max_expiry_date_parent, "method 'onClick'");
        this.maxExpiryDateParentView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // ll_lssuer_parent is kept as a plain View even though its id suggests a layout, since
        // only the click is needed.
        View view11 = finder.findRequiredView(source, R.id.ll_lssuer_parent, "method 'onClick'");
        this.lssuerParentView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The iv_clear_text icon is click-only; the separate view under tv_clear_text is the one
        // stored as ivClearText.
        View view12 = finder.findRequiredView(source, R.id.iv_clear_text, "method 'onClick'");
        this.clearIconView = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The id constant is rl_arear_parent as spelled, so the layout must declare exactly that
        // name or the required lookup throws.
        View view13 = finder.findRequiredView(source, R.id.rl_arear_parent, "method 'onClick'");
        this.areaParentView = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Clear icons for area, years and speed are each click-only and share the single onClick
        // entry point with their parent rows.
        View view14 = finder.findRequiredView(source, R.id.iv_area_clear_text, "method 'onClick'");
        this.areaClearIconView = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view15 = finder.findRequiredView(source, R.id.rl_years_parent, "method 'onClick'");
        this.yearsParentView = view15;
        view15.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Years clear icon, kept in yearsClearIconView for unbind.
        View view16 = finder.findRequiredView(source, R.id.iv_years_clear_text, "method 'onClick'");
        this.yearsClearIconView = view16;
        view16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Speed clear icon, bound before its parent row; the order of registration has no effect
        // on which listener fires.
        View view17 = finder.findRequiredView(source, R.id.iv_speed_clear_text, "method 'onClick'");
        this.speedClearIconView = view17;
        view17.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view18 = finder.findRequiredView(source, R.id.rl_speed_parent, "method 'onClick'");
        this.speedParentView = view18;
        view18.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The reset and ok buttons also go through onClick, so the same debounce applies to them
        // as to every other bound view.
        View view19 = finder.findRequiredView(source, R.id.btn_reset, "method 'onClick'");
        this.resetButtonView = view19;
        view19.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        View view20 = finder.findRequiredView(source, R.id.btn_ok, "method 'onClick'");
        this.okButtonView = view20;
        view20.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Reading the field into a local first lets a single null check decide between releasing
        // the bindings and throwing.
        T t = this.target;
        if (t != null) {
            // Nulling the target's view fields removes the activity's references to the layout
            // views bound here.
            t.rlParentView = null;
            t.scrollView = null;
            t.ivBilateralSwitch = null;
            t.ivValidSwitch = null;
            t.validParent = null;
            t.etProfitDifference = null;
            t.ivClearText = null;
            t.etBidMinNumber = null;
            t.etBidMaxNumber = null;
            t.etOfrMinNumber = null;
            t.etOfrMaxNumber = null;
            t.attentionParent = null;
            t.rlAttention = null;
            t.tvAttentionText = null;
            t.tvItem1All = null;
            t.tvItem1RatesDebt = null;
            t.tvItem1CreditDebt = null;
            t.cvItem1 = null;
            t.cvItem2 = null;
            t.etItem2Min = null;
            t.etItem2Max = null;
            t.cvItem3 = null;
            t.cvItem4 = null;
            t.tvSpeedText = null;
            t.cvItem5 = null;
            t.cvItem6 = null;
            t.cvItem7 = null;
            t.cvItem8 = null;
            t.cvItem9 = null;
            t.cvItem10 = null;
            t.cvItem11 = null;
            t.cvItem12 = null;
            t.cvItem13 = null;
            t.cvItem14 = null;
            t.mCvItemListedLocation = null;
            t.cvItem15 = null;
            t.tvMinExpiryDateText = null;
            t.tvMaxExpiryDateText = null;
            t.tvLssuer = null;
            t.tvAreaText = null;
            t.tvYearsText = null;
            t.llMinSelectBox = null;
            t.llMaxSelectBox = null;
            t.tvMinSelectBoxText = null;
            t.tvMaxSelectBoxText = null;
            // Each listener captured the constructor's target parameter, so removing it from its
            // view breaks the link from the view back to the activity; the listener has to be
            // detached before the binder's own reference is nulled, or that view could no longer
            // be reached.
            this.bilateralSwitchView.setOnClickListener(null);
            this.bilateralSwitchView = null;
            this.validSwitchView.setOnClickListener(null);
            this.validSwitchView = null;
            this.clearTextView.setOnClickListener(null);
            this.clearTextView = null;
            this.item1AllView.setOnClickListener(null);
            this.item1AllView = null;
            this.item1RatesDebtView.setOnClickListener(null);
            this.item1RatesDebtView = null;
            this.item1CreditDebtView.setOnClickListener(null);
            this.item1CreditDebtView = null;
            this.minSelectBoxView.setOnClickListener(null);
            this.minSelectBoxView = null;
            this.maxSelectBoxView.setOnClickListener(null);
            this.maxSelectBoxView = null;
            this.minExpiryDateParentView.setOnClickListener(null);
            this.minExpiryDateParentView = null;
            this.maxExpiryDateParentView.setOnClickListener(null);
            this.maxExpiryDateParentView = null;
            this.lssuerParentView.setOnClickListener(null);
            this.lssuerParentView = null;
            this.clearIconView.setOnClickListener(null);
            this.clearIconView = null;
            this.areaParentView.setOnClickListener(null);
            this.areaParentView = null;
            this.areaClearIconView.setOnClickListener(null);
            this.areaClearIconView = null;
            this.yearsParentView.setOnClickListener(null);
            this.yearsParentView = null;
            this.yearsClearIconView.setOnClickListener(null);
            this.yearsClearIconView = null;
            this.speedClearIconView.setOnClickListener(null);
            this.speedClearIconView = null;
            this.speedParentView.setOnClickListener(null);
            this.speedParentView = null;
            this.resetButtonView.setOnClickListener(null);
            this.resetButtonView = null;
            this.okButtonView.setOnClickListener(null);
            this.okButtonView = null;
            // Clearing target last marks this binder as spent; all other binder fields are already
            // null at this point.
            this.target = null;
            return;
        }
        // Reached on any second call, since target is null after the first, so a binder cannot be
        // unbound twice or reused.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
