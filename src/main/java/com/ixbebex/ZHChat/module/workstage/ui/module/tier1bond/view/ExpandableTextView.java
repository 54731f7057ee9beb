/*
 * Shows text collapsed with an expand control when it overflows, and lets the user switch to a
 * full version that ends in a coloured collapse label. maskTv holds the collapsed text, contentTv
 * the full text and expandTv the expand control. setText fills maskTv, then a check posted 60 ms
 * later reads maskTv's layout to choose collapsed or plain mode and sets visibility and click
 * handling to match.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.TextFormatUtils2;

/**
 * 可以展开的TextView
 */
public class ExpandableTextView extends RelativeLayout {
    private TextView maskTv;
    private TextView contentTv;
    private TextView expandTv;//展开
    private Runnable pendingCheck;

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ExpandableTextView(Context context) {
        super(context);
        initView(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        View.inflate(context, R.layout.expandable_text_layout, this);
        maskTv = findViewById(R.id.tv_mask);
        contentTv = findViewById(R.id.tv_content);
        expandTv = findViewById(R.id.tv_expand);
        // Expanding swaps maskTv and expandTv out for contentTv; the reverse is wired to contentTv
        // only in collapsed mode.
        expandTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                contentTv.setVisibility(VISIBLE);
                maskTv.setVisibility(GONE);
                expandTv.setVisibility(GONE);
            }
        });
    }

    public void setText(final String text) {
        // Cancels a check queued by an earlier call so it cannot run after this text and overwrite
        // contentTv with the old text.
        maskTv.removeCallbacks(pendingCheck);
        // Empty text hides the mask and the expand control and clears contentTv, but leaves
        // contentTv's visibility as it was.
        if (LinkTextUtils.isEmptyText(text)) {
            maskTv.setVisibility(GONE);
            expandTv.setVisibility(GONE);
            contentTv.setText("");
        } else {
            // INVISIBLE keeps the control's space reserved while the check is pending.
            expandTv.setVisibility(INVISIBLE);
            maskTv.setText(text);
            pendingCheck = new Runnable() {
                @Override
                public void run() {
                    // The delay gives maskTv time to lay out the new text; if it still has no
                    // layout the check stops, leaving the views as set above.
                    if (maskTv.getLayout() == null) {
                        Logger.warn("ExpandableTextView init unnormal!!!");
                        return;
                    }

                    //大于1行需要显示展开按钮，实际显示不完整的内容
                    if (maskTv.getLayout().getEllipsisCount(1) > 0) {//ellipsisCount > 0;
                        String contentText = text + "收起";
                        contentTv.setText(TextFormatUtils2.applyColorResSpanStyled(
                                contentText,
                                getContext(),
                                R.color.color_3897F1,
                                contentText.length() - 2, contentText.length(),
                                1.0F, false, false));
                        maskTv.setVisibility(VISIBLE);
                        expandTv.setVisibility(VISIBLE);
                        contentTv.setVisibility(GONE);

                        contentTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                maskTv.setVisibility(VISIBLE);
                                contentTv.setVisibility(GONE);
                                expandTv.setVisibility(VISIBLE);
                            }
                        });
                    } else {
                        // The text fits, so only contentTv shows, and its click listener is
                        // cleared so a tap cannot switch to a collapsed state.
                        maskTv.setVisibility(GONE);
                        expandTv.setVisibility(GONE);
                        contentTv.setVisibility(VISIBLE);
                        contentTv.setText(text);
                        contentTv.setOnClickListener(null);
                    }
                }
            };
            maskTv.postDelayed(pendingCheck, 60);
        }
    }

    /**
     * Takes a colour resource id, not a colour value, and leaves expandTv's colour as the layout
     * set it.
     */
    public void setTextColor(int resColor) {
        maskTv.setTextColor(getResources().getColor(resColor));
        contentTv.setTextColor(getResources().getColor(resColor));
    }
}
