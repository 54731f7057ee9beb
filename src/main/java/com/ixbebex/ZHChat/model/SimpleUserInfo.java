/*
 * A UserInfo subtype that gives a text form ending in a newline and converts a list of UserInfo
 * objects into new SimpleUserInfo copies.
 */
package com.ixbebex.ZHChat.model;

import java.util.ArrayList;
import java.util.List;

public class SimpleUserInfo extends UserInfo {

    @Override
    public String toString() {
        // The label reads UserInfo, not the subclass name, and the trailing newline puts each
        // concatenated entry on its own line.
        return "UserInfo{" +
                "userId='" + getUserId() + '\'' +
                ", avatar='" + getAvatar() + '\'' +
                ", nickName='" + getNickName() + '\'' +
                ", owner='" + getOwner() + '\'' +
                ", loginname='" + getLoginname() + '\'' +
                ", identifier='" + getIdentifier() + '\'' +
                ", organizationId='" + getOrganizationId() + '\'' +
                '}' + "\n";
    }

    /**
     * Builds a new list with one fresh object per input element, in the same order; only the six
     * values set below are copied, and a null list throws NullPointerException in the loop.
     */
    public List<SimpleUserInfo> uToS(List<UserInfo> list) {
        List<SimpleUserInfo> ss = new ArrayList<>();
        for (UserInfo info : list) {
            SimpleUserInfo sui = new SimpleUserInfo();
            sui.setUserId(info.getUserId());
            sui.setNickName(info.getNickName());
            sui.setOwner(info.getOwner());
            sui.setLoginname(info.getLoginname());
            sui.setIdentifier(info.getIdentifier());
            sui.setOrganizationId(info.getOrganizationId());
            ss.add(sui);
        }
        return ss;
    }

}
