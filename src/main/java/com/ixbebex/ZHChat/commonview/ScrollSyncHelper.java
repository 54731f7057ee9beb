package com.ixbebex.ZHChat.commonview;

import android.view.View;

/**
 * The scroll arrows of a wide table header ({@link ScrollArrowHelper}) under the names the index
 * pages use.
 */
public class ScrollSyncHelper extends ScrollArrowHelper {

    public ScrollSyncHelper(View container, MyHorizontalScrollView scrollView, View leftAnchor, View leftArrow,
                            View rightAnchor, View rightArrow) {
        super(container, scrollView, leftAnchor, leftArrow, rightAnchor, rightArrow);
    }

    public void update() {
        refreshArrows();
    }
}
