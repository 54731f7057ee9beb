/*
 * Maintains the searchUser table and runs the contact and conversation searches that read it. Each
 * searchUser row is keyed by a login name and holds a display string, its joined pinyin, its
 * initials and a "#"-separated pinyin. The toSearchBean overloads build such a row from a group,
 * group send, organization or user, and the insert, update and delete wrappers hand that row to
 * the single-row or batch writers. The search methods build raw SQL from a SearchOption (keyword,
 * label keywords, count, offset and optional keys), always filtering on MyApplication's current
 * account. They join userInformation, organization, searchUser, group_relationship,
 * contact_view_info and conversation, then map cursor rows into SearchUserInfoBean or
 * SearchGroupBean results carrying highlight ranges.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.github.promeg.pinyinhelper.Pinyin;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserLabelInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.search.option.SearchOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 描述：搜索查询
 */

public class SearchUserDao {
    /**
     * Log tag used by the convert-and-write wrappers and the single-row writers when they give up
     * early.
     */
    private static final String TAG = "w";

    /**
     * 描述：查询用户通讯录中所有用户信息数据
     *
     * @param searchOption 查询参数配置对象
     * @return List<SearchUserInfoBean> 搜索用户Bean信息集合
     */
    public static List<SearchUserInfoBean> searchUserInfos(SearchOption searchOption) {

        // 检查参数
        List<SearchUserInfoBean> searchUserBeanList = new ArrayList<>();
        String keyword = searchOption.getKeyword();
        List<String> keywordList = searchOption.getLabelKeyword();
        int count = searchOption.getCount();
        int offset = searchOption.getOffset();
        // Returns the empty list without opening the database when g.a.a.d.b(keyword) is true and
        // no label keywords were given. Label keywords alone are enough to run the query.
        if (g.a.a.d.b(keyword) && keywordList.isEmpty()) {
            return searchUserBeanList;
        }

        // 判断处理
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        String sql;
        boolean match = false;
        // A lone "%" counts as no keyword. With match false no name LIKE clause is built, so only
        // label keywords, if any, filter the rows.
        if (!TextUtils.isEmpty(keyword) && !"%".equals(keyword)) {
            match = true;
        }
        String orderStr = "";
        // Single quotes are doubled so the keyword can sit inside the single-quoted LIKE patterns.
        // The same escaped value also feeds the instr() ordering terms.
        String sqlKeyword = escapeSql(keyword);

        StringBuilder whereIn = new StringBuilder();
        if (match) {
            // The first character of the keyword adds a looser second test. A row must contain the
            // whole keyword in one of six name columns and also contain this first character in
            // one of four columns. Example: keyword "zs" found in usc.initials also needs "z" in
            // suc.simple, suc.complete, usc.nickName or usc.initials.
            String first = escapeSql(String.valueOf(keyword.charAt(0)));
            // AND binds tighter than OR, so the group reads ((full match AND first-char match) OR
            // organization code contains the upper-cased keyword [OR labels]). A hit on orgc.code
            // alone is enough to keep a row.
            whereIn.append(" AND ((usc.initials LIKE '%" + sqlKeyword + "%' OR"
                    + " usc.nickName LIKE '%" + sqlKeyword + "%' OR"
                    + " usc.pinyin LIKE '%" + sqlKeyword + "%' OR"
                    + " suc.pinYin LIKE '%" + sqlKeyword + "%' OR"
                    + " suc.complete LIKE '%" + sqlKeyword + "%' OR"
                    + " suc.simple LIKE '%" + sqlKeyword + "%') AND ("
                    + "suc.simple LIKE '%" + first + "%' OR"
                    + " suc.complete LIKE '%" + first + "%' OR"
                    + " usc.nickName LIKE '%" + first + "%' OR"
                    + " usc.initials LIKE '%" + first + "%')"
                    + " OR orgc.code LIKE '%" + sqlKeyword.toUpperCase() + "%'");
            // When a text keyword exists, label keywords widen the result: they are OR-ed with the
            // name match. buildLabelCondition ANDs the labels with each other, so that branch
            // needs every label keyword in usc.param3.
            if (!keywordList.isEmpty()) {
                whereIn.append(" OR (").append(buildLabelCondition(true, keywordList)).append(")");
            }
            // Closes the group opened by " AND ((", keeping all OR branches inside one AND term of
            // the WHERE clause.
            whereIn.append(")");
        } else if (!keywordList.isEmpty()) {
            // Without a text keyword, the label condition alone restricts the rows.
            whereIn.append(" AND (").append(buildLabelCondition(true, keywordList)).append(")");
        }

        // Base filter: group_relationship rows owned by the current account with relationShip
        // 81008, and users whose state is not 4. The keyword clause follows as further AND terms.
        String where = " WHERE rsc.owner= '" + MyApplication.getInstance().getCurrentAccount()
                + "' AND rsc.relationShip= '81008'"
                + " AND usc.state!= '4'"
                + whereIn;

        // 获取限制好友类型
        StringBuilder joinWhereIn = new StringBuilder();
        // restrainFriendType must be a String[]. Each type becomes gic.type=='x', joined by OR.
        // Example: {"1","2"} gives " AND (gic.type=='1' OR gic.type=='2')". A value of any other
        // type adds nothing.
        if (searchOption.containsKey("restrainFriendType")) {
            Object typesRestrain = searchOption.get("restrainFriendType");
            if (typesRestrain instanceof String[]) {
                String[] types = (String[]) typesRestrain;
                joinWhereIn.append(" AND (");
                for (int i = 0; i < types.length; i++) {
                    joinWhereIn.append("gic.type=='").append(types[i]).append("'")
                            .append(i == types.length - 1 ? "" : " OR ");
                }
                joinWhereIn.append(")");
            }
        }
        // Unless marryBlackList is present, contact views of type 3 are excluded. Both this test
        // and the type restriction are appended to the last JOIN's ON clause, not the WHERE. A
        // user whose view fails them can still appear, with null gic columns, unless the WHERE
        // clause drops the row.
        if (!searchOption.containsKey("marryBlackList")) {
            joinWhereIn.append(" AND gic.type!='3'");
        }


        // 限制好友关系群组
        if (searchOption.containsKey("restrainFriendGroupsId")) {
            // The value is concatenated as text, so any object works; the rows are limited to one
            // contact view id.
            Object friendsGroupId = searchOption.get("restrainFriendGroupsId");
            where += " AND (gic.friendViewId=='"
                    + friendsGroupId + "')";
        }
        // 限制用户账号
        if (searchOption.containsKey("restrainUserAccount")) {
            // restrainUserAccount must be a non-empty List. Its accounts are OR-ed on
            // usc.identifier and appended to the WHERE clause. An empty list, or a value of
            // another type, leaves the clause unchanged.
            Object userAccountList = searchOption.get("restrainUserAccount");
            if (userAccountList instanceof List) {
                List<String> userAccounts = (List<String>) userAccountList;
                if (userAccounts.size() > 0) {
                    StringBuilder whereInUserAccount = new StringBuilder(where);
                    whereInUserAccount.append(" AND (");
                    for (int i = 0; i < userAccounts.size(); i++) {
                        String userAccount = userAccounts.get(i);
                        whereInUserAccount.append("usc.identifier=='").append(userAccount).append("'")
                                .append(i == userAccounts.size() - 1 ? "" : " OR ");
                    }
                    whereInUserAccount.append(")");
                    where = whereInUserAccount.toString();
                }
            }
        }

        // With groupByGroupsId the GROUP BY also includes friendViewId. A user in several contact
        // views then appears once per view instead of once overall.
        String completeGroupBy = "";
        // 按好友分组归组
        if (searchOption.containsKey("groupByGroupsId")) {
            completeGroupBy = ",gic.friendViewId";
        }

        // 查询联系人接口
        sql = "SELECT "
                + "usc.userId,"
                + "usc.avatar,"
                + "usc.nickName,"
                + "usc.role,"
                + "usc.identifier,"
                + "usc.pinyin,"
                + "usc.pinyinWithSpace,"
                + "usc.initials,"
                + "usc.loginname,"
                + "usc.organizationId,"
                + "usc.param3,"

                + "suc.pinYin,"
                + "suc.simple,"
                + "suc.pinyinSeparator,"
                + "orgc.name"

                + ",gic.friendViewId"
                + ",gic.friendViewName"
                + ",MIN(CASE gic.type" + String.format(" WHEN '%s' THEN 1"
                + " WHEN '%s' THEN 2"
                + " WHEN '%s' THEN 3"
                + " WHEN '%s' THEN 4"
                + " WHEN '%s' THEN 5"
                + " ELSE 6 END ) as groupTypeOrder",
                "4",
                "1",
                "0",
                "2",
                "3"
        )
                + " FROM userInformation AS usc"
                + " LEFT JOIN organization AS orgc "
                + " ON usc.organizationId = orgc.organizationID"
                + " LEFT JOIN searchUser AS suc "
                + " ON suc.loginName = orgc.organizationID"
                + " LEFT JOIN group_relationship AS rsc "
                + " ON usc.identifier= rsc.subID"
                + " LEFT JOIN contact_view_info AS gic"
                + " ON rsc.mainID= gic.friendViewId"
                + joinWhereIn.toString()
                + where
                + " GROUP BY usc.identifier" + completeGroupBy
                + " ORDER BY "
                + (searchOption.containsKey("orderFriendGroupType") ? "groupTypeOrder, gic.friendViewName DESC," : orderStr)
                + String.format("instr(upper(%s),'%s'),", "usc.pinyin", sqlKeyword.toUpperCase())
                + String.format("instr(upper(%s),'%s'),", "suc.pinyin", sqlKeyword.toUpperCase())
                + " usc.pinyin ASC,"
                + "suc.pinYin ASC"
                + " LIMIT " + count + " OFFSET " + offset + ";";

        // The searchUser table is joined on the organization id, so its pinYin and simple describe
        // the user's organization, not the user. groupTypeOrder ranks view types 4, 1, 0, 2 and 3
        // as 1 to 5 and any other type as 6. MIN picks the best rank per group, and this only
        // affects order when orderFriendGroupType is set. Rows then sort by instr() position of
        // the keyword in the two pinyin columns (0 when absent), then by pinyin ascending, before
        // LIMIT and OFFSET apply.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            // Counts returned rows per friendViewId within this page. The counts are applied after
            // the loop, so they cover only rows inside LIMIT/OFFSET, not the whole view.
            Map<String, Integer> map = new HashMap<>();
            if (cursor.moveToNext()) {
                // Column indexes are resolved once, on the first row, and reused for every row.
                // name is orgc.name.
                int userIdIndex = cursor.getColumnIndex("userId");
                int avatarIndex = cursor.getColumnIndex("avatar");
                int nicknameIndex = cursor.getColumnIndex("nickName");
                int loginnameIndex = cursor.getColumnIndex("loginname");
                int roleIndex = cursor.getColumnIndex("role");
                int identifierIndex = cursor.getColumnIndex("identifier");
                int pinyinIndex = cursor.getColumnIndex("pinyin");
                int pinyinWithSpaceIndex = cursor.getColumnIndex("pinyinWithSpace");
                int initialsIndex = cursor.getColumnIndex("initials");
                int organizationIdIndex = cursor.getColumnIndex("organizationId");
                int param3Index = cursor.getColumnIndex("param3");
                int orgNameIndex = cursor.getColumnIndex("name");

                int srPinYinIndex = cursor.getColumnIndex("pinYin");
                int srSimpleIndex = cursor.getColumnIndex("simple");
                do {
                    SearchUserInfoBean infoBean = new SearchUserInfoBean();
                    // Type 120 marks these results; searchRecentConversations uses the same value
                    // for its user rows.
                    infoBean.setType(120);

                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(cursor.getString(userIdIndex));
                    userInfo.setAvatar(cursor.getString(avatarIndex));
                    userInfo.setNickName(cursor.getString(nicknameIndex));
                    userInfo.setLoginname(cursor.getString(loginnameIndex));
                    userInfo.setRole(cursor.getInt(roleIndex));
                    userInfo.setIdentifier(cursor.getString(identifierIndex));
                    userInfo.setPinyin(cursor.getString(pinyinIndex));
                    userInfo.setPinyinWithSpace(cursor.getString(pinyinWithSpaceIndex));
                    userInfo.setInitials(cursor.getString(initialsIndex));
                    userInfo.setOrganizationId(cursor.getString(organizationIdIndex));
                    userInfo.setParam3(cursor.getString(param3Index));
                    userInfo.setGroupId(cursor.getString(cursor.getColumnIndex("friendViewId")));
                    userInfo.setGroupName(cursor.getString(cursor.getColumnIndex("friendViewName")));
                    infoBean.setUser(userInfo);
                    // A user with no view has a null group id, which HashMap accepts as a key.
                    // Such rows are still counted here but skipped in the second pass.
                    if (!map.containsKey(userInfo.getGroupId())) {
                        map.put(userInfo.getGroupId(), 1);
                    } else {
                        map.put(userInfo.getGroupId(), map.get(userInfo.getGroupId()) + 1);
                    }

                    OrganizationBean organizationBean = new OrganizationBean();
                    organizationBean.setOrganizationID(cursor.getString(organizationIdIndex));
                    organizationBean.setName(cursor.getString(orgNameIndex));
                    organizationBean.setNameSimple(cursor.getString(srSimpleIndex));
                    organizationBean.setNamePinyin(cursor.getString(srPinYinIndex));
                    // The first and last hit positions of the keyword in the organization's names
                    // become the org highlight range. With no hits, no range is set here.
                    List<Integer> hitsList = organizationBean.getIndexOfAllHits(keyword);
                    if (hitsList != null && !hitsList.isEmpty()) {
                        int size = hitsList.size();
                        infoBean.setOrgStart(hitsList.get(0));
                        infoBean.setOrgEnd(hitsList.get(size - 1));
                    }
                    infoBean.setOrganizationBean(organizationBean);


                    // A throwaway SearchUserBean is filled from the user's own pinyin, initials,
                    // spaced pinyin and nickname, not from the searchUser row. It exists only to
                    // compute the user-name highlight range.
                    SearchUserBean searchOrgBean = new SearchUserBean();
                    searchOrgBean.setPinYin(cursor.getString(pinyinIndex));
                    searchOrgBean.setSimple(cursor.getString(initialsIndex));
                    searchOrgBean.setPinYinSeparator(cursor.getString(pinyinWithSpaceIndex));
                    searchOrgBean.setComplete(cursor.getString(nicknameIndex));
                    List<Integer> hitsListUserName = searchOrgBean.getIndexOfAllHits(keyword);
                    if (hitsListUserName != null && !hitsListUserName.isEmpty()) {
                        int size = hitsListUserName.size();
                        infoBean.setUserStart(hitsListUserName.get(0));
                        infoBean.setUserEnd(hitsListUserName.get(size - 1));
                    }

                    // Keeps only the user's labels whose names are in the option's label name
                    // array. A user with none still gets an empty list.
                    List<UserLabelInfo> labels = new ArrayList<>();
                    for (UserLabelInfo info : userInfo.getLabels()) {
                        if (searchOption.getLabelNameArray().contains(info.getLabelName())) {
                            labels.add(info);
                        }
                    }
                    infoBean.setSearchLabelInfo(labels);

                    searchUserBeanList.add(infoBean);
                } while (cursor.moveToNext());
                // Second pass, after the whole page has been counted. Each user with a group id
                // receives, as a string, the number of rows in this page sharing that id. Example:
                // three rows in view A and one in view B give "3", "3", "3" and "1".
                for (SearchUserInfoBean info : searchUserBeanList) {
                    UserInfo userInfo = info.getUser();
                    if (userInfo == null || userInfo.getGroupId() == null) continue;
                    if (map.containsKey(userInfo.getGroupId())) {
                        userInfo.setGroupContactSizes(String.valueOf(map.get(userInfo.getGroupId())));
                    }
                }
            }
        } catch (Exception e) {
            // A failure while reading is printed and swallowed, and the rows added before it are
            // still returned.
            e.printStackTrace();

        } finally {
            // Closed in finally, so the cursor is released on both the normal path and the
            // exception path.
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return searchUserBeanList;
    }

