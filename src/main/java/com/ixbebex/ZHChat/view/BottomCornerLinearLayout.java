/*
 * A LinearLayout that clips its content to a rounded-rectangle outline on API 21 and later. init
 * reads the radius and the flag from styled attributes, and the outline provider reads those
 * fields each time the outline is computed. When the flag is on, the rectangle starts cornerRadius
 * pixels above the view, so the top corners fall outside the view and only the bottom corners look
 * rounded.
 */
package com.ixbebex.ZHChat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.ixbebex.ZHChat.R;

/**
 * 此控件继承自 {@link LinearLayout} 主要功能是做控件的底部圆角
 */
public class   BottomCornerLinearLayout extends LinearLayout {
    /**
     * Stays 0 when the view is built without attributes, which leaves the outline with square
     * corners.
     */
    private int     cornerRadius; // 圆角半径
    /**
     * Without attributes this stays false, so the standard rounded rect on all four corners is
     * used.
     */
    private boolean extendBottomCorners; // 是否延长底部圆角

    public BottomCornerLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public BottomCornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomCornerLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // 读取自定义属性
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomCornerLinearLayout);
            // Attribute slot 0 holds the radius, and it falls back to 6dp when unset.
            cornerRadius = (int) a.getDimension(
                    0, dpToPx(6)
            );
            // Attribute slot 1 holds the flag, and it defaults to true when unset.
            extendBottomCorners = a.getBoolean(
                    1, true
            );
            a.recycle();
        }

        // 设置自定义Outline
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Clipping is switched on inside the callback, so children are cut to
                    // whichever rectangle is set below.
                    view.setClipToOutline(true);

                    if (extendBottomCorners) {
                        // 延长底部圆角区域
                        outline.setRoundRect(
                                0,
                                -cornerRadius, // 向上扩展圆角半径
                                view.getWidth(),
                                view.getHeight(),
                                cornerRadius
                        );
                    } else {
                        // 标准圆角
                        outline.setRoundRect(
                                0, 0,
                                view.getWidth(), view.getHeight(),
                                cornerRadius
                        );
                    }
                }
            });


        }
    }

    /**
     * dp转px
     */
    public int dpToPx(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 6dp at density
        // 2.75 gives 16.5 + 0.5 = 17.0, which becomes 17.
        return (int)
                (dp * getContext().getResources().getDisplayMetrics().density + 0.5);
    }
}
