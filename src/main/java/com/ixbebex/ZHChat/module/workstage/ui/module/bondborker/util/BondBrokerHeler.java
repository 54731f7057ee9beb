/*
 * Holds the constants for bond broker filter options: string keys, one per filter category, a
 * source-only annotation with index constants 0 to 8, and one enum per category that pairs a
 * Chinese display label with an int code. Within each enum every code is a distinct power of two,
 * so a set of options fits in one int as bits. The static getName(int) and getObject(int) lookups
 * compare with ==, so they find a constant only for a single code and return null for combined or
 * unknown values. Some enums also map text back to a constant through getName(String), and each
 * has its own matching and fallback rules. Term also maps a day count to a tenor bucket.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A holder with only static constants and nested types, and no instance state of its own.
 */
public class BondBrokerHeler {
    //今日最优价
    public static final String todayOptimal = "bondbroker_today_optimal";
    //双边都看
    public static final String seeTwoSide = "bondbroker_see_two_side";
    /**
     * Every key carries the bondbroker_ prefix, and no two keys in this class share a value, so
     * each category can be told apart by its key alone.
     */
    public static final String bid = "bondbroker_bid";
    public static final String ask = "bondbroker_ask";
    //类型
    public static final String type = "bondbroker_type";
    //期限
    public static final String term = "bondbroker_term";
    //剩余期限
    public static final String dueDate = "bondbroker_due_date";
    //主体
    public static final String mainPart = "bondbroker_main_part";
    //债项
    public static final String debt = "bondbroker_debt";
    //发行人
    public static final String issuePeople = "bondbroker_issue_people";
    //行业
    public static final String trade = "bondbroker_trade";
    //公司性质
    public static final String companyKind = "bondbroker_company_kind";
    //上市
    public static final String goPublic = "bondbroker_go_public";
    //永续债
    public static final String sustainedBond = "bondbroker_sustained_bond";
    //城投
    public static final String cityCast = "bondbroker_city_cast";
    //异常
    public static final String exception = "bondbroker_exception";
    //担保
    public static final String guarantee = "bondbroker_guarantee";
    //发行
    public static final String toIssue = "bondbroker_to_issue";
    //参考
    public static final String parValue = "bondbroker_par_value";
    //附权
    public static final String cumRights = "bondbroker_cum_rights";
    //地区
    public static final String area = "bondbroker_area";
    //年龄
    public static final String ageLimit = "bondbroker_age_limit";
    //上市地点
    public static final String listedLocation = "bondbroker_listed_location";
    //特殊
    public static final String special = "bondbroker_special";

