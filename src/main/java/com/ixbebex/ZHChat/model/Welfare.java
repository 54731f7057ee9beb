/*
 * Holds a total public-welfare amount together with a per-day list of step counts and each day's
 * amount, all kept as Strings, so no arithmetic or formatting is done here. Welfare and its nested
 * WelfareDetail both implement Serializable, so a Welfare serializes with its list when the list
 * implementation is serializable too.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.List;

public class Welfare implements Serializable {

    private String sumWelfare;//总的公益金
    private List<WelfareDetail> list;

    public List<WelfareDetail> getList() {
        return list;
    }

    public String getSumWelfare() {
        return sumWelfare;
    }

    public void setList(List<WelfareDetail> list) {
        this.list = list;
    }

    public void setSumWelfare(String sumWelfare) {
        this.sumWelfare = sumWelfare;
    }

    /**
     * Static nested, so a detail can be created on its own without an enclosing Welfare instance.
     */
    public static class WelfareDetail implements Serializable {

        private String publicWelfare;//当日公益金
        private String walkCount;
        private String walkDay;//日期

        public String getPublicWelfare() {
            return publicWelfare;
        }

        public String getWalkCount() {
            return walkCount;
        }

        public String getWalkDay() {
            return walkDay;
        }

        public void setPublicWelfare(String publicWelfare) {
            this.publicWelfare = publicWelfare;
        }

        public void setWalkCount(String walkCount) {
            this.walkCount = walkCount;
        }

        public void setWalkDay(String walkDay) {
            this.walkDay = walkDay;
        }
    }
}
