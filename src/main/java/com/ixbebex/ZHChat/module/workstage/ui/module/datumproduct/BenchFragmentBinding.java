/*
 * Connects a BenchFragment's view fields to views looked up by resource id in the given source,
 * and sends clicks on the five tab containers to the target's onClickView. The constructor does
 * every lookup at once, so the layout must contain all the listed ids. When an id is missing, the
 * required lookups fail with a message that names the field. unbind undoes the work in one pass:
 * it nulls the target's fields, removes the click listeners through the views this class kept, and
 * then clears its own target so the binding cannot be released twice.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.MyHorizontalScrollView;
import com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.util.PinnedHeaderRecyclerView;

public class BenchFragmentBinding<T extends BenchFragment> implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind. A null value is how unbind tells that the
     * bindings were already released.
     */
    protected T target;

    /**
     * The five tab containers are kept here, apart from the target's fields, because unbind nulls
     * those fields before it detaches the click listeners from these views.
     */
    private View view;

    private View view2;

    private View view3;

    private View view4;

    private View view5;

    public BenchFragmentBinding(final T target, Finder finder, Object source) {
        this.target = target;

        // One local is reused for each clickable tab. Each time, it is assigned to the target
        // field, copied into the matching retained field and given its listener before the next
        // tab is looked up.
        View view;
        target.recyclerView = finder.findRequiredViewAsType(source, R.id.pinrcyl, "field 'recyclerView'", PinnedHeaderRecyclerView.class);
        target.mHeadContainerView = finder.findRequiredView(source, R.id.head_container_view, "field 'mHeadContainerView'");
        target.leftView = finder.findRequiredView(source, R.id.tab1_left_icon, "field 'leftView'");
        target.rightView = finder.findRequiredView(source, R.id.tab1_right_icon, "field 'rightView'");
        target.myScrollView = finder.findRequiredViewAsType(source, R.id.tab_scrollview, "field 'myScrollView'", MyHorizontalScrollView.class);

        view = finder.findRequiredView(source, R.id.tab1_view, "field 'tab1View' and method 'onClickView'");
        target.tab1View = view;
        this.view = view;
        // All five tabs call the same onClickView, so the target has to tell the tabs apart by the
        // clicked view. The ButterKnife debouncing listener drops clicks that arrive in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickView(clicked);
            }
        });
        target.tab1Tv = finder.findRequiredViewAsType(source, R.id.tab1_tv_view, "field 'tab1Tv'", TextView.class);
        target.tab1LineView = finder.findRequiredView(source, R.id.tab1_line_view, "field 'tab1LineView'");

        view = finder.findRequiredView(source, R.id.tab2_view, "field 'tab2View' and method 'onClickView'");
        target.tab2View = view;
        this.view2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickView(clicked);
            }
        });
        target.tab2Tv = finder.findRequiredViewAsType(source, R.id.tab2_tv_view, "field 'tab2Tv'", TextView.class);
        target.tab2LineView = finder.findRequiredView(source, R.id.tab2_line_view, "field 'tab2LineView'");

        view = finder.findRequiredView(source, R.id.tab3_view, "field 'tab3View' and method 'onClickView'");
        target.tab3View = view;
        this.view3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickView(clicked);
            }
        });
        target.tab3Tv = finder.findRequiredViewAsType(source, R.id.tab3_tv_view, "field 'tab3Tv'", TextView.class);
        target.tab3LineView = finder.findRequiredView(source, R.id.tab3_line_view, "field 'tab3LineView'");

        view = finder.findRequiredView(source, R.id.tab4_view, "field 'tab4View' and method 'onClickView'");
        target.tab4View = view;
        this.view4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickView(clicked);
            }
        });
        target.tab4Tv = finder.findRequiredViewAsType(source, R.id.tab4_tv_view, "field 'tab4Tv'", TextView.class);
        target.tab4LineView = finder.findRequiredView(source, R.id.tab4_line_view, "field 'tab4LineView'");

        view = finder.findRequiredView(source, R.id.tab5_view, "field 'tab5View' and method 'onClickView'");
        target.tab5View = view;
        this.view5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickView(clicked);
            }
        });
        target.tab5Tv = finder.findRequiredViewAsType(source, R.id.tab5_tv_view, "field 'tab5Tv'", TextView.class);
        target.tab5LineView = finder.findRequiredView(source, R.id.tab5_line_view, "field 'tab5LineView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind a second time throws here instead of silently doing nothing.
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.recyclerView = null;
        target.mHeadContainerView = null;
        target.leftView = null;
        target.rightView = null;
        target.myScrollView = null;
        target.tab1View = null;
        target.tab1Tv = null;
        target.tab1LineView = null;
        target.tab2View = null;
        target.tab2Tv = null;
        target.tab2LineView = null;
        target.tab3View = null;
        target.tab3Tv = null;
        target.tab3LineView = null;
        target.tab4View = null;
        target.tab4Tv = null;
        target.tab4LineView = null;
        target.tab5View = null;
        target.tab5Tv = null;
        target.tab5LineView = null;

        // The listeners are removed so the views stop holding the anonymous listeners, which
        // capture the target. Each retained field is nulled right after its listener is removed.
        this.view.setOnClickListener(null);
        this.view = null;
        this.view2.setOnClickListener(null);
        this.view2 = null;
        this.view3.setOnClickListener(null);
        this.view3 = null;
        this.view4.setOnClickListener(null);
        this.view4 = null;
        this.view5.setOnClickListener(null);
        this.view5 = null;

        // Clearing the target last is what makes a later unbind call fail the check above.
        this.target = null;
    }
}
