/*
 * Binds a BidInfoFragment's views to its fields, routes clicks on two of them to the fragment, and
 * undoes both on unbind. The constructor finds each view by id through the Finder. For the two
 * clickable views it also keeps the raw View in a field of its own and attaches a debouncing
 * listener that forwards to target.onClick, so the fragment tells them apart by the view it
 * receives. unbind nulls the fragment fields, detaches both listeners through the kept views, then
 * clears the target, which makes any later call throw.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NumberEditText;

public class BidInfoFragmentUnbinder<T extends BidInfoFragment> implements Unbinder {
    protected T target;
    /**
     * Kept only so that unbind can remove the click listener after the fragment's own field has
     * been nulled.
     */
    private View addLyView;
    private View addImgView;

    public BidInfoFragmentUnbinder(T target, Finder finder, Object source) {
        this.target = target;
        // The lookup returns a plain View first, so the same object can be cast into the typed
        // field and also be given the listener.
        View view = finder.findRequiredView(source, R.id.add_ly, "field 'add_ly' and method 'onClick'");
        target.add_ly = finder.castView(view, R.id.add_ly, "field 'add_ly'", LinearLayout.class);
        addLyView = view;
        // The debouncing base class filters rapid repeat clicks before doClick passes the view on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, cn.bertsir.zbar.R.id.add, "field 'mAddImg' and method 'onClick'");
        target.mAddImg = finder.castView(view, cn.bertsir.zbar.R.id.add, "field 'mAddImg'", ImageView.class);
        addImgView = view;
        addImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);

        target.tv_reference = finder.findRequiredViewAsType(source, R.id.tv_reference, "field 'tv_reference'", TextView.class);
        target.cumulative_tender_volume_tv = finder.findRequiredViewAsType(source, R.id.cumulative_tender_volume_tv, "field 'cumulative_tender_volume_tv'", TextView.class);
        target.tv_no_bidding = finder.findRequiredViewAsType(source, R.id.tv_no_bidding, "field 'tv_no_bidding'", TextView.class);
        target.root_view = finder.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
        target.et_scale = finder.findRequiredViewAsType(source, R.id.et_scale, "field 'et_scale'", NumberEditText.class);
        target.et_mark = finder.findRequiredViewAsType(source, R.id.et_mark, "field 'et_mark'", EditText.class);
        target.ivWarn = finder.findRequiredViewAsType(source, R.id.iv_i_warn, "field 'ivWarn'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // This check runs before anything else, so a repeated call fails here rather than on the
        // listener views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.add_ly = null;
        target.mAddImg = null;
        target.mRecyclerView = null;
        target.tv_reference = null;
        target.cumulative_tender_volume_tv = null;
        target.tv_no_bidding = null;
        target.root_view = null;
        target.et_scale = null;
        target.et_mark = null;
        target.ivWarn = null;
        this.addLyView.setOnClickListener(null);
        this.addLyView = null;
        this.addImgView.setOnClickListener(null);
        this.addImgView = null;
        this.target = null;
    }
}
