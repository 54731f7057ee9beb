/*
 * Extends the parcelable feedback record with an unread count and the fields shown for a feedback
 * item and its question sender. Only unReadCount has a setter here; the other added fields are
 * only read in this class. Parcelling still goes through the parent's writeToParcel and CREATOR,
 * so only the parent's fields are written, and a parcel round trip yields an IssueFeedbackInfo,
 * not an IssueFeedback.
 */
package com.ixbebex.ZHChat.module.workstage.model;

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
	/** Fields of the help centre's feedback lists and chat header, as the feedback JSON names them. */
	private String title;
	private String description;
	private String pictures;
	private String issueNo;
	private String createTime;
	private String toUserName;
	private String toUserOrg;
	private String contact;
	private int feedbackType;
	private String deptName;
	private int userRole;
	private String userId;
	private String avatar;
	private String headUrl;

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
	 * Makes a shallow copy through Object.clone, so every field is copied as is. Because the class
	 * implements Cloneable, the catch branch is not expected to run; if it did, the method would
	 * return null.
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

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getPictures() {
		return pictures;
	}

	public String getIssueNo() {
		return issueNo;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getToUserName() {
		return toUserName;
	}

	public String getToUserOrg() {
		return toUserOrg;
	}

	public String getContact() {
		return contact;
	}

	public int getFeedbackType() {
		return feedbackType;
	}

	public String getDeptName() {
		return deptName;
	}

	public int getUserRole() {
		return userRole;
	}

	public String getUserId() {
		return userId;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getHeadUrl() {
		return headUrl;
	}
}
