/*
 * Link movement method that runs a ClickableSpan's onClick only when the finger lifts within 500
 * ms of pressing on a span. On ACTION_DOWN over a span it selects the span's text and records the
 * time. On ACTION_UP over a span it compares the current time with that record. Widgets that use
 * the single instance from getInstance share one recorded press time.
 */
package com.ixbebex.ZHChat.commonview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 仅在按下后 500ms 内抬起时才触发 ClickableSpan 的点击
 */

public class DelayedClickMovementMethod extends LinkMovementMethod {

    /**
     * Wall-clock time of the last ACTION_DOWN that landed on a span; it is zero until the first
     * such press.
     */
    private long lastClickTime;
    private static DelayedClickMovementMethod instance;

    public static DelayedClickMovementMethod getInstance() {
        if (null == instance) {
            instance = new DelayedClickMovementMethod();
        }
        return instance;
    }


    @Override

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {

        int action = event.getAction();


        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {

            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            // Converts the touch point to a text offset by subtracting padding, adding scroll,
            // then finding the line from y and the character from x. Example: touch x=120 with 20
            // px left padding and no scroll gives x=100 in layout coordinates.
            int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    //距按下不足500ms时才触发点击
                    if (System.currentTimeMillis() - lastClickTime < 500) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    //记录Down时间
                    lastClickTime = System.currentTimeMillis();
                }
                // Returning here without calling super on DOWN and UP over a span keeps
                // LinkMovementMethod from firing its own click as well.
                return true;
            } else {
                // Touches that hit no span clear any earlier span selection before default
                // handling.
                Selection.removeSelection(buffer);
            }
            return super.onTouchEvent(widget, buffer, event);
        } else {

            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
