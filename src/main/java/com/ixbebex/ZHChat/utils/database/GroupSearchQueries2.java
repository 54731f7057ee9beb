/*
 * Runs local SQLite keyword searches over groups stored in multi_group_hair and over the users
 * inside those groups, and wraps each hit in a SearchGroupHairBean typed 400 for a group or 411
 * for a user. Each method builds SQL that joins searchUser to the group and user tables, keeps
 * only rows linked through group_relationship to the value of
 * MyApplication.getInstance().getIdentifier2(), binds the keyword as %…% LIKE patterns, and then
 * walks the cursor with the SearchUserDao, UserInfoDao and GroupDataUtil2 parsers.
 * groupHairColumns supplies the shared group column list. The name searches return null on empty
 * input, on no rows or on an exception, but the pinyin searches return an empty list instead.
 */
package com.ixbebex.ZHChat.utils.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.GroupHairBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.AbstractSearch;
import com.ixbebex.ZHChat.model.search.SearchGroupHairBean;
import com.ixbebex.ZHChat.model.search.SearchUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields, so calls share no state; each call fetches the database
 * through DatabaseHelper and reads the identifier again.
 */
public class GroupSearchQueries2 {

    /**
     * Builds the 11 group columns, each prefixed with the mghc alias, such as
     * "mghc.groupHairID,mghc.groupHairName,…,mghc.param3", with no leading or trailing comma. Any
     * query using it must alias multi_group_hair as mghc and add its own separator.
     */
    public static String groupHairColumns(){
        StringBuilder bb = new StringBuilder();
        String h = "mghc.";
        bb.append(h).append("groupHairID").append(",")
                .append(h).append("groupHairName").append(",")
                .append(h).append("groupHairAvatar").append(",")
                .append(h).append("status").append(",")
                .append(h).append("lastOperationTime").append(",")
                .append(h).append("describe").append(",")
                .append(h).append("universalInfo").append(",")
                .append(h).append("type").append(",")
                .append(h).append("param1").append(",")
                .append(h).append("param2").append(",")
                .append(h).append("param3");
        return String.valueOf(bb);
    }

