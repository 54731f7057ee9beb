/*
 * Carries the parameters of one workstage action: app id, action type, title, target URL and
 * suffix, a map of objects, the receipt message and session, a return UI index, an advert id, a
 * new-main-UI flag and a payload of type T. Values come either from the no-arg constructor plus
 * setters or from the all-fields constructor. webUrlSuffix has no setter, so only the all-fields
 * constructor sets it.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import android.text.TextUtils;

import java.io.Serializable;

public class WorkStageActionConfig<T> implements Serializable, Cloneable {
	private String appId;
	private int actionType;
	private String title;
	private String webUrl;// 当前需要跳转的URL地址
	private String webUrlSuffix;// 当前URL地址的后缀
	/**
	 * This field is public and is also returned by getJavaObject, so code can change the map
	 * without going through a setter.
	 */
	public androidx.collection.ArrayMap<String, Object> mJavaObject;
	// 回执消息的ID
	private String localMsgId;
	// 当前所在的 sessionId
	private String sessionId;
	// 从哪里返回相应的UI
	private int returnIndexUI = -1;
	// 推送广告ID
	private String advertId;
	// 是否重新开启一个主页
	private boolean isNewOpenMainUI;

	public WorkStageActionConfig() {
		super();
	}

	public int getActionType() {
		return actionType;
	}

	public String getAdvertId() {
		return advertId;
	}

	public String getAppId() {
		return appId;
	}

	public T getData() {
		return data;
	}

	private T data;// 携带数据去处理对应的业务数据

	public androidx.collection.ArrayMap<String, Object> getJavaObject() {
		return mJavaObject;
	}

	public String getLocalMsgId() {
		return localMsgId;
	}

	public int getReturnIndexUI() {
		return returnIndexUI;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getTitle() {
		return title;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public String getWebUrlSuffix() {
		// Example: null gives "", "a=1" gives "&a=1", and "&a=1" stays as it is. An empty string
		// gives "&", because it does not start with "&".
		if (webUrlSuffix == null) {
			return "";
		}
		if (webUrlSuffix.startsWith("&")) {
			return webUrlSuffix;
		} else {
			return "&" + webUrlSuffix;
		}
	}

	public boolean isNewOpenMainUI() {
		return isNewOpenMainUI;
	}

	/**
	 * 判断是否后台回执消息和是否存在会话
	 * 
	 * @return
	 */
	public boolean isReturnChatUI() {
		// Both localMsgId and sessionId must be non-empty; either one alone gives false.
		return !TextUtils.isEmpty(localMsgId) && !TextUtils.isEmpty(sessionId);
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setAdvertId(String advertId) {
		this.advertId = advertId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setLocalMsgId(String localMsgId) {
		this.localMsgId = localMsgId;
	}

	public void setNewOpenMainUI(boolean isNewOpenMainUI) {
		this.isNewOpenMainUI = isNewOpenMainUI;
	}

	public void setReturnIndexUI(int returnIndexUI) {
		this.returnIndexUI = returnIndexUI;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}

	@Override
	public WorkStageActionConfig clone() {
		WorkStageActionConfig o = null;
		try {
			// Makes a shallow copy: the clone shares mJavaObject and data with the original, so a
			// change to that map or payload through one object shows in the other.
			o = (WorkStageActionConfig) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public WorkStageActionConfig(String appId, int actionType, String title, String webUrl, String webUrlSuffix, androidx.collection.ArrayMap<String, Object> mJavaObject, String localMsgId, String sessionId, int returnIndexUI, String advertId, boolean isNewOpenMainUI, T data) {
		this.appId = appId;
		this.actionType = actionType;
		this.title = title;
		this.webUrl = webUrl;
		this.webUrlSuffix = webUrlSuffix;
		this.mJavaObject = mJavaObject;
		this.localMsgId = localMsgId;
		this.sessionId = sessionId;
		this.returnIndexUI = returnIndexUI;
		this.advertId = advertId;
		this.isNewOpenMainUI = isNewOpenMainUI;
		this.data = data;
	}
}
