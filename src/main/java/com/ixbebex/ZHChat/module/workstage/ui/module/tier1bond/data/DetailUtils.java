/*
 * Turns a bond detail response, or a new coupon calendar entry, into ordered lists of BondModel
 * rows that pair a Chinese title with a display string. Each builder reads the bond info and sends
 * raw codes through small private mappers for custodian, coupon type, payment frequency, tender
 * unit and bond type. Plain text goes through getformatInfo, so a missing value shows as "--".
 * Some builders collect KeyValue pairs and copy them into rows; others walk a title array with a
 * switch on the index. The public helpers near the end reshape those strings afterwards: they
 * strip the "--" placeholder or redundant decimal zeros, or size a TextView by text length.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixbebex.ZHChat.model.KeyValue;
import com.ixbebex.ZHChat.utils.LinkTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members and no mutable state, so the builders share nothing and can be called in
 * any order; each call allocates fresh lists.
 */
public class DetailUtils {

    /**
     * Fixed Chinese labels for kinds of tender and order change notices; a public constant's text
     * is its value, so editing one changes whatever uses it.
     */
    public static final String CHANGE_OF_TENDER = "标书发生变化";
    public static final String STOP_ACCEPTING_BIDS = "截标通知";

    public static final String BASIC_INFORMATION_CHANGES = "基础信息和边际指导信息变化";

    public static final String EMERGENCY_MODIFICATION_ORDER = "内部系统应急修改订单";

    public static final String MODIFICATION_BY_THE_OTHER_PARTY = "对方修改数据并提交";
    public static final String CONFIRMATION_OF_THE_OTHER_PARTY = "对方B确认了数据";
    public static final String EMERGENCY_CANCELLATION = "内部系统应急撤单";
    public static final String SURVER_SHEET = "对方测单";


    /**
     * Builds the basic-info rows for a bond detail response, with coupon rate, announced fee rate
     * and fee amount rows alongside the issue data. data and data.getBondInfo() must be non-null,
     * since every row dereferences them. Any field may be empty, and it then shows "--" through
     * the mappers or getformatInfo. Rows appear in exactly the order they are added to list_tmp.
     */
    public static List<BondModel> getRateBasicInfoListMyNewCoupon(BondDetailModelsResponse data) {
        List<KeyValue> list_tmp = new ArrayList<>();
        list_tmp.add(new KeyValue("债券全称", getformatInfo(data.getBondInfo().getBondNameStr())));
        list_tmp.add(new KeyValue("债券代码", getformatInfo(data.getBondInfo().getBondCode())));
        list_tmp.add(new KeyValue("债券简称", getformatInfo(data.getBondInfo().getBondShortNameStr())));
        list_tmp.add(new KeyValue("发行场所", getformatInfo(data.getBondInfo().getIssuePlace())));

        // The reissue indicator is a code string: "0" gives 否, "1" gives 是, and anything else,
        // empty included, keeps the "--" default. Calling equals on the literal means a null
        // indicator falls to the default instead of throwing.
        String isSubsequent = data.getBondInfo().getReissueIndicator();
        String is = "--";
        if ("0".equals(isSubsequent)) {
            is = "否";
        } else if ("1".equals(isSubsequent)) {
            is = "是";
        }


        list_tmp.add(new KeyValue("是否增续发", is));
        list_tmp.add(new KeyValue("增发期数", getformatInfo(data.getBondInfo().getReissueTimes())));
        // The coupon rate appears only in this layout and the non-credit new coupon layout is
        // without it. Like the other numeric fields it is shown exactly as received, with no "%"
        // appended and no zero trimming.
        list_tmp.add(new KeyValue("票面利率（%）", getformatInfo(data.getBondInfo().getCouponRate())));
        // An empty bond type is replaced by "1" before the lookup, so a bond without a type shows
        // whatever name BOND_TYPE gives "1", or "--" if it gives none.
        String type = data.getBondInfo().getBondType();
        if (LinkTextUtils.isEmptyText(type)) {
            type = "1";
        }
        String str_type = "--";
        // BOND_TYPE.getBondType can yield null for a code it does not know, and the null check
        // keeps "--" in that case. The lookup runs twice, once for the check and once for the
        // name.
        if(BOND_TYPE.getBondType(type)!=null){
            str_type = BOND_TYPE.getBondType(type).getName();

        }

        list_tmp.add(new KeyValue("债券类型", getformatInfo(str_type)));
        list_tmp.add(new KeyValue("债券期限", getformatInfo(data.getBondInfo().getTerm())));
        // getCouponType and getCouponFrequency already return "--" for empty or unknown codes, so
        // they are not wrapped in getformatInfo.
        list_tmp.add(new KeyValue("息票类型", getCouponType(data.getBondInfo().getCouponType())));
        list_tmp.add(new KeyValue("付息频率", getCouponFrequency(data.getBondInfo().getCouponFrequency())));
        list_tmp.add(new KeyValue("ISIN码", getformatInfo(data.getBondInfo().getISIN())));
        // getCustodian returns either a custodian name or "--", never an empty string, so the
        // outer getformatInfo only passes its result through.
        list_tmp.add(new KeyValue("托管机构", getformatInfo(getCustodian(data.getBondInfo().getCustodian()))));
        list_tmp.add(new KeyValue("发行规模（亿）", getformatInfo(data.getBondInfo().getIssueScale())));
        list_tmp.add(new KeyValue("建议投标区间", getformatInfo(data.getBondInfo().getTenderRange())));
        // getTenderUnit maps "0" to "%", any other non-empty code to "元", and empty to "--". The
        // unit sits in its own row here, unlike getTenderRangeInfo, which appends it to the range.
        list_tmp.add(new KeyValue("建议投标区间单位", getTenderUnit(data.getBondInfo().getTenderUnit())));
        list_tmp.add(new KeyValue("发行日", getformatInfo(data.getBondInfo().getIssueDate())));
        list_tmp.add(new KeyValue("缴款日", getformatInfo(data.getBondInfo().getPayDate())));
        list_tmp.add(new KeyValue("上市日", getformatInfo(data.getBondInfo().getListingDate())));
        list_tmp.add(new KeyValue("到期日", getformatInfo(data.getBondInfo().getExpiryDate())));
        // The announced fee rate and, further down, the fee amount are rows that
        // getCreditBasicInfoListMyNewCoupon does not produce.
        list_tmp.add(new KeyValue("公告手续费（%）", getformatInfo(data.getBondInfo().getFeeRate())));
        list_tmp.add(new KeyValue("发行方式", getformatInfo(data.getBondInfo().getIssueWayDes())));
        list_tmp.add(new KeyValue("标的", getformatInfo(data.getBondInfo().getTenderSubjectDes())));
        list_tmp.add(new KeyValue("定价方式", getformatInfo(data.getBondInfo().getTenderTypeDes())));
        list_tmp.add(new KeyValue("招标开始日期", getformatInfo(data.getBondInfo().getTenderStartTime())));
        list_tmp.add(new KeyValue("招标结束日期", getformatInfo(data.getBondInfo().getTenderEndTime())));
        // The has-right flag follows the same two-code pattern: "0" and "1" pick the two labels,
        // and any other value leaves "--". getformatInfo leaves these non-empty strings unchanged.
        String hasRight = data.getBondInfo().isHasRight();
        String str_gh = "--";
        if ("0".equals(hasRight)) {
            str_gh = "不含权";
        } else if ("1".equals(hasRight)) {
            str_gh = "含权";
        }
        list_tmp.add(new KeyValue("是否含权", getformatInfo(str_gh)));

        // Issuer rows come in the order name, 21-digit code, English short name, English full
        // name; the credit builders put the code after the English names instead.
        list_tmp.add(new KeyValue("发行人", getformatInfo(data.getBondInfo().getIssuer())));
        list_tmp.add(new KeyValue("发行人21位码",  getformatInfo(data.getBondInfo().getIssuerCode())));
        list_tmp.add(new KeyValue("发行人英文简称", getformatInfo(data.getBondInfo().getIssuerEnglishShortName())));
        list_tmp.add(new KeyValue("发行人英文全称", getformatInfo(data.getBondInfo().getIssuerEnglishFullName())));
        list_tmp.add(new KeyValue("主体评级", getformatInfo(data.getBondInfo().getCorporateRate())));
        list_tmp.add(new KeyValue("手续费（元）", getformatInfo(data.getBondInfo().getFeeAmnt())));

        List<BondModel> list = new ArrayList<>();

        // Copies each pair into a fresh BondModel, with the key as title and the value as detail,
        // keeping list_tmp order. The same loop closes every KeyValue-based builder here.
        for (KeyValue entity : list_tmp) {
            BondModel model = new BondModel();
            model.setDetailInfo(entity.getValue());
            model.setDetailTitle(entity.getKey());
            list.add(model);
        }

        return list;
    }

