package com.ixbebex.ZHChat.module.workstage.ui.module.areafinance.data;

import java.io.Serializable;

/**
 * The regional-finance role of the user (userOrgRole 1 and 2 see every deal, 3 only its own) and whether it audits (audit "0" means it does not).
 */
public class AreaUserAuthResponse implements Serializable {
    private String userOrgRole;
    private String audit;
    /**
     * "1" lets a provincial-association user pin due-bank rows.
     */
    private String storage;

    public String getUserOrgRole() {
        return userOrgRole;
    }

    public String getAudit() {
        return audit;
    }

    public String getStorage() {
        return storage;
    }

    /**
     * Role 3 is a member of a business association (a rural bank), which files and revokes its own
     * declarations.
     */
    public boolean assertBusinessAssociation() {
        return "3".equals(userOrgRole);
    }

    /**
     * Role 1 is the provincial association, which accepts or returns the declarations.
     */
    public boolean assertProvincialAssociation() {
        return "1".equals(userOrgRole);
    }
}
