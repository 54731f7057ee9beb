/*
 * Counts how many characters the user has pasted through the text context menu. Before the
 * superclass performs the paste, the override reads the clipboard's text length and adds it to the
 * public pastedLength, which getLength returns. Both constructors fetch the clipboard service
 * once.
 */
package com.ixbebex.ZHChat.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 长粘贴
 *
 */
public class PasterEditText extends EditText {
    private Context context;

    private ClipboardManager clipboardManager;

    /**
     * 粘贴过的长度
     */
    public int pastedLength;

    public PasterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        clipboardManager = null;
        pastedLength = 0;

        initClipboard();
    }

    public PasterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        clipboardManager = null;
        pastedLength = 0;

        initClipboard();
    }

    private void initClipboard() {
        clipboardManager = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public int getLength() {
        return pastedLength;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        // Only the paste item adds to pastedLength. It adds the current clipboard length,
        // only when that is a non-empty String, and the total keeps growing across calls.
        switch (id) {
            case android.R.id.paste:
                if (clipboardManager != null
                        && clipboardManager.getText() != null) {
                    // getText returns a CharSequence, so a styled clip that is not a String, such
                    // as a Spanned, is pasted but not counted.
                    if ((clipboardManager.getText() instanceof String)
                            && (clipboardManager.getText() != null)
                            && (clipboardManager.getText().length() > 0)) {
                        pastedLength = pastedLength
                                + clipboardManager.getText().length();
                    }
                }
                break;
            default:
                break;
        }

        // The count is taken from the clipboard before the paste runs. Nothing in this class
        // lowers it when text is deleted.
        return super.onTextContextMenuItem(id);
    }
}
