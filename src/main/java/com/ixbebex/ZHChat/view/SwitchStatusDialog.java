package com.ixbebex.ZHChat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

/**
 * Picks the identity to use: base, RMB (本币) or FX (外汇). The current one is marked; an identity
 * without a stored account on this device is greyed out. A tap closes the dialog and runs that
 * identity's listener.
 */
public class SwitchStatusDialog extends Dialog {

    public enum CheckStatus {
        BASE, BENBI, WAIHUI
    }

    private final TextView baseView;
    private final TextView benbiView;
    private final TextView waihuiView;

    public SwitchStatusDialog(Context context, CheckStatus checked, boolean hasRmb, boolean hasFx) {
        this(context, checked, false, hasRmb, hasFx, false);
    }

    public SwitchStatusDialog(Context context, CheckStatus checked, boolean hasBase, boolean hasRmb, boolean hasFx) {
        this(context, checked, hasBase, hasRmb, hasFx, true);
    }

    private SwitchStatusDialog(Context context, CheckStatus checked, boolean hasBase, boolean hasRmb, boolean hasFx,
                               boolean showBase) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        baseView = addRow(root, context.getString(R.string.identity_base), checked == CheckStatus.BASE, hasBase);
        benbiView = addRow(root, context.getString(R.string.identity_rmb), checked == CheckStatus.BENBI, hasRmb);
        waihuiView = addRow(root, context.getString(R.string.identity_fx), checked == CheckStatus.WAIHUI, hasFx);
        baseView.setVisibility(showBase ? View.VISIBLE : View.GONE);
        setContentView(root);
    }

    private TextView addRow(LinearLayout root, String label, boolean checked, boolean available) {
        TextView row = new TextView(getContext());
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(16);
        row.setText(checked ? label + "  ✓" : label);
        row.setTextColor(checked ? Color.parseColor("#1E6FD9") : available ? Color.parseColor("#212121") : Color.parseColor("#9E9E9E"));
        row.setEnabled(available || checked);
        root.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private void setRowListener(TextView row, final View.OnClickListener listener) {
        row.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void setBaseClickListener(View.OnClickListener listener) {
        setRowListener(baseView, listener);
    }

    public void setBenbiClickListener(View.OnClickListener listener) {
        setRowListener(benbiView, listener);
    }

    public void setWaihuiClickListener(View.OnClickListener listener) {
        setRowListener(waihuiView, listener);
    }
}
