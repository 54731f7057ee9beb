/*
 * Serializable app record whose identity is its appId: equals and hashCode look only at that
 * field.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import java.io.Serializable;

/**
 * 应用信息
 */
public class WorkAppInfoResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	private String appId;
	private String appName;
	private int appStatus;
	private String ctime;
	private int id;

	public WorkAppInfoResponse() {
	}

	/**
	 * Example: two records with appId "a" but different names and ids are equal, and two records
	 * with a null appId are equal too. For any other type the call falls through to Object.equals,
	 * which is identity, so it returns false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof WorkAppInfoResponse) {
			WorkAppInfoResponse appInfo = (WorkAppInfoResponse) o;
			return this.appId == null ? appInfo.appId == null : this.appId.equals(appInfo.appId);
		}
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		// A null appId hashes to 0, which matches equals treating two nulls as equal.
		return appId == null ? 0 : appId.hashCode();
	}

	public String getAppId() {
		return appId;
	}

	public String getAppName() {
		return appName;
	}

	public int getAppStatus() {
		return appStatus;
	}

	public String getCtime() {
		return ctime;
	}

	public int getId() {
		return id;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppStatus(int appStatus) {
		this.appStatus = appStatus;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setId(int id) {
		this.id = id;
	}

}
