/*
 * Answers the group part of a search. search reduces the flags 32, 64 and 128 to one, puts it in a
 * copy of the option so the caller's option keeps its flags, and hands that copy to query, which
 * picks a GroupSearchQueries or DataBaseUtil lookup. For flag 64 with a group-view ordering
 * requested, loadTopGroups reads the current account's flagged conversation settings and returns
 * those groups relabelled into the pinned view, placed ahead of the rest. A non-empty list is set
 * on the shared result, emitted to the subscriber and recorded in searched.
 */
package com.ixbebex.ZHChat.utils.search.source;

import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupSearchQueries;
import com.ixbebex.ZHChat.utils.searcher.Searcher.SearchFlags;
import com.ixbebex.ZHChat.utils.searcher.SearchResult2;
import com.ixbebex.ZHChat.utils.search.option.SearchOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class GroupSearchSource extends SearchSourceBase<List<SearchGroupBean>> {

    @Override
    public void search(SearchOption option, SearchResult2 result, AtomicBoolean searched, Subscriber<? super SearchResult2> subscriber) {
        int searchFlag = option.getSearchFlag();
        if (SearchFlags.hasFlag(searchFlag, 32) ||
                SearchFlags.hasFlag(searchFlag, 64) ||
                SearchFlags.hasFlag(searchFlag, 128)) {
            // 64 is checked before 128, and 32 is used only when neither is set: 32|64 gives 64,
            // and 32|128 gives 128.
            int queryFlag = 32;
            if (SearchFlags.hasFlag(searchFlag, 64)) {
                queryFlag = 64;
            } else if (SearchFlags.hasFlag(searchFlag, 128)) {
                queryFlag = 128;
            }
            SearchOption queryOption = option.getCopy();
            queryOption.put("searchFlag", queryFlag);
            List<SearchGroupBean> groupBeans = query(queryOption);
            if (groupBeans != null && groupBeans.size() > 0) {
                result.setGroups(groupBeans);
                subscriber.onNext(result);
                searched.set(true);
            }
        }
    }

    @Override
    public List<SearchGroupBean> query(SearchOption option) {
        // With none of 32, 64 or 128 set, no branch runs and null is returned.
        List<SearchGroupBean> beans = null;
        int searchFlag = option.getSearchFlag();
        String keyword = option.getKeyword();
        int limit = option.getCount();
        if (SearchFlags.hasFlag(searchFlag, 32)) {
            beans = GroupSearchQueries.searchGroupsCombined(keyword, limit, option.getOffset());
        } else if (SearchFlags.hasFlag(searchFlag, 64)) {
            // The mere presence of the "orderGroupViewType" key, whatever its value, selects the
            // view-ordered listing built from two queries.
            if(option.containsKey("orderGroupViewType")){
                beans = new ArrayList<>();
                //先把置顶群组查询出来，显示在特殊的视图 -0X1000“置顶群聊”
                if(option.containsKey("restrainGroupIds")){
                    List<SearchGroupBean> topGroups = loadTopGroups(option);
                    if(topGroups != null){
                        beans.addAll(topGroups);
                    }
                }
                //再把其余群组查询出来
                beans.addAll(GroupSearchQueries.searchGroupsByView(option));
            }else{
                beans = GroupSearchQueries.searchGroupsByKeywordAndLabel(option);
            }
        }else if(SearchFlags.hasFlag(searchFlag, 128)){
            // A non-empty group id selects the search among that group's members; otherwise the
            // group-id lookup runs first.
            if(!StringUtils.isEmptyText(option.getGroupId())){
                beans = GroupSearchQueries.searchGroupMembers(option);
            }else {
                beans = DataBaseUtil.searchGroups(option);
                // The keyword and label search runs only on a null result, not on an empty list.
                if(beans == null) {
                    beans = GroupSearchQueries.searchGroupsByKeywordAndLabel(option);
                }
            }
        }
        return beans;
    }

    /**
     * 把置顶群组的id从设置中取出来，根据得到的群组id集合再查出群组bean列表，
     * 并把它们归到特殊的视图 -0X1000“置顶群聊”
     */
    public List<SearchGroupBean> loadTopGroups(SearchOption option) {
        // Works on a copy so the "restrainGroupIds" written below does not reach the option the
        // caller uses for its second view query.
        SearchOption queryOption = option.getCopy();
        //读取当前账号的会话设置
        List<Setting> topSettings = ConversationSettingDao.findFlaggedSettings(MyApplication.getInstance().getIdentifier2());
        if(topSettings != null && topSettings.size() > 0){
            List<String> groupTopIds = new ArrayList<>();
            for(Setting setting:topSettings){
                // Only settings of conversation type 1 are kept, and the last field of each key is
                // taken as the group id.
                if(AesUtil.getConversationType(setting.getSettingkey()) == 1){
                    groupTopIds.add(AesUtil.getLastField(setting.getSettingkey()));
                }
            }
            // Returns null both when no settings exist and when none of them is of type 1, so the
            // caller adds nothing.
            if(groupTopIds.size() == 0){
                return null;
            }
            queryOption.put("restrainGroupIds", groupTopIds);
            //把置顶群组查询出来
            List<SearchGroupBean> groupBeans = GroupSearchQueries.searchGroupsByView(queryOption);
            //将查询出来的群组信息所属的群组视图都改为“置顶群聊”
            for(SearchGroupBean groupBean:groupBeans){
                Groupbean _group = groupBean.getGroupbean();
                if(_group != null){
                    JSONObject param1;
                    try {
                        // An empty param1 starts a fresh JSON object; otherwise its existing keys
                        // are kept and only the two view keys are overwritten.
                        if(TextUtils.isEmpty(_group.getParam1())){
                            param1 = new JSONObject();
                        }else{
                            param1 = new JSONObject(_group.getParam1());
                        }
                        param1.put("groupViewId", "-0X1000");
                        param1.put("groupViewName", "\u7f6e\u9876\u7fa4\u804a");
                        _group.setParam1(param1.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            return groupBeans;
        }
        return null;
    }
}
