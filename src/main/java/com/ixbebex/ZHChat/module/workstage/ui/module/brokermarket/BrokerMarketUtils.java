/*
 * Maps broker and order type numbers to display names and URL path segments, and shows remark text
 * in a BubblePopup anchored to a view. Broker types 1 to 6 use one numbering across
 * matchBrokerIndex, getBrokerPathSegment, getBrokerShortName and getBrokerFullName. Order types 7
 * to 10 are used by getOrderPathSegment. Unknown input gives 0 or null instead of throwing.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.text.Layout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view.BubblePopup;

public class BrokerMarketUtils {
    /**
     * Checks substrings in a fixed order and returns the first match, so a code holding two short
     * names gets the earlier one's number. Null, empty or unmatched input returns 0. For example,
     * a code containing 平安 returns 3, which getBrokerPathSegment turns into pals.
     */
    public static int matchBrokerIndex(String brokerCode) {
        if (!TextUtils.isEmpty(brokerCode)) {
            if (brokerCode.contains("国际")) {
                return 1;
            }
            if (brokerCode.contains("国利")) {
                return 2;
            }
            if (brokerCode.contains("平安")) {
                return 3;
            }
            if (brokerCode.contains("中诚")) {
                return 4;
            }
            if (brokerCode.contains("信唐")) {
                return 5;
            }
            if (brokerCode.contains("上田")) {
                return 6;
            }
            return 0;
        }
        return 0;
    }

    /**
     * Returns null if either number falls outside its table. For example, broker 2 and order 9
     * give /brokpvtmkt/shgl/fxf.
     */
    public static String buildBrokerPath(int brokerType, int orderType) {
        String brokerCode = getBrokerPathSegment(brokerType);
        if (brokerCode == null) {
            return null;
        }
        String orderCode = getOrderPathSegment(orderType);
        if (orderCode == null) {
            return null;
        }
        return String.format("/brokpvtmkt/%s/%s", brokerCode, orderCode);
    }

    /**
     * Does nothing for a null or empty remark, so no empty bubble is shown.
     */
    public static void showRemarks(View anchor, String remark) {
        if (!TextUtils.isEmpty(remark)) {
            BubblePopup popup = new BubblePopup(anchor.getContext());
            popup.setAnchorView(anchor);
            popup.setItemText(R.id.market_remarks, remark);
            popup.showPopup();
        }
    }

    /**
     * Shows the full text only when the last laid-out line is ellipsized. Before the view has been
     * laid out, getLayout returns null and nothing is shown.
     */
    public static void showEllipsizedRemarks(TextView textView) {
        Layout layout = textView.getLayout();
        if (layout != null && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
            BubblePopup popup = new BubblePopup(textView.getContext());
            popup.setAnchorView(textView);
            popup.setItemText(R.id.market_remarks, textView.getText());
            popup.showPopup();
        }
    }

    /**
     * Returns null for any type outside 1 to 6, which buildBrokerPath treats as having no path.
     */
    private static String getBrokerPathSegment(int brokerType) {
        String brokerCode = null;
        switch (brokerType) {
            case 1:
                brokerCode = "shgjhb";
                break;
            case 2:
                brokerCode = "shgl";
                break;
            case 3:
                brokerCode = "pals";
                break;
            case 4:
                brokerCode = "zcbjs";
                break;
            case 5:
                brokerCode = "tjxt";
                break;
            case 6:
                brokerCode = "stbm";
                break;
        }

        return brokerCode;
    }

    /**
     * Maps order types 7 to 10 to path segments and returns null for other values. These are the
     * numbers returned by the getTabType methods of the BrokerOrder fragments.
     */
    public static String getOrderPathSegment(int orderType) {
        String orderCode = null;

        switch (orderType) {
            case 7:
                orderCode = "fxswp";
                break;
            case 8:
                orderCode = "fxo";
                break;
            case 9:
                orderCode = "fxf";
                break;
            case 10:
                orderCode = "fxccs";
                break;
        }
        return orderCode;
    }

    /**
     * Returns the same substring that matchBrokerIndex searches for, so the two map back to each
     * other. Types outside 1 to 6 return null.
     */
    public static String getBrokerShortName(int brokerType) {
        String brokerType_text = null;
        switch (brokerType) {
            case 1:
                brokerType_text = "国际";
                break;
            case 2:
                brokerType_text = "国利";
                break;
            case 3:
                brokerType_text = "平安";
                break;
            case 4:
                brokerType_text = "中诚";
                break;
            case 5:
                brokerType_text = "信唐";
                break;
            case 6:
                brokerType_text = "上田";
                break;
        }
        return brokerType_text;
    }

    /**
     * Returns the long display name for types 1 to 6 and null otherwise.
     */
    public static String getBrokerFullName(int brokerType) {
        String brokerType_text = null;
        switch (brokerType) {
            case 1:
                brokerType_text = "上海国际货币";
                break;
            case 2:
                brokerType_text = "上海国利";
                break;
            case 3:
                brokerType_text = "平安利顺";
                break;
            case 4:
                brokerType_text = "中诚宝捷思";
                break;
            case 5:
                brokerType_text = "天津信唐";
                break;
            case 6:
                brokerType_text = "上田八木货币经纪";
                break;
        }

        return brokerType_text;
    }
}
