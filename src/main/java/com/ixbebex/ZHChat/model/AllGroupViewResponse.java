/*
 * Describes one group view, a named and sorted collection of groups returned by the server, with
 * its groups nested as GroupBeanResponse entries. tranformGroupViewInfo converts it into a
 * GroupViewInfo owned by the current user and turns the numeric view type into its string form.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.MyApplication;

import java.io.Serializable;
import java.util.List;

/**
 * 群视图返回
 */

public class AllGroupViewResponse implements Serializable {
    /**
     * Values expected in groupViewType. The conversion below compares against the literals 0 and 1
     * rather than these constants.
     */
    public static final int TOP_GROUP = 0;
    public static final int DEFAULT_GROUP =1;
    public static final int OTHER_GROUP = 2;
    //群视图名称
    private String groupViewName;
    //群数量
    private String groupCount;
    //群视图ID
    private String groupViewId;
    //排序
    private int groupViewSort;
    //群信息集合
    private List<GroupBeanResponse> groupInfo;
    //群视图类型  "0:置顶分组1:默认分组  2:新建分组""
    private int groupViewType;

    public String getGroupCount() {
        return groupCount;
    }

    public List<GroupBeanResponse> getGroupInfo() {
        return groupInfo;
    }

    /**
     * Exposed as groupSort even though the field is groupViewSort; setGroupSort writes to the same
     * field.
     */
    public int getGroupSort() {
        return groupViewSort;
    }

    public String getGroupViewId() {
        return groupViewId;
    }

    public String getGroupViewName() {
        return groupViewName;
    }

    public int getGroupViewType() {
        return groupViewType;
    }

    public void setGroupCount(String groupCount) {
        this.groupCount = groupCount;
    }

    public void setGroupInfo(List<GroupBeanResponse> groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setGroupSort(int groupSort) {
        this.groupViewSort = groupSort;
    }

    public void setGroupViewId(String groupViewId) {
        this.groupViewId = groupViewId;
    }

    public void setGroupViewName(String groupViewName) {
        this.groupViewName = groupViewName;
    }

    public void setGroupViewType(int groupViewType) {
        this.groupViewType = groupViewType;
    }

    @Override
    public String toString() {
        return "AllGroupViewResponse{" +
                "groupViewName='" + groupViewName + '\'' +
                ", groupCount='" + groupCount + '\'' +
                ", groupViewId='" + groupViewId + '\'' +
                ", groupSort='" + groupViewSort + '\'' +
                ", groupInfo=" + groupInfo +
                ", groupViewType='" + groupViewType + '\'' +
                '}';
    }

    /**
     * Copies the id, name and sort, and takes the owner from the application instance at call time
     * rather than from the response, so the result depends on who is logged in when it runs.
     */
    public GroupViewInfo tranformGroupViewInfo() {
        GroupViewInfo groupViewInfo = new GroupViewInfo();
        groupViewInfo.setGroupViewId(groupViewId);
        groupViewInfo.setGroupViewName(groupViewName);
        groupViewInfo.setOwner(MyApplication.getInstance().getIdentifier2());
        groupViewInfo.setSort(groupViewSort);
        int groupType = groupViewType;
        // Maps 0 to "0" and 1 to "1". Every other value, including a negative number or 7, becomes
        // "2".
        groupViewInfo.setGroupType(groupType==0?"0":groupType==1?"1":"2");
        return groupViewInfo;
    }
}
