/*
 * Holds one local search hit: a type code, a user image, a user name, a description and a login
 * name. It is Serializable, so instances can be written with Java serialization, and it implements
 * CN through chinese().
 */
package com.ixbebex.ZHChat.model;

import com.ixbebex.ZHChat.module.communicate.cn.CN;

import java.io.Serializable;

public class SearchContent implements CN, Serializable {

    private int type;

    private String userImg; //用户头像,[该字段为空时表示群聊类型]

    private String userName; //用户名称,[该字段为空时表示群组织]

    private String desc; //备注

    private String loginName;

    public String getDesc() {
        return desc;
    }

    public String getLoginName() {
        return loginName;
    }

    public int getType() {
        return type;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "SearchContent{" +
                "type=" + type +
                ", userImg='" + userImg + '\'' +
                ", userName='" + userName + '\'' +
                ", desc='" + desc + '\'' +
                ", loginName='" + loginName + '\'' +
                '}';
    }

    /**
     * Picks the text to return by type: userName for type 1, 2 or 3, and desc for any other type.
     * Example: type 2 with userName "abc" and desc "x" gives "abc", while type 4 gives "x". The
     * result is null if the chosen field was never set.
     */
    @Override
    public String chinese() {
        if (type == 1 || type == 2 || type == 3) {
            return userName;
        }
        return desc;
    }
}
