package com.ixbebex.ZHChat.module.workstage.ui.module.datumproduct;

/**
 * description：滚动监听
 */
public interface ScrollListener {

    /***
     * 监听滚动
     */
    void onScroll(int scrollY);
}
