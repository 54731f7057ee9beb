/*
 * Reconciles a group's stored member relationships with a freshly fetched member list, and saves
 * the members' organizations along the way. syncGroupMembersWithOrgs writes organizations first.
 * It then walks the old rows and the new list by a shared index to sort relationships into add,
 * update and remove lists, and hands all three to DataBaseUtil in one call. Next it passes the
 * added rows to MultiSendingManager, and finally saves the raw member list on the AppExecutor
 * thread. An optional organization map is read to skip unchanged organizations and is updated in
 * place. addMemberRelationship inserts a single row directly, using the same role-code mapping.
 */
package com.ixbebex.ZHChat.utils.groupavatar;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.AppExecutor;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.NewGroupMemberResponse;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.service.SyncDataService;
import com.ixbebex.ZHChat.utils.IdGenerator;
import com.ixbebex.ZHChat.utils.database.MultiSendingManager;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.OrganizationDao;
import com.ixbebex.ZHChat.utils.database.RelationshipDbUtil;
import com.ixbebex.ZHChat.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 统一的群成员同步工具类
 */
public class GroupMemberSync {
    
    /**
     * 从 NewGroupMemberResponse 数据同步到数据库
     * 
     * @param context 上下文
     * @param groupBean 群信息
     * @param memberList 群成员列表
     */
    public static void syncGroupMembers(final Context context, Groupbean groupBean,
                                       List<NewGroupMemberResponse.MemberInfo> memberList) {
        // Passing a null map means every distinct organization in the list is queued for saving,
        // since there is nothing to compare against.
        syncGroupMembersWithOrgs(context, groupBean, memberList, null);
    }
    
