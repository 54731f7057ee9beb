/*
 * Callbacks for a chat list and its input: refresh, load-more, item visibility, empty, error,
 * retry, scrolling to either end, and enabling input, where most actions are paired with an enable
 * flag.
 */
package com.ixbebex.ZHChat.view.component;

public interface ChatInputActions {

    void onRefresh();
    void setRefreshEnabled(boolean enabled);

    void onLoadMore();
    void setLoadMoreEnabled(boolean enabled);

    /**
     * 设置Item的可见性
     * @param index 索引
     * @param visible 是否可见，true可见，false隐藏
     */
    void setItemVisible(int index, boolean visible);

    void onEmpty();
    void setEmptyVisible(boolean visible);

    void onError();

    void onRetry();

    void onScrollTop();
    void onScrollBottom();

    void setInputEnabled(boolean enabled);
}
