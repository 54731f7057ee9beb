/*
 * Builds the chat input footer by inflating a layout that holds a footer bar (edit field and
 * buttons), a switchable panel area, an emotion panel and an app panel. Footer bar events go
 * through footerBarListener to the footerListener set from outside. Emotion panel events either
 * edit the shared EmojiconEditText directly or are passed on to footerListener. Both listener
 * fields are set by field initializers, which run after the superclass constructor and before
 * initViews, so they exist when initViews registers them.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.view.panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.model.DynamicGraph;
import com.ixbebex.ZHChat.module.home.expression.CodePointUtils;
import com.ixbebex.ZHChat.module.home.expression.EmojiMapping;
import com.ixbebex.ZHChat.module.home.expression.EmojiconEditText;
import com.ixbebex.ZHChat.module.home.expression.EmotionGroup;
import com.ixbebex.ZHChat.module.home.expression.EmotionPanel;
import com.ixbebex.ZHChat.module.im.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.app.AppPanel;
import com.ixbebex.ZHChat.module.im.ui.chatting.view.panel.app.AppPanelControl;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.List;

public class ChattingFooter extends LinearLayout {
    private final Context context;
    public ChattingFooterBar footerBar;
    public KPSwitchPanelFrameLayout panelLayout;
    public EmojiconEditText editText;

    /**
     * Set only by setOnChattingFooterListener; until then it is null, and every forwarding path
     * checks for null and drops the event.
     */
    private ChattingFooterBar.FooterBarListener footerListener;

    // 两个面板
    // 表情
    private EmotionPanel emotionPanel;
    // 附加
    private AppPanel attachPanel;

    EmotionPanel.EmotionOutputListener emotionListener = new EmotionPanel.EmotionOutputListener() {

        @Override
        public void onEmotionSelected(EmotionGroup.EmotionItem emotion) {
            // Selecting an emotion inserts nothing here; it only asks the outer listener to toggle
            // the panel.
            if (footerListener != null) {
                footerListener.onPanelToggle();
            }
        }

        @Override
        public void onDeleteClicked() {
            // When the text is not empty, a DEL press and release are fed to the edit field, so
            // deletion goes through the field's own key handling, just as a keyboard delete would.
            int length = getEditText().length();
            if (length > 0) {
                KeyEvent event_press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                KeyEvent event_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                editText.onKeyDown(KeyEvent.KEYCODE_DEL, event_press);
                editText.onKeyUp(KeyEvent.KEYCODE_DEL, event_up);
            }
        }

        @Override
        public void onEmotionDown(EmotionGroup.EmotionItem emotion) {
            if (footerListener != null) {
                // Passes the item's image URL with type code 11 as a text output to the outer
                // listener.
                footerListener.onTextOutput(emotion.getImageUrl(), 11);
            }
        }

        @Override
        public void onEmotionUp(EmotionGroup.EmotionItem emotion) {
            if (emotion == null)
                return;
            // A size of -1 marks the delete item and is handled like onDeleteClicked; a size of
            // 100 is ignored and inserts nothing.
            if (emotion.getSize() == -1) {//delete
                int length = getEditText().length();
                if (length > 0) {
                    KeyEvent event_press = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    KeyEvent event_up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, event_press);
                    editText.onKeyUp(KeyEvent.KEYCODE_DEL, event_up);
                }
            } else if (emotion.getSize() == 100) {
                return;
            } else {
                Editable text = editText.getText();

                // Type 4 inserts the image URL string at the cursor. Any other type inserts the
                // character whose code point is stored in the item's height.
                if (emotion.getType() == 4) {
                    text.insert(editText.getSelectionStart(), emotion.getImageUrl());
                } else {
                    text.insert(editText.getSelectionStart(),
                            CodePointUtils.codePointToString(emotion.getHeight()));
                }
                // Runs after the insert, so the new text is included, and passes the full text
                // length as both position arguments.
                EmojiMapping.addEmojis(context, editText.getText(), editText.getText().toString().length(), editText.getText().toString().length(), true);
            }
        }
    };

    public ChattingFooter(Context context) {
        this(context, null);
    }

    public ChattingFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChattingFooter(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Times the inflate and the view lookups, then logs the elapsed milliseconds.
        long start = System.currentTimeMillis();
        LinearLayout.inflate(context, R.layout.chatting_footer_view_layout, this);

        footerBar = (ChattingFooterBar) findViewById(R.id.chatting_foot_bar_group);
        footerBar.setChattingFooterBarClickListener(footerBarListener);

        panelLayout = findViewById(R.id.chatting_bottom_panel);

        // Looked up inside footerBar with the same id that footerBar uses, so this is the same
        // view as footerBar.editText. Key events sent here and getEditText reads therefore act on
        // one field.
        editText = (EmojiconEditText) footerBar.findViewById(R.id.chatting_footer_edit);

        emotionPanel = (EmotionPanel) findViewById(R.id.chatting_bottom_smiley_panel);
        emotionPanel.setOnEmotionOutputListener(emotionListener);

        attachPanel = (AppPanel) findViewById(R.id.chatting_bottom_attach_panel);

        long end = System.currentTimeMillis();
        Logger.debug("ChattingFooterView", "init time:" + (end - start));
    }

    /**
     * 设置面板数据
     *
     * @param items
     */
    public void setAppItems(List<AppPanelControl.Item> items) {
        attachPanel.setItems(items);
    }

    /**
     * 设置表情数据
     *
     * @param list
     */
    public void setExpressionBeans(DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean list) {
        if (emotionPanel != null) {
            emotionPanel.showExpression(list);
        }
    }

    /**
     * View.isShown is true only when the panel and all its ancestors are visible and attached to a
     * window.
     */
    public boolean isPanelShown() {
        return panelLayout.isShown();
    }

    /**
     * Passes each footer bar callback through to footerListener when one is set.
     */
    ChattingFooterBar.FooterBarListener footerBarListener = new ChattingFooterBar.FooterBarListener() {

        @Override
        public void onTextOutput(String text, int type) {
            if (ChattingFooter.this.footerListener != null) {
                ChattingFooter.this.footerListener.onTextOutput(text, type);
            }
        }

        @Override
        public void onPanelToggle() {
            if (ChattingFooter.this.footerListener != null) {
                ChattingFooter.this.footerListener.onPanelToggle();
            }
        }

        @Override
        public void onSend() {
            if (ChattingFooter.this.footerListener != null) {
                ChattingFooter.this.footerListener.onSend();
            }
        }
    };

    public ImageButton getChattingAttachBtn() {
        return footerBar.getChattingAttachBtn();
    }

    public ImageButton getChattingEmojiBtn() {
        return footerBar.getChattingEmojiBtn();
    }

    public ChattingFooterBar getChattingFooterBar() {
        return footerBar;
    }

    public final String getEditText() {
        return footerBar.getEditText();
    }

    public final void setEditText(CharSequence content) {
        // Defaults to requesting focus, with no delay before the buttons are updated.
        setEditText(content, true);
    }

    public final void setEditText(CharSequence content, boolean requestFocus) {
        setEditText(content, requestFocus, 0);
    }

    public final void setEditText(CharSequence content, boolean requestFocus, long delayedMills) {
        footerBar.setEditText(content, requestFocus, delayedMills);
    }

    public final void setOnChattingFooterListener(ChattingFooterBar.FooterBarListener ls) {
        footerListener = ls;
    }

    /**
     * 设置Chatting面板的按钮的监听器
     *
     * @param appPanelClickListener listener
     */
    public void setOnChattingPanelClickListener(AppPanel.OnChattingPanelClickListener appPanelClickListener) {
        attachPanel.setOnAppPanelItemClickListener(appPanelClickListener);
    }

    public EmotionPanel getmSmileyPanel() {
        return emotionPanel;
    }

    /**
     * 清除输入框焦点
     */
    public void clearEditFocus() {
        if (editText != null) {
            editText.clearFocus();
        }
    }

    /**
     * 面板控制
     * <p>
     * 此处做一个面板控制的中转处理
     *
     * @param targetPanel
     */
    @SuppressLint("SwitchIntDef")
    public void switchPanel(int targetPanel) {

        // 0 hides the panel area. 1 posts the keyboard request so it runs after the current event
        // has finished. Any other value does nothing.
        switch (targetPanel) {
            case 0:
                // 隐藏面板
                if (panelLayout != null)
                    panelLayout.hide();
                break;
            case 1:
                // 弹出键盘
                post(() -> {
                    KeyboardUtils.showKeyboard(getContext(), editText);
                });
                break;
        }
    }
}
