package com.ixbebex.ZHChat.base;

import android.os.Bundle;

public abstract class BaseMVPActivity<V,P extends BasePresenter<V>> extends BaseActivity{
    protected P presenter;

    /**
     * Generate the Presenter object to use it in onCreate.
     *
     * @return presenter
     */
    public abstract P createPresenter();

    /**
     * Creates the presenter and attaches this activity as its view before the activity is created.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter exists and holds this view before super.onCreate runs, so anything started
        // during creation can already reach it.
        presenter = createPresenter();
        presenter.attachView((V)this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching drops the view reference and cancels the requests registered under this
        // presenter's tag.
        presenter.detachView();
    }
}
