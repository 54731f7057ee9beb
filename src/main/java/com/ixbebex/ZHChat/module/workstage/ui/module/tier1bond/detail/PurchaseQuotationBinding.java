/*
 * Connects a PurchaseQuotationFragment to its layout. The constructor looks up each required view
 * by resource id and stores it in the fragment's fields, and unbind reverses that. Four views
 * (tv_suborder, tv_cancel, tv_uptorder and tv_afforder) send their clicks to the fragment's single
 * onClick, which has to tell them apart by the view it receives. A missing id throws during
 * construction, so the binding has to be built after the layout exists. It can be unbound only
 * once, and a second call throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.ExpandableTextView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.SubStateView;

/**
 * Accepts any PurchaseQuotationFragment subclass as target. target stays set from construction
 * until unbind clears it.
 */
public class PurchaseQuotationBinding<T extends PurchaseQuotationFragment> implements Unbinder {
    protected T target;

    /**
     * The four clickable views are held here as well as on the fragment. unbind nulls the
     * fragment's fields first and still needs these references to remove the listeners.
     */
    private View suborderView;

    private View cancelView;

    private View uptorderView;

    private View afforderView;

    /**
     * Each findRequired call throws if source has no view with that id, so the layout must contain
     * every id listed here. The quoted text only names the field and method in that error message.
     */
    public PurchaseQuotationBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // The typed lookup also checks the class, so a view of the wrong type under an id fails
        // here at bind time, not at a later use in the fragment.
        target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", MyViewPager.class);
        target.tabLayout = finder.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.tv_bond_name = finder.findRequiredViewAsType(source, R.id.tv_bond_name, "field 'tv_bond_name'", TextView.class);
        target.tv_bond_short_name = finder.findRequiredViewAsType(source, R.id.tv_bond_short_name, "field 'tv_bond_short_name'", TextView.class);
        target.tv_bond_code = finder.findRequiredViewAsType(source, R.id.tv_bond_code, "field 'tv_bond_code'", TextView.class);
        target.tv_investors = finder.findRequiredViewAsType(source, R.id.tv_investors, "field 'tv_investors'", TextView.class);
        target.tv_interval = finder.findRequiredViewAsType(source, R.id.tv_interval, "field 'tv_interval'", TextView.class);
        target.tv_underwriter = finder.findRequiredViewAsType(source, R.id.tv_underwriter, "field 'tv_underwriter'", TextView.class);
        target.tv_bonds_value1 = finder.findRequiredViewAsType(source, R.id.tv_bonds_value1, "field 'tv_bonds_value1'", TextView.class);
        target.tv_bonds_value2 = finder.findRequiredViewAsType(source, R.id.tv_bonds_value2, "field 'tv_bonds_value2'", TextView.class);
        target.tv_bonds_value4 = finder.findRequiredViewAsType(source, R.id.tv_bonds_value4, "field 'tv_bonds_value4'", TextView.class);
        target.tv_order_num_value = finder.findRequiredViewAsType(source, R.id.tv_order_num_value, "field 'tv_order_num_value'", TextView.class);
        target.svState = finder.findRequiredViewAsType(source, R.id.sv_state, "field 'svState'", SubStateView.class);
        target.sv_state2=finder.findRequiredViewAsType(source, R.id.sv_state2, "field 'sv_state2'", SubStateView.class);
        target.ll_order_layout = finder.findRequiredViewAsType(source, R.id.ll_order_layout, "field 'll_order_layout'", LinearLayout.class);
        // A single local is reused for each clickable view. The view is found untyped, cast into
        // the fragment field, remembered in a binding field for unbind, and then given its
        // listener.
        View view;
        view = finder.findRequiredView(source, R.id.tv_suborder, "field 'tv_suborder' and method 'onClick'");
        target.tv_suborder = finder.castView(view, R.id.tv_suborder, "field 'tv_suborder'", TextView.class);
        suborderView = view;
        // ButterKnife's debouncing listener blocks further clicks until the main thread runs the
        // re-enable it posts, so a rapid double tap calls onClick only once. All four views
        // forward to the same onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // cancel_uptorder_ly is bound as a plain layout and gets no listener. Only the four views
        // kept in the binding's fields are clickable through this class.
        target.cancel_uptorder_ly = finder.findRequiredViewAsType(source, R.id.cancel_uptorder_ly, "field 'cancel_uptorder_ly'", LinearLayout.class);
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
        target.tv_cancel = finder.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_uptorder, "field 'tv_uptorder' and method 'onClick'");
        target.tv_uptorder = finder.castView(view, R.id.tv_uptorder, "field 'tv_uptorder'", TextView.class);
        uptorderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_afforder, "field 'tv_afforder' and method 'onClick'");
        target.tv_afforder = finder.castView(view, R.id.tv_afforder, "field 'tv_afforder'", TextView.class);
        afforderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining lookups are plain typed assignments with no listener, so unbind only has
        // to null them.
        target.tv_value1 = finder.findRequiredViewAsType(source, R.id.tv_value1, "field 'tv_value1'", TextView.class);
        target.tv_value2 = finder.findRequiredViewAsType(source, R.id.tv_value2, "field 'tv_value2'", TextView.class);
        target.tv_value3 = finder.findRequiredViewAsType(source, R.id.tv_value3, "field 'tv_value3'", TextView.class);
        target.tv_total_value1 = finder.findRequiredViewAsType(source, R.id.tv_total_value1, "field 'tv_total_value1'", TextView.class);
        target.tv_total_value2 = finder.findRequiredViewAsType(source, R.id.tv_total_value2, "field 'tv_total_value2'", TextView.class);
        target.tv_total_value3 = finder.findRequiredViewAsType(source, R.id.tv_total_value3, "field 'tv_total_value3'", TextView.class);
        target.tv_grand_total = finder.findRequiredViewAsType(source, R.id.tv_grand_total, "field 'tv_grand_total'", TextView.class);
        target.tv_remarks = finder.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
        target.expand_text = finder.findRequiredViewAsType(source, R.id.expand_text, "field 'expand_text'", ExpandableTextView.class);
        target.ll_bid_info_layout = finder.findRequiredViewAsType(source, R.id.ll_bid_info_layout, "field 'll_bid_info_layout'", LinearLayout.class);
        target.ll_bottom_button_layout = finder.findRequiredViewAsType(source, R.id.ll_bottom_button_layout, "field 'll_bottom_button_layout'",LinearLayout.class);
        target.root_view=finder.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
        target.scrollview=finder.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran. The repeated call throws instead of repeating
        // the cleanup on fields that are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field assigned in the constructor is nulled here so the fragment stops referencing
        // these views. Any field added to the constructor needs a matching line in this block.
        target.mViewPager = null;
        target.tabLayout = null;
        target.tv_bond_name = null;
        target.tv_bond_short_name = null;
        target.tv_bond_code = null;
        target.tv_investors = null;
        target.tv_interval = null;
        target.tv_underwriter = null;
        target.tv_bonds_value1 = null;
        target.tv_bonds_value2 = null;
        target.tv_bonds_value4 = null;
        target.tv_order_num_value = null;
        target.svState = null;
        target.sv_state2=null;
        target.ll_order_layout = null;
        target.tv_suborder = null;
        target.cancel_uptorder_ly = null;
        target.tv_cancel = null;
        target.tv_uptorder = null;
        target.tv_afforder = null;
        target.tv_value1 = null;
        target.tv_value2 = null;
        target.tv_value3 = null;
        target.tv_total_value1 = null;
        target.tv_total_value2 = null;
        target.tv_total_value3 = null;
        target.tv_grand_total = null;
        target.tv_remarks = null;
        target.expand_text = null;
        target.ll_bid_info_layout = null;
        target.ll_bottom_button_layout = null;
        target.root_view=null;
        target.scrollview=null;

        // Listeners are removed through the binding's own references because the fragment fields
        // were just cleared. Removing each listener also drops the anonymous class's reference to
        // target.
        suborderView.setOnClickListener(null);
        suborderView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        uptorderView.setOnClickListener(null);
        uptorderView = null;
        afforderView.setOnClickListener(null);
        afforderView = null;

        // Cleared last, so any later call hits the guard above.
        this.target = null;
    }
}
