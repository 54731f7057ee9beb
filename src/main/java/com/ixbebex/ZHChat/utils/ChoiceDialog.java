/*
 * Modal confirm dialog with an optional title, a message and left and right text buttons. The
 * views are looked up in the constructor, so the setters work before show. onCreate then stretches
 * the window to screen width and makes the dialog non-cancellable.
 */
package com.ixbebex.ZHChat.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

public class ChoiceDialog extends Dialog implements android.view.View.OnClickListener {

    private Activity activity;
    private TextView titleView;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;

    public ChoiceDialog(Context context) {
        super(context, R.style.ccpalertdialog);
        // The cast requires an Activity context and throws ClassCastException for any other
        // Context; the activity is later used to reach the window manager.
        activity = (Activity) context;
        setContentView(R.layout.layout_choice_dialog);

        messageView = (TextView) findViewById(R.id.msg);
        leftButton = (TextView) findViewById(R.id.btn_left);
        rightButton = (TextView) findViewById(R.id.btn_right);
        titleView = (TextView) findViewById(R.id.choice_dialog_tile);
    }

    @Override
    public void onClick(View view) {
    }

    private void setupWindow() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width fills the screen and the height wraps the content.
        window.setGravity(Gravity.CENTER);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.activity.getWindowManager().getDefaultDisplay();
        this.onWindowAttributesChanged(params);
    }

    public void setLeftButtonText(String string) {
        leftButton.setText(string);
    }

    public void setMessageText(String message) {
        messageView.setText(message);
    }

    public void setRightButtonText(String string) {
        rightButton.setText(string);
    }

    /**
     * Null or empty text hides the title with INVISIBLE, so the title keeps its space in the
     * layout.
     */
    public void setTitleText(String message) {
        if (TextUtils.isEmpty(message)) {
            titleView.setText("");
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setText(message);
            titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both buttons report clicks to this dialog's own onClick.
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        setupWindow();
        setCanceledOnTouchOutside(false);
        // Back key and outside touches cannot close the dialog, so the caller has to dismiss it.
        setCancelable(false);
    }
}
