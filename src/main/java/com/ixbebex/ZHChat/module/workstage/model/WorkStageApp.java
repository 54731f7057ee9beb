/*
 * One workstage app entry that can travel in a Parcel and be sorted. Identity is the appId: equals
 * and hashCode both use it, so sets and maps treat two entries with the same appId as one. Sorting
 * puts higher sort values first. Authorization and online state are enums that may be null, and
 * the Parcel form writes them as ordinals.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WorkStageApp implements Parcelable, Comparable<WorkStageApp> {
    private String appId;
    private String appName;
    private String appUrl;
    private int appType;
    private int appResId;
    private int unReadCount;
    private String tips;
    private String subTitle; //副标题
    private String ctime;
    private int id;
    private int sort;
    private AppAuth appAuth;
    private AppStatus appStatus;

    /**
     * The one- and two-argument forms leave appAuth null, so isHasAuth is false until setAppAuth
     * is called; the four- and five-argument forms grant HAS_AUTH.
     */
    public WorkStageApp(String appId) {
        this.appId = appId;
    }

    /**
     * Descending by sort: an app with sort 5 against one with 3 gives 3 - 5 = -2, so the 5 comes
     * first.
     */
    @Override
    public int compareTo(WorkStageApp o) {
        return o.getSort() - sort;
    }

    public enum AppAuth {
        NO_AUTH,
        HAS_AUTH
    }

    public enum AppStatus {
        ONLINE, OFFLINE
    }

    public WorkStageApp(String appId, String appName) {
        this.appId = appId;
        this.appName = appName;
    }

    public WorkStageApp(String appId, String appName, int appResId, int appType) {
        this.appId = appId;
        this.appName = appName;
        this.appResId = appResId;
        this.appType = appType;
        appAuth = AppAuth.HAS_AUTH;
    }

    public WorkStageApp(String appId, String appName, String appUrl, int appResId, int appType) {
        this.appId = appId;
        this.appName = appName;
        this.appUrl = appUrl;
        this.appResId = appResId;
        this.appType = appType;
        appAuth = AppAuth.HAS_AUTH;
    }

    public WorkStageApp(String appId, String appName, String appUrl, int appResId, int appType,
                        int sort, AppAuth appAuth, AppStatus appStatus) {
        this.appId = appId;
        this.appName = appName;
        this.appUrl = appUrl;
        this.appResId = appResId;
        this.appType = appType;
        this.sort = sort;
        this.appAuth = appAuth;
        this.appStatus = appStatus;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppResId() {
        return appResId;
    }

    public int getAppType() {
        return appType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof WorkStageApp) {
            WorkStageApp otherApp = (WorkStageApp) obj;
            return appId.equals(otherApp.appId);
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return appId == null ? 0 : appId.hashCode();
    }

    public String getAppUrl() {
        return appUrl;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Shows subTitle when present, otherwise appName.
     */
    public String getDisplayName() {
        if (subTitle == null) return appName;
        else return subTitle;
    }

    public String getTips() {
        return tips;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    /**
     * A null appAuth counts as no authorization, and in isOnline a null appStatus counts as
     * offline.
     */
    public boolean isHasAuth() {
        return appAuth == AppAuth.HAS_AUTH;
    }

    public boolean isOnline() {
        return appStatus == AppStatus.ONLINE;
    }

    public void setAppAuth(AppAuth appAuth) {
        this.appAuth = appAuth;
    }

    public void setAppStatus(AppStatus appStatus) {
        this.appStatus = appStatus;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    /**
     * No file descriptors are written, so no content flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.appId);
        dest.writeString(this.appName);
        dest.writeString(this.subTitle);
        dest.writeString(this.appUrl);
        dest.writeInt(this.appResId);
        dest.writeInt(this.appType);
        dest.writeInt(this.unReadCount);
        dest.writeInt(this.sort);
        dest.writeInt(this.appAuth == null ? -1 : this.appAuth.ordinal());
        dest.writeInt(this.appStatus == null ? -1 : this.appStatus.ordinal());
    }

    protected WorkStageApp(Parcel in) {
        this.id = in.readInt();
        this.appId = in.readString();
        this.appName = in.readString();
        this.subTitle = in.readString();
        this.appUrl = in.readString();
        this.appResId = in.readInt();
        this.appType = in.readInt();
        this.unReadCount = in.readInt();
        this.sort = in.readInt();
        int auth = in.readInt();
        // Maps the ordinal back through values(), so reordering the enum constants changes what
        // previously parceled data decodes to.
        this.appAuth = auth == -1 ? null : AppAuth.values()[auth];
        int status = in.readInt();
        this.appStatus = status == -1 ? null : AppStatus.values()[status];
    }

    /**
     * Required by Parcelable; Android calls createFromParcel to rebuild an entry and newArray for
     * arrays of them.
     */
    public static final Parcelable.Creator<WorkStageApp> CREATOR = new Parcelable.Creator<WorkStageApp>() {
        @Override
        public WorkStageApp createFromParcel(Parcel source) {
            return new WorkStageApp(source);
        }

        @Override
        public WorkStageApp[] newArray(int size) {
            return new WorkStageApp[size];
        }
    };
}
