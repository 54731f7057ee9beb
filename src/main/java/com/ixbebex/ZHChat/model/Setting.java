/*
 * One row of the user settings table, keyed by settingkey, with numbered setting and param fields
 * whose uses are noted beside each field. Identity rests on settingkey alone, because equals and
 * hashCode use only it. A list or set therefore treats two Settings with the same key as one entry
 * even when their values differ.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户设置表：UserSetting
 */
public class Setting implements Serializable {

    private String settingkey;//设置关键词 KEY
    private int setting1;//状态  0:开， -2:关
    private String setting2;//用户ID，非空
    private int setting3;//暂无用途
    private String setting4;//后端承接文字串
    private double setting5;//后端承接数字(满足大数字)
    private int param1;//暂无用途
    private double param2;//暂无用途
    private String param3;//暂无用途


    /**
     * Compares keys with TextUtils.equals, so two null keys also match; any other type falls back
     * to Object identity. Example: key "k1" with setting1 0 equals key "k1" with setting1 -2, so
     * list.indexOf finds the stored entry for that key.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Setting) {
            //当前item 和列表中其他setting bean  如果其中的settingkey相同则是此对象了
            return TextUtils.equals(this.settingkey, ((Setting) obj).getSettingkey());
        }
        return super.equals(obj);
    }

    /**
     * Hashes only settingkey, with null giving 0, to stay consistent with equals. Changing the key
     * of a Setting held in a HashSet or used as a map key makes it unreachable there.
     */
    @Override
    public int hashCode() {
        return settingkey == null ? 0 : settingkey.hashCode();
    }




    public int getParam1() {
        return param1;
    }

    public double getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public int getSetting1() {
        return setting1;
    }

    public String getSetting2() {
        return setting2;
    }

    public int getSetting3() {
        return setting3;
    }

    public String getSetting4() {
        return setting4;
    }

    public double getSetting5() {
        return setting5;
    }

    public String getSettingkey() {
        return settingkey;
    }

    public void setParam1(int param1) {
        this.param1 = param1;
    }

    public void setParam2(double param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setSetting1(int setting1) {
        this.setting1 = setting1;
    }

    public void setSetting2(String setting2) {
        this.setting2 = setting2;
    }

    public void setSetting3(int setting3) {
        this.setting3 = setting3;
    }

    public void setSetting4(String setting4) {
        this.setting4 = setting4;
    }

    public void setSetting5(double setting5) {
        this.setting5 = setting5;
    }

    public void setSettingkey(String settingkey) {
        this.settingkey = settingkey;
    }
    




    @Override
    public String toString() {
        return "Setting{" +
                "settingkey='" + settingkey + '\'' +
                ", setting1=" + setting1 +
                ", setting2='" + setting2 + '\'' +
                ", setting3=" + setting3 +
                ", setting4='" + setting4 + '\'' +
                ", setting5=" + setting5 +
                ", param1=" + param1 +
                ", param2=" + param2 +
                ", param3='" + param3 + '\'' +
                '}';
    }
    
    
}
