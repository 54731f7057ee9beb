/*
 * Parent layout that sees every touch through dispatchTouchEvent and turns a mostly vertical swipe
 * into expanding (downward) or collapsing (upward) the linked Calculator. Down and move positions
 * are recorded; the decision is made on ACTION_UP, which is consumed only when it starts a change
 * or arrives during an animation.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.calculator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

// 纵向滑动时展开或收起计算器
public class MyRelativeLayout extends RelativeLayout {

    private float downX;
    private float downY;
    private float moveX;
    private float moveY;
    /**
     * Set by setCalculator; while null, every touch passes straight through.
     */
    private Calculator calculator;

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Move coordinates are reset so a tap without movement yields zero distances,
                // which the horizontal check treats as horizontal and ignores.
                moveX = downX;
                moveY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Zero or positive means horizontal travel at least equals vertical. Example: down
                // at (100, 200), last move at (110, 260) gives 10 - 60 = -50, so the swipe counts
                // as vertical.
                float interceptH = Math.abs(downX - moveX) - Math.abs(downY - moveY);
                if (interceptH >= 0) {
                    // 横向滑动，不处理
                } else if (moveY - downY > 0 && Math.abs(moveY - downY) > 5) {
                    if (calculator != null) {
                        if (!calculator.getmExpandLayout().isExpanded()) {
                            calculator.expandResults();
                            // Returning true consumes the ACTION_UP so children never see the
                            // release that ended the swipe; the same happens while the layout is
                            // still animating.
                            return true;
                        } else {
                            if (calculator.getmExpandLayout().isAnimating()) {
                                return true;
                            }
                        }
                    }
                } else if (moveY - downY < 0 && Math.abs(moveY - downY) > 5) {
                    if (calculator != null) {
                        if (calculator.getmExpandLayout().isExpanded()) {
                            calculator.collapseResults();
                            return true;
                        } else {
                            if (calculator.getmExpandLayout().isAnimating()) {
                                return true;
                            }
                        }
                    }
                }

                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setCalculator(Calculator calculator) {
        this.calculator = calculator;
    }
}
