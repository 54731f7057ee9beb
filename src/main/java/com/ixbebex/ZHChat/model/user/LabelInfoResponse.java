/*
 * Groups a parent name with two lists, UserLabelInfo children and LabelInfoSearch labels, as one
 * entry of a multi-type item list, and it is Serializable. All fields start null until the setters
 * fill them.
 */
package com.ixbebex.ZHChat.model.user;

import com.ixbebex.ZHChat.model.UserLabelInfo;
import com.ixbebex.ZHChat.module.workstage.recycler.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * description ： 展示用户标签数据结构, 在UserLabelInfo的基础上额外排列了一层
 */
public final class LabelInfoResponse implements MultiItemEntity, Serializable {

    public LabelInfoResponse() {

    }

    private List<UserLabelInfo> children;

    private List<LabelInfoSearch> labels;

    private String parentName;

    public final List<UserLabelInfo> getChildren() {
        return this.children;
    }

    public final List<LabelInfoSearch> getLabels() {
        return this.labels;
    }

    public final String getParentName() {
        return this.parentName;
    }

    public final void setChildren(List<UserLabelInfo> children) {
        this.children = children;
    }

    public final void setLabels(List<LabelInfoSearch> labels) {
        this.labels = labels;
    }

    public final void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * @return 表现形式
     */
    @Override
    public int getItemType() {
        // Every instance reports item type 0, so an adapter that picks a layout by item type
        // treats all these entries alike.
        return 0;
    }
}
