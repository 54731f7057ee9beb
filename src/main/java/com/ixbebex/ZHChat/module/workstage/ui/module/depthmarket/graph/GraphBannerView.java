/*
 * Stacks several graph views in one FrameLayout and shows one at a time. addGraph collects views,
 * keyed by insertion order, only while nothing is shown. copy() then attaches them and shows index
 * 0, after which further addGraph calls are ignored. showGraph clamps the index and toggles
 * visibility. Every touch event is passed to the children and reported as handled.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixbebex.ZHChat.graph.base.GraphBaseView;

import java.util.ArrayList;
import java.util.List;
import java.util.HashMap;
import java.util.Map;

public class GraphBannerView extends FrameLayout implements Copyable {
    private HashMap<Integer,GraphBaseView> views = new HashMap<>();
    /**
     * Stays -1 until a graph is first shown; while -1, addGraph still accepts views.
     */
    private int currentIndex = -1;

    public GraphBannerView(Context context) {
        super(context);
    }

    public GraphBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GraphBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Copyable copy() {
        if (currentIndex == -1 && views.size() > 0){
            for (int i = 0; i < views.size(); i++) {
                // Views are added from the highest key down, so graph 0 is added last and drawn on
                // top in the FrameLayout.
                addView(views.get(views.size() - i - 1));
            }
            showGraph(0);
        }
        return this;
    }

    public Copyable addGraph(GraphBaseView view) {
        if (currentIndex == -1){
            // Each accepted graph detaches any attached children; graphs start invisible until
            // shown.
            removeAllViews();
            view.setVisibility(INVISIBLE);
            views.put(views.size(),view);
        }
        return this;
    }

    public GraphBaseView getGraph(int i) {
        return views.get(i);
    }

    public Copyable showGraph(int i) {
        // Out-of-range indexes are clamped: -3 becomes 0, and 5 with three graphs becomes 2. With
        // no graphs the lookup is null and nothing changes.
        if (i<0){
            i = 0;
        }
        if (i >= views.size()){
            i = views.size() - 1;
        }
        GraphBaseView value = views.get(i);
        // Showing the already visible graph returns early and leaves currentIndex unchanged.
        if (value == null || value.getVisibility() == VISIBLE) return this;
        for (Map.Entry<Integer,GraphBaseView> entry : views.entrySet()){
            if (entry.getValue() == value){
                entry.getValue().setVisibility(VISIBLE);
                currentIndex = i;
            }else {
                entry.getValue().setVisibility(INVISIBLE);
            }
        }
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        // Returns true after dispatching, so this view keeps receiving the rest of each gesture
        // whatever its children do.
        return true;
    }

    public GraphBaseView getCurrentGraphView() {
        // Returns null before any graph has been shown, since no view is stored under -1.
        return views.get(currentIndex);
    }


    public List<GraphBaseView> getGraphs() {
        // A copy of the graphs in index order.
        return new ArrayList<>(views.values());
    }
}
