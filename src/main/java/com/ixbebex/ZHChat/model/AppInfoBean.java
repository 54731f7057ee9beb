/*
 * Plain activation record holding a package name, version, day string and count, built either all
 * at once or field by field through setters.
 */
package com.ixbebex.ZHChat.model;

/**
 * 应用激活信息
 */
public class AppInfoBean {
    private Long id;
    private String pkgName;
    private String dayTime;
    private String version;
    private int activateCount;
    /**
     * Arguments come in the order id, pkgName, version, dayTime, activateCount, which differs from
     * the field order. version and dayTime are both strings, so swapping them still compiles and
     * silently stores each in the other's field.
     */
    public AppInfoBean(Long id,String pkgName,String version,String dayTime,int activateCount){
        this.id=id;
        this.pkgName=pkgName;
        this.version=version;
        this.dayTime=dayTime;
        this.activateCount=activateCount;
    }

    /**
     * Leaves id null, since it is a boxed Long, and activateCount at 0 until setters run.
     */
    public AppInfoBean(){

    }

    public int getActivateCount() {
        return activateCount;
    }

    public String getDayTime() {
        return dayTime;
    }

    public Long getId() {
        return id;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getVersion() {
        return version;
    }

    public void setActivateCount(int activateCount) {
        this.activateCount = activateCount;
    }

    public void setDayTime(String dayTime) {
        this.dayTime = dayTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "AppInfoBean{" +
                "id=" + id +
                ", pkgName='" + pkgName + '\'' +
                ", version='" + version + '\'' +
                ", dayTime='" + dayTime + '\'' +
                ", activateCount=" + activateCount +
                '}';
    }
}
