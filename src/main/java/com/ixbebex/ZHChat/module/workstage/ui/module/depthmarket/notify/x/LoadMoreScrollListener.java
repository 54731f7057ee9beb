/*
 * Requests more rows for a RecyclerView that uses a LinearLayoutManager. The first scroll callback
 * loads once, whatever the direction or the loading flag. Later, downward scrolls load when the
 * last fully visible row is within threshold rows of the end.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.x;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    private boolean initialCheckPending;
    /**
     * Only read here; no code in this class changes it, and while it is true, scrolling near the
     * end triggers nothing.
     */
    public boolean loading;
    private int threshold;//阀值

    public LoadMoreScrollListener(int threshold) {
        this.threshold = threshold;
        this.initialCheckPending = true;//初始化
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int totalItemCount = layoutManager.getItemCount();//全部数量
            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();//完全可见的最后一条位置
            if (initialCheckPending) {//初始化，只在第一次滚动回调时执行
                initialCheckPending = false;
                onLoadMore();
            }
            if (dy <= 0) {//向下滑动
                return;
            }
            if (totalItemCount <= threshold) {//数据不够时
                return;
            }
            //当最后一个完全可见的元素位置小于总数减去阀值，不够阀值时，不无限加载
            if (lastVisibleItem < totalItemCount - threshold) {
                return;
            }
            if (!loading) {
                onLoadMore();//接近底部时（阀值为预留空间）
            }
        }
    }

    public abstract void onLoadMore();
}
