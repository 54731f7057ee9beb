/*
 * Draws a TextView's text itself so that each wrapped line except the last is stretched to the
 * view width, with the leftover space spread evenly between characters. onDraw walks the lines of
 * the TextView's own Layout, advancing a shared baseline lineY by a fixed line step. Justifiable
 * lines go to drawJustifiedLine, which draws them character by character. Lines ending in a
 * newline, and the final line, are drawn unstretched from the left edge.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class JustifyTextView extends AppCompatTextView {
    /**
     * Baseline of the line being drawn; it is reset in each onDraw and read by drawJustifiedLine.
     */
    private int lineY = 0;
    private int viewWidth;

    public JustifyTextView(Context context, AttributeSet set) {
        super(context, set);
    }

    // 处理每行的文字增加空格
    private void drawJustifiedLine(Canvas canvas, int start, String line, float lineWidth) {
        float x = 0;
        // Two leading ASCII spaces on a line longer than three characters are drawn as a fixed
        // indent and excluded from stretching.
        if (isIndented(start, line)) {
            String indent = "  ";
            canvas.drawText(indent, x, lineY, getPaint());
            x += StaticLayout.getDesiredWidth(indent, getPaint());
            line = line.substring(2);
        }

        int nowLineEnd = line.length() - 1;
        String nowLine = line;
        // The leftover width is split over the gaps after each character except the last. For
        // example, viewWidth 300, lineWidth 280 and 11 characters give 20 / 10 = 2 px extra after
        // each character.
        float charGap = (viewWidth - lineWidth) / nowLineEnd;
        int i = 0;
        // Two leading ideographic spaces are likewise drawn as one block without added gaps.
        if (nowLine.length() > 2 && nowLine.charAt(0) == '\u3000' && nowLine.charAt(1) == '\u3000') {
            String leadingSpaces = nowLine.substring(0, 2);
            float width = StaticLayout.getDesiredWidth(leadingSpaces, getPaint());
            canvas.drawText(leadingSpaces, x, lineY, getPaint());
            x += width;
            i = 2;
        }
        for (; i < nowLine.length(); i++) {
            String charText = String.valueOf(nowLine.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(charText, getPaint());
            canvas.drawText(charText, x, lineY, getPaint());
            x += charWidth + charGap;
        }
    }

    /**
     * 是否首行缩进
     */
    private boolean isIndented(int start, String line) {
        return line.length() > 3
                && line.charAt(0) == ' '
                && line.charAt(1) == ' ';
    }

    /**
     * 是否需要两端对齐
     */
    private boolean isJustifiable(String line) {
        // Null, empty and newline-terminated lines are drawn as they are, without stretching.
        return line != null && line.length() != 0 &&
                line.charAt(line.length() - 1) != '\n';
    }

    //每行文字的处理
    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so all text painting happens here with the current text
        // color and drawable state.
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        // 获取文本
        String text = getText().toString();
        // 动态设置Y轴
        lineY = 0;
        // The first baseline sits one text size below the top; x starts at 0 and padding is not
        // added.
        lineY += getTextSize();
        // Layout负责文本的布局
        Layout layout = getLayout();
        if (layout == null) {
            return;
        }
        Paint.FontMetrics   fontMetrics = getPaint().getFontMetrics();
        // The line step follows the layout's spacing. For ascent-to-descent 37.2 px, multiplier
        // 1.0 and extra 4, ceil gives 38 and the step is 42.
        int gap = (int) ((int) Math.ceil(fontMetrics.descent - fontMetrics.ascent) * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        // 逐行处理
        for (int i = 0; i < layout.getLineCount(); i++) {
            // 获取该行首尾位置
            // Layout中，\n也算是独立的一行
            int currentLineBegin = layout.getLineStart(i);
            int currentLineEnd = layout.getLineEnd(i);

            // 宽度是总宽度
            float lineWidth = StaticLayout.getDesiredWidth(text, currentLineBegin, currentLineEnd, getPaint());

            String line = text.substring(currentLineBegin, currentLineEnd);
            // The last line is never stretched.
            if (i < layout.getLineCount() - 1) {
                // 最后一行及遇到换行符，不用处理
                if (isJustifiable(line)) {
                    drawJustifiedLine(canvas, currentLineBegin, line, lineWidth);
                }
                else {
                    canvas.drawText(line, 0, lineY,  paint);
                }
            }
            else {
                canvas.drawText(line, 0, lineY,  paint);
            }
            lineY += gap;
        }

    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
