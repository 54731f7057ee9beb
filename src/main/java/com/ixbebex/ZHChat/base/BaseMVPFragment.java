/*
 * Base fragment that owns a presenter and attaches itself to it as the view in onCreate, then
 * detaches it in onDestroyView. Subclasses supply the presenter through createPresenter and can
 * load data in initData, which runs after the activity is created.
 */
package com.ixbebex.ZHChat.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;

public abstract class BaseMVPFragment<V,  P extends BasePresenter<V>>  extends BaseFragment {

    protected P presenter;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is created only when none is set, so a second onCreate on the same
        // instance keeps it.
        if (this.presenter == null) {
            this.presenter = createPresenter();
        }

        this.presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view created again after onDestroyView gets the detached presenter attached again.
        if (this.presenter.getView() == null) {
            this.presenter.attachView((V) this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.detachView();
    }

    /**
     * This must not return null, since onCreate, onCreateView and onDestroyView call the presenter
     * without a null check.
     */
    protected abstract P createPresenter();

    protected void initData() {

    }
}
