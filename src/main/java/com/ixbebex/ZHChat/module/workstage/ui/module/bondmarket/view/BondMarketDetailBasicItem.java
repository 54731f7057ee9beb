/*
 * Compound row that inflates a title, a detail text and a divider into itself and fills them from
 * XML attributes. Title and detail can be changed later through the public setters, with null
 * shown as empty text. The divider is set only from the showDivider attribute, which defaults to
 * visible.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.view;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbebex.ZHChat.R;

public class BondMarketDetailBasicItem extends LinearLayout {

    private final TextView titleView;
    private final TextView detailView;
    private final View dividerView;

    public BondMarketDetailBasicItem(Context context) {
        this(context, null);
    }

    public BondMarketDetailBasicItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BondMarketDetailBasicItem(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.bond_market_detail_basic_item, this, true);
        titleView = findViewById(R.id.market_detail_title);
        detailView = findViewById(R.id.market_detail_info);
        dividerView = findViewById(R.id.market_detail_line);

        // Attributes are read only after the child views are looked up, because the setters write
        // into those views. The array is recycled once all three values are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.bond_market_detail_basic_item);
        setTitleText(array.getString(R.styleable.bond_market_detail_basic_item_bond_market_detail_basic_item_c_titleText));
        setDetailText(array.getString(R.styleable.bond_market_detail_basic_item_bond_market_detail_basic_item_a_detailText));
        setShowDivider(array.getBoolean(R.styleable.bond_market_detail_basic_item_bond_market_detail_basic_item_b_showDivider, true));
        array.recycle();
    }

    private void setShowDivider(boolean isShow) {
        dividerView.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setDetailText(String text){
        // A missing attribute arrives as null and is shown as empty text.
        if(text==null){
            detailView.setText("");
        }else{
            detailView.setText(text);
        }
    }

    public void setTitleText(String text){
        // Same null handling as the detail text.
        if(text==null){
            titleView.setText("");
        }else{
            titleView.setText(text);
        }
    }

}
