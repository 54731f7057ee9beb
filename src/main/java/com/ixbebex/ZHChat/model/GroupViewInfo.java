/*
 * Describes one group view, an owned grouping with id, name, owner, times, state, sort position,
 * type, count and reserved params, and adapts it for the group manager list. It extends GroupTitle
 * and implements GroupManagerAdapter.IData: id(), name(), sort() and type() give the adapter the
 * view's fields, while setGroupViewName and setGroupCount copy the name and count into GroupTitle
 * so both agree. As a Parcelable it writes fourteen values in a fixed order, which the Parcel
 * constructor reads back in the same order before syncing GroupTitle. Equality uses groupViewId
 * together with owner.
 */
package com.ixbebex.ZHChat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupManagerAdapter;
import com.ixbebex.ZHChat.module.home.creategroup.adapter.GroupTitle;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;

import java.util.Objects;

public class GroupViewInfo extends GroupTitle implements GroupManagerAdapter.IData, Parcelable {
    private String groupViewId;
    private String groupViewName;
    private String owner;
    private long createTime;
    private long updateTime;
    private int state;
    private int sort;
    private String universalinfo;
    private String param1;
    private String param2;
    private String param3;
    private int param4;
    private String groupType;
    private int groupCount;

    /**
     * Sets only GroupTitle's name and count; groupViewName and groupCount stay null and 0 until
     * their own setters run.
     */
    public GroupViewInfo(String groupName, int count) {
        super(groupName, count);
    }

    /**
     * No-argument form, also used by the Parcel constructor; GroupTitle starts with "" and 0.
     */
    public GroupViewInfo() {
        super("", 0);
    }

    // --------------------------------------------------------
    // Getter and Setter
    // --------------------------------------------------------

    public long getCreateTime() {
        return createTime;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public String getGroupType() {
        return groupType;
    }

    public String getGroupViewId() {
        return groupViewId;
    }

    public String getOwner() {
        return owner;
    }

    @Override
    public String id() {
        return getGroupViewId();
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public int getParam4() {
        return param4;
    }

    public String getGroupViewName() {
        return groupViewName;
    }

    @Override
    public String name() {
        return getGroupViewName();
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
        // Keeps GroupTitle's count in step with groupCount; assigning the field alone would leave
        // GroupTitle holding the old count.
        setCount(groupCount);
        // Logs the new count on every call.
        Logger.debug("groupCount", String.valueOf(groupCount));
    }

    public int getSort() {
        return sort;
    }

    @Override
    public String sort() {
        // Null is returned only when LinkTextUtils.isEmptyText reports the id empty and sort is 0;
        // otherwise the sort number as text. An empty id with sort 0 gives null, an empty id with
        // sort 5 gives "5", and id "v1" with sort 0 gives "0".
        if (LinkTextUtils.isEmptyText(this.id())) {
            if (getSort() == 0) {
                return null;
            }
        }
        return getSort() + "";
    }

    @Override
    public String type() {
        return getGroupType();
    }

    public int getState() {
        return state;
    }

    public String getUniversalinfo() {
        return universalinfo;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    // --------------------------------------------------------
    // Setter
    // --------------------------------------------------------


    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setGroupViewId(String groupViewId) {
        this.groupViewId = groupViewId;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public void setParam4(int param4) {
        this.param4 = param4;
    }

    public void setGroupViewName(String groupViewName) {
        this.groupViewName = groupViewName;
        // Copies the name into GroupTitle as well; assigning groupViewName alone would leave the
        // two names out of step.
        setGroupName(groupViewName);
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUniversalinfo(String universalinfo) {
        this.universalinfo = universalinfo;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public boolean equals(Object obj) {
        // 同一对象
        if (this == obj) {
            return true;
        }
        // 是否为空及类型比较
        if (obj == null || GroupViewInfo.class != obj.getClass()) {
            return false;
        }
        // 属性比较
        GroupViewInfo groupViewInfo = (GroupViewInfo) obj;
        // Both groupViewId and owner must match, each compared null-safely; two views with the
        // same id but different owners are not equal.
        return Objects.equals(groupViewId, groupViewInfo.groupViewId) && Objects.equals(owner,
                groupViewInfo.owner);
    }

    @Override
    public String toString() {
        return "GroupViewInfo{" +
                "groupViewId='" + groupViewId + '\'' +
                ", groupViewName='" + groupViewName + '\'' +
                ", owner='" + owner + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", state=" + state +
                ", sort=" + sort +
                ", universalinfo='" + universalinfo + '\'' +
                ", param1='" + param1 + '\'' +
                ", param2='" + param2 + '\'' +
                ", param3='" + param3 + '\'' +
                ", param4=" + param4 +
                ", groupType=" + groupType +
                ", groupCount=" + groupCount +
                '}';
    }


    // --------------------------------------------------------
    // Parcelable
    // --------------------------------------------------------


    @Override
    public int describeContents() {
        // 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is a contract with the Parcel constructor: each value must be read back
        // at the same position and with the same type, or every later field comes back shifted.
        dest.writeString(this.groupViewId);
        dest.writeString(this.groupViewName);
        dest.writeString(this.owner);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.state);
        dest.writeInt(this.sort);
        dest.writeString(this.universalinfo);
        dest.writeString(this.param1);
        dest.writeString(this.param2);
        dest.writeString(this.param3);
        dest.writeInt(this.param4);
        dest.writeString(this.groupType);
        dest.writeInt(this.groupCount);
    }


    protected GroupViewInfo(Parcel p) {
        // GroupTitle gets "" and 0 from this(), then the read name and count at the end. The
        // fields below are assigned directly, not through setGroupViewName or setGroupCount,
        // which are the methods that forward to GroupTitle.
        this();
        // Reads mirror writeToParcel one for one: three strings, two longs, two ints, four
        // strings, an int, a string and an int.
        this.groupViewId = p.readString();
        this.groupViewName = p.readString();
        this.owner = p.readString();
        this.createTime = p.readLong();
        this.updateTime = p.readLong();
        this.state = p.readInt();
        this.sort = p.readInt();
        this.universalinfo = p.readString();
        this.param1 = p.readString();
        this.param2 = p.readString();
        this.param3 = p.readString();
        this.param4 = p.readInt();
        this.groupType = p.readString();
        this.groupCount = p.readInt();
        setGroupName(this.groupViewName);
        setCount(this.groupCount);
    }

    /**
     * Parcelable requires this static CREATOR field to rebuild instances from a Parcel; newArray
     * only allocates an array of nulls of the requested size.
     */
    public static final Creator<GroupViewInfo> CREATOR = new Creator<GroupViewInfo>() {
        @Override
        public GroupViewInfo createFromParcel(Parcel source) {
            return new GroupViewInfo(source);
        }

        @Override
        public GroupViewInfo[] newArray(int size) {
            return new GroupViewInfo[size];
        }
    };
}
