/*
 * Serializable value object holding one credit-rating record for a bond: its code, rating type,
 * agency, standard, result, outlook, change direction and effective date. Every field is a plain
 * string with no parsing or validation, so callers must interpret and format the values
 * themselves.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarket.model;

import java.io.Serializable;

/**
 * Fields start as null, and the getters return null until a setter or deserialisation fills them.
 */
public final class RtngInfo implements Serializable {

    private String bondCode;//	string	债券代码

    private String changeDir;//	string	评级变动方向

    private String crdtRtngTp;//	string	评级类型

    private String rtngEfctvDt;//	string	评级日期

    private String rtngInstn;//	string	评级机构

    private String rtngOtlk;//	string	评级展望	

    private String rtngResult;//	string	评级结果	

    private String rtngStandard;//	string	评级标准	

    public final String getBondCode() {
        return this.bondCode;
    }

    public final String getChangeDir() {
        return this.changeDir;
    }

    public final String getCrdtRtngTp() {
        return this.crdtRtngTp;
    }

    public final String getRtngEfctvDt() {
        return this.rtngEfctvDt;
    }

    public final String getRtngInstn() {
        return this.rtngInstn;
    }

    public final String getRtngOtlk() {
        return this.rtngOtlk;
    }

    public final String getRtngResult() {
        return this.rtngResult;
    }

    public final String getRtngStandard() {
        return this.rtngStandard;
    }

    public final void setBondCode(String bondCode) {
        this.bondCode = bondCode;
    }

    public final void setChangeDir(String changeDir) {
        this.changeDir = changeDir;
    }

    public final void setCrdtRtngTp(String crdtRtngTp) {
        this.crdtRtngTp = crdtRtngTp;
    }

    public final void setRtngEfctvDt(String rtngEfctvDt) {
        this.rtngEfctvDt = rtngEfctvDt;
    }

    public final void setRtngInstn(String rtngInstn) {
        this.rtngInstn = rtngInstn;
    }

    public final void setRtngOtlk(String rtngOtlk) {
        this.rtngOtlk = rtngOtlk;
    }

    public final void setRtngResult(String rtngResult) {
        this.rtngResult = rtngResult;
    }

    public final void setRtngStandard(String rtngStandard) {
        this.rtngStandard = rtngStandard;
    }
}
