/*
 * Shows or hides left and right arrows for a horizontal scroll view, depending on whether anchor
 * views at its two ends are fully visible. Each constructor stores the views and posts a single
 * right-arrow check for after layout. That check compares the right anchor either with the
 * container's width or with the right arrow's left edge. The left arrow is untouched until the
 * owner calls refreshArrows, which recomputes both arrows from visible rectangles. With
 * arrowsVisible false, both arrows always end up invisible.
 */
package com.ixbebex.ZHChat.commonview;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ScrollArrowHelper {

    // 左右滚动箭头
    private View rightArrow; // 右箭头

    // 为判断右箭头的添加的view
    private View rightAnchor; // 判断右箭头显示与否的参照物
    private View container; // 容器

    private MyHorizontalScrollView scrollView;

    // 左箭头显示隐藏
    private View leftArrow; // 左箭头

    private View leftAnchor; // 用于判断左箭头的显示与否的参照物

    // true 时箭头按参照物位置决定是否显示，false 时箭头始终隐藏
    private boolean arrowsVisible = true;


    // 通过右参照物的 right 与容器宽度比较来决定右箭头的显示隐藏
    private void refreshRightArrowByWidth() {

        if (this.rightAnchor == null) {

            return;

        }

        // Posting defers the check until after layout, when getRight and the container bounds hold
        // real values instead of 0.
        this.rightAnchor.post(new Runnable() {

            @Override

            public void run() {

                // 判断最后一个view的right小于container的right时，直接去除右边箭头，不需要任何操作

                if (rightAnchor.getRight() <= container.getRight() - container.getLeft()) {

                    // Reached when the anchor's right edge fits within the container's width. For
                    // example, with a container spanning 0..1080, an anchor ending at 1000 hides
                    // the arrow and one ending at 1200 shows it.
                    rightArrow.setVisibility(View.INVISIBLE);

                } else {

                    rightArrow.setVisibility(arrowsVisible ? View.VISIBLE : View.INVISIBLE);

                }

            }

        });

    }

    // 通过右参照物的 right 与右箭头的 left 比较来决定右箭头的显示隐藏

    private void refreshRightArrowByPosition() {

        if (this.rightAnchor == null) {

            return;

        }

        this.rightAnchor.post(new Runnable() {

            @Override

            public void run() {

                // 判断rightAnchor是否在rightArrow右侧，通过right值比较

                if (rightAnchor.getRight() <= rightArrow.getLeft()) {

                    // Reached when the anchor ends at or before the arrow begins; for example, an
                    // anchor right of 900 against an arrow left of 1000 hides it.
                    rightArrow.setVisibility(View.INVISIBLE);

                } else {

                    rightArrow.setVisibility(arrowsVisible ? View.VISIBLE : View.INVISIBLE);

                }

            }

        });

    }

    public void refreshArrows() {
        // Returns silently unless all five views are set; container is not used in this method.
        if (scrollView == null || leftAnchor == null || leftArrow == null || rightArrow == null || rightAnchor == null) {//校验参照物
            return;
        }
        Rect leftRect = new Rect();
        Rect leftRtRect = new Rect();
        Point leftPt = new Point();
        //判断左侧箭头是否显示
        scrollView.getHitRect(leftRect);
        // Fills leftPt with the anchor's top-left position in global coordinates, which the test
        // below uses to tell whether it sits off x 0.
        leftAnchor.getGlobalVisibleRect(leftRtRect, leftPt);
        //来自系统判断
        boolean flg = leftAnchor.getLocalVisibleRect(leftRect);
        // getLocalVisibleRect has overwritten leftRect with the anchor's visible part and returns
        // false when none of the anchor is visible.
        if (flg) {
            //系统里判断包含了部分情况
            leftArrow.setVisibility(arrowsVisible ? View.VISIBLE : View.INVISIBLE);
            // The condition reduces to "leftPt.x is not 0 and the visible width is less than the
            // anchor's width", so the arrow stays only for a partly clipped anchor. Example: an
            // anchor 100 wide showing 40 at x -60 keeps the arrow, while one showing all 100 hides
            // it.
            if (!(leftPt.x < 0 && leftRect.width() < leftAnchor.getWidth() || leftPt.x > 0 && leftRect.width() < leftAnchor.getWidth())) {
                //补充非系统判断部分情况
                leftArrow.setVisibility(View.INVISIBLE);
            }
        } else {
            // The anchor is entirely out of view, so more content lies on the left.
            leftArrow.setVisibility(arrowsVisible ? View.VISIBLE : View.INVISIBLE);
        }
        Rect rightRect = new Rect();
        Rect rightRtRect = new Rect();
        Point rightPt = new Point();
        //判断右侧箭头是否显示
        scrollView.getHitRect(rightRect);
        rightAnchor.getGlobalVisibleRect(rightRtRect, rightPt);
        //来自系统判断
        boolean frg = rightAnchor.getLocalVisibleRect(rightRect);
        if (frg) {
            //系统里判断包含了部分情况
            rightArrow.setVisibility(!arrowsVisible ? View.INVISIBLE : View.VISIBLE);
            // Same partial-clipping test as the left side, applied to the right anchor and
            // rightPt.
            if (!(rightPt.x < 0 && rightRect.width() < rightAnchor.getWidth() || rightPt.x > 0 && rightRect.width() < rightAnchor.getWidth())) {
                //补充非系统判断部分情况
                rightArrow.setVisibility(View.INVISIBLE);
            }
        } else {
            rightArrow.setVisibility(!arrowsVisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**

     * @param scrollView：当前滚动view

     * @param leftAnchor:左箭头判断参照物

     * @param leftArrow:左侧箭头

     * @param rightAnchor:右箭头判断参照物

     * @param rightArrow:右侧箭头

     * @param container:容器

     */

    public ScrollArrowHelper(View container, MyHorizontalScrollView scrollView, View leftAnchor, View leftArrow, View rightAnchor, View rightArrow) {
        this.container = container;
        this.scrollView = scrollView;
        this.leftAnchor = leftAnchor;
        this.leftArrow = leftArrow;
        this.rightAnchor = rightAnchor;
        this.rightArrow = rightArrow;
        // Uses the width-based right check; the left arrow keeps its layout visibility until
        // refreshArrows runs.
        refreshRightArrowByWidth();
    }

    public ScrollArrowHelper(View container, MyHorizontalScrollView scrollView, View leftAnchor, View leftArrow, View rightAnchor, View rightArrow, View... childViews) {

        this.container = container;
        this.scrollView = scrollView;
        this.leftAnchor = leftAnchor;
        this.leftArrow = leftArrow;
        this.rightAnchor = rightAnchor;
        this.rightArrow = rightArrow;
        // Uses the position-based right check, comparing against the right arrow's left edge
        // instead of the container width.
        refreshRightArrowByPosition();

    }

    public ScrollArrowHelper(View container, MyHorizontalScrollView scrollView, View leftAnchor, View leftArrow, View rightAnchor, View rightArrow, boolean arrowsVisible, View... childViews) {

        this.container = container;
        this.scrollView = scrollView;
        this.leftAnchor = leftAnchor;
        this.leftArrow = leftArrow;
        this.rightAnchor = rightAnchor;
        this.rightArrow = rightArrow;
        // Assigned before the posted check runs, so passing false keeps the right arrow hidden
        // from the start.
        this.arrowsVisible = arrowsVisible;
        refreshRightArrowByPosition();

    }

}
