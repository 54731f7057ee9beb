/*
 * Base LinearLayout for a work-stage card that inflates its own layout and then reads and writes
 * child views by id. inflateView stores the result as currentView. findView, setText and
 * setVisible look ids up under currentView through a per-instance SparseArray cache, so repeat
 * lookups skip findViewById. Every constructor builds that cache. The ToggleableView methods
 * default to no-ops, return false for visibility and loading, and store the callback.
 */
package com.ixbebex.ZHChat.module.workstage.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.ToggleableView;
import com.ixbebex.ZHChat.utils.AppLogger;

public abstract class BaseWorkCustomView extends LinearLayout implements ToggleableView {
    public View currentView;
    private String logTag = AppLogger.getSimpleClassName(getClass());
    private WorkStageView callBack;
    private SparseArray<View> viewCache;
    private WorkStageApp stageApp;

    public BaseWorkCustomView(Context context) {
        super(context);
        initCache();
    }

    private void initCache() {
        Context context = getContext();
        this.viewCache = new SparseArray<>();
    }

    public <T extends View> T findView(int resId) {
        return findViewIn(currentView, resId);
    }

    /**
     * The cache is keyed by id alone, not by parentView, so once an id is cached every later call
     * returns that view whatever parent is passed. A miss that finds nothing stores null, so the
     * next call searches again.
     */
    public <T extends View> T findViewIn(View parentView, int resId) {
        View view = this.viewCache.get(resId);
        if (view == null) {
            view = parentView.findViewById(resId);
            viewCache.put(resId, view);
        }
        return (T) view;
    }

    /**
     * With a non-null parentView, inflate attaches the layout and returns parentView itself, so
     * currentView is then the parent, not the layout root.
     */
    public View inflateView(int layoutId, ViewGroup parentView) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        currentView = inflater.inflate(layoutId, parentView);
        return currentView;
    }

    public String getAppUrl() {
        return stageApp != null ? stageApp.getAppUrl() : "";
    }

    public WorkStageView getCallBack() {
        return callBack;
    }

    public WorkStageApp getStageApp() {
        return stageApp;
    }

    @Override
    public boolean isSectionVisible(int section) {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void setCallBack(WorkStageView callBack) {
        this.callBack = callBack;
    }

    public void setText(int id, CharSequence charSequence) {
        ((TextView) findView(id)).setText(charSequence);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no layout space.
     */
    public void setVisible(int viewId, boolean visible) {
        View view = findView(viewId);
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    public View getView() {
        return this;
    }

    public void setText(int id, int stringResId) {
        ((TextView) findView(id)).setText(stringResId);
    }

    @Override
    public void setExpanded(boolean expanded) {
    }

    @Override
    public void reloadData() {

    }

    public BaseWorkCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCache();
    }

    public BaseWorkCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCache();
    }
}
