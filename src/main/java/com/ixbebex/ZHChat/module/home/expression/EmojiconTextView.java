/*
 * TextView that renders emoji as image spans whenever text is set, using the sizes, alignment and
 * type read from the Emojicon attributes. setText copies non-empty text into a
 * SpannableStringBuilder, lets EmojiMapping add the spans and passes the result on.
 */
package com.ixbebex.ZHChat.module.home.expression;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;

public class EmojiconTextView extends TextView {
	private int emojiconSize;
	private int textSize;
	private int iconAlignment = 0;
	private int iconType = -1;
	private boolean useSystemDefault = false;
	private boolean useNewVersion = false;

	public EmojiconTextView(Context context) {
		super(context);
		readAttributes(null);
	}

	private void readAttributes(AttributeSet attrs) {
		textSize = (int) getTextSize();
		if (attrs == null) {
			emojiconSize = (int) getTextSize();
		} else {
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.Emojicon);
			emojiconSize = (int) a.getDimension(
					0, getTextSize());
			iconAlignment = a.getInteger(2,
					0);
			iconType = a.getInteger(1, -1);
			useSystemDefault = a.getBoolean(4,
					false);
			useNewVersion = a.getBoolean(3,
					false);
			a.recycle();
		}
		// The fields still hold their Java defaults when the superclass constructor sets text, so
		// setting it again here runs the override with the values just read.
		setText(getText());
	}

	public void setEmojiconSize(int pixels) {
		emojiconSize = pixels;
		// super.setText still reaches the overriding setText, so the text is re-spanned at the new
		// size.
		super.setText(getText());
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null or empty text skips the mapping and goes to TextView unchanged.
		if (!TextUtils.isEmpty(text)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			EmojiMapping.addEmojisWithAlignment(getContext(), builder,
					emojiconSize, textSize, iconAlignment, iconType,
					useSystemDefault);
			if (useNewVersion) {
				EmojiMapping.addNewVersionEmojis(getContext(), builder,
						emojiconSize, textSize);
			}
			text = builder;
		}
		super.setText(text, type);
	}

	/**
	 * The flag setters do not redraw; they apply from the next setText onward.
	 */
	public void setUseSystemDefault(boolean useSystemDefault) {
		this.useSystemDefault = useSystemDefault;
	}

	public void setUseNewVersion(boolean useNewVersion) {
		this.useNewVersion = useNewVersion;
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

}
