/*
 * Carries one group-chat system notice as plain fields: the group and message ids, a send time, a
 * message type, an operation type, one acting user and the list of users acted on. Values go in
 * and come out only through the getters and setters, which do no checks and set no defaults.
 * toString prints every field, and uses each OperatBean's own toString for the acting user and for
 * the list.
 */
package com.ixbebex.ZHChat.model;

import java.util.List;

/**
 * 群聊的系统通知
 */
public class NetGroupSystemBean {

    /**
     * Operation code kept as a raw int. Nothing here checks or maps its value, so 0 is both the
     * default and whatever value the sender supplied.
     */
    private int operate_type;
    private String groupid;
    private String msgid;
    private long sendtime;
    private int msgtype;
    /**
     * The single user who performed the operation; it stays null until set.
     */
    private OperatBean operater;
    /**
     * Users the operation applied to; null until set. The setter stores the given list and the
     * getter returns that same list object, with no copy made either way.
     */
    private List<OperatBean> operated;

    public String getGroupid() {
        return groupid;
    }

    public String getMsgid() {
        return msgid;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public int getOperate_type() {
        return operate_type;
    }

    public List<OperatBean> getOperated() {
        return operated;
    }

    public OperatBean getOperater() {
        return operater;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public void setOperate_type(int operate_type) {
        this.operate_type = operate_type;
    }

    public void setOperated(List<OperatBean> operated) {
        this.operated = operated;
    }

    public void setOperater(OperatBean operater) {
        this.operater = operater;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    @Override
    public String toString() {
        return "NetGroupSystemBean{" +
                "operate_type=" + operate_type +
                ", groupid='" + groupid + '\'' +
                ", msgid='" + msgid + '\'' +
                ", sendtime=" + sendtime +
                ", msgtype=" + msgtype +
                ", operater=" + operater +
                ", operated=" + operated +
                '}';
    }

    /**
     * Name and login pairs for a user, plus a new-group-name field, all plain strings with no
     * checks. As a non-static inner class, building one directly in Java needs an enclosing
     * NetGroupSystemBean instance.
     */
    public class OperatBean {

        private String usersname;
        private String userslogin;
        private String name;
        private String login;
        private String groupnewname;

        public String getGroupnewname() {
            return groupnewname;
        }

        public String getLogin() {
            return login;
        }

        public String getName() {
            return name;
        }

        public String getUserslogin() {
            return userslogin;
        }

        public String getUsersname() {
            return usersname;
        }

        public void setGroupnewname(String groupnewname) {
            this.groupnewname = groupnewname;
        }

        public void setLogin(String login) {
            this.login = login;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setUserslogin(String userslogin) {
            this.userslogin = userslogin;
        }

        public void setUsersname(String usersname) {
            this.usersname = usersname;
        }

        @Override
        public String toString() {
            return "OperatBean{" +
                    "usersname='" + usersname + '\'' +
                    ", userslogin='" + userslogin + '\'' +
                    ", name='" + name + '\'' +
                    ", login='" + login + '\'' +
                    ", groupnewname='" + groupnewname + '\'' +
                    '}';
        }
    }
}
