/*
 * Wraps a list of CheckBoxModel area options. The list is null until set and is returned as the
 * stored instance.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;

import java.util.List;

public class Area {

    private List<CheckBoxModel> area;

    public List<CheckBoxModel> getArea() {
        return area;
    }

    public void setArea(List<CheckBoxModel> area) {
        this.area = area;
    }

    @Override
    public String toString() {
        return "Area{" +
                "area=" + area +
                '}';
    }
}
