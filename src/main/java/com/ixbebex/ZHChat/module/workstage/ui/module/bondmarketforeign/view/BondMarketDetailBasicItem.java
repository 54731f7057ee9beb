/*
 * A compound row with a title, a detail text and an optional divider, inflated from a layout and
 * filled from the bond_market_detail_basic_item styleable attributes.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

public class BondMarketDetailBasicItem extends LinearLayout
{
	private final TextView titleView;

	private final TextView detailView;

	private final View dividerView;

	public BondMarketDetailBasicItem(Context context)
	{
		this(context, null);
	}

	public BondMarketDetailBasicItem(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public BondMarketDetailBasicItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// With attachToRoot true the inflated children join this layout, so the findViewById calls
		// below resolve against them.
		LayoutInflater.from(getContext()).inflate(R.layout.bond_market_foreign_detail_basic_item, this, true);
		titleView = findViewById(R.id.market_detail_title);
		detailView = findViewById(R.id.market_detail_info);
		dividerView = findViewById(R.id.market_detail_line);
		TypedArray a = context.obtainStyledAttributes(attrs, com.ixbebex.ZHChat.R.styleable.bond_market_detail_basic_item);
		setTitleText(a.getString(com.ixbebex.ZHChat.R.styleable.bond_market_detail_basic_item_bond_market_detail_basic_item_c_titleText));
		setDetailText(a.getString(com.ixbebex.ZHChat.R.styleable.bond_market_detail_basic_item_bond_market_detail_basic_item_a_detailText));
		// The divider is shown unless the attribute explicitly sets showDivider to false.
		setShowDivider(a.getBoolean(com.ixbebex.ZHChat.R.styleable.bond_market_detail_basic_item_bond_market_detail_basic_item_b_showDivider, true));
		// The TypedArray is released only after all three values have been read.
		a.recycle();
	}

	private void setShowDivider(boolean showDivider)
	{
		dividerView.setVisibility(showDivider ? VISIBLE : GONE);
	}

	public void setDetailText(String detailText)
	{
		// A null value becomes an empty string, so a missing attribute or value clears any earlier
		// text.
		if (detailText == null)detailView.setText("");
		else detailView.setText(detailText);
	}

	public void setTitleText(String title)
	{
		if (title == null)titleView.setText("");
		else titleView.setText(title);
	}
}
