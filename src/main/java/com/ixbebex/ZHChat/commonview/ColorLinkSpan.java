/*
 * Clickable text span that draws its text blue and underlined; its click handler is empty, so any
 * tap behaviour comes from whatever handles the touch.
 */
package com.ixbebex.ZHChat.commonview;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorLinkSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {

        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);

    }

    @Override
    public void onClick(View v) {

    }
}
