/*
 * Toggles one underwriter row between expanded and collapsed. On each click it asks for the
 * institution's trader list if the row has none yet. It then animates the arrow, updates the
 * adapter's shared expandedPositions set and fills or clears the row's trader list.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.view.View;

import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;

class ExpandToggleListener implements View.OnClickListener {
    final ExpandRowRunnable runnable;

    ExpandToggleListener(ExpandRowRunnable r) {
        this.runnable = r;
    }

    @Override
    public void onClick(View view) {
        // A null or empty list triggers a fetch, but the toggle below still runs at once with
        // whatever list the model holds now, which may be null.
        if (runnable.model.getTraderModels() == null || runnable.model.getTraderModels().size() <= 0) {
            Tier1BondApi.fetchTraderList(runnable.adapter.popup.subTab, runnable.model.getBondID(), runnable.model.getInstnCd(), new TraderResultListener(this));
        }
        if (runnable.adapter.expandedPositions.contains(runnable.position)) {
            runnable.arrow.animate().rotation(0).setUpdateListener(animation -> {
            }).start();
            // The set is a HashSet<Integer>, so the int is boxed and the matching value is
            // removed, not an index.
            runnable.adapter.expandedPositions.remove(runnable.position);
            // Collapsing empties the nested trader list instead of hiding it.
            runnable.traderAdapter.setNewData(null);
        } else {
            runnable.arrow.animate().rotation(90).setUpdateListener(animation -> {
            }).start();
            runnable.adapter.expandedPositions.add(runnable.position);
            // Expanding shows the model's current traders, which may still be empty while the
            // fetch above is pending.
            runnable.traderAdapter.setNewData(runnable.model.getTraderModels());
        }
    }
}
