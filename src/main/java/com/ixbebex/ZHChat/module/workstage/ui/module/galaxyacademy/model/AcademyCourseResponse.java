/*
 * Carries one page of courses for the list, category, search and recommendation requests: current
 * page number, page size, total count and the courses themselves. The presenter hands both this
 * object and its list to the view.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.galaxyacademy.model;

import java.io.Serializable;
import java.util.List;

public class AcademyCourseResponse implements Serializable {
    int current;
    List<AcademyCourse> list;
    int size;
    int total;

    public int getCurrent() {
        return current;
    }

    public List<AcademyCourse> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setList(List<AcademyCourse> list) {
        this.list = list;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
