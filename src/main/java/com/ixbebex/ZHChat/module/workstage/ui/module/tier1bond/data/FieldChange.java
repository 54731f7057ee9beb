/*
 * Describes one change to a field: its key and display name, the value before and after the
 * update, and the kind of operation, all as strings with plain accessors and no checks.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;

public class FieldChange implements Serializable {

    private String chngClmn;          //变更的字段名称
    private String chngClmnNm;        //变更字段的中文名称
    private String fldVlAftrUpd;      //变更字段更新后的值
    private String fldVlBfrUpd;       //变更字段更新前的值
    private String operateType;       //操作类型


    public String getChngClmn() {
        return chngClmn;
    }

    public String getChngClmnNm() {
        return chngClmnNm;
    }

    public String getFldVlAftrUpd() {
        return fldVlAftrUpd;
    }

    public String getFldVlBfrUpd() {
        return fldVlBfrUpd;
    }

    public String getOperateType() {
        return operateType;
    }




    /**
     * Setters accept any value, null included, and nothing compares the before and after values,
     * so an entry whose two values are equal is kept as is.
     */
    public void setChngClmn(String chngClmn) {
        this.chngClmn = chngClmn;
    }

    public void setChngClmnNm(String chngClmnNm) {
        this.chngClmnNm = chngClmnNm;
    }

    public void setFldVlAftrUpd(String fldVlAftrUpd) {
        this.fldVlAftrUpd = fldVlAftrUpd;
    }

    public void setFldVlBfrUpd(String fldVlBfrUpd) {
        this.fldVlBfrUpd = fldVlBfrUpd;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

}
