/*
 * Inflates a one-row input bar with an edit field, a mask text view and emoji, attach and send
 * buttons. A send click goes to footerListener. A text change, seen through a watcher added by
 * addTextWatcher, and setEditText both call updateButtons to swap the attach and send buttons.
 * showMask can replace the edit field with a fixed message.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.view.panel;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.home.expression.EmojiconEditText;

public class ChattingFooterBar extends LinearLayout {
    public EmojiconEditText editText;
    public TextView maskView;
    public ImageButton emojiButton;
    public ImageButton attachButton;
    public Button sendButton;
    public FooterBarListener footerListener;
    protected TextWatcherWrapper watcherWrapper;

    public interface FooterBarListener {
        void onTextOutput(String text, int type);

        void onPanelToggle();

        void onSend();
    }

    /**
     * Calls the wrapped watcher first for each event, then, after every change, recomputes which
     * button to show from the trimmed text.
     */
    private class TextWatcherWrapper implements TextWatcher {
        private final TextWatcher watcher;

        public TextWatcherWrapper(TextWatcher watcher) {
            this.watcher = watcher;
        }

        @Override
        public void afterTextChanged(Editable s) {
            watcher.afterTextChanged(s);
            // Despite the parameter's name, true here means there is non-blank text. For example,
            // "a" gives true (send shown), while "  " trims to length 0, giving false (attach
            // shown).
            updateButtons(getEditText().trim().length() > 0);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            watcher.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            watcher.onTextChanged(s, start, before, count);
        }
    }

    public ChattingFooterBar(Context context) {
        this(context, null);
    }

    public ChattingFooterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChattingFooterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout.inflate(context, R.layout.chatting_footer_bar_view_layout, this);
        editText = findViewById(R.id.chatting_footer_edit);
        maskView = findViewById(R.id.chatting_footer_mask);
        attachButton = findViewById(R.id.chatting_footer_attach_btn);
        sendButton = findViewById(R.id.chatting_footer_send_btn);
        sendButton.setOnClickListener(v -> {
            // The field is read at click time, so the listener that is current when the button is
            // clicked is the one used.
            FooterBarListener footerListener = ChattingFooterBar.this.footerListener;
            if (footerListener != null) {
                footerListener.onSend();
            }
        });
        emojiButton = findViewById(R.id.chatting_footer_emoji_btn);
    }

    public final void addTextWatcher(TextWatcher watcher) {
        // Each call attaches another wrapper to the edit field; the field keeps only the newest
        // one.
        this.watcherWrapper = new TextWatcherWrapper(watcher);
        editText.addTextChangedListener(watcherWrapper);
    }

    public void updateButtons(boolean isEmpty) {
        if (attachButton == null || sendButton == null)
            return;
        // Skips the change when the bar already shows the matching button. Because isShown also
        // depends on ancestors, a bar that is off screen always gets the change applied.
        if ((attachButton.isShown() && !isEmpty) ||
                (sendButton.isShown() && isEmpty))
            return;
        if (isEmpty) {
            sendButton.setVisibility(VISIBLE);
            attachButton.setVisibility(GONE);
        } else {
            sendButton.setVisibility(GONE);
            attachButton.setVisibility(VISIBLE);
        }

        // Asks the send button's parent to lay out again, so the row is remeasured after the swap.
        sendButton.getParent().requestLayout();
    }

    public void showMask(String cs, boolean show, boolean showFunctionBtn) {
        if (show) {
            maskView.setText(cs);
            maskView.setVisibility(VISIBLE);
            editText.setVisibility(GONE);

            // When showFunctionBtn is false, the emoji, attach and send buttons are all hidden
            // alongside the mask.
            if (!showFunctionBtn) {
                emojiButton.setVisibility(GONE);
                attachButton.setVisibility(GONE);
                sendButton.setVisibility(GONE);
            }
        } else {
            // Hiding the mask restores only the emoji button and the edit field; attach and send
            // stay as they are until updateButtons next runs.
            maskView.setVisibility(GONE);
            emojiButton.setVisibility(VISIBLE);
            editText.setVisibility(VISIBLE);
        }
    }


    public ImageButton getChattingAttachBtn() {
        return attachButton;
    }

    public ImageButton getChattingEmojiBtn() {
        return emojiButton;
    }

    public Button getChattingSendBtn() {
        return sendButton;
    }

    public final String getEditText() {
        return editText == null ? "" : editText.getText().toString();
    }

    /**
     * 监听按钮点击事件
     *
     * @param ls listener
     */
    public void setChattingFooterBarClickListener(FooterBarListener ls) {
        footerListener = ls;
    }

    public final void setEditText(CharSequence content, boolean requestFocus, long delayedMills) {
        editText.setText(content);
        // Cursor placement and focus apply only to non-empty content; for empty content,
        // requestFocus has no effect.
        if (!TextUtils.isEmpty(content)) {
            editText.setSelection(content.length());//光标始终处于文末
            if (requestFocus) {
                editText.requestFocus();
            }
        }

        // A positive delay posts the button update that many milliseconds later; zero or a
        // negative delay updates at once. For example, setEditText("hi", true, 0) leaves the
        // cursor at 2 and shows send straight away.
        if (delayedMills > 0)
            postDelayed(() -> updateButtons(!TextUtils.isEmpty(content.toString().trim())), delayedMills);
        else
            updateButtons(!TextUtils.isEmpty(content.toString().trim()));
    }
}
