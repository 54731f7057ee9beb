/*
 * Receives the selected page's index as passed to the indicator dots.
 */
package com.ixbebex.ZHChat.commonview.adview;

/**
 * 轮播页面切换回调
 */
public interface CyclePageChangeListener {
	void onCyclePageSelected(int position);
}
