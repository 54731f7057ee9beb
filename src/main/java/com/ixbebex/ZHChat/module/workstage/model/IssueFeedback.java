package com.ixbebex.ZHChat.module.workstage.model;

/**
 * A feedback entry that adds an unread count and the originator's details to the inherited message
 * fields.
 */
public class IssueFeedback extends IssueFeedbackInfo implements Cloneable {
	/** 未读消息数量 */
	private int unReadCount;
	/** 用户的发起人 */
	private String questionUser;
	/** 用户发起人来源 */
	private int questionUserFrom;
	/** 用户发起人姓名 */
	private String questionUserName;
	/** 用户发起人机构信息 */
	private String questionUserOrgName;
	/** 用户发起人头像 */
	private String sendPhotoUrl;

	/**
	 * 获取未读消息数
	 * 
	 * @return
	 */
	public int getUnReadCount() {
		return unReadCount;
	}

	/**
	 * 设置未读消息数
	 * 
	 * @param unReadCount
	 */
	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	/**
	 * Shallow copy: inherited and own fields are copied by reference, so both copies share the
	 * same String instances. Returns null if cloning fails.
	 */
	@Override
	public IssueFeedback clone() {
		IssueFeedback IssueFeedback = null;
		try {
			IssueFeedback = (IssueFeedback) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return IssueFeedback;
	}

	public String getQuestionUser() {
		return questionUser;
	}

	public int getQuestionUserFrom() {
		return questionUserFrom;
	}

	public String getQuestionUserName() {
		return questionUserName;
	}

	public String getQuestionUserOrgName() {
		return questionUserOrgName;
	}

	public String getSendPhotoUrl() {
		return sendPhotoUrl;
	}
}
