/*
 * Holds a response with a code, a message and a list of GroupHairBean entries, each giving an id,
 * a name and a creation time as strings.
 */
package com.ixbebex.ZHChat.model.newgrouphair;

import com.ixbebex.ZHChat.model.BaseResponse;

import java.util.List;

public class NewGroupHairList extends BaseResponse {

    int code;

    String message;

    /**
     * Null until assigned, and getData returns this same list rather than a copy, so every caller
     * shares one instance.
     */
    List<GroupHairBean> data;

    public int getCode() {
        return code;
    }

    public List<GroupHairBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(List<GroupHairBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Non-static inner class, so code outside must build it through a NewGroupHairList instance;
     * the creation time is kept as a string and is never parsed here.
     */
    public class GroupHairBean {
        private String groupSendCreateTime;
        private String groupSendId;
        private String groupSendName;

        /**
         * 建立群发时间戳
         */
        public String getGroupSendCreateTime() {
            return groupSendCreateTime;
        }

        /**
         * id
         */
        public String getGroupSendId() {
            return groupSendId;
        }

        /**
         * name
         */
        public String getGroupSendName() {
            return groupSendName;
        }

        public void setGroupSendCreateTime(String groupSendCreateTime) {
            this.groupSendCreateTime = groupSendCreateTime;
        }

        public void setGroupSendId(String groupSendId) {
            this.groupSendId = groupSendId;
        }

        public void setGroupSendName(String groupSendName) {
            this.groupSendName = groupSendName;
        }
    }
}