    /**
     * Credit bond variant of the basic-info rows. It has no issue place, reissue or coupon rate
     * rows, but adds industry, company type, area and lead underwriter, and places the tender
     * range before the issue scale. It has the same non-null precondition on data and its bond
     * info.
     */
    public static List<BondModel> getCreditBasicInfoListMyNewCoupon(BondDetailModelsResponse data) {

        List<KeyValue> list_tmp = new ArrayList<>();
        list_tmp.add(new KeyValue("债券全称", getformatInfo(data.getBondInfo().getBondNameStr())));
        list_tmp.add(new KeyValue("债券代码", getformatInfo(data.getBondInfo().getBondCode())));
        list_tmp.add(new KeyValue("债券简称", getformatInfo(data.getBondInfo().getBondShortNameStr())));

        String type = data.getBondInfo().getBondType();
        if (LinkTextUtils.isEmptyText(type)) {
            type = "1";
        }
        // The lookup result is held in bond_type, yet the name is still fetched with a second
        // lookup; both give the same entry for the same code.
        BOND_TYPE bond_type = BOND_TYPE.getBondType(type);
        String str_type = "--";
        if (bond_type != null) {
            str_type = BOND_TYPE.getBondType(type).getName();
        }
        // str_type is added without getformatInfo, so the row shows whatever getName returns, or
        // "--" when the lookup gave null.
        list_tmp.add(new KeyValue("债券类型", str_type));
        list_tmp.add(new KeyValue("债券期限", getformatInfo(data.getBondInfo().getTerm())));
        list_tmp.add(new KeyValue("息票类型", getCouponType(data.getBondInfo().getCouponType())));
        list_tmp.add(new KeyValue("付息频率", getCouponFrequency(data.getBondInfo().getCouponFrequency())));
        list_tmp.add(new KeyValue("ISIN码", getformatInfo(data.getBondInfo().getISIN())));
        list_tmp.add(new KeyValue("托管机构", getformatInfo(getCustodian(data.getBondInfo().getCustodian()))));
        list_tmp.add(new KeyValue("建议投标区间", getformatInfo((data.getBondInfo().getTenderRange()))));
        list_tmp.add(new KeyValue("建议投标区间单位", getTenderUnit(data.getBondInfo().getTenderUnit())));
        list_tmp.add(new KeyValue("发行规模（亿）",   getformatInfo(data.getBondInfo().getIssueScale())));
        list_tmp.add(new KeyValue("发行日", getformatInfo(data.getBondInfo().getIssueDate())));
        list_tmp.add(new KeyValue("缴款日", getformatInfo(data.getBondInfo().getPayDate())));
        list_tmp.add(new KeyValue("上市日", getformatInfo(data.getBondInfo().getListingDate())));
        list_tmp.add(new KeyValue("到期日", getformatInfo(data.getBondInfo().getExpiryDate())));
        String hasRight = data.getBondInfo().isHasRight();
        String str_gh = "--";
        if ("0".equals(hasRight)) {
            str_gh = "不含权";
        } else if ("1".equals(hasRight)) {
            str_gh = "含权";
        }
        list_tmp.add(new KeyValue("是否含权", getformatInfo(str_gh)));

        // Here the issue way, subject and pricing rows follow the has-right row, whereas the rate
        // layout puts them before it.
        list_tmp.add(new KeyValue("发行方式",    getformatInfo(data.getBondInfo().getIssueWayDes())));
        list_tmp.add(new KeyValue("标的",    getformatInfo(data.getBondInfo().getTenderSubjectDes())));
        list_tmp.add(new KeyValue("定价方式",    getformatInfo(data.getBondInfo().getTenderTypeDes())));
        list_tmp.add(new KeyValue("招标开始日期",    getformatInfo(data.getBondInfo().getTenderStartTime())));
        list_tmp.add(new KeyValue("招标结束日期",    getformatInfo(data.getBondInfo().getTenderEndTime())));
        list_tmp.add(new KeyValue("发行人", getformatInfo(data.getBondInfo().getIssuer())));
        list_tmp.add(new KeyValue("发行人英文简称", getformatInfo(data.getBondInfo().getIssuerEnglishShortName())));
        list_tmp.add(new KeyValue("发行人英文全称", getformatInfo(data.getBondInfo().getIssuerEnglishFullName())));
        list_tmp.add(new KeyValue("发行人21位码",  getformatInfo(data.getBondInfo().getIssuerCode())));
        list_tmp.add(new KeyValue("主体评级", getformatInfo(data.getBondInfo().getCorporateRate())));
        list_tmp.add(new KeyValue("行业类别",   getformatInfo(data.getBondInfo().getIndustrySector())));
        list_tmp.add(new KeyValue("企业类型",    getformatInfo(data.getBondInfo().getCompanyType())));
        list_tmp.add(new KeyValue("地区",    getformatInfo(data.getBondInfo().getArea())));
        // The lead underwriter closes the list; this builder produces no fee rows.
        list_tmp.add(new KeyValue("主承",    getformatInfo(data.getBondInfo().getLeadUnderwriter())));

        List<BondModel> list = new ArrayList<>();

        for (KeyValue entity : list_tmp) {
            BondModel model = new BondModel();
            model.setDetailInfo(entity.getValue());
            model.setDetailTitle(entity.getKey());
            list.add(model);
        }

        return list;
    }


