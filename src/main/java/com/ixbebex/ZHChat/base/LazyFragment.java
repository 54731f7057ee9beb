package com.ixbebex.ZHChat.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbebex.ZHChat.utils.Logger;

/**
 * 用于需要懒加载的fragment
 *
 * @param <V> View
 * @param <P> Presenter
 */
public abstract class LazyFragment<V, P extends BasePresenter<V>> extends BaseFragment {

    public P presenter;
    /**
     * needsInitialLoad makes onLazyLoad run at most once; isVisibleToUser keeps dispatches from
     * repeating.
     */
    boolean isViewCreated = false;
    boolean needsInitialLoad = true;
    public boolean isVisibleToUser = false;

    /**
     * 创建Presenter，可以返回null。
     *
     * @return
     */
    protected abstract P createPresenter();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug("LazyFragment", "setUserVisibleHint: ");
        // Hints that arrive before the view exists are ignored; onCreateView dispatches the initial
        // visibility once the view is built.
        if (isViewCreated) {
            if (isVisibleToUser && !this.isVisibleToUser) {
                dispatchUserVisibleHint(true);
            } else if (!isVisibleToUser && this.isVisibleToUser) {
                dispatchUserVisibleHint(false);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (presenter != null && presenter.getView() == null)
        presenter.attachView((V) this);
        isViewCreated = true;
        Logger.debug("LazyFragment", "onCreateView: ");
        if (!isHidden() && this.getUserVisibleHint()) {
            dispatchUserVisibleHint(true);
        }
        // Returns rootView, the same view the superclass built and returned.
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = createPresenter();

        }
        // createPresenter may return null, so every presenter use is guarded.
        if(presenter != null)
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Called lazily when the fragment is initialized and ready to be displayed.
     */
    protected abstract void onLazyLoad();

    @Override
    public void setLineVisibility(int visibility) {
        super.setLineVisibility(visibility);
    }

    @Override
    public void onDestroyView() {
        if (null != presenter) {
            presenter.detachView();
        }
        super.onDestroyView();
        isViewCreated = false;
        // needsInitialLoad is cleared only once onLazyLoad has run, so a re-created view does not run it again.
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.debug("LazyFragment", "onHiddenChanged: ");
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchUserVisibleHint(false);
        } else {
            dispatchUserVisibleHint(true);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug("LazyFragment", "onPause: ");
        if (isVisibleToUser && getUserVisibleHint()) {
            dispatchUserVisibleHint(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("LazyFragment", "onResume: ");
        // onResume only restores visibility after the initial load has happened; the first load goes
        // through onCreateView or setUserVisibleHint.
        if (!needsInitialLoad && !isHidden()) {
            if (!isVisibleToUser && getUserVisibleHint()) {
                dispatchUserVisibleHint(true);
            }

        }
    }

    /**
     * Repeated calls with the same state are ignored. On the first show, onLazyLoad runs before
     * onVisible.
     */
    private void dispatchUserVisibleHint(boolean visible) {
        Logger.debug("LazyFragment", "dispatchUserVisibleHint: ");
        if (isVisibleToUser == visible) {
            return;
        }
        isVisibleToUser = visible;
        if (visible) {
            if (needsInitialLoad) {
                needsInitialLoad = false;
                onLazyLoad();
            }

            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {

    }

    protected void onInvisible() {

    }


}
