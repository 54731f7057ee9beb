/*
 * Keeps a map from view id to the view found in this fragment's root, so repeated findCachedView
 * calls skip findViewById. onDestroyView empties the map, so views from a destroyed hierarchy are
 * not returned after the view is recreated.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond;

import android.view.View;

import java.util.HashMap;

public final class TierIssuerFragment extends SubTabFragment {
    private HashMap viewCache;

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View root = getView();
        if (root == null) {
            return null;
        }
        View found = root.findViewById(id);
        // A null result is stored as well, and because get then returns null, the next call looks
        // the id up again.
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