    /**
     * Basic-info rows for the new coupon view. The layout is the rate layout without the coupon
     * rate row, plus company type, industry and area before the fee amount. data and its bond info
     * must be non-null.
     */
    public static List<BondModel> getBasicInfoListNewCounpon(BondDetailModelsResponse data) {

        List<KeyValue> list_tmp = new ArrayList<>();
        list_tmp.add(new KeyValue("债券全称", getformatInfo(data.getBondInfo().getBondNameStr())));
        list_tmp.add(new KeyValue("债券代码", getformatInfo(data.getBondInfo().getBondCode())));
        list_tmp.add(new KeyValue("债券简称", getformatInfo(data.getBondInfo().getBondShortNameStr())));
        list_tmp.add(new KeyValue("发行场所", getformatInfo(data.getBondInfo().getIssuePlace())));

        // The reissue indicator is mapped as in the rate builder: "0", "1", or the "--" default
        // for anything else.
        String isSubsequent = data.getBondInfo().getReissueIndicator();
        String is = "--";
        if ("0".equals(isSubsequent)) {
            is = "否";
        } else if ("1".equals(isSubsequent)) {
            is = "是";
        }


        list_tmp.add(new KeyValue("是否增续发", is));
        list_tmp.add(new KeyValue("增发期数", getformatInfo(data.getBondInfo().getReissueTimes())));


        String type = data.getBondInfo().getBondType();
        if (LinkTextUtils.isEmptyText(type)) {
            type = "1";
        }
        String str_type = "--";
        if(BOND_TYPE.getBondType(type)!=null){
            str_type = BOND_TYPE.getBondType(type).getName();

        }

        list_tmp.add(new KeyValue("债券类型", getformatInfo(str_type)));
        list_tmp.add(new KeyValue("债券期限", getformatInfo(data.getBondInfo().getTerm())));
        list_tmp.add(new KeyValue("息票类型", getCouponType(data.getBondInfo().getCouponType())));
        list_tmp.add(new KeyValue("付息频率", getCouponFrequency(data.getBondInfo().getCouponFrequency())));
        list_tmp.add(new KeyValue("ISIN码", getformatInfo(data.getBondInfo().getISIN())));
        list_tmp.add(new KeyValue("托管机构", getformatInfo(getCustodian(data.getBondInfo().getCustodian()))));
        list_tmp.add(new KeyValue("发行规模（亿）", getformatInfo(data.getBondInfo().getIssueScale())));
        list_tmp.add(new KeyValue("建议投标区间", getformatInfo(data.getBondInfo().getTenderRange())));
        list_tmp.add(new KeyValue("建议投标区间单位", getTenderUnit(data.getBondInfo().getTenderUnit())));
        list_tmp.add(new KeyValue("发行日", getformatInfo(data.getBondInfo().getIssueDate())));
        list_tmp.add(new KeyValue("缴款日", getformatInfo(data.getBondInfo().getPayDate())));
        list_tmp.add(new KeyValue("上市日", getformatInfo(data.getBondInfo().getListingDate())));
        list_tmp.add(new KeyValue("到期日", getformatInfo(data.getBondInfo().getExpiryDate())));
        list_tmp.add(new KeyValue("公告手续费（%）", getformatInfo(data.getBondInfo().getFeeRate())));
        list_tmp.add(new KeyValue("发行方式", getformatInfo(data.getBondInfo().getIssueWayDes())));
        list_tmp.add(new KeyValue("标的", getformatInfo(data.getBondInfo().getTenderSubjectDes())));
        list_tmp.add(new KeyValue("定价方式", getformatInfo(data.getBondInfo().getTenderTypeDes())));
        list_tmp.add(new KeyValue("招标开始日期", getformatInfo(data.getBondInfo().getTenderStartTime())));
        list_tmp.add(new KeyValue("招标结束日期", getformatInfo(data.getBondInfo().getTenderEndTime())));
        String hasRight = data.getBondInfo().isHasRight();
        String str_gh = "--";
        if ("0".equals(hasRight)) {
            str_gh = "不含权";
        } else if ("1".equals(hasRight)) {
            str_gh = "含权";
        }
        list_tmp.add(new KeyValue("是否含权", getformatInfo(str_gh)));

        list_tmp.add(new KeyValue("发行人", getformatInfo(data.getBondInfo().getIssuer())));
        list_tmp.add(new KeyValue("发行人21位码",  getformatInfo(data.getBondInfo().getIssuerCode())));
        list_tmp.add(new KeyValue("发行人英文简称", getformatInfo(data.getBondInfo().getIssuerEnglishShortName())));
        list_tmp.add(new KeyValue("发行人英文全称", getformatInfo(data.getBondInfo().getIssuerEnglishFullName())));
        list_tmp.add(new KeyValue("主体评级", getformatInfo(data.getBondInfo().getCorporateRate())));
        // Company type comes before industry here, the reverse of the credit builders' order.
        list_tmp.add(new KeyValue("企业类型", getformatInfo(data.getBondInfo().getCompanyType())));
        list_tmp.add(new KeyValue("行业类别", getformatInfo(data.getBondInfo().getIndustrySector())));
        list_tmp.add(new KeyValue("地区", getformatInfo(data.getBondInfo().getArea())));
        list_tmp.add(new KeyValue("手续费（元）", getformatInfo(data.getBondInfo().getFeeAmnt())));

        List<BondModel> list = new ArrayList<>();

        for (KeyValue entity : list_tmp) {
            BondModel model = new BondModel();
            model.setDetailInfo(entity.getValue());
            model.setDetailTitle(entity.getKey());
            list.add(model);
        }

        return list;
    }


