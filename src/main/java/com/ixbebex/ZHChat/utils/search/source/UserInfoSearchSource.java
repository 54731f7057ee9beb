/*
 * Answers the user-info part of a search through up to three independent queries, each on a copy
 * of the option: hit users for flags 2, 4, 8 or 65536, friend candidates for 8192, and user infos
 * for 2048. Each non-empty list goes into its own field of the same result object, and that object
 * is emitted again each time, so one call can send it to the subscriber up to three times. For
 * flag 8 with a restricted account list, loadTopUsers returns the current account's flagged
 * friends moved into a pinned group, placed ahead of the rest.
 */
package com.ixbebex.ZHChat.utils.search.source;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Setting;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.utils.AesUtil;
import com.ixbebex.ZHChat.utils.database.ConversationSettingDao;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;
import com.ixbebex.ZHChat.utils.searcher.Searcher.SearchFlags;
import com.ixbebex.ZHChat.utils.searcher.SearchResult2;
import com.ixbebex.ZHChat.utils.search.option.SearchOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;

public class UserInfoSearchSource extends SearchSourceBase<List<SearchUserInfoBean>> {

    @Override
    public void search(SearchOption option, SearchResult2 result, AtomicBoolean searched, Subscriber<? super SearchResult2> subscriber) {
        int searchFlag = option.getSearchFlag();
        List<SearchUserInfoBean> userInfos = null;
        if(SearchFlags.hasFlag(searchFlag, 2) ||
                SearchFlags.hasFlag(searchFlag, 4) ||
                SearchFlags.hasFlag(searchFlag, 8) ||
                SearchFlags.hasFlag(searchFlag, 65536)) {
            // 2 wins when set, else 4; every other case, including 65536 alone, becomes 8. For
            // example, 4|65536 gives 4 and 65536 alone gives 8.
            int queryFlag = 2;
            if(!SearchFlags.hasFlag(searchFlag, 2)){
                if(SearchFlags.hasFlag(searchFlag, 4)){
                    queryFlag = 4;
                }else{
                    queryFlag = 8;
                }
            }
            SearchOption queryOption = option.getCopy();
            queryOption.put("searchFlag", queryFlag);
            // With flag 2, query returns null, so nothing is emitted for this part.
            userInfos = query(queryOption);
            if(userInfos != null && userInfos.size() > 0){
                result.setHitUsers(userInfos);
                subscriber.onNext(result);
                searched.set(true);
            }
        }
        if(SearchFlags.hasFlag(searchFlag, 8192)) {
            SearchOption queryOption = option.getCopy();
            queryOption.put("searchFlag", 8192);
            userInfos = query(queryOption);
            if (userInfos != null && userInfos.size() > 0) {
                result.setUserInfoCandidates(userInfos);
                subscriber.onNext(result);
                searched.set(true);
            }
        }
        if(SearchFlags.hasFlag(searchFlag, 2048)) {
            SearchOption queryOption = option.getCopy();
            queryOption.put("searchFlag", 2048);
            userInfos = query(queryOption);
            if (userInfos != null && userInfos.size() > 0) {
                result.setUserInfos(userInfos);
                subscriber.onNext(result);
                searched.set(true);
            }
        }
    }

    @Override
    public List<SearchUserInfoBean> query(SearchOption option) {
        List<SearchUserInfoBean> result = null;
        int searchFlag = option.getSearchFlag();
        String keyword = option.getKeyword();
        int limit = option.getCount();
        int offset = option.getOffset();
        // 8192 is tested first, so a flag set holding it together with another of these bits
        // always takes this branch; search passes a single flag to avoid that.
        if(SearchFlags.hasFlag(searchFlag, 8192)) {
            result = SearchUserDao.searchFriendsByGroupType(option);
        }else if(SearchFlags.hasFlag(searchFlag, 2)){
            result = null;
        }else if(SearchFlags.hasFlag(searchFlag, 4)){
            result = DataBaseUtil.searchOrganizations(keyword, limit, offset);
            // The organization-info lookup runs only when the first lookup returns null.
            if(result == null){
                result = DataBaseUtil.searchOrganizationInfos(keyword, limit, offset);
            }
        }else if(SearchFlags.hasFlag(searchFlag, 8)){
            List<SearchUserInfoBean> topUserInfos = null;
            result = new ArrayList<>();
            //先把置顶好友查询出来，归到特殊的分组“置顶好友”
            if(option.containsKey("restrainUserAccount")){
                topUserInfos = loadTopUsers(option);
                if(topUserInfos != null){
                    result.addAll(topUserInfos);
                }
                // The key is removed before the second query so that query runs without it; search
                // passes a copy, so only that copy loses the key.
                option.remove("restrainUserAccount");
            }
            //再把其余好友查询出来
            result.addAll(SearchUserDao.searchUserInfos(option));
        }else if(SearchFlags.hasFlag(searchFlag, 2048)) {
            result = DataBaseUtil.searchUsers(option, limit, offset);
            // Falls back to searchUserInfos only on a null result, not on an empty list.
            if(result == null){
                result = DataBaseUtil.searchUserInfos(option, limit, offset);
            }
        }else{
            result = super.query(option);
        }

        return result;
    }

    /**
     * 把置顶好友的account从设置中取出来，根据得到的好友account集合再查出好友列表，
     * 并把它们归到特殊的分组 T999999“置顶好友”
     */
    public List<SearchUserInfoBean> loadTopUsers(SearchOption option) {
        SearchOption queryOption = option.getCopy();
        //读取当前账号的会话设置
        List<Setting> topSettings = ConversationSettingDao.findFlaggedSettings(MyApplication.getInstance().getIdentifier2());
        if(topSettings != null && topSettings.size() > 0){
            List<String> accounts = new ArrayList<>();
            for(Setting setting:topSettings){
                // Only settings of conversation type 0 are kept, and the last field of each key is
                // taken as the account.
                if(AesUtil.getConversationType(setting.getSettingkey()) == 0){
                    accounts.add(AesUtil.getLastField(setting.getSettingkey()));
                }
            }
            // No flagged settings, or none of type 0, gives null, and the caller then adds only
            // the unrestricted results.
            if(accounts.size() == 0){
                return null;
            }
            queryOption.put("restrainUserAccount", accounts);
            //把置顶好友查询出来
            List<SearchUserInfoBean> userInfoBeans = SearchUserDao.searchUserInfos(queryOption);
            //将查询出来的好友所属的分组都改为“置顶好友”
            for(SearchUserInfoBean userInfo:userInfoBeans){
                UserInfo _user = userInfo.getUser();
                if(userInfo.getUser() != null){
                    // The group id is the current identifier followed by "T999999"; for an
                    // identifier "u1" it becomes "u1T999999".
                    _user.setGroupId(String.format("%s%s", MyApplication.getInstance().getIdentifier2(), "T999999"));
                    _user.setGroupName("\u7f6e\u9876\u597d\u53cb");
                }
            }
            return userInfoBeans;
        }
        return null;
    }
}
