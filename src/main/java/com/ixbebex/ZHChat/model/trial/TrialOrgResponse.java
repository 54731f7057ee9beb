package com.ixbebex.ZHChat.model.trial;

import java.io.Serializable;

/**
 * An organisation found for a trial registration.
 */
public class TrialOrgResponse implements Serializable {
    private String orgName;
    private String orgType;
    private String orgCode;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }
}
