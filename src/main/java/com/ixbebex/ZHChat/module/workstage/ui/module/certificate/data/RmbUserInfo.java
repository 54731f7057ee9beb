package com.ixbebex.ZHChat.module.workstage.ui.module.certificate.data;

import java.io.Serializable;

/**
 * Certificate details the user filed for one market.
 */
public class RmbUserInfo implements Serializable {
    private String id;
    private String userId;
    private String name;
    private String orgName;
    private String orgCode;
    private String orgType;
    private String certificateType;
    private String certificateNumber;
    private String certificateStare;
    private String certificateEnd;
    private String certificateFront;
    private String certificateReverse;
    private String certificateWork;
    private String state;
    private String chat;
    private String remark;
    private String department;
    private String branch;
    private String dealerCertificate;

    public String getName() {
        return name;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public String getOrgType() {
        return orgType;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public String getCertificateStare() {
        return certificateStare;
    }

    public String getCertificateEnd() {
        return certificateEnd;
    }

    public String getCertificateFront() {
        return certificateFront;
    }

    public String getCertificateReverse() {
        return certificateReverse;
    }

    public String getCertificateWork() {
        return certificateWork;
    }

    public String getState() {
        return state;
    }

    public String getChat() {
        return chat;
    }

    public String getRemark() {
        return remark;
    }

    public String getDepartment() {
        return department;
    }

    public String getBranch() {
        return branch;
    }

    public String getDealerCertificate() {
        return dealerCertificate;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }
}
