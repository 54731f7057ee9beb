/*
 * Shows a fund intention quote snapshot as six label/value rows plus a tab title. A JSON string is
 * parsed into BondSnapShotDetail and passed to setSnapShotInfo(). setSnapShotInfo() fills the rows
 * only when qtSrc is "98"; for any other source, the labels, values and tab stay as they were.
 * Long-pressing any value row opens a bubble with that row's text.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.utils.GsonUtils;

public class FundIntentionSnapShotView extends RelativeLayout {

    private final TextView tabNameText;
    private final TextView item1Key;
    private final TextView item1Value;
    private final TextView item2Key;
    private final TextView item2Value;
    private final TextView item3Key;
    private final TextView item3Value;
    private final TextView item4Key;
    private final TextView item4Value;
    private final TextView item5Key;
    private final TextView item5Value;
    private final TextView item6Key;
    private final TextView item6Value;

    public FundIntentionSnapShotView(Context context) {
        this(context, null);
    }

    public FundIntentionSnapShotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundIntentionSnapShotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.bond_fund_intention_snap_shot_view, this, true);
        tabNameText = findViewById(R.id.bond_tab_name);
        item1Key = findViewById(R.id.item1_key);
        item1Value = findViewById(R.id.item1_value);
        item2Key = findViewById(R.id.item2_key);
        item2Value = findViewById(R.id.item2_value);
        item3Key = findViewById(R.id.item3_key);
        item3Value = findViewById(R.id.item3_value);
        item4Key = findViewById(R.id.item4_key);
        item4Value = findViewById(R.id.item4_value);
        item5Key = findViewById(R.id.item5_key);
        item5Value = findViewById(R.id.item5_value);
        item6Key = findViewById(R.id.item6_key);
        item6Value = findViewById(R.id.item6_value);

        View.OnLongClickListener listener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BondBrokerBubblePopup popup = new BondBrokerBubblePopup(getContext());
                popup.setAnchorView(v);
                View contentView = popup.getContentView();
                TextView content = contentView.findViewById(R.id.market_remarks);
                content.setText(((TextView)v).getText());
                popup.showAtAnchor();
                return true;
            }
        };
        item1Value.setOnLongClickListener(listener);
        item2Value.setOnLongClickListener(listener);
        item3Value.setOnLongClickListener(listener);
        item4Value.setOnLongClickListener(listener);
        item5Value.setOnLongClickListener(listener);
        item6Value.setOnLongClickListener(listener);
    }

    /**
     * Treats both an empty value and the literal text "null" as missing. For example,
     * valueOrDash("null") returns "- -", while valueOrDash("3M") returns "3M" unchanged.
     */
    public String valueOrDash(String s) {//若不存在显示- -
        return "null".equals(s)||TextUtils.isEmpty(s)?"- -":s;
    }

    public void setSnapShotDetail(String snapShotJson) {
        if (!TextUtils.isEmpty(snapShotJson)) {
            try {
                BondSnapShotDetail snapShotDetail = GsonUtils.fromJson(snapShotJson, BondSnapShotDetail.class);
                if (snapShotDetail != null) {
                    setSnapShotInfo(snapShotDetail);
                }
            } catch (Exception e) {
                // Malformed JSON is only printed, and the rows keep their previous contents.
                e.printStackTrace();
            }
        }
    }

    public void setSnapShotInfo(BondSnapShotDetail snapShotDetail) {
        snapShotDetail.getBondShortName();
        snapShotDetail.getShowCode();
        snapShotDetail.getPrice();
        snapShotDetail.getPriceType();
        snapShotDetail.getQuotePerson();
        snapShotDetail.getVolume();
        String qtSrc = snapShotDetail.getQtSrc();
        // The lowercase "bid" is compared case-insensitively, so "Bid" and "BID" also select the
        // bid side; any other direction, including null, selects the other side.
        boolean isBidSelected = "bid".equalsIgnoreCase(snapShotDetail.getDirection());
        // All rows and the tab title are written only in this branch. A snapshot from any other
        // source leaves the view unchanged, including its layout defaults.
        if ("98".equals(qtSrc)) {
            tabNameText.setText("iDeal资金意向");
            item1Key.setText("报价方向:");
            // The side is shown as a single-character label, and each side gets its own label and
            // colour.
            item1Value.setText(isBidSelected ? "出" : "收");
            item1Value.setTextColor(Color.parseColor(isBidSelected ? "#F24951" : "#259536"));
            item2Key.setText("报价类型:");
            item2Value.setText(valueOrDash(snapShotDetail.getQuoteType()));
            item3Key.setText("期限:");
            item3Value.setText(valueOrDash(snapShotDetail.getPrd()));
            item4Key.setText("利率:");
            // The rate row shows the snapshot's price field, and the amount row below shows its
            // volume field.
            item4Value.setText(valueOrDash(snapShotDetail.getPrice()));
            item5Key.setText("金额(万):");
            item5Value.setText(valueOrDash(snapShotDetail.getVolume()));
            item6Key.setText("报价方:");
            item6Value.setText(valueOrDash(snapShotDetail.getQuotePerson()));
        }
    }
}