    /**
     * Credit basic-info rows for the new coupon view. Compared with
     * getCreditBasicInfoListMyNewCoupon it adds the issue place, a bond category row, and both fee
     * rows at the end. data and its bond info must be non-null.
     */
    public static List<BondModel> getCreditBasicInfoListNewCoupon(BondDetailModelsResponse data, String underwriter,
            SUB_TAB tab, int from) {

        List<KeyValue> list_tmp = new ArrayList<>();

        // The bond type name is resolved before any row is added. It uses the same empty-to-"1"
        // default and null-to-"--" fallback as the other builders.
        String type = data.getBondInfo().getBondType();
        if (LinkTextUtils.isEmptyText(type)) {
            type = "1";
        }
        String str_type = "--";
        BOND_TYPE bond_type = BOND_TYPE.getBondType(type);
        if (bond_type != null) {
            str_type = BOND_TYPE.getBondType(type).getName();
        }

        // Rows start once the type name is known, and their order from here on is the display
        // order.
        list_tmp.add(new KeyValue("债券全称", getformatInfo(data.getBondInfo().getBondNameStr())));
        list_tmp.add(new KeyValue("债券代码", getformatInfo(data.getBondInfo().getBondCode())));
        list_tmp.add(new KeyValue("债券简称", getformatInfo(data.getBondInfo().getBondShortNameStr())));
        list_tmp.add(new KeyValue("发行场所", getformatInfo(data.getBondInfo().getIssuePlace())));
        list_tmp.add(new KeyValue("债券类型", getformatInfo(str_type)));
        list_tmp.add(new KeyValue("债券期限", getformatInfo(data.getBondInfo().getTerm())));
        list_tmp.add(new KeyValue("息票类型", getCouponType(data.getBondInfo().getCouponType())));
        list_tmp.add(new KeyValue("付息频率", getCouponFrequency(data.getBondInfo().getCouponFrequency())));
        list_tmp.add(new KeyValue("ISIN码", getformatInfo(data.getBondInfo().getISIN())));
        // The bond category code has three known values, "0", "1" and "2", each with its own
        // label; any other value, null included, shows "--".
        String bondCvProperty = data.getBondInfo().getBondCategory();
        String str_bondCvProperty = "--";
        if ("0".equals(bondCvProperty)) {
            str_bondCvProperty = "利率债";
        } else if ("1".equals(bondCvProperty)) {
            str_bondCvProperty = "公开信用";
        } else if ("2".equals(bondCvProperty)) {
            str_bondCvProperty = "非公开信用债";
        }
        // The category is added without getformatInfo because the mapped value is always one of
        // the three labels or "--".
        list_tmp.add(new KeyValue("债券分类", str_bondCvProperty));
        list_tmp.add(new KeyValue("托管机构", getformatInfo(getCustodian(data.getBondInfo().getCustodian()))));
        list_tmp.add(new KeyValue("建议投标区间", getformatInfo(data.getBondInfo().getTenderRange())));
        list_tmp.add(new KeyValue("建议投标区间单位", getTenderUnit(data.getBondInfo().getTenderUnit())));
        list_tmp.add(new KeyValue("发行规模（亿）", getformatInfo(data.getBondInfo().getIssueScale())));
        list_tmp.add(new KeyValue("发行日", getformatInfo(data.getBondInfo().getIssueDate())));
        list_tmp.add(new KeyValue("缴款日", getformatInfo(data.getBondInfo().getPayDate())));
        list_tmp.add(new KeyValue("上市日", getformatInfo(data.getBondInfo().getListingDate())));
        list_tmp.add(new KeyValue("到期日", getformatInfo(data.getBondInfo().getExpiryDate())));
        String hasRight = data.getBondInfo().isHasRight();
        String str_gh = "--";
        if ("0".equals(hasRight)) {
            str_gh = "不含权";
        } else if ("1".equals(hasRight)) {
            str_gh = "含权";
        }
        list_tmp.add(new KeyValue("是否含权", getformatInfo(str_gh)));

        list_tmp.add(new KeyValue("发行方式", getformatInfo(data.getBondInfo().getIssueWayDes())));
        list_tmp.add(new KeyValue("标的", getformatInfo(data.getBondInfo().getTenderSubjectDes())));
        list_tmp.add(new KeyValue("定价方式", getformatInfo(data.getBondInfo().getTenderTypeDes())));
        list_tmp.add(new KeyValue("招标开始日期", getformatInfo(data.getBondInfo().getTenderStartTime())));
        list_tmp.add(new KeyValue("招标结束日期", getformatInfo(data.getBondInfo().getTenderEndTime())));
        list_tmp.add(new KeyValue("发行人", getformatInfo(data.getBondInfo().getIssuer())));
        list_tmp.add(new KeyValue("发行人英文简称", getformatInfo(data.getBondInfo().getIssuerEnglishShortName())));
        list_tmp.add(new KeyValue("发行人英文全称", getformatInfo(data.getBondInfo().getIssuerEnglishFullName())));
        list_tmp.add(new KeyValue("发行人21位码",  getformatInfo(data.getBondInfo().getIssuerCode())));
        list_tmp.add(new KeyValue("主体评级", getformatInfo(data.getBondInfo().getCorporateRate())));
        list_tmp.add(new KeyValue("行业类别", getformatInfo(data.getBondInfo().getIndustrySector())));
        list_tmp.add(new KeyValue("企业类型", getformatInfo(data.getBondInfo().getCompanyType())));
        list_tmp.add(new KeyValue("地区", getformatInfo(data.getBondInfo().getArea())));
        list_tmp.add(new KeyValue("主承",   getformatInfo(data.getBondInfo().getLeadUnderwriter())));
        list_tmp.add(new KeyValue("公告手续费（%）", getformatInfo(data.getBondInfo().getFeeRate())));
        list_tmp.add(new KeyValue("手续费（元）", getformatInfo(data.getBondInfo().getFeeAmnt())));

        List<BondModel> list = new ArrayList<>();

        for (KeyValue entity : list_tmp) {
            BondModel model = new BondModel();
            model.setDetailInfo(entity.getValue());
            model.setDetailTitle(entity.getKey());
            list.add(model);
        }

        return list;
    }


    /**
     * Follows the layout of getBasicInfoListNewCounpon but reads straight from a NewCouponCalendar
     * entry instead of a detail response. The term row is titled 期限, and a single tender type row
     * replaces the issue way, subject and pricing rows.
     */
    public static List<BondModel> getBasicInfoListNewCouponCalendar(NewCouponCalendar data) {

        List<KeyValue> list_tmp = new ArrayList<>();
        list_tmp.add(new KeyValue("债券全称", getformatInfo(data.getBondName())));
        list_tmp.add(new KeyValue("债券代码", getformatInfo(data.getBondCode())));
        list_tmp.add(new KeyValue("债券简称", getformatInfo(data.getBondShortName())));
        list_tmp.add(new KeyValue("发行场所", getformatInfo(data.getIssuePlace())));

        // Calendar entries expose their getters directly, with no getBondInfo() step, so data is
        // the only object that must be non-null.
        String isSubsequent = data.getReissueIndicator();
        String is = "--";
        if ("0".equals(isSubsequent)) {
            is = "否";
        } else if ("1".equals(isSubsequent)) {
            is = "是";
        }


        list_tmp.add(new KeyValue("是否增续发", is));
        list_tmp.add(new KeyValue("增发期数", getformatInfo(data.getReissueTimes())));

        String type = data.getBondType();
        if (LinkTextUtils.isEmptyText(type)) {
            type = "1";
        }
        String str_type = "--";
        if(BOND_TYPE.getBondType(type)!=null){
            str_type = BOND_TYPE.getBondType(type).getName();

        }
        list_tmp.add(new KeyValue("债券类型", getformatInfo(str_type)));
        list_tmp.add(new KeyValue("期限", getformatInfo(data.getTerm())));
        list_tmp.add(new KeyValue("息票类型", getCouponType(data.getCouponType())));
        list_tmp.add(new KeyValue("付息频率", getCouponFrequency(data.getCouponFrequency())));
        list_tmp.add(new KeyValue("ISIN码", getformatInfo(data.getISIN())));
        list_tmp.add(new KeyValue("托管机构", getformatInfo(getCustodian(data.getCustodian()))));
        list_tmp.add(new KeyValue("发行规模（亿）", getformatInfo(data.getIssueScale())));
        list_tmp.add(new KeyValue("建议投标区间", getformatInfo((data.getTenderRange()))));
        list_tmp.add(new KeyValue("建议投标区间单位", getTenderUnit(data.getTenderUnit())));
        list_tmp.add(new KeyValue("发行日", getformatInfo(data.getIssueDate())));
        list_tmp.add(new KeyValue("缴款日", getformatInfo(data.getPayDate())));
        list_tmp.add(new KeyValue("上市日", getformatInfo(data.getListingDate())));
        list_tmp.add(new KeyValue("到期日", getformatInfo(data.getExpiryDate())));
        // The announced fee rate and the fee amount come from getAnnouncementFee and getFee. These
        // are the calendar entry's getters for the values the detail builders read through
        // getFeeRate and getFeeAmnt.
        list_tmp.add(new KeyValue("公告手续费（%）", getformatInfo(data.getAnnouncementFee())));
        // tenderType() is one calendar field shown in place of the three tender description rows
        // the detail-response builders produce.
        list_tmp.add(new KeyValue("招标方式", getformatInfo(data.tenderType())));
        list_tmp.add(new KeyValue("招标开始日期", getformatInfo(data.getTenderStartTime())));
        list_tmp.add(new KeyValue("招标结束日期", getformatInfo(data.getTenderEndTime())));
        String hasRight = data.isHasRight();
        String str_gh = "--";
        if ("0".equals(hasRight)) {
            str_gh = "不含权";
        } else if ("1".equals(hasRight)) {
            str_gh = "含权";
        }
        list_tmp.add(new KeyValue("是否含权", getformatInfo(str_gh)));


        list_tmp.add(new KeyValue("发行人", getformatInfo(data.getIssuer())));
        list_tmp.add(new KeyValue("发行人21位码", getformatInfo(data.getIssuerCode())));
        list_tmp.add(new KeyValue("发行人英文简称", getformatInfo(data.getIssuerEnglishShortName())));
        list_tmp.add(new KeyValue("发行人英文全称", getformatInfo(data.getIssuerEnglishFullName())));
        list_tmp.add(new KeyValue("主体评级", getformatInfo(data.getCorporateRate())));
        list_tmp.add(new KeyValue("企业类型", getformatInfo(data.getCompanyType())));
        list_tmp.add(new KeyValue("行业类别", getformatInfo(data.getIndustrySector())));
        list_tmp.add(new KeyValue("地区", getformatInfo(data.getArea())));
        list_tmp.add(new KeyValue("手续费（元）", getformatInfo(data.getFee())));

        List<BondModel> list = new ArrayList<>();

        for (KeyValue entity : list_tmp) {
            BondModel model = new BondModel();
            model.setDetailInfo(entity.getValue());
            model.setDetailTitle(entity.getKey());
            list.add(model);
        }

        return list;
    }


