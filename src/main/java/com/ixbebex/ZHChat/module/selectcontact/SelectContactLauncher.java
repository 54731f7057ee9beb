/*
 * Keeps the current select-contact config in a lazily created singleton and opens the matching
 * selection screen for each use case: sending, adding users, inviting group members, creating a
 * normal or two-organization group, and sharing a contact card. Each launch method builds a config
 * and stores it with setConfig. Only then does it start the activity with title, button-text and
 * search-hint extras, so a screen that reads the singleton sees this call's config. The config is
 * replaced on each launch and is never cleared here, so it outlives the screen it was set for.
 */
package com.ixbebex.ZHChat.module.selectcontact;

import android.content.Context;
import android.content.Intent;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.model.GroupBeanResponse;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.OrgBean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.selectcontact.SelectContactConfig.SelectContactConfigBuilder;
import com.ixbebex.ZHChat.module.selectcontact.v.SearchRequester;
import com.ixbebex.ZHChat.module.selectcontact.v.SelectionProvider;
import com.ixbebex.ZHChat.module.selectcontact.ui.SelectOrganizationContactUI;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.FriendGroupViewRepo;
import com.ixbebex.ZHChat.utils.searcher.Searcher;
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption;

import java.util.HashSet;
import java.util.List;

/**
 * 保存选人界面的配置并打开对应的选人界面
 */
public class SelectContactLauncher {

  private static SelectContactLauncher instance;

  /**
   * Public and read directly by IDealBaseSelectContactUI.searchWithOption; null until the first
   * launch.
   */
  public SelectContactConfig config;

  /**
   * 打开选人界面用于发送内容
   */
  public static void launchSelectForSend(Context context, String title,
      SearchRequester pickCallback, SelectionProvider selectCallback) {
    // setCounts(50, 9) gives maxCount 59, and the flags combine to 1408.
    SelectContactConfigBuilder builder = new SelectContactConfigBuilder(context)
        .setCounts(50, 9)
        .setSelectCallback(selectCallback)
        .setPickCallback(pickCallback)
        .setFlags(SelectFlags.combineFlags(128, 256, 1024))
        .setMode(Searcher.SearchFlags.combineFlags(16, 8, 64));

    SelectContactConfig config = builder.build();

    getInstance().setConfig(config);

    Intent i = new Intent(context, SelectContactUI.class);
    i.putExtra("extra_title", title);
    i.putExtra("extra_right_desc", context.getString(R.string.send));
    i.putExtra("extra_search_hint", context.getString(R.string.username_institution_group));

    context.startActivity(i);
  }

  /**
   * 打开添加用户界面，传入的用户预先选中
   */
  public static void launchAddContacts(Context context, List<UserInfo> users,
      SearchRequester pickCallback) {
    // Identifiers of the given users and of all group type "2" accounts are preselected; the set
    // drops duplicates.
    HashSet<String> unauthorizedSet = new HashSet<>();
    for (UserInfo user : users) {
      unauthorizedSet.add(user.getIdentifier());
    }
    List<String> groupUsers = FriendGroupViewRepo
        .FriendGroupViewDao
        .listIdentifiersByGroupType("2");
    // A null result from the lookup just skips this step.
    if (groupUsers != null) {
      for (String str : groupUsers) {
        unauthorizedSet.add(str);
      }
    }

    LoadingDialogUtil.dismissLoading();

    HashSearchOption searchOption = new HashSearchOption();
    searchOption.put("restrainOnlyRecentContact", true);
    searchOption.put("restrainOnlyRecentContactFriendType", new String[]{"1"});

    // Flags 326 is the same mask as combineFlags(2, 4, 64, 256); mode is the literal 24.
    getInstance().setConfig(new SelectContactConfigBuilder(context).setMaxCount(200)
        .setPreselectedIds(unauthorizedSet)
        .setSearchOption(searchOption)
        .setFlags(326)
        .setPickCallback(pickCallback)
        .setSelectCallback(null)
        .setMode(24)
        .build());

    Intent i = new Intent(context, SelectContactUI.class);
    i.putExtra("extra_title", "添加用户");
    i.putExtra("extra_right_desc", context.getString(R.string.add));
    i.putExtra("extra_search_hint", context.getString(R.string.username_institution));
    i.putExtra("extra_exit_confirm", true);
    // The right button starts disabled on this screen, unlike the invite and create-group screens.
    i.putExtra("extra_right_enabled", false);
    context.startActivity(i);
  }

