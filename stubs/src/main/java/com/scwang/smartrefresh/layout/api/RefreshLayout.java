// Stand-in for SmartRefreshLayout 1.0.x: the layout as handed to listeners, headers and footers.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadmore();

    boolean isRefreshing();

    boolean isLoading();

    RefreshLayout setEnableLoadmore(boolean enable);
}
