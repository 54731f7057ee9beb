/*
 * Shows a snapshot of one bond quote: name, code, price with a star icon, volume, the side label,
 * remark and private indicators, and a tab title. There are three entry points: a BondDetailInfo,
 * a BondMarketQuoteInfo, or a JSON string parsed into BondSnapShotDetail. Each selects the bid or
 * offer fields and passes them to setSnapShotInfo(). setSnapShotInfo() maps the status code to a
 * quote category and a tab title and replaces missing values with "--". Long-pressing the name,
 * code, price or volume opens a bubble popup showing that text or the volume remark.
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

import com.ixbebex.ZHChat.model.BondDetailInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.model.BondSnapShotDetail;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model.BondMarketQuoteInfo;
import com.ixbebex.ZHChat.utils.GsonUtils;

import java.util.Objects;

public class BondBrokerSnapShotView extends RelativeLayout {

    private final TextView nameText;
    private final TextView codeText;
    private final TextView bidOfrText;
    private final TextView bidText;
    private final TextView volText;
    private final TextView tabNameText;
    private final ImageView bidStarImage;
    private final ImageView remarkImage;
    private final ImageView privateImage;

    /**
     * Written by setSnapShotInfo() and read by the long-press listener, so the popup shows the
     * remark from the latest snapshot.
     */
    private String volumeRemark;

    public BondBrokerSnapShotView(Context context) {
        this(context, null);
    }

    public BondBrokerSnapShotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BondBrokerSnapShotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.bond_broker_snap_shot_view, this, true);
        tabNameText = findViewById(R.id.bond_tab_name);
        nameText = findViewById(R.id.bond_snap_shot_name);
        codeText = findViewById(R.id.bond_snap_shot_code);
        bidOfrText = findViewById(R.id.bond_snap_shot_bid_ofr);
        bidText = findViewById(R.id.bond_snap_shot_bid);
        bidStarImage = findViewById(R.id.bond_snap_shot_bid_star_img);
        volText = findViewById(R.id.bond_snap_shot_vol);
        remarkImage = findViewById(R.id.bond_snap_shot_remark);
        privateImage = findViewById(R.id.bond_snap_shot_private_img);

        View.OnLongClickListener listener = new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                BondBrokerBubblePopup popup = new BondBrokerBubblePopup(getContext());
                popup.setAnchorView(v);
                View contentView = popup.getContentView();
                TextView content = contentView.findViewById(R.id.market_remarks);
                // The volume popup shows the remark only while the remark icon is visible, which
                // means volRemark was non-empty; otherwise it shows the displayed text, for
                // example "--".
                if (v.getId() == R.id.bond_snap_shot_vol && remarkImage.getVisibility() == VISIBLE) {
                    content.setText(volumeRemark);
                } else {
                    content.setText(((TextView)v).getText());
                }
                popup.showAtAnchor();
                return true;
            }
        };
        nameText.setOnLongClickListener(listener);
        codeText.setOnLongClickListener(listener);
        bidText.setOnLongClickListener(listener);
        volText.setOnLongClickListener(listener);
    }

    public void setBondTabName(String tabName) {
        if (tabNameText != null) {
            tabNameText.setText(tabName);
        }
    }

    public void setSnapShotDetail(String name, String code, BondDetailInfo itemData, boolean isBidSelected) {
        String bidPrice = isBidSelected ? itemData.getBid() : itemData.getAsk();
        String bidType=isBidSelected?itemData.getBidPriceType():itemData.getAskPriceType();
        String bidRemark = isBidSelected?itemData.getBidPriceRemark():itemData.getAskPriceRemark();
        String volume = isBidSelected ? itemData.getBidVol() : itemData.getAskVol();
        String volRemark = isBidSelected ? itemData.getBidVolRemark() : itemData.getAskVolRemark();

        // The two object-based entry points set this colour explicitly; the JSON entry point does
        // not, so the price keeps whatever colour it already had.
        bidText.setTextColor(Color.parseColor("#F99400"));
        // The fixed status code "1" always classifies this snapshot as a broker quote with the
        // broker tab title. The empty mktCondTp does not matter because the private icon is only
        // touched for iDeal selection codes.
        setSnapShotInfo(name,code,bidPrice,bidType,bidRemark,volume,volRemark,"1",isBidSelected,"");
    }

    private void updateStarImage(ImageView imageView, boolean isBidSelect, String bidRemark,
                                String bidPrice, String priceType ,String statusCode,boolean isBrokerQuote) {
        if (imageView == null || getContext() == null) {
            return;
        }
        // For status "1", an empty price also clears the remark, so no star is shown.
        if(TextUtils.isEmpty(bidPrice)&&"1".equals(statusCode))
            bidRemark="";
        String bidLevel;
        // The remark is used as the star level only when the price type is "0" or a price is
        // present.
        if("0".equals(priceType)||!TextUtils.isEmpty(bidPrice))
            bidLevel=bidRemark;
        else
            bidLevel="";
        // The star count is the remark's length: length 1 shows one star, length 2 shows two
        // stars, and any other length, including a null remark, clears the icon. For example, a
        // two-character remark gives level 2 and the two-star drawable.
        int level=Objects.toString(bidLevel,"").length();
        imageView.setImageDrawable(level==1?getContext().getResources().getDrawable(isBidSelect ? R.mipmap.bond_bid_yellow_star_one : R.mipmap.bond_bid_bule_star_one):
                (level==2? getContext().getResources().getDrawable(isBidSelect ? R.mipmap.bond_bid_yellow_star_two : R.mipmap.bond_bid_bule_star_two):null));
        // The listener is replaced on every update, so the popup text always matches the current
        // level. Returning false reports the long press as not consumed.
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(level==1||level==2) {
                    BondBrokerBubblePopup popup = new BondBrokerBubblePopup(getContext());
                    popup.setAnchorView(v);
                    View contentView = popup.getContentView();
                    TextView content = contentView.findViewById(R.id.market_remarks);
                    if(isBrokerQuote)
                        content.setText("意向性报价");
                    else
                        content.setText(level==1?"需请示":"必须请示");
                    popup.showAtAnchor();
                }
                return false;
            }
        });
    }

    public void setSnapShotInfo(String name, String code, String bidPrice,String bidType,String bidRemark, String volume,String volRemark,
                                 String statusCode,boolean isBidSelected,String mktCondTp) {
        volumeRemark = volRemark;
        if (nameText != null) {
            nameText.setText(!TextUtils.isEmpty(name) ? name : "--");
        }
        if (codeText != null) {
            codeText.setText(!TextUtils.isEmpty(code) ? code : "--");
        }
        // Status codes 1, 3, 6, 7, 8 and 9 count as broker quotes.
        boolean isBrokerQuote =false; //经纪标识
        if("1".equals(statusCode)||"3".equals(statusCode)||"6".equals(statusCode)
                ||"7".equals(statusCode)||"8".equals(statusCode)||"9".equals(statusCode))
            isBrokerQuote=true;
        boolean isIDealSelection = false;//ideal优选标识
        // Status codes 4, 5 and 15 to 20 count as iDeal selection quotes. The two sets do not
        // overlap, and the tab title checks broker first, then selection, then "98".
        if("4".equals(statusCode)||"5".equals(statusCode)||"15".equals(statusCode)
                ||"16".equals(statusCode)||"17".equals(statusCode)||"18".equals(statusCode)
                ||"19".equals(statusCode)||"20".equals(statusCode))
            isIDealSelection = true;

        if (bidText != null) {
            // A price of "0", or a price type of "0", is replaced by the side label. For example,
            // bidPrice "0" on the bid side displays "Bid". The replaced value is also what the
            // star logic receives.
            String price = ("0".equals(bidPrice) || "0".equals(bidType)) ? (isBidSelected ? "Bid" : "Ofr") : bidPrice;
            if(price!=null)
                price=price.trim();
            bidText.setText(!TextUtils.isEmpty(price) ? price : "--");
            // Every call passes true here, so the yellow star drawables are always the ones used.
            updateStarImage(bidStarImage,true,bidRemark,price,bidType,statusCode,isBrokerQuote);
        }
        if (volText != null) {
            // A volume of "0" is shown as "--", the same as a missing volume.
            volText.setText(!TextUtils.isEmpty(volume) && !"0".equals(volume) ? volume : "--");
        }
        if (bidOfrText != null) {
            bidOfrText.setText(isBidSelected ? "Bid:" : "Ofr:");
        }
        if (remarkImage != null) {
            remarkImage.setVisibility(!TextUtils.isEmpty(volRemark) ? VISIBLE : GONE);
        }
        if (privateImage != null) {
            // For any code outside the selection set, the private icon keeps its previous
            // visibility. Inside the set, it is visible only when mktCondTp is "1".
            if(isIDealSelection)
                privateImage.setVisibility("1".equals(mktCondTp) ? VISIBLE : GONE);
        }
        if(tabNameText!=null){
            if(isBrokerQuote){
                tabNameText.setText("经纪行情");
            }else if(isIDealSelection){
                tabNameText.setText("iDeal优选行情");
            }else if("98".equals(statusCode)){
                tabNameText.setText("iDeal资金意向");
            }else{
                tabNameText.setText("");
            }
        }
    }

    public void setSnapShotDetail(String name, String code, BondMarketQuoteInfo itemData, boolean isBidSelected) {
        String quoteStatus = isBidSelected ? itemData.getBidQuoteStatus() : itemData.getOfrQuoteStatus();
        // Quote status "2" blanks both the price and the volume, so they display as "--" unless
        // the price type "0" turns the price into the side label.
        String bidPrice = "2".equals(quoteStatus)?"":(isBidSelected ? itemData.getBidPrice() : itemData.getOfrPrice());
        String bidPriceType = isBidSelected ? itemData.getBidPriceType() : itemData.getOfrPriceType();
        String bidPriceRemark = isBidSelected?itemData.getBidPriceRemark():itemData.getOfrPriceRemark();
        String bidVol = "2".equals(quoteStatus)?"":(isBidSelected ? itemData.getBidAmount() : itemData.getOfrAmount());
        String volRemark = isBidSelected ? itemData.getBidVolRemark() : itemData.getOfrVolRemark();
        // Both possible codes fall in the iDeal selection set, so this path always shows the iDeal
        // selection tab, and the private icon depends on mktCondTp.
        String statusCode =  1==itemData.getMarketMaker() ?"4":"5";
        bidText.setTextColor(Color.parseColor("#F99400"));
        setSnapShotInfo(name,code,bidPrice,bidPriceType,bidPriceRemark,bidVol,volRemark,statusCode,isBidSelected,itemData.getMktCondTp()+"");
    }

    public void setSnapShotDetail(String snapShotJson) {
        if (!TextUtils.isEmpty(snapShotJson)) {
            try {
                BondSnapShotDetail snapShotDetail = GsonUtils.fromJson(snapShotJson, BondSnapShotDetail.class);
                if (snapShotDetail != null) {
                    // In the JSON form, qtSrc is used as the status code. Any direction other than
                    // "Bid" (compared case-insensitively) selects the offer side.
                    setSnapShotInfo(snapShotDetail.getBondShortName(), snapShotDetail.getShowCode(), snapShotDetail.getPrice(),
                            snapShotDetail.getPriceType(),snapShotDetail.getPriceRemark(),snapShotDetail.getVolume(),snapShotDetail.getVolRemark(),
                            snapShotDetail.getQtSrc(),"Bid".equalsIgnoreCase(snapShotDetail.getDirection()),
                            snapShotDetail.getMktCondTp());
                }
            } catch (Exception e) {
                // Malformed JSON is only printed, and the view keeps its previous contents.
                e.printStackTrace();
            }
        }
    }
}