  /**
   * 打开邀请群成员界面，已在群内的成员预先选中；双机构群进入机构选人界面
   */
  public static void launchInviteMembers(Context context,
      Groupbean groupBean, SearchRequester pickCallback,
      SelectionProvider selectCallback) {
    String groupId = groupBean.getMultiChatID();
    // Members already in the group, by subID, become the preselected set.
    List<RelationshipBean> relationshipBeenList = DataBaseUtil
        .getGroupRelationships(context, groupId);
    HashSet<String> preselectedIds = new HashSet<>();
    for (RelationshipBean relationshipBean : relationshipBeenList) {
      preselectedIds.add(relationshipBean.getSubID());
    }

    HashSearchOption searchOption = new HashSearchOption();
    searchOption.put("restrainOnlyRecentContact", true);

    // A double group goes to the organization picker with flags 64; any other group uses the plain
    // picker with defaultFlags. Both cap selection at 200.
    if (groupBean.isDoubleGroup()) {
      getInstance().setConfig(new SelectContactConfigBuilder(context).setMaxCount(200)
          .setPreselectedIds(preselectedIds)
          .setSearchOption(searchOption)
          .setFlags(64)
          .setPickCallback(pickCallback)
          .setSelectCallback(selectCallback)
          .setMode(Searcher.SearchFlags.groupSearchFlags)
          .build());

      Intent i = new Intent(context, SelectOrganizationContactUI.class);
      i.putExtra("extra_title",
          context.getString(R.string.invite_group_member));
      // Reads the first two entries of getGroupOrg, so a double group must carry at least two
      // entries of the GroupOrg type.
      i.putExtra("extra_first_org",
          new OrgBean(((GroupBeanResponse.GroupOrg) groupBean.getGroupOrg().get(0)).getOrgName(),
              ((GroupBeanResponse.GroupOrg) groupBean.getGroupOrg().get(0)).getOrgCode()));
      i.putExtra("extra_second_org",
          new OrgBean(((GroupBeanResponse.GroupOrg) groupBean.getGroupOrg().get(1)).getOrgName(),
              ((GroupBeanResponse.GroupOrg) groupBean.getGroupOrg().get(1)).getOrgCode()));
      i.putExtra("extra_right_desc", context.getString(R.string.add));
      i.putExtra("extra_search_hint",
          context.getString(R.string.username_institution));
      i.putExtra("extra_exit_confirm", true);
      i.putExtra("extra_right_enabled", true);
      context.startActivity(i);
    } else {
      getInstance().setConfig(new SelectContactConfigBuilder(context).setMaxCount(200)
          .setPreselectedIds(preselectedIds)
          .setSearchOption(searchOption)
          .setFlags(SelectFlags.defaultFlags)
          .setPickCallback(pickCallback)
          .setSelectCallback(selectCallback)
          .setMode(Searcher.SearchFlags.groupSearchFlags)
          .build());

      Intent i = new Intent(context, SelectContactUI.class);
      i.putExtra("extra_title",
          context.getString(R.string.invite_group_member));
      i.putExtra("extra_right_desc", context.getString(R.string.add));
      i.putExtra("extra_search_hint",
          context.getString(R.string.username_institution));
      i.putExtra("extra_exit_confirm", true);
      i.putExtra("extra_right_enabled", true);
      context.startActivity(i);
    }
  }

