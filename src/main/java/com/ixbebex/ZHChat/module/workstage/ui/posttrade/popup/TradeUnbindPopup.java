/*
 * A confirmation popup inflated from the trade_unbind_user_pop layout. Close and cancel only
 * dismiss it. Confirm dismisses it and then, when a listener has been set, calls onBack(true), so
 * the listener only ever hears a confirmation.
 */
package com.ixbebex.ZHChat.module.workstage.ui.posttrade.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CommonListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;

public final class TradeUnbindPopup extends BasePopupWindow {
    private CommonListener<Boolean> listener;

    public TradeUnbindPopup(Context context) {
        super(LayoutInflater.from(context)!=null?LayoutInflater.from(context).inflate(R.layout.trade_unbind_user_pop, null):null);
        initView();
    }

    public final CommonListener<Boolean> getListener() {
        return this.listener;
    }

    public final void setListener(CommonListener<Boolean> commonListener) {
        this.listener = commonListener;
    }

    /**
     * Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the popup spans the screen and is
     * as tall as its content; outside touch is enabled.
     */
    public final void initView() {
        setWidth(-1);
        setHeight(-2);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimBottom);
        this.getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TradeUnbindPopup.this.dismiss();
            }
        });
        this.getContentView().findViewById(cn.bertsir.zbar.R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TradeUnbindPopup.this.dismiss();
            }
        });

        this.getContentView().findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // The dismiss comes first, so the listener runs with the popup already closed.
                TradeUnbindPopup.this.dismiss();
                CommonListener<Boolean> listener = TradeUnbindPopup.this.getListener();
                if (listener != null) {
                    listener.onBack(true);
                }

            }
        });
    }
}
