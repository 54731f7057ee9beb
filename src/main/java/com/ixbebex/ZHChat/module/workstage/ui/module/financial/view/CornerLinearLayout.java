/*
 * A LinearLayout that rounds either all four corners or one side's two corners by clipping the
 * view to an outline. The radius and mode come from XML attributes and are applied once through a
 * ViewOutlineProvider; on devices before Lollipop nothing is clipped.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.ixbebex.ZHChat.R;

public class CornerLinearLayout extends LinearLayout {

    /**
     * Stays 0 when the view is built in code without attributes, so that view keeps square
     * corners; the 6dp default applies only when attributes are given.
     */
    private int cornerRadius; // 圆角半径
    private int cornerMode; // 圆角位置（0：四个角；1：左边两个角；2：上边两个角；3：右边两个角；4：下边两个角）

    public CornerLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CornerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CornerLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CornerLinearLayout);
            // Reads attributes by styleable index: index 0 is the radius in pixels, index 1 the
            // mode, default 0 for all four corners.
            cornerRadius = (int) ta.getDimension(0, dpToPx(6));
            cornerMode = ta.getInt(1, 0);
            ta.recycle();
        }
        applyOutline();
    }

    private void applyOutline() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Clipping is switched on inside getOutline, so it takes effect when the
                    // outline is first computed.
                    view.setClipToOutline(true);
                    // Side modes draw the rounded rectangle beyond the view by one radius on the
                    // opposite side, so those corners fall outside and are cut away square. With a
                    // 100px-wide view and radius 18, mode 1 uses right edge 118, leaving only the
                    // left corners rounded.
                    switch (cornerMode) {
                        case 0:
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                            break;
                        case 1:
                            outline.setRoundRect(0, 0, view.getWidth() + cornerRadius, view.getHeight(), cornerRadius);
                            break;
                        case 2:
                            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight() + cornerRadius, cornerRadius);
                            break;
                        case 3:
                            outline.setRoundRect(-cornerRadius, 0, view.getWidth(), view.getHeight(), cornerRadius);
                            break;
                        case 4:
                            outline.setRoundRect(0, -cornerRadius, view.getWidth(), view.getHeight(), cornerRadius);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Rounds to the nearest pixel: 6dp at density 2.75 gives 16.5 + 0.5 = 17.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        return (int) (dp * displayMetrics.density + 0.5);
    }
}
