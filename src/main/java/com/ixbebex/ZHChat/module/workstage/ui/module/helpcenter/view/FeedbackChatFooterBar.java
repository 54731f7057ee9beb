/*
 * Builds the input bar at the bottom of the feedback chat screen from the feedback_chat_footerbar
 * layout: a text box, a smiley button hidden at start, a plus button and a send button. Typing,
 * keyboard send actions and button taps become calls on one OnFooterActionListener set from
 * outside. Once a caller registers a watcher through addTextWatcher, every text change updates
 * donotEnableEnterKey. toggleSendButton then shows the send button while the text has non-blank
 * content and the plus button otherwise. Without that call the flag never changes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.expression.EmojiconEditText;
import com.ixbebex.ZHChat.utils.Logger;

/**
 * 意见反馈聊天页面底部输入栏
 */

public class FeedbackChatFooterBar extends LinearLayout {

    public EmojiconEditText editText;
    private ImageButton smileyButton;//表情
    private ImageButton attachButton;//加号
    private Button sendButton;

    private Animation popInAnimation;
    private Animation popOutAnimation;

    /**
     * True while the text box holds non-blank text; it picks which of send and plus
     * toggleSendButton shows, and it lets an unspecified editor action send.
     */
    private boolean donotEnableEnterKey;

    private DelegatingTextWatcher textWatcher;
    private OnFooterActionListener footerListener;

    public FeedbackChatFooterBar(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inflate(getContext(), R.layout.feedback_chat_footerbar, this);

        editText = findViewById(R.id.chatting_content_et);
        LinearLayout footerLayout = findViewById(R.id.ccpchatting_footerbar);
        // Touches on the bar itself move focus to the text box and are consumed there.
        footerLayout.setOnTouchListener(
                (v, event) -> {
                    editText.requestFocus();
                    return true;
                }
        );
        editText.setOnEditorActionListener(editorActionListener);
        editText.setOnTouchListener(touchListener);

        smileyButton = findViewById(R.id.chatting_smiley_btn);
        // The smiley button starts hidden, and only setMode shows it again.
        smileyButton.setVisibility(View.GONE);
        smileyButton.setOnClickListener(smileyClickListener);

        //chatting_attach_btn（加号添加）
        attachButton = findViewById(R.id.chatting_attach_btn);
        attachButton.setVisibility(View.VISIBLE);
        attachButton.setOnClickListener(attachClickListener);

        sendButton = (Button) findViewById(R.id.chatting_send_btn);
        sendButton.setOnClickListener(sendClickListener);

    }

    /**
     * 添加文本监听
     *
     * @param textWatcher
     */
    public final void addTextWatcher(TextWatcher textWatcher) {
        // Wraps the caller's watcher so the send/plus swap runs after it on each change; each call
        // registers one more wrapper with the text box, while the field keeps only the latest.
        this.textWatcher = new DelegatingTextWatcher(textWatcher);
        editText.addTextChangedListener(this.textWatcher);
    }

    private void setKeyBordShow(boolean isShow) {
        if (isShow)
            return;
        Logger.debug("FeedbackChatFooterBar", "set Show KeyBord " + isShow);
    }

