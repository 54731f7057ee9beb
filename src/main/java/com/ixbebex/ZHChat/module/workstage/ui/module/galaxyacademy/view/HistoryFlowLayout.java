package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.com.chinamoney.ideal.rmb.R;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 自定义流式布局
 */
public class HistoryFlowLayout extends ViewGroup {
    public HistoryFlowLayout(Context context) {
        super(context);
    }

    public HistoryFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Places children left to right and wraps before a child would pass actualWidth. Each child's
     * final Rect is stored for onLayout under the keyed tag R.id.flow_child_rect, so that the
     * child's own tag stays its owner's. Returns the content size under the keys
     * "allChildWidth" and "allChildHeight".
     */
    private Map<String, Integer> measureFlow(int actualWidth) {// 测量-流布局
        int childLeft = this.getPaddingLeft(); // 子布局起始x坐标
        int childTop = this.getPaddingTop(); // 子布局起始y坐标

        int lineHeight = 0; // 行高

        Map<String, Integer> map = new HashMap<>();// 装载 换行后的 FlowLayout所有子控件的总宽度 和 总高度
        boolean onlyOneLine = true;

        for (int i = 0; i < this.getChildCount(); i++) {
            View childView = this.getChildAt(i);
            int childWidth = childView.getMeasuredWidth();// 子控件的宽
            int childHeight = childView.getMeasuredHeight();// 子控件的高
            // Every child must carry MarginLayoutParams, or this cast throws.
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childView.getLayoutParams();
            int childWholeWidth = childWidth + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;// 子布局控件左右margin在内的总宽度
            int childWholeHeight = childHeight + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;// 子布局控件上下margin在内的总高度
            lineHeight = Math.max(lineHeight, childWholeHeight );// 获取每一行的最大高度
            if ((childLeft + childWholeWidth) > actualWidth) {   // 如果放不下则换行
                childLeft = this.getPaddingLeft();
                childTop += lineHeight;
                lineHeight = childWholeHeight;
                onlyOneLine = false;
            }
            childLeft += childWholeWidth;
            // The Rect leaves out the margins. E.g. childLeft 10 before, width 50, margins 4 and
            // 6: childLeft becomes 70, and the Rect spans 14 to 64.
            childView.setTag(R.id.flow_child_rect, new Rect(childLeft - childWholeWidth + marginLayoutParams.leftMargin, childTop + marginLayoutParams.topMargin, childLeft - marginLayoutParams.rightMargin, childTop + childWholeHeight - marginLayoutParams.bottomMargin));
        }
        // On a single row the width includes the left padding but not the right padding.
        if (onlyOneLine) {
            map.put("allChildWidth", childLeft); // 子控件总宽度为只有一行情况的childLeft
        } else {
            map.put("allChildWidth", actualWidth);    // 子控件总宽度为要换行的最大宽度
        }
        // childTop already holds the top padding and earlier rows; the last row's height and the
        // bottom padding are added here.
        map.put("allChildHeight", childTop + lineHeight + this.getPaddingBottom());
        return map;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { // 布局
        for (int i = 0; i < this.getChildCount(); i++) {
            View childView = this.getChildAt(i);
            // Relies on measureFlow having tagged every child during onMeasure. The Rects are
            // already relative to this layout, so l, t, r and b are not used.
            Rect childRect = (Rect) getChildAt(i).getTag(R.id.flow_child_rect);
            childView.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {// 测量
        // Children must be measured first, because measureFlow reads their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int actualWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Subtracting the right padding makes a child wrap instead of running into that padding.
        Map<String, Integer> map = measureFlow(actualWidth - this.getPaddingRight());
        int needWidth = 0;
        if (widthMode != MeasureSpec.EXACTLY) {//(MATCH_PARENT, 精确值)
            if (widthMode == MeasureSpec.AT_MOST) {//FlowLayout的宽不确定的(WRAP_CONTENT), 只能是子控件的最大宽度
                needWidth = map.get("allChildWidth");
            }
        } else {//(宽值是固定值(如:50dp)或者MATCH_PARENT)
            needWidth = actualWidth; // 占据上层里给它规定的宽度
        }
        int needHeight = 0;
        if (heightMode != MeasureSpec.EXACTLY) { //(MATCH_PARENT, 精确值)
            // no limit either (UNSPECIFIED, e.g. a row of a vertical list) takes the children's total height
            if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {//高不确定的(WRAP_CONTENT), 只能是子控件的总高度
                needHeight = map.get("allChildHeight");
            }
        } else {//(高值是固定值(如:50dp)或者MATCH_PARENT)
            needHeight = heightSize; // 占据上层里给它规定的高度
        }
        setMeasuredDimension(needWidth, needHeight);
    }
}
