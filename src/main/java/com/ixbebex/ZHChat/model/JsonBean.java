/*
 * Top level of a two-level region list. Each entry has a name, which getPickerViewText returns for
 * the picker, and a list of CityBean children that each hold a name and their area strings.
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.view.picker.model.PickerViewData;

import java.util.List;

/**
 * json数据解析用的javaBean
 */
public class JsonBean implements PickerViewData {

    private String name; //类名
    /**
     * The field, not the accessor, carries the name city, and getCityList and setCityList read and
     * write it.
     */
    private List<CityBean> city; //所有的城市名

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> cityList) {
        this.city = cityList;
    }

    @Override
    public String getPickerViewText() {
        return this.name;
    }

    /**
     * Second level of the list; it has no picker text of its own.
     */
    public static class CityBean {
        private String name; //二级类名
        private List<String> area;//市区

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