    /**
     * 从 NewGroupMemberResponse 数据同步到数据库（带组织信息）
     * 主要逻辑：更新关系表中的关系，组织信息批量保存
     * 
     * @param context 上下文
     * @param groupBean 群信息
     * @param newMemberList 群成员列表
     * @param orgMap 组织映射表（可选，可为 null）
     */
    public static void syncGroupMembersWithOrgs(final Context context, Groupbean groupBean,
                                      List<NewGroupMemberResponse.MemberInfo> newMemberList,
                                      HashMap<String, OrganizationBean> orgMap) {
        // A null result here is replaced with an empty list below, so every new member then counts
        // as an addition and nothing is removed.
        List<RelationshipBean> oldGroupMember = DataBaseUtil.getGroupRelationships(context, groupBean.getMultiChatID());
        //指定群主关系表
        RelationshipBean owner = DataBaseUtil.getGroupMember(context, groupBean.getMultiChatID());
        //确保 newMemberList 不为 null
        if (newMemberList == null) {
            newMemberList = new ArrayList<>();
        }
        
        // 保存组织信息到数据库（批量保存）
        saveOrganizations(context, newMemberList, orgMap);
        
        // 更新关系表中的关系
        if (oldGroupMember == null) {
            oldGroupMember = new ArrayList<>();
        }
        
        List<RelationshipBean> groupOwnerRemove;
        List<RelationshipBean> groupOwnerAdd;
        List<RelationshipBean> groupOwnerUpdateList;
        groupOwnerRemove = new ArrayList<>();
        groupOwnerAdd = new ArrayList<>();//关系表内容无变化，就无需添加
        groupOwnerUpdateList = new ArrayList<>();
        RelationshipBean bean;
       int oldGroupMemberSize=oldGroupMember.size();
       int newGroupMemberListSize=newMemberList.size();
        // One index serves both lists and the loop runs to the larger size, so the two halves of
        // the body are independent; with 5 old rows and 3 new members, indexes 0 to 2 check both
        // sides and 3 to 4 only check old rows for removal.
        int size=newGroupMemberListSize>=oldGroupMemberSize?newGroupMemberListSize:oldGroupMemberSize;
        for (int i = 0; i <size ; i++) {
            if (i < newGroupMemberListSize) {

                NewGroupMemberResponse.MemberInfo inviteInfo = newMemberList.get(i);
                // A member whose account equals the owner row's sub ID is never added or updated
                // here; when no owner row was found, every member goes through.
                if (owner ==null ||(owner != null && !TextUtils.equals(inviteInfo.getAccount(),owner.getSubID()))) {
                    bean = new RelationshipBean();

                    // 关系ID
                    bean.setRelationShipID("" + IdGenerator.getInstance().nextId());
                    // 群ID
                    bean.setMainID(groupBean.getMultiChatID());
                    // 关联的id
                    bean.setSubID(inviteInfo.getAccount());
                    // 最后更新时间
                    if(TextUtils.isEmpty(inviteInfo.getCreateTime()))
                    {
                        // Same value as System.currentTimeMillis(); used when the server sent no
                        // creation time.
                        bean.setLastOperationTime(Long.parseLong(""+System.currentTimeMillis()));
                    }else
                    {
                        // Otherwise the creation time is parsed with DateUtils.DATE_TIME_PATTERN
                        // into epoch milliseconds.
                        bean.setLastOperationTime(DateUtils.parseToMillis(inviteInfo.getCreateTime(),DateUtils.DATE_TIME_PATTERN));
                    }
                    // 群关系分成三类 101群主 102普通 103管理员
                    int GroupLeader = inviteInfo.getGroupLeader();
                    // Server role codes map to stored codes as 3 to 101, 2 to 103 and anything
                    // else to 102; addMemberRelationship repeats this mapping, so change both
                    // together.
                    if (GroupLeader == 3) { // 群主
                        bean.setRelationShip(101);
                    } else if (GroupLeader == 2) { // 管理员
                        bean.setRelationShip(103);
                    } else { // 普通员工
                        bean.setRelationShip(102);
                    }

                    // 拥有者
                    bean.setOwner("");
                    // 特性
                    bean.setUniversalInfo("");
                    // 扩展信息
                    bean.setParam1("");
                    bean.setParam2("");
                    bean.setParam3("");

                    // Matching relies on RelationshipBean.equals, while the ID set above is new on
                    // every call; a matched bean is queued for update only when its relationship
                    // code differs, so a row with the same role is left alone even if its time
                    // changed.
                    if (!oldGroupMember.contains(bean)) {
                        // 此分组的关系原来不存在
                        groupOwnerAdd.add(bean);
                    } else {
                        // 此分组的关系原来存在
                                // 数据库中此分组的关系
                        int selfGroup = oldGroupMember.indexOf(bean);
                        RelationshipBean selfGroupBean = oldGroupMember.get(selfGroup);
                        if (selfGroupBean.getRelationShip() != bean.getRelationShip()) {
                            groupOwnerUpdateList.add(bean);
                        }
                    }

                }
            }
            if (i < oldGroupMemberSize) {
                RelationshipBean oldGroup = oldGroupMember.get(i);
                // A probe carrying only the old row's account is matched against the new list with
                // MemberInfo.equals; old rows with no match are queued for removal.
                NewGroupMemberResponse.MemberInfo item=new NewGroupMemberResponse.MemberInfo();
                item.setAccount(oldGroup.getSubID());
                boolean containRemoveItem=newMemberList.contains(item);
                if (!containRemoveItem) {
                    groupOwnerRemove.add(oldGroup);
                }
            }

        }
        DataBaseUtil.refreshGroupMembersAll(context, groupBean,
                groupOwnerRemove, groupOwnerAdd, groupOwnerUpdateList);
        
        // Only newly added relationships are passed on here; updated and removed ones are not.
        MultiSendingManager.handleRelationships(groupBean.getMultiChatID(), groupOwnerAdd);
        // newMemberList is reassigned above, so it is not effectively final and cannot be captured
        // by the anonymous Runnable; this copy can. The save runs on the executor, so it may
        // finish after this method returns.
        final List<NewGroupMemberResponse.MemberInfo> syncMemberList = newMemberList;
        AppExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                SyncDataService.saveGroupMembers(syncMemberList);
            }
        });

    }
    
    /**
     * 添加成员到关系表
     * 
     * @param context 上下文
     * @param groupId 群ID
     * @param account 用户账号
     * @param groupLeader 群成员角色（3=群主, 2=管理员, 其他=普通成员）
     */
    public static void addMemberRelationship(Context context, String groupId, String account, int groupLeader) {
        // Builds one relationship row from scratch and inserts it with no comparison against rows
        // already stored for the group.
        RelationshipBean bean = new RelationshipBean();
        bean.setRelationShipID("" + IdGenerator.getInstance().nextId());
        bean.setMainID(groupId);
        bean.setSubID(account);
        bean.setLastOperationTime(Long.parseLong(""+System.currentTimeMillis()));
        
        if (groupLeader == 3) {
            bean.setRelationShip(101);
        } else if (groupLeader == 2) {
            bean.setRelationShip(103);
        } else {
            bean.setRelationShip(102);
        }
        bean.setOwner("");
        bean.setUniversalInfo("");
        bean.setParam1("");
        bean.setParam2("");
        bean.setParam3("");
        
        RelationshipDbUtil.insertRelationship(context, bean);
    }
    
    /**
     * 保存组织信息到数据库（批量保存）
     * 
     * 如果 orgMap 中已存在且组织信息无变化，跳过保存
     * 
     * @param context 上下文
     * @param memberList 成员列表
     * @param orgMap 组织映射表（可为 null）
     */
    private static void saveOrganizations(Context context,
                                         List<NewGroupMemberResponse.MemberInfo> memberList,
                                         HashMap<String, OrganizationBean> orgMap) {
        // Each distinct org code yields at most one bean. A bean is queued when the map is null,
        // lacks the code, holds null for it, or holds an organization that isSameOrg reports as
        // different. Queued beans replace the caller's map entries and are written with one
        // insertAll call, which still runs with an empty queue when nothing changed. A null or
        // empty member list writes nothing. For example, codes A, A, B with an unchanged A in the
        // map save only B.
        List<OrganizationBean> organizationBeans = new ArrayList<>();
        // 使用组织代码集合来快速检查是否已处理过该组织（避免重复处理）
        Set<String> processedOrgCodes = new HashSet<>();
        
        if (memberList != null && memberList.size() > 0) {
            for (NewGroupMemberResponse.MemberInfo memberInfo : memberList) {
                String orgCode = memberInfo.getOrgCode();
                
                // 如果已经处理过该组织代码（在当前列表中），跳过
                if (processedOrgCodes.contains(orgCode)) {
                    continue;
                }
                processedOrgCodes.add(orgCode);
                
                // 创建当前组织对象
                OrganizationBean orgBean = new OrganizationBean();
                // The org code becomes the ID and getLglGrpNm the code; the owner is the current
                // user's identifier, and the timestamp is taken fresh for each organization.
                orgBean.setOrganizationID(memberInfo.getOrgCode());
                orgBean.setName(memberInfo.getOrgName());
                orgBean.setCode(memberInfo.getLglGrpNm());
                orgBean.setOwner(MyApplication.getInstance().getIdentifier2());
                orgBean.setLastOperationTime(System.currentTimeMillis());
                orgBean.setParam1("");
                orgBean.setParam2("");
                orgBean.setParam3("");
                orgBean.setUniversalInfo("");
                orgBean.setFullName("");
                orgBean.setNamePinyin("");
                orgBean.setNameSimple("");
                
                // orgMap 中已存在，检查是否需要更新
                if (orgMap != null && orgMap.containsKey(orgCode)) {
                    OrganizationBean existingOrg = orgMap.get(orgCode);
                    // 如果组织信息无变化，跳过
                    if (existingOrg != null && SyncDataService.isSameOrg(orgBean, existingOrg)) {
                        continue;
                    }
                    // Replacing the map entry stops later calls that share this map from saving
                    // the same change again.
                    organizationBeans.add(orgBean);
                    orgMap.put(orgCode, orgBean);
                } else {
                    // 新组织或 orgMap 中没有，直接保存（批量）
                    organizationBeans.add(orgBean);
                    if (orgMap != null) {
                        orgMap.put(orgCode, orgBean);
                    }
                }
            }
            
            // 批量保存组织信息（只保存有变化的组织）
            OrganizationDao.insertAll(context, organizationBeans);
        }
    }
}
