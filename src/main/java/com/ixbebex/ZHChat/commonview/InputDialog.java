/*
 * Dialog with one text field and confirm and cancel buttons, placed about a third of the way down
 * the screen with the keyboard shown. Confirm hands the untrimmed text to the OnSucceedListener
 * and leaves the dialog open. The caller must then dismiss it or call showErrorTip, and any edit
 * hides the tip again. Cancel only dismisses.
 */
package com.ixbebex.ZHChat.commonview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.OnSucceedListener;

/**
 * 需求弹窗
 */
public class InputDialog extends Dialog {
    TextView errorTip;
    AppCompatEditText input;
    private OnSucceedListener succeedListener;

    public InputDialog(Context context) {
        super(context, R.style.dialog_fullscreen);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_layout,null);
        TextView iWant = view.findViewById(R.id.iWant);
        TextView cancel = view.findViewById(R.id.cancel);
        input = view.findViewById(R.id.aetInput);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hideErrorTip();
            }
        });
        errorTip = view.findViewById(R.id.tvErrorTip);
        // INVISIBLE rather than GONE keeps the tip's space reserved, so the layout does not shift
        // when an error appears.
        errorTip.setVisibility(View.INVISIBLE);
        iWant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(succeedListener != null){
                    succeedListener.onSucceed(input.getText().toString());
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        setContentView(view);
        // 点击外部不消失
        setCancelable(true);
        // setCancelable(true) above still lets the back key close the dialog; only taps outside it
        // are ignored.
        setCanceledOnTouchOutside(false);
        configureWindow(context);
    }

    private void configureWindow(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        // The cast requires an Activity; any other Context throws ClassCastException here.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.TOP);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // Offsets the dialog from the top by 34% of the display height; for example, a 2000 px
        // tall display places it 680 px down.
        lp.y = (int) (activity.getWindowManager().getDefaultDisplay()
                .getHeight() * 0.34);
        onWindowAttributesChanged(lp);
        if (window != null) {
            // Clearing these flags lets the window take focus and talk to the input method, and
            // SOFT_INPUT_STATE_VISIBLE opens the keyboard when the dialog shows.
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void hideErrorTip(){
        errorTip.setVisibility(View.INVISIBLE);
    }

    public void setInputText(String txt){
        if(input != null){
            input.setText(txt);
            // Puts the cursor after the new text; a null txt would throw at length().
            input.setSelection(txt.length());
        }
    }
    public void setSucceedListener(OnSucceedListener succeedListener){
        this.succeedListener = succeedListener;
    }

    public void showErrorTip(String msg) {
        if(errorTip != null){
            // The concatenation turns a null message into the text "null" rather than failing.
            errorTip.setText(""+msg);
            errorTip.setVisibility(View.VISIBLE);
        }
    }
}
