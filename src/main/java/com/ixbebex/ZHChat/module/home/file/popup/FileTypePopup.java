/*
 * Bottom popup offering two file sources, where each button click closes the popup and then calls
 * the matching method on an optional listener. The content view is built once in the constructor,
 * and the listener can be set or replaced at any time before a click.
 */
package com.ixbebex.ZHChat.module.home.file.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.utils.ViewUtils;

/**
 * 选择文件来源的底部弹窗
 */
public class FileTypePopup extends BasePopupWindow implements View.OnClickListener {

    public FileTypePopup(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates the two-button layout and routes both clicks to this popup's onClick. It then sizes
     * the window to full width and content height, with the bottom animation style.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_select_file_type, null);
        View btnIdeal = view.findViewById(R.id.btn_ideal);
        ViewUtils.prepareClickable(btnIdeal);
        btnIdeal.setOnClickListener(this);
        View btnLocal = view.findViewById(R.id.btn_local);
        ViewUtils.prepareClickable(btnLocal);
        btnLocal.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.AnimBottom);
    }

    /**
     * Stays null until setListener is called; until then, clicks only dismiss the popup.
     */
    private FileTypeListener listener;

    public void setListener(FileTypeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ideal:
                // Dismissing before notifying closes the popup even when no listener is set.
                dismiss();
                if (listener != null) {
                    listener.onIdealSelected();
                }
                break;
            case R.id.btn_local:
                dismiss();
                if (listener != null) {
                    listener.onLocalSelected();
                }
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }

    public interface FileTypeListener {
        void onIdealSelected();

        void onLocalSelected();
    }
}
