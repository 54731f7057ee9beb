package com.ixbebex.ZHChat.comet;

import android.content.Context;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.AllGroupViewResponse;
import com.ixbebex.ZHChat.model.GroupViewInfo;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupViewDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's group views (the folders of the group list). GroupSync hands in every view the
 * server returns; they replace the stored ones (linked to the user by relationship 81006). The
 * IM system messages of custom types 123 (a view was created, renamed, sorted or deleted) and
 * 124 (a view was shown or hidden) fetch the views again.
 */
public class GroupViewManager {

    private static volatile GroupViewManager instance;

    public static GroupViewManager getInstance() {
        if (instance == null) {
            synchronized (GroupViewManager.class) {
                if (instance == null) {
                    instance = new GroupViewManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addGroupViews(List<AllGroupViewResponse> views) {
        Context context = MyApplication.appContext;
        String owner = MyApplication.getInstance().getIdentifier2();
        Map<String, GroupViewInfo> stored = GroupViewDao.getGroupViewMap(context);
        Map<String, GroupViewInfo> inserts = new HashMap<>();
        List<GroupViewInfo> updates = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (AllGroupViewResponse view : views) {
            GroupViewInfo info = new GroupViewInfo(view.getGroupViewName(), parseCount(view.getGroupCount()));
            info.setGroupViewId(view.getGroupViewId());
            info.setGroupViewName(view.getGroupViewName());
            info.setGroupCount(parseCount(view.getGroupCount()));
            info.setSort(view.getGroupSort());
            info.setGroupType(String.valueOf(view.getGroupViewType()));
            info.setOwner(owner);
            info.setUpdateTime(now);
            GroupViewInfo old = stored.remove(view.getGroupViewId());
            if (old != null) {
                info.setCreateTime(old.getCreateTime());
                updates.add(info);
            } else {
                info.setCreateTime(now);
                inserts.put(view.getGroupViewId(), info);
                RelationshipBean link = new RelationshipBean();
                link.setSubID(view.getGroupViewId());
                link.setMainID(owner);
                link.setOwner(owner);
                link.setRelationShip(81006);
                link.setLastOperationTime(now);
                link.setRelationShipID(String.valueOf(IdGenerator.getInstance().nextId()));
                DataBaseUtil.saveRelationship(context, link);
            }
        }
        GroupViewDao.insertGroupViews(context, inserts);
        GroupViewDao.updateGroupViews(context, updates);
        GroupViewDao.deleteGroupViews(context, new ArrayList<>(stored.values()));
    }

    public void handleOperateMessage(String content) {
        AppLogger.debug(GroupViewManager.class.getSimpleName(), "group view changed: " + content);
        GroupSync.GroupSyncHelper.syncGroups(MyApplication.appContext);
    }

    public void handleVisibilityMessage(String content) {
        AppLogger.debug(GroupViewManager.class.getSimpleName(), "group view visibility: " + content);
        GroupSync.GroupSyncHelper.syncGroups(MyApplication.appContext);
    }

    private static int parseCount(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
