/*
 * Models an issuer entry with a selection flag and a pinyin form of the issuer. Two instances are
 * equal when their issuer strings match, so two entries with null issuers also count as equal, and
 * checked and issuerPinyin are ignored. hashCode hashes issuer alone to keep the equals/hashCode
 * contract for sets and maps.
 */
package com.ixbebex.ZHChat.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * 债券发行人信息
 */
public class LssuerModel implements Serializable {

    private boolean checked;


    private String issuer;
    private String issuerPinyin;
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LssuerModel) {
            LssuerModel m = (LssuerModel)obj;
            return TextUtils.equals(issuer,m.issuer);
        } else {
            // Any argument that is not an LssuerModel, including null, compares false, because
            // Object.equals checks identity.
            return super.equals(obj);
        }

    }

    /**
     * Returns issuer itself; there is no separate short-name field.
     */
    public String getBondShortName() {
        return issuer;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getIssuerPinyin() {
        return issuerPinyin;
    }

    @Override
    public int hashCode() {
        // equality is decided by issuer only
        return Objects.hash(issuer);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setIssuerPinyin(String issuerPinyin) {
        this.issuerPinyin = issuerPinyin;
    }

    @Override
    public String toString() {
        return "LssuerModel{" +
                "checked=" + checked +
                ", issuer='" + issuer + '\'' +
                ", issuerPinyin='" + issuerPinyin + '\'' +
                '}';
    }
}
