/*
 * Stores and reads the signed-in user's friend groups ("views") in contact_view_info, their links
 * in group_relationship, and builds user lists from them. The joins show the link shape: a row
 * with relationShip "81007" has the current identifier2 as mainID and a view id as subID, and a
 * row with "81008" has a view id as mainID and a user identifier as subID. fromCursor and
 * toContentValues map rows to FriendGroupViewInfo and back. The projection helpers supply select
 * lists that use the mgvm and mgrm aliases of the raw queries. loadFriendGroups puts a pinned
 * group from buildTopGroup first; listUsersByGroupIds recognises that group's built id and hands
 * it to loadUsersWithSetting.
 */
package com.ixbebex.ZHChat.utils.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import com.ixbebex.ZHChat.MyApplication
import com.ixbebex.ZHChat.model.GroupViewInfo
import com.ixbebex.ZHChat.model.RelationshipBean
import com.ixbebex.ZHChat.model.Setting
import com.ixbebex.ZHChat.model.UserInfo
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo
import com.ixbebex.ZHChat.utils.AesUtil
import com.ixbebex.ZHChat.utils.SettingFlagUtils
import com.ixbebex.ZHChat.utils.cache.ChatMessageCache
import g.a.a.d
import java.util.Collections

/**
 * 好友分组和好友分组中用户相关操作，列表的相关拉取
 */
