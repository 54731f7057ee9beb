/*
 * Shows one intention quote snapshot: name, code, price, volume, side-specific labels, settlement
 * speed, the quoting person and a fixed tab title. A JSON string is parsed into BondSnapShotDetail
 * and rendered by setSnapShotInfo(). A direction of "Bid" (compared case-insensitively) selects
 * the buy side, and anything else selects the sell side. Long-pressing the name, code, price,
 * volume, speed or user field opens a bubble with that field's current text.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.utils.GsonUtils;

public class BondIntentionSnapShotView extends RelativeLayout {

    private final TextView nameText;
    private final TextView codeText;
    private final TextView bidOfrText;
    private final TextView bidText;
    private final TextView volText;
    private final TextView tabNameText;
    private final ImageView bidTypeImage;
    private final TextView volTipText;

    private final TextView speedText;
    private final TextView userText;

    public BondIntentionSnapShotView(Context context) {
        this(context, null);
    }

    public BondIntentionSnapShotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BondIntentionSnapShotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.bond_broker_intention_snap_shot_view, this, true);
        tabNameText = findViewById(R.id.bond_tab_name);
        nameText = findViewById(R.id.bond_snap_shot_name);
        codeText = findViewById(R.id.bond_snap_shot_code);
        bidOfrText = findViewById(R.id.bond_snap_shot_bid_ofr);
        bidText = findViewById(R.id.bond_snap_shot_bid);
        bidTypeImage = findViewById(R.id.bond_snap_shot_bid_type);
        volTipText = findViewById(R.id.bond_snap_shot_vol_tip);
        volText = findViewById(R.id.bond_snap_shot_vol);
        speedText = findViewById(R.id.bond_snap_shot_speed);
        userText = findViewById(R.id.bond_snap_shot_user);

        View.OnLongClickListener listener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BondBrokerBubblePopup popup = new BondBrokerBubblePopup(getContext());
                popup.setAnchorView(v);
                View contentView = popup.getContentView();
                TextView content = contentView.findViewById(R.id.market_remarks);
                // Every view given this listener is a TextView, so the cast always holds.
                content.setText(((TextView)v).getText());
                popup.showAtAnchor();
                return true;
            }
        };
        nameText.setOnLongClickListener(listener);
        codeText.setOnLongClickListener(listener);
        bidText.setOnLongClickListener(listener);
        volText.setOnLongClickListener(listener);
        speedText.setOnLongClickListener(listener);
        userText.setOnLongClickListener(listener);
    }

    public void setBondTabName(String tabName) {
        if (tabNameText != null) {
            tabNameText.setText(tabName);
        }
    }

    public void setSnapShotDetail(String snapShotJson) {
        if (!TextUtils.isEmpty(snapShotJson)) {
            try {
                BondSnapShotDetail snapShotDetail = GsonUtils.fromJson(snapShotJson, BondSnapShotDetail.class);
                if (snapShotDetail != null) {
                    setSnapShotInfo(snapShotDetail);
                }
            } catch (Exception e) {
                // A parse failure is only printed, and the view keeps whatever it showed before.
                e.printStackTrace();
            }
        }
    }

    public void setSnapShotInfo(BondSnapShotDetail snapShotDetail) {
        String name = snapShotDetail.getBondShortName();
        String code = snapShotDetail.getShowCode();
        String bidPrice = snapShotDetail.getPrice();
        String priceType = snapShotDetail.getPriceType();
        String user = snapShotDetail.getQuotePerson();
        String volume = snapShotDetail.getVolume();
        snapShotDetail.getQtSrc();
        boolean isBidSelected = "Bid".equalsIgnoreCase(snapShotDetail.getDirection());
        if (nameText != null) {
            nameText.setText(TextUtils.isEmpty(name) ? "--" : name);
        }
        if (codeText != null) {
            codeText.setText(TextUtils.isEmpty(code) ? "--" : code);
        }
        if (bidText != null) {
            // Because && binds tighter than ||, a price of "0" always becomes the side label, but
            // price type "0" does so only when a price is present. For example, price "" with type
            // "0" shows "--", while price "101.5" with type "0" on the bid side shows "Bid".
            String price = ("0".equals(bidPrice) || "0".equals(priceType) && !TextUtils.isEmpty(bidPrice)) ? (isBidSelected ? "Bid" : "Ofr") : bidPrice;
            bidText.setText(TextUtils.isEmpty(price) ? "--" : price);
            // The colour is set on every call, so a reused view switches correctly between the bid
            // and offer colours.
            if (isBidSelected) {
                bidText.setTextColor(Color.parseColor("#EC9515"));
            } else {
                bidText.setTextColor(Color.parseColor("#1FA9E8"));
            }
        }
        if (volText != null) {
            // A volume of "0" is treated as missing and shown as "--".
            volText.setText(TextUtils.isEmpty(volume) || "0".equals(volume) ? "--" : volume);
        }
        if (bidOfrText != null) {
            bidOfrText.setText(isBidSelected ? "报买价:" : "报卖价:");
        }
        // The price-type icon is shown only for price type "5".
        if ("5".equals(priceType)) {
            bidTypeImage.setVisibility(VISIBLE);
        } else {
            bidTypeImage.setVisibility(GONE);
        }
        if (volTipText != null) {
            volTipText.setText(isBidSelected ? "报买量(万):" : "报卖量(万):");
        }
        if (userText != null) {
            // Unlike name, code, price and volume, the user and speed fields get no "--"
            // placeholder; they show the raw values.
            userText.setText(user);
        }
        if (speedText != null) {
            speedText.setText(snapShotDetail.getStlmntSpd());
        }
        if (tabNameText != null) {
            // The tab title is fixed and does not depend on qtSrc.
            tabNameText.setText("iDeal意向报价");
        }
    }
}