    /**
     * With SOURCE retention the compiler discards this annotation, but its int constants are
     * ordinary compile-time constants and remain usable as plain values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BondBrokerIndex {
        /**
         * Nine contiguous values from 0 to 8, unlike the power-of-two codes used by the enums
         * below.
         */
        int INDEX_0 = 0;
        int INDEX_1 = 1;
        int INDEX_2 = 2;
        int INDEX_3 = 3;
        int INDEX_4 = 4;
        int INDEX_5 = 5;
        int INDEX_6 = 6;
        int INDEX_7 = 7;
        int INDEX_8 = 8;
    }

    /*报价＃国际＃国利＃中诚＃平安＃信唐＃上田*/
    public enum QuoteFrom {
        /**
         * The codes 1 through 32 double at each step, so any mix of the six sources fits in the
         * low six bits of an int; all of them together make 63.
         */
        NATION("国际", 1),
        NATION_GAIN("国利", 2),
        LOYAL("中诚", 4),
        SAFE("平安", 8),
        LETTER_TANG("信唐", 16),
        STBM("上田", 32);
        /**
         * These fields are not final and have public setters, and an enum constant is one shared
         * instance, so a change here is seen by every caller in the process.
         */
        private String name;
        private int index;

        /**
         * Enum constructors can only run while the constants themselves are being created, so each
         * code and label is fixed by the list above unless a setter changes it later.
         */
        private QuoteFrom(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Scans the constants in declaration order and returns the label of the first one whose
         * code equals index. getName(4) returns the LOYAL label. getName(3) returns null, because
         * 3 is the mask 1|2 and no single constant has that code.
         */
        public static String getName(int index) {
            for (QuoteFrom gen : QuoteFrom.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        /**
         * Uses the same exact-equality scan as getName(int) but returns the constant itself. An
         * unmatched or combined code yields null, so callers must check the result before using
         * it.
         */
        public static QuoteFrom getObject(int index) {
            for (QuoteFrom gen : QuoteFrom.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Changing a code here also changes what getName(int) and getObject(int) find. Two
         * constants given the same code would make the scan return only the one declared first.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

    //特殊
    public enum Special {
        /**
         * These codes restart at 1 and so overlap the codes of QuoteFrom. A value must be decoded
         * with the enum that produced it.
         */
        NEW_LISTING("新上市", 1),
        INTER_BANK("银行间", 2),
        EXCHANGE("交易所", 4),
        GREEN_DEBT("绿色债", 8),
        BREACH_DEBT("违约债", 16),
        PANDA_DEBT("熊猫债", 32);

        private String name;
        private int index;

        private Special(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Exact match only. A mask such as 6 (INTER_BANK|EXCHANGE) returns null rather than either
         * label.
         */
        public static String getName(int index) {
            for (Special gen : Special.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static Special getObject(int index) {
            for (Special gen : Special.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Shared singleton state: a new code here affects every later lookup through
         * getObject(int) and getName(int).
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

    //上市地点
    public enum ListedLocation {
        /**
         * These constant names repeat those in Special, but with other flags: INTER_BANK is 1 here
         * and 2 there. Flags from the two enums must not be mixed in one int.
         */
        INTER_BANK("银行间", 1),
        EXCHANGE_SH("上交所", 2),
        EXCHANGE_SZ("深交所", 4),
        OTHER("其他", 8);

        private String name;
        private int index;

        private ListedLocation(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Same exact-code scan as the other enums. getName(2) gives the EXCHANGE_SH label here,
         * while the Special lookup for 2 gives a different constant.
         */
        public static String getName(int index) {
            for (ListedLocation gen : ListedLocation.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static ListedLocation getObject(int index) {
            for (ListedLocation gen : ListedLocation.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }


    //附权
    public enum CumRights {
        /**
         * Only two codes exist. The mask 3 for both options matches neither constant, so both
         * lookups return null for it.
         */
        RIGHTS("含权", 1),
        NO_RIGHTS("不含权", 2);

        private String name;
        private int index;

        private CumRights(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Returns the label for code 1 or 2, and null for anything else, including 0 and 3.
         */
        public static String getName(int index) {
            for (CumRights gen : CumRights.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static CumRights getObject(int index) {
            for (CumRights gen : CumRights.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }


    //参考
    public enum ParValue {
        /**
         * Four codes, 1 through 8. BTP is the only constant whose label differs from its constant
         * name.
         */
        SHIBOR("SHIBOR", 1),
        DEPO("DEPO", 2),
        BTP("固息", 4),
        OTHER("", 8);

        private String name;
        private int index;

        private ParValue(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Looks up by code. The getName(String) overload below goes the other way, from label to
         * constant.
         */
        public static String getName(int index) {
            for (ParValue gen : ParValue.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static ParValue getObject(int index) {
            for (ParValue gen : ParValue.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Matches s against each constant's current label with equals. A null s returns null
         * because equals(null) is false. An unknown label also returns null. getName("DEPO")
         * returns DEPO.
         */
        public static ParValue getName(String s) {
            for (ParValue gen : ParValue.values()) {
                if (gen.getName().equals(s)) {
                    return gen;
                }
            }
            return null;
        }

    }

    //发行
    public enum ToIssue {
        /**
         * Three codes, 1, 2 and 4, so all options together make the mask 7. That mask itself
         * matches no constant.
         */
        PUBLIC("公开", 1),
        NO_PUBLIC("非公开", 2),
        OTHER("其他", 4);
        private String name;
        private int index;

        private ToIssue(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Exact-code scan. getName(4) gives the OTHER label, and any other value outside 1, 2 and
         * 4 gives null.
         */
        public static String getName(int index) {
            for (ToIssue gen : ToIssue.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static ToIssue getObject(int index) {
            for (ToIssue gen : ToIssue.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

    //担保
    public enum Guarantee {
        /**
         * Same layout as ToIssue: codes 1, 2 and 4, with OTHER last.
         */
        GUARANTEE("有担保", 1),
        NO_GUARANTEE("无担保", 2),
        OTHER("其他", 4);
        private String name;
        private int index;

        private Guarantee(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * getName(2) gives the NO_GUARANTEE label. The mask 3 gives null.
         */
        public static String getName(int index) {
            for (Guarantee gen : Guarantee.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static Guarantee getObject(int index) {
            for (Guarantee gen : Guarantee.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

    //城投
    public enum CityCast {
        /**
         * A two-way choice with codes 1 and 2. Selecting both gives 3, which the lookups do not
         * resolve.
         */
        CITY_CAST("城投", 1),
        NO_CITY_CAST("非城投", 2);

        private String name;
        private int index;

        private CityCast(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Returns null for 0, for 3 and for any code that is not exactly 1 or 2.
         */
        public static String getName(int index) {
            for (CityCast gen : CityCast.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static CityCast getObject(int index) {
            for (CityCast gen : CityCast.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

    //永续债
    public enum SustainedBond {
        /**
         * Codes 1 and 2 as in CityCast. The same rule applies: only a single code resolves.
         */
        SUSTAINED("永续", 1),
        NO_SUSTAINED("非永续", 2);

        private String name;
        private int index;

        private SustainedBond(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * getName(1) gives the SUSTAINED label, and getName(3) gives null.
         */
        public static String getName(int index) {
            for (SustainedBond gen : SustainedBond.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static SustainedBond getObject(int index) {
            for (SustainedBond gen : SustainedBond.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

    // 是否上市
    public enum GoPublic {
        /**
         * Codes 1, 2 and 4, with OTHER at 4.
         */
        GO_PUBLIC("上市", 1),
        NO_GO_PUBLIC("非上市", 2),
        OTHER("其他", 4);

        private String name;
        private int index;

        private GoPublic(String name, int index) {
            this.name = name;
            this.index = index;
        }


        /**
         * Exact match only. A mask of two options such as 5 yields null.
         */
        public static String getName(int index) {
            for (GoPublic gen : GoPublic.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static GoPublic getObject(int index) {
            for (GoPublic gen : GoPublic.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }


    //异常
    public enum Exception {
        /**
         * Inside this class, and in any code that imports this nested type, the simple name
         * Exception resolves to this enum rather than java.lang.Exception. A catch clause there
         * must write java.lang.Exception in full.
         */
        FROND("正面", 1),
        STEADY("稳定", 2),
        OBSERVE("观察", 4),
        NEGATIVE("负面", 8),
        OTHER("其他", 16);

        private String name;
        private int index;

        private Exception(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Codes run 1 through 16 over five constants. getName(8) gives the NEGATIVE label.
         */
        public static String getName(int index) {
            for (Exception gen : Exception.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static Exception getObject(int index) {
            for (Exception gen : Exception.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

    }

    //公司性质
    public enum CompanyKind {
        /**
         * Codes 1 through 16, with OTHER at 16.
         */
        CENTRAL_ENTERPRISE("央企", 1),
        STATE_OWNER_COMPANY("国企", 2),
        FOREIGN_COMPANY("外企", 4),
        PRIVATE_COMPANY("民企", 8),
        OTHER("其他", 16);

        private String name;
        private int index;

        private CompanyKind(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Code to label. The getName(String) below instead takes longer descriptive text and
         * returns a constant.
         */
        public static String getName(int index) {
            for (CompanyKind gen : CompanyKind.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static CompanyKind getObject(int index) {
            for (CompanyKind gen : CompanyKind.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Matches only the four long-form texts tested below, not the short labels stored in name,
         * so passing the CENTRAL_ENTERPRISE label itself falls through to OTHER. Any unmatched
         * text, including null, yields OTHER rather than null, because each test calls equals on
         * the literal.
         */
        public static CompanyKind getName(String s) {
            if ("中央国有企业".equals(s)) {
                return CENTRAL_ENTERPRISE;
            } else if ("地方国有企业".equals(s)) {
                return STATE_OWNER_COMPANY;
            } else if ("外资企业".equals(s)) {
                return FOREIGN_COMPANY;
            } else if ("民营企业".equals(s)) {
                return PRIVATE_COMPANY;
            } else {
                return OTHER;
            }
        }

        public String getName() {
            return name;
        }

    }

    //行业
    public enum Trade {
        /**
         * Eleven codes from 1 to 1024, so all trades together make the mask 2047.
         */
        PROPERTY("房地产", 1),
        ENERGY("能源", 2),
        RAW_MATERIAL("原材料", 4),
        INDUSTRIAL("工业", 8),
        NO_DAY_EXPEND("非日消", 16),
        DAY_EXPEND("日消", 32),
        FINANCE("金融", 64),
        MEDICAL_TREATMENT("医疗", 128),
        INFORMATION("信息", 256),
        TELE_COM("电信", 512),
        PUBLIC("公用", 1024);
        private String name;
        private int index;

        private Trade(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Exact-code scan. getName(64) gives the FINANCE label, and a mask such as 65 gives null.
         */
        public static String getName(int index) {
            for (Trade gen : Trade.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static Trade getObject(int index) {
            for (Trade gen : Trade.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Five of the accepted strings equal the stored labels: PROPERTY, ENERGY, RAW_MATERIAL,
         * INDUSTRIAL and FINANCE. The other six accept longer text than the label. Unlike
         * CompanyKind, unmatched text, including null, returns null because the literal is always
         * the receiver of equals.
         */
        public static Trade getName(String s) {
            if ("房地产".equals(s)) {
                return PROPERTY;
            } else if ("能源".equals(s)) {
                return ENERGY;
            } else if ("原材料".equals(s)) {
                return RAW_MATERIAL;
            } else if ("工业".equals(s)) {
                return INDUSTRIAL;
            } else if ("非日常生活消费品".equals(s)) {
                return NO_DAY_EXPEND;
            } else if ("日常消费品".equals(s)) {
                return DAY_EXPEND;
            } else if ("金融".equals(s)) {
                return FINANCE;
            } else if ("医疗保健".equals(s)) {
                return MEDICAL_TREATMENT;
            } else if ("信息技术".equals(s)) {
                return INFORMATION;
            } else if ("电信业务".equals(s)) {
                return TELE_COM;
            } else if ("公用事业".equals(s)) {
                return PUBLIC;
            } else {
                return null;
            }
        }

        public String getName() {
            return name;
        }

    }


    //债项
    public enum Debt {
        /**
         * Debt and MainPart share several labels but not codes: AAA is 1 here and 2 in MainPart. A
         * value must be decoded with the enum that produced it.
         */
        AAA("AAA", 1),
        A_1("A-1", 2),
        AA_PLUS("AA+", 4),
        AA("AA", 8),
        AA_MINUS("AA-", 16),
        A_PLUS("A+", 32),
        OTHER("其他", 64);

        private String name;
        private int index;

        Debt(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Exact-code scan. getName(2) gives "A-1", and getName(3) gives null.
         */
        public static String getName(int index) {
            for (Debt gen : Debt.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static Debt getObject(int index) {
            for (Debt gen : Debt.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Label to constant using the stored name. getName("AA+") returns AA_PLUS, and null or an
         * unknown rating returns null.
         */
        public static Debt getName(String s) {
            for (Debt gen : Debt.values()) {
                if (gen.getName().equals(s)) {
                    return gen;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

    }

    //主体
    public enum MainPart {
        /**
         * Seven codes from 1 to 64, starting at AAA+, which has no counterpart in Debt.
         */
        AAA_PLUS("AAA+", 1),
        AAA("AAA", 2),
        AA_PLUS("AA+", 4),
        AA("AA", 8),
        AA_MINUS("AA-", 16),
        A_PLUS("A+", 32),
        OTHER("其他", 64);

        private String name;
        private int index;

        MainPart(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * getName(2) gives "AAA" here, while the Debt lookup gives that label for code 1.
         */
        public static String getName(int index) {
            for (MainPart gen : MainPart.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static MainPart getObject(int index) {
            for (MainPart gen : MainPart.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Same label match as Debt.getName(String), but resolved within this enum's constants and
         * codes.
         */
        public static MainPart getName(String s) {
            for (MainPart gen : MainPart.values()) {
                if (gen.getName().equals(s)) {
                    return gen;
                }
            }
            return null;
        }

        public String getName() {
            return name;
        }

    }

    //期限
    public enum Term {
        /**
         * Each bucket carries a day range as well as a code. Neighbouring buckets share their
         * boundary day: TERM_3M ends at 90 and TERM_3_6M starts at 90. calculateTerm resolves such
         * a shared day by declaration order.
         */
        TERM_3M("<3M", 1, 0, 90),
        TERM_3_6M("3-6M", 2, 90, 180),
        TERM_6_9M("6-9M", 4,180 , 270),
        TERM_9_12M("9-12M", 8, 270, 365),
        TERM_1_3Y("1-3Y", 16,365 , 1095),
        TERM_3_5Y("3-5Y", 32,1095 ,1825 ),
        TERM_5_7Y("5-7Y", 64,1825 ,2555 ),
        TERM_7_10Y("7-10Y", 128,2555 , 3650),
        /**
         * The only bucket built without an end day. calculateTerm recognises it by identity
         * instead of by an upper bound.
         */
        TERM_10Y("≥10Y", 256,3650);

        private String name;
        private int index, startDay, endDay;

        /**
         * Both bounds are inclusive in calculateTerm, so each bucket's range is from startDay to
         * endDay, counted in days.
         */
        Term(String name, int index, int startDay, int endDay) {
            this.name = name;
            this.index = index;
            this.startDay = startDay;
            this.endDay = endDay;
        }

        /**
         * Takes only a start day, and is used by TERM_10Y alone.
         */
        Term(String name, int index, int startDay) {
            this.name = name;
            this.index = index;
            this.startDay = startDay;
            this.endDay = endDay;
        }

        /**
         * Code to bucket label. getName(16) gives "1-3Y", and a mask of several buckets gives
         * null.
         */
        public static String getName(int index) {
            for (Term gen : Term.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static Term getObject(int index) {
            for (Term gen : Term.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        /**
         * Returns the first bucket, in declaration order, whose start day is at or below days and
         * whose end day is at or above it. Examples: 90 returns TERM_3M, because it is checked
         * before TERM_3_6M. 91 returns TERM_3_6M. 400 returns TERM_1_3Y. 5000 reaches TERM_10Y,
         * which passes on its start day of 3650. A negative count matches no start day and returns
         * null.
         */
        public static Term calculateTerm(int days){
            for (Term gen : Term.values()) {
                //≥10Y has no upper bound
                if (days >=gen.getStartDay() && (days <= gen.getEndDay() || gen == TERM_10Y)){
                    return gen;
                }
            }
            return null;
        }

        public int getEndDay() {
            return endDay;
        }

        public int getIndex() {
            return index;
        }

        public int getStartDay() {
            return startDay;
        }

        /**
         * Changing either bound here shifts which bucket calculateTerm picks for every later
         * caller, because the constants are shared.
         */
        public void setEndDay(int endDay) {
            this.endDay = endDay;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStartDay(int startDay) {
            this.startDay = startDay;
        }

        public String getName() {

            return name;
        }

    }

    //类型
    public enum BonderType {
        /**
         * Eighteen constants with codes from 1 up to 131072, the eighteenth power of two, so all
         * types together make the mask 262143. That still fits in a positive int.
         */
        GOVERNMENT_LOAN("国债", 1),
        CENTRAL_BANK_BILL("央票", 2),
        NATION_OPEN("国开", 4),
        NO_NATION_OPEN("非国开", 8),
        LOCAL_GOVERNMENT_DEBT("地方债",16 ),
        SHORT_FINANCE("短融", 32),
        SUPER_SHORT_FINANCE("超短融", 64),
        MIDDLE_TICKET("中票", 128),
        ENTERPRISE_DEBT("企业债", 256),
        PPN("PPN", 512),
        NCD("NCD", 1024),
        ABS("ABS", 2048),
        CRM("CRM", 4096),
        QITA("其他", 8192),
        COMMERCIAL_BANK_DEBT("商业银行金融债", 16384),
        SECONDARY_CAPITAL("二级资本债", 32768),
        BANK_SUSTAINED("银行永续债", 65536),
        COMPANY_DEBT("公司债", 131072);
        private String name;
        private int index;

        BonderType(String name, int index) {
            this.name = name;
            this.index = index;
        }

        /**
         * Looks up by code. getName(8192) gives the QITA label.
         */
        public static String getName(int index) {
            for (BonderType gen : BonderType.values()) {
                if (gen.getIndex() == index) {
                    return gen.name;
                }
            }
            return null;
        }

        public static BonderType getObject(int index) {
            for (BonderType gen : BonderType.values()) {
                if (gen.getIndex() == index) {
                    return gen;
                }
            }
            return null;
        }

        /**
         * Matches on ordinal, which is the position in the declaration list from 0 to 17, not on
         * the code. getOrdinal(2) returns NATION_OPEN, whose code is 4. Any position outside 0 to
         * 17 returns QITA instead of null. Reordering the constants changes these results.
         */
        public static BonderType getOrdinal(int index) {
            for (BonderType gen : BonderType.values()) {
                if (gen.ordinal() == index) {
                    return gen;
                }
            }
            return QITA;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Affects getName(int) and getObject(int) but not getOrdinal, which depends only on
         * declaration order.
         */
        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {

            return name;
        }

    }

    //报价类型
    public enum PriceMethod {
        /**
         * Unlike the enums above, this one and NCD keep final fields and have no setters or static
         * code lookups, so codes and labels are fixed by the list.
         */
        FIRM_OFFER("实盘", 1),
        INTENTION("意向", 2),
        PARTIALLY_EXECUTABLE("可部分执行", 4);

        private final String name;
        private final int index;

        PriceMethod(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }
    }

    //NCD发行人类型
    public enum NCD {
        /**
         * Five codes from 1 to 16, so all issuer kinds together make the mask 31.
         */
        STATE_OWNED("国有行", 1),
        INTEREST("股份制", 2),
        RURAL_MERCHANT("农商行", 4),
        CITY_MERCHANT("城商行", 8),
        OTHER("其他", 16);

        private final String name;
        private final int index;

        NCD(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        /** The constant whose name is s, or null. */
        public static NCD getName(String s) {
            // Calls equals on each stored label with s as the argument, so a null s finds no
            // match.
            for (NCD ncd : NCD.values()) {
                if (ncd.name.equals(s)) {
                    return ncd;
                }
            }
            return null;
        }
    }
}
