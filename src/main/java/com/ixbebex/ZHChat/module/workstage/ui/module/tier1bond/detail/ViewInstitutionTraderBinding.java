/*
 * Binds a ViewInstitutionTraderFragment's list, search field and switch image to its fields on
 * construction, and nulls them on unbind, which throws if called a second time.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

public class ViewInstitutionTraderBinding<T extends ViewInstitutionTraderFragment> implements Unbinder {
    protected T target;

    public ViewInstitutionTraderBinding(T target, Finder finder, Object source) {
        this.target = target;

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The search field's id comes from the cn.bertsir.zbar R class rather than the app's own
        // R, so the layout has to use that library's search_bar id.
        target.mSearchEdit = finder.findRequiredViewAsType(source, cn.bertsir.zbar.R.id.search_bar, "field 'mSearchEdit'", EditText.class);
        target.mLookSelfSwitch = finder.findRequiredViewAsType(source, R.id.tier_look_self_switch, "field 'mLookSelfSwitch'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRecyclerView = null;
        target.mSearchEdit = null;
        target.mLookSelfSwitch = null;

        this.target = null;
    }
}
