/*
 * Ties a presenter to the fragment lifecycle: onCreate creates it once and attaches it,
 * onDestroyView detaches it and sets a flag, and onViewCreated attaches it again when that flag
 * shows an earlier view was destroyed.
 */
package com.ixbebex.ZHChat.base;

import android.os.Bundle;
import android.view.View;

public abstract class MvpFragment<V, P extends BasePresenter<V>> extends BaseFragment {
    protected P presenter;
    private boolean presenterDetached;

    protected abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is created once and reused; each onCreate attaches it again and so gives it a
        // new request tag.
        if (presenter == null) {
            presenter = createPresenter();
        }
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only later view creations reattach here; the first view relies on the attach made in
        // onCreate.
        if (presenterDetached) {
            presenter.attachView((V) this);
            presenterDetached = false;
        }
        super.onViewCreated(view, savedInstanceState);
        // Subclasses reach onViewReady only after any reattach has been done.
        onViewReady();
    }

    protected void onViewReady() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.detachView();
        presenterDetached = true;
    }
}
