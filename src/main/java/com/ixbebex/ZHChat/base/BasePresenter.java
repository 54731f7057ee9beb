/*
 * Ties a presenter to its view layer: attachView keeps the view behind a weak reference and draws
 * a fresh request tag, and detachView drops that reference and cancels every request started under
 * the tag through SubscriptionManager.
 */
package com.ixbebex.ZHChat.base;

import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.api.SubscriptionManager;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.lang.ref.WeakReference;

/**
 * Mvp中的P，持有View的弱引用。
 *
 * @param <V>
 */
public class BasePresenter<V> {

    private WeakReference<V> viewRef;
    protected V view;

    protected String requestTag;
    protected ApiSubscriber apiClient;

    /***
     * 将 Activity 或 Fragment 作为 View 层的接口传递，将其引用存储在一个弱引用变量中。
     * @param view
     */
    public void attachView(V view) {
        viewRef = new WeakReference<V>(view);
        this.view = getView();
        // A new tag on each attach separates requests made after this attach from those made under
        // the earlier tag.
        requestTag = UuidUtils.randomUuid();
    }

    /***
     * 清掉对于View的引用，并取消以当前tag发起的请求。
     */
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
        SubscriptionManager.getInstance().cancelAll(requestTag);
    }

    public V getView() {
        // Null before the first attachView and after detachView.
        return viewRef == null ? null : viewRef.get();
    }

    public String getRequestTag() {
        return requestTag;
    }
}
