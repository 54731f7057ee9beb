/*
 * Builds a chat row as a RelativeLayout stacked top to bottom: a temporary inserted-message tip, a
 * centered time text below it, and the inflated content layout below the time. Each child gets an
 * id here, and the BELOW rules that stack them depend on those ids.
 */
package com.ixbebex.ZHChat.module.im.ui.chatting.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.utils.Logger;

public class ChattingItemContainer extends RelativeLayout {

    public ChattingItemContainer(Context context) {
        super(context);
    }

    public ChattingItemContainer(LayoutInflater inflater, int contentViewId) {
        this(inflater.getContext());

        // A contentViewId of -404 leaves the container with no children.
        if (contentViewId == -404) return;

        // 临时的插入消息提示框
        ViewGroup msgTip = (ViewGroup) inflater.inflate(R.layout.chatting_item_temp_insert_message, null);
        msgTip.setId(R.id.chatting_history_msg_tip);
        LayoutParams p1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        p1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        p1.setMargins(0, getResources().getDimensionPixelSize(R.dimen.SmallPadding), 0, getResources().getDimensionPixelSize(R.dimen.SmallPadding));
        addView(msgTip, p1);

        // 消息日期/时间
        TextView time = new TextView(getContext(), null, R.style.ChattingUITime);
        time.setTextColor(Color.parseColor("#A7A7A7"));
        time.setId(R.id.chatting_time_tv);
        time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams rlp0 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp0.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // BELOW depends on the tip's id, which is set above before this rule is built.
        rlp0.addRule(RelativeLayout.BELOW, msgTip.getId());
        rlp0.setMargins(0, getResources().getDimensionPixelSize(R.dimen.SmallPadding), 0, getResources().getDimensionPixelSize(R.dimen.SmallPadding));
        addView(time, rlp0);

        // 内容区域容器布局
        ViewGroup rl = (ViewGroup) inflater.inflate(contentViewId, null);
        // -1 is View.NO_ID; in that case the content gets chatting_content_area so it can still be
        // found by id.
        if (rl.getId() == -1) {
            Logger.verbose("ChattingItemContainer", "The content view has no id, use default id.");
            rl.setId(R.id.chatting_content_area);
        }
        LayoutParams p0 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The content sits below the time text, which in turn sits below the tip.
        p0.addRule(RelativeLayout.BELOW, time.getId());
        p0.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dip_4), 0, getResources().getDimensionPixelSize(R.dimen.dip_4));
        addView(rl, p0);
    }
}
