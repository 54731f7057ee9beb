package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NumberEditText;

/**
 * One row of the NCD bid card: a label on the left and its value on the right. The value sits in
 * a number field that takes input only while the row is editable.
 */
public class BidInfoItem extends LinearLayout {

    private final TextView keyView;
    private final NumberEditText edit;

    public BidInfoItem(Context context) {
        this(context, null);
    }

    public BidInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        keyView = new TextView(context);
        keyView.setTextColor(Color.parseColor("#737373"));
        addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        edit = new NumberEditText(context);
        edit.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        edit.setTextColor(Color.parseColor("#2B2B2B"));
        addView(edit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setEditable(false);
    }

    public void setKey(String key) {
        keyView.setText(key);
    }

    public void setValue(String value) {
        edit.setText(value);
    }

    public String getValue() {
        return edit.getText() == null ? "" : edit.getText().toString();
    }

    public NumberEditText getEdit() {
        return edit;
    }

    /** An editable row shows the field's underline and takes focus; otherwise it is plain text. */
    public void setEditable(boolean editable) {
        edit.setEnabled(editable);
        edit.setFocusable(editable);
        edit.setFocusableInTouchMode(editable);
        if (!editable) {
            edit.setBackground(null);
        } else {
            edit.setBackgroundResource(android.R.drawable.edit_text);
        }
    }
}
