/*
 * Carries a group-hair search result on top of the SearchUserBean fields. For type 200, equals and
 * hashCode key on the group-hair ID, so two such beans for the same group hair count as equal in
 * hashed collections; other beans keep identity equality.
 */
package com.ixbebex.ZHChat.model.search;

import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.UserInfo;

/**
 * 群发搜索结果类
 */
public class SearchGroupHairBean extends SearchUserBean{
    private UserInfo userInfo;
    //群发消息
    private GroupHairBean groupHairBean;
    /**
     * The value 200 switches equality and hashing to the group-hair ID.
     */
    private int type;

    @Override
    public boolean equals(Object o){
        // As in SearchGroupBean, when both beans are type 200 and both carry a group-hair bean,
        // they compare by its ID; otherwise equality is identity via super.equals.
        if(o instanceof SearchGroupHairBean){
            SearchGroupHairBean bean=(SearchGroupHairBean)o;
            if(200==type && 200==bean.getType() && groupHairBean!=null && bean.getGroupHairBean()!=null){
                return groupHairBean.getGroupHairID().equals(bean.getGroupHairBean().getGroupHairID());
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode(){
        // Agrees with equals: a shared group-hair ID gives a shared hash. A missing bean or ID
        // falls back to the identity hash.
        if(200==type && groupHairBean!=null && groupHairBean.getGroupHairID()!=null){
            return groupHairBean.getGroupHairID().hashCode();
        }
        return super.hashCode();
    }


    public GroupHairBean getGroupHairBean() {
        return groupHairBean;
    }

    public int getType() {
        return type;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setGroupHairBean(GroupHairBean groupHairBean) {
        this.groupHairBean = groupHairBean;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
