/*
 * Shows toasts on the main thread from any thread by posting to a main-looper handler, with one
 * shared Toast guarded by a lock. showToastCancelling cancels the shared toast and replaces it
 * with a new centered one. updateToast and showToastWithGravity reuse the shared toast, changing
 * its text and duration in place. Null or empty text is only logged.
 */
package com.ixbebex.ZHChat.ronglian.util;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.ixbebex.ZHChat.MyApplication;

/**
 * Toast工具类
 */
public class ToastUtil
{

    /**
     * Bound to the main looper, so every posted runnable runs on the UI thread whatever thread the
     * caller is on.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last toast created. updateToast does not set gravity, so after showToastCancelling it
     * keeps showing centered until showToastWithGravity changes it.
     */
    private static Toast toast = null;
    /**
     * Serializes access to toast across the posted runnables.
     */
    private static Object lock = new Object();


    /**
     * 弹出Toast消息,若之前Toast未消失，会先取消之前的再显示本次的
     *
     * @param text     Toast消息
     * @param duration
     */
    public static void showToastCancelling(final CharSequence text, final int duration)
    {
        if (text != null && !text.equals(""))
        {

            handler.post(new Runnable()
            {
                public void run()
                {
                    synchronized (lock)
                    {
                        if (toast != null)
                        {
                            // Cancelling first makes the new message replace the old one at once.
                            toast.cancel();
                        }
                        toast = Toast.makeText(MyApplication.appContext,   text, duration);

                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            });
        } else
        {
            com.ixbebex.ZHChat.utils.Logger.warn("[ToastUtil] response message is null.");
        }

    }


    public static void updateToast(final CharSequence text, final int duration)
    {
        if (text != null && !text.equals(""))
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    synchronized (lock)
                    {
                        // Reusing the toast changes its text and duration in place and keeps its
                        // earlier gravity.
                        if (toast != null)
                        {
                            toast.setText(text);
                            toast.setDuration(duration);
                        } else
                            toast = Toast.makeText(MyApplication.getInstance(), text, duration);
                        toast.show();
                    }
                }
            });
        } else
        {
            com.ixbebex.ZHChat.utils.Logger.warn("[ToastUtil] response message is null.");
        }
    }

    public static void showShortToast(String tip)
    {
        // Also used by RongXinSdkHelper to report invalid login parameters.
        updateToast(tip, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出Toast消息,若之前Toast未消失，此时会覆盖掉之前的消息而显示本次的
     *
     * @param text     Toast消息
     * @param duration
     * @param gravity
     */
    public static void showToastWithGravity(final CharSequence text, final int duration, final int gravity)
    {
        if (text != null && !text.equals(""))
        {
            handler.post(new Runnable()
            {
                public void run()
                {
                    synchronized (lock)
                    {
                        if (toast != null)
                        {
                            toast.setText(text);
                            toast.setDuration(duration);
                        } else
                            toast = Toast.makeText(MyApplication.getInstance(), text, duration);
                        // Gravity is set on every call, so it overrides whatever an earlier call
                        // left on the shared toast.
                        toast.setGravity(gravity, 0, 0);
                        toast.show();
                    }
                }
            });
        } else
        {
            com.ixbebex.ZHChat.utils.Logger.warn("[ToastUtil] response message is null.");
        }
    }

    public static void showToastAtGravity(String tip, int gravity)
    {
        showToastWithGravity(tip, Toast.LENGTH_SHORT, gravity);
    }

    /**
     * The names most callers use for showShortToast.
     */
    public static void show(String tip)
    {
        showShortToast(tip);
    }

    public static void showToast(String tip)
    {
        showShortToast(tip);
    }

    /**
     * The name some callers use for showToastAtGravity.
     */
    public static void showToast(String tip, int gravity)
    {
        showToastAtGravity(tip, gravity);
    }
}
