/*
 * Drives a resend countdown on a button. A Timer thread lowers the remaining seconds and posts a
 * message, and a Handler on the thread that built the object updates the button label. start
 * resumes from the remaining count if one is left, otherwise from the full total. stop clears the
 * count, cancels the timer and restores the button. The count is shared by the timer thread and
 * the Handler thread.
 */
package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import cn.com.chinamoney.ideal.rmb.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Usage:
 *      ResendCountdown resendCountdown = new ResendCountdown(this.sendCodeButton, "发送验证码", 60, 1, context);
 *      boolean isCounting = resendCountdown.isCounting();
 *      resendCountdown.start();
 *      resendCountdown.stop();
 */
public class ResendCountdown {
    /**
     * Seconds still to wait. Zero means idle, and start then begins a fresh run from totalSeconds.
     */
    private int countdown = 0;
    private Timer timer;
    private int interval = 1;
    private String normalText;
    private int totalSeconds = 60;
    private Button button;
    private Context context;

    public ResendCountdown(Button button, String enableText, int countdown, int interval, Context context) {
        this.button = button;
        this.normalText = enableText;
        this.interval = interval;
        this.totalSeconds = countdown;
        this.context = context;
    }

    public void start() {
        if (timer != null) timer.cancel();
        timer = new Timer();

        if (this.countdown == 0) {
            this.countdown = this.totalSeconds;
        }

        TimerTask task = new TimerTask() {
            public void run() {
                synchronized (ResendCountdown.this) {
                    if (countdown > 0) countdown--;
                }
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
        // The first tick comes after 100 ms, then one every interval seconds; interval must be
        // positive or Timer.schedule throws. With 60 and 1, the label reads 59 at 0.1 s and the
        // button comes back at 59.1 s.
        timer.schedule(task, 100, interval * 1000);
    }

    public boolean isCounting() {
        return this.countdown > 0;
    }

    public void stop() {
        if (timer == null) return;
        synchronized (this) {
            countdown = 0;
        }
        timer.cancel();
        button.setText(normalText);
        // Resets the label and re-enables the button.
        button.setEnabled(true);
    }

    /**
     * Built with the no-argument constructor, so the object must be created on a thread with a
     * Looper, normally the main thread, which then gets the updates.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (countdown > 0) {
                    button.setEnabled(false);
                    button.setText(context.getString(R.string.resend) + "(" + countdown + ")");
                } else {
                    timer.cancel();
                    button.setText(normalText);
                    button.setEnabled(true);
                }
            }
        }
    };
}
