/*
 * Adds an id, issue status and issue time to BondModel and maps the inherited tender type code to
 * a Chinese label. It also exposes the id and the inherited update time as its unique value and
 * time.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data;

import java.io.Serializable;

public final class NewCouponCalendar extends BondModel implements Serializable {
    private String id;
    private String issueStatus;
    private String issueTime;

    public final String getId() {
        return this.id;
    }

    public final String getIssueStatus() {
        return this.issueStatus;
    }

    public final String getIssueTime() {
        return this.issueTime;
    }


    public final void setId(String id) {
        this.id = id;
    }

    public final void setIssueStatus(String issueStatus) {
        this.issueStatus = issueStatus;
    }

    public final void setIssueTime(String issueTime) {
        this.issueTime = issueTime;
    }


    /**
     * Codes "1" to "4" map to Dutch, American, hybrid and quantity style labels; null or any other
     * code, such as "5", yields an empty string.
     */
    public final String tenderType() {
        String tenderType = this.getTenderType();
        if (tenderType != null) {
            switch (tenderType) {
                case "1":
                    return "荷兰式";
                case "2":
                    return "美国式";
                case "3":
                    return "混合式";
                case "4":
                    return "数量式";
            }
        }

        return "";
    }

    /**
     * Returns id unchanged, so an unset id gives null; uniqueKey below names this field.
     */
    @Override
    public String unique() {
        return this.id;
    }

    @Override
    public String updateTime() {
        return String.valueOf(getUpdateTime());
    }

    @Override
    public String timeKey() {
        return "updateTime";
    }

    @Override
    public String uniqueKey() {
        return "id";
    }
}
