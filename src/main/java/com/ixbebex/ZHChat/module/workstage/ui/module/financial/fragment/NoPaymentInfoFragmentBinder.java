/*
 * Fills twelve view fields of the target fragment when constructed and sets each one back to null
 * on unbind. All of them are required lookups, so a layout lacking any of these ids fails at
 * construction. The constructor therefore has to run once the fragment's view hierarchy exists.
 * Unbind can run only once, because it clears the target and a second call throws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NoPaymentInfoFragmentBinder<T extends NoPaymentInfoFragment> implements Unbinder {
    protected T target;

    public NoPaymentInfoFragmentBinder(T target, Finder finder, Object source) {
        this.target = target;
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.tv_filter = finder.findRequiredViewAsType(source, R.id.tv_filter, "field 'tv_filter'", TextView.class);
        target.refreshLayout = finder.findRequiredViewAsType(source, R.id.smart_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tv_total_num = finder.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tv_total_num'", TextView.class);
        target.tv_hint = finder.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
        target.rl_no_data = finder.findRequiredViewAsType(source, R.id.rl_no_data, "field 'rl_no_data'", RelativeLayout.class);
        // The field tv_hint_click is bound from the tv_push_hint_click id. The field and id names
        // differ, so search by id when changing the layout.
        target.tv_hint_click = finder.findRequiredViewAsType(source, R.id.tv_push_hint_click, "field 'tv_hint_click'", TextView.class);
        target.rl_push_hint = finder.findRequiredViewAsType(source, R.id.rl_push_hint, "field 'rl_push_hint'", RelativeLayout.class);
        target.bulk_call_parent = finder.findRequiredViewAsType(source, R.id.bulk_call_parent, "field 'bulk_call_parent'", RelativeLayout.class);
        // line1 takes its id from a library's R class rather than the app's own. findRequiredView
        // returns a plain View without a type check, so this field is not tied to any particular
        // widget type.
        target.line1 = finder.findRequiredView(source, cn.bertsir.zbar.R.id.line1, "field 'line1'");
        target.checkBox = finder.findRequiredViewAsType(source, R.id.checkbox_all, "field 'checkBox'", CheckBox.class);
        target.bulkCall = finder.findRequiredViewAsType(source, R.id.bulk_call, "field 'bulkCall'", Button.class);
    }

    /**
     * Every field set in the constructor is cleared here. A field added above needs a matching
     * null here, or the fragment keeps that view after unbind.
     */
    @Override
    public void unbind() {
        NoPaymentInfoFragment noPaymentInfoFragment = this.target;
        if (noPaymentInfoFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        noPaymentInfoFragment.recyclerView = null;
        noPaymentInfoFragment.tv_filter = null;
        noPaymentInfoFragment.refreshLayout = null;
        noPaymentInfoFragment.tv_total_num = null;
        noPaymentInfoFragment.tv_hint = null;
        noPaymentInfoFragment.rl_no_data = null;
        noPaymentInfoFragment.tv_hint_click = null;
        noPaymentInfoFragment.rl_push_hint = null;
        noPaymentInfoFragment.bulk_call_parent = null;
        noPaymentInfoFragment.line1 = null;
        noPaymentInfoFragment.checkBox = null;
        noPaymentInfoFragment.bulkCall = null;
        this.target = null;
    }
}
