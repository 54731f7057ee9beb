/*
 * Describes one organisation record (id, short and full names, a code, pinyin spellings, region
 * info, owner, spare params and start/end positions) and plugs it into the search code by
 * extending AbstractSearch. The overridden search hooks supply the display name, the raw pinyin
 * and the initials. Separate getters give UI-ready forms, such as an empty-string fallback or an
 * "@"-prefixed name. Identity rests on organizationID in both equals and hashCode, so collections
 * treat two records with the same id as one.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import com.ixbebex.ZHChat.model.search.AbstractSearch;

import text.helper.TextHelper;

import java.io.Serializable;

public class OrganizationBean extends AbstractSearch implements Serializable {


    /**
     * Fixed version id checked when instances are deserialised; changing it makes previously
     * serialised instances fail to load.
     */
    private static final long serialVersionUID = 1L;
    private String organizationID;//  ID

    private String name; // 机构名称

    private String fullName;//  中文全称

    private String code;//   统一社会信用代码

    private String namePinyin;//  名称拼音

    private String nameSimple;//  名称首字母简拼

    private String universalInfo;//   地区机构名称

    private long lastOperationTime;

    private String owner;//   创建者ID

    private String param1;

    private String param2;

    private String param3;

    private int start;

    private int end;

    private String createDate; // 创建日期

    @Override
    public boolean equals(Object o) {
        // Any OrganizationBean, subclasses included, is compared only on organizationID. Any other
        // object falls back to the superclass's equals.
        if (o instanceof OrganizationBean) {
            OrganizationBean organizationBean = (OrganizationBean) o;
            return organizationID.equals(organizationBean.organizationID);
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only organizationID, with 0 standing for a null id.
        return organizationID == null ? 0 : organizationID.hashCode();
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getComplete() {
        return name;
    }

    public String getCreateDate() {
        return createDate;
    }



    public int getEnd() {
        return end;
    }

    public String getFullName() {
        return fullName;
    }

    public long getLastOperationTime() {
        return lastOperationTime;
    }

    public String getName() {
        return name;
    }

    public String getNameAddAt() {
        // Example: name "Alpha" gives "@Alpha"; a null or empty name gives "" rather than a lone
        // "@".
        return TextUtils.isEmpty(name) ? "" : ("@" + name);
    }

    public String getNamePinyin() {
        // Unlike getPinYin, this never returns null: a null or empty pinyin becomes "".
        return (!TextUtils.isEmpty(namePinyin)) ? namePinyin : "";
    }

    public String getNameSimple() {
        return (!TextUtils.isEmpty(nameSimple)) ? nameSimple : "";
    }

    public String getOrganizationID() {
        return organizationID;
    }

    public String getOwner() {
        return owner;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    @Override
    public String getPinYin() {
        return namePinyin;
    }

    @Override
    public String getPinYinSeparator() {
        // Passes name to TextHelper.orDefault with "#" as the fallback value.
        return TextHelper.orDefault(name, "#");
    }

    @Override
    public String getPinYinSimple() {
        return nameSimple;
    }

    public int getStart() {
        return start;
    }

    public String getUniversalInfo() {
        return universalInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }



    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }



    public void setEnd(int end) {
        this.end = end;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLastOperationTime(long lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public void setNameSimple(String nameSimple) {
        this.nameSimple = nameSimple;
    }


    public void setOrganizationID(String organizationID) {
        this.organizationID = organizationID;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }



    public void setStart(int start) {
        this.start = start;
    }

    public void setUniversalInfo(String universalInfo) {
        this.universalInfo = universalInfo;
    }

    @Override
    public String toString() {
        // Leaves out start, end and createDate.
        return "OrganizationBean{" +
                "organizationID='" + organizationID + '\'' +
                ", name='" + name + '\'' +
                ", fullName='" + fullName + '\'' +
                ", code='" + code + '\'' +
                ", namePinyin='" + namePinyin + '\'' +
                ", nameSimple='" + nameSimple + '\'' +
                ", universalInfo='" + universalInfo + '\'' +
                ", lastOperationTime=" + lastOperationTime +
                ", owner='" + owner + '\'' +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                '}';
    }


}
