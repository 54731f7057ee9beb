package com.ixbebex.ZHChat.view.wheel;

public interface OnWheelScrollListener {
    /**
     * Paired with onScrollingFinished, which is called for the same wheel when scrolling ends.
     */
    public void onScrollingStarted(WheelView wheel);
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
