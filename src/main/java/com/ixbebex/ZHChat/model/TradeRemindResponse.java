/*
 * A BaseResponse4 that carries a list of reminder entries, each with an integer id and string push
 * flag, reminder text, time text and sort id.
 */
package com.ixbebex.ZHChat.model;

import java.io.Serializable;
import java.util.List;

public class TradeRemindResponse extends BaseResponse4 implements Serializable {
    private List<TradeRemindInnerBean> data;

    public List<TradeRemindInnerBean> getData() {
        return data;
    }

    public void setData(List<TradeRemindInnerBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "TradeRemindResponse{" +
                "data=" + data +
                '}';
    }


    /**
     * A non-static inner class, so each entry holds a reference to its enclosing
     * TradeRemindResponse, and Java serialization of an entry writes that response too.
     */
    public class TradeRemindInnerBean implements Serializable {
        /**
         * id : 112
         * isPush : 0
         * remind : 备注3
         * remindTime : 20:12
         * sortId : 2
         */

        private int id;
        private String isPush;
        private String remind;
        private String remindTime;
        /**
         * Kept as a string, so ordering entries by it compares text unless it is parsed first; for
         * example 10 sorts before 2.
         */
        private String sortId;

        public int getId() {
            return id;
        }

        public String getIsPush() {
            return isPush;
        }

        public String getRemind() {
            return remind;
        }

        public String getRemindTime() {
            return remindTime;
        }

        public String getSortId() {
            return sortId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsPush(String isPush) {
            this.isPush = isPush;
        }

        public void setRemind(String remind) {
            this.remind = remind;
        }

        public void setRemindTime(String remindTime) {
            this.remindTime = remindTime;
        }

        public void setSortId(String sortId) {
            this.sortId = sortId;
        }

        /**
         * Prints id, remindTime and remind only; isPush and sortId are left out, so log output
         * shows neither push state nor order.
         */
        @Override
        public String toString() {
            return "TradeRemindInnerBean{" +
                    "id=" + id +
                    ", remindTime='" + remindTime + '\'' +
                    ", remind='" + remind + '\'' +
                    '}';
        }
    }
}
