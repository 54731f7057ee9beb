/*
 * Holds the financial module's filter options as five enums, each pairing a string code with a
 * Chinese label, plus two helpers that set check state in a FilterCheckBoxListView. Each enum
 * turns a code back into its constant by scanning values() in declaration order and returns null
 * when nothing matches, including for a null code, because equals(null) is false. The helpers take
 * the view's own list from getDatas, change the FinCheckBoxModel flags in place and pass the same
 * list back to setDatas so the adapter redraws.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper;

import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FinCheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FilterCheckBoxListView;

import java.util.List;

public class FinancialFilterHelper {

    /**
     * Business scope codes run from "0" to "6"; TYPE_ALL with "0" is the first constant, so
     * selectFirst on a list built in this order checks it.
     */
    public enum businessScopeType {
        TYPE_ALL("0", "全部"),
        TYPE_RMB_ORG("1", "本币-机构业务"),
        TYPE_RMB_PRODUCT("2", "本币-资管产品"),
        TYPE_RMB_PROXY("3", "本币-结算代理"),
        TYPE_FOREIGN("4", "外汇业务"),
        TYPE_FOREIGN_CURRENCY("5", "外币货币业务"),
        TYPE_NONE("6", "无业务范围");

        private String code;
        private String desc;

        businessScopeType(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * The caller must handle null: an unknown code such as "7" returns null, not TYPE_ALL.
         */
        public static businessScopeType getType(String code) {
            for (businessScopeType value : businessScopeType.values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
            return null;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * The setters change the enum constant itself, which the whole process shares, so a
         * changed code is what every later getType lookup matches against.
         */
        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Cost codes are prefixed strings such as "FX01" or "CNY02", and the match is exact and
     * case-sensitive, so "fx01" resolves to null.
     */
    public enum costType {

        TYPE_ALL("0", "全部"),
        TYPE_FOREIGN_EXCHANGE_TRANSACTION_COMMISSION("FX01", "外汇交易手续费"),
        TYPE_FOREIGN_EXCHANGE_TERMINAL_CHARGE("FX02", "外汇终端费"),
        TYPE_FOREIGN_EXCHANGE_CMDS_INTERFACE_FEE("FX03", "外汇CMDS接口费"),
        TYPE_FOREIGN_CURRENCY_MONEY_MARKET_TRANSACTION_FEES("FX04", "外币货币市场交易手续费"),
        TYPE_PRINCIPAL_BROKER_SERVICE_FEE("FX05", "主经纪服务费"),
        TYPE_LOCAL_CURRENCY_TRANSACTION_COMMISSION("CNY01", "本币交易手续费"),
        TYPE_SYSTEM_DIRECTLY_CONNECTED_TRANSACTION_FEES("CNY02", "系统直连交易费"),
        TYPE_BOND_CONNECT_NORTHBOUND_TRANSACTION_FEE("CNY03", "债券通北向交易通");

        private String code;
        private String desc;

        costType(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * Scans values() linearly, so the first constant whose code equals the argument wins;
         * codes are all distinct, so at most one can match.
         */
        public static costType getCostType(String code) {
            for (costType value : values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
            return null;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Invoice codes "0" to "5" can be resolved both by code and by their exact Chinese label.
     */
    public enum invoiceType {
        TYPE_ALL("0", "全部"),
        TYPE_VAT_INVOICE_SPECIAL("1", "增值税专用发票"),
        TYPE_VAT_INVOICE("2", "增值税普通发票"),
        TYPE_DIGITAL_INVOICE_SPECIAL("3", "数电专票"),
        TYPE_VAT_ELECTRONIC_INVOICE("4", "增值税电子普通发票"),
        TYPE_DIGITAL_INVOICE("5", "数电普票");

        private String code;
        private String desc;

        invoiceType(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        public static invoiceType getInvoiceType(String code) {
            for (invoiceType value : invoiceType.values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
            return null;
        }


        /**
         * Matches on the label text, so it returns a constant only when the string equals a desc
         * exactly, for example "数电专票" gives TYPE_DIGITAL_INVOICE_SPECIAL; any other spacing or
         * wording gives null.
         */
        public static invoiceType getInvoiceTypeByDesc(String desc) {
            for (invoiceType value : invoiceType.values()) {
                if (value.desc.equals(desc)) {
                    return value;
                }
            }
            return null;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Unlike the other enums, TYPE_ALL here is not "0"; "0" is TYPE_NO_PERMISSION, so a lookup of
     * "0" never yields the all option.
     */
    public enum contactType {
        TYPE_ALL("", "全部"),
        TYPE_NO_PERMISSION("0", "无权限"),
        TYPE_VIP_INVOICE_MANAGE("1", "会员发票信息管理"),
        TYPE_VERB_CONTACT_MANAGE("2", "收费联系人管理"),
        TYPE_IDEAL_CONTACT_MANAGE("4", "iDeal联系人管理");


        private String code;
        private String desc;

        contactType(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * Returns the first constant whose code equals the argument, or null for an unknown or
         * null code.
         */
        public static contactType getContactType(String code) {
            for (contactType value : contactType.values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
            return null;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * Member type codes are "1", "2" and "4", and TYPE_ALL uses "9", so callers that send "0" for
     * the all option get null back.
     */
    public enum memberType {
        TYPE_ALL("9", "全部"),
        TYPE_HOME_CURRENCY("1", "本币"),
        TYPE_FOREX("2", "外汇"),
        TYPE_FOREIGN_CURRENCY("4", "外币货币");

        private String code;
        private String desc;

        memberType(String code, String desc) {
            this.code = code;
            this.desc = desc;
        }

        /**
         * Same linear scan as the other enums; a null result means the code is not one of "9",
         * "1", "2" or "4".
         */
        public static memberType getMemberType(String code) {
            for (memberType value : memberType.values()) {
                if (value.code.equals(code)) {
                    return value;
                }
            }
            return null;
        }

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    // 默认第一个被选中
    public static void selectFirst(FilterCheckBoxListView view) {
        // Only sets the first flag and does not clear the rest, so any item checked earlier stays
        // checked; use selectItem for a single choice.
        List<FinCheckBoxModel> datas = view.getDatas();
        if (datas == null || datas.isEmpty()) {
            return;
        }

        FinCheckBoxModel firstModel = datas.get(0);
        // A null first element leaves the list untouched and skips the refresh.
        if (firstModel != null) {
            firstModel.setChecked(true);
            view.setDatas(datas);
        }
    }

    // 指定某一个选中
    public static void selectItem(int position, FilterCheckBoxListView view) {
        // Makes the item at position the only checked one and refreshes the view with the same
        // list.
        List<FinCheckBoxModel> datas = view.getDatas();
        if (datas == null || datas.isEmpty()) {
            return;
        }

        // The position must be within the list: List.get throws IndexOutOfBoundsException
        // otherwise, before any flag is changed.
        FinCheckBoxModel removeModel = datas.get(position);
        if (removeModel == null) {
            return;
        }

        // Clears every flag first, so after position 2 is chosen in a list of four, only index 2
        // is checked.
        for (int i = 0; i < datas.size(); i++) {
            datas.get(i).setChecked(false);
        }

        // Passing the changed list back makes the adapter refresh; setDatas is what pushes the new
        // flags to the screen.
        removeModel.setChecked(true);
        view.setDatas(datas);
    }
}
