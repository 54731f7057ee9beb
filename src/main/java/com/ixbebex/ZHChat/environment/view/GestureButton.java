/*
 * Button that reports a two-finger long press. Two-pointer events are consumed and schedule
 * message 10 on the handler, and if it fires before the fingers lift, longPressing is set and the
 * registered listener receives the button. Lifting a finger, cancelling, or any single-pointer
 * event clears the flag and drops the pending message. Single-pointer events then get normal
 * button handling.
 */
package com.ixbebex.ZHChat.environment.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.utils.Logger;

public class GestureButton extends AppCompatButton {

    /**
     * True once the long press has fired; it stops further messages from being scheduled until a
     * release resets it.
     */
    protected boolean longPressing;

    /**
     * Milliseconds both fingers must stay down before the listener is called.
     */
    protected int longPressDelay=1100;

    private CustomListener<View> doubleFingerListener;

    public GestureButton(Context context) {
        super(context);
        initialize(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            //双指点击
            Logger.debug("GestureButton","action:"+event.getAction());
            // Releases and cancels end the gesture and fall through to normal handling, while
            // every other two-pointer event is consumed below.
            switch (event.getAction()) {
                case MotionEvent.ACTION_POINTER_1_UP:
                case MotionEvent.ACTION_POINTER_2_UP:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_HOVER_MOVE:
                    setLongPressing(false);
                    handler.removeMessages(10);
                    return super.onTouchEvent(event);

            }
            // Each non-release two-pointer event queues another message, but the earliest fires
            // first and clears the rest, so the delay counts from the first event; e.g. a first
            // touch at 0 ms fires at 1100 ms.
            if (!longPressing) {
                handler.sendMessageDelayed(handler.obtainMessage(10), longPressDelay);
            }
            // Returning true without calling super keeps two-finger touches from producing a
            // normal click.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            //当前不是一指事件，如果长按事件开启了，在手指弹起后，关闭长按事件
            setLongPressing(false);
            handler.removeMessages(10);
            return true;
        }
        // A single-pointer touch resets any gesture state before standard button processing.
        setLongPressing(false);
        handler.removeMessages(10);
        return super.onTouchEvent(event);
    }

    public void setLongPressing(boolean longPressing){
        this.longPressing=longPressing;
    }

    public void setOnDoubleFingerPressBack(CustomListener<View> listener) {
        this.doubleFingerListener = listener;
    }

    /**
     * Created as a field initializer, so it exists before any constructor body runs and is bound
     * to the looper of the thread creating the view.
     */
    protected Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    // Drops messages queued by later move events so the listener runs once per
                    // gesture.
                    handler.removeMessages(10);
                    setLongPressing(true);
                    if(doubleFingerListener!=null){
                        doubleFingerListener.onBack(GestureButton.this);
                    }
                    break;
            }
        }
    };


    private void initialize(Context context) {

    }

    public GestureButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public GestureButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);

    }
}
