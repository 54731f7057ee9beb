/*
 * Holds one feedback message record and makes it an Android Parcelable so it can be passed between
 * components. writeToParcel and the protected Parcel constructor form a pair: each handles the
 * same seventeen fields in the same order. CREATOR calls that constructor to rebuild an object
 * from a parcel.
 */
package com.ixbebex.ZHChat.module.workstage.model;

import android.os.Parcel;
import android.os.Parcelable;

public class IssueFeedbackInfo implements Parcelable {
	private String createDate;//问题创建日期
	private String files;//问题创建人附件
	private int id;//消息表中的ID
	private String msgContent;//问题创建内容
	private String msgDomain;//问题创建模块
	private String msgId;//问题创建的消息唯一标识
	private int msgType;
	private String orgName;
	private String photoUrl;//问题创建人头像
	private String remark;//回复消息内容
	private int role;
	private String sendUser;//回复人
	private int sendUserFrom;//回复人用户来源
	private String userName;//回复人用户名称
	private int status;//是否已经回复消息
	private int customType;
	private String recUser;

	public IssueFeedbackInfo() {
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public void setSendUser(String sendUser) {
		this.sendUser = sendUser;
	}

	public void setSendUserFrom(int sendUserFrom) {
		this.sendUserFrom = sendUserFrom;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getFiles() {
		return files;
	}

	public int getId() {
		return id;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public String getMsgDomain() {
		return msgDomain;
	}

	public String getMsgId() {
		return msgId;
	}

	public int getMsgType() {
		return msgType;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getRemark() {
		return remark;
	}

	public int getRole() {
		return role;
	}

	public String getSendUser() {
		return sendUser;
	}

	public String getUserName() {
		return userName;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setFiles(String files) {
		this.files = files;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order differs from the declaration order: role, customType, recUser, photoUrl
		// and status come last. The constructor below reads in exactly this order, so any field
		// added, removed or moved here must change there too, or later reads pick up the wrong
		// values.
		dest.writeString(this.createDate);
		dest.writeString(this.files);
		dest.writeInt(this.id);
		dest.writeString(this.msgContent);
		dest.writeString(this.msgDomain);
		dest.writeString(this.msgId);
		dest.writeInt(this.msgType);
		dest.writeString(this.orgName);
		dest.writeString(this.remark);
		dest.writeString(this.sendUser);
		dest.writeInt(this.sendUserFrom);
		dest.writeString(this.userName);
		dest.writeInt(this.role);
		dest.writeInt(this.customType);
		dest.writeString(this.recUser);
		dest.writeString(this.photoUrl);
		dest.writeInt(this.status);
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so 0 is the correct content-description flag.
		return 0;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMsgDomain(String msgDomain) {
		this.msgDomain = msgDomain;
	}

	/**
	 * Reads the fields in the same order writeToParcel wrote them. It is protected, so CREATOR and
	 * subclasses can call it.
	 */
	protected IssueFeedbackInfo(Parcel in) {
		this.createDate = in.readString();
		this.files = in.readString();
		this.id = in.readInt();
		this.msgContent = in.readString();
		this.msgDomain = in.readString();
		this.msgId = in.readString();
		this.msgType = in.readInt();
		this.orgName = in.readString();
		this.remark = in.readString();
		this.sendUser = in.readString();
		this.sendUserFrom = in.readInt();
		this.userName = in.readString();
		this.role = in.readInt();
		this.customType = in.readInt();
		this.recUser = in.readString();
		this.photoUrl = in.readString();
		this.status = in.readInt();
	}

	public static final Parcelable.Creator<IssueFeedbackInfo> CREATOR = new Parcelable.Creator<IssueFeedbackInfo>() {
		@Override
		public IssueFeedbackInfo createFromParcel(Parcel source) {
			return new IssueFeedbackInfo(source);
		}

		@Override
		public IssueFeedbackInfo[] newArray(int size) {
			// Returns an array of nulls of the requested size, as the Parcelable.Creator contract
			// expects for typed arrays.
			return new IssueFeedbackInfo[size];
		}
	};
}