    /**
     * Credit variant for a calendar entry. It matches getCreditBasicInfoListNewCoupon row for row,
     * except that one tender type row replaces issue way, subject and pricing, and the term row is
     * titled 期限.
     */
    public static List<BondModel> getCreditBasicInfoListNewCouponCalendar(NewCouponCalendar data) {

        List<KeyValue> list_tmp = new ArrayList<>();
        String type = data.getBondType();
        if (LinkTextUtils.isEmptyText(type)) {
            type = "1";
        }
        String str_type = "--";
        BOND_TYPE bond_type = BOND_TYPE.getBondType(type);
        if (bond_type != null) {
            str_type = BOND_TYPE.getBondType(type).getName();
        }
        list_tmp.add(new KeyValue("债券全称", getformatInfo(data.getBondName())));
        list_tmp.add(new KeyValue("债券代码", getformatInfo(data.getBondCode())));
        list_tmp.add(new KeyValue("债券简称", getformatInfo(data.getBondShortName())));
        list_tmp.add(new KeyValue("发行场所", getformatInfo(data.getIssuePlace())));
        list_tmp.add(new KeyValue("债券类型", getformatInfo(str_type)));
        list_tmp.add(new KeyValue("期限", getformatInfo(data.getTerm())));
        list_tmp.add(new KeyValue("息票类型", getCouponType(data.getCouponType())));
        list_tmp.add(new KeyValue("付息频率", getCouponFrequency(data.getCouponFrequency())));
        list_tmp.add(new KeyValue("ISIN码", getformatInfo(data.getISIN())));

        // The bond category is mapped exactly as in getCreditBasicInfoListNewCoupon; unknown and
        // null codes keep "--".
        String bondCvProperty = data.getBondCategory();
        String str_bondCvProperty = "--";
        if ("0".equals(bondCvProperty)) {
            str_bondCvProperty = "利率债";
        } else if ("1".equals(bondCvProperty)) {
            str_bondCvProperty = "公开信用";
        } else if ("2".equals(bondCvProperty)) {
            str_bondCvProperty = "非公开信用债";
        }

        list_tmp.add(new KeyValue("债券分类", str_bondCvProperty));
        list_tmp.add(new KeyValue("托管机构", getformatInfo(getCustodian(data.getCustodian()))));
        list_tmp.add(new KeyValue("建议投标区间", getformatInfo(data.getTenderRange())));
        list_tmp.add(new KeyValue("建议投标区间单位", getTenderUnit(data.getTenderUnit())));
        list_tmp.add(new KeyValue("发行规模（亿）",   getformatInfo(data.getIssueScale())));
        list_tmp.add(new KeyValue("发行日", getformatInfo(data.getIssueDate())));
        list_tmp.add(new KeyValue("缴款日", getformatInfo(data.getPayDate())));
        list_tmp.add(new KeyValue("上市日", getformatInfo(data.getListingDate())));
        list_tmp.add(new KeyValue("到期日", getformatInfo(data.getExpiryDate())));
        String hasRight = data.isHasRight();
        String str_gh = "--";
        if ("0".equals(hasRight)) {
            str_gh = "不含权";
        } else if ("1".equals(hasRight)) {
            str_gh = "含权";
        }
        list_tmp.add(new KeyValue("是否含权", getformatInfo(str_gh)));

        // The tender type and tender dates follow the has-right row, the same place the detail
        // credit builders put their tender rows.
        list_tmp.add(new KeyValue("招标方式",    getformatInfo(data.tenderType())));
        list_tmp.add(new KeyValue("招标开始日期",    getformatInfo(data.getTenderStartTime())));
        list_tmp.add(new KeyValue("招标结束日期",    getformatInfo(data.getTenderEndTime())));

        list_tmp.add(new KeyValue("发行人", getformatInfo(data.getIssuer())));
        list_tmp.add(new KeyValue("发行人英文简称", getformatInfo(data.getIssuerEnglishShortName())));
        list_tmp.add(new KeyValue("发行人英文全称", getformatInfo(data.getIssuerEnglishFullName())));
        list_tmp.add(new KeyValue("发行人21位码",  getformatInfo(data.getIssuerCode())));
        list_tmp.add(new KeyValue("主体评级", getformatInfo(data.getCorporateRate())));
        list_tmp.add(new KeyValue("行业类别", getformatInfo(data.getIndustrySector())));
        list_tmp.add(new KeyValue("企业类型", getformatInfo(data.getCompanyType())));
        list_tmp.add(new KeyValue("地区", getformatInfo(data.getArea())));
        list_tmp.add(new KeyValue("主承",   getformatInfo(data.getLeadUnderwriter())));
        list_tmp.add(new KeyValue("公告手续费（%）", getformatInfo(data.getAnnouncementFee())));
        list_tmp.add(new KeyValue("手续费（元）", getformatInfo(data.getFee())));

        List<BondModel> list = new ArrayList<>();

        for (KeyValue entity : list_tmp) {
            BondModel model = new BondModel();
            model.setDetailInfo(entity.getValue());
            model.setDetailTitle(entity.getKey());
            list.add(model);
        }

        return list;
    }

