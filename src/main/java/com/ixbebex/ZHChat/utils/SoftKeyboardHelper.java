/*
 * Infers the soft keyboard's appearance from changes in the window's visible height. A global
 * layout listener on the decor view compares each new visible display frame height with the last
 * recorded one. It reports shifts larger than 200 pixels to a KeyboardListener. attach creates the
 * helper and sets the listener.
 */
package com.ixbebex.ZHChat.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardHelper {

    private View decorView;
    private KeyboardListener listener;


    public SoftKeyboardHelper(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //r will be populated with the coordinates of your view that area still visible.
                        decorView.getWindowVisibleDisplayFrame(r);

                        int visibleHeight = r.height();
                        System.out.println("" + visibleHeight);
                        // The first layout only records a baseline, since lastVisibleHeight starts
                        // at 0 and there is nothing to compare against yet.
                        if (lastVisibleHeight == 0) {
                            lastVisibleHeight = visibleHeight;
                            return;
                        }

                        // 判断窗口可见区域大小是否改变
                        if (lastVisibleHeight == visibleHeight) {
                            // Shifts of 200 pixels or less fall through both checks below without
                            // updating lastVisibleHeight, so a later change is still measured from
                            // the older baseline.
                            return;
                        }

                        // 窗口可见区域大小从 大 变正小 ：窗口可见区域减小
                        if (lastVisibleHeight - visibleHeight > 200) {
                            //这边就可以确定软键盘已经弹出了
                            if (listener != null) {
                                listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                            }
                            // The new height becomes the baseline. With a baseline of 1800,
                            // falling to 1000 reports 800 shown, and rising back to 1800 then
                            // reports 800 hidden.
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        // 窗口可见区域大小从 小 变为大 ：窗口可见区域增大
                        if (visibleHeight - lastVisibleHeight > 200) {
                            //这边就可以确定软键盘已经收缩了
                            if (listener != null) {
                                listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                        }
                    }
                });
    }

    /**
     * The last visible height in pixels; 0 means no layout has been seen yet.
     */
    int lastVisibleHeight;

    /**
     * The helper is not returned, but the anonymous layout listener refers to it, so it stays
     * reachable as long as the decor view's tree observer holds that listener.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        SoftKeyboardHelper helper = new SoftKeyboardHelper(activity);
        helper.setListener(listener);
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