    /**
     * 描述：获取搜索表搜索相关列
     *
     * @return 搜索表列名
     */
    public static String getSearchColumns() {
        // The six searchUser columns that cursorToSearchUser reads by name. Callers must alias the
        // table as suc.
        return "suc.id,"
                + "suc.loginName,"
                + "suc.pinYin,"
                + "suc.simple,"
                + "suc.pinyinSeparator,"
                + "suc.complete";
    }

    /**
     * 描述：更新搜索群组信息
     *
     * @return boolean
     */
    public static boolean updateGroupHairSearch(Context context, GroupHairBean groupHairBean) {
        boolean result = false;
        // A null bean means the source or its name was missing, so nothing is written and false is
        // returned.
        SearchUserBean searchUserBean = toSearchBean(groupHairBean);
        if (searchUserBean == null) {
            Logger.debug(TAG, "转化拼音数据失败");
            return result;
        }
        result = SearchUserDao.updateSearchUser(context, searchUserBean);
        return result;
    }

    /**
     * 描述：更新搜索群组信息
     *
     * @return boolean
     */
    public static boolean updateGroupSearch(Context context, Groupbean groupbean) {
        boolean result = false;
        // Same flow as the group-send wrapper, with the group's multiChatID as the login name.
        SearchUserBean searchUserBean = toSearchBean(groupbean);
        if (searchUserBean == null) {
            Logger.debug(TAG, "转化拼音数据失败");
            return result;
        }
        result = SearchUserDao.updateSearchUser(context, searchUserBean);
        return result;
    }

