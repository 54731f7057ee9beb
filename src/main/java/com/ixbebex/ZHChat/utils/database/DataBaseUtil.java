/*
 * Static helpers that store and read the app's local SQLite data through DatabaseManager. Sticker
 * expressions and sticker packages are handled with raw queries on graph_expression and
 * graph_system_plus, as are single relationship inserts and lookups on group_relationship; most
 * other methods hand the work to DAO classes for users, organizations, relationships, groups,
 * broadcasts, chat messages, conversations and adverts. Saving a package writes its row first,
 * then passes each expression to saveExpression, which looks the ID up to choose between insert
 * and update. Reading a package rebuilds it and attaches its expressions with one more query per
 * package. The static synchronized methods all share the class lock, and most inline methods catch
 * exceptions, print them and return null, false or a partial result instead of throwing.
 */
package com.ixbebex.ZHChat.utils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Advert;
import com.ixbebex.ZHChat.model.BroadcastInfo;
import com.ixbebex.ZHChat.model.ChatMessage;
import com.ixbebex.ZHChat.model.ConversationBean;
import com.ixbebex.ZHChat.model.DynamicGraph;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.search.option.SearchOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataBaseUtil {

    /**
     * 保存表情，已存在时更新
     */
    public static void saveExpression(Context context, DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean bean, String ownUserId) {
        // The lookup goes by expression_id alone, not by owner, so an ID already stored under
        // another parent_identify takes the update branch and its parent_identify is overwritten
        // with ownUserId; no second row is added.
        DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean bean1 = getExpression(context, bean.getExpressionId());
        if (bean1 == null) {
            ContentValues cv = new ContentValues();
            cv.put("expression_comments", bean.getExpressionComments());
            cv.put("create_time", bean.getSortTime());
            cv.put("expression_id", bean.getExpressionId());
            cv.put("package_id", bean.getPackageId());
            cv.put("expression_url", bean.getExpressionUrl());
            cv.put("userlogin", bean.getUserLogin());
            cv.put("parent_identify", ownUserId);
            cv.put("type", bean.getType());
            try {
                // Only this insert branch writes package_id; updateExpression leaves an existing
                // row's package unchanged.
                DatabaseManager.getInstance(context).insert("graph_expression", cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            updateExpression(context, bean, ownUserId);
        }
    }

    /**
     * 更新表情
     */
    public static void updateExpression(Context context, DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean bean, String user) {
        ContentValues values = new ContentValues();
        values.put("expression_comments", bean.getExpressionComments());
        values.put("create_time", bean.getSortTime());
        values.put("expression_id", bean.getExpressionId());
        values.put("expression_url", bean.getExpressionUrl());
        values.put("userlogin", bean.getUserLogin());
        values.put("parent_identify", user);
        values.put("type", bean.getType());
        try {
            // Every row whose expression_id matches is rewritten, whatever its owner. package_id
            // is not among the values, so a row keeps its package after an update. When no row
            // matches, nothing is written and nothing is reported to the caller.
            DatabaseManager.getInstance(context).getDatabase().update("graph_expression", values, "expression_id=?", new String[]{bean.getExpressionId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询表情是否存在
     */
    public static boolean hasExpression(Context context, String expressionUrl, String user1) {
        Cursor cursor = null;
        try {
            // The selection is the URL plus the owner; the expression ID plays no part here.
            cursor = DatabaseManager.getInstance(context).getDatabase().query("graph_expression", null,
                    "expression_url =? AND parent_identify =? ",
                    new String[]{expressionUrl, user1}, null, null,
                    null, null
            );
            // The loop body returns on the first row, so this is a plain "any row" test. The
            // finally block still closes the cursor after that return. Zero rows and a query
            // exception both end at false.
            while (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }

        return false;
    }

    /**
     * 删除当前用户的表情
     */
    public static void deleteExpressions(Context context, String expressionId) {
        try {
            // The owner comes from the logged-in user's getIdentifier2(), not from a parameter, so
            // only that user's row for this ID is removed. Rows that saveSystemGraph stored under
            // the owner "system" are kept unless that identifier equals "system".
            DatabaseManager.getInstance(context).getDatabase().delete("graph_expression",
                    "parent_identify =? AND expression_id =? ",
                    new String[]{MyApplication.getInstance().getIdentifier2(), expressionId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据ID获取表情
     */
    public static DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean getExpression(Context context, String expressionId) {
        Cursor cursor = null;
        DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean bean = null;
        try {
            // The query goes by ID only, across all owners.
            cursor = DatabaseManager.getInstance(context).getDatabase().query("graph_expression", null,
                    "expression_id =? ",
                    new String[]{expressionId}, null, null,
                    null, null
            );
            // When several rows share the ID, each one replaces bean, so the last row the cursor
            // yields is returned; no rows gives null.
            while (cursor.moveToNext()) {
                bean = new DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean();
                bean.setExpressionComments(cursor.getString(cursor.getColumnIndex("expression_comments")));
                bean.setSortTime(cursor.getString(cursor.getColumnIndex("create_time")));
                bean.setPackageId(cursor.getString(cursor.getColumnIndex("package_id")));
                // type is read as a string and parsed. A null or non-numeric value throws
                // NumberFormatException, which the catch absorbs, and the bean already created is
                // returned with only comments, sort time and package ID set.
                bean.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("type"))));
                bean.setUserLogin(cursor.getString(cursor.getColumnIndex("userlogin")));
                bean.setExpressionUrl(cursor.getString(cursor.getColumnIndex("expression_url")));
                bean.setExpressionId(cursor.getString(cursor.getColumnIndex("expression_id")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return bean;
    }


    /**
     * 保存系统图表及其表情
     */
    public static boolean saveSystemGraph(Context context, DynamicGraph.ResultBean.SystemBean bean, String user) {
        // The lookup uses package and user_from. A package already stored for this user makes the
        // method return false without touching the row or its expressions.
        DynamicGraph.ResultBean.SystemBean graph = getSystemGraph(context, bean.getPackageId(), user);
        if (graph == null) {
            ContentValues cv = new ContentValues();
            cv.put("comments", bean.getComments());
            cv.put("create_time", bean.getSortTime());
            cv.put("package_id", bean.getPackageId());
            cv.put("topic_url", bean.getTopicUrl());
            cv.put("user_from", user);
            try {
                // The package row is written before its expressions. If getExpressionBeans() is
                // null or an expression save throws, the catch returns false while the package row
                // stays stored.
                long result = DatabaseManager.getInstance(context).insert("graph_system_plus", cv);
                // Each expression is stamped with owner "system" and type 3, and saveExpression
                // gets getUserLogin() as the owner. parent_identify therefore becomes "system",
                // not the user argument, and that is the value getSystemGraphs and getSystemGraph
                // pass to getExpressionsByPackage to find these rows again.
                for (DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean expressions : bean.getExpressionBeans()) {
                    //开始保存系统图片
                    expressions.setUserLogin("system");
                    expressions.setType(3);//设置系统
                    saveExpression(context, expressions, expressions.getUserLogin());
                }
                // Success comes from the package insert alone; the expression saves return nothing
                // and are not checked.
                return (result != 0);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * 获取系统图表
     */
    public static List<DynamicGraph.ResultBean.SystemBean> getSystemGraphs(Context context) {
        // On any failure the list gathered so far is returned, never null.
        List<DynamicGraph.ResultBean.SystemBean> list = new ArrayList<DynamicGraph.ResultBean.SystemBean>();
        Cursor cursor = null;
        try {
            // There is no selection, so packages of every user_from come back, in the database's
            // default order.
            cursor = DatabaseManager.getInstance(context).getDatabase().query("graph_system_plus", null,
                    null, null, null, null,
                    null, null
            );
            // The count check stops reads on an empty cursor. Once rows exist the loop ends when
            // moveToNext returns false.
            while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
                DynamicGraph.ResultBean.SystemBean bean = new DynamicGraph.ResultBean.SystemBean();
                bean.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                bean.setSortTime(cursor.getString(cursor.getColumnIndex("create_time")));
                bean.setPackageId(cursor.getString(cursor.getColumnIndex("package_id")));
                bean.setTopicUrl(cursor.getString(cursor.getColumnIndex("topic_url")));
                // One more query per package. With two packages, getSystemGraphs runs three
                // queries in all, and each package gets only the expressions owned by "system".
                bean.setExpressionBeans(getExpressionsByPackage(context, bean.getPackageId(), "system"));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Unlike getSystemGraphs, this keeps only one user_from, sorts by create_time ascending and
     * leaves each package's expression list unset.
     */
    public static List<DynamicGraph.ResultBean.SystemBean> getSystemGraphsByUser(Context context, String user) {
        List<DynamicGraph.ResultBean.SystemBean> list = new ArrayList<DynamicGraph.ResultBean.SystemBean>();
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(context).getDatabase().query("graph_system_plus", null,
                    "user_from =? ",
                    new String[]{user}, null, null,
                    "create_time asc", null
            );
            while (cursor.moveToNext()) {
                DynamicGraph.ResultBean.SystemBean bean = new DynamicGraph.ResultBean.SystemBean();
                bean.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                bean.setSortTime(cursor.getString(cursor.getColumnIndex("create_time")));
                bean.setPackageId(cursor.getString(cursor.getColumnIndex("package_id")));
                bean.setTopicUrl(cursor.getString(cursor.getColumnIndex("topic_url")));
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * 删除系统图表及当前用户的表情
     */
    public static void deleteSystemGraphs(Context context, String user) {
        try {
            // Two separate deletes. The first removes packages for the given user. The second
            // removes expressions owned by the identifier from MyApplication, not by user. If the
            // first delete throws, the second is skipped.
            DatabaseManager.getInstance(context).getDatabase().delete("graph_system_plus",
                    "user_from =? ",
                    new String[]{user});
            DatabaseManager.getInstance(context).getDatabase().delete("graph_expression",
                    "parent_identify =? ",
                    new String[]{MyApplication.getInstance().getIdentifier2()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找系统图表
     */
    public static DynamicGraph.ResultBean.SystemBean getSystemGraph(Context context, String packageId, String user) {
        DynamicGraph.ResultBean.SystemBean bean = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseManager.getInstance(context).getDatabase().query("graph_system_plus", null,
                    "package_id =? AND user_from =? ",
                    new String[]{packageId, user}, null, null,
                    null, null
            );
            // Only the first matching row is read. No match gives null, and saveSystemGraph takes
            // null to mean the package is not yet stored.
            if (cursor.moveToNext()) {
                bean = new DynamicGraph.ResultBean.SystemBean();
                bean.setComments(cursor.getString(cursor.getColumnIndex("comments")));
                bean.setSortTime(cursor.getString(cursor.getColumnIndex("create_time")));
                bean.setPackageId(cursor.getString(cursor.getColumnIndex("package_id")));
                bean.setTopicUrl(cursor.getString(cursor.getColumnIndex("topic_url")));
                bean.setExpressionBeans(getExpressionsByPackage(context, bean.getPackageId(), "system"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return bean;
    }

    /**
     * 查询表情
     *
     * @param user1 表情所属者，系统表情为"system"
     */
    public static List<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> getExpressionsByPackage(Context context, String packageId, String user1) {
        List<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> list = new ArrayList<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean>();
        Cursor cursor = null;
        try {
            // The query filters on both package and owner, newest create_time first. Passing
            // "system" yields the stickers saved by saveSystemGraph; getDynamicGraph passes
            // package "0" with a user ID to fetch that user's own stickers.
            cursor = DatabaseManager.getInstance(context).getDatabase().query("graph_expression", null,
                    "package_id=? and parent_identify=?",
                    new String[]{packageId, user1}, null, null,
                    "create_time desc", null
            );
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Each row becomes a UserBean even though the list is typed as
                    // ExpressionBeansBean; getDynamicGraph relies on this when it casts every
                    // element back to UserBean.
                    DynamicGraph.ResultBean.UserBean bean = new DynamicGraph.ResultBean.UserBean();
                    bean.setExpressionComments(cursor.getString(cursor.getColumnIndex("expression_comments")));
                    bean.setSortTime(cursor.getString(cursor.getColumnIndex("create_time")));
                    bean.setPackageId(cursor.getString(cursor.getColumnIndex("package_id")));
                    // The same parse as in getExpression: a bad type ends the loop through the
                    // catch, and the rows collected before it are returned.
                    bean.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("type"))));
                    bean.setUserLogin(cursor.getString(cursor.getColumnIndex("userlogin")));
                    bean.setExpressionUrl(cursor.getString(cursor.getColumnIndex("expression_url")));
                    bean.setExpressionId(cursor.getString(cursor.getColumnIndex("expression_id")));
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * 查找我的动态表情
     */
    public static DynamicGraph.ResultBean getDynamicGraph(Context context, String user) {
        // This joins all system packages, each with its "system" expressions, and the user's own
        // expressions from package "0". With two system packages that is one package query, two
        // expression queries and one query for package "0": four in all.
        DynamicGraph.ResultBean result = new DynamicGraph.ResultBean();
        List<DynamicGraph.ResultBean.SystemBean> systemBeans = getSystemGraphs(context);
        result.setSystem(systemBeans);
        List<DynamicGraph.ResultBean.UserBean> excpList = new ArrayList<DynamicGraph.ResultBean.UserBean>();
        List<DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean> expList = getExpressionsByPackage(context, "0", user);
        for (DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean exception : expList) {
            // The cast holds for every element, since getExpressionsByPackage builds each row as a
            // UserBean.
            excpList.add((DynamicGraph.ResultBean.UserBean) exception);
        }
        result.setUser(excpList);
        return result;
    }

    /**
     * The search helpers forward to SearchUserDao or GroupSearchQueries and add no logic. Names
     * differ from the targets: cacheSearchUsers calls updateSearchUsers and searchUserList calls
     * searchRecentConversations, so check the target before changing a caller.
     */
    public static boolean replaceSearchUsers(List<SearchUserBean> searchUserBeans) {
        return SearchUserDao.replaceSearchUsers(searchUserBeans);
    }

    public static boolean saveSearchUsers(List<SearchUserBean> searchUserBeans) {
        return SearchUserDao.insertSearchUsers(searchUserBeans);
    }

    public static boolean cacheSearchUsers(List<SearchUserBean> searchUserBeans) {
        return SearchUserDao.updateSearchUsers(searchUserBeans);
    }

    public static List<SearchUserInfoBean> searchUsers(SearchOption option, int pageIndex, int pageSize) {
        return SearchUserDao.searchContactsInGroupPage(option, pageIndex, pageSize);
    }

    public static List<SearchUserInfoBean> searchUserInfos(SearchOption option, int pageIndex, int pageSize) {
        return SearchUserDao.searchContactsByPinyinPrefix(option, pageIndex, pageSize);
    }

    public static List<SearchUserBean> searchUserList(SearchOption option) {
        return SearchUserDao.searchRecentConversations(option);
    }

    public static List<SearchGroupBean> searchGroups(SearchOption option) {
        return GroupSearchQueries.searchGroupsByMember(option);
    }

    /**
     * static synchronized locks DataBaseUtil.class, so this shares one lock with replaceUsers,
     * saveUser, the relationship batch writers and the group-member methods. Writes through these
     * entry points never overlap, but calls made straight to the DAOs do not take this lock.
     */
    public static synchronized int saveUsers(Context context, List<UserInfo> list) {
        return UserInfoDao.insertUsers(context, list);
    }

    public static synchronized int replaceUsers(Context context, List<UserInfo> list) {
        return UserInfoDao.updateUsers(context, list);
    }

    /**
     * Not synchronized, so this read can run while saveUsers or replaceUsers holds the lock and
     * writes.
     */
    public static Map<String, UserInfo> getUserMap(Context context) {
        return UserInfoDao.getAllUsersSafe(context);
    }

    public static synchronized boolean saveUser(Context context, UserInfo user) {
        return UserInfoDao.saveUser(context, user);
    }

    public static UserInfo getUser(Context context, String userID) {
        return UserInfoDao.getUserByIdentifier(context, userID);
    }

    /**
     * The organization helpers forward to OrganizationDao; getOrganizationById and getOrganization
     * reach different DAO methods, queryById and findById.
     */
    public static boolean saveOrganization(Context context, OrganizationBean organization) {
        return OrganizationDao.insertOrUpdate(context, organization);
    }


    public static OrganizationBean getOrganizationById(Context context, String id) {
        return OrganizationDao.queryById(context, id);
    }

    public static Map<String, OrganizationBean> getOrganizationMap(Context context) {
        return OrganizationDao.loadAllMap(context);
    }

    public static List<SearchUserInfoBean> searchOrganizations(String key, int pageIndex, int pageSize) {
        return OrganizationDao.searchUsers(key, pageIndex, pageSize);
    }

    public static List<SearchUserInfoBean> searchOrganizationInfos(String key, int pageIndex, int pageSize) {
        return OrganizationDao.searchUsersByPinyin(key, pageIndex, pageSize);
    }

    public static OrganizationBean getOrganization(Context context, String userId) {
        return OrganizationDao.findById(context, userId);
    }

    public static boolean insertRelationship(Context context, RelationshipBean relationship) {
        // getRelationship only looks for a relationShip "3" row with the same subID and mainID.
        // Any row found stops the insert and returns false, so a second such row is never written
        // here.
        RelationshipBean bean = DataBaseUtil.getRelationship(context, relationship.getSubID(), relationship.getMainID(), relationship.getOwner());
        if (bean == null && relationship != null) {
            ContentValues cv = new ContentValues();
            cv.put("relationShipID", relationship.getRelationShipID());
            cv.put("mainID", relationship.getMainID());
            cv.put("subID", relationship.getSubID());
            cv.put("relationShip", relationship.getRelationShip());
            cv.put("universalInfo", relationship.getUniversalInfo());
            // 特殊关系时owner保存为空
            String relationsOwn = (MiscUtils.isSpecialRelation(relationship)) ? "" : relationship.getOwner();
            cv.put("owner", relationsOwn);
            cv.put("lastOperationTime", relationship.getLastOperationTime());
            cv.put("param1", relationship.getParam1());
            cv.put("param2", relationship.getParam2());
            cv.put("param3", relationship.getParam3());

            try {
                // Success is taken as a nonzero insert result; an exception gives false.
                long result = DatabaseManager.getInstance(context).insert("group_relationship", cv);
                return result != 0;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * The relationship batch methods forward to RelationshipDbUtil under the class lock;
     * replaceRelationships and saveRelationships return whatever count their targets report.
     */
    public static synchronized int replaceRelationships(Context context, List<RelationshipBean> relationshipList) {
        return RelationshipDbUtil.updateRelationshipsCount(context, relationshipList);
    }

    public static synchronized int addRelationships(Context context, List<RelationshipBean> relationshipList) {
        return RelationshipDbUtil.insertRelationships(context, relationshipList);
    }

    /**
     * This lookup goes through RelationshipDbUtil.findRelationship. getRelationship instead
     * queries inline with a fixed relationShip "3" filter.
     */
    public static RelationshipBean getRelationshipByKeys(Context context, String subID, String mainID) {
        return RelationshipDbUtil.findRelationship(context, subID, mainID);
    }

    public static boolean deleteRelationshipByOwner(Context context, String userId, String owner) {
        return RelationshipDbUtil.deleteByOwner(context, userId, owner);
    }

    public static boolean saveRelationship(Context context, RelationshipBean relationship) {
        return RelationshipDbUtil.insertRelationship(context, relationship);
    }

    public static boolean updateRelationship(Context context, RelationshipBean relationship) {
        return RelationshipDbUtil.updateRelationshipById(context, relationship);
    }

    /**
     * The group argument is passed on along with the list; the lock covers the whole
     * addNewRelationships call.
     */
    public static synchronized void saveGroupMembers(Context context, Groupbean group, List<RelationshipBean> list) {
        GroupDataUtil.addNewRelationships(context, group, list);
    }

    /**
     * 批量刷新群内人员关系
     */
    public static synchronized void refreshGroupMembers(Context context, Groupbean group, List<RelationshipBean> list, List<RelationshipBean> myRelationships) {
        Logger.debug("DataBaseUtil", "refreshGroupMember");
        // myRelationships are inserted first, then the rows in list are deleted; group is used by
        // neither step.
        insertAllRelationships(context, myRelationships);
        deleteRelationships(context, list);
    }

    public static synchronized void refreshGroupMembersAll(Context context, Groupbean group, List<RelationshipBean> listRelationships, List<RelationshipBean> myFilterRelationships, List<RelationshipBean> myOwnerExclusiveRelationships) {
        Logger.debug("DataBaseUtil", "refreshGroupMember");
        // The same insert-then-delete as refreshGroupMembers, then a batch update keyed by sub and
        // main IDs for the owner-only rows. All three steps run in this order under the class
        // lock, with no transaction opened here.
        insertAllRelationships(context, myFilterRelationships);
        deleteRelationships(context, listRelationships);
        RelationshipDbUtil.updateBySubMainBatch(context, myOwnerExclusiveRelationships);
    }

    /**
     * Takes the members out of the group: their rows of any relation kind under the group go,
     * and so do the given rows of the user's own (none when null).
     */
    public static synchronized void removeGroupMembers(Context context, Groupbean group, List<RelationshipBean> members, List<RelationshipBean> myRelationships) {
        // One delete per member, keyed by the group's MultiChatID as mainID and the member's
        // subID. There is no catch here, so a null members list or a failing delete throws to the
        // caller, and myRelationships is then not processed.
        for (RelationshipBean member : members) {
            DatabaseManager.getInstance(context).delete("group_relationship", "mainID = ? and subID = ?",
                    new String[]{group.getMultiChatID(), member.getSubID()});
        }
        if (myRelationships != null) {
            RelationshipDbUtil.deleteBySubMainTypeBatch(context, myRelationships);
        }
    }

    /**
     * deleteRelationships and insertAllRelationships are unsynchronized; they hold the class lock
     * only when reached through refreshGroupMembers or refreshGroupMembersAll.
     */
    public static void deleteRelationships(Context context, List<RelationshipBean> list) {
        RelationshipDbUtil.deleteBySubMainBatch(context, list);
    }

    public static void insertAllRelationships(Context context, List<RelationshipBean> list) {
        RelationshipDbUtil.insertAllRelationships(context, list);
    }

    /** Writes the new links that the syncs collect (groups in chat folders, group-send lists). */
    public static void removeRelationships(Context context, List<RelationshipBean> list) {
        RelationshipDbUtil.insertRelationships(context, list);
    }

    public static synchronized void syncRelationships(Context context, List<RelationshipBean> list) {
        RelationshipDbUtil.deleteBySubMainTypeBatch(context, list);
    }

    public static synchronized int saveRelationships(Context context, List<RelationshipBean> list) {
        return RelationshipDbUtil.insertRelationships(context, list);
    }

    public static RelationshipBean getRelationship(Context context, String subId, String mainID, String owner) {
        RelationshipBean info = null;
        Cursor cursor = null;
        try {
            // The selection is subID, mainID and relationShip "3"; the first row is parsed by
            // RelationshipDbUtil.parseRelationship.
            cursor = DatabaseManager.getInstance(context).getDatabase().query("group_relationship", null,
                    "subID =? and relationShip =? and mainID =? ",
                    new String[]{subId, "3", mainID}, null, null, null, null
            );
            if (cursor != null && cursor.getCount() > 0) {
                // A new cursor sits before its first row, so moveToNext must run before
                // parseRelationship reads columns. No row or an exception leaves info null.
                cursor.moveToNext();
                info = RelationshipDbUtil.parseRelationship(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        return info;
    }

    /**
     * 保存广播信息
     */
    public static boolean saveBroadcast(Context context, BroadcastInfo info) {
        // The broadcast helpers forward to BroadcastDao; getBroadcastCount returns its unread
        // count and getBroadcast the latest entry.
        return BroadcastDao.saveBroadcast(context, info);
    }

    public static int getBroadcastCount(Context context) {
        return BroadcastDao.getUnreadCount(context);
    }

    public static boolean deleteBroadcast(Context context, String fromID) {
        return BroadcastDao.deleteBroadcast(context, fromID);
    }

    public static BroadcastInfo getBroadcast(Context context) {
        return BroadcastDao.getLatestBroadcast(context);
    }

    public static List<BroadcastInfo> getBroadcasts(Context context, int page, int pageSize) {
        return BroadcastDao.getBroadcastPage(context, page, pageSize);
    }

    /**
     * Each ID maps to its own table named "chatmessage_" plus MiscUtils.md5 of the ID. The raw ID
     * never appears in the table name, and equal IDs always share one table.
     */
    public static String getChatMessageTableName(String userId) {
        return "chatmessage_" + MiscUtils.md5(userId);
    }

    /** The name of the table that holds a conversation's messages. */
    public static String getChatMessageTable(String conversationId) {
        return getChatMessageTableName(conversationId);
    }

    /**
     * This returns exactly the table name, as getChatMessageTable does, so a "conversation ID"
     * from here is usable directly as a message table name.
     */
    public static String toConversationId(String conversationId) {
        return getChatMessageTableName(conversationId);
    }

    public static boolean saveChatMessage(Context context, String userId, ChatMessage cbean) {
        return ChatMessageDb.saveOrUpdateMessage(context, userId, cbean);
    }

    public static boolean updateChatMessageByKey(Context context, String userId, ChatMessage message) {
        return ChatMessageDb.updateMessageByLocalId(context, userId, message);
    }

    /**
     * This forwards to insertMessageIfAbsent, so it adds a message only when absent;
     * saveChatMessage is the call that goes to saveOrUpdateMessage.
     */
    public static boolean updateChatMessage(Context context, String userId, ChatMessage message) {
        return ChatMessageDb.insertMessageIfAbsent(context, userId, message);
    }

    public static int getChatMessageCount(Context context, String tableName) {
        return ChatMessageDb.countMessages(context, tableName);
    }

    public static ChatMessage getChatMessageById(Context context, String messageId) {
        return ChatMessageDb.findNewestMessage(context, messageId);
    }

    public static ChatMessage getChatMessageByIds(Context context, String localMsgId, String serverMsgId) {
        return ChatMessageDb.findByNetMessageId(context, localMsgId, serverMsgId);
    }

    /**
     * The serverMsgId argument is passed to findByLocalMessageId, and hasChatMessage does the same
     * with hasLocalMessage.
     */
    public static ChatMessage getChatMessage(Context context, String userId, String serverMsgId) {
        return ChatMessageDb.findByLocalMessageId(context, userId, serverMsgId);
    }

    public static boolean hasChatMessage(Context context, String userId, String serverMsgId) {
        return ChatMessageDb.hasLocalMessage(context, userId, serverMsgId);
    }

    /**
     * start, size and iterateType go to queryMessagePage unchanged; paging and direction are
     * decided there.
     */
    public static List<ChatMessage> getChatMessages(Context context, String userId, String keyword, int start, int size, int iterateType) {
        return ChatMessageDb.queryMessagePage(context, userId, keyword, start, size, iterateType);
    }

    public static boolean saveConversation(Context context, ConversationBean conversation) {
        return ConversationDao.saveConversation(context, conversation);
    }

    public static boolean hasConversation(Context context, String convId) {
        return ConversationDao.hasConversation(context, convId);
    }

    /**
     * This forwards to insertConversation, while saveConversation goes to saveConversation.
     */
    public static boolean updateConversation(Context context, ConversationBean conversation) {
        return ConversationDao.insertConversation(context, conversation);
    }


    public static ConversationBean getConversation(Context context, String convId) {
        return ConversationDao.getConversation(context, convId);
    }

    public static List<ConversationBean> getConversations(Context context) {
        return ConversationDao.getAllConversations(context);
    }

    public static List<Object> getConversationObjects(Context context) {
        return ConversationDao.getConversationTargets(context);
    }

    /**
     * getAdverts returns the valid adverts as a list, while getAdvertMap returns all adverts keyed
     * in a map.
     */
    public static List<Advert> getAdverts(Context context) {
        return AdvertDao.getValidAdverts(context);
    }

    public static Map<String, Advert> getAdvertMap(Context context) {
        return AdvertDao.getAllAdverts(context);
    }

    public static boolean deleteAdvert(Context context, String advertId) {
        return AdvertDao.deleteAdvert(context, advertId);
    }

    public static void saveAdverts(Context context, Map<String, Advert> map) {
        AdvertDao.saveAdverts(context, map);
    }

    public static void updateAdverts(Context context, Map<String, Advert> map) {
        AdvertDao.updateAdverts(context, map);
    }

    public static void deleteAdverts(Context context, Map<String, Advert> map) {
        AdvertDao.deleteAdverts(context, map);
    }

    public static boolean saveAdvert(Context context, Advert advert) {
        return AdvertDao.saveAdvert(context, advert);
    }

    public static boolean saveGroup(Context context, Groupbean group) {
        return GroupDataUtil.saveGroup(context, group);
    }

    public static boolean updateGroup(Context context, Groupbean group) {
        return GroupDataUtil.updateGroup(context, group);
    }

    public static Groupbean getGroup(Context context, String userID) {
        return GroupDataUtil.getGroup(context, userID);
    }

    /**
     * This checks through hasMultiGroup; getGroups and getGroupMap return the user's own groups.
     */
    public static boolean hasGroup(Context context, String userID) {
        return GroupDataUtil.hasMultiGroup(context, userID);
    }

    public static List<Groupbean> getGroups(Context context) {
        return GroupDataUtil.getMyGroups(context);
    }

    public static Map<String, Groupbean> getGroupMap(Context context) {
        return GroupDataUtil.getMyGroupMap(context);
    }

    public static void saveGroups(Context context, Map<String, Groupbean> groupMap) {
        GroupDataUtil.saveGroups(context, groupMap);
    }

    public static void refreshGroups(Context context, Map<String, Groupbean> groupMap) {
        GroupDataUtil.updateGroups(context, groupMap);
    }

    public static RelationshipBean getGroupMember(Context mContext, String userId) {
        return GroupDataUtil.getSecondaryRelationship(mContext, userId);
    }

    public static RelationshipBean getGroupRelationship(Context context, String userId) {
        return GroupDataUtil.getOwnerRelationship(context, userId);
    }

    public static List<RelationshipBean> getGroupRelationships(Context context, String userId) {
        return GroupDataUtil.getGroupMemberRelations(context, userId);
    }

    public static List<RelationshipBean> getGroupMembers(Context context, String userId) {
        return GroupDataUtil.getOtherMemberRelations(context, userId);
    }

    public static int getGroupMemberCount(Context context, String userId) {
        return GroupDataUtil.countGroupRelations(context, userId);
    }

    public static void deleteGroupRelationships(Context context, Map<String, RelationshipBean> groupRelationship) {
        GroupDataUtil.deleteRelationships(context, groupRelationship);
    }

    public static boolean deleteGroupRelationship(Context mContext, String userId, String groupId) {
        boolean flag = false;
        // A blank userId or groupId returns false before any query runs.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(groupId)) {
            Logger.debug("DataBaseUtil", "mainId is  not null");
            return flag;
        }
        try {
            // It removes relationShip "81001" rows
            // for this main and sub ID that belong to the logged-in user, and returns true only
            // when delete reports a nonzero result.
            long result = DatabaseManager.getInstance(mContext).getDatabase().delete("group_relationship",
                    "mainID =? and owner =? and subID =? and relationShip =? ",
                    new String[]{userId, MyApplication.getInstance().getUserInfo().getIdentifier(),
                            groupId, "81001"}
            );

            // userId is bound to mainID and groupId to subID. The owner comes from MyApplication's
            // current UserInfo, so a missing UserInfo throws inside the try and the method returns
            // false.
            flag = (result != 0) ? true : false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Unlike saveExpression, this inserts without first looking for the expression_id. Calling it
     * twice with one ID leaves two rows: getExpression then returns whichever row it reads last,
     * and updateExpression rewrites both.
     */
    public static void insertExpression(Context context, DynamicGraph.ResultBean.SystemBean.ExpressionBeansBean bean, String user) {
        ContentValues cv = new ContentValues();
        cv.put("expression_comments", bean.getExpressionComments());
        cv.put("create_time", bean.getSortTime());
        cv.put("expression_id", bean.getExpressionId());
        cv.put("expression_url", bean.getExpressionUrl());
        cv.put("package_id", bean.getPackageId());
        cv.put("userlogin", bean.getUserLogin());
        cv.put("parent_identify", user);
        cv.put("type", bean.getType());
        try {
            DatabaseManager.getInstance(context).insert("graph_expression", cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
