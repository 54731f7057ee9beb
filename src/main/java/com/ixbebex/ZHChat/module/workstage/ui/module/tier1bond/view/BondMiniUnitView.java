/*
 * Shows a key text and a value text from an inflated layout, with both aligned left, centre or
 * right by a string code. The attribute-set constructor inflates the layout, fills both texts from
 * XML and applies the alignment to the existing layout params. setArrange later replaces those
 * params outright. Only that constructor binds keyView and valueView, so the setters rely on it
 * having run.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.quote2.BondQuoteSelector;

/**
 * 用于key-value展示中的单个item
 */
public class BondMiniUnitView extends LinearLayout {
    private TextView keyView;
    private TextView valueView;

    public BondMiniUnitView(Context context) {
        super(context);
    }

    public BondMiniUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        // Attributes are read by index within the bond_item styleable: 2 is the value text, 1 the
        // key text and 0 the alignment code; missing ones come back null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.bond_item);
        String value = ta.getString(2);
        String key = ta.getString(1);
        String arrange = ta.getString(0);
        ta.recycle();

        valueView.setText(value);
        keyView.setText(key);

        //设置左中右对齐
        final LinearLayout.LayoutParams valueLp = (LayoutParams) valueView.getLayoutParams();
        final LinearLayout.LayoutParams keyLp = (LayoutParams) keyView.getLayoutParams();
        if (arrange != null && arrange.equals("0")) {//left
            valueLp.gravity = Gravity.START;
            keyLp.gravity = Gravity.START;
        } else if (arrange != null && arrange.equals("1")) {//middle
            valueLp.gravity = Gravity.CENTER;
            keyLp.gravity = Gravity.CENTER;
        } else if (arrange != null && arrange.equals("2")) {//right
            valueLp.gravity = Gravity.END;
            keyLp.gravity = Gravity.END;
        }
        valueView.setLayoutParams(valueLp);
        keyView.setLayoutParams(keyLp);

    }

    private void initView(final Context context) {
        final View view = inflate(context, R.layout.bond_mini_unit_item, this);
        valueView = view.findViewById(R.id.tx_value);
        keyView = view.findViewById(R.id.tx_key);
    }

    public TextView getValueTv() {
        return valueView;
    }

    /**
     * Unlike the constructor, builds one fresh WRAP_CONTENT params object shared by both views,
     * dropping any size or margins from the layout, and uses absolute LEFT/RIGHT instead of
     * START/END; any code other than "0", "1" or "2" leaves default gravity.
     */
    public void setArrange(String arrange) {
        final LinearLayout.LayoutParams lp = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (arrange != null && arrange.equals("0")) {//left
            lp.gravity = Gravity.LEFT;
        } else if (arrange != null && arrange.equals("1")) {//middle
            lp.gravity = Gravity.CENTER;
        } else if (arrange != null && arrange.equals("2")) {//right
            lp.gravity = Gravity.RIGHT;
        }
        valueView.setLayoutParams(lp);
        keyView.setLayoutParams(lp);
    }

    public void setKey(String key) {
        keyView.setText(key);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }
    /**
     * A long press passes valueView to showRemarkTipIfEllipsized and returns true to consume the
     * click; setValue does not remove this listener.
     */
    public void setValue2(String value) {
        valueView.setText(value);
        valueView.setOnLongClickListener(view -> {
            BondQuoteSelector.Companion.showRemarkTipIfEllipsized(valueView);
            return true;
        });
    }
}
