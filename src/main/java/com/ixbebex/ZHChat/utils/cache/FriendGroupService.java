package com.ixbebex.ZHChat.utils.cache;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;

/**
 * Keeps the local relationship of a user to a friend group.
 */
public class FriendGroupService {

    /**
     * Stores that user belongs to the friend group groupId with the given relationship type,
     * unless a relationship of the two is stored already.
     */
    public boolean syncFriendGroup(String user, String groupId, int relationShip) {
        RelationshipBean bean = new RelationshipBean();
        bean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
        bean.setSubID(user);
        bean.setMainID(groupId);
        bean.setRelationShip(relationShip);
        bean.setOwner(user);
        bean.setParam1("");
        bean.setParam2("");
        bean.setParam3("");
        bean.setUniversalInfo("");
        bean.setLastOperationTime(System.currentTimeMillis());
        return RelationshipDbUtil.insertIfAbsent(MyApplication.getInstance(), bean);
    }
}
