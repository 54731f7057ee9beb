package com.ixbebex.ZHChat.base;

/**
 * Contract for views that toggle a loading indicator.
 */
public interface BaseView2 {
    /**
     * show the loading view.
     */
    void showLoading();

    /**
     * hide the loading view.
     */
    void hideLoading();

}