    /**
     * 更新单个记录的方法
     */
    public static boolean updateSearchUser(Context context, SearchUserBean searchUserBean) {
        boolean result = false;
        SearchUserBean searchUserBean1 = null;

        // The existing row is looked up first. The update only proceeds when a row for this login
        // name already exists, so this method never creates rows; insertSearchUser covers that.
        searchUserBean1 = SearchUserDao.querySearchUserByLoginName(context, searchUserBean.getLoginName());

        if (searchUserBean1 == null || searchUserBean == null) {

            Log.d(TAG, "searchUserBean not null or this searchUserBean1 is not exist");
            return result;
        }
        ContentValues values = new ContentValues();
        values.put("loginName", searchUserBean.getLoginName());
        values.put("pinYin", searchUserBean.getPinYin());
        values.put("simple", searchUserBean.getSimple());
        values.put("pinyinSeparator", searchUserBean.getPinYinSeparator());
        values.put("complete", searchUserBean.getComplete());
        try {
            // Success means at least one row matched the login name. An exception is printed and
            // reported as false.
            long rows = DatabaseHelper.getInstance(context).update("searchUser", values, "loginName =? ", new String[]{searchUserBean.getLoginName()});
            if (rows != 0) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 批量更新的方法
     */
    public static boolean updateSearchUsers(List<SearchUserBean> searchUserBeans) {
        // Null or empty input returns false without opening a transaction.
        if (searchUserBeans == null || searchUserBeans.size() <= 0) {

            return false;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getWritableDb();
        // All updates share one transaction. If any update throws, endTransaction runs without
        // setTransactionSuccessful and the whole batch rolls back. A login name matching no row is
        // not an error; it simply changes nothing.
        db.beginTransaction();
        try {
            for (int i = 0; i < searchUserBeans.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("loginName", searchUserBeans.get(i).getLoginName());
                values.put("pinYin", searchUserBeans.get(i).getPinYin());
                values.put("simple", searchUserBeans.get(i).getSimple());
                values.put("pinyinSeparator", searchUserBeans.get(i).getPinYinSeparator());
                values.put("complete", searchUserBeans.get(i).getComplete());
                db.update("searchUser", values, "loginName =?", new String[]{searchUserBeans.get(i).getLoginName()});

            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * 转化拼音群成员对象
     *
     * @param groupbean 群成员对象
     * @return SearchUserBean
     */
    public static SearchUserBean toSearchBean(Groupbean groupbean) {
        if (groupbean == null) {
            return null;
        }
        String multiChatName = groupbean.getMultiChatName();
        // A null or empty name yields null, and the wrappers in this class treat that as nothing
        // to write.
        if (multiChatName == null || multiChatName.isEmpty()) {
            return null;
        }

        // With "#" as separator this produces one pinyin piece per character joined by "#". That
        // is stored as pinyinSeparator, which searchContactsByPinyinPrefix later splits. Example:
        // characters converting to "ZHANG" and "SAN" give "ZHANG#SAN", pinYin "ZHANGSAN" and
        // simple "ZS".
        String pinyinWithSpace = Pinyin.toPinyin(multiChatName, "#");
        StringBuilder pinyin = new StringBuilder();
        StringBuilder initial = new StringBuilder();
        for (int i = 0; i < multiChatName.length(); i++) {
            String pinyinTemp = Pinyin.toPinyin(multiChatName.charAt(i));
            // simple takes the first character of each non-empty per-character result of
            // Pinyin.toPinyin. pinYin is all those results concatenated.
            if (pinyinTemp.length() > 0) {
                initial.append(pinyinTemp.charAt(0));
            }
            pinyin.append(pinyinTemp);
        }
        SearchUserBean searchUserBean = new SearchUserBean();
        // The group's multiChatID becomes the loginName key, which is what getMultiGroupSearchMap
        // and the recent-conversation query join back to multi_group.
        searchUserBean.setLoginName(groupbean.getMultiChatID());
        searchUserBean.setPinYinSeparator(pinyinWithSpace);
        searchUserBean.setSimple(initial.toString());
        searchUserBean.setPinYin(pinyin.toString());
        searchUserBean.setComplete(multiChatName);
        return searchUserBean;
    }

    /**
     * 转化拼音群发对象
     *
     * @param groupHairBean 群发对象
     * @return SearchUserBean
     */
    public static SearchUserBean toSearchBean(GroupHairBean groupHairBean) {
        if (groupHairBean == null) {
            return null;
        }
        String groupHairName = groupHairBean.getGroupHairName();
        if (TextUtils.isEmpty(groupHairName)) {
            return null;
        }
        // Same conversion as the Groupbean overload, applied to the group send's name.
        String pinyinWithSpace = Pinyin.toPinyin(groupHairName, "#");

        StringBuilder pinyin = new StringBuilder();
        StringBuilder initial = new StringBuilder();
        for (int i = 0; i < groupHairName.length(); i++) {
            String pinyinTemp = Pinyin.toPinyin(groupHairName.charAt(i));
            // A character that converts to an empty string adds nothing to either the initials or
            // the joined pinyin.
            if (pinyinTemp.length() > 0) {
                initial.append(pinyinTemp.charAt(0));
            }
            pinyin.append(pinyinTemp);
        }
        SearchUserBean searchUserBean = new SearchUserBean();
        // groupHairID becomes the key that getMultiGroupHairSearchMap joins on.
        searchUserBean.setLoginName(groupHairBean.getGroupHairID());
        searchUserBean.setPinYinSeparator(pinyinWithSpace);
        searchUserBean.setSimple(initial.toString());
        searchUserBean.setPinYin(pinyin.toString());
        searchUserBean.setComplete(groupHairName);
        return searchUserBean;
    }

    /**
     * 转化拼音部门对象
     *
     * @param organizationBean 部门对象
     * @return SearchUserBean
     */
    public static SearchUserBean toSearchBean(OrganizationBean organizationBean) {
        if (organizationBean == null) {
            return null;
        }
        String name = organizationBean.getName();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Same conversion applied to the organization's name.
        String pinyinWithSpace = Pinyin.toPinyin(name, "#");

        StringBuilder pinyin = new StringBuilder();
        StringBuilder initial = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            String pinyinTemp = Pinyin.toPinyin(name.charAt(i));
            if (pinyinTemp.length() > 0) {
                initial.append(pinyinTemp.charAt(0));
            }
            pinyin.append(pinyinTemp);
        }
        SearchUserBean searchUserBean = new SearchUserBean();
        // organizationID becomes the key; the searches join searchUser to organizations through
        // it.
        searchUserBean.setLoginName(organizationBean.getOrganizationID());
        searchUserBean.setPinYinSeparator(pinyinWithSpace);
        searchUserBean.setSimple(initial.toString());
        searchUserBean.setPinYin(pinyin.toString());
        searchUserBean.setComplete(name);
        return searchUserBean;
    }

    /**
     * 转化拼音用户对象
     *
     * @param userInfo 用户对象
     * @return SearchUserBean
     */
    public static SearchUserBean toSearchBean(UserInfo userInfo) {
        if (userInfo == null) {
            return null;
        }
        String nickName = userInfo.getNickName();
        if (TextUtils.isEmpty(nickName)) {
            return null;
        }

        // Same conversion applied to the user's nickname.
        String pinyinWithSpace = Pinyin.toPinyin(nickName, "#");

        StringBuilder pinyin = new StringBuilder();
        StringBuilder initial = new StringBuilder();
        for (int i = 0; i < nickName.length(); i++) {
            String pinyinTemp = Pinyin.toPinyin(nickName.charAt(i));
            if (pinyinTemp.length() > 0) {
                initial.append(pinyinTemp.charAt(0));
            }
            pinyin.append(pinyinTemp);
        }
        SearchUserBean searchUserBean = new SearchUserBean();
        // The user's identifier becomes the key, matching the joins on
        // suc.loginName=usc.identifier in getUserSearchMap and the group-page searches.
        searchUserBean.setLoginName(userInfo.getIdentifier());
        searchUserBean.setPinYinSeparator(pinyinWithSpace);
        searchUserBean.setSimple(initial.toString());
        searchUserBean.setPinYin(pinyin.toString());
        searchUserBean.setComplete(nickName);
        return searchUserBean;
    }

    /**
     * 描述：删除搜索群组信息
     *
     * @return boolean
     */
    public static boolean deleteGroupHairSearch(GroupHairBean groupHairBean) {
        boolean result = false;
        // The delete uses only the converted bean's login name. Conversion still needs a non-empty
        // name, so an entity without a name is not removed through this wrapper.
        SearchUserBean searchUserBean = toSearchBean(groupHairBean);
        if (searchUserBean == null) {
            Logger.debug(TAG, "转化拼音数据失败");
            return result;
        }
        result = SearchUserDao.deleteSearchUser(searchUserBean);
        return result;
    }

    /**
     * 描述：删除搜索群组信息
     *
     * @return boolean
     */
    public static boolean deleteGroupSearch(Groupbean groupbean) {
        boolean result = false;
        // Same as the group-send delete, keyed by the group's multiChatID.
        SearchUserBean searchUserBean = toSearchBean(groupbean);
        if (searchUserBean == null) {
            Logger.debug(TAG, "转化拼音数据失败");
            return result;
        }
        result = SearchUserDao.deleteSearchUser(searchUserBean);
        return result;
    }

    /**
     * 删除单个记录的方法
     */
    public static boolean deleteSearchUser(SearchUserBean searchUserBean) {
        if (searchUserBean == null) {
            return false;
        }
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getWritableDb();
        // Returns true even when no row matched, since the delete count is not checked. Only an
        // exception gives false.
        db.beginTransaction();
        try {
            db.delete("searchUser", "loginName =?", new String[]{searchUserBean.getLoginName()});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * 批量删除的方法
     */
    public static boolean deleteSearchUsers(List<SearchUserBean> searchUserBeans) {
        if (searchUserBeans == null || searchUserBeans.size() <= 0) {

            return false;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getWritableDb();
        // The deletes share one transaction, so an exception on any of them rolls back all of
        // them.
        db.beginTransaction();
        try {
            for (int i = 0; i < searchUserBeans.size(); i++) {
                db.delete("searchUser", "loginName =?", new String[]{searchUserBeans.get(i).getLoginName()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * 描述：Cursor转换搜索对象
     *
     * @param cursor 搜索表游标
     * @return SearchUserBean
     */
    public static SearchUserBean cursorToSearchUser(Cursor cursor) {
        // Indexes are looked up by name on every call, so any cursor selecting these six columns
        // works. The cursor must already be positioned on a row.
        int indexId = cursor.getColumnIndex("id");
        int indexLoginName = cursor.getColumnIndex("loginName");
        int indexPinYin = cursor.getColumnIndex("pinYin");
        int indexSimple = cursor.getColumnIndex("simple");
        int indexPinYinSeparator = cursor.getColumnIndex("pinyinSeparator");
        int indexComplete = cursor.getColumnIndex("complete");

        long id = cursor.getLong(indexId);

        String loginname = cursor.getString(indexLoginName);
        String pinyin = cursor.getString(indexPinYin);
        String simple = cursor.getString(indexSimple);
        String pinYinSeparator = cursor.getString(indexPinYinSeparator);
        String complete = cursor.getString(indexComplete);
        SearchUserBean searchUserBean = new SearchUserBean();
        searchUserBean.setId(id);
        searchUserBean.setLoginName(loginname);
        searchUserBean.setPinYin(pinyin);
        searchUserBean.setSimple(simple);
        searchUserBean.setPinYinSeparator(pinYinSeparator);
        searchUserBean.setComplete(complete);
        return searchUserBean;
    }

    /**
     * 描述：插入搜索群组信息
     *
     * @return boolean
     */
    public static boolean insertGroupHairSearch(Context context, GroupHairBean groupHairBean) {
        boolean result = false;
        // Converts the group send and inserts it. False comes back when conversion fails or a row
        // already exists.
        SearchUserBean searchUserBean = toSearchBean(groupHairBean);
        if (searchUserBean == null) {
            Logger.debug(TAG, "转化拼音数据失败");
            return result;
        }
        result = SearchUserDao.insertSearchUser(context, searchUserBean);
        return result;
    }

    /**
     * 描述：插入搜索群组信息
     *
     * @return boolean
     */
    public static boolean insertGroupSearch(Context context, Groupbean groupbean) {
        boolean result = false;
        // Same as the group-send insert, keyed by multiChatID.
        SearchUserBean searchUserBean = toSearchBean(groupbean);
        if (searchUserBean == null) {
            Logger.debug(TAG, "转化拼音数据失败");
            return result;
        }
        result = SearchUserDao.insertSearchUser(context, searchUserBean);
        return result;
    }

    /**
     * 批量替换的方法
     */
    public static boolean replaceSearchUsers(List<SearchUserBean> searchUserBeans) {
        if (searchUserBeans == null || searchUserBeans.size() <= 0) {

            return false;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getWritableDb();
        db.beginTransaction();
        try {
            for (int i = 0; i < searchUserBeans.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("loginName", searchUserBeans.get(i).getLoginName());
                values.put("pinYin", searchUserBeans.get(i).getPinYin());
                values.put("simple", searchUserBeans.get(i).getSimple());
                values.put("pinyinSeparator", searchUserBeans.get(i).getPinYinSeparator());
                values.put("complete", searchUserBeans.get(i).getComplete());
                // replaceOrThrow issues INSERT OR REPLACE. A row colliding with an existing one on
                // a unique or primary key replaces it instead of failing. Any other throw rolls
                // back the whole batch.
                db.replaceOrThrow("searchUser", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * 插入单个记录的方法
     *
     * @param searchUserBean 搜索对象实体类
     * @return boolean
     */
    public static boolean insertSearchUser(Context context, SearchUserBean searchUserBean) {
        boolean result = false;
        SearchUserBean searchUserBean1 = null;
        // The insert is refused when a row with this login name already exists; this is the mirror
        // of updateSearchUser's rule.
        searchUserBean1 = SearchUserDao.querySearchUserByLoginName(context, searchUserBean.getLoginName());

        if (searchUserBean1 != null || searchUserBean == null) {
            Log.d(TAG, "searchUserBean not is null or the searchUserBean1 has alse exist");
            return result;
        }

        // 创建一个ContentValues对象
        ContentValues values = new ContentValues();

        values.put("loginName", searchUserBean.getLoginName());
        values.put("pinYin", searchUserBean.getPinYin());
        values.put("simple", searchUserBean.getSimple());
        values.put("pinyinSeparator", searchUserBean.getPinYinSeparator());
        values.put("complete", searchUserBean.getComplete());
        long rowid = 0;
        try {
            // A returned row id of 0 counts as failure. An exception is printed and also reported
            // as false.
            rowid = DatabaseHelper.getInstance(context).insert("searchUser", values);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }

        if (rowid == 0) {
            // 插入数据失败
            return result;
        } else {
            // 插入数据成功
            if (rowid != 0)
                result = true;
        }
        return result;
    }



    /**
     * 批量插入的方法
     */
    public static boolean insertSearchUsers(List<SearchUserBean> searchUserBeans) {
        if (searchUserBeans == null || searchUserBeans.size() <= 0) {

            return false;
        }

        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getWritableDb();
        // insertOrThrow makes any constraint violation throw, so a single duplicate rolls back the
        // whole batch and false is returned.
        db.beginTransaction();
        try {
            for (int i = 0; i < searchUserBeans.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("loginName", searchUserBeans.get(i).getLoginName());
                values.put("pinYin", searchUserBeans.get(i).getPinYin());
                values.put("simple", searchUserBeans.get(i).getSimple());
                values.put("pinyinSeparator", searchUserBeans.get(i).getPinYinSeparator());
                values.put("complete", searchUserBeans.get(i).getComplete());
                db.insertOrThrow("searchUser", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
        return true;
    }

    /**
     * 描述：构建标签模糊查询语句
     *
     * @param isParam3 true按用户param3匹配，false按群组param1匹配
     * @param strings  查询关键字
     * @return 查询条件
     */
    public static String buildLabelCondition(boolean isParam3, List<String> strings) {
        // Each label keyword is escaped and becomes a LIKE '%kw%' test on usc.param3 or
        // mgc.param1, joined with AND. Example: ["a","b"] with isParam3 true gives "usc.param3
        // like '%a%' AND usc.param3 like '%b%'". An empty list returns "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strings.size(); i++) {
            String labelKeyword = escapeSql(strings.get(i));
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            if (isParam3)
                sb.append("usc.param3")
                        .append(" like '%")
                        .append(labelKeyword)
                        .append("%'");
            else
                sb.append("mgc.param1")
                        .append(" like '%")
                        .append(labelKeyword)
                        .append("%'");

        }
        return sb.toString();
    }

    /**
     * 描述：转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubling each single quote keeps the value one SQL string literal: O'Neil becomes
        // O''Neil. Only quotes are changed, so % and _ still act as LIKE wildcards. Null passes
        // through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 描述：查询最近联系人中所有组织id
     *
     * @return HashSet<String>
     */
    public static HashSet<String> getRecentOrganizationIds() {
        // 返回哈希集合变量
        HashSet<String> organizationIdList = new HashSet<>();

        // SQL语句
        String sql = "SELECT usc.organizationId"
                + " FROM conversation AS conv"
                + " LEFT JOIN userInformation AS usc"
                + " ON usc.identifier=conv.otherPartID"
                + " WHERE conv.owner"
                + "=\"" + MyApplication.getInstance().getCurrentAccount() + "\""
                + " AND usc.organizationId IS NOT NULL "
                + " GROUP BY "
                + " usc.organizationId;";

        // 执行SQL语句
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        // Collects organization ids of users the current account has a conversation with.
        // Conversation rows without a matching user are dropped by the IS NOT NULL test, and GROUP
        // BY plus the HashSet keep each id once.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            // The first moveToNext lands on the first row. With no rows the set stays empty.
            if (cursor.moveToNext()) {
                do {
                    String organizationId = cursor.getString(cursor.getColumnIndex("organizationId"));
                    organizationIdList.add(organizationId);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return organizationIdList;
    }

    /**
     * 描述：查询所有群聊
     * 功能说明：SELECT suc.id, suc.loginName, suc.pinYin, suc.simple, suc.pinyinSeparator, suc.complete FROM searchUser AS suc JOIN multi_group AS mgc ON suc.loginName=mgc.multiChatID;
     * 参数说明：返回类型以key-value形式返回，其中key为loginName，value为SearchUserBean
     *
     * @return Map<String, SearchUserBean>
     */
    public static Map<String, SearchUserBean> getMultiGroupSearchMap() {
        // 返回Map类型的变量
        Map<String, SearchUserBean> multiGroupSearchBeanMap = new HashMap<>();

        // SQL语句
        String sql = "SELECT " + getSearchColumns()
                + " FROM searchUser AS suc"
                + " JOIN multi_group AS mgc"
                + " ON suc.loginName=mgc.multiChatID;";

        // 执行SQL
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        // The inner JOIN keeps only searchUser rows whose loginName is a multi_group id. The map
        // is keyed by loginName, so if several rows share one, the last one read wins.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToNext()) {
                do {
                    SearchUserBean searchUserBean = cursorToSearchUser(cursor);
                    multiGroupSearchBeanMap.put(searchUserBean.getLoginName(), searchUserBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A read failure is printed, and whatever was collected before it is returned.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return multiGroupSearchBeanMap;
    }

    /**
     * 描述：查询所有群发
     * 功能说明：multi_group_hair
     * 参数说明：返回类型以key-value形式返回，其中key为loginName，value为SearchUserBean
     *
     * @return Map<String, SearchUserBean>
     */
    public static Map<String, SearchUserBean> getMultiGroupHairSearchMap() {
        // 返回Map类型的变量
        Map<String, SearchUserBean> multiGroupSearchBeanMap = new HashMap<>();

        // SQL语句
        String sql = "SELECT " + getSearchColumns()
                + " FROM searchUser AS suc"
                + " JOIN multi_group_hair AS mghc"
                + " ON suc.loginName=mghc.groupHairID;";

        // 执行SQL
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        // Same as getMultiGroupSearchMap, but joined against multi_group_hair ids.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToNext()) {
                do {
                    SearchUserBean searchUserBean = cursorToSearchUser(cursor);
                    multiGroupSearchBeanMap.put(searchUserBean.getLoginName(), searchUserBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return multiGroupSearchBeanMap;
    }

    /**
     * 描述：查询所有组织
     * 功能说明：SELECT suc.id, suc.loginName, suc.pinYin, suc.simple, suc.pinyinSeparator, suc.complete FROM searchUser AS suc JOIN organization AS orgc ON suc.loginName=orgc.organizationID WHERE suc.loginName=orgc.organizationID;
     * 参数说明：返回类型以key-value形式返回，其中key为loginName，value为SearchUserBean
     *
     * @return Map<String, SearchUserBean>
     */
    public static Map<String, SearchUserBean> getOrganizationSearchMap() {
        // 返回Map类型的变量
        Map<String, SearchUserBean> organizationSearchMap = new HashMap<>();

        // SQL语句
        String sql = "SELECT " + getSearchColumns()
                + " FROM searchUser AS suc"
                + " JOIN organization AS orgc"
                + " ON suc.loginName=orgc.organizationID WHERE suc.loginName=orgc.organizationID"
                + ";";

        // 执行SQL
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        // The WHERE clause repeats the join condition and leaves the result unchanged.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToNext()) {
                do {
                    SearchUserBean searchUserBean = cursorToSearchUser(cursor);
                    organizationSearchMap.put(searchUserBean.getLoginName(), searchUserBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return organizationSearchMap;
    }

    /**
     * 描述：查询所有用户
     * 功能说明：SELECT suc.id, suc.loginName, suc.pinYin, suc.simple, suc.pinyinSeparator, suc.complete FROM searchUser AS suc JOIN userInformation AS usc ON suc.loginName=usc.identifier;
     * 参数说明：返回类型以key-value形式返回，其中key为loginName，value为SearchUserBean
     *
     * @return Map<String, SearchUserBean>
     */
    public static Map<String, SearchUserBean> getUserSearchMap() {
        // 返回Map类型的变量
        Map<String, SearchUserBean> userSearchBeanMap = new HashMap<>();

        // SQL语句
        String sql = "SELECT " + getSearchColumns()
                + " FROM searchUser AS suc"
                + " JOIN userInformation AS usc"
                + " ON suc.loginName=usc.identifier;";

        // 执行SQL
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        // Keeps searchUser rows whose loginName equals a userInformation identifier, keyed by that
        // identifier.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToNext()) {
                do {
                    SearchUserBean searchUserBean = cursorToSearchUser(cursor);
                    userSearchBeanMap.put(searchUserBean.getLoginName(), searchUserBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return userSearchBeanMap;
    }

    /**
     * 描述：从搜索表通过登录名查找出一条数据对象
     *
     * @param loginName:登录名
     * @return SearchUserBean:搜索实体
     */
    public static SearchUserBean querySearchUserByLoginName(Context context, String loginName) {
        SearchUserBean searchUserBean = null;
        Cursor cursor = null;
        try {
            // Only the first matching row is converted. Null comes back when there is none or when
            // the query throws. The insert and update writers rely on this null to decide whether
            // a row exists.
            cursor = DatabaseHelper.getInstance(context).query("searchUser", null, "loginName =? ", new String[]{loginName}, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                searchUserBean = cursorToSearchUser(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return searchUserBean;
    }

    /**
     * 描述：分页查询群成员通讯录数据
     *
     * @param searchOption 查询参数配置对象
     * @param count        查询数量
     * @param offset       查询起始下标
     * @return 搜索用户Bean信息集合
     */
    public static List<SearchUserInfoBean> searchContactsInGroupPage(SearchOption searchOption, int count,
                                                                     int offset) {

        // 检查参数
        String keyword = searchOption.getKeyword();
        List<String> keywordList = searchOption.getLabelKeyword();
        // Returns null here, unlike searchUserInfos, which returns an empty list. The same null
        // also comes back when the query finds no rows or fails.
        if (g.a.a.d.b(keyword) && keywordList.isEmpty()) {
            return null;
        }

        // 判断处理
        boolean match = false;
        if (!TextUtils.isEmpty(keyword) && !"%".equals(keyword)) {
            match = true;
        }
        StringBuilder whereInClause = new StringBuilder();
        if (match) {
            String sqlKeyword = escapeSql(keyword);
            // Matches the keyword only against the searchUser initials and full name. Here
            // searchUser is joined to the user by identifier, so these are the user's own name
            // columns.
            whereInClause.append(" AND ((suc.simple LIKE '%" + sqlKeyword + "%' OR"
                    + " suc.complete LIKE '%" + sqlKeyword + "%')");
            if (!keywordList.isEmpty()) {
                whereInClause.append(" OR (").append(buildLabelCondition(true, keywordList)).append(")");
            }
            whereInClause.append(")");
        } else if (!keywordList.isEmpty()) {
            whereInClause.append(" AND (").append(buildLabelCondition(true, keywordList)).append(")");
        }

        // 获取所有搜索表字段
        String searchColumns = getSearchColumns();
        // The column lists come from UserInfoDao so that UserInfoDao.fromCursor and
        // OrganizationDao.fromCursor can read the same row.
        String userInfoColumns = UserInfoDao.getUserColumns();
        String organizationColumns = UserInfoDao.getOrganizationColumns();
        // 拼接SQL语句
        String sql = "SELECT " + searchColumns + "," + userInfoColumns + organizationColumns + " ,usc.param3 AS userParam3 FROM "
                + "searchUser AS suc"
                + " LEFT JOIN userInformation AS usc"
                + " ON suc.loginName=usc.identifier"
                + " LEFT JOIN organization AS orgc"
                + " ON usc.organizationId=orgc.organizationID"
                + " LEFT JOIN group_relationship AS rsc"
                + " ON usc.identifier=rsc.subID"
                + " LEFT JOIN contact_view_info AS gic"
                + " ON rsc.mainID=gic.friendViewId"
                + " LEFT JOIN group_relationship AS rsc2"
                + " ON gic.friendViewId=rsc2.subID"
                + " WHERE rsc2.mainID"
                + "=\"" + MyApplication.getInstance().getCurrentAccount() + "\""
                + " AND rsc.relationShip"
                + "=\"81008\""
                + " AND gic.type"
                + "=\"3\""
                + " AND usc.state"
                + "!=\"4\""
                + whereInClause
                + " GROUP BY suc.loginName"
                + " LIMIT " + count + " OFFSET " + offset + ";";

        // 执行SQL语句
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        // Two hops through group_relationship. rsc links the user to a contact view with
        // relationShip 81008, and rsc2 links that view to the current account. Only views of type
        // 3 and users whose state is not 4 remain. Count and offset come from the parameters, not
        // the option.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToNext()) {
                List<SearchUserInfoBean> searchUserInfoBeans = new ArrayList<>();
                do {
                    SearchUserBean searchUserBean = cursorToSearchUser(cursor);
                    UserInfo userInfo = UserInfoDao.fromCursor(cursor);
                    // param3 is read through the explicit userParam3 alias, so it comes from usc
                    // whatever the shared column lists select.
                    userInfo.setParam3(cursor.getString(cursor.getColumnIndex("userParam3")));
                    OrganizationBean organizationBean = OrganizationDao.fromCursor(cursor);
                    SearchUserInfoBean searchUserInfoBean = new SearchUserInfoBean();
                    // Type 100 is also used by searchContactsByPinyinPrefix.
                    searchUserInfoBean.setType(100);
                    // 用户数据属性
                    searchUserInfoBean.setUser(userInfo);
                    // 组织数据属性
                    if (MyApplication.isModeThree())
                        organizationBean = null;
                    // When MyApplication.isModeThree() holds, null is stored in place of the
                    // organization.
                    searchUserInfoBean.setOrganizationBean(organizationBean);
                    // 搜索位置属性
                    List<Integer> hitsList = searchUserBean.getIndexOfHits(keyword);
                    // The range comes from getIndexOfHits on the searchUser row; its first and
                    // last positions become the user start and end.
                    if (hitsList != null && !hitsList.isEmpty()) {
                        int size = hitsList.size();
                        searchUserInfoBean.setUserStart(hitsList.get(0));
                        searchUserInfoBean.setUserEnd(hitsList.get(size - 1));
                    }

                    // 标签
                    List<UserLabelInfo> labels = new ArrayList<>();
                    for (UserLabelInfo info : userInfo.getLabels()) {
                        if (searchOption.getLabelNameArray().contains(info.getLabelName())) {
                            labels.add(info);
                        }
                    }
                    searchUserInfoBean.setSearchLabelInfo(labels);
                    searchUserInfoBeans.add(searchUserInfoBean);
                } while (cursor.moveToNext());
                // The list is returned from inside try, and finally still closes the cursor.
                return searchUserInfoBeans;
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return null;

    }

    /**
     * 描述：查询指定分组类型的好友
     *
     * @param searchOption 查询参数配置对象
     * @return 搜索用户Bean信息集合
     */
    public static List<SearchUserInfoBean> searchFriendsByGroupType(SearchOption searchOption) {

        // 检查参数
        List<SearchUserInfoBean> searchUserBeanList = new ArrayList<>();
        String keyword = searchOption.getKeyword();
        int count = searchOption.getCount();
        int offset = searchOption.getOffset();
        // Only the text keyword gates this search; label keywords are neither checked nor used in
        // the query.
        if (g.a.a.d.b(keyword)) {
            return searchUserBeanList;
        }

        // 判断处理
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        String sql;
        boolean match = false;
        if (!TextUtils.isEmpty(keyword) && !"%".equals(keyword)) {
            match = true;
        }
        String sqlKeyword = escapeSql(keyword);
        String whereIn = "";
        if (match) {
            String first = escapeSql(String.valueOf(keyword.charAt(0)));
            // Same two-part name match as searchUserInfos, without the organization-code and label
            // alternatives.
            whereIn = " AND (usc.initials LIKE '%" + sqlKeyword + "%' OR"
                    + " usc.nickName LIKE '%" + sqlKeyword + "%' OR"
                    + " usc.pinyin LIKE '%" + sqlKeyword + "%' OR"
                    + " suc.pinYin LIKE '%" + sqlKeyword + "%' OR"
                    + " suc.complete LIKE '%" + sqlKeyword + "%' OR"
                    + " suc.simple LIKE '%" + sqlKeyword + "%') AND ("
                    + "suc.simple LIKE '%" + first + "%' OR"
                    + " suc.complete LIKE '%" + first + "%' OR"
                    + " usc.nickName LIKE '%" + first + "%' OR"
                    + " usc.initials LIKE '%" + first + "%')";
        }
        // Rows owned by the current account whose contact view type is 2, excluding users with
        // state 4. No relationShip test is applied.
        String where = " WHERE rsc.owner= '" + MyApplication.getInstance().getCurrentAccount()
                + "' AND gic.type= '2'"
                + " AND usc.state!= '4'"
                + whereIn;

        // 查询联系人接口
        sql = "SELECT "
                + "usc.userId,"
                + "usc.avatar,"
                + "usc.nickName,"
                + "usc.role,"
                + "usc.identifier,"
                + "usc.pinyin,"
                + "usc.pinyinWithSpace,"
                + "usc.initials,"
                + "usc.loginname,"
                + "usc.organizationId,"
                + "usc.param3,"

                + "suc.pinYin,"
                + "suc.simple,"
                + "suc.pinyinSeparator,"
                + "orgc.name"

                + ",gic.friendViewId"
                + ",gic.friendViewName"
                + " FROM userInformation AS usc"
                + " LEFT JOIN organization AS orgc "
                + " ON usc.organizationId = orgc.organizationID"
                + " LEFT JOIN searchUser AS suc "
                + " ON suc.loginName = orgc.organizationID"
                + " LEFT JOIN group_relationship AS rsc "
                + " ON usc.identifier= rsc.subID"
                + " LEFT JOIN contact_view_info AS gic"
                + " ON rsc.mainID= gic.friendViewId"
                + where
                + " GROUP BY usc.identifier"
                + " ORDER BY "
                + " gic.sort ASC,"
                + " gic.friendViewName DESC,"
                + String.format("instr(upper(%s),'%s'),", "usc.pinyin", sqlKeyword.toUpperCase())
                + String.format("instr(upper(%s),'%s'),", "suc.pinyin", sqlKeyword.toUpperCase())
                + " usc.pinyin ASC,"
                + "suc.pinYin ASC"
                + " LIMIT " + count + " OFFSET " + offset + ";";

        // Order: gic.sort ascending, view name descending, keyword position in the two pinyin
        // columns, then pinyin. searchUser is again joined on the organization id, so its pinYin
        // and simple describe the organization.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            // Per-view tally for this page, applied to groupContactSizes after the loop as in
            // searchUserInfos.
            Map<String, Integer> map = new HashMap<>();
            if (cursor.moveToNext()) {
                do {
                    SearchUserInfoBean infoBean = new SearchUserInfoBean();
                    infoBean.setType(120);

                    UserInfo userInfo = new UserInfo();
                    // Column indexes are looked up by name on every row, not cached as in
                    // searchUserInfos.
                    userInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    userInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                    userInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
                    userInfo.setLoginname(cursor.getString(cursor.getColumnIndex("loginname")));
                    userInfo.setRole(cursor.getInt(cursor.getColumnIndex("role")));
                    userInfo.setIdentifier(cursor.getString(cursor.getColumnIndex("identifier")));
                    userInfo.setPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
                    userInfo.setPinyinWithSpace(cursor.getString(cursor.getColumnIndex("pinyinWithSpace")));
                    userInfo.setInitials(cursor.getString(cursor.getColumnIndex("initials")));
                    userInfo.setOrganizationId(cursor.getString(cursor.getColumnIndex("organizationId")));
                    userInfo.setParam3(cursor.getString(cursor.getColumnIndex("param3")));
                    userInfo.setGroupId(cursor.getString(cursor.getColumnIndex("friendViewId")));
                    userInfo.setGroupName(cursor.getString(cursor.getColumnIndex("friendViewName")));
                    infoBean.setUser(userInfo);
                    if (!map.containsKey(userInfo.getGroupId())) {
                        map.put(userInfo.getGroupId(), 1);
                    } else {
                        map.put(userInfo.getGroupId(), map.get(userInfo.getGroupId()) + 1);
                    }

                    OrganizationBean organizationBean = new OrganizationBean();
                    organizationBean.setOrganizationID(cursor.getString(cursor.getColumnIndex("organizationId")));
                    organizationBean.setName(cursor.getString(cursor.getColumnIndex("name")));
                    organizationBean.setNameSimple(cursor.getString(cursor.getColumnIndex("simple")));
                    organizationBean.setNamePinyin(cursor.getString(cursor.getColumnIndex("pinYin")));
                    List<Integer> hitsList = organizationBean.getIndexOfAllHits(keyword);
                    if (hitsList != null && !hitsList.isEmpty()) {
                        int size = hitsList.size();
                        infoBean.setOrgStart(hitsList.get(0));
                        infoBean.setOrgEnd(hitsList.get(size - 1));
                    }
                    infoBean.setOrganizationBean(organizationBean);

                    SearchUserBean searchOrgBean = new SearchUserBean();
                    searchOrgBean.setPinYin(cursor.getString(cursor.getColumnIndex("pinyin")));
                    searchOrgBean.setSimple(cursor.getString(cursor.getColumnIndex("initials")));
                    searchOrgBean.setPinYinSeparator(cursor.getString(cursor.getColumnIndex("pinyinWithSpace")));
                    searchOrgBean.setComplete(cursor.getString(cursor.getColumnIndex("nickName")));
                    List<Integer> hitsListUserName = searchOrgBean.getIndexOfAllHits(keyword);
                    if (hitsListUserName != null && !hitsListUserName.isEmpty()) {
                        int size = hitsListUserName.size();
                        infoBean.setUserStart(hitsListUserName.get(0));
                        infoBean.setUserEnd(hitsListUserName.get(size - 1));
                    }

                    searchUserBeanList.add(infoBean);
                } while (cursor.moveToNext());
                for (SearchUserInfoBean info : searchUserBeanList) {
                    UserInfo userInfo = info.getUser();
                    if (userInfo == null || userInfo.getGroupId() == null) continue;
                    if (map.containsKey(userInfo.getGroupId())) {
                        userInfo.setGroupContactSizes(String.valueOf(map.get(userInfo.getGroupId())));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return searchUserBeanList;
    }

    /**
     * 描述：按拼音前缀分页查询通讯录用户
     *
     * @param searchOption 查询参数配置对象
     * @param count        查询数量
     * @param offset       查询起始下标
     * @return List<SearchUserInfoBean> 搜索用户Bean信息集合
     */
    public static List<SearchUserInfoBean> searchContactsByPinyinPrefix(SearchOption searchOption, int count,
                                                                        int offset) {

        // 检查参数
        List<SearchUserInfoBean> searchUserInfoBeans = new ArrayList<>();
        String keyword = searchOption.getKeyword();
        List<String> keywordList = searchOption.getLabelKeyword();
        if (g.a.a.d.b(keyword) && keywordList.isEmpty()) {
            return searchUserInfoBeans;
        }

        // 判断处理
        boolean match = false;
        if (!TextUtils.isEmpty(keyword) && !"%".equals(keyword)) {
            match = true;
        }
        StringBuilder whereInClause = new StringBuilder();
        if (match) {
            // SQL only requires the keyword somewhere in the searchUser pinYin. The Java loop
            // below then keeps just the rows where it starts a syllable.
            whereInClause.append(" AND (suc.pinYin LIKE '%" + escapeSql(keyword) + "%'");
            if (!keywordList.isEmpty()) {
                whereInClause.append(" OR (").append(buildLabelCondition(true, keywordList)).append(")");
            }
            whereInClause.append(")");
        } else if (!keywordList.isEmpty()) {
            whereInClause.append(" AND (").append(buildLabelCondition(true, keywordList)).append(")");
        }

        // 获取所有搜索表字段
        String searchColumns = getSearchColumns();
        String userInfoColumns = UserInfoDao.getUserColumns();
        String organizationColumns = UserInfoDao.getOrganizationColumns();
        // 拼接SQL语句
        String sql = "SELECT " + searchColumns + "," + userInfoColumns + organizationColumns + " ,usc.param3 AS userParam3 FROM "
                + "searchUser AS suc"
                + " LEFT JOIN userInformation AS usc"
                + " ON suc.loginName=usc.identifier"
                + " LEFT JOIN organization AS orgc"
                + " ON usc.organizationId=orgc.organizationID"
                + " LEFT JOIN group_relationship AS rsc"
                + " ON usc.identifier=rsc.subID"
                + " LEFT JOIN contact_view_info AS gic"
                + " ON rsc.mainID=gic.friendViewId"
                + " LEFT JOIN group_relationship AS rsc2"
                + " ON gic.friendViewId=rsc2.subID"
                + " WHERE rsc2.mainID"
                + "=\"" + MyApplication.getInstance().getCurrentAccount() + "\""
                + " AND rsc.relationShip"
                + "=\"81008\""
                + " AND gic.type"
                + "=\"3\""
                + " AND usc.state"
                + "!=\"4\""
                + whereInClause
                + " GROUP BY suc.loginName"
                + " LIMIT " + count + " OFFSET " + offset + ";";

        // 执行SQL语句
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        // Same joins and filters as searchContactsInGroupPage: contact views of type 3 linked to
        // the current account, users with state 4 excluded.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToNext()) {
                do {
                    SearchUserBean searchUserBean = cursorToSearchUser(cursor);
                    UserInfo userInfo = UserInfoDao.fromCursor(cursor);
                    userInfo.setParam3(cursor.getString(cursor.getColumnIndex("userParam3")));
                    OrganizationBean organizationBean = OrganizationMapper.cursorToOrganization(cursor);
                    // Splits on "#", the separator that toSearchBean writes into pinyinSeparator.
                    String[] pinyinSplitStr = searchUserBean.getPinYinSeparator().split("#");
                    // For a label-only search find starts true, so every row is kept without the
                    // prefix test.
                    boolean find = !match;
                    // 关键字须与某个字的拼音前缀一致
                    for (int i = 0; match && i < pinyinSplitStr.length; i++) {
                        // With a text keyword, a row is kept only if the keyword is a case-insensitive prefix of one
                        // syllable in the "#"-separated pinyin. The first character must match,
                        // then characters 1..length-1 are compared until the first mismatch.
                        // Example: for "zhang#san" and keyword "sa", the syllable "san" gives
                        // length = min(3, 2) = 2. j=1 compares 'a' with 'a', so count1 = 1 and
                        // length == count1 + 1, and the row matches. Only min(syllable, keyword)
                        // characters are compared, so "sanx" also matches "san".
                        if (String.valueOf(keyword.charAt(0)).equalsIgnoreCase(String.valueOf(pinyinSplitStr[i].charAt(0)))) {
                            int count1 = 0;
                            int length = (pinyinSplitStr[i].length() > keyword.length()) ? keyword.length() : pinyinSplitStr[i].length();
                            for (int j = 1; j < length; j++) {
                                String pinyinSpecific = String.valueOf(pinyinSplitStr[i].charAt(j));
                                String keywordSpecific = String.valueOf(keyword.charAt(j));
                                if (keywordSpecific.equalsIgnoreCase(pinyinSpecific)) {
                                    count1++;
                                } else break;
                            }
                            if (length == (count1 + 1)) {
                                find = true;
                                break;
                            }
                        }
                    }
                    // Rows failing the prefix test are dropped after LIMIT was applied in SQL, so
                    // a page can hold fewer than count results.
                    if (!find) continue;
                    SearchUserInfoBean searchUserInfoBean = new SearchUserInfoBean();
                    searchUserInfoBean.setType(100);
                    // 用户数据属性
                    searchUserInfoBean.setUser(userInfo);
                    // 组织数据属性
                    searchUserInfoBean.setOrganizationBean(organizationBean);
                    // 搜索位置属性
                    List<Integer> hitsList = searchUserBean.getPinYinIndexOfHits(keyword);
                    // getPinYinIndexOfHits supplies the positions here; its first and last entries
                    // become the user highlight range.
                    if (hitsList != null && !hitsList.isEmpty()) {
                        int size = hitsList.size();
                        searchUserInfoBean.setUserStart(hitsList.get(0));
                        searchUserInfoBean.setUserEnd(hitsList.get(size - 1));
                    }
                    // 标签
                    List<UserLabelInfo> labels = new ArrayList<>();
                    for (UserLabelInfo info : userInfo.getLabels()) {
                        if (searchOption.getLabelNameArray().contains(info.getLabelName())) {
                            labels.add(info);
                        }
                    }
                    searchUserInfoBean.setSearchLabelInfo(labels);
                    searchUserInfoBeans.add(searchUserInfoBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return searchUserInfoBeans;

    }

    /**
     * 描述：查询最近联系人表(包含通讯录和群聊)数据
     *
     * @param searchOption 查询参数配置对象
     * @return List<SearchUserBean> 搜索用户Bean信息集合
     */
    public static List<SearchUserBean> searchRecentConversations(SearchOption searchOption) {

        // 检查参数
        String keyword = searchOption.getKeyword();
        List<String> keywordList = searchOption.getLabelKeyword();
        int count = searchOption.getCount();
        int offset = searchOption.getOffset();
        // Returns null, not an empty list, when there is nothing to search, and also when no rows
        // are found or reading fails.
        if (g.a.a.d.b(keyword) && keywordList.isEmpty()) {
            return null;
        }

        // 判断处理
        boolean match = false;
        if (!TextUtils.isEmpty(keyword) && !"%".equals(keyword)) {
            match = true;
        }
        String sqlKeyword = escapeSql(keyword);
        String whereInClause = "";
        if (match) {
            String first = escapeSql(String.valueOf(keyword.charAt(0)));
            // User half: the keyword must appear in one of six name columns and its first
            // character in one of six. Label keywords, if any, are OR-ed in as tests on
            // usc.param3.
            whereInClause = " AND (((usc.nickName LIKE '%" + sqlKeyword + "%'"
                    + " OR usc.initials LIKE '%" + sqlKeyword + "%'"
                    + " OR usc.pinyin LIKE '%" + sqlKeyword + "%'"
                    + " OR suc.complete LIKE '%" + sqlKeyword + "%'"
                    + " OR suc.simple LIKE '%" + sqlKeyword + "%'"
                    + " OR suc.pinYin LIKE '%" + sqlKeyword + "%')"
                    + " AND"
                    + "(usc.nickName LIKE '%" + first + "%'"
                    + " OR usc.initials LIKE '%" + first + "%'"
                    + " OR usc.pinyin LIKE '%" + first + "%'"
                    + " OR suc.complete LIKE '%" + first + "%'"
                    + " OR suc.simple LIKE '%" + first + "%'"
                    + " OR suc.pinYin LIKE '%" + first + "%'))";
            if (!keywordList.isEmpty()) {
                whereInClause += " OR (" + buildLabelCondition(true, keywordList) + ")";
            }
            whereInClause += ")";
        } else if (!keywordList.isEmpty()) {
            whereInClause += " AND (" + buildLabelCondition(true, keywordList) + ")";
        }
        // 限制最近联系人的好友类型
        if (searchOption.containsKey("restrainOnlyRecentContactFriendType")) {
            // Adds the owner and relationShip 81008 tests. A String[] value further limits
            // gic.type to any listed type; another value type keeps only the two tests.
            whereInClause += " AND rsc.owner= '" + MyApplication.getInstance().getCurrentAccount()
                    + "' AND rsc.relationShip= '81008'";
            Object typesRestrain = searchOption.get("restrainOnlyRecentContactFriendType");
            if (typesRestrain instanceof String[]) {
                String[] types = (String[]) typesRestrain;
                StringBuilder whereIn1 = new StringBuilder(whereInClause);
                whereIn1.append(" AND (");
                for (int i = 0; i < types.length; i++) {
                    whereIn1.append("gic.type=='").append(types[i]).append("'")
                            .append(i == types.length - 1 ? "" : " OR ");
                }
                whereIn1.append(")");
                whereInClause = whereIn1.toString();
            }
        }

        // 联系人
        String friendSql = "SELECT "
                + " usc.userId, "
                + "usc.avatar, "
                + "usc.nickName, "
                + "usc.role, "
                + "usc.identifier, "
                + "usc.loginname, "
                + "usc.organizationId, "
                + "usc.param3, "

                + "usc.pinyinWithSpace, "
                + "usc.initials, "
                + "usc.pinyin, "

                + "suc.pinYin, "
                + "suc.simple, "
                + "suc.pinyinSeparator, "
                + "suc.complete, "

                + "'' AS multiChatID, '' AS multiChatName, '' AS multiChatAvatar, '' AS param1, "
                + "'' AS pinYin, '' AS simple, '' AS pinyinSeparator, '' AS complete"
                + ", conv.lastOperationTime"

                + " FROM userInformation AS usc"
                + " LEFT JOIN conversation AS conv"
                + " ON conv.otherPartID=usc.identifier"
                + " LEFT JOIN organization AS orgc"
                + " ON orgc.organizationID=usc.organizationId"
                + " LEFT JOIN searchUser AS suc"
                + " ON suc.loginName=usc.organizationId"
                + " LEFT JOIN group_relationship AS rsc "
                + " ON usc.identifier= rsc.subID"
                + " LEFT JOIN contact_view_info AS gic"
                + " ON rsc.mainID= gic.friendViewId"
                + " WHERE conv.owner= '" + MyApplication.getInstance().getCurrentAccount()
                + "' AND usc.state!= '4'"
                + whereInClause
                + " GROUP BY usc.identifier";

        // 群聊
        String groupWhereIn = "";
        // Group half: the keyword in the searchUser initials, name or pinyin, plus its first
        // character in the initials or name. Label keywords test mgc.param1 instead of usc.param3.
        if (match) {
            String first = escapeSql(String.valueOf(keyword.charAt(0)));
            groupWhereIn = " AND (((suc.simple LIKE '%" + sqlKeyword + "%'"
                    + " OR suc.complete LIKE '%" + sqlKeyword + "%'"
                    + " OR suc.pinYin LIKE '%" + sqlKeyword + "%')"
                    + " AND"
                    + "(suc.simple LIKE '%" + first + "%'"
                    + " OR suc.complete LIKE '%" + first + "%'))";
            // With marryGroupId, a keyword inside the group's loginName, which equals its
            // multiChatID, also matches.
            if (searchOption.containsKey("marryGroupId")) {
                groupWhereIn += " OR suc.loginName LIKE '%" + sqlKeyword + "%'";
            }
            if (!keywordList.isEmpty()) {
                groupWhereIn += " OR (" + buildLabelCondition(false, keywordList) + ")";
            }
            groupWhereIn += ")";
        } else if (!keywordList.isEmpty()) {
            groupWhereIn += " AND (" + buildLabelCondition(false, keywordList) + ")";
        }

        // Both UNION halves expose 24 columns in one order. The friend half selects '' for
        // positions 15 to 22, and this half selects '' for 0 to 14. Position 23 is
        // lastOperationTime in both. Only groups whose rsc2 relationShip is 81001 or 81005 and
        // that have a conversation of the current account qualify.
        String groupSql = "SELECT "
                + "'' AS userId, "
                + "'' AS avatar, "
                + "'' AS nickName, "
                + "'' AS role, "
                + "'' AS identifier, "
                + "'' AS loginname, "
                + "'' AS organizationId, "
                + "'' AS param3, "

                + "'' AS pinyinWithSpace, "
                + "'' AS initials, "
                + "'' AS pinyin, "

                + "'' AS pinYin, "
                + "'' AS simple, "
                + "'' AS pinyinSeparator, "
                + "'' AS complete, "

                + "mgc.multiChatID,"
                + "mgc.multiChatName, "
                + "mgc.multiChatAvatar, "
                + "mgc.param1, "
                + "suc.pinYin,"
                + "suc.simple, "
                + "suc.pinyinSeparator,"
                + "suc.complete"
                + ", conv.lastOperationTime"

                + " FROM searchUser AS suc"
                + " LEFT JOIN multi_group AS mgc"
                + " ON suc.loginName=mgc.multiChatID"
                + " LEFT JOIN conversation AS conv"
                + " ON conv.otherPartID=mgc.multiChatID"
                + " LEFT JOIN group_relationship AS rsc2"
                + " ON mgc.multiChatID=rsc2.subID"
                + " WHERE conv.owner='" + MyApplication.getInstance().getCurrentAccount() + "'"
                + " AND  (rsc2.relationShip='81001'"
                + " OR  rsc2.relationShip='81005')"
                + groupWhereIn
                + " GROUP BY mgc.multiChatID";

        String sql;
        // restrainOnlyRecentContact drops the group half. Either way rows sort by
        // lastOperationTime, newest first, before LIMIT and OFFSET.
        if (searchOption.containsKey("restrainOnlyRecentContact")) {
            sql = "SELECT * FROM (" + friendSql + ")"
                    + " ORDER BY lastOperationTime DESC "
                    + " LIMIT " + count + " OFFSET " + offset + ";";
        } else {
            sql = "SELECT * FROM (" + friendSql + " UNION " + groupSql + ")"
                    + " ORDER BY lastOperationTime DESC "
                    + " LIMIT " + count + " OFFSET " + offset + ";";
        }

        // 执行SQL语句
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToNext()) {
                List<SearchUserBean> searchBeanList = new ArrayList<>();
                do {
                    // Column 0 is userId. An empty or null value means the row came from the group
                    // half, which selects '' there.
                    String userId = cursor.getString(0);
                    if (!TextUtils.isEmpty(userId)) {
                        SearchUserInfoBean searchUserInfoBean = new SearchUserInfoBean();
                        // User rows are typed 120, group rows 200.
                        searchUserInfoBean.setType(120);

                        // 用户
                        UserInfo userInfo = new UserInfo();
                        userInfo.setUserId(userId);
                        userInfo.setAvatar(cursor.getString(1));
                        userInfo.setNickName(cursor.getString(2));
                        userInfo.setRole(cursor.getInt(3));
                        userInfo.setIdentifier(cursor.getString(4));
                        userInfo.setLoginname(cursor.getString(5));
                        userInfo.setOrganizationId(cursor.getString(6));
                        userInfo.setParam3(cursor.getString(7));

                        // Columns 8 to 10 are the user's own spaced pinyin, initials and pinyin.
                        // The nickname supplies complete, so the hits locate the keyword in the
                        // user's name.
                        SearchUserBean searchBean = new SearchUserBean();
                        searchBean.setPinYinSeparator(cursor.getString(8));
                        searchBean.setSimple(cursor.getString(9));
                        searchBean.setPinYin(cursor.getString(10));
                        searchBean.setComplete(userInfo.getNickName());

                        List<Integer> hitsList = searchBean.getIndexOfAllHits(keyword);
                        if (hitsList != null && !hitsList.isEmpty()) {
                            int size = hitsList.size();
                            searchUserInfoBean.setUserStart(hitsList.get(0));
                            searchUserInfoBean.setUserEnd(hitsList.get(size - 1));
                        }
                        searchUserInfoBean.setUser(userInfo);

                        // 部门
                        OrganizationBean organizationBean = new OrganizationBean();
                        // Columns 11, 12 and 14 come from the searchUser row joined on the user's
                        // organization id: its pinyin, initials and full name.
                        organizationBean.setOrganizationID(userInfo.getOrganizationId());
                        organizationBean.setNamePinyin(cursor.getString(11));
                        organizationBean.setNameSimple(cursor.getString(12));
                        organizationBean.setName(cursor.getString(14));
                        List<Integer> hitsList1 = organizationBean.getIndexOfAllHits(keyword);
                        if (hitsList1 != null && !hitsList1.isEmpty()) {
                            int size = hitsList1.size();
                            searchUserInfoBean.setOrgStart(hitsList1.get(0));
                            searchUserInfoBean.setOrgEnd(hitsList1.get(size - 1));
                        }
                        searchUserInfoBean.setOrganizationBean(organizationBean);

                        // 标签
                        List<UserLabelInfo> labels = new ArrayList<>();
                        for (UserLabelInfo info : userInfo.getLabels()) {
                            if (searchOption.getLabelNameArray().contains(info.getLabelName())) {
                                labels.add(info);
                            }
                        }
                        searchUserInfoBean.setSearchLabelInfo(labels);
                        searchBeanList.add(searchUserInfoBean);
                    } else {
                        // Group branch: columns 15 to 18 fill the Groupbean, and 19 to 22 carry
                        // the group's own searchUser pinyin, initials, separated pinyin and name.
                        Groupbean groupbean = new Groupbean();
                        groupbean.setMultiChatID(cursor.getString(15));
                        groupbean.setMultiChatName(cursor.getString(16));
                        groupbean.setMultiChatAvatar(cursor.getString(17));
                        groupbean.setParam1(cursor.getString(18));
                        groupbean.updateRelativeParam1();
                        SearchGroupBean searchBean = new SearchGroupBean();
                        searchBean.setGroupbean(groupbean);
                        searchBean.setType(200);
                        String pinyin = cursor.getString(19);
                        String simple = cursor.getString(20);
                        String pinyinSeparator = cursor.getString(21);
                        String complete = cursor.getString(22);
                        searchBean.setPinYin(pinyin);
                        searchBean.setSimple(simple);
                        searchBean.setPinYinSeparator(pinyinSeparator);
                        searchBean.setComplete(complete);
                        List<Integer> hitsList = searchBean.getIndexOfAllHits(keyword);
                        if (hitsList != null && !hitsList.isEmpty()) {
                            int size = hitsList.size();
                            searchBean.setStart(hitsList.get(0));
                            searchBean.setEnd(hitsList.get(size - 1));
                        }
                        // A second range, from getIndexOfHitsByGroupId, is stored as groupIdStart
                        // and groupIdEnd alongside the name range.
                        List<Integer> hitsList1 = searchBean.getIndexOfHitsByGroupId(keyword);
                        if (hitsList1 != null && !hitsList1.isEmpty()) {
                            int size = hitsList1.size();
                            searchBean.setGroupIdStart(hitsList1.get(0));
                            searchBean.setGroupIdEnd(hitsList1.get(size - 1));
                        }
                        // 标签
                        List<UserLabelInfo> labels = new ArrayList<>();
                        for (UserLabelInfo info : groupbean.getLabels()) {
                            if (searchOption.getLabelNameArray().contains(info.getLabelName())) {
                                labels.add(info);
                            }
                        }
                        searchBean.setSearchLabelInfo(labels);
                        searchBeanList.add(searchBean);
                    }
                } while (cursor.moveToNext());
                // Returned from inside try; finally still closes the cursor.
                return searchBeanList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return null;
    }

    /**
     * 描述：判断某个通讯录用户是否在群成员中
     * 功能说明：联系人信息不是黑名单类型
     *
     * @param identifier 用户登录号
     * @param count      查询数量
     * @param offset     查询起始下标
     * @return boolean
     */
    public static boolean existsContactInGroup(String identifier, int count, int offset) {

        // 检查参数
        if (g.a.a.d.b(identifier)) {
            // Returns false without querying when g.a.a.d.b(identifier) is true.
            return false;
        }

        // 查询SQL
        // 获取所有搜索表字段
        String searchColumns = getSearchColumns();
        String userInfoColumns = UserInfoDao.getUserColumns();
        String organizationColumns = UserInfoDao.getOrganizationColumns();
        // Double quotes are doubled because the identifier goes inside a double-quoted literal in
        // the WHERE clause.
        String sqlIdentifier = identifier == null ? null : identifier.replace("\"", "\"\"");
        String sql = "SELECT " + searchColumns + "," + userInfoColumns + organizationColumns + " FROM "
                + "searchUser AS suc"
                + " LEFT JOIN userInformation AS usc"
                + " ON suc.loginName=usc.identifier"
                + " LEFT JOIN organization AS orgc"
                + " ON usc.organizationId=orgc.organizationID"
                + " LEFT JOIN group_relationship AS rsc"
                + " ON usc.identifier=rsc.subID"
                + " LEFT JOIN contact_view_info AS gic"
                + " ON rsc.mainID=gic.friendViewId"
                + " LEFT JOIN group_relationship AS rsc2"
                + " ON gic.friendViewId=rsc2.subID"
                + " WHERE rsc2.mainID"
                + "=\"" + MyApplication.getInstance().getCurrentAccount() + "\""
                + " AND rsc.relationShip"
                + "=\"81008\""
                + " AND gic.type"
                + "!=\"3\""
                + " AND usc.identifier"
                + "=\"" + sqlIdentifier + "\""
                + " GROUP BY suc.loginName"
                + " LIMIT " + count + " OFFSET " + offset + ";";

        // 执行SQL语句
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getReadableDb();
        Cursor cursor = db.rawQuery(sql, null);
        try {
            // Only the row count matters. Any row means the user is linked, with relationShip
            // 81008, to a contact view of the current account whose type is not 3.
            if (cursor.getCount() > 0)
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        // Reached when no row matched or when reading the count threw.
        return false;
    }
}