    /**
     * Publish-result rows: 21 fixed titles, each filled by the switch case with the same index.
     * Unlike the KeyValue builders, the tender unit row is titled 投标区间单位 rather than 建议投标区间单位.
     */
    public static List<BondModel> getPublishResultsBasicInfoList(BondDetailModelsResponse data) {
        String[] titles = {"债券简称", "债券代码", "债券全称","息票类型","付息频率","ISIN码","托管机构", "发行规模","建议投标区间","投标区间单位","发行日","缴款日","上市日","到期日", "发行人英文简称","发行人英文全称","发行人21位码","主体评级","行业类别","企业类型","地区"};
        List<BondModel> list = new ArrayList<>();


        // The index i picks both the title titles[i] and the switch case, so the array and the case
        // numbers must stay in step. A title without a matching case gets a null detail.
        for (int i = 0; i < titles.length; i++) {
            BondModel model = new BondModel();
            // info starts null and is set by the switch; each index from 0 to 20 has a case, so
            // every row gets a value.
            String info = null;

            switch (i) {
                case 0: {
                    info = getformatInfo(data.getBondInfo().getBondShortNameStr());
                    break;
                }
                case 1: {
                    info = getformatInfo(data.getBondInfo().getBondCode());
                    break;
                }
                case 2: {
                    info = getformatInfo(data.getBondInfo().getBondNameStr());
                    break;
                }
                case 3: {
                    info = getCouponType(data.getBondInfo().getCouponType());
                    break;
                }
                case 4: {
                    info = getCouponFrequency(data.getBondInfo().getCouponFrequency());
                    break;
                }
                case 5: {
                    info = getformatInfo(data.getBondInfo().getISIN());
                    break;
                }
                case 6: {
                    info = getformatInfo(getCustodian(data.getBondInfo().getCustodian()));
                    break;
                }
                case 7: {
                    // formatHundredMillion appends the 亿 suffix here, so "50" shows "50亿"; the
                    // KeyValue builders show the bare number under a title that already names the
                    // unit.
                    info = formatHundredMillion(data.getBondInfo().getIssueScale());
                    break;
                }
                case 8: {
                    info = getformatInfo(data.getBondInfo().getTenderRange());
                    break;
                }
                case 9: {
                    info = getTenderUnit(data.getBondInfo().getTenderUnit());
                    break;
                }
                case 10: {
                    info = getformatInfo(data.getBondInfo().getIssueDate());
                    break;
                }
                case 11: {
                    info = getformatInfo(data.getBondInfo().getPayDate());
                    break;
                }
                case 12: {
                    info = getformatInfo(data.getBondInfo().getListingDate());
                    break;
                }
                case 13: {
                    info = getformatInfo(data.getBondInfo().getExpiryDate());
                    break;
                }
                case 14: {
                    info = getformatInfo(data.getBondInfo().getIssuerEnglishShortName());
                    break;
                }
                case 15: {
                    info = getformatInfo(data.getBondInfo().getIssuerEnglishFullName());
                    break;
                }
                case 16: {
                    info = getformatInfo(data.getBondInfo().getIssuerCode());
                    break;
                }
                case 17: {
                    info = getformatInfo(data.getBondInfo().getCorporateRate());
                    break;
                }
                case 18: {
                    info = getformatInfo(data.getBondInfo().getIndustrySector());
                    break;
                }
                case 19: {
                    info = getformatInfo(data.getBondInfo().getCompanyType());
                    break;

                }
                case 20: {
                    info = getformatInfo(data.getBondInfo().getArea());
                    break;

                }

            }

            model.setDetailInfo(info);
            model.setDetailTitle(titles[i]);

            list.add(model);

        }
        return list;
    }

    /**
     * Ten summary rows for a bond. from is used only as the argument to the bond info's showName
     * for the first row.
     */
    public static List<BondModel> getBasicInfoList(BondDetailModelsResponse data, int from) {
        // Every index from 0 to 9 has a case, so each of the ten rows is filled.
        String[] titles = {"债券名称", "发行人", "承销商", "债券期限", "发行规模", "建议投标区间", "发行日", "缴款日", "上市日", " 到期日"};
        List<BondModel> list = new ArrayList<>();


        for (int i = 0; i < titles.length; i++) {
            BondModel model = new BondModel();
            String info = null;

            switch (i) {
                case 0: {
                    info = getformatInfo(data.getBondInfo().showName(from));
                    break;
                }
                case 1: {
                    info = getformatInfo(data.getBondInfo().getIssuer());
                    break;
                }
                case 2: {
                    // The underwriter row reads getBondIssueOrgName from the bond info rather than
                    // taking a caller value.
                    info = getformatInfo(data.getBondInfo().getBondIssueOrgName());
                    break;
                }
                case 3: {
                    info = getformatInfo(data.getBondInfo().getTerm());
                    break;
                }
                case 4: {
                    info = formatHundredMillion(data.getBondInfo().getIssueScale());
                    break;
                }
                case 5: {
                    // getTenderRangeInfo joins range and unit into one string, so this one row
                    // replaces the separate range and unit rows of the other builders.
                    info = getTenderRangeInfo(data.getBondInfo());
                    break;
                }
                case 6: {
                    info = getformatInfo(data.getBondInfo().getIssueDate());
                    break;
                }
                case 7: {
                    info = getformatInfo(data.getBondInfo().getPayDate());
                    break;
                }
                case 8: {
                    info = getformatInfo(data.getBondInfo().getListingDate());
                    break;
                }
                case 9: {
                    info = getformatInfo(data.getBondInfo().getExpiryDate());
                    break;
                }

            }

            model.setDetailInfo(info);
            model.setDetailTitle(titles[i]);

            list.add(model);

        }
        return list;

    }



    /**
     * Twelve-row variant of getBasicInfoList that adds industry and company type and takes the
     * underwriter text from the caller.
     */
    public static List<BondModel> getBasicInfoList2(BondDetailModelsResponse data, String underwriter, int from) {
        String[] titles = {"债券名称", "发行人", "承销商", "债券期限", "发行规模", "建议投标区间", "行业类别", "企业类型", "发行日", "缴款日", "上市日", " 到期日"};
        List<BondModel> list = new ArrayList<>();


        for (int i = 0; i < titles.length; i++) {
            BondModel model = new BondModel();
            String info = null;

            switch (i) {
                case 0: {
                    info = getformatInfo(data.getBondInfo().showName(from));
                    break;
                }
                case 1: {
                    info = getformatInfo(data.getBondInfo().getIssuer());
                    break;
                }
                case 2: {
                    // underwriter is stored as passed, without getformatInfo, so an empty argument
                    // is not replaced by "--".
                    info = underwriter;
                    break;
                }
                case 3: {
                    info = getformatInfo(data.getBondInfo().getTerm());
                    break;
                }
                case 4: {
                    info = formatHundredMillion(data.getBondInfo().getIssueScale());
                    break;
                }
                case 5: {
                    info = getTenderRangeInfo(data.getBondInfo());
                    break;
                }
                case 6: {
                    info = getformatInfo(data.getBondInfo().getIndustrySector());
                    break;
                }
                case 7: {
                    info = getformatInfo(data.getBondInfo().getCompanyType());
                    break;

                }
                case 8: {
                    info = getformatInfo(data.getBondInfo().getIssueDate());
                    break;
                }
                case 9: {
                    info = getformatInfo(data.getBondInfo().getPayDate());
                    break;
                }
                case 10: {
                    info = getformatInfo(data.getBondInfo().getListingDate());
                    break;
                }
                case 11: {
                    info = getformatInfo(data.getBondInfo().getExpiryDate());
                    break;
                }

            }

            model.setDetailInfo(info);
            model.setDetailTitle(titles[i]);

            list.add(model);

        }
        return list;
    }


