/*
 * Enumerates three curves, each pairing an int type with a Chinese description and a topic prefix
 * string. getOptionFromType maps a type number back to its constant.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.depthmarket.model;

/**
 * @Description: 曲线类型和topic的映射关系
 */

public enum FCL_CURVE_TYPE {
    CURVE_TYPE_1(0, "境内美元同业拆放参考利率", "/DEPTHMKT/DTLS/FCL/CRV/CIROR"),
    CURVE_TYPE_2(1, "银行间美元拆借加权成交利率", "/DEPTHMKT/DTLS/FCL/CRV/ILWAR/USD"),//银行间 美元拆借加权成交利率
    CURVE_TYPE_3(2, "境内银银间美元拆借加权成交利率", "/DEPTHMKT/DTLS/FCL/CRV/DLWAR/USD"),//境内银银间 美元拆借加权成交利率
    ;
    private int type;
    private String description;
    private String topic_prefix;

    FCL_CURVE_TYPE(int type, String description, String topic_prefix) {
        this.description = description;
        this.type = type;
        this.topic_prefix = topic_prefix;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getTopic_prefix() {
        return topic_prefix;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose type matches. Only
     * types 0 to 2 exist, so 3 or -1 returns null, and callers must check for that.
     */
    public static FCL_CURVE_TYPE getOptionFromType(int type) {
        for (FCL_CURVE_TYPE optionCurveTime : FCL_CURVE_TYPE.values()) {
            if (optionCurveTime.type == type) {
                return optionCurveTime;
            }
        }
        return null;
    }
}
