/*
 * Runs one raw SQLite query that lists the current user's contacts placed in friend-group views of
 * a given type, then turns each cursor row into a UserInfo carrying its organization and group
 * fields. getFriendViewColumns supplies the view columns that the query selects. Each row is read
 * three times from the same cursor: as user, as organization and as view.
 */
package com.ixbebex.ZHChat.utils.database;

import android.database.Cursor;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.friendview.FriendGroupViewInfo;
import common.text.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人分组成员查询
 * 已弃用
 */
@Deprecated
public class FriendGroupUserQuery {
    /**
     * The gic prefix must match the alias given to contact_view_info in queryUsersByGroupType.
     */
    public static String getFriendViewColumns() {
        StringBuilder sb = new StringBuilder();
        sb.append("gic.friendViewId");
        sb.append(",");
        sb.append("gic.friendViewName");
        sb.append(",");
        sb.append("gic.sort");
        sb.append(",");
        sb.append("gic.type");
        sb.append(",");
        sb.append("gic.updateTime");
        return sb.toString();
    }

    /**
     * Returns null for a null or empty type; otherwise always returns a list, which is empty when
     * nothing matches.
     */
    public static List<UserInfo> queryUsersByGroupType(String groupType) {
        if (StringUtils.isEmpty(groupType)) return null;

        List<UserInfo> groupUserList = new ArrayList<>();
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("SELECT ").append(UserInfoDao.getUserColumns()).append(UserInfoDao.getOrganizationColumns()).append(",").append(getFriendViewColumns());
        sbSql.append(" FROM ").append("userInformation").append(" AS usc");
        sbSql.append(" LEFT JOIN ").append("organization").append(" AS orgc");
        sbSql.append(" ON usc.").append("organizationId").append("=orgc.").append("organizationID");

        // rsc links each user (subID) to a view (mainID); rsc2 links that view (subID) to its
        // owner (mainID).
        sbSql.append(" LEFT JOIN ").append("group_relationship").append(" AS rsc");
        sbSql.append(" ON usc.").append("identifier").append("=rsc.").append("subID");

        sbSql.append(" LEFT JOIN ").append("contact_view_info").append(" AS gic");
        sbSql.append(" ON rsc.").append("mainID").append("=gic.").append("friendViewId");

        sbSql.append(" LEFT JOIN ").append("group_relationship").append(" AS rsc2");
        sbSql.append(" ON gic.").append("friendViewId").append("=rsc2.").append("subID");

        // The owner filter keeps only views owned by the current user; these values are written
        // into the SQL text, and only groupType is bound.
        sbSql.append(" WHERE rsc2.").append("mainID").append("=\"").append(MyApplication.getInstance().getCurrentUserId()).append("\"");
        sbSql.append(" AND rsc.").append("relationShip").append("=\"").append(81008).append("\"");
        sbSql.append(" AND usc.").append("state").append("!=\"").append(4).append("\"");

        //分组类型为 3 时，额外排除 state 为 100 的用户
        sbSql.append("3".equals(groupType) ? " AND usc.state!=\"100\"" : "");

        sbSql.append(" AND gic.").append("type").append("=?");
        // Grouping yields one row per user even if the user sits in several matching views; SQLite
        // then picks which view's columns that row shows.
        sbSql.append(" GROUP BY usc.").append("identifier");
        sbSql.append(";");
        Cursor c = DatabaseHelper.getInstance(MyApplication.appContext).getDatabase().rawQuery(sbSql.toString(), new String[]{groupType});

        try {
            // On a fresh cursor this moves to the first row; false leaves the list empty.
            if (c.moveToNext()) {
                do {
                    UserInfo userInfo = UserInfoDao.fromCursor(c);
                    OrganizationBean organizationBean = OrganizationDao.fromCursor(c);
                    FriendGroupViewInfo friendViewInfo = FriendGroupViewRepo.FriendGroupViewDao.fromCursorSimple(c);
                    //按需隐藏部门信息
                    if (MyApplication.isModeThree()) organizationBean = null;
                    userInfo.setOrganizationBean(organizationBean);
                    // These group fields come from the single view row that the GROUP BY kept for
                    // this user.
                    userInfo.setGroupId(friendViewInfo.getFriendViewId());
                    userInfo.setGroupName(friendViewInfo.getFriendViewName());
                    userInfo.setGroupCreateData(friendViewInfo.getUpdateTime());
                    userInfo.setGrouptype(friendViewInfo.getType());
                    groupUserList.add(userInfo);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // A failure stops the loop, and the rows read so far are still returned.
            e.printStackTrace();
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return groupUserList;
    }
}
