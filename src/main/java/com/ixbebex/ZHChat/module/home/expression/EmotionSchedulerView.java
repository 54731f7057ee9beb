/*
 * Hosts an emotion panel and an add panel in one inflated layout and switches between a shown add
 * panel and a hidden container. state tracks which: 1 after toggleAddLayout shows the add panel, 2
 * after hide or a second toggle. Clicks on the photo, camera and, when shown, file entries all go
 * through one listener to the registered OnAddLayoutClickListener; adjustHeightToKeyboard sizes
 * the container from KeyboardManager.maxKeyboardHeight.
 */
package com.ixbebex.ZHChat.module.home.expression;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.KeyboardManager;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.Logger;

/**
 * 表情输入面板容器
 * - 切换添加面板
 * - 隐藏所有的面板
 */

public class EmotionSchedulerView extends LinearLayout {
    View inflatedView;
    private EmotionPanel panel;
    private View addLayout;

    // 1：添加面板已显示，2：面板已隐藏
    private int state = 2;

    private OnAddLayoutClickListener addLayoutClickListener;
    private int conversionType;

    public EmotionSchedulerView(Context context) {
        super(context);
        initViews(context);
    }

    public EmotionSchedulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EmotionSchedulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with attach true returns this view itself, so inflatedView is this container
        // and the lookups below search its new children.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.layout_emotion_scheduler, this, true);
        panel = (EmotionPanel) inflatedView.findViewById(R.id.emotion);
        addLayout = inflatedView.findViewById(cn.bertsir.zbar.R.id.add);
        addLayout.findViewById(R.id.add_message_photo_view).setOnClickListener(clickListener);
        addLayout.findViewById(R.id.add_message_camare_view).setOnClickListener(clickListener);
    }

    /**
     * Forwards a click only when a listener is set; otherwise clicks are dropped.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (addLayoutClickListener != null) {
                addLayoutClickListener.onAddClick(v);
            }
        }
    };

    /**
     * 延迟把面板高度设置为键盘的最大高度
     */
    public void adjustHeightToKeyboard(){
        inflatedView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The height is applied 50 ms later and only when the recorded keyboard height
                // exceeds 300 px; since inflatedView is this, these are this view's own params.
                if (KeyboardManager.maxKeyboardHeight > 300) {
                    ViewGroup.LayoutParams params = getLayoutParams();
                    if (params == null) {
                        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, KeyboardManager.maxKeyboardHeight);
                    } else {
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        params.height= KeyboardManager.maxKeyboardHeight;
                    }
                    Logger.debug("maxKeyboardHeight=="+KeyboardManager.maxKeyboardHeight);
                    inflatedView.setLayoutParams(params);
                }
            }
        },50);

    }

    /**
     * 切换对应的添加面板
     */
    public void toggleAddLayout() {
        if (state == 1) {
            // Hiding the keyboard casts the context to Activity, so this view must be created with
            // an Activity context.
            KeyboardUtils.hideKeyboard((Activity) getContext());
            setVisibility(GONE);
            state = 2;
        } else {
            // The file entry is shown and wired only for user type 1 outside conversion type 4;
            // otherwise INVISIBLE keeps its space in the row.
            if (MyApplication.getInstance().getUserInfo().getUserType() == 1 && conversionType != 4) {
                addLayout.findViewById(R.id.add_message_file1_view).setVisibility(View.VISIBLE);
                addLayout.findViewById(R.id.add_message_file1_view).setOnClickListener(clickListener);
            } else {
                addLayout.findViewById(R.id.add_message_file1_view).setVisibility(View.INVISIBLE);
            }
            setVisibility(VISIBLE);
            addLayout.setVisibility(VISIBLE);
            // The emotion panel is hidden whenever the add panel shows, and only the container is
            // hidden on the way back.
            panel.setVisibility(GONE);
            state = 1;
        }
    }

    /**
     * 隐藏所有的面板
     */
    public void hide() {
        setVisibility(GONE);
        state = 2;
    }

    /**
     * 获取当前的行为状态
     *
     * @return 1：添加面板已显示，2：面板已隐藏
     */
    public int getNowState() {
        return state;
    }

    /**
     * Read by toggleAddLayout to decide whether the file entry is offered.
     */
    public void setConverType(int converType) {
        this.conversionType = converType;
    }

    public void setOnAddLayoutClick(OnAddLayoutClickListener clickListener) {
        this.addLayoutClickListener = clickListener;
    }

    public void setOnEmotionOutputListener(EmotionPanel.EmotionOutputListener listener) {
    }

    public interface OnAddLayoutClickListener {
        void onAddClick(View view);
    }
}