    /**
     * Sixteen-row credit summary, with a case for each index 0 to 15. tab decides where the
     * underwriter row comes from, and the tender range row joins range and unit through
     * getTenderRangeInfo.
     */
    public static List<BondModel> getCreditBasicInfoList(BondDetailModelsResponse data, String underwriter, SUB_TAB tab,
            int from) {
        String[] titles = {"债券简称", "债券代码", "债券全称", "发行人", "承销商", "债券期限", "发行规模", "建议投标区间", "主体评级", "行业类别", "企业类型", "地区", "发行日", "缴款日", "上市日", " 到期日"};
        List<BondModel> list = new ArrayList<>();


        for (int i = 0; i < titles.length; i++) {
            BondModel model = new BondModel();
            String info = null;

            switch (i) {
                case 0: {
                    info = getformatInfo(data.getBondInfo().getBondShortNameStr());
                    break;
                }
                case 1: {
                    info = getformatInfo(data.getBondInfo().getBondCode());
                    break;
                }
                case 2: {
                    info = getformatInfo(data.getBondInfo().getBondNameStr());
                    break;
                }
                case 3: {
                    info = getformatInfo(data.getBondInfo().getIssuer());
                    break;
                }
                case 4: {
                    // the new coupon list shows the issuing organisation, other tabs the passed underwriter
                    info = tab == SUB_TAB.NEW_COUPON_LIST ? getformatInfo(data.getBondInfo().getBondIssueOrgName())
                            : underwriter;
                    break;
                }
                case 5: {
                    info = getformatInfo(data.getBondInfo().getTerm());
                    break;
                }
                case 6: {
                    info = formatHundredMillion(data.getBondInfo().getIssueScale());
                    break;
                }
                case 7: {
                    info = getTenderRangeInfo(data.getBondInfo());
                    break;
                }
                case 8: {
                    info = getformatInfo(data.getBondInfo().getCorporateRate());
                    break;
                }
                case 9: {
                    info = getformatInfo(data.getBondInfo().getIndustrySector());
                    break;
                }
                case 10: {
                    info = getformatInfo(data.getBondInfo().getCompanyType());
                    break;
                }
                case 11: {
                    info = getformatInfo(data.getBondInfo().getArea());
                    break;
                }
                case 12: {
                    info = getformatInfo(data.getBondInfo().getIssueDate());
                    break;
                }
                case 13: {
                    info = getformatInfo(data.getBondInfo().getPayDate());
                    break;
                }
                case 14: {
                    info = getformatInfo(data.getBondInfo().getListingDate());
                    break;
                }
                case 15: {
                    info = getformatInfo(data.getBondInfo().getExpiryDate());
                    break;
                }

            }

            model.setDetailInfo(info);
            model.setDetailTitle(titles[i]);

            list.add(model);

        }
        return list;
    }


    /**
     * Maps a three-state filter value: empty gives 全部, "0" gives 否, and every other non-empty
     * value, not only "1", gives 是.
     */
    private static String getAllVisible(String item) {
        if (LinkTextUtils.isEmptyText(item)) {
            return "全部";
        }
        if ("0".equals(item)) {
            return "否";
        }
        return "是";
    }

    /**
     * Appends the unit sign straight onto the range. A range of "3.2-3.5" with unit "0" gives
     * "3.2-3.5%", and with any other unit, empty or null included, gives "3.2-3.5元". An empty
     * range yields "--" whatever the unit. model must be non-null.
     */
    private static String getTenderRangeInfo(BondModel model) {
        return !LinkTextUtils.isEmptyText(model.getTenderRange()) ?
                model.getTenderRange() + ("0".equals(model.getTenderUnit()) ? "%" : "元") : "--";
    }

    /**
     * Nested conditional: an empty code gives "--"; otherwise "0" gives "%" and any other code
     * gives "元", so an unknown code is never shown as missing.
     */
    private static String getTenderUnit(String item) {
        return !LinkTextUtils.isEmptyText(item) ?
                "0".equals(item) ? "%" : "元" : "--";
    }


    /**
     * Codes "1" to "3" each map to a custodian name, and empty and unknown codes both return "--".
     * The switch sits behind the empty check because switching on a null String throws
     * NullPointerException.
     */
    private static String getCustodian(String item) {
        if (!LinkTextUtils.isEmptyText(item)) {
            switch (item) {
                case "1":
                    return "中央国债登记结算公司";
                case "2":
                    return "上海清算所";
                case "3":
                    return "中国证券登记结算公司";
            }
        }
        return "--";
    }

    /**
     * Codes "0" to "4" pick one of five coupon type labels. Any other code falls out of the switch
     * to "--", the same result as an empty code.
     */
    private static String getCouponType(String item) {
        if (LinkTextUtils.isEmptyText(item)) {
            return "--";
        }
        switch (item) {
            case "0":
                return "附息式固定利率";
            case "1":
                return "附息式浮动利率";
            case "2":
                return "到期一次还本付息";
            case "3":
                return "贴现式";
            case "4":
                return "未计息";
        }

        return "--";
    }

    /**
     * Codes "1" to "6" pick a payment frequency label. There is no "0" case, so "0" shows "--"
     * like an empty or unknown code.
     */
    private static String getCouponFrequency(String item) {
        if (LinkTextUtils.isEmptyText(item)) {
            return "--";
        }
        switch (item) {
            case "1":
                return "月";
            case "2":
                return "季";
            case "3":
                return "半年";
            case "4":
                return "年";
            case "5":
                return "其它";
            case "6":
                return "到期";
        }

        return "--";
    }


    /**
     * Eight marginal-guidance rows for the bond info. The marginal rate goes through
     * formatPercent, so "3.25" shows "3.25%". The multiples, close time, contact and remarks go
     * through getformatInfo unchanged.
     */
    public static List<BondModel> getMarginalInformationList(BondDetailModelsResponse data) {
        // Eight titles and cases 0 to 7; the title order sets the display order.
        String[] titles = {"建议投标区间", "建议投标区间单位", "当前边际利率", "当前边际倍数", "当前全场倍数", "截标时间", "联系人", "备注"};
        List<BondModel> list = new ArrayList<>();


        for (int i = 0; i < titles.length; i++) {
            BondModel model = new BondModel();
            String info = null;

            switch (i) {
                case 0: {
                    info = getformatInfo(data.getBondInfo().getTenderRange());
                    break;
                }
                case 1: {
                    String tenderUnit = data.getBondInfo().getTenderUnit();
                    // This row shows "- -" with a space for a missing unit, not the "--" that
                    // getTenderUnit returns. getformatInfo keeps it because it is not empty, and
                    // clearPlaceholder and trimTrailingZeros do not treat it as the placeholder.
                    tenderUnit = LinkTextUtils.isEmptyText(tenderUnit) ? "- -" : "0".equals(tenderUnit) ? "%" : "元";
                    info = getformatInfo(tenderUnit);
                    break;

                }
                case 2: {
                    // A marginal rate that already carries "%" gets a second one, since
                    // formatPercent appends without checking.
                    info = formatPercent(data.getBondInfo().getMarginalRate());
                    break;
                }
                case 3: {
                    info = getformatInfo(data.getBondInfo().getMarginalMul());
                    break;
                }
                case 4: {
                    info = getformatInfo(data.getBondInfo().getFullMul());
                    break;
                }
                case 5: {
                    info = getformatInfo(data.getBondInfo().getCloseTime());
                    break;
                }
                case 6: {
                    info = getformatInfo(data.getBondInfo().getLinkMan());
                    break;
                }

                case 7: {
                    info = getformatInfo(data.getBondInfo().getRemarks());
                    break;
                }


            }

            model.setDetailInfo(info);
            model.setDetailTitle(titles[i]);

            list.add(model);

        }
        return list;
    }


