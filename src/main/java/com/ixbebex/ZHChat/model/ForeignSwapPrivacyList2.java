/*
 * Holds one currency pair's message id, version and detail rows, and reports a display precision
 * for that pair. getPrecision works the value out from ccy_cd on every call, so the result follows
 * the pair code and not whatever was passed to setPrecision.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class ForeignSwapPrivacyList2 implements Serializable {

    private String msg_id;
    private String ccy_cd;
    private String msg_version;
    private List<ForeignSwapPrivacyDetail> content;

    private int precision; // 显示的精度

    public String getCcy_cd() {
        return ccy_cd;
    }

    public List<ForeignSwapPrivacyDetail> getContent() {
        return content;
    }

    public String getMsg_id() {
        return msg_id;
    }

    public String getMsg_version() {
        return msg_version;
    }

    /**
     * TextUtils.equals accepts null, so a missing ccy_cd gives 2. Only the two listed pair codes
     * give 1; for example "AUX/CNY" gives 1 and "USD/CNY" gives 2.
     */
    public int getPrecision() {
        if (TextUtils.equals(ccy_cd, "AUX/CNY") || TextUtils.equals(ccy_cd, "AUY/CNY")) {
            return 1;
        }
        return 2;
    }

    public void setCcy_cd(String ccy_cd) {
        this.ccy_cd = ccy_cd;
    }

    public void setContent(List<ForeignSwapPrivacyDetail> content) {
        this.content = content;
    }

    public void setMsg_id(String msg_id) {
        this.msg_id = msg_id;
    }

    public void setMsg_version(String msg_version) {
        this.msg_version = msg_version;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    @Override
    public String toString() {
        return "ForeignSwapPrivacyList2{" +
                "msg_id='" + msg_id + '\'' +
                ", ccy_cd='" + ccy_cd + '\'' +
                ", msg_version='" + msg_version + '\'' +
                ", content=" + content +
                ", precision=" + precision +
                '}';
    }

}