    public void toggleSendButton(boolean showSend) {
        // Animations are loaded once on first use, shortened to 150 ms and reused for every swap.
        if (popInAnimation == null) {
            popInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_in);
            popInAnimation.setDuration(150);
        }
        if (popOutAnimation == null) {
            popOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.pop_out);
            popOutAnimation.setDuration(150);
        }
        if (attachButton == null || sendButton == null) {
            return;
        }
        // The state to show is read from donotEnableEnterKey, and the method returns early if it
        // is already on screen; with the flag true and send visible, typing another character does
        // not restart the animations.
        if ((!donotEnableEnterKey && attachButton.getVisibility() == View.VISIBLE)
                || (donotEnableEnterKey && sendButton.getVisibility() == View.VISIBLE)) {
            return;
        }

        if (donotEnableEnterKey) {
            sendButton.startAnimation(popInAnimation);
            sendButton.setVisibility(View.VISIBLE);
            attachButton.startAnimation(popOutAnimation);
            attachButton.setVisibility(View.GONE);

        } else {
            sendButton.startAnimation(popOutAnimation);
            sendButton.setVisibility(View.GONE);
            attachButton.startAnimation(popInAnimation);
            attachButton.setVisibility(View.VISIBLE);
        }
        Logger.debug(Logger.getSimpleClassName(FeedbackChatFooterBar.class), "mDonotEnableEnterkey " + donotEnableEnterKey);
        sendButton.getParent().requestLayout();
    }

    /**
     * 加号点击
     */
    private final OnClickListener attachClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The plus button always reports false to onAttachToggled; the bar keeps no open state
            // of its own.
            if (footerListener != null)
                footerListener.onAttachToggled(false);
        }
    };

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_ACTION_SEND always sends, but an unspecified action sends only while the text is
            // non-blank; otherwise false lets the text box handle it. Both paths go through
            // performClick, so the checks in sendClickListener apply.
            if ((actionId == EditorInfo.IME_ACTION_UNSPECIFIED && donotEnableEnterKey)
                    || (actionId == EditorInfo.IME_ACTION_SEND)) {
                sendButton.performClick();
                return true;
            }
            return false;
        }
    };

    private final OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (footerListener != null)
                footerListener.onEditorTouched();
            // Returns false so the text box still handles the touch itself (cursor, keyboard)
            // after the listener is told.
            return false;
        }
    };

    public ImageButton getmBiaoqing() {
        return smileyButton;
    }

    public ImageButton getmChattingAttach() {
        return attachButton;
    }

    public Button getmChattingSend() {
        return sendButton;
    }

    public EmojiconEditText getmEditText() {
        return editText;
    }


    /**
     * 发送文本
     */
    private final OnClickListener sendClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.debug("FeedbackChatFooterBar", "send msg onClick");
            String text = editText.getText().toString();

            // Text that is non-empty but blank, such as three spaces (length 3, trimmed length 0),
            // is logged and not sent, and the box keeps it.
            if (text.trim().length() == 0 && text.length() != 0) {
                Logger.debug("FeedbackChatFooterBar", "empty message cant be sent");
                return;
            }

            // The untrimmed text is passed on, so leading and trailing spaces stay in the message.
            if (footerListener != null)
                footerListener.onSendText(text);

            // Clearing the box fires the wrapper watcher, if one was added, which sets the flag
            // back to false and brings the plus button back.
            editText.clearComposingText();
            editText.setText("");
        }
    };

    /**
     * 表情点击
     */
    private final OnClickListener smileyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The smiley tap only makes the text box visible; no emoji panel is opened here.
            editText.setVisibility(View.VISIBLE);
        }
    };

    /**
     * 设置模式变化监听
     *
     * @param sayMode
     */
    public void setMode(boolean sayMode) {
        // Shows both the smiley and plus buttons and gives send the blue style with white text.
        smileyButton.setVisibility(View.VISIBLE);
        attachButton.setVisibility(View.VISIBLE);
        sendButton.setBackgroundResource(R.drawable.ytx_blue_btn_style);
        sendButton.setTextColor(getResources().getColor(R.color.white));
    }


    /**
     * 设置底部栏的事件监听
     */
    public final void setOnChattingFooterLinstener(OnFooterActionListener linstener) {
        // The listener is optional because every callback site checks for null; with none set,
        // taps do nothing and a send still clears the box.
        footerListener = linstener;
    }

    /**
     * Used when the bar is inflated from XML; it runs the same initViews as the code-only
     * constructor.
     */
    public FeedbackChatFooterBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Passes all three callbacks unchanged to the caller's watcher and adds the flag update only
     * in afterTextChanged.
     */
    private class DelegatingTextWatcher implements TextWatcher {
        private TextWatcher delegate;

        public DelegatingTextWatcher(TextWatcher delegate) {
            this.delegate = delegate;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The caller's watcher runs before the flag changes, so it still sees the previous
            // send/plus state.
            delegate.afterTextChanged(s);
            // Non-blank means at least one non-whitespace character: " a " sets the flag, while "
            // " clears it.
            if (s.length() > 0 && s.toString().trim().length() > 0) {
                donotEnableEnterKey = true;
                toggleSendButton(true);

            } else {
                donotEnableEnterKey = false;
                toggleSendButton(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            delegate.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            delegate.onTextChanged(s, start, before, count);
        }
    }

    /**
     * 聊天事件回调
     */
    public interface OnFooterActionListener {
        void onSendText(CharSequence content);//发送文字消息
        void onEditorTouched();//点击可编辑的editText
        void onAttachToggled(boolean isOpen);//加号按钮点击
    }
}