    /**
     * Result rows built from the bond info plus three caller values: rate and mu fill the combined
     * first row, and mark fills the remarks row. The pricing method row reads getTenderTypeDes.
     */
    public static List<BondModel> getMarginalInformationList2(BondDetailModelsResponse data, String rate, String mu, String mark) {
        String[] titles = {"中标/加权利率", "边际利率", "边际倍数", "全场倍数", "定价方式", "备注"};
        List<BondModel> list = new ArrayList<>();


        for (int i = 0; i < titles.length; i++) {
            BondModel model = new BondModel();
            String info = null;

            switch (i) {
                case 0: {
                    // Each side is formatted on its own. Rate "3.1" and mu "3.05" give
                    // "3.1%/3.05%", an empty mu gives "3.1%/--", and both empty give "--/--", so
                    // the row is never a single "--".
                    info = formatPercent(rate) + "/" + formatPercent((mu));
                    break;
                }
                case 1: {
                    info = formatPercent(data.getBondInfo().getMarginalRate());
                    break;

                }
                case 2: {
                    info = getformatInfo(data.getBondInfo().getMarginalMul());
                    break;
                }
                case 3: {
                    info = getformatInfo(data.getBondInfo().getFullMul());
                    break;
                }
                case 4: {
                    info = getformatInfo(data.getBondInfo().getTenderTypeDes());
                    break;
                }
                case 5: {
                    info = getformatInfo(mark);
                    break;
                }

            }

            model.setDetailInfo(info);
            model.setDetailTitle(titles[i]);

            list.add(model);

        }
        return list;
    }

    /**
     * Builds the tender-position table as KeyValue rows. A null tender list gives an empty result
     * with no header, while a non-null list, even an empty one, gets the header row first. Each
     * item's reference rate must be non-null because replace is called on it directly.
     */
    public static List<KeyValue> getMarkPositionList(BondDetailModelsResponse data) {
        List<TenderInfoList> list = data.getTenderInfoList();
        List<KeyValue> mlist = new ArrayList<>();


        if (list != null) {
            KeyValue key = new KeyValue("投标标位", "参考收益率(%)");
            // Only the header row is given state 1; data rows get no state here.
            key.setState(1);
            mlist.add(key);
            for (TenderInfoList item : list) {

                // The header already names the column in percent, so every "%" is removed from the
                // rate: "3.25%" becomes "3.25".
                String rate = item.getReferenceRate().replace("%", "");

                // The tender marker becomes the key, under the header's first column, and the
                // stripped rate becomes the value.
                KeyValue value = new KeyValue(item.getTenderMarker(), rate);

                mlist.add(value);
            }
        }
        return mlist;
    }

    /**
     * PUBLISH_RESULTS and RELEASE_RESULT both give the result title, and every other SUB_TAB value
     * falls through to the marginal-guidance title. from must be non-null, since switching on a
     * null enum throws NullPointerException.
     */
    public static String getTabTitle(SUB_TAB from) {
        switch (from) {
            case PUBLISH_RESULTS:
                return "发行结果";
            case RELEASE_RESULT:
                return "发行结果";

        }
        return "边际指导信息";
    }

    /**
     * This is the shared placeholder rule: any value LinkTextUtils.isEmptyText rejects becomes
     * "--", and anything else is returned as given. clearPlaceholder and trimTrailingZeros test
     * for this exact "--" to undo it.
     */
    public static String getformatInfo(String data) {
        return LinkTextUtils.isEmptyText(data) ? "--" : data;
    }

    /**
     * Appends "%" only to non-empty input: "3.25" gives "3.25%", and empty input gives "--".
     */
    public static String formatPercent(String data) {
        return LinkTextUtils.isEmptyText(data) ? "--" : data + "%";
    }

    /**
     * Same rule as formatPercent, with "亿" as the unit: "50" becomes "50亿".
     */
    public static String formatHundredMillion(String data) {
        return LinkTextUtils.isEmptyText(data) ? "--" : data + "亿";
    }

    /**
     * Reverses getformatInfo for display: exactly "--" becomes an empty string, while every other
     * value, empty or null input included, is returned unchanged.
     */
    public static String clearPlaceholder(String info) {

        if (!LinkTextUtils.isEmptyText(info) && TextUtils.equals("--", info)) {
            return "";
        } else {
            return info;
        }

    }

    /**
     * Shrinks the text as the string gets longer: 1 to 5 characters give 22sp, 6 to 8 give 18sp, 9
     * to 11 give 16sp, and 12 or more give 14sp. For example, "12.345%" has 7 characters and is
     * set at 18sp. Empty data returns early and leaves the TextView's current size as it was.
     */
    public static void setViewtype(Context context, String data, TextView textView) {
        if (LinkTextUtils.isEmptyText(data)) {
            return;
        }
        int len = data.length();
        if (len > 0) {
            if (len < 6) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            } else if (len < 9) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);

            } else if (len < 12) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            }
        }

    }


    /**
     * Strips redundant decimal zeros but keeps a trailing unit. "12.50%" loses its "%", becomes
     * "12.5" through removeNoValueZero and gets the "%" back as "12.5%"; "3.000元" becomes "3元".
     * Empty input and the "--" placeholder both return "", so the result never shows the
     * placeholder.
     */
    public static String trimTrailingZeros(String info) {
        if (LinkTextUtils.isEmptyText(info) || TextUtils.equals("--", info)) {
            return "";
        }
        // flag stays null when the text ends in neither unit, and TextUtils.isEmpty treats null as
        // empty, so such input is trimmed as a bare number.
        String flag=null;
        if (info.endsWith("元")){
            flag="元";
        }
        // The "%" test runs second, but a string cannot end in both units, so at most one flag is
        // ever set.
        if (info.endsWith("%")){
            flag="%";
        }
       if (!TextUtils.isEmpty(flag)){
         // replace removes every occurrence of the unit, not just the trailing one; the number is
         // then trimmed and the unit appended once.
         String  s=   info.replace(flag, "");
          return   removeNoValueZero(s)+flag;
       }else {
           return removeNoValueZero(info);
       }

    }

    /**
     * Recursively drops one trailing "0" or "." per call while the value contains a decimal point.
     * "12.500" gives "12.5", and "12.00" goes to "12.0", then "12.", then "12". A value without
     * "." is returned as is, so "100" keeps its zeros, and once the dot is removed the contains
     * check fails and recursion stops.
     */
    public static String removeNoValueZero(String value) {
        if (LinkTextUtils.isEmptyText(value)) {
            return "";
        } else if (value.contains(".")) {
            if (value.endsWith("0") || value.endsWith(".")) {
                // Each call removes a single character, so the recursion depth is the count of
                // trailing zeros plus the dot; "." alone becomes "" and the next call returns "".
                String result = value.substring(0, value.length() - 1);
                return removeNoValueZero(result);
            }
            return value;
        } else {
            return value;
        }
    }
}