class FriendGroupViewRepo {
    /**
     * Holds every operation as a static-style member, so no instance state is shared; each call
     * reads the current owner afresh from MyApplication.getInstance().identifier2.
     */
    companion object FriendGroupViewDao {
        /** This companion under the name its other Java callers use. */
        @JvmField
        val Companion = this


        /**
         * Removes a view's default relation for the current user; a null view or an empty
         * friendViewId makes this a no-op.
         */
        private fun clearViewCache(context: Context, info: FriendGroupViewInfo?) {
            if (info != null && !TextUtils.isEmpty(info.friendViewId)) {
                RelationshipDbUtil.deleteDefaultRelation(context, info.friendViewId, MyApplication.getInstance().identifier2)
            }
        }


        // 计算置顶分组中的分组人数
        fun buildTopGroup(): FriendGroupViewInfo {
            // Counts pinned contacts who also belong to one of the current user's views, for the
            // synthetic pinned group.
            var count = 0
            // May hold the same user more than once when that user is in several views; only
            // membership is tested below, so duplicates do not raise the count.
            val userInfos = loadUsers()
            val settings = ConversationSettingDao.findSettingsByMainId(MyApplication.getInstance().identifier2)
            if (settings != null && settings.size > 0) {
                // One probe object is reused and only its identifier changes; the indexOf match
                // relies on UserInfo's equals.
                val fake = UserInfo()
                for (setting in settings) {
                    // Only settings whose key yields conversation type 0 are counted. Example:
                    // three settings, two of type 0, one of which names a grouped user and has
                    // flag 4 set, gives count 1.
                    if (AesUtil.getConversationType(setting.settingkey) == 0){
                        fake.identifier = AesUtil.getLastField(setting.settingkey)
                        if (userInfos.indexOf(fake) >= 0 && SettingFlagUtils.isFlag4Set(setting.setting1)) {
                            count++
                        }
                    }
                }

            }
            val topGroup = FriendGroupViewInfo()
            // listUsersByGroupIds compares against this exact id, so the two places must build it
            // the same way.
            topGroup.friendViewId = MyApplication.getInstance().identifier2 + "+T999999"
            topGroup.friendViewName = "置顶好友"
            topGroup.type = "4"
            // loadFriendGroups adds this group only when this count is above zero.
            topGroup.groupCount = count
            return topGroup
        }

        /**
         * 删除指定分组，返回是否有记录被删除
         */
        fun deleteFriendGroupView(context: Context?, groupViewId: String): Boolean {
            // An empty id returns false before any database access.
            if (TextUtils.isEmpty(groupViewId)) {
                return false
            }
            val deletedRows = try {
                // The match needs both the id and the current identifier2 as owner, so views owned
                // by another account are left untouched.
                DatabaseHelper.getInstance(context).delete("contact_view_info", "friendViewId =? and owner =? ", arrayOf(groupViewId, MyApplication.getInstance().identifier2))
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed delete is reported the same as deleting nothing.
                0L
            }
            return deletedRows != 0L
        }


        /**
         * 删除分组
         */
        fun deleteViews(context: Context, viewInfos: List<FriendGroupViewInfo>?) {
            // A null or empty list returns without opening a transaction.
            if (viewInfos != null && viewInfos.size > 0) {
                val db = DatabaseHelper.getInstance(context).writableDatabase
                try {
                    // The loop runs inside a transaction on the writable database.
                    db.beginTransaction()
                    for (viewInfo in viewInfos) {
                        // Each row is matched on the view's own owner field, not on the current
                        // identifier2.
                        DatabaseHelper.getInstance(context).delete("contact_view_info", "friendViewId =? and owner =? ", arrayOf(viewInfo.friendViewId, viewInfo.owner))
                        // The related default relation is cleared right after each view row is
                        // deleted.
                        clearViewCache(context, viewInfo)
                    }
                    // Reached only if every iteration finished; an exception skips it and leaves
                    // the transaction unmarked.
                    db.setTransactionSuccessful()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Runs on success and on failure, so the transaction begun above is always
                    // ended.
                    db.endTransaction()
                }

            }
        }

        /**
         * 保存分组
         */
        fun saveViews(context: Context?, viewInfos: List<FriendGroupViewInfo>?) {
            // Same transaction pattern as deleteViews; nothing happens for a null or empty list.
            if (viewInfos != null && viewInfos.size > 0) {
                val db = DatabaseHelper.getInstance(context).writableDatabase
                try {
                    db.beginTransaction()
                    for (viewInfo in viewInfos) {
                        val values = toContentValues(viewInfo)
                        // Each view becomes a plain insert, with no check for an existing row
                        // having the same id.
                        DatabaseHelper.getInstance(context).insert("contact_view_info", values)
                    }
                    db.setTransactionSuccessful()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    db.endTransaction()
                }

            }
        }

        /**
         * Updates existing rows only; a view with no matching friendViewId and owner row changes
         * nothing and is not inserted.
         */
        fun updateViews(context: Context?, viewInfos: List<FriendGroupViewInfo>?) {
            if (viewInfos != null && viewInfos.size > 0) {
                val db = DatabaseHelper.getInstance(context).writableDatabase
                try {
                    db.beginTransaction()
                    for (viewInfo in viewInfos) {
                        val values = toContentValues(viewInfo)
                        // Because toContentValues omits an empty name, an update keeps the stored
                        // friendViewName when the new one is empty.
                        DatabaseHelper.getInstance(context).update("contact_view_info", values, "friendViewId =? and owner =? ", arrayOf(viewInfo.friendViewId, viewInfo.owner))
                    }
                    db.setTransactionSuccessful()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    db.endTransaction()
                }

            }
        }


        /**
         * Select list for contact_view_info under the alias mgvm; it has no trailing comma, so it
         * can be the whole select list.
         */
        fun columnProjection(): String {
            return "mgvm.friendViewId," +
                    "mgvm.friendViewName," +
                    "mgvm.owner," +
                    "mgvm.sort," +
                    "mgvm.type," +
                    "mgvm.createTime," +
                    "mgvm.updateTime," +
                    "mgvm.universalinfo," +
                    "mgvm.param4," +
                    "mgvm.param1," +
                    "mgvm.param2," +
                    "mgvm.param3"
        }


        /**
         * Select list for group_relationship under the alias mgrm, used after
         * columnProjectionTrailing in loadViewInfoMap.
         */
        fun relationshipProjection(): String {
            return "mgrm.relationShipID," +
                    "mgrm.mainID," +
                    "mgrm.subID," +
                    "mgrm.relationShip," +
                    "mgrm.owner," +
                    "mgrm.universalInfo," +
                    "mgrm.lastOperationTime," +
                    "mgrm.param1," +
                    "mgrm.param2," +
                    "mgrm.param3"
        }

        /**
         * 获取 Column，末尾带逗号
         */
        fun columnProjectionTrailing(): String {
            // Same columns as columnProjection but ending in a comma, so another projection can be
            // appended directly.
            return "mgvm.friendViewId," +
                    "mgvm.friendViewName," +
                    "mgvm.owner," +
                    "mgvm.sort," +
                    "mgvm.type," +
                    "mgvm.createTime," +
                    "mgvm.updateTime," +
                    "mgvm.universalinfo," +
                    "mgvm.param4," +
                    "mgvm.param1," +
                    "mgvm.param2," +
                    "mgvm.param3,"
        }

        /**
         * Fills only id, name, update time, sort and type; the other fields stay at their
         * defaults.
         */
        fun fromCursorSimple(cursor: Cursor): FriendGroupViewInfo {
            // getColumnIndex returns -1 for a missing column, so the cursor must carry all five of
            // these columns.
            val firstIdIndex = cursor.getColumnIndex("friendViewId")
            val idIndex = cursor.getColumnIndex("friendViewName")
            val updateTimeIndex = cursor.getColumnIndex("updateTime")
            val sortIndex = cursor.getColumnIndex("sort")
            val typeIndex = cursor.getColumnIndex("type")
            val friendGroupViewInfo = FriendGroupViewInfo()
            friendGroupViewInfo.friendViewId = cursor.getString(firstIdIndex)
            friendGroupViewInfo.friendViewName = cursor.getString(idIndex)
            friendGroupViewInfo.updateTime = cursor.getString(updateTimeIndex)
            friendGroupViewInfo.sort = cursor.getString(sortIndex)
            friendGroupViewInfo.type = cursor.getString(typeIndex)
            return friendGroupViewInfo
        }

        /**
         * 获取分组
         */
        fun fromCursor(cursor: Cursor): FriendGroupViewInfo? {

            // Columns are looked up by name, so the result does not depend on the column order of
            // the select list.
            val firstIdIndex = cursor.getColumnIndex("friendViewId")
            val idIndex = cursor.getColumnIndex("friendViewName")

            val ownerIndex = cursor.getColumnIndex("owner")
            val createTimeIndex = cursor.getColumnIndex("createTime")
            val updateTimeIndex = cursor.getColumnIndex("updateTime")
            val sortIndex = cursor.getColumnIndex("sort")
            val universalinfoIndex = cursor.getColumnIndex("universalinfo")
            val typeIndex = cursor.getColumnIndex("type")

            val param1Index = cursor.getColumnIndex("param1")
            val param2Index = cursor.getColumnIndex("param2")
            val param3Index = cursor.getColumnIndex("param3")
            val param4Index = cursor.getColumnIndex("param4")


            val friendGroupViewInfo = FriendGroupViewInfo()
            friendGroupViewInfo.friendViewId = cursor.getString(firstIdIndex)
            friendGroupViewInfo.friendViewName = cursor.getString(idIndex)
            friendGroupViewInfo.owner = cursor.getString(ownerIndex)
            friendGroupViewInfo.createTime = cursor.getString(createTimeIndex)
            friendGroupViewInfo.updateTime = cursor.getString(updateTimeIndex)
            friendGroupViewInfo.sort = cursor.getString(sortIndex)
            friendGroupViewInfo.universalinfo = cursor.getString(universalinfoIndex)
            friendGroupViewInfo.type =   cursor.getString(typeIndex)

            friendGroupViewInfo.param1 = cursor.getString(param1Index)
            friendGroupViewInfo.param2 = cursor.getString(param2Index)
            friendGroupViewInfo.param3 = cursor.getString(param3Index)
            // param4 is the only column read as an int; every other field is read as a string.
            friendGroupViewInfo.param4 = cursor.getInt(param4Index)

            return friendGroupViewInfo
        }

        /**
         * 获取分组类型
         */
        fun readType(cursor: Cursor): String? {
            // Reads the type column of the cursor's current row; the caller positions the cursor
            // first.
            return cursor.getString(cursor.getColumnIndex("type"))
        }


        /**
         * 获取用户分组
         */
        fun loadFriendGroups(context: Context?): List<FriendGroupViewInfo> {
            // Lists the current user's views by ascending sort, each with its member count, after
            // an optional pinned group.
            val relationshipInfos = ArrayList<FriendGroupViewInfo>()
            // Tracks view ids already added, so a view joined to several "81007" rows appears
            // once, with the first row seen.
            val threadInfos = HashMap<String?, String?>()
            val readableDatabase = DatabaseHelper.getInstance(MyApplication.appContext).readableDatabase
            // The main query uses the application context, while the per-view count below uses the
            // given context.
            val cursor = readableDatabase.rawQuery("SELECT " + columnProjection()
                    + " FROM contact_view_info AS mgvm"
                    + " LEFT JOIN group_relationship AS mgrm"
                    + " ON mgvm.friendViewId=mgrm.subID"
                    + " WHERE mgrm.mainID"
                    + "=\"" + MyApplication.getInstance().identifier2 + "\""
                    + " AND mgrm.relationShip"
                    + "=\"81007\""
                    + " ORDER BY mgvm.sort ASC;"
                    , null)
            try {
                if (cursor.moveToNext()) {
                    do {
                        val relationshipBean = fromCursor(cursor)!!
                        if (!threadInfos.containsKey(relationshipBean.friendViewId)) {
                            threadInfos.put(relationshipBean.friendViewId, relationshipBean.friendViewId)
                            // groupCount is the number of "81008" rows whose mainID is this view.
                            // Example: three such rows give groupCount 3, even if two of them name
                            // the same user.
                            val groupCursor = DatabaseHelper.getInstance(context).query("group_relationship", null, "mainID =? and relationShip =? ", arrayOf(relationshipBean.friendViewId, "81008"), null, null, null)
                            if(groupCursor != null){
                               relationshipBean.groupCount = groupCursor.count
                               groupCursor.close()
                            }
                            relationshipInfos.add(relationshipBean)
                        }
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The cursor is closed in finally, so an exception partway through still returns
                // the views added so far.
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }

            //追加置顶好友列表
            val topGroup = buildTopGroup()
            if (topGroup.groupCount > 0) {
                // Index 0 puts the pinned group before all stored views.
                relationshipInfos.add(0, topGroup)
            }
            return relationshipInfos
        }



        /**
         * 根据id查找当前用户的分组
         */
        fun findViewById(context: Context?, groupViewId: String): FriendGroupViewInfo? {
            // Returns null when no row matches, when the query fails, or when mapping throws.
            var result: FriendGroupViewInfo? = null
            var cursor: Cursor? = null
            try {
                cursor = DatabaseHelper.getInstance(context).query("contact_view_info",
                        null, "friendViewId =? and owner =? ",
                        arrayOf(groupViewId, MyApplication.getInstance().identifier2), null, null, null, null)
                if (cursor != null && cursor.count > 0) {
                    // Only the first matching row is mapped; any further rows with the same id and
                    // owner are ignored.
                    cursor.moveToNext()
                    result = fromCursor(cursor)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            return result
        }

        /**
         * 加载当前用户的分组关系
         */
        fun loadRelationships(context: Context?): List<RelationshipBean> {
            // Returns the current user's "81008" relationship rows.
            val viewInfos = ArrayList<RelationshipBean>()
            var cursor: Cursor? = null
            try {
                cursor = DatabaseHelper.getInstance(context).query("group_relationship",
                        null, "owner =? and relationShip =? ",
                        arrayOf(MyApplication.getInstance().identifier2, "81008"),
                        "mainID", null, null)
                if (cursor != null && cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        val relationShip = RelationshipDbUtil.parseRelationship(cursor)
                        // Rows that parseRelationship cannot turn into a bean are skipped.
                        if (relationShip != null) {
                            viewInfos.add(relationShip)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            return viewInfos
        }

        /**
         * Maps subID to relationship for the "81008" rows whose mainID equals the owner argument.
         */
        fun loadRelationshipMap(context: Context?, owner: String?): Map<String, RelationshipBean> {
            val viewInfos = HashMap<String, RelationshipBean>()
            var cursor: Cursor? = null
            try {
                cursor = DatabaseHelper.getInstance(context).query("group_relationship",
                        null, "mainID =? and relationShip =? ", arrayOf(owner, "81008"), null, null, null)
                if (cursor != null && cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        val relationShip = RelationshipDbUtil.parseRelationship(cursor)
                        if (relationShip != null) {
                            // When two rows share a subID, the later row replaces the earlier one
                            // in the map.
                            viewInfos.put(relationShip.subID!!, relationShip)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            return viewInfos
        }

        /**
         * Converts a view into column values for both insert and update.
         */
        private fun toContentValues(viewInfo: FriendGroupViewInfo): ContentValues {
            val values = ContentValues()
            values.put("friendViewId", viewInfo.friendViewId)
            // An empty or null name is left out, so an insert uses the column default and an
            // update keeps the old name.
            if (!TextUtils.isEmpty(viewInfo.friendViewName)) {
                values.put("friendViewName", viewInfo.friendViewName)
            }
            // Only an exact empty string becomes "-1". Example: sort "" is stored as "-1", sort
            // "3" is stored as "3", and a null sort is put as null.
            if (TextUtils.equals(viewInfo.sort, "")) {
                values.put("sort", "-1")
            } else {
                values.put("sort", viewInfo.sort)
            }
            values.put("owner", viewInfo.owner)
            values.put("type", viewInfo.type)
            values.put("createTime", viewInfo.createTime)
            values.put("updateTime", viewInfo.updateTime)
            values.put("universalinfo", viewInfo.universalinfo)

            values.put("param1", viewInfo.param1)
            values.put("param2", viewInfo.param2)
            values.put("param3", viewInfo.param3)
            values.put("param4", viewInfo.param4)
            return values
        }


        /**
         * 查找联系人所在的第一个分组
         */
        fun findGroupView(context: Context?, identifier: String): GroupViewInfo? = findGroupViewByIdentifier(context, identifier)

        /**
         * Returns the first view of the current user that has an "81008" row naming this
         * identifier.
         */
        fun findGroupViewByIdentifier(context: Context?, identifier: String): GroupViewInfo? {
            val readableDatabase = DatabaseHelper.getInstance(MyApplication.appContext).readableDatabase
            val cursor = readableDatabase.rawQuery("SELECT " + columnProjection()
                    + " FROM contact_view_info AS mgvm"
                    + " LEFT JOIN group_relationship AS mgrm"
                    + " ON mgvm.friendViewId=mgrm.subID"
                    + " LEFT JOIN group_relationship AS mgrm1"
                    + " ON mgrm1.mainID=mgrm.subID"
                    + " WHERE mgrm.mainID"
                    + "=\"" + MyApplication.getInstance().identifier2 + "\""
                    + " AND mgrm.relationShip"
                    + "=\"81007\""
                    + " AND mgrm1.relationShip"
                    + "=\"81008\""
                    + " AND mgrm1.subID"
                    + "=?;"
                    , arrayOf(identifier))
            try {
                if (cursor != null && cursor.moveToNext()) {
                    // No ORDER BY is given, so when a contact is in several views, which one comes
                    // back depends on the database's row order.
                    return fromCursor(cursor)!!.transToGroupViewInfo()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }
            // Reached when nothing matched or mapping failed.
            return null
        }

        /**
         * 查找联系人所在的分组集合
         */
        fun listGroupViewsByIdentifier(context: Context?, identifier: String): List<GroupViewInfo> {
            // Runs the same query as findGroupViewByIdentifier but collects every matching view.
            val groupViewInfos = ArrayList<GroupViewInfo>()
            val readableDatabase = DatabaseHelper.getInstance(MyApplication.appContext).readableDatabase
            val cursor = readableDatabase.rawQuery("SELECT " + columnProjection()
                    + " FROM contact_view_info AS mgvm"
                    + " LEFT JOIN group_relationship AS mgrm"
                    + " ON mgvm.friendViewId=mgrm.subID"
                    + " LEFT JOIN group_relationship AS mgrm1"
                    + " ON mgrm1.mainID=mgrm.subID"
                    + " WHERE mgrm.mainID"
                    + "=\"" + MyApplication.getInstance().identifier2 + "\""
                    + " AND mgrm.relationShip"
                    + "=\"81007\""
                    + " AND mgrm1.relationShip"
                    + "=\"81008\""
                    + " AND mgrm1.subID"
                    + "=?;"
                    , arrayOf(identifier))
            try {
                while (cursor != null
                        && cursor.moveToNext()) {
                    val viewInfo = fromCursor(cursor)
                    val groupViewInfo = viewInfo?.transToGroupViewInfo()
                    // Views that cannot be converted to GroupViewInfo are skipped.
                    if (groupViewInfo != null) {
                        groupViewInfos.add(groupViewInfo)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
            }
            return groupViewInfos
        }

        /**
         * 根据分组类型，查找分组中的联系人id集合
         */
        fun listIdentifiersByGroupType(groupType: String): List<String>? {
            // Returns null, not an empty list, when d.b accepts the type, so callers must tell
            // null apart from "no members".
            if (d.b(groupType)) {
                return null
            }
            // Collects the identifiers of users in the current user's views of the given type.
            val identifiers = ArrayList<String>()
            val readableDatabase = DatabaseHelper.getInstance(MyApplication.appContext).readableDatabase
            val cursor = readableDatabase.rawQuery("SELECT usc.identifier FROM userInformation AS usc"
                    + " LEFT JOIN group_relationship AS rsc ON usc.identifier=rsc.subID"
                    + " LEFT JOIN contact_view_info AS gic ON rsc.mainID=gic.friendViewId"
                    + " LEFT JOIN group_relationship AS rsc2 ON gic.friendViewId=rsc2.subID"
                    + " WHERE rsc2.mainID=\"" + MyApplication.getInstance().identifier2 + "\""
                    + " AND rsc.relationShip=\"81008\""
                    + " AND usc.state!=\"4\""
                    + (if (groupType == "3") " AND usc.state!=\"100\"" else "")
                    + " AND gic.type=?"
                    + " GROUP BY usc.identifier;"
                    , arrayOf(groupType))
            try {
                if (cursor.moveToNext()) {
                    do {
                        val identifier: String = cursor.getString(cursor.getColumnIndex("identifier"))
                        identifiers.add(identifier)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
            return identifiers
        }


        /**
         * 查找关联的联系人集合
         */
        fun loadUsers(): List<UserInfo> {
            // Loads only identifiers of users linked to any of the current user's views.
            val userInfos = ArrayList<UserInfo>()
            val readableDatabase = DatabaseHelper.getInstance(MyApplication.appContext).readableDatabase
            val cursor = readableDatabase.rawQuery("SELECT " + UserInfoDao.getIdentifierColumn()
                    + " FROM userInformation AS usc"
                    + " LEFT JOIN group_relationship AS mgrm"
                    + " ON usc.identifier=mgrm.subID"
                    + " LEFT JOIN group_relationship AS mgrm1"
                    + " ON mgrm1.subID=mgrm.mainID"
                    + " WHERE mgrm1.mainID"
                    + "=\"" + MyApplication.getInstance().identifier2 + "\""
                    + " AND mgrm1.relationShip"
                    + "=\"81007\""
                    + " AND mgrm.relationShip"
                    + "=\"81008\";"
                    , null)
            try {
                var userInfo: UserInfo
                if (cursor.moveToNext()) {
                    do {
                        userInfo = UserInfoDao.fromCursorIdentifierOnly(cursor)
                        userInfos.add(userInfo)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
            return userInfos
        }



        /**
         * 根据分组id，查找联系人集合
         */
        fun listUsersByGroupIds(context: Context?, groupViewId: List<String>): List<UserInfo> {
            // A single-element list holding the pinned group's id is answered from conversation
            // settings instead of relationships; this path requires a non-null context.
            if (groupViewId.size == 1 && TextUtils.equals(groupViewId[0], MyApplication.getInstance().identifier2 + "+T999999")) {
                return loadUsersWithSetting(context!!)
            }
            // Builds one placeholder per id. Example: ids ["a","b"] give "?,?" with the arguments
            // a and b bound in the same order.
            val IDS = StringBuffer()
            val idArgs = ArrayList<String>()
            for (groupId in groupViewId) {
                if (IDS.length > 0) {
                    IDS.append(",")
                }
                IDS.append("?")
                idArgs.add(groupId)
            }
            val userInfos = ArrayList<UserInfo>()
            val readableDatabase = DatabaseHelper.getInstance(MyApplication.appContext).readableDatabase
            val cursor = readableDatabase.rawQuery(
                    "SELECT " + UserInfoDao.getUserColumns() + UserInfoDao.getOrganizationColumns()
                            + " FROM userInformation AS usc"
                            + " LEFT JOIN group_relationship AS mgrm"
                            + " ON usc.identifier=mgrm.subID"
                            + " LEFT JOIN organization AS orgc"
                            + " ON usc.organizationId=orgc.organizationID"
                            + " WHERE mgrm.mainID"
                            + " in (" + IDS + ")"
                            + " AND mgrm.relationShip"
                            + "=\"81008\""
                            + " GROUP BY usc.identifier"
                            + " ORDER BY usc.pinyin ASC,usc.nickName ASC "
                            + ";", idArgs.toTypedArray())
            try {
                var userInfo: UserInfo
                if (cursor.moveToNext()) {
                    val columnNames = cursor.columnNames.toList()
                    // The param3 position is found once from the first row's column names, and the
                    // first column named param3 is used.
                    val param3Index = columnNames.indexOf("param3")
                    do {
                        userInfo = UserInfoDao.fromCursor(cursor)
                        userInfo.organizationBean = OrganizationMapper.cursorToOrganization(cursor)
                        if (param3Index != -1) {
                            // Set after fromCursor, so this value replaces any param3 that
                            // fromCursor assigned.
                            userInfo.param3 = cursor.getString(param3Index)
                        }
                        userInfos.add(userInfo)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
            return userInfos
        }

        /**
         * 加载分组信息
         */
        fun loadViewInfoMap(context: Context?): Map<String, FriendGroupViewInfo> {
            // Maps each of the current user's view ids to its view, and deletes the extra
            // relationship rows found for views that appear more than once.
            val viewInfos = HashMap<String, FriendGroupViewInfo>()
            // Keyed by relationShipID; holds the surplus "81007" relationships to delete after the
            // cursor is closed.
            val viewTemps = HashMap<String, RelationshipBean>()
            val readableDatabase = DatabaseHelper.getInstance(MyApplication.appContext).readableDatabase
            val cursor = readableDatabase.rawQuery(
                    "SELECT " + columnProjectionTrailing() + relationshipProjection()
                            + " FROM contact_view_info AS mgvm"
                            + " LEFT JOIN group_relationship AS mgrm"
                            + " ON mgvm.friendViewId=mgrm.subID"
                            + " WHERE mgrm.mainID"
                            + "=\"" + MyApplication.getInstance().identifier2 + "\""
                            + " AND mgrm.relationShip"
                            + "=\"81007\""
                            + " group by mgrm.relationShipID"//防止出现重复id的情况
                            + " ORDER BY mgvm.sort DESC;"
                    , null)

            try {
                if (cursor.moveToNext()) {
                    do {
                        val viewInfo = fromCursor(cursor)

                        if (viewInfo != null && viewInfo.friendViewId != null) {
                            // Example: view V joined through relationship rows r1 then r2 is
                            // stored from r1's row, and r2 is queued for deletion.
                            if (viewInfos.containsKey(viewInfo.friendViewId!!)) {
                                //处理脏数据
                                val relationship = RelationshipDbUtil.parseRelationship(cursor)
                                viewTemps.put(relationship.relationShipID!!, RelationshipDbUtil.parseRelationship(cursor))
                            } else {
                                viewInfos.put(viewInfo.friendViewId!!, viewInfo)
                            }
                        }
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
            if (viewTemps.size > 0) {
                // Deletion runs only after the cursor is closed, and only when surplus rows were
                // found.
                RelationshipDbUtil.deleteRelationshipsMap(context, viewTemps)
            }
            return viewInfos
        }

        /**
         * 查找置顶的联系人集合，按最近消息时间倒序
         */
        fun loadUsersWithSetting(context: Context?): List<UserInfo> {
            // Returns pinned users (setting flag 4) who belong to the current user's views, newest
            // message first; with no settings it returns an empty list without querying.
            val userInfos = ArrayList<UserInfo>()
            val settings = ConversationSettingDao.findSettingsByMainId(MyApplication.getInstance().identifier2)
            if (settings != null && settings.size > 0) {
                val readableDatabase = DatabaseHelper.getInstance(MyApplication.appContext).readableDatabase
                val cursor = readableDatabase.rawQuery("SELECT " + UserInfoDao.getUserColumns() + UserInfoDao.getOrganizationColumns()
                        + " FROM userInformation AS usc"
                        + " LEFT JOIN group_relationship AS mgrm"
                        + " ON usc.identifier=mgrm.subID"
                        + " LEFT JOIN organization AS orgc"
                        + " ON usc.organizationId=orgc.organizationID"
                        + " LEFT JOIN group_relationship AS mgrm1"
                        + " ON mgrm1.subID=mgrm.mainID"
                        + " WHERE mgrm1.mainID"
                        + "=\"" + MyApplication.getInstance().identifier2 + "\""
                        + " AND mgrm1.relationShip"
                        + "=\"81007\""
                        + " AND mgrm.relationShip"
                        + "=\"81008\";"
                        , null)
                try {
                    var userInfo: UserInfo
                    // One Setting probe is reused for every row and only its key changes; the
                    // indexOf lookup relies on Setting's equals.
                    val setting = Setting()
                    if (cursor.moveToNext()) {
                        val columnNames = cursor.columnNames.toList()
                        val param3Index = columnNames.indexOf("param3")
                        do {
                            userInfo = UserInfoDao.fromCursor(cursor)
                            setting.settingkey = AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().identifier2, userInfo.identifier)
                            val index = settings.indexOf(setting)
                            if (index >= 0) {
                                val oldSetting = settings[index]
                                // contains keeps a user who appears in several views from being
                                // added twice; this relies on UserInfo's equals.
                                if (SettingFlagUtils.isFlag4Set(oldSetting.setting1) && !userInfos.contains(userInfo)) {
                                    userInfo.organizationBean = OrganizationMapper.cursorToOrganization(cursor)
                                    if (param3Index != -1) {
                                        userInfo.param3 = cursor.getString(param3Index)
                                    }
                                    userInfos.add(userInfo)
                                    // The last cached message of the private conversation with
                                    // this user sets the sort time.
                                    val message = ChatMessageCache.getInstance(context).findMessage(AesUtil.buildPrivateConversationKeyForUser(MyApplication.getInstance().identifier2, userInfo.identifier))
                                    if (message != null) {
                                        userInfo.compareTime = message.messagetime
                                    } else {
                                        // Users with no cached message get "0", so they sort after
                                        // every user who has a message.
                                        userInfo.compareTime = "0"
                                    }
                                }
                            }
                        } while (cursor.moveToNext())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    if (!cursor.isClosed) {
                        cursor.close()
                    }
                }

                // Sorts newest first. Example: compareTime "5000" sorts before "0"; the strings
                // are parsed as Long for the comparison.
                Collections.sort(userInfos, object : Comparator<UserInfo> {

                    override fun compare(o1: UserInfo, o2: UserInfo): Int {
                        return o2.compareTime.toLong().compareTo(o1.compareTime.toLong())
                    }
                })
            }
            return userInfos
        }

        /**
         * 更新或者保存分组信息
         */
        fun saveOrUpdateView(context: Context?, groupViewInfo: FriendGroupViewInfo): Boolean {
            // A view without an id skips the lookup and is always inserted.
            val viewInfo = if (groupViewInfo.friendViewId != null) {
                // The lookup matches on the current identifier2 as owner, while the update below
                // matches on the view's own owner field.
                findViewById(context, groupViewInfo.friendViewId!!)
            } else {
                null
            }
            val values = toContentValues(groupViewInfo)
            try {
                // Updates when a stored view exists, otherwise inserts the full set of values from
                // toContentValues.
                val result = if (viewInfo != null) {
                    DatabaseHelper.getInstance(context).update("contact_view_info", values, "friendViewId =? and owner =? ", arrayOf(groupViewInfo.friendViewId, groupViewInfo.owner))
                } else {
                    DatabaseHelper.getInstance(context).insert("contact_view_info", values)
                }
                // Any non-zero result from update or insert counts as success.
                return result != 0L
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Reached only when the write threw an exception.
            return false
        }


    }
}
