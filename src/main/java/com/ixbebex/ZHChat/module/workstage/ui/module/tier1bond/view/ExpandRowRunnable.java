/*
 * Runs after a trader row has been laid out. It measures the row's expandable panel and rotates
 * the arrow to 90 degrees when the row's position is in the adapter's expanded set, or to 0
 * otherwise. It then puts an ExpandToggleListener on the row's parent view. That listener reads
 * this object's fields to toggle the same row later.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UnderwriterInstitutionModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.TraderAdapter;

class ExpandRowRunnable implements Runnable {
    final UnderwriterPopWindow.UnderwriterAdapter adapter;
    final LinearLayout expandContent;
    /**
     * Adapter position captured when the row was bound, used as the key into the adapter's
     * expandedPositions set.
     */
    final int position;
    final ImageView arrow;
    final BaseViewHolder holder;
    final UnderwriterInstitutionModel model;
    final TraderAdapter traderAdapter;

    ExpandRowRunnable(UnderwriterPopWindow.UnderwriterAdapter adapter, LinearLayout expandContent, int position, ImageView arrow, BaseViewHolder holder, UnderwriterInstitutionModel model, TraderAdapter traderAdapter) {
        this.adapter = adapter;
        this.expandContent = expandContent;
        this.position = position;
        this.arrow = arrow;
        this.holder = holder;
        this.model = model;
        this.traderAdapter = traderAdapter;
    }

    @Override
    public void run() {
        // Passing 0 for both specs means UNSPECIFIED with size 0, so the panel measures at its
        // natural size.
        expandContent.measure(0, 0);
        for (int i = 0; i < expandContent.getChildCount(); i++) {
            expandContent.getChildAt(i).getHeight();
        }
        // Uses the same 90 and 0 rotations that ExpandToggleListener animates to, so a rebound row
        // starts in the state the toggle left it.
        if (adapter.expandedPositions.contains(position)) {
            arrow.setRotation(90);
        } else {
            arrow.setRotation(0);
        }
        holder.getView(R.id.ll_item1_parent).setOnClickListener(new ExpandToggleListener(this));
    }
}
