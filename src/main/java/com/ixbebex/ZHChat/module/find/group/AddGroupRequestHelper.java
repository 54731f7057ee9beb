/*
 * Writes a joined group into local storage. addGroup saves the group row and inserts or updates
 * its search record, then saveRelations stores two relationship records and a conversation
 * setting. Each method stops at the first failed write and reports that step through
 * InsertGroupResult, returning SUCCESS only after every write succeeds. One shared instance is
 * reached through getInstance.
 */
package com.ixbebex.ZHChat.module.find.group;

import android.content.Context;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.SettingFlagUtils;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupDataUtil;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;

public class AddGroupRequestHelper {

    private static AddGroupRequestHelper instance;

    public static AddGroupRequestHelper getInstance() {
        if (instance == null) {
            synchronized (AddGroupRequestHelper.class) {
                instance = new AddGroupRequestHelper();
            }
        }
        return instance;
    }

    /**
     * A null group returns GROUP_IS_NULL before any write. The search record is inserted when none
     * exists for the group's multi-chat id and updated otherwise; either failure gives
     * INSERT_GROUP_PINYIN_FAILURE.
     */
    public InsertGroupResult addGroup(Context context, Groupbean group, String ownerID) {
        if (group == null) {
            return InsertGroupResult.GROUP_IS_NULL;
        }
        boolean isUpsert = GroupDataUtil.upsertGroup(context, group);
        if (!isUpsert) {
            return InsertGroupResult.INSERT_GROUP_FAILURE;
        }
        boolean isInsert = false;
        if (SearchUserDao.querySearchUserByLoginName(context, group.getMultiChatID()) == null) {
            isInsert = SearchUserDao.insertGroupSearch(context, group);
            if (!isInsert) {
                return InsertGroupResult.INSERT_GROUP_PINYIN_FAILURE;
            }
        } else {
            isInsert = SearchUserDao.updateGroupSearch(context, group);
            if (!isInsert) {
                return InsertGroupResult.INSERT_GROUP_PINYIN_FAILURE;
            }
        }
        InsertGroupResult relationshipsResult = saveRelations(context, group, ownerID);
        if (relationshipsResult != InsertGroupResult.SUCCESS) {
            return relationshipsResult;
        }
        return InsertGroupResult.SUCCESS;
    }

    /**
     * Each record gets a fresh generated id, but a found record's id is copied over so the update
     * hits the same row. The first links the group as main and ownerID as sub with relationship
     * 102, looked up by sub and main id only.
     */
    public InsertGroupResult saveRelations(Context context, Groupbean group, String ownerID) {
        RelationshipBean debean = new RelationshipBean();
        debean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
        debean.setMainID(group.getMultiChatID());
        debean.setOwner("");
        debean.setSubID(ownerID);
        debean.setRelationShip(102);
        debean.setLastOperationTime(System.currentTimeMillis());
        debean.setUniversalInfo("");
        debean.setParam1("");
        debean.setParam2("");
        debean.setParam3("");
        RelationshipBean olddebean = DataBaseUtil
                .getRelationshipByKeys(context, debean.getSubID(), debean.getMainID());

        if (olddebean == null) {
            boolean saveResult = DataBaseUtil.saveRelationship(context, debean);
            if (!saveResult) {
                return InsertGroupResult.INSERT_GROUP_OWNER_FAILURE;
            }
        } else {
            debean.setRelationShipID(olddebean.getRelationShipID());
            boolean updateResult = DataBaseUtil.updateRelationship(context, debean);
            if (!updateResult) {
                return InsertGroupResult.INSERT_GROUP_OWNER_FAILURE;
            }
        }

        // The second record links the user's identifier as main and the group as sub with type
        // 81001, owned by identifier2, and its lookup also matches on that type.
        RelationshipBean bean = new RelationshipBean();
        bean.setRelationShipID(IdGenerator.getInstance().nextId() + "");
        bean.setSubID(group.getMultiChatID());
        bean.setOwner(MyApplication.getInstance().getIdentifier2());
        bean.setMainID(MyApplication.getInstance().getUserInfo().getIdentifier());
        bean.setRelationShip(81001);
        bean.setLastOperationTime(System.currentTimeMillis());
        bean.setUniversalInfo("");
        bean.setParam1("");
        bean.setParam2("");
        bean.setParam3("");

        olddebean = RelationshipDbUtil.findRelationshipByType(context, bean.getSubID(), bean.getMainID(), "81001");
        if (olddebean == null) {
            boolean saveResult = DataBaseUtil.saveRelationship(context, bean);
            if (!saveResult) {
                return InsertGroupResult.INSERT_GROUP_RELATIONSHIP_FAILURE;
            }
        } else {
            bean.setRelationShipID(olddebean.getRelationShipID());
            boolean updateResult = DataBaseUtil.updateRelationship(context, bean);
            if (!updateResult) {
                return InsertGroupResult.INSERT_GROUP_RELATIONSHIP_FAILURE;
            }
        }
        // Keyed by the same group conversation key the chat is opened with. setting1 starts at 1
        // and, when the group carries a setting, is recomputed from whether flag2 is set there.
        Setting setting = new Setting();
        setting.setSettingkey(AesUtil.buildGroupConversationKey(MyApplication.getInstance().getIdentifier2(), group.getMultiChatID()));
        setting.setSetting1(1);
        if (group.getSetting() != null) {
            setting.setSetting1(SettingFlagUtils.computeFlag2(SettingFlagUtils.isFlag2Set(
                    group.getSetting().getSetting1()), setting));
        }
        setting.setSetting2("");
        setting.setParam3("");
        boolean saveResult = ConversationSettingDao.insertSetting(context, setting);
        if (!saveResult) {
            return InsertGroupResult.INSERT_GROUP_SETTING_FAILURE;
        }
        return InsertGroupResult.SUCCESS;
    }


    /**
     * One value per failing step of addGroup and saveRelations, plus GROUP_IS_NULL and SUCCESS;
     * callers compare against SUCCESS.
     */
    public enum InsertGroupResult {
        GROUP_IS_NULL,

        INSERT_GROUP_FAILURE,

        INSERT_GROUP_PINYIN_FAILURE,

        INSERT_GROUP_OWNER_FAILURE,

        INSERT_GROUP_RELATIONSHIP_FAILURE,

        INSERT_GROUP_SETTING_FAILURE,

        SUCCESS
    }

}