    /**
     * 搜索包含关键字的多点群
     */
    public static List<SearchGroupHairBean> searchGroupHairsByName(String query, int limit, int offset) {
        // Returns null rather than an empty list, so callers must null-check.
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getDatabase();
        StringBuilder b = new StringBuilder();
        // The inner JOIN keeps only searchUser rows whose loginName is a group id. The LEFT JOIN
        // to rsc2 still acts as a required match, because the WHERE clause tests rsc2.mainID and
        // relationShip "81003". GROUP BY gives one row per group, and LIMIT and OFFSET count those
        // grouped rows.
        b.append("SELECT ")
                .append(SearchUserDao.getSearchColumns())
                .append(",")
                .append(groupHairColumns())
                .append(" FROM searchUser AS suc")
                .append(" JOIN multi_group_hair AS mghc")
                .append(" ON suc.loginName=mghc.groupHairID")
                .append(" LEFT JOIN group_relationship AS rsc2")
                .append(" ON mghc.groupHairID=rsc2.subID")
                .append(" WHERE rsc2.mainID=\"")
                .append(MyApplication.getInstance().getIdentifier2())
                .append("\" AND rsc2.relationShip=\"81003\"")
                .append(" AND (suc.simple LIKE ?")
                .append(" OR suc.complete LIKE ?)")
                .append(" GROUP BY mghc.groupHairID LIMIT ").append(limit).append(" OFFSET ").append(offset).append(";");
        String sql = String.valueOf(b);
        // Turns the query into a substring pattern; for example, "zh" becomes "%zh%" and matches
        // anywhere in simple or complete. SQLite LIKE ignores ASCII case, and any % or _ in the
        // query acts as a wildcard.
        String like = "%" + query + "%";
        // The same pattern fills both placeholders, for simple and for complete.
        cursor = db.rawQuery(sql, new String[]{like, like});

        try {
            // An empty cursor skips the list entirely and reaches the final return null.
            if (cursor.moveToNext()) {
                List<SearchGroupHairBean> userBeans = new ArrayList<>();
                do {
                    // Both parsers read the same row, whose select list holds the search columns
                    // followed by the group columns.
                    AbstractSearch searchUserBean = SearchUserDao.cursorToSearchUser(cursor);
                    GroupHairBean groupHair = GroupDataUtil2.parseGroupHair(cursor);
                    SearchGroupHairBean bean = new SearchGroupHairBean();

                    // 400 marks a group result; the group branch of searchGroupHairsAndUsers uses
                    // the same code.
                    bean.setType(400);
                    if (groupHair!=null) {
                        bean.setGroupHairBean(groupHair);
                    }
                    if (searchUserBean!=null) {
                        // Start and end take the first and last entries of the hit list; hits [2,
                        // 3, 4] give start 2 and end 4. With no hits, both stay unset.
                        List<Integer> hits = searchUserBean.getIndexOfHits(query);
                        if (hits!=null&&!hits.isEmpty()) {
                            int size = hits.size();
                            bean.setStart(hits.get(0));
                            bean.setEnd(hits.get(size-1));
                        }
                    }
                    userBeans.add(bean);
                } while (cursor.moveToNext());
                return userBeans;
            }
        } catch (Exception e) {
            // Any exception thrown while reading drops the partly built list, and the method falls
            // through to return null.
            e.printStackTrace();
        } finally {
            // The cursor is closed here on every exit from the try, including the early return of
            // the list.
            if (cursor!=null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 搜索群内包含关键字的用户信息
     */
    public static List<SearchGroupHairBean> searchUsersInGroups(String query, int limit, int offset) {
        // An empty query gives null, the same as the other name search.
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getDatabase();
        StringBuilder b = new StringBuilder();
        // Joins each searchUser row to its userInformation record, then through rsc to the groups
        // that user belongs to, then through rsc2 to keep only groups whose mainID is the
        // identifier and whose subID is that group. Rows with relationShip "81008" or user state
        // "4" are excluded. GROUP BY suc.loginName yields one row per user, so a user in several
        // groups appears once, with the group columns taken from one of them.
        b.append("SELECT ")
                .append(SearchUserDao.getSearchColumns())
                .append(",")
                .append(UserInfoDao.getUserColumns())
                .append(groupHairColumns())
                .append(" FROM searchUser AS suc")
                .append(" LEFT JOIN userInformation AS usc")
                .append(" ON suc.loginName=usc.identifier")
                .append(" LEFT JOIN group_relationship AS rsc")
                .append(" ON usc.identifier=rsc.subID")
                .append(" LEFT JOIN multi_group_hair AS mghc")
                .append(" ON mghc.groupHairID=rsc.mainID")
                .append(" LEFT JOIN group_relationship AS rsc2")
                .append(" ON rsc.mainID=rsc2.subID")
                .append(" WHERE rsc2.mainID=\"")
                .append(MyApplication.getInstance().getIdentifier2())
                .append("\" AND rsc2.subID=mghc.groupHairID")
                .append(" AND rsc.relationShip!=\"81008\"")
                .append(" AND usc.state!=\"4\"")
                .append(" AND (suc.simple LIKE ?")
                .append(" OR suc.complete LIKE ?)")
                .append(" GROUP BY suc.loginName LIMIT ").append(limit).append(" OFFSET ").append(offset).append(";");
        String sql = String.valueOf(b);
        // Builds a substring pattern as in the group search; it is bound to both placeholders.
        String like = "%" + query + "%";
        cursor = db.rawQuery(sql, new String[]{like, like});

        try {
            if (cursor.moveToNext()) {
                List<SearchGroupHairBean> userBeans = new ArrayList<>();
                do {
                    // Three parsers read one row: the search fields, the group columns and the
                    // user columns.
                    AbstractSearch searchUserBean = SearchUserDao.cursorToSearchUser(cursor);
                    GroupHairBean groupHair = GroupDataUtil2.parseGroupHair(cursor);
                    UserInfo userInfo = UserInfoDao.fromCursor(cursor);
                    SearchGroupHairBean bean = new SearchGroupHairBean();

                    // 411 marks a user result, matching the user branch of
                    // searchGroupHairsAndUsers.
                    bean.setType(411);
                    if (groupHair!=null) {
                        bean.setGroupHairBean(groupHair);
                    }
                    // Hit positions are computed only when a user record was parsed, but the bean
                    // is added either way.
                    if (userInfo!=null) {
                        bean.setUserInfo(userInfo);
                        List<Integer> hits = searchUserBean.getIndexOfHits(query);
                        if (hits!=null&&!hits.isEmpty()) {
                            int size = hits.size();
                            bean.setStart(hits.get(0));
                            bean.setEnd(hits.get(size-1));
                        }
                    }
                    userBeans.add(bean);
                } while (cursor.moveToNext());
                return userBeans;
            }
        } catch (Exception e) {
            // Here too, an exception discards the collected beans and the method returns null.
            e.printStackTrace();
        } finally {
            if (cursor!=null&&!cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 搜索群名包含关键字的群，以及群内包含关键字的用户（群名已命中的群除外）
     */
    public static List<SearchGroupHairBean> searchGroupHairsAndUsers(String query, int limit, int offset) {
        // Returns null on an empty query; charAt(0) below relies on at least one character.
        if (TextUtils.isEmpty(query)) {
            return null;
        }

        Cursor cursor = null;
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getDatabase();
        // The query's first character builds a second, looser pattern that both sub-queries also
        // require.
        char first = query.charAt(0);

        StringBuilder b1 = new StringBuilder();
        // Group-name branch. It selects the same 13 columns as the member branch so that UNION
        // lines up, filling the user columns and groupTypeOrder with empty strings; the empty
        // groupTypeOrder is how the loop recognises group rows. A group qualifies when its simple,
        // complete or pinYin contains the query and its simple or complete contains the query's
        // first character.
        b1.append("SELECT mghc.groupHairID,mghc.groupHairName, suc.pinYin")
                .append(",suc.simple, suc.pinyinSeparator,suc.complete, '' AS nickName")
                .append(", '' AS identifier, '' AS pinYin, '' AS simple, '' AS pinyinSeparator,'' AS complete")
                .append(", '' AS groupTypeOrder ")
                .append(" FROM searchUser AS suc")
                .append(" LEFT JOIN multi_group_hair AS mghc")
                .append(" ON suc.loginName=mghc.groupHairID")
                .append(" LEFT JOIN group_relationship AS rsc2")
                .append(" ON mghc.groupHairID=rsc2.subID")
                .append(" WHERE rsc2.mainID='")
                .append(MyApplication.getInstance().getIdentifier2())
                .append("' AND rsc2.relationShip='81003'")
                .append(" AND (suc.simple LIKE ?")
                .append(" OR suc.complete LIKE ?")
                .append(" OR suc.pinYin LIKE ?)")
                .append(" AND(suc.simple LIKE ?")
                .append(" OR suc.complete LIKE ?)")
                .append(" GROUP BY mghc.groupHairID");
        String sql1 = String.valueOf(b1);

        StringBuilder b2 = new StringBuilder();
        // Member branch: suc2 is the member's search entry and suc is the group's own. A row needs
        // a member whose search fields contain the query and a group whose simple and complete
        // both lack it. MIN over the CASE ranks groupType '1' as 1, '2' as 2 and anything else as
        // 3. In SQLite, the other bare columns then come from the member row with the lowest rank,
        // so each group shows its highest-ranked matching member.
        b2.append("SELECT mghc.groupHairID,mghc.groupHairName, suc.pinYin")
                .append(",suc.simple, suc.pinyinSeparator,suc.complete, usc.nickName")
                .append(", usc.identifier, suc2.pinYin,suc2.simple, suc2.pinyinSeparator,suc2.complete")
                .append(", MIN(CASE usc.groupType WHEN '1' THEN 1 WHEN '2' THEN 2 ELSE 3 END ) as groupTypeOrder ")
                .append("FROM searchUser AS suc2")
                .append(" LEFT JOIN userInformation AS usc")
                .append(" ON suc2.loginName=usc.identifier")
                .append(" LEFT JOIN group_relationship AS rsc")
                .append(" ON usc.identifier=rsc.subID")
                .append(" LEFT JOIN multi_group_hair AS mghc")
                .append(" ON mghc.groupHairID=rsc.mainID")
                .append(" LEFT JOIN searchUser AS suc")
                .append(" ON suc.loginName=mghc.groupHairID")
                .append(" LEFT JOIN group_relationship AS rsc2")
                .append(" ON rsc.mainID=rsc2.subID")
                .append(" WHERE rsc2.mainID='").append(MyApplication.getInstance().getIdentifier2()).append("'")
                .append(" AND rsc.relationShip !='81008'")
                .append(" AND usc.state !='4'")
                .append(" AND mghc.groupHairID IS NOT NULL ")
                .append(" AND (suc2.simple LIKE ?")
                .append(" OR suc2.pinYin LIKE ?")
                .append(" OR suc2.complete LIKE ?)")
                .append(" AND (suc.simple NOT LIKE ?")
                .append(" AND suc.complete NOT LIKE ?)")
                .append(" AND (suc2.simple LIKE ?")
                .append(" OR suc2.complete LIKE ?)")
                .append(" GROUP BY mghc.groupHairID");
        String sql2 = String.valueOf(b2);

        StringBuilder b3 = new StringBuilder();
        // Wraps both branches in one outer query. The outer GROUP BY leaves one row per
        // groupHairID, and the rows are ordered by pinYin and then groupTypeOrder. Here LIMIT and
        // OFFSET page the combined result, not each branch.
        b3.append("SELECT * FROM (").append(sql1).append(" UNION ").append(sql2).append(") GROUP BY ").append("groupHairID").append(" ORDER BY pinYin,").append("groupTypeOrder LIMIT ").append(limit).append(" OFFSET ").append(offset).append(";");
        String sql = String.valueOf(b3);
        String like = "%" + query + "%";
        // For the query "zh", firstLike is "%z%".
        String firstLike = "%" + first + "%";
        // Twelve bindings follow placeholder order: five for the group branch (three full
        // patterns, then two first-character patterns) and seven for the member branch (three
        // full, two NOT LIKE full, then two first-character).
        cursor = db.rawQuery(sql, new String[]{like, like, like, firstLike, firstLike,
                like, like, like, like, like, firstLike, firstLike});

        try {
            if (cursor.moveToNext()) {
                List<SearchGroupHairBean> userBeans = new ArrayList<>();
                do {
                    // Column positions follow the union's select list: 0 and 1 are the group id
                    // and name, 2–5 are the group's search fields, 6 and 7 are the member's
                    // nickname and identifier, 8–11 are the member's search fields, and 12 is
                    // groupTypeOrder.
                    String groupHairID = cursor.getString(0);
                    String groupHairName = cursor.getString(1);
                    String groupTypeOrder = cursor.getString(12);
                    // Rows lacking a group id or name are skipped, so a page can hold fewer beans
                    // than the limit.
                    if (!TextUtils.isEmpty(groupHairID) && !TextUtils.isEmpty(groupHairName)) {
                        GroupHairBean groupHair = new GroupHairBean();
                        groupHair.setGroupHairID(groupHairID);
                        groupHair.setGroupHairName(groupHairName);
                        SearchGroupHairBean bean = new SearchGroupHairBean();
                        bean.setGroupHairBean(groupHair);
                        // Group-branch rows carry '' in column 12, whereas member rows carry a
                        // rank from 1 to 3, read back as text.
                        if (TextUtils.isEmpty(groupTypeOrder)) {//群
                            bean.setType(400);
                            String pinYin = cursor.getString(2);
                            String simple = cursor.getString(3);
                            String pinyinSeparator = cursor.getString(4);
                            String complete = cursor.getString(5);
                            bean.setPinYin(pinYin);
                            bean.setSimple(simple);
                            bean.setPinYinSeparator(pinyinSeparator);
                            bean.setComplete(complete);

                            // Hits are computed on the bean itself from the four search fields
                            // just copied in, not through SearchUserDao.
                            List<Integer> hits = bean.getIndexOfAllHits(query);
                            if (hits != null && !hits.isEmpty()) {
                                int size = hits.size();
                                bean.setStart(hits.get(0));
                                bean.setEnd(hits.get(size - 1));
                            }
                        } else {//user
                            bean.setType(411);
                            String nickName = cursor.getString(6);
                            String identifier = cursor.getString(7);
                            // For a user row, columns 8–11 hold the member's own search fields, so
                            // the highlighted range falls in the member's name, not the group's.
                            String pinYin = cursor.getString(8);
                            String simple = cursor.getString(9);
                            String pinyinSeparator = cursor.getString(10);
                            String complete = cursor.getString(11);
                            // Only the nickname and identifier are filled in here, unlike the full
                            // UserInfoDao parse used by the other user searches.
                            UserInfo userInfo = new UserInfo();
                            userInfo.setNickName(nickName);
                            userInfo.setIdentifier(identifier);
                            bean.setUserInfo(userInfo);
                            bean.setPinYin(pinYin);
                            bean.setSimple(simple);
                            bean.setPinYinSeparator(pinyinSeparator);
                            bean.setComplete(complete);

                            List<Integer> hits = bean.getIndexOfAllHits(query);
                            if (hits != null && !hits.isEmpty()) {
                                int size = hits.size();
                                bean.setStart(hits.get(0));
                                bean.setEnd(hits.get(size - 1));
                            }
                        }
                        userBeans.add(bean);
                    }
                } while (cursor.moveToNext());
                return userBeans;
            }
        } catch (Exception e) {
            // As in the other name searches, an exception leads to a null result.
            e.printStackTrace();
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 根据查询条件搜索包含输入的pinyin首字母的联系人
     */
    public static List<SearchGroupHairBean> searchUsersByPinYin(String search_keys, int limit, int offset) {
        // This method returns an empty list, never null, on empty input, no rows or an exception.
        List<SearchGroupHairBean> userBeans = new ArrayList<>();
        if (TextUtils.isEmpty(search_keys)) {
            return userBeans;
        }
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getDatabase();
        StringBuilder b = new StringBuilder();
        // Uses the same joins and exclusions as searchUsersInGroups, but the SQL filters only on
        // pinYin containing the keys. The Java loop below then narrows the results to
        // segment-prefix matches.
        b.append("SELECT ")
                .append(SearchUserDao.getSearchColumns())
                .append(",")
                .append(UserInfoDao.getUserColumns())
                .append(groupHairColumns())
                .append(" FROM searchUser AS suc")
                .append(" LEFT JOIN userInformation AS usc")
                .append(" ON suc.loginName=usc.identifier")
                .append(" LEFT JOIN group_relationship AS rsc")
                .append(" ON usc.identifier=rsc.subID")
                .append(" LEFT JOIN multi_group_hair AS mghc")
                .append(" ON mghc.groupHairID=rsc.mainID")
                .append(" LEFT JOIN group_relationship AS rsc2")
                .append(" ON rsc.mainID=rsc2.subID")
                .append(" WHERE rsc2.mainID=\"")
                .append(MyApplication.getInstance().getIdentifier2())
                .append("\" AND rsc2.subID=mghc.groupHairID")
                .append(" AND rsc.relationShip!=\"81008\"")
                .append(" AND usc.state!=\"4\"")
                .append(" AND suc.pinYin LIKE ?")
                .append(" GROUP BY suc.loginName LIMIT ").append(limit).append(" OFFSET ").append(offset).append(";");
        String sql = String.valueOf(b);
        // A single binding wraps the keys in % for a substring match on pinYin.
        cursor = db.rawQuery(sql, new String[]{"%" + search_keys + "%"});

        try {
            if (cursor.moveToNext()) {
                do {
                    SearchUserBean searchUserBean = SearchUserDao.cursorToSearchUser(cursor);
                    GroupHairBean groupHair = GroupDataUtil2.parseGroupHair(cursor);
                    UserInfo userInfo = UserInfoDao.fromCursor(cursor);
                    String pinyinSeparator = searchUserBean.getPinYinSeparator();
                    // Splits the separated pinyin on '#' into one segment per syllable or word,
                    // for example "zhang#san" becomes ["zhang", "san"].
                    String[] names = pinyinSeparator.split("#");
                    boolean canAdd = false;
                    // The row is kept if any segment passes; the loop still visits every segment
                    // after a match.
                    for (int i = 0; i < names.length; i++) {
                        char one = search_keys.charAt(0);
                        // An empty segment makes charAt throw; the catch below then ends the whole
                        // scan and keeps the beans gathered so far.
                        char two = names[i].charAt(0);
                        if (String.valueOf(one).equalsIgnoreCase(String.valueOf(two))) {
                            int itIndex = 1;
                            int maxCount = 1;
                            int value;
                            // Compares only up to the shorter of the two lengths.
                            if (names[i].length() > search_keys.length()) {
                                value = search_keys.length();
                            } else {
                                value = names[i].length();
                            }
                            // Counts matching characters from index 1, ignoring case, and stops at
                            // the first mismatch.
                            for (; itIndex < value; itIndex++) {
                                char nameChar = names[i].charAt(itIndex);
                                String nameLetter = String.valueOf(nameChar);
                                char keyChar = search_keys.charAt(itIndex);
                                String keyLetter = String.valueOf(keyChar);
                                if (keyLetter.equalsIgnoreCase(nameLetter)) {
                                    maxCount++;
                                } else {
                                    break;
                                }
                            }
                            // Worked case with keys "zh" against "zhang": value is 2, 'h' matches,
                            // and maxCount reaches 2, so the row is kept. Keys "zx" stop at 'x'
                            // with maxCount 1 and fail. Keys "zhangs" against "zhang" give value
                            // 5, and all five characters match, so a key longer than the segment
                            // still passes.
                            if (value == maxCount) {
                                canAdd = true;
                            }
                        }
                    }
                    // Rows are dropped after SQL has applied LIMIT, so a page may hold fewer beans
                    // than the limit.
                    if (canAdd) {
                        SearchGroupHairBean bean = new SearchGroupHairBean();
                        bean.setType(411);
                        if (groupHair!=null) {
                            bean.setGroupHairBean(groupHair);
                        }
                        if (userInfo!=null) {
                            bean.setUserInfo(userInfo);
                            // Hit positions use the pinyin-specific lookup rather than
                            // getIndexOfHits.
                            List<Integer> hits = searchUserBean.getPinYinIndexOfHits(search_keys);
                            if (hits!=null&&!hits.isEmpty()) {
                                int size = hits.size();
                                bean.setStart(hits.get(0));
                                bean.setEnd(hits.get(size-1));
                            }
                        }
                        userBeans.add(bean);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // An exception stops the scan, but the beans added so far are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userBeans;
    }

    /**
     * 根据查询条件搜索包含输入的pinyin首字母的群组
     */
    public static List<SearchGroupHairBean> searchGroupHairsByPinYin(String search_keys, int limit, int offset) {
        // As with the user pinyin search, the result is an empty list rather than null.
        List<SearchGroupHairBean> userBeans = new ArrayList<>();
        if (TextUtils.isEmpty(search_keys)) {
            return userBeans;
        }
        Cursor cursor = null;
        SQLiteDatabase db = DatabaseHelper.getInstance(MyApplication.appContext).getDatabase();
        StringBuilder b = new StringBuilder();
        // The group rows selected are those whose mainID is the identifier and whose relationShip
        // is "81003", as in searchGroupHairsByName. Here, though, the filter is on pinYin only,
        // and the group join is a LEFT JOIN.
        b.append("SELECT ")
                .append(SearchUserDao.getSearchColumns())
                .append(",")
                .append(groupHairColumns())
                .append(" FROM searchUser AS suc")
                .append(" LEFT JOIN multi_group_hair AS mghc")
                .append(" ON suc.loginName=mghc.groupHairID")
                .append(" LEFT JOIN group_relationship AS rsc2")
                .append(" ON mghc.groupHairID=rsc2.subID")
                .append(" WHERE rsc2.mainID=\"")
                .append(MyApplication.getInstance().getIdentifier2())
                .append("\" AND rsc2.relationShip=\"81003\"")
                .append(" AND suc.pinYin LIKE ?")
                .append(" GROUP BY mghc.groupHairID LIMIT ").append(limit).append(" OFFSET ").append(offset).append(";");
        String sql = String.valueOf(b);
        cursor = db.rawQuery(sql, new String[]{"%" + search_keys + "%"});

        try {
            if (cursor.moveToNext()) {
                do {
                    SearchUserBean searchUserBean = SearchUserDao.cursorToSearchUser(cursor);
                    GroupHairBean groupHair = GroupDataUtil2.parseGroupHair(cursor);
                    String pinyinSeparator = searchUserBean.getPinYinSeparator();
                    // Segments come from splitting on '#' and are tested with the same prefix rule
                    // as searchUsersByPinYin.
                    String[] names = pinyinSeparator.split("#");
                    boolean canAdd = false;
                    for (int i = 0; i < names.length; i++) {
                        char one = search_keys.charAt(0);
                        char two = names[i].charAt(0);
                        if (String.valueOf(one).equalsIgnoreCase(String.valueOf(two))) {
                            int itIndex = 1;
                            int maxCount = 1;
                            int value;
                            if (names[i].length() > search_keys.length()) {
                                value = search_keys.length();
                            } else {
                                value = names[i].length();
                            }
                            for (; itIndex < value; itIndex++) {
                                char nameChar = names[i].charAt(itIndex);
                                String nameLetter = String.valueOf(nameChar);
                                char keyChar = search_keys.charAt(itIndex);
                                String keyLetter = String.valueOf(keyChar);
                                if (keyLetter.equalsIgnoreCase(nameLetter)) {
                                    maxCount++;
                                } else {
                                    break;
                                }
                            }
                            // Passes when the keys and a segment agree character by character over
                            // the shorter length; "zh" passes against "zhong" but fails against
                            // "zong".
                            if (value == maxCount) {
                                canAdd = true;
                            }
                        }
                    }
                    if (canAdd) {
                        SearchGroupHairBean bean = new SearchGroupHairBean();
                        // Kept rows are typed 400 as group results.
                        bean.setType(400);
                        if (groupHair!=null) {
                            bean.setGroupHairBean(groupHair);
                        }
                        if (searchUserBean!=null) {
                            // The range comes from the group's pinyin hits, first and last index,
                            // as in the other searches.
                            List<Integer> hits = searchUserBean.getPinYinIndexOfHits(search_keys);
                            if (hits!=null&&!hits.isEmpty()) {
                                int size = hits.size();
                                bean.setStart(hits.get(0));
                                bean.setEnd(hits.get(size-1));
                            }
                        }
                        userBeans.add(bean);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failing row stops the loop; the groups already collected are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return userBeans;
    }

}
