/*
 * Holds one tenor: its name, a sort value and two extra labels. Equality and hashCode rest only on
 * the name, while ordering uses the sort value. Sorted collections of tenors therefore run from
 * the smallest sort to the largest.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.derivativemarket.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 期限实体类
 */

public class DerivateDeadLine implements Comparable<DerivateDeadLine>, Serializable
{
    private static final long serialVersionUID = 1L;
    private String name;//期限名称
    private int sort;//排序值，从小到大排序
    private String nameOtherShow;
    private String nameTopic;

    /**
     * Names are compared with TextUtils.equals, so two tenors that both have a null name are
     * equal; an argument of any other type falls back to identity.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof DerivateDeadLine)
        {
            return TextUtils.equals(((DerivateDeadLine) o).getName(), getName());
        }
        return super.equals(o);
    }

    @Override
    public int hashCode()
    {
        return name == null ? 0 : name.hashCode();
    }

    public String getName()
    {
        return name;
    }

    public String getNameOtherShow()
    {
        return nameOtherShow;
    }

    public String getNameTopic()
    {
        return nameTopic;
    }

    public int getSort()
    {
        return sort;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNameOtherShow(String nameOtherShow)
    {
        this.nameOtherShow = nameOtherShow;
    }

    public void setNameTopic(String nameTopic)
    {
        this.nameTopic = nameTopic;
    }

    public void setSort(int sort)
    {
        this.sort = sort;
    }

    @Override
    public String toString()
    {
        return "DerivateDeadLine{" +
                "name='" + name + '\'' +
                ", sort=" + sort +
                ", nameOtherShow='" + nameOtherShow + '\'' +
                ", nameTopic='" + nameTopic + '\'' +
                '}';
    }

    /**
     * Ascending by sort: a tenor with sort 1 compared against one with sort 4 yields -3, which
     * places the first ahead.
     */
    @Override
    public int compareTo(DerivateDeadLine derivateDeadLine)
    {
        return sort - derivateDeadLine.sort;
    }
}
