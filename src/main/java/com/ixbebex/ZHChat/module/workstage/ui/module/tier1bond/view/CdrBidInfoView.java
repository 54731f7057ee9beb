/*
 * Shows up to four key/value rows for a bond bid card, and switches their labels, values,
 * editability and visibility by coupon type, order state and whether the viewer is the issuer.
 * Each constructor inflates the same layout, looks up the four rows, and gives rows three and four
 * a numeric input setup and their volume labels. bindCdrInfo and setIssuerCardInfo fill rows from
 * a CdrInfo by coupon type, and bindOrderInfo sets rows three and four from a CdrOrderInfo.
 * getPurchaseVolume and getAllotVolume read rows three and four back. All methods share the four
 * row fields, so the last call that touches a row decides its state.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.notify.view.NumberEditText;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.CdrOrderInfo;

public final class CdrBidInfoView extends LinearLayout {
   /**
    * Rows one and two carry coupon-type details, as does row three in setIssuerCardInfo. Rows
    * three and four carry the two volumes that the getters read back. Each row is looked up by id
    * after inflation and is null if the layout lacks that id, which is why every use checks for
    * null.
    */
   private BidInfoItem bidInfoItem1;
   private BidInfoItem bidInfoItem2;
   private BidInfoItem bidInfoItem3;
   private BidInfoItem bidInfoItem4;

   /**
    * The three constructors run identical setup, so a change to it has to be repeated in all
    * three. Inflating with this view as root attaches the rows as children before findViewById
    * runs, and the lookups depend on that order.
    */
   public CdrBidInfoView(Context context) {
      super(context);
      View.inflate(this.getContext(), R.layout.cdr_bid_info_view, this);
      this.bidInfoItem1 = this.findViewById(R.id.bid_info_item_1);
      this.bidInfoItem2 = this.findViewById(R.id.bid_info_item_2);
      this.bidInfoItem3 = this.findViewById(R.id.bid_info_item_3);
      this.bidInfoItem4 = this.findViewById(R.id.bid_info_item_4);
      // Input limits go only on rows three and four, the two rows whose values the getters return.
      this.setEditVolumeStyle(this.bidInfoItem3);
      this.setEditVolumeStyle(this.bidInfoItem4);
      BidInfoItem item = this.bidInfoItem3;
      if (item != null) {
         item.setKey("预申购量(亿)");
      }

      item = this.bidInfoItem4;
      if (item != null) {
         item.setKey("分配申购量(亿)");
      }

   }

   public CdrBidInfoView(Context context, AttributeSet attrs) {
      super(context, attrs);
      View.inflate(this.getContext(), R.layout.cdr_bid_info_view, this);
      this.bidInfoItem1 = this.findViewById(R.id.bid_info_item_1);
      this.bidInfoItem2 = this.findViewById(R.id.bid_info_item_2);
      this.bidInfoItem3 = this.findViewById(R.id.bid_info_item_3);
      this.bidInfoItem4 = this.findViewById(R.id.bid_info_item_4);
      this.setEditVolumeStyle(this.bidInfoItem3);
      this.setEditVolumeStyle(this.bidInfoItem4);
      BidInfoItem item = this.bidInfoItem3;
      if (item != null) {
         item.setKey("预申购量(亿)");
      }

      item = this.bidInfoItem4;
      if (item != null) {
         item.setKey("分配申购量(亿)");
      }

   }

   public CdrBidInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      View.inflate(this.getContext(), R.layout.cdr_bid_info_view, this);
      this.bidInfoItem1 = this.findViewById(R.id.bid_info_item_1);
      this.bidInfoItem2 = this.findViewById(R.id.bid_info_item_2);
      this.bidInfoItem3 = this.findViewById(R.id.bid_info_item_3);
      this.bidInfoItem4 = this.findViewById(R.id.bid_info_item_4);
      this.setEditVolumeStyle(this.bidInfoItem3);
      this.setEditVolumeStyle(this.bidInfoItem4);
      BidInfoItem item = this.bidInfoItem3;
      if (item != null) {
         item.setKey("预申购量(亿)");
      }

      item = this.bidInfoItem4;
      if (item != null) {
         item.setKey("分配申购量(亿)");
      }

   }

   /**
    * Applies three limits to the row's NumberEditText, with 5, 1 and 1 as arguments. A null row,
    * or a row whose edit field is null, is skipped without error.
    */
   private final void setEditVolumeStyle(BidInfoItem bidInfoItem) {
      NumberEditText edit;
      if (bidInfoItem != null) {
         edit = bidInfoItem.getEdit();
         if (edit != null) {
            edit.setIntegerLimit(5);
         }
      }

      if (bidInfoItem != null) {
         edit = bidInfoItem.getEdit();
         if (edit != null) {
            edit.setPointLimit(1);
         }
      }

      if (bidInfoItem != null) {
         edit = bidInfoItem.getEdit();
         if (edit != null) {
            edit.setInputLimit(1);
         }
      }

   }

   /**
    * Clears focus from the edit field of all four rows, skipping any row or edit field that is
    * null.
    */
   public final void clearEditFocus() {
      BidInfoItem item = this.bidInfoItem1;
      EditText edit;
      if (item != null) {
         edit = item.getEdit();
         if (edit != null) {
            edit.clearFocus();
         }
      }

      item = this.bidInfoItem2;
      if (item != null) {
         edit = item.getEdit();
         if (edit != null) {
            edit.clearFocus();
         }
      }

      item = this.bidInfoItem3;
      if (item != null) {
         edit = item.getEdit();
         if (edit != null) {
            edit.clearFocus();
         }
      }

      item = this.bidInfoItem4;
      if (item != null) {
         edit = item.getEdit();
         if (edit != null) {
            edit.clearFocus();
         }
      }

   }

   /**
    * Sets row one, and for coupon type "2" also row two, from the CdrInfo. It then resets row
    * three to an empty editable field and hides row four. A null CdrInfo, a null coupon type, or
    * any type other than "1", "2" or "3" returns without touching any row.
    */
   public final void bindCdrInfo(CdrInfo cdrInfo, boolean isIssuer) {
      if (cdrInfo != null) {
         String couponType = cdrInfo.getCouponType();
         BidInfoItem item;
         LinearLayout layout;
         if (couponType != null) {
            // "1" and "3" share the reference-yield layout below; "2" uses the benchmark-rate layout
            switch(couponType.hashCode()) {
            case 49:
               if (!couponType.equals("1")) {
                  return;
               }
               break;
            case 50:
               if (!couponType.equals("2")) {
                  return;
               }

               item = this.bidInfoItem1;
               if (item != null) {
                  item.setKey("基准利率名称");
               }

               item = this.bidInfoItem1;
               if (item != null) {
                  item.setValue(cdrInfo.getBenchmarkInterestRateName());
               }

               item = this.bidInfoItem2;
               if (item != null) {
                  item.setKey("利差(BP)");
               }

               item = this.bidInfoItem2;
               if (item != null) {
                  item.setValue(cdrInfo.getSpreads());
               }

               layout = this.bidInfoItem2;
               if (layout != null) {
                  layout.setVisibility(VISIBLE);
               }

               // Row three is cleared and made editable so a volume can be entered. Row four is
               // hidden here, and only bindOrderInfo ever sets it visible again.
               item = this.bidInfoItem3;
               if (item != null) {
                  item.setEditable(true);
               }

               item = this.bidInfoItem3;
               if (item != null) {
                  item.setValue("");
               }

               layout = this.bidInfoItem4;
               if (layout != null) {
                  layout.setVisibility(GONE);
               }

               return;
            case 51:
               if (!couponType.equals("3")) {
                  return;
               }
               break;
            default:
               return;
            }

            // Shared path for types "1" and "3". Unlike type "2", row two is hidden because there
            // is no spread to show.
            item = this.bidInfoItem1;
            if (item != null) {
               item.setKey("参考收益率(%)");
            }

            item = this.bidInfoItem1;
            if (item != null) {
               item.setValue(cdrInfo.getTheReferenceYield());
            }

            layout = this.bidInfoItem2;
            if (layout != null) {
               layout.setVisibility(GONE);
            }

            item = this.bidInfoItem3;
            if (item != null) {
               item.setEditable(true);
            }

            item = this.bidInfoItem3;
            if (item != null) {
               item.setValue("");
            }

            layout = this.bidInfoItem4;
            if (layout != null) {
               layout.setVisibility(GONE);
            }

         }
      }
   }

   /**
    * Derives the visibility and editability of rows three and four from the order's raise way,
    * status and order status, plus isIssuer. Null Integer fields never equal any number, so a null
    * acts as "not that value" in every test below.
    */
   public final void bindOrderInfo(CdrOrderInfo cdrOrderInfo, boolean isIssuer) {
      if (cdrOrderInfo != null) {
         boolean hideAllotVolume = false;
         boolean hidePurchaseVolume = false;
         Integer value = cdrOrderInfo.getRaiseWay();
         int masterRaiseWay;
         int masterPublished;
         // masterRaiseWay is 1 only when raiseWay is 1, and masterPublished is 1 only when status
         // is 1. Both serve as flags in the tests below.
         if (value != null && 1 == value) {
            masterRaiseWay = 1;
         } else {
            masterRaiseWay = 0;
         }

         value = cdrOrderInfo.getStatus();
         if (value != null && value == 1) {
            masterPublished = 1;
         } else {
            masterPublished = 0;
         }

         // hidePurchaseVolume is consulted only for non-issuers. It is true when raiseWay is 1, or
         // when orderStatus is 2 and no actual purchase volume is set.
         if (masterRaiseWay == 0) {
            if (!isIssuer) {
               value = cdrOrderInfo.getOrderStatus();
               if (value != null && value == 2 && TextUtils.isEmpty(cdrOrderInfo.getActualPurchaseVolume())) {
                  hidePurchaseVolume = true;
               }
            }
         } else {
            hidePurchaseVolume = true;
         }

         // hideAllotVolume is consulted only for issuers. It is true when raiseWay is 1, when
         // orderStatus is 3, or when orderStatus is 2 with an empty actual purchase volume.
         if (masterRaiseWay == 0) {
            if (isIssuer) {
               value = cdrOrderInfo.getOrderStatus();
               if (value != null && value == 3) {
                  hideAllotVolume = true;
               } else {
                  value = cdrOrderInfo.getOrderStatus();
                  if (value != null && value == 2 && TextUtils.isEmpty(cdrOrderInfo.getActualPurchaseVolume())) {
                     hideAllotVolume = true;
                  }
               }
            }
         } else {
            hideAllotVolume = true;
         }

         boolean realPurchaseVolumeEditable;
         // Row four is editable only for a non-issuer, when status is not 1 and orderStatus is 3.
         if (masterPublished == 0 && !isIssuer) {
            value = cdrOrderInfo.getOrderStatus();
            realPurchaseVolumeEditable = value != null && value == 3;
         } else {
            realPurchaseVolumeEditable = false;
         }

         boolean purchaseVolumeEditable;
         if (masterPublished == 0 && isIssuer) {
            value = cdrOrderInfo.getRaiseWay();
            // By De Morgan this test means: editable when raiseWay is 1 and orderStatus is 1, or
            // when raiseWay is 2 and orderStatus is 3. For example, raiseWay 2 with orderStatus 3
            // makes the second bracket false, so the whole test fails and the else branch sets
            // true. value is reassigned inside the test, so what it holds afterwards depends on
            // which operand short-circuited.
            if ((value == null || 1 != value || (value = cdrOrderInfo.getOrderStatus()) == null || value != 1) && ((value = cdrOrderInfo.getRaiseWay()) == null || 2 != value || (value = cdrOrderInfo.getOrderStatus()) == null || value != 3)) {
               purchaseVolumeEditable = false;
            } else {
               purchaseVolumeEditable = true;
            }
         } else {
            purchaseVolumeEditable = false;
         }

         // Row three is always made visible here, which reverses setIssuerCardInfo hiding it for
         // types "1" and "3".
         LinearLayout layout = this.bidInfoItem3;
         if (layout != null) {
            layout.setVisibility(VISIBLE);
         }

         BidInfoItem item = this.bidInfoItem3;
         if (item != null) {
            item.setEditable(purchaseVolumeEditable);
         }

         item = this.bidInfoItem4;
         if (item != null) {
            item.setEditable(realPurchaseVolumeEditable);
         }

         item = this.bidInfoItem3;
         if (item != null) {
            item.setValue(cdrOrderInfo.getPurchaseVolume());
         }

         item = this.bidInfoItem4;
         if (item != null) {
            item.setValue(cdrOrderInfo.getActualPurchaseVolume());
         }

         // Only row four's visibility depends on the role: issuers use hideAllotVolume and others
         // use hidePurchaseVolume. Example: an issuer with raiseWay 2, status 0 and orderStatus 3
         // gets an editable row three and a hidden row four. A non-issuer with the same order gets
         // a read-only row three and a visible, editable row four.
         if (isIssuer) {
            if (hideAllotVolume) {
               layout = this.bidInfoItem4;
               if (layout != null) {
                  layout.setVisibility(GONE);
               }
            } else {
               layout = this.bidInfoItem4;
               if (layout != null) {
                  layout.setVisibility(VISIBLE);
               }
            }
         } else if (hidePurchaseVolume) {
            layout = this.bidInfoItem4;
            if (layout != null) {
               layout.setVisibility(GONE);
            }
         } else {
            layout = this.bidInfoItem4;
            if (layout != null) {
               layout.setVisibility(VISIBLE);
            }
         }

      }
   }

   /**
    * Returns row four's value, or null if the row was not found. Visibility is not checked, so a
    * hidden row still returns its value.
    */
   public final String getAllotVolume() {
      BidInfoItem item = this.bidInfoItem4;
      return item != null ? item.getValue() : null;
   }

   /**
    * Reads row three, the same row that setIssuerCardInfo fills with the spread for type "2".
    */
   public final String getPurchaseVolume() {
      BidInfoItem item = this.bidInfoItem3;
      return item != null ? item.getValue() : null;
   }

   /**
    * Issuer-card layout. For each handled type, row one holds the planned circulation, row two
    * holds the benchmark name or the reference yield, and row four is hidden. Row three shows the
    * spread only for type "2". Null or unknown coupon types return early, as in bindCdrInfo.
    */
   public final void setIssuerCardInfo(CdrInfo cdrInfo) {
      if (cdrInfo != null) {
         String couponType = cdrInfo.getCouponType();
         BidInfoItem item;
         LinearLayout layout;
         if (couponType != null) {
            // "1" and "3" share the reference-yield layout below; "2" uses the benchmark-rate layout
            switch(couponType.hashCode()) {
            case 49:
               if (!couponType.equals("1")) {
                  return;
               }
               break;
            case 50:
               if (!couponType.equals("2")) {
                  return;
               }

               item = this.bidInfoItem1;
               if (item != null) {
                  item.setKey("计划发行量(亿)");
               }

               item = this.bidInfoItem1;
               if (item != null) {
                  item.setValue(cdrInfo.getPlannedCirculation());
               }

               item = this.bidInfoItem2;
               if (item != null) {
                  item.setKey("基准利率名称");
               }

               item = this.bidInfoItem2;
               if (item != null) {
                  item.setValue(cdrInfo.getBenchmarkInterestRateName());
               }

               layout = this.bidInfoItem2;
               if (layout != null) {
                  layout.setVisibility(VISIBLE);
               }

               // Row three is relabelled here, overwriting the volume label set in the
               // constructor. bindOrderInfo later sets its value and editability but not its
               // label.
               item = this.bidInfoItem3;
               if (item != null) {
                  item.setKey("利差(BP)");
               }

               item = this.bidInfoItem3;
               if (item != null) {
                  item.setValue(cdrInfo.getSpreads());
               }

               layout = this.bidInfoItem3;
               if (layout != null) {
                  layout.setVisibility(VISIBLE);
               }

               layout = this.bidInfoItem4;
               if (layout != null) {
                  layout.setVisibility(GONE);
               }

               return;
            case 51:
               if (!couponType.equals("3")) {
                  return;
               }
               break;
            default:
               return;
            }

            item = this.bidInfoItem1;
            if (item != null) {
               item.setKey("计划发行量(亿)");
            }

            item = this.bidInfoItem1;
            if (item != null) {
               item.setValue(cdrInfo.getPlannedCirculation());
            }

            item = this.bidInfoItem2;
            if (item != null) {
               item.setKey("参考收益率(%)");
            }

            item = this.bidInfoItem2;
            if (item != null) {
               item.setValue(cdrInfo.getTheReferenceYield());
            }

            layout = this.bidInfoItem2;
            if (layout != null) {
               layout.setVisibility(VISIBLE);
            }

            // Types "1" and "3" use only two rows, so rows three and four are hidden.
            layout = this.bidInfoItem3;
            if (layout != null) {
               layout.setVisibility(GONE);
            }

            layout = this.bidInfoItem4;
            if (layout != null) {
               layout.setVisibility(GONE);
            }

         }
      }
   }
}
