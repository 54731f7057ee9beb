/*
 * Runs raw SQLite queries that find group chats, or the members of one group, for search, and
 * turns each result row into a SearchGroupBean. Each search method reads its keyword and paging
 * either from a SearchOption or from plain arguments. It then gets the shared database from
 * DatabaseManager and pastes the keyword into LIKE clauses after escapeQuotes doubles its single
 * quotes. Most queries keep only relationship rows owned by the current identifier from
 * MyApplication. Rows are read by cursor, filtered, and given highlight ranges from the beans'
 * index methods. Every query method closes its cursor in finally and prints exceptions rather than
 * throwing them.
 */
package com.ixbebex.ZHChat.utils.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserLabelInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.utils.search.option.SearchOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 群聊 搜索 复杂查询
 */
public class GroupSearchQueries {

    /**
     * Finds groups whose own search entry matches the keyword, the label keywords, or both, and
     * returns one page of type 200 beans. It returns an empty list for a null option, or when the
     * keyword and the label list are both empty. If an exception occurs while rows are read, the
     * rows collected before it are still returned.
     */
    public static List<SearchGroupBean> searchGroupsByKeywordAndLabel(SearchOption searchOption) {
        List<SearchGroupBean> results = new ArrayList<>();
        if(searchOption == null) {
            return results;
        }
        String keyword = searchOption.getKeyword();
        List<String> labelKeyword = searchOption.getLabelKeyword();
        int offset = searchOption.getOffset();
        int count = searchOption.getCount();
        // With neither a text keyword nor labels there is nothing to match, so the method returns
        // before opening the database.
        if (TextUtils.isEmpty(keyword) && labelKeyword.isEmpty()) {
            return results;
        }
        SQLiteDatabase db = DatabaseManager.getInstance(MyApplication.appContext).getDatabase();
        // A keyword of exactly "%" counts as no keyword. With "%" and no labels, postfix stays ""
        // and the query returns every group that passes the owner and relationship filter.
        boolean hasKeyword = !TextUtils.isEmpty(keyword) && !"%".equals(keyword);
        String postfix = "";
        if (hasKeyword) {
            // The first character feeds a second condition. The whole keyword must appear in
            // simple, complete or pinYin, and the first character must also appear in simple or
            // complete. So a keyword that hits only through pinYin still needs its first letter in
            // one of the other two fields.
            char firstLetter = keyword.charAt(0);
            String sqlKeyword = escapeQuotes(keyword);
            String sqlFirstLetter = escapeQuotes(String.valueOf(firstLetter));
            // The leading "AND (" opened here stays open until the closing ")" is appended below.
            // This makes the loginName and label alternatives OR with the name match only, not
            // with the owner and relationship filter.
            postfix = " AND (((suc.simple LIKE '%" + sqlKeyword + "%' OR suc.complete LIKE '%" + sqlKeyword + "%' OR suc.pinYin LIKE '%" + sqlKeyword + "%') AND(suc.simple LIKE '%" + sqlFirstLetter + "%' OR suc.complete LIKE '%" + sqlFirstLetter + "%'))";
            // When the option carries a marryGroupId key, a group can also match by a substring of
            // its loginName, which the join equates with multiChatID.
            if(searchOption.containsKey("marryGroupId")) {
                postfix += " OR suc.loginName LIKE '%" + sqlKeyword +"%'";
            }
            if (!labelKeyword.isEmpty()) {
                // The label condition from SearchUserDao is ORed in, so a group can match through
                // a label even when its names miss the keyword.
                postfix += " OR (" + SearchUserDao.buildLabelCondition(false, labelKeyword) + ")";
            }
            // Closes the parenthesis opened by the first part of postfix.
            postfix += ")";
        } else if (!labelKeyword.isEmpty()) {
            // Without a text keyword, the label condition alone narrows the rows.
            postfix = " AND (" + SearchUserDao.buildLabelCondition(false, labelKeyword) + ")";
        }
        // Joins each searchUser row to its group through loginName=multiChatID, then to a
        // relationship row where the group is the subID, keeping the current owner's rows with
        // relationShip 81001 or 81005. GROUP BY collapses duplicate rows for one group, and count
        // and offset select the page. Columns 0 to 7 are read by position below, so this SELECT
        // order must stay in step with them.
        String sql = "SELECT mgc.multiChatID,mgc.multiChatName, mgc.multiChatAvatar, mgc.param1, suc.pinYin," +
                "suc.simple, suc.pinyinSeparator,suc.complete " +
                "FROM searchUser AS suc " +
                "LEFT JOIN multi_group AS mgc ON suc.loginName=mgc.multiChatID " +
                "LEFT JOIN group_relationship AS rsc2 ON mgc.multiChatID=rsc2.subID " +
                "WHERE rsc2.owner='" + MyApplication.getInstance().getIdentifier2() + "' AND " +
                " (rsc2.relationShip='81001'" +
                " OR " +
                " rsc2.relationShip='81005')" + postfix +

                " GROUP BY mgc.multiChatID ORDER BY suc.pinYin" +
                " LIMIT " + count + " OFFSET " + offset + ";";
        // No bind arguments are passed because every value is already written into the SQL text.
        Cursor cursor = db.rawQuery(sql, null);
        try {
            // The first moveToNext is a test before the do-while, so an empty result goes straight
            // to finally and returns the empty list.
            if (cursor.moveToNext()) {
                do {
                    String multiChatID = cursor.getString(0);
                    String multiChatName = cursor.getString(1);
                    String multiChatAvatar = cursor.getString(2);
                    String groupParam1 = cursor.getString(3);
                    // Rows whose LEFT JOIN found no group, or a group with no name, are skipped.
                    // Inside a do-while, continue still goes through moveToNext, so the loop moves
                    // on to the next row.
                    if (TextUtils.isEmpty(multiChatID) || TextUtils.isEmpty(multiChatName)) {
                        continue;
                    }
                    Groupbean groupbean = new Groupbean();
                    groupbean.setMultiChatID(multiChatID);
                    groupbean.setMultiChatName(multiChatName);
                    groupbean.setMultiChatAvatar(multiChatAvatar);
                    groupbean.setParam1(groupParam1);
                    groupbean.updateRelativeParam1();
                    SearchGroupBean searchResult = new SearchGroupBean();
                    searchResult.setGroupbean(groupbean);
                    // Type 200 is also the value searchGroupsCombined gives rows matched on the
                    // group's own entry. The member-based searches use 211 instead.
                    searchResult.setType(200);

                    String pinYin = cursor.getString(4);
                    String simple = cursor.getString(5);
                    String pinyinSeparator = cursor.getString(6);
                    String complete = cursor.getString(7);

                    searchResult.setPinYin(pinYin);
                    searchResult.setSimple(simple);
                    searchResult.setPinYinSeparator(pinyinSeparator);
                    searchResult.setComplete(complete);

                    // The highlight range spans the first and last hit index. For example, hits
                    // [2, 3, 4] give start 2 and end 4.
                    List<Integer> hitIndexOfName = searchResult.getIndexOfAllHits(keyword);
                    if (hitIndexOfName != null && !hitIndexOfName.isEmpty()) {
                        // lastIndex holds the list size, so get(lastIndex - 1) is the last hit.
                        // The isEmpty check above keeps this index at 0 or more.
                        int lastIndex = hitIndexOfName.size();
                        final int start = hitIndexOfName.get(0);
                        final int end = hitIndexOfName.get(lastIndex - 1);
                        searchResult.setStart(start);
                        searchResult.setEnd(end);
                    }
                    // A separate range is kept for hits inside the group ID and is stored in the
                    // groupId start and end fields.
                    List<Integer> hitIndexOfGId = searchResult.getIndexOfHitsByGroupId(keyword);
                    if (hitIndexOfGId != null && !hitIndexOfGId.isEmpty()) {
                        int lastIndex = hitIndexOfGId.size();
                        final int start = hitIndexOfGId.get(0);
                        final int end = hitIndexOfGId.get(lastIndex - 1);
                        searchResult.setGroupIdStart(start);
                        searchResult.setGroupIdEnd(end);

                    }
                    //填充标签命中
                    List<UserLabelInfo> hitLabels = new ArrayList<UserLabelInfo>();
                    // Keeps only the group's labels whose name appears in the option's label name
                    // array. The result may be an empty list, and it is always set on the bean.
                    for (UserLabelInfo info : groupbean.getLabels()) {
                        if (searchOption.getLabelNameArray().contains(info.getLabelName())) {
                            hitLabels.add(info);
                        }
                    }
                    searchResult.setSearchLabelInfo(hitLabels);
                    results.add(searchResult);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Any failure while reading ends the loop. The rows added so far are still returned
            // after finally closes the cursor.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor whether the loop finished, skipped, or threw.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * Finds groups that contain a member whose search entry matches the keyword in simple or
     * complete, and returns one type 200-free page of type 211 beans holding the group, that
     * member, and the member's hit range. Returns null when the keyword is empty, when no row
     * comes back, or when an exception is thrown while reading.
     */
    public static List<SearchGroupBean> searchGroupsByMember(SearchOption searchOption) {
        String keyword = searchOption.getKeyword();
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        SQLiteDatabase db = DatabaseManager.getInstance(MyApplication.appContext).getDatabase();
        String sqlKeyword = escapeQuotes(keyword);
        String userColumns = UserInfoDao.getUserColumns();
        String searchColumns = SearchUserDao.getSearchColumns();
        String groupColumns = getGroupColumns();
        String group_table = "group_relationship";
        String multi_group = "multi_group";
        String searchTable = "searchUser";
        String userTable = "userInformation";
        // The chain runs from the member's search entry to the user, then to a relationship row
        // where the user is the subID, then to that row's mainID group, then to a second
        // relationship row that ties the group to the current owner. Rows with relationShip 81008
        // or user state 4 are excluded. GROUP BY gives one row per group, and MIN ranks groupType
        // '1' as 1, '2' as 2 and anything else as 3. With a single min() aggregate, SQLite takes
        // the bare columns from the row holding the minimum, so the member shown has the lowest
        // rank.
        String sql = "SELECT " + searchColumns + "," + userColumns + groupColumns +

                ", MIN(CASE usc.groupType WHEN '1' THEN 1 WHEN '2' THEN 2 ELSE 3 END ) as groupTypeOrder " +
                "FROM " + searchTable + " AS suc " +
                "LEFT JOIN " + userTable + " AS usc ON suc.loginName=usc.identifier " +
                "LEFT JOIN " + group_table + " AS rsc ON usc.identifier=rsc.subID " +
                "LEFT JOIN " + multi_group + " AS mgc ON mgc.multiChatID=rsc.mainID " +
                "LEFT JOIN " + group_table + " AS rsc2 ON rsc.mainID=rsc2.subID " +
                "WHERE rsc2.owner=\"" + MyApplication.getInstance().getIdentifier2() + "\"" +
                " AND rsc.relationShip!=\"81008\"" +
                " AND usc.state!=\"4\"" +
                " AND mgc.multiChatID IS NOT NULL " +
                " AND (suc.simple LIKE '%" + sqlKeyword + "%' OR suc.complete LIKE '%" + sqlKeyword + "%')" +
                " GROUP BY mgc.multiChatID" +
                " ORDER BY groupTypeOrder" +
                " LIMIT " + searchOption.getCount() + " OFFSET " + searchOption.getOffset()+ ";";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToNext()) {
                List<SearchGroupBean> results = new ArrayList<>();
                SearchGroupBean searchGroupBean;
                SearchUserBean searchUserBean;
                do {
                    // The same cursor row is read three times, once by each helper, in step with
                    // the three column lists joined into the SELECT.
                    searchUserBean = SearchUserDao.cursorToSearchUser(cursor);
                    Groupbean groupbean = GroupDataUtil.readGroupBean(cursor);
                    UserInfo userInfo = UserInfoDao.fromCursor(cursor);
                    searchGroupBean = new SearchGroupBean();
                    searchGroupBean.setType(211);
                    searchGroupBean.setGroupbean(groupbean);
                    searchGroupBean.setUserInfo(userInfo);

                    // The range comes from the member's search entry, not the group name, so it
                    // highlights the member who caused the match.
                    List<Integer> hitIndexOfName = searchUserBean.getIndexOfHits(keyword);
                    if (hitIndexOfName != null && !hitIndexOfName.isEmpty()) {
                        int lastIndex = hitIndexOfName.size();
                        final int start = hitIndexOfName.get(0);
                        final int end = hitIndexOfName.get(lastIndex - 1);
                        searchGroupBean.setStart(start);
                        searchGroupBean.setEnd(end);
                    }
                    results.add(searchGroupBean);
                } while (cursor.moveToNext());
                return results;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns thirteen comma-separated mgc columns with no trailing comma. Both callers therefore
     * follow it with ", MIN" or " FROM". GroupDataUtil.readGroupBean reads the group from rows
     * selected with this list, so a column added here must also be handled there.
     */
    public static String getGroupColumns() {
        StringBuilder builder = new StringBuilder();
        builder.append("mgc.multiChatID,");
        builder.append("mgc.multiChatName,");
        builder.append("mgc.multiChatAvatar,");
        builder.append("mgc.status,");
        builder.append("mgc.lastOperationTime,");
        builder.append("mgc.describe,");
        builder.append("mgc.wordsProhibited,");
        builder.append("mgc.invitationAudit,");
        builder.append("mgc.universalInfo,");
        builder.append("mgc.type,");
        builder.append("mgc.param1,");
        builder.append("mgc.param2,");
        builder.append("mgc.param3");
        return builder.toString();
    }

    /**
     * Uses the same keyword and label matching as searchGroupsByKeywordAndLabel. It can also be
     * limited to given group IDs, and it joins each group to the view it sits in. The view id,
     * view name and per-view count are written into each group's param1 JSON. It returns an empty
     * list for a null option or empty input, and a partial list if an exception occurs while
     * reading.
     */
    public static List<SearchGroupBean> searchGroupsByView(SearchOption searchOption) {
        List<SearchGroupBean> results = new ArrayList<SearchGroupBean>();
        if(searchOption == null) {
            return results;
        }
        String keyword = searchOption.getKeyword();
        List<String> labelKeyword = searchOption.getLabelKeyword();
        int offset = searchOption.getOffset();
        int count = searchOption.getCount();
        if (TextUtils.isEmpty(keyword) && labelKeyword.isEmpty()) {
            return results;
        }
        SQLiteDatabase db = DatabaseManager.getInstance(MyApplication.appContext).getDatabase();
        boolean hasKeyword = !TextUtils.isEmpty(keyword) && !"%".equals(keyword);
        // Despite its name, this string holds WHERE conditions appended after the relationship
        // filter, not ORDER BY terms.
        String orderByPostfix = "";
        if (hasKeyword) {
            char firstLetter = keyword.charAt(0);
            String sqlKeyword = escapeQuotes(keyword);
            String sqlFirstLetter = escapeQuotes(String.valueOf(firstLetter));
            orderByPostfix = " AND (((suc.simple LIKE '%" + sqlKeyword + "%' OR suc.complete LIKE '%" + sqlKeyword + "%' OR suc.pinYin LIKE '%" + sqlKeyword + "%') AND(suc.simple LIKE '%" + sqlFirstLetter + "%' OR suc.complete LIKE '%" + sqlFirstLetter + "%'))";
            if(searchOption.containsKey("marryGroupId")) {
                orderByPostfix += " OR suc.loginName LIKE '%" + sqlKeyword +"%'";
            }
            if (!labelKeyword.isEmpty()) {
                orderByPostfix += " OR (" + SearchUserDao.buildLabelCondition(false, labelKeyword) + ")";
            }
            orderByPostfix += ")";
        } else if (!labelKeyword.isEmpty()) {
            orderByPostfix = " AND (" + SearchUserDao.buildLabelCondition(false, labelKeyword) + ")";
        }
        List<String> bindArgs = new ArrayList<String>();
        // A non-empty List under restrainGroupIds adds one placeholder per ID, with values pushed
        // to bindArgs in the same order. For example, ["a","b"] yields " AND (mgc.multiChatID==?
        // OR mgc.multiChatID==?)" with bindArgs ["a","b"]. A value of any other type is ignored.
        if (searchOption.containsKey("restrainGroupIds")){
            Object groupIdsExtra = searchOption.get("restrainGroupIds");
            if (groupIdsExtra instanceof List){
                List<String> groupIds = (List<String>) groupIdsExtra;
                if (groupIds.size() > 0){
                    StringBuilder builder = new StringBuilder(orderByPostfix);
                    builder.append(" AND (");
                    for (int i = 0; i < groupIds.size(); i++) {
                        String groupId = groupIds.get(i);
                        builder.append("mgc.multiChatID==?");
                        bindArgs.add(String.valueOf(groupId));
                        // An " OR " is placed between IDs but not after the last one, so the group
                        // closes cleanly.
                        builder.append(i == groupIds.size() - 1 ? "" : " OR ");
                    }
                    builder.append(")");
                    orderByPostfix = builder.toString();
                }

            }
        }
        // Adds a join from rsc2.mainID to multi_group_view_info, so a group whose relationship row
        // points at a view gets that view's id and name, and other groups get nulls. With
        // orderGroupViewType present, rows sort by view name and view sort before pinYin, which
        // keeps each view's groups together.
        String sql = "SELECT mgc.multiChatID,mgc.multiChatName, mgc.multiChatAvatar, mgc.param1, suc.pinYin,suc.simple, suc.pinyinSeparator,suc.complete, mgvm.groupViewId,mgvm.groupViewName " +
                "FROM searchUser AS suc " +
                "LEFT JOIN multi_group AS mgc ON suc.loginName=mgc.multiChatID " +
                "LEFT JOIN group_relationship AS rsc2 ON mgc.multiChatID=rsc2.subID " +
                "LEFT JOIN multi_group_view_info AS mgvm ON mgvm.groupViewId=rsc2.mainID " +
                "WHERE rsc2.owner='" + MyApplication.getInstance().getIdentifier2() + "' AND " +
                " (rsc2.relationShip='81001'" +
                " OR " +
                " rsc2.relationShip='81005')" + orderByPostfix +
                " GROUP BY mgc.multiChatID" +
                " ORDER BY " +
                (searchOption.containsKey("orderGroupViewType") ? "mgvm.groupViewName ASC,mgvm.sort ASC," : "") +
                "suc.pinYin" +
                " LIMIT " + count + " OFFSET " + offset + ";";
        // bindArgs holds only the restrainGroupIds values. When that key is absent it is an empty
        // array, which matches a query with no placeholders.
        Cursor cursor = db.rawQuery(sql, bindArgs.toArray(new String[0]));
        try {
            if (cursor.moveToNext()) {
                //计算得到每个组的群聊数量
                Map<String, Integer> groupViewCountMap = new HashMap<String, Integer>();
                // The count covers only the rows of this page, after LIMIT and OFFSET, and skips
                // rows dropped by the check below. It is not the total number of groups in a view.
                do {
                    String multiChatID = cursor.getString(0);
                    String multiChatName = cursor.getString(1);
                    String multiChatAvatar = cursor.getString(2);
                    String groupParam1 = cursor.getString(3);
                    if (TextUtils.isEmpty(multiChatID) || TextUtils.isEmpty(multiChatName)) {
                        continue;
                    }
                    Groupbean groupbean = new Groupbean();
                    groupbean.setMultiChatID(multiChatID);
                    groupbean.setMultiChatName(multiChatName);
                    groupbean.setMultiChatAvatar(multiChatAvatar);
                    groupbean.setParam1(groupParam1);
                    groupbean.updateRelativeParam1();
                    JSONObject jsonObject;
                    // An empty param1 starts a fresh JSON object. Otherwise param1 is parsed, and
                    // text that is not JSON throws; that ends the loop, and the rows collected so
                    // far are returned.
                    if (TextUtils.isEmpty(groupbean.getParam1())) {
                        jsonObject = new JSONObject();
                    } else {
                        jsonObject = new JSONObject(groupbean.getParam1());
                    }
                    //在组视图中使用
                    String groupViewId = cursor.getString(cursor.getColumnIndex("groupViewId"));
                    String groupViewName;
                    // Groups in no view get the view id "0" and a fixed default name. They are
                    // then counted and grouped under one pseudo view, as if they shared a folder.
                    if(TextUtils.isEmpty(groupViewId)) {
                        groupViewId = "0";
                        groupViewName = "\u6211\u7684\u7fa4\u804a";
                        jsonObject.put("groupViewId", groupViewId);
                        jsonObject.put("groupViewName", groupViewName);
                    } else {
                        groupViewName = cursor.getString(cursor.getColumnIndex("groupViewName"));
                        jsonObject.put("groupViewId", groupViewId);
                        jsonObject.put("groupViewName", groupViewName);
                    }
                    // The first row of a view sets its count to 1, and each later row adds one.
                    // For example, three rows in view "5" and one with no view give {"5":3,
                    // "0":1}.
                    if(!groupViewCountMap.containsKey(groupViewId)) {
                        groupViewCountMap.put(groupViewId, 1);
                    } else {
                        int viewCount = groupViewCountMap.get(groupViewId);
                        viewCount += 1;
                        groupViewCountMap.put(groupViewId, viewCount);
                    }
                    // param1 is rewritten with the view fields, so the bean carries them without
                    // any new field on Groupbean.
                    groupbean.setParam1(jsonObject.toString());
                    SearchGroupBean searchResult = new SearchGroupBean();
                    searchResult.setGroupbean(groupbean);
                    searchResult.setType(200);

                    String pinYin = cursor.getString(4);
                    String simple = cursor.getString(5);
                    String pinyinSeparator = cursor.getString(6);
                    String complete = cursor.getString(7);

                    searchResult.setPinYin(pinYin);
                    searchResult.setSimple(simple);
                    searchResult.setPinYinSeparator(pinyinSeparator);
                    searchResult.setComplete(complete);

                    List<Integer> hitIndexOfName = searchResult.getIndexOfAllHits(keyword);
                    if (hitIndexOfName != null && !hitIndexOfName.isEmpty()) {
                        int lastIndex = hitIndexOfName.size();
                        final int start = hitIndexOfName.get(0);
                        final int end = hitIndexOfName.get(lastIndex - 1);
                        searchResult.setStart(start);
                        searchResult.setEnd(end);
                    }
                    List<Integer> hitIndexOfGId = searchResult.getIndexOfHitsByGroupId(keyword);
                    if (hitIndexOfGId != null && !hitIndexOfGId.isEmpty()) {
                        int lastIndex = hitIndexOfGId.size();
                        final int start = hitIndexOfGId.get(0);
                        final int end = hitIndexOfGId.get(lastIndex - 1);
                        searchResult.setGroupIdStart(start);
                        searchResult.setGroupIdEnd(end);

                    }
                    //填充标签命中
                    List<UserLabelInfo> hitLabels = new ArrayList<UserLabelInfo>();
                    for (UserLabelInfo info : groupbean.getLabels()) {
                        if (searchOption.getLabelNameArray().contains(info.getLabelName())) {
                            hitLabels.add(info);
                        }
                    }
                    searchResult.setSearchLabelInfo(hitLabels);
                    results.add(searchResult);
                } while (cursor.moveToNext());
                //完善组中群聊数量信息
                for(SearchGroupBean bean : results) {
                    // A second pass is needed because counts are only final once every row has
                    // been read. Each bean's param1 is parsed again and given groupViewCount. With
                    // {"5":3}, every bean in view "5" gets groupViewCount 3.
                    Groupbean groupbean = bean.getGroupbean();
                    if(groupbean == null) {
                        continue;
                    }
                    JSONObject jsonObject = null;
                    if (TextUtils.isEmpty(groupbean.getParam1())) {
                        jsonObject = new JSONObject();
                    } else {
                        jsonObject = new JSONObject(groupbean.getParam1());
                    }
                    // Every bean from the loop had groupViewId written, as "0" when it had no
                    // view, so this lookup finds a count for each one.
                    String jsonGroupViewId = jsonObject.optString("groupViewId");
                    if(groupViewCountMap.containsKey(jsonGroupViewId)) {
                        int viewCount = groupViewCountMap.get(jsonGroupViewId);
                        jsonObject.put("groupViewCount", viewCount);
                    }
                    groupbean.setParam1(jsonObject.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * The SQL keeps groups with a member whose pinYin contains the keyword. Each row is then
     * checked in Java against the member's '#'-separated readings. Rows that fail are dropped, so
     * a page can hold fewer than count beans even though offset counts SQL rows. Returns an empty
     * list for an empty keyword, or a partial list if an exception occurs while reading.
     */
    public static List<SearchGroupBean> searchGroupsByPinyin(SearchOption searchOption) {
        List<SearchGroupBean> results = new ArrayList<>();
        String keyword = searchOption.getKeyword();
        if (TextUtils.isEmpty(keyword)) {
            return results;
        }
        SQLiteDatabase db = DatabaseManager.getInstance(MyApplication.appContext).getDatabase();
        String sqlKeyword = escapeQuotes(keyword);

        String userColumns = UserInfoDao.getUserColumns();
        String searchColumns = SearchUserDao.getSearchColumns();
        String groupColumns = getGroupColumns();
        String group_table = "group_relationship";
        String multi_group = "multi_group";
        String searchTable = "searchUser";
        String userTable = "userInformation";
        // Uses the same join chain and exclusions as searchGroupsByMember, but with no MIN
        // aggregate and no ORDER BY. SQLite therefore picks any one matching member row for each
        // group.
        String sql = "SELECT " + searchColumns + "," + userColumns + groupColumns + " FROM " + searchTable + " AS suc " +
                "LEFT JOIN " + userTable + " AS usc ON suc.loginName=usc.identifier " +
                "LEFT JOIN " + group_table + " AS rsc ON usc.identifier=rsc.subID " +
                "LEFT JOIN " + multi_group + " AS mgc ON mgc.multiChatID=rsc.mainID " +
                "LEFT JOIN " + group_table + " AS rsc2 ON rsc.mainID=rsc2.subID " +
                "WHERE rsc2.owner=\"" + MyApplication.getInstance().getIdentifier2() + "\"" +
                " AND rsc.relationShip!=\"81008\"" +
                " AND usc.state!=\"4\"" +
                " AND mgc.multiChatID IS NOT NULL " +
                " AND suc.pinYin LIKE '%" + sqlKeyword + "%'" +
                " GROUP BY mgc.multiChatID" +
                " LIMIT " + searchOption.getCount() + " OFFSET " + searchOption.getOffset() + ";";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToNext()) {
                SearchGroupBean searchGroupBean;
                SearchUserBean searchUserBean;
                do {
                    searchUserBean = SearchUserDao.cursorToSearchUser(cursor);
                    Groupbean groupbean = GroupDataUtil.readGroupBean(cursor);
                    UserInfo userInfo = UserInfoDao.fromCursor(cursor);
                    // hit starts false, and any reading that matches sets it true. The loop does
                    // not break, so later readings never clear it.
                    boolean hit = false;
                    String pinyinSeperator = searchUserBean.getPinYinSeparator();
                    String[] pinyins = pinyinSeperator.split("#");
                    //匹配多音字 - 是否匹配
                    for(int i = 0; i < pinyins.length; i++) {
                        String searchWord = keyword;
                        String comparePinyin = pinyins[i];
                        char head1 = searchWord.charAt(0);
                        String head1Str = String.valueOf(head1);
                        char head2 = comparePinyin.charAt(0);
                        String head2Str = String.valueOf(head2);
                        if (head1Str.equalsIgnoreCase(head2Str)) {
                            int compareLength;
                            if (comparePinyin.length() > searchWord.length()) {
                                compareLength = searchWord.length();
                            } else {
                                compareLength = comparePinyin.length();
                            }
                            // sameCount starts at 1 because the first characters were already
                            // found equal above.
                            int sameCount = 1;
                            for (int j = 1; j < compareLength; j++) {
                                char word1 = searchWord.charAt(j);

                                char word2 = comparePinyin.charAt(j);
                                String wordStr1 = String.valueOf(word1);
                                String wordStr2 = String.valueOf(word2);
                                if (wordStr1.equalsIgnoreCase(wordStr2)) {
                                    sameCount++;
                                } else {
                                    break;
                                }
                            }
                            // A hit needs every compared position to match. The inner loop breaks
                            // at the first difference, which leaves sameCount short.
                            if (compareLength == sameCount) {
                                hit = true;
                            }
                        }
                    }
                    if(!hit) {
                        continue;
                    }
                    searchGroupBean = new SearchGroupBean();
                    searchGroupBean.setType(211);
                    // The bean gets the group and user only when the helpers produced them. The
                    // pinyin hit range is computed only when a user is present.
                    if(groupbean != null) {
                        searchGroupBean.setGroupbean(groupbean);
                    }
                    if(userInfo != null) {
                        searchGroupBean.setUserInfo(userInfo);

                        List<Integer> hitIndexOfName = searchUserBean.getPinYinIndexOfHits(keyword);
                        if (hitIndexOfName != null && !hitIndexOfName.isEmpty()) {
                            int lastIndex = hitIndexOfName.size();
                            final int start = hitIndexOfName.get(0);
                            final int end = hitIndexOfName.get(lastIndex - 1);
                            searchGroupBean.setStart(start);
                            searchGroupBean.setEnd(end);
                        }
                    }
                    results.add(searchGroupBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * Lists the members of the group given by getGroupId, one row per user. An optional keyword is
     * matched against the user's name fields, the organization's search entry, or the organization
     * code. Rows can be limited to one role and ordered by role, join time and hit flags. Each
     * member comes back as a type 120 bean with UserInfo, OrganizationBean and highlight ranges.
     * Returns an empty list on early exit, and a partial list if an exception occurs while
     * reading.
     */
    public static List<SearchGroupBean> searchGroupMembers(SearchOption searchOption) {
        List<SearchGroupBean> results = new ArrayList<SearchGroupBean>();
        String keyword = searchOption.getKeyword();
        // When this call on the keyword returns true, the method returns the empty list without
        // opening the database.
        if (g.a.a.d.b(keyword)) {
            return results;
        }
        SQLiteDatabase db = DatabaseManager.getInstance(MyApplication.appContext).getDatabase();
        String sqlKeyword = escapeQuotes(keyword);
        String userInformationTable = "userInformation";
        String organizationTable = "organization";
        String searchUserTable = "searchUser";
        String multiGroupTable = "multi_group";
        String relationShipTage = "group_relationship";
        // A keyword of "%" counts as none. No search condition is then added, and every member of
        // the group is listed.
        boolean hasKeyword = !TextUtils.isEmpty(searchOption.getKeyword()) && !(searchOption.getKeyword().equals("%"));
        String postfix = "", searchPartCondition = "", searchOrganizationCondition = null, searchUserCondition = "";
        List<String> bindArgs = new ArrayList<String>();
        // This value binds the "rsc.mainID= ?" placeholder in the WHERE clause. Arguments must
        // follow the placeholder order in the SQL: this one first, then the group ID for
        // searchPartCondition, then the role from postfix.
        bindArgs.add(String.valueOf(searchOption.getGroupId()));
        if (hasKeyword) {
            char firstLetter = keyword.charAt(0);
            String sqlFirstLetter = escapeQuotes(String.valueOf(firstLetter));
            // These first-letter tests are used twice. They filter inside searchPartCondition, and
            // they are selected as orgHit and userHit. SQLite turns them into 1 or 0, and they are
            // sorted descending so first-letter hits come first.
            searchOrganizationCondition = "(" + "suc.simple LIKE '%" + sqlFirstLetter + "%' OR " +
                    "suc.complete LIKE '%" + sqlFirstLetter + "%')";
            searchUserCondition = "(" + "usc.nickName LIKE '%" + sqlFirstLetter + "%' OR " +
                    "usc.initials LIKE '%" + sqlFirstLetter + "%')";
            // Because AND binds tighter than OR, the inner part reads as ((any of six fields
            // contains the keyword) AND (first letter in user or organization fields)) OR the
            // organization code contains the upper-cased keyword. That whole group is then ANDed
            // with the group ID test. A member can therefore match on organization code alone.
            searchPartCondition = " AND (" +
                    "(usc.initials LIKE '%" + sqlKeyword + "%'" +
                    " OR " +
                    "usc.nickName LIKE '%" + sqlKeyword + "%'" +
                    " OR " +
                    "usc.pinyin LIKE '%" + sqlKeyword + "%'" +
                    " OR " +
                    "suc.pinYin LIKE '%" + sqlKeyword + "%'" +

                    " OR " +
                    "suc.complete LIKE '%" + sqlKeyword + "%'" +
                    " OR " +
                    "suc.simple LIKE '%" + sqlKeyword + "%'" +
                    ") AND (" + searchUserCondition + " OR " + searchOrganizationCondition +
                    ") OR " + "orgc.code LIKE '%" + sqlKeyword.toUpperCase() + "%'" +
                    ") AND " + "mgc.multiChatID = ?";
            // This binds the "mgc.multiChatID = ?" placeholder, which exists only when a keyword
            // is present. That is why it is added only here.
            bindArgs.add(String.valueOf(searchOption.getGroupId()));
        }
        // rank gives relationShip 102 the value 1, 103 the value 2, and anything else 3, taking
        // the lowest over a user's rows. Its trailing comma lets the next ORDER BY term follow. It
        // is used only when orderGroupMemberRole is present.
        String rank = "MIN(CASE rsc.relationShip WHEN 102 THEN 1 WHEN 103 THEN 2 ELSE 3 END),";
        // A restrainGroupMemberRole value keeps only members with that relationShip. It is bound
        // last because its placeholder comes last in the SQL.
        if (searchOption.containsKey("restrainGroupMemberRole")) {
            postfix += " AND rsc.relationShip = ?";
            bindArgs.add(String.valueOf(searchOption.get("restrainGroupMemberRole")));
        }
        // Without a keyword, orgHit and userHit become the literal '' for every row, so they tie
        // in ORDER BY and never read as "1" below. The cursor later looks up these columns by
        // name, not position.
        String viewString = "usc.userId" +
                ",usc.avatar" +
                ",usc.nickName" +
                ",usc.role" +
                ",usc.identifier" +
                ",usc.pinyin" +
                ",usc.pinyinWithSpace" +
                ",usc.initials" +
                ",usc.organizationId" +
                ",usc.param3" +

                ",suc.pinYin," +
                "suc.simple," +
                "suc.pinyinSeparator," +
                "orgc.name" +
                "," + (TextUtils.isEmpty(searchOrganizationCondition) ? "''" : searchOrganizationCondition) + " AS orgHit " + "," + (TextUtils.isEmpty(searchUserCondition) ? "''" : searchUserCondition) + " AS userHit " +
                ", rsc.relationShip";
        // Starts from userInformation and joins the user's organization, that organization's
        // search entry, and relationship rows where the user is the subID. "WHERE rsc.mainID= ?"
        // limits this to the target group, and GROUP BY gives one row per user. Ordering applies
        // the optional role rank, then optional join time, then the hit flags, then instr. instr
        // gives the 1-based position of the keyword, or 0 when absent, and ascending order puts 0
        // ahead of any position. Pinyin is the final tiebreak.
        String sql = "SELECT " + viewString + " FROM " + userInformationTable + " AS usc " +
                "LEFT JOIN " + organizationTable + " AS orgc" + " " +
                " ON usc.organizationId = orgc.organizationID " +
                "LEFT JOIN " + searchUserTable + " AS suc" + " " +
                " ON suc.loginName = orgc.organizationID " +
                "LEFT JOIN " + relationShipTage + " AS rsc " +
                " ON usc.identifier= rsc.subID " +
                "LEFT JOIN " + multiGroupTable + " AS mgc" +
                " ON mgc.multiChatID=rsc.mainID" +

                " WHERE rsc.mainID= ?" +
                " AND rsc.relationShip != '81008'" +
                " AND usc.state!= '4'" +
                searchPartCondition + postfix +
                " GROUP BY usc.identifier" +
                " ORDER BY " + (searchOption.containsKey("orderGroupMemberRole") ? rank : "") +
                (searchOption.containsKey("orderGroupMemberJoinTime") ? "rsc.lastOperationTime ASC," : "") +
                " userHit DESC,orgHit DESC," +
                String.format("instr(upper(%s),'%s'),", "usc.pinyin", sqlKeyword.toUpperCase()) +
                String.format("instr(upper(%s),'%s'),", "suc.pinyin", sqlKeyword.toUpperCase()) +
                " usc.pinyin ASC," + "suc.pinYin ASC " +
                " LIMIT " + searchOption.getCount() + " OFFSET " + searchOption.getOffset() + ";";
        // Placeholders are bound in the order the values were added to bindArgs.
        Cursor cursor = db.rawQuery(sql, bindArgs.toArray(new String[0]));
        try {
            if (cursor.moveToNext()) {
                SearchGroupBean searchGroupBean;
                // Column indexes are looked up once, before the loop, because they are the same
                // for every row.
                int userIdIndex = cursor.getColumnIndex("userId");
                int avatarIndex = cursor.getColumnIndex("avatar");
                int nickNameIndex = cursor.getColumnIndex("nickName");
                int roleIndex = cursor.getColumnIndex("role");
                int identifierIndex = cursor.getColumnIndex("identifier");
                int userPinyinIndex = cursor.getColumnIndex("pinyin");
                int userPinyinWithSpaceIndex = cursor.getColumnIndex("pinyinWithSpace");
                int userInitialsIndex = cursor.getColumnIndex("initials");
                int orgIdIndex = cursor.getColumnIndex("organizationId");
                int labelIndex = cursor.getColumnIndex("param3");
                int orgNameIndex = cursor.getColumnIndex("name");
                int orgPinyin = cursor.getColumnIndex("pinYin");
                int orgSimple = cursor.getColumnIndex("simple");
                int orgSimpleHitIndex = cursor.getColumnIndex("orgHit");
                int userSimpleHitIndex = cursor.getColumnIndex("userHit");
                do {
                    searchGroupBean = new SearchGroupBean();
                    searchGroupBean.setType(120);
                    //用户基本信息
                    UserInfo userInfo = new UserInfo();
                    userInfo.setUserId(cursor.getString(userIdIndex));
                    userInfo.setAvatar(cursor.getString(avatarIndex));
                    userInfo.setNickName(cursor.getString(nickNameIndex));
                    userInfo.setRole(cursor.getInt(roleIndex));
                    userInfo.setIdentifier(cursor.getString(identifierIndex));
                    userInfo.setPinyin(cursor.getString(userPinyinIndex));
                    userInfo.setPinyinWithSpace(cursor.getString(userPinyinWithSpaceIndex));
                    userInfo.setInitials(cursor.getString(userInitialsIndex));
                    userInfo.setOrganizationId(cursor.getString(orgIdIndex));
                    userInfo.setParam3(cursor.getString(labelIndex));
                    // param2 of the UserInfo carries the member's relationShip code from the
                    // relationship row.
                    userInfo.setParam2(cursor.getString(cursor.getColumnIndex("relationShip")));
                    searchGroupBean.setUserInfo(userInfo);

                    OrganizationBean organizationBean = new OrganizationBean();
                    organizationBean.setOrganizationID(cursor.getString(orgIdIndex));
                    organizationBean.setName(cursor.getString(orgNameIndex));
                    organizationBean.setNameSimple(cursor.getString(orgSimple));
                    organizationBean.setNamePinyin(cursor.getString(orgPinyin));

                    //优先匹配OrganizationBean的命中结果
                    String orgSimpleHit = cursor.getString(orgSimpleHitIndex);
                    String userSimpleHit = cursor.getString(userSimpleHitIndex);
                    // The organization range is computed only when the organization hit on the
                    // first letter and the user did not. When both hit, only the user range below
                    // is set. SQLite's 1 reads back as the string "1", while '' or 0 never match.
                    if ("1".equals(orgSimpleHit) && !"1".equals(userSimpleHit)) {
                        List<Integer> hitIndexOfName = organizationBean.getIndexOfAllHits(keyword);
                        if (hitIndexOfName != null && !hitIndexOfName.isEmpty()) {
                            int lastIndex = hitIndexOfName.size();
                            final int start = hitIndexOfName.get(0);
                            final int end = hitIndexOfName.get(lastIndex - 1);
                            searchGroupBean.setOrgStart(start);
                            searchGroupBean.setOrgEnd(end);
                        }
                    }
                    userInfo.setOrganizationBean(organizationBean);
                    searchGroupBean.setOrganizationBean(organizationBean);

                    //实际上命中结果保存在这里
                    if ("1".equals(userSimpleHit)) {
                        //有搜索用户这一对象用来计算匹配的索引

                        SearchUserBean searchUserObject = new SearchUserBean();
                        // A SearchUserBean is filled from the user's own columns (pinyin to
                        // pinYin, initials to simple, pinyinWithSpace to separator, nickName to
                        // complete). Its hit method then measures the keyword against the user's
                        // names.
                        searchUserObject.setPinYin(cursor.getString(userPinyinIndex));
                        searchUserObject.setSimple(cursor.getString(userInitialsIndex));
                        searchUserObject.setPinYinSeparator(cursor.getString(userPinyinWithSpaceIndex));
                        searchUserObject.setComplete(cursor.getString(nickNameIndex));
                        List<Integer> hitIndexOfName = searchUserObject.getIndexOfAllHits(keyword);
                        if (hitIndexOfName != null && !hitIndexOfName.isEmpty()) {
                            int lastIndex = hitIndexOfName.size();
                            final int start = hitIndexOfName.get(0);
                            final int end = hitIndexOfName.get(lastIndex - 1);
                            searchGroupBean.setStart(start);
                            searchGroupBean.setEnd(end);
                        }
                    }
                    results.add(searchGroupBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return results;
    }

    /**
     * 按群名或群成员搜索群聊
     */
    public static List<SearchGroupBean> searchGroupsCombined(String keyword, int count, int offset) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        SQLiteDatabase db = DatabaseManager.getInstance(MyApplication.appContext).getDatabase();
        char firstLetter = keyword.charAt(0);
        String sqlKeyword = escapeQuotes(keyword);
        String sqlFirstLetter = escapeQuotes(String.valueOf(firstLetter));
        // The '' columns pad the name half to the member half's sixteen columns, which UNION
        // requires. An empty groupTypeOrder later marks these rows as name matches.
        String subSql = "SELECT mgc.multiChatID,mgc.multiChatName, mgc.multiChatAvatar, mgc.param1, suc.pinYin,suc.simple, suc.pinyinSeparator,suc.complete, " +
                "'' AS nickName, '' AS identifier, '' AS param3, '' AS pinYin,'' AS simple, '' AS pinyinSeparator,'' AS complete, '' AS groupTypeOrder " +
                " FROM searchUser AS suc " +
                "LEFT JOIN multi_group AS mgc ON suc.loginName=mgc.multiChatID " +
                "LEFT JOIN group_relationship AS rsc2 ON mgc.multiChatID=rsc2.subID " +
                "WHERE rsc2.owner='" + MyApplication.getInstance().getIdentifier2() + "' AND " +
                " (rsc2.relationShip='81001'" +
                " OR " +
                " rsc2.relationShip='81005') " +
                "AND " +
                "(suc.simple LIKE '%" + sqlKeyword + "%'" +
                " OR " +
                "suc.complete LIKE '%" + sqlKeyword + "%'" +
                " OR " +
                "suc.pinYin LIKE '%" + sqlKeyword + "%'" +
                ") " +
                "AND" +
                "(suc.simple LIKE '%" + sqlFirstLetter + "%'" +

                " OR " +
                "suc.complete LIKE '%" + sqlFirstLetter + "%'" +
                ")" +
                " GROUP BY mgc.multiChatID";

        // The NOT LIKE conditions drop groups whose own simple or complete already contains the
        // keyword, so a group enters this half only through a member. MIN ranks members by
        // groupType as in searchGroupsByMember.
        String otherSql = "SELECT mgc.multiChatID,mgc.multiChatName, mgc.multiChatAvatar, mgc.param1, suc.pinYin,suc.simple, suc.pinyinSeparator,suc.complete, " +
                "usc.nickName,usc.identifier, usc.param3, suc2.pinYin,suc2.simple, suc2.pinyinSeparator,suc2.complete, " +
                "MIN(CASE usc.groupType WHEN '1' THEN 1 WHEN '2' THEN 2 ELSE 3 END ) as groupTypeOrder " +
                "FROM searchUser AS suc2 " +
                "LEFT JOIN userInformation AS usc ON suc2.loginName=usc.identifier " +
                "LEFT JOIN group_relationship AS rsc ON usc.identifier=rsc.subID " +
                "LEFT JOIN multi_group AS mgc ON mgc.multiChatID=rsc.mainID " +
                "LEFT JOIN searchUser AS suc ON suc.loginName=mgc.multiChatID " +
                "LEFT JOIN group_relationship AS rsc2 ON rsc.mainID=rsc2.subID " +
                "WHERE rsc2.owner='" + MyApplication.getInstance().getIdentifier2() + "'" +
                " AND rsc.relationShip !='81008'" +
                " AND usc.state !='4'" +
                " AND mgc.multiChatID IS NOT NULL " +
                " AND (suc2.simple LIKE '%" + sqlKeyword + "%'" +
                " OR " +
                "suc2.complete LIKE '%" + sqlKeyword + "%'" +
                " OR " +
                "suc2.pinYin LIKE '%" + sqlKeyword + "%'" +
                ") " +
                "AND (" +
                "suc.simple NOT LIKE '%" + sqlKeyword + "%'" +
                " AND " +
                "suc.complete NOT LIKE '%" + sqlKeyword + "%'" +
                ") " +
                "AND" +
                " (suc2.simple LIKE '%" + sqlFirstLetter + "%'" +

                " OR " +
                "suc2.complete LIKE '%" + sqlFirstLetter + "%'" +
                ")" +
                " GROUP BY mgc.multiChatID";

        // UNION removes identical rows, and the outer GROUP BY keeps one row per group. Both
        // halves repeat names such as pinYin, so the loop reads columns by position rather than by
        // name.
        String sql = "SELECT * FROM (" + subSql + " UNION " + otherSql + ") GROUP BY multiChatID" +
                " ORDER BY " + "pinYin,groupTypeOrder" +
                " LIMIT " + count + " OFFSET " + offset + ";";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            if (cursor.moveToNext()) {
                List<SearchGroupBean> results = new ArrayList<>();
                do {
                    String multiChatID = cursor.getString(0);
                    String multiChatName = cursor.getString(1);
                    String multiChatAvatar = cursor.getString(2);
                    String groupParam1 = cursor.getString(3);
                    // Column 15 is '' for name matches. For member matches it is the MIN rank 1, 2
                    // or 3, which getString returns as "1", "2" or "3".
                    String groupTypeOrderStr = cursor.getString(15);
                    if (TextUtils.isEmpty(multiChatID) || TextUtils.isEmpty(multiChatName)) {
                        continue;
                    }
                    Groupbean groupbean = new Groupbean();
                    groupbean.setMultiChatID(multiChatID);
                    groupbean.setMultiChatName(multiChatName);
                    groupbean.setMultiChatAvatar(multiChatAvatar);
                    groupbean.setParam1(groupParam1);
                    groupbean.updateRelativeParam1();
                    SearchGroupBean searchResult = new SearchGroupBean();
                    searchResult.setGroupbean(groupbean);
                    // Name matches take their search fields from columns 4 to 7, which hold the
                    // group's own search entry.
                    if (TextUtils.isEmpty(groupTypeOrderStr)) {
                        searchResult.setType(200);

                        String pinYin = cursor.getString(4);
                        String simple = cursor.getString(5);
                        String pinyinSeparator = cursor.getString(6);
                        String complete = cursor.getString(7);

                        searchResult.setPinYin(pinYin);
                        searchResult.setSimple(simple);
                        searchResult.setPinYinSeparator(pinyinSeparator);
                        searchResult.setComplete(complete);

                        List<Integer> hitIndexOfName = searchResult.getIndexOfAllHits(keyword);
                        if (hitIndexOfName != null && !hitIndexOfName.isEmpty()) {
                            int lastIndex = hitIndexOfName.size();
                            final int start = hitIndexOfName.get(0);
                            final int end = hitIndexOfName.get(lastIndex - 1);
                            searchResult.setStart(start);
                            searchResult.setEnd(end);
                        }

                    } else {
                        searchResult.setType(211);
                        // Member matches read columns 8 to 14. Their pinYin, simple, separator and
                        // complete belong to the member's search entry, so the range below
                        // highlights the member's name.
                        String nickName = cursor.getString(8);
                        String identifier = cursor.getString(9);
                        String userParam3 = cursor.getString(10);
                        String pinYin = cursor.getString(11);
                        String simple = cursor.getString(12);
                        String pinyinSeparator = cursor.getString(13);
                        String complete = cursor.getString(14);

                        UserInfo userInfo = new UserInfo();
                        userInfo.setNickName(nickName);
                        userInfo.setIdentifier(identifier);
                        userInfo.setParam3(userParam3);

                        searchResult.setUserInfo(userInfo);
                        searchResult.setPinYin(pinYin);
                        searchResult.setSimple(simple);
                        searchResult.setPinYinSeparator(pinyinSeparator);
                        searchResult.setComplete(complete);

                        List<Integer> hitIndexOfName = searchResult.getIndexOfAllHits(keyword);
                        if (hitIndexOfName != null && !hitIndexOfName.isEmpty()) {
                            int lastIndex = hitIndexOfName.size();
                            final int start = hitIndexOfName.get(0);
                            final int end = hitIndexOfName.get(lastIndex - 1);
                            searchResult.setStart(start);
                            searchResult.setEnd(end);
                        }
                    }
                    results.add(searchResult);
                } while (cursor.moveToNext());
                return results;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    // 转义单引号，避免关键字破坏 SQL 语句
    private static String escapeQuotes(String value) {
        // Doubles each single quote so the value stays inside its '...' SQL literal; for example
        // O'Neil becomes O''Neil. The % and _ characters are left unchanged, so they still act as
        // LIKE wildcards, and null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }
}
