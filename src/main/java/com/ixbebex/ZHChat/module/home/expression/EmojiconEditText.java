/*
 * EditText that turns emoji text into image spans as the user types. Sizes and flags come from the
 * Emojicon attributes, or from the current text size when only a Context is given. Every text
 * change reruns EmojiMapping over the whole text, and a paste is filtered and length-checked
 * through the clipboard first.
 */
package com.ixbebex.ZHChat.module.home.expression;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.ClipboardManager;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.Toast;

import com.ixbebex.ZHChat.R;

public class EmojiconEditText extends EditText {
	private int emojiconSize;
	private int textSize;
	private boolean useSystemDefault = false;
	private boolean useNewVersion = false;

	public EmojiconEditText(Context context) {
		super(context);
		emojiconSize = (int) getTextSize();
		textSize = (int) getTextSize();
	}
	/**
	 * Holds the connection made in onCreateInputConnection; it stays null until the framework asks
	 * the view for one.
	 */
	public InputConnection inputConnection;
	public InputConnection getInputConnection() {
		return inputConnection;
	}
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		inputConnection =  super.onCreateInputConnection(outAttrs);
		return inputConnection;
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.Emojicon);
		// Attributes are read by their position in the Emojicon styleable array, defaulting to the
		// current text size and to false.
		emojiconSize = (int) a.getDimension(0,
				getTextSize());
		useSystemDefault = a.getBoolean(4,
				false);
		useNewVersion = a.getBoolean(3, false);
		a.recycle();
		textSize = (int) getTextSize();
		// Setting the text again fires onTextChanged, so any existing text is redrawn with the
		// sizes just read.
		setText(getText());
	}

	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		updateEmojicons();

	}

	private void updateEmojicons() {
		EmojiMapping.addEmojis(getContext(),
				getText(), emojiconSize, textSize, useSystemDefault);
		if (useNewVersion) {
			EmojiMapping.addNewVersionEmojis(getContext(),
					getText(), emojiconSize, textSize);
		}
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// A paste strips "&isvc=1" from the clipboard text and is refused when the result would
		// push the field past 2000 characters. For example, 1990 existing plus 20 pasted is 2010,
		// so a toast shows and false is returned. Otherwise the cleaned text is written back to
		// the clipboard, so the normal paste below inserts it.
		if (id == android.R.id.paste) {
			updateEmojicons();
			ClipboardManager clipboard = (ClipboardManager) getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			CharSequence content = clipboard.getText().toString()
					.replace("&isvc=1", "");
			if (getText().length() + content.length() > 2000) {
				Toast.makeText(getContext(), "字数超过限制", Toast.LENGTH_SHORT).show();
				return false;
			}
			clipboard.setText(content.toString());
		}
		return super.onTextContextMenuItem(id);
	}

	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		updateEmojicons();
	}

	/**
	 * Unlike setEmojiconSize, these flag setters do not redraw; they take effect on the next text
	 * change.
	 */
	public void setUseSystemDefault(boolean useSystemDefault) {
		this.useSystemDefault = useSystemDefault;
	}

	public void setUseNewVersion(boolean useNewVersion) {
		this.useNewVersion = useNewVersion;
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

}
