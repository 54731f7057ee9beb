/*
 * Renders one side (Bid or Ofr) of a bond quote: the name, the code, the price with a star marker,
 * the volume with a remark icon, and a source label in the tab. Two setSnapShotDetail entry
 * points, one taking a BondMarketQuoteInfo and one taking JSON parsed into BondSnapShotDetail,
 * both reduce their input to strings and call setSnapShotInfo. setSnapShotInfo stores the volume
 * remark in remarkText, which the long-press listener reads later. Long-pressing the name, code,
 * price or volume opens a bubble popup with that view's text, or with the remark for the volume
 * when the remark icon is visible.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view.BondBrokerBubblePopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.GsonUtils;

import java.util.Objects;

public class BondMarketForeignSnapShotView extends RelativeLayout
{
	private final TextView tabName;

	private final BoldTextView nameView;

	private final BoldTextView codeView;

	private final BoldTextView bidOfrView;

	private final BoldTextView bidView;

	private final ImageView bidStarImg;

	private final BoldTextView volView;

	private final ImageView remarkImg;

	/**
	 * Set on each setSnapShotInfo call and read by the long-press handler; it also decides whether
	 * the remark icon is visible.
	 */
	private String remarkText;

	public BondMarketForeignSnapShotView(Context context)
	{
		this(context, null);
	}

	public BondMarketForeignSnapShotView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public BondMarketForeignSnapShotView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.bond_marekt_foreign_snap_shot_view, this, true);
		tabName = findViewById(R.id.bond_tab_name);
		nameView = findViewById(R.id.bond_snap_shot_name);
		codeView = findViewById(R.id.bond_snap_shot_code);
		bidOfrView = findViewById(R.id.bond_snap_shot_bid_ofr);
		bidView = findViewById(R.id.bond_snap_shot_bid);
		bidStarImg = findViewById(R.id.bond_snap_shot_bid_star_img);
		volView = findViewById(R.id.bond_snap_shot_vol);
		remarkImg = findViewById(R.id.bond_snap_shot_remark);

		// 长按事件
		OnLongClickListener onLongClickListener = new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				BondBrokerBubblePopup bondBrokerBubblePopup =
						new BondBrokerBubblePopup(getContext());

				bondBrokerBubblePopup.setAnchorView(v);

				TextView marketRemarkTv = bondBrokerBubblePopup.getContentView().findViewById(R.id.market_remarks);
				// 如果是手数的备注
				if (v.getId() == R.id.bond_snap_shot_vol && remarkImg.getVisibility() == VISIBLE)
				{
					marketRemarkTv.setText(remarkText);
				}
				else
				{
					// Every view given this listener is a BoldTextView, so the cast holds; the
					// volume view lands here when no remark icon is shown.
					marketRemarkTv.setText(((BoldTextView)v).getText());
				}

				bondBrokerBubblePopup.showAtAnchor();

				// Returning true consumes the long press.
				return true;
			}
		};

		nameView.setOnLongClickListener(onLongClickListener);
		codeView.setOnLongClickListener(onLongClickListener);
		bidView.setOnLongClickListener(onLongClickListener);
		volView.setOnLongClickListener(onLongClickListener);
	}

	private void setBidStar(ImageView priceStar, boolean bid, String priceRemark, String price, String quoteStatus, String qtSrc)
	{
		if (priceStar == null || getContext() == null)
		{
			return;
		}

		// Objects.toString turns a null priceRemark into an empty string, so the length test below
		// works for every input.
		String priceStarStr = Objects.toString(
				// 状态为"2"时不显示
				"2".equals(quoteStatus) ? "" :
						// 行情源为1且价格为空时不显示
						TextUtils.isEmpty(price) && "1".equals(qtSrc) ? "" : priceRemark, "");

		int size = priceStarStr.length();
		Drawable drawable = null;
		// The star count follows the remark length: one character gives one star, two give two,
		// and any other length, including empty, leaves drawable null and clears the image.
		switch (size)
		{
			case 1: drawable = getContext().getResources().getDrawable(
					bid ? R.mipmap.bond_bid_yellow_star_one : R.mipmap.bond_bid_bule_star_one);
				break;

			case 2:
				drawable = getContext().getResources().getDrawable(
						bid ? R.mipmap.bond_bid_yellow_star_two : R.mipmap.bond_bid_bule_star_two);
				break;

			default: break;
		}

		priceStar.setImageDrawable(drawable);

		// The listener is replaced on each call and captures that call's size; returning false
		// leaves the long press unconsumed.
		priceStar.setOnLongClickListener(v -> {

			if (size == 1 || size == 2)
			{
				BondBrokerBubblePopup bondBrokerBubblePopup =
						new BondBrokerBubblePopup(getContext());

				bondBrokerBubblePopup.setAnchorView(v);

				TextView marketRemarkTv = bondBrokerBubblePopup.getContentView().findViewById(R.id.market_remarks);
				marketRemarkTv.setText(size == 1 ? "需请示" : "必须请示");
				bondBrokerBubblePopup.showAtAnchor();
			}
			return false;
		});
	}

	// 用来设置tab页名称
	public void setBondTabName(String text){
		if (tabName != null)
		{
			tabName.setText(text);
		}
	}

	public void setSnapShotDetail(String shortName, String showCode, BondMarketQuoteInfo bondMarketQuoteInfo, boolean snapShotBid)
	{
		// Every field comes from the side chosen by snapShotBid; a quote status of "2" blanks both
		// price and volume, which then display as "--".
		String bidOfrQuoteStatus = snapShotBid ? bondMarketQuoteInfo.getBidQuoteStatus() : bondMarketQuoteInfo.getOfrQuoteStatus();

		String price = "2".equals(bidOfrQuoteStatus) ? "" :
				snapShotBid ? bondMarketQuoteInfo.getBidPrice() : bondMarketQuoteInfo.getOfrPrice();

		String priceType = snapShotBid ? bondMarketQuoteInfo.getBidPriceType() : bondMarketQuoteInfo.getOfrPriceType();

		String priceRemark = snapShotBid ? bondMarketQuoteInfo.getBidPriceRemark() : bondMarketQuoteInfo.getOfrPriceRemark();

		String vol = "2".equals(bidOfrQuoteStatus) ? "" :
				snapShotBid ? bondMarketQuoteInfo.getBidAmount() : bondMarketQuoteInfo.getOfrAmount();

		String volRemark = snapShotBid ? bondMarketQuoteInfo.getBidVolRemark() : bondMarketQuoteInfo.getOfrVolRemark();

		// Example: marketMaker "1" maps to "4", and anything else, including null, maps to "5".
		// Both values label the tab iDeal优选行情, and neither equals "1", so the empty-price rule in
		// setBidStar never applies on this path.
		String qtSrc = "1".equals(bondMarketQuoteInfo.getMarketMaker()) ? "4" : "5";

		setSnapShotInfo(shortName, showCode, price, priceType, priceRemark, vol, volRemark, qtSrc, snapShotBid);
	}

	public void setSnapShotInfo(String name, String code, String priceStr, String priceType, String priceRemark,
								String volume, String remark, String qtSrc, boolean bid)
	{
		this.remarkText = remark;

		if (nameView != null)
		{
			nameView.setText(!TextUtils.isEmpty(name) ? name : "--");
		}

		if (codeView != null)
		{
			codeView.setText(!TextUtils.isEmpty(code) ? code : "--");
		}

		if (bidView != null)
		{
			// 价格是 0 或 价格类型是0且价格不为空
			priceStr = "0".equals(priceStr) || ("0".equals(priceType) && !TextUtils.isEmpty(priceStr)) ? bid ? "Bid" : "Ofr" : priceStr;

			bidView.setText(!TextUtils.isEmpty(priceStr) ? priceStr : "--");
			// This gets the already substituted priceStr and an empty quote status, so only the
			// rule for qtSrc "1" with an empty price can hide the star; passing true selects the
			// yellow star images.
			setBidStar(bidStarImg, true, priceRemark, priceStr, "", qtSrc);
		}

		// A volume of exactly "0" shows "--", the same as a missing one.
		if (volView != null)
			volView.setText(!TextUtils.isEmpty(volume) && !"0".equals(volume) ?
					volume
					: "--");

		if (bidOfrView != null)
		{
			bidOfrView.setText(bid ? "Bid：" : "Ofr：");
		}

		if (remarkImg != null)
		{
			remarkImg.setVisibility(!TextUtils.isEmpty(remarkText) ? VISIBLE : GONE);
		}

		if(tabName != null){
			// Any other source value, including null, labels the tab 经纪行情.
			if("4".equals(qtSrc) || "5".equals(qtSrc)){
				tabName.setText("iDeal优选行情");
			}else{
				tabName.setText("经纪行情");
			}
		}
	}

	public void setSnapShotDetail(String snapShotJson)
	{
		// Null or empty JSON leaves the current display untouched.
		if (TextUtils.isEmpty(snapShotJson))
		{
			return;
		}

		try
		{
			// Parse errors, and any exception thrown while applying the result, are caught below
			// and only printed, so the view keeps its previous content.
			BondSnapShotDetail snapShotDetail = GsonUtils.fromJson(snapShotJson, BondSnapShotDetail.class);
			if (snapShotDetail != null)
			{
				// A direction equal to Bid, ignoring case, selects the Bid side; any other value,
				// including null, shows as Ofr.
				setSnapShotInfo(
						// 债券短名称
						snapShotDetail.getBondShortName(),
						// 债券短代码
						snapShotDetail.getShowCode(),
						// 价格
						snapShotDetail.getPrice(),
						// 价格类型
						snapShotDetail.getPriceType(),
						// 价格备注
						snapShotDetail.getPriceRemark(),
						// 量
						snapShotDetail.getVolume(),
						// 量备注
						snapShotDetail.getVolRemark(),
						// 行情源
						snapShotDetail.getQtSrc(),
						// 方向
						"Bid".equalsIgnoreCase(snapShotDetail.getDirection())
				);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