  /**
   * 打开创建群界面，builder为空时使用默认配置
   */
  public static void launchCreateGroup(
      Context context,
      SelectContactConfigBuilder builder,
      SearchRequester searchCallback,
      SelectionProvider selectCallback
  ) {
    HashSearchOption searchOption = new HashSearchOption();
    searchOption.put("restrainOnlyRecentContact", true);
    // A null builder gets a fresh one capped at 200. A caller's builder keeps its own counts and
    // ID lists, but its search option, callbacks, flags and mode are always overwritten here.
    if (null == builder) {
      builder = new SelectContactConfigBuilder(context).setMaxCount(200);
    }
    builder
        .setSearchOption(searchOption)
        .setSelectCallback(selectCallback)
        .setPickCallback(searchCallback)
        .setFlags(SelectFlags.defaultFlags)
        .setMode(Searcher.SearchFlags.groupSearchFlags)
    ;
    getInstance().setConfig(builder.build());

    Intent i = new Intent(context, SelectContactUI.class);
    i.putExtra("extra_title",
        context.getString(R.string.create_group));
    i.putExtra("extra_right_desc", context.getString(R.string.create));
    i.putExtra("extra_search_hint", "搜索好友/其他联系人");
    i.putExtra("extra_exit_confirm", true);
    i.putExtra("extra_right_enabled", true);
    context.startActivity(i);
  }

  /**
   * Same as launchCreateGroup with the default builder.
   */
  public static void launchCreateGroupDefault(
      Context context,
      SearchRequester requester,
      SelectionProvider callback
  ) {
    launchCreateGroup(context, null, requester, callback);
  }

  /**
   * 打开创建机构群界面
   */
  public static void launchCreateOrgGroup(Context context,
      OrgBean firstOrg, OrgBean secondOrg, SearchRequester pickCallback,
      SelectionProvider selectCallback) {
    HashSearchOption searchOption = new HashSearchOption();
    searchOption.put("restrainOnlyRecentContact", true);
    // No IDs are preselected here; the cap is 200 and the flags are 64.
    getInstance().setConfig(new SelectContactConfigBuilder(context).setMaxCount(200)
        .setSearchOption(searchOption)
        .setSelectCallback(selectCallback)
        .setPickCallback(pickCallback)
        .setFlags(64)
        .setMode(Searcher.SearchFlags.groupSearchFlags)
        .build());

    Intent i = new Intent(context, SelectOrganizationContactUI.class);
    i.putExtra("extra_title",
        context.getString(R.string.create_group));
    i.putExtra("extra_first_org", firstOrg);
    i.putExtra("extra_second_org", secondOrg);
    i.putExtra("extra_right_desc", context.getString(R.string.create));
    i.putExtra("extra_search_hint", "搜索姓名");
    i.putExtra("extra_exit_confirm", true);
    i.putExtra("extra_right_enabled", true);
    context.startActivity(i);
  }

  /**
   * 打开分享名片界面
   */
  public static void launchShareContact(Context context,
      SearchRequester pickCallback, SelectionProvider selectCallback) {
    HashSearchOption searchOption = new HashSearchOption();
    searchOption.put("restrainOnlyRecentContact", true);

    // The cap is 9 and the flags combine to 3846.
    getInstance().setConfig(
        new SelectContactConfigBuilder(context).setMaxCount(9)
            .setSearchOption(searchOption)
            .setSelectCallback(selectCallback)
            .setPickCallback(pickCallback)
            .setFlags(
                SelectFlags.combineFlags(2, 4, 256, 512, 1024, 2048))
            .setMode(
                Searcher.SearchFlags.combineFlags(16, 8))
            .build());

    // No exit-confirm or right-enabled extras are passed for this screen.
    Intent i = new Intent(context, SelectContactUI.class);
    i.putExtra("extra_title",
        context.getString(R.string.share_contact));
    i.putExtra("extra_right_desc", context.getString(R.string.send));
    i.putExtra("extra_search_hint", "搜索好友");
    context.startActivity(i);
  }

  /**
   * Created on the first call and reused afterwards; all launch methods share it.
   */
  public static SelectContactLauncher getInstance() {
    if (instance == null) {
      instance = new SelectContactLauncher();
    }
    return instance;
  }

  public void setConfig(SelectContactConfig config) {
    this.config = config;
  }
}
