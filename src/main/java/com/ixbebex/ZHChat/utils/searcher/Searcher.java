/*
 * Runs searches on an Rx io thread and hands the outcome to a SearchCallback on the Android main
 * thread. search copies the caller's option, adds label keys, then passes the copy through five
 * sources in turn, all writing into one SearchResult2. searchUserList either loads given ids or
 * queries the contact source. searchAllTypes queries users and groups, keeps the given ids and
 * loads unknown ids too; both wait on a latch, then sort and cap each list at limit. search,
 * searchUserList and searchAllTypes each skip a null callback and report a null result when
 * g.a.a.d.b(keyword) is true.
 */
package com.ixbebex.ZHChat.utils.searcher;

import android.content.Context;
import android.text.TextUtils;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.OrganizationBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchChatBean;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.model.search.SearchGroupHairBean;
import com.ixbebex.ZHChat.model.search.SearchUserBean;
import com.ixbebex.ZHChat.model.search.SearchUserInfoBean;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.compare.ClassifySorter;
import com.ixbebex.ZHChat.utils.compare.ListTextSource;
import com.ixbebex.ZHChat.utils.database.SearchUserDao;
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption;
import com.ixbebex.ZHChat.utils.search.option.SearchOption;
import com.ixbebex.ZHChat.utils.search.source.ChatSearchTask;
import com.ixbebex.ZHChat.utils.search.source.GroupHairSearchSource;
import com.ixbebex.ZHChat.utils.search.source.GroupSearchSource;
import com.ixbebex.ZHChat.utils.search.source.UserInfoSearchSource;
import com.ixbebex.ZHChat.utils.search.source.UserSearchSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Each Searcher builds its own five sources when created; search runs them in the order
 * userSource, userInfoSource, groupSource, groupHairSource, chatSource, not in the order declared.
 */
public class Searcher {

    //通讯录
    private final SearchSource<List<SearchUserInfoBean>> userInfoSource = new UserInfoSearchSource();
    //用户
    private final SearchSource<List<SearchUserBean>> userSource = new UserSearchSource();
    //群列表
    private final SearchSource<List<SearchGroupBean>> groupSource = new GroupSearchSource();
    //群提词
    private final SearchSource<List<SearchGroupHairBean>> groupHairSource = new GroupHairSearchSource();
    //消息
    private final SearchSource<List<SearchChatBean>> chatSource = new ChatSearchTask();

    /**
     * Masks built by OR-ing single bits: userSearchFlags is 8|64|512 = 584 and groupSearchFlags is
     * 8|16|4096 = 4120.
     */
    public static class SearchFlags {
        public static final int userSearchFlags = combineFlags(8, 64, 512);

        public static final int groupSearchFlags = combineFlags(8, 16, 4096);

        /**
         * ORs all arguments, so order and repeats do not matter: combineFlags(8, 8, 64) is 72, and
         * no arguments give 0.
         */
        public static int combineFlags(int... flags) {
            int n = 0;
            for (int flag : flags) n = n | flag;
            return n;
        }

        /**
         * True when flags and flag share at least one set bit: hasFlag(584, 64) is true,
         * hasFlag(584, 16) is false, and a multi-bit mask such as 24 already matches 584 through
         * its 8 bit.
         */
        public static boolean hasFlag(int flags, int flag) {
            return (flags & flag) > 0;
        }

    }

    /**
     * Acts only on a local search whose option holds "searchLabel": it splits the keyword on
     * single spaces, stores one "labelName":"word" string per part under "labelKeyword", and
     * stores the raw parts under "labelNameArray". For keyword "a b" that gives two label strings
     * and ["a", "b"], and "keyword" is removed; a single word keeps "keyword" beside the label
     * keys.
     */
    public void fillLabelKeywords(SearchOption option) {
        if (Constant.isFromLocal()) {
            //来自于客户端本地搜索，并且有标签搜索
            if (option.containsKey("searchLabel")) {
                String keyword = option.getKeyword();
                if (TextUtils.isEmpty(keyword) && "%".equals(keyword)) return;
                // Splitting on one space keeps empty parts, so "a  b" yields ["a", "", "b"] and
                // three label strings.
                String[] keywords = keyword.split(" ");
                List<String> strings = new ArrayList<>();
                for (String s : keywords) {
                    strings.add(String.format("\"labelName\":\"%s\"",s));
                }
                if (keywords.length != 1) option.remove("keyword");
                option.put("labelKeyword", strings);
                option.put("labelNameArray", Arrays.asList(keywords));
            }
        }
    }

    /**
     * Each result that reaches onNext goes to callback.onResult and is remembered; after
     * completion callback.onUpdate gets the last one remembered, or null if none was emitted. An
     * error goes only to callback.onError, because Rx delivers either onCompleted or onError, not
     * both.
     */
    public void search(SearchOption searchOption, SearchCallback callback) {
        if (callback == null) {
            return;
        }

        // Copying into a new option keeps the keys fillLabelKeywords adds or removes off the
        // caller's option; the values themselves are shared.
        HashSearchOption option = new HashSearchOption();
        option.putAll(searchOption);

        if (g.a.a.d.b(option.getKeyword())) {
            callback.onResult(null);
            return;
        }

        // Runs after the keyword check because it may remove "keyword" from the copy.
        this.fillLabelKeywords(option);

        // Both are shared between the io thread and the main thread: resultRef carries the last
        // result to onCompleted, and interrupted is passed to every source and read before the
        // final emit.
        final AtomicReference<SearchResult2> resultRef = new AtomicReference<>();
        final AtomicBoolean interrupted = new AtomicBoolean(false);

        Observable.<SearchResult2>create(subscriber -> {
            SearchResult2 result = new SearchResult2();

            // The sources run one after another on the same io thread against one SearchResult2,
            // and each receives the subscriber, so a source may emit before the later sources
            // finish.
            userSource.search(option, result, interrupted, subscriber);
            userInfoSource.search(option, result, interrupted, subscriber);
            groupSource.search(option, result, interrupted, subscriber);
            groupHairSource.search(option, result, interrupted, subscriber);
            chatSource.search(option, result, interrupted, subscriber);

            // The whole result is not emitted again once onNext has run on the main thread;
            // because observeOn delivers later, an emit from a source that is still queued does
            // not yet count.
            if (!interrupted.get()) subscriber.onNext(result);
            subscriber.onCompleted();
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<SearchResult2>() {

            @Override
            public void onCompleted() {
                callback.onUpdate(resultRef.get());
            }

            @Override
            public void onNext(SearchResult2 result) {
                resultRef.set(result);
                // Setting the flag after a delivery lets the io side see that a result has already
                // reached the callback.
                interrupted.set(true);
                callback.onResult(result);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Logger.printErrorStackTrace("Searcher", e.getCause(), "search failed...");
                callback.onError(e);
            }
        });
    }

    /**
     * No "searchLabel" key is set, so fillLabelKeywords leaves this option alone and only keyword,
     * limit and searchFlag reach the sources.
     */
    public void searchByKeyword(String keyword, final int limit, final int searchFlag, SearchCallback callback) {
        HashSearchOption option = new HashSearchOption();
        option.put("keyword", keyword);
        option.put("limit", limit);
        option.put("searchFlag", searchFlag);
        search(option, callback);
    }

    /**
     * 提词选择器中按关键字搜索用户
     */
    public void searchUserList(final String keyword, final Context context, final int limit, final List<String> userIds, final Boolean isLocal, final int type, final SearchCallback callback) {
        // Two modes, chosen by isLocal. Local: every id in userIds that
        // SearchUserDao.existsContactInGroup does not find is loaded through UserInfoCache2 and
        // kept if it matches the keyword. Remote: userInfoSource.query supplies all matches.
        // Either way the list is sorted by nickname and capped at limit into hitUsers. isLocal is
        // a Boolean that gets unboxed, so it must not be null.
        if (callback == null) {
            return;
        }
        if (g.a.a.d.b(keyword)) {
            callback.onResult(null);
            return;
        }

        Observable.create(new Observable.OnSubscribe<SearchResult2>() {
            @Override
            public void call(Subscriber<? super SearchResult2> subscriber) {
                // Synchronized because the cache listener adds from another thread while this io
                // thread later sorts and reads the list.
                List<SearchUserInfoBean> userList = Collections.synchronizedList(new ArrayList<>());
                //本地
                if (isLocal) {
                    // A null userIds list skips loading and leaves hitUsers empty.
                    if (userIds != null) {
                        final List<String> finalList = new ArrayList<>();
                        if (userIds != null && userIds.size() > 0)
                            finalList.addAll(userIds);
                        // Ids known to SearchUserDao are dropped and the rest are loaded; each
                        // pass removes one copy, so ["a", "a"] with "a" stored ends up empty.
                        if (userIds != null) {
                            for (int i = 0; i < userIds.size(); i++) {
                                //对群成员进行判断(ID是否存在于本地数据库，且移除数据库List中已有的单聊群聊)
                                if (SearchUserDao.existsContactInGroup(userIds.get(i), Integer.MAX_VALUE, type)) {
                                    finalList.remove(userIds.get(i));
                                }
                            }
                        }
                        if (finalList.size() > 0) {
                            // A user not stored answers later, on the main thread, from the
                            // server; the list is sorted once every lookup has answered. A failed
                            // lookup never answers, so the wait is bounded.
                            final CountDownLatch loaded = new CountDownLatch(finalList.size());
                            for (int i = 0; i < finalList.size(); i++) {
                                // Every answer, whether it matches or not and even with null info,
                                // counts the latch down once at its end.
                                UserInfoCache2.getInstance(context).loadUserAsync("" + finalList.get(i), new CacheLoadListener<UserInfo>() {
                                    @Override
                                    public void onCacheLoader(UserInfo info) {
                                        // Null info is skipped. A keyword of "%" admits every
                                        // loaded user; any other keyword must occur, ignoring
                                        // case, in the nickname or the pinyin, so "zh" matches
                                        // pinyin "zhangsan". Both paths build the same type-100
                                        // entry.
                                        if (info != null) {
                                            if (!TextUtils.isEmpty(keyword)) {
                                                //“%”匹配全部用户
                                                if (TextUtils.equals("%", keyword)) {
                                                    SearchUserBean searchUserBean = new SearchUserBean();
                                                    searchUserBean.setComplete(info.getNickName());
                                                    searchUserBean.setSimple(TextUtils.isEmpty(info.getInitials()) ? info.getNickName() : info.getInitials());

                                                    OrganizationBean organizationBean = info.getOrganizationBean();
                                                    SearchUserInfoBean searchUserInfoBean = new SearchUserInfoBean();
                                                    searchUserInfoBean.setType(100);
                                                    searchUserInfoBean.setUser(info);
                                                    // In mode three the organization is left off the
                                                    // entry.
                                                    searchUserInfoBean.setOrganizationBean(MyApplication.isModeThree() ? null : organizationBean);

                                                    // Only the first and last positions of the hit list
                                                    // are kept, as the entry's start and end.
                                                    List<Integer> hits = searchUserBean.getIndexOfHits(keyword);
                                                    if (hits != null && !hits.isEmpty()) {
                                                        int size = hits.size();
                                                        searchUserInfoBean.setUserStart(hits.get(0));
                                                        searchUserInfoBean.setUserEnd(hits.get(size - 1));
                                                    }

                                                    userList.add(searchUserInfoBean);
                                                } else if ((!TextUtils.isEmpty(info.getNickName()) && info.getNickName().toUpperCase().contains(keyword.toUpperCase()))
                                                        || (!TextUtils.isEmpty(info.getPinyin()) && info.getPinyin().toUpperCase().contains(keyword.toUpperCase()))) {
                                                    SearchUserBean searchUserBean = new SearchUserBean();
                                                    searchUserBean.setComplete(info.getNickName());
                                                    searchUserBean.setSimple(TextUtils.isEmpty(info.getInitials()) ? info.getNickName() : info.getInitials());

                                                    OrganizationBean organizationBean = info.getOrganizationBean();
                                                    SearchUserInfoBean searchUserInfoBean = new SearchUserInfoBean();
                                                    searchUserInfoBean.setType(100);
                                                    searchUserInfoBean.setUser(info);
                                                    searchUserInfoBean.setOrganizationBean(MyApplication.isModeThree() ? null : organizationBean);

                                                    List<Integer> hits = searchUserBean.getIndexOfHits(keyword);
                                                    if (hits != null && !hits.isEmpty()) {
                                                        int size = hits.size();
                                                        searchUserInfoBean.setUserStart(hits.get(0));
                                                        searchUserInfoBean.setUserEnd(hits.get(size - 1));
                                                    }

                                                    userList.add(searchUserInfoBean);
                                                }
                                            }
                                        }
                                        loaded.countDown();
                                    }
                                });
                            }
                            try {
                                // Waits at most 10 seconds, then continues with whatever answers
                                // have arrived.
                                loaded.await(10, TimeUnit.SECONDS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                //远程
                else {
                    // A fresh option with no limit and searchFlag 2048; userIds plays no part in
                    // this branch.
                    HashSearchOption option = new HashSearchOption();
                    option.put("keyword", keyword);
                    option.put("limit", Integer.MAX_VALUE);
                    option.put("searchFlag", 2048);

                    List<SearchUserInfoBean> userInfos = Searcher.this.userInfoSource.query(option);
                    // A null answer ends the call without any event, so the callback is not
                    // invoked.
                    if (userInfos == null) {
                        return;
                    }
                    userList.addAll(userInfos);
                }

                //按个字排序
                ClassifySorter.sort(new ListTextSource<SearchUserInfoBean>(userList) {
                    @Override
                    public String toText(SearchUserInfoBean bean) {
                        // Sorting reads the nickname, so every entry must carry a user.
                        return bean.getUser().getNickName();
                    }
                });

                // Example: 30 matches with limit 20 keep the first 20 in sorted order, as a
                // subList view of userList; a negative limit makes subList throw, and that error
                // reaches callback.onError.
                SearchResult2 searchResult2 = new SearchResult2();
                //如果限制条数的话，返回限制后的数组
                if (userList.size() > limit)
                    searchResult2.setHitUsers(userList.subList(0, limit));
                else
                    searchResult2.setHitUsers(userList);


                // The Action1 pair below handles only results and errors; completion needs no
                // handling.
                subscriber.onNext(searchResult2);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchResult2>() {
                    @Override
                    public void call(SearchResult2 searchResult2) {
                        callback.onResult(searchResult2);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * 顶部搜索框搜索多种类型
     */
    public void searchAllTypes(final Context context, final String keyword,final List<String> groups,final List<String> users,final int limit,final int type,final SearchCallback callback) {
        // Queries users and groups with one keyword option and keeps those whose ids appear in
        // users or groups. As in searchUserList, it also loads the ids in users that SearchUserDao
        // does not know. The result holds three lists, each sorted and capped on its own: hitUsers
        // from the user query, groups from the group query, and userInfos from the loaded users.
        if (callback == null) {
            return;
        }
        if (g.a.a.d.b(keyword)) {
            callback.onResult(null);
            return;
        }
        Observable.create(new Observable.OnSubscribe<SearchResult2>() {
            @Override
            public void call(Subscriber<? super SearchResult2> subscriber) {
                List<SearchUserInfoBean> userList = new ArrayList<>();
                List<SearchUserInfoBean> finalUserList = Collections.synchronizedList(new ArrayList<>());
                List<SearchGroupBean> groupList = new ArrayList<>();

                //通过关键字匹配数据
                HashSearchOption option = new HashSearchOption();
                option.put("keyword", keyword);
                option.put("limit", Integer.MAX_VALUE);
                // One option with no limit serves both queries.
                option.put("searchFlag", 40);
    
                List<SearchUserInfoBean> usersInfo = Searcher.this.userInfoSource.query(option);
                List<SearchGroupBean> tempGroupList = Searcher.this.groupSource.query(option);
                //按用户ID筛选
                if (users != null && users.size() > 0) {
                    for (int i = 0; i < usersInfo.size(); i++) {
                        SearchUserInfoBean searchUserInfoBean = usersInfo.get(i);
                        for (int j = 0; j < users.size(); j++) {
                            if (searchUserInfoBean.getUser().getIdentifier().equals(users.get(j))) {
                                userList.add(searchUserInfoBean);
                            }
                        }
                    }
                }
                //按群ID筛选
                if (groups != null && groups.size() > 0) {
                    for (int i = 0; i < tempGroupList.size(); i++) {
                        SearchGroupBean searchGroupBean = tempGroupList.get(i);
                        for (int j = 0; j < groups.size(); j++) {
                            if (searchGroupBean.getGroupbean().getMultiChatID().equals(groups.get(j))) {
                                groupList.add(searchGroupBean);
                            }
                        }
                    }
                }

                //本地判断ID通讯录好友是否存在
                final List<String> finalList = new ArrayList<>();
                // finalList starts as a copy of users and loses each id SearchUserDao reports, as
                // in searchUserList.
                if (users != null && users.size() > 0) {
                    finalList.addAll(users);
                }

                if (users != null) {
                    for (int i = 0; i < users.size(); i++) {
                        //对群成员进行判断(ID是否存在于本地数据库，且移除数据库List中已有的单聊群聊)
                        if (SearchUserDao.existsContactInGroup(users.get(i), Integer.MAX_VALUE, type)) {
                            finalList.remove(users.get(i));
                        }
                    }
                }

                if (finalList.size() > 0) {
                    // As in searchUserList, the lists are sorted once every lookup has answered.
                    final CountDownLatch loaded = new CountDownLatch(finalList.size());
                    for (int i = 0; i < finalList.size(); i++) {
                        UserInfoCache2.getInstance(context).loadUserAsync("" + finalList.get(i), new CacheLoadListener<UserInfo>() {
                            @Override
                            public void onCacheLoader(UserInfo info) {
                                if (info != null) {
                                    if (!TextUtils.isEmpty(keyword)) {
                                        // Unlike searchUserList there is no "%" case here: "%"
                                        // must appear in the nickname or pinyin like any other
                                        // keyword.
                                        if ((!TextUtils.isEmpty(info.getNickName()) && info.getNickName().toUpperCase().contains(keyword.toUpperCase()))
                                                || (!TextUtils.isEmpty(info.getPinyin()) && info.getPinyin().toUpperCase().contains(keyword.toUpperCase()))) {
                                            SearchUserBean searchUserBean = new SearchUserBean();
                                            searchUserBean.setComplete(info.getNickName());
                                            searchUserBean.setSimple(TextUtils.isEmpty(info.getInitials()) ? info.getNickName() : info.getInitials());

                                            OrganizationBean organizationBean = info.getOrganizationBean();
                                            SearchUserInfoBean searchUserInfoBean = new SearchUserInfoBean();
                                            searchUserInfoBean.setType(100);
                                            searchUserInfoBean.setUser(info);
                                            searchUserInfoBean.setOrganizationBean(MyApplication.isModeThree() ? null : organizationBean);

                                            List<Integer> hits = searchUserBean.getIndexOfHits(keyword);
                                            if (hits != null && !hits.isEmpty()) {
                                                int size = hits.size();
                                                searchUserInfoBean.setUserStart(hits.get(0));
                                                searchUserInfoBean.setUserEnd(hits.get(size - 1));
                                            }

                                            finalUserList.add(searchUserInfoBean);
                                        }
                                    }
                                }
                                loaded.countDown();
                            }
                        });
                    }
                    try {
                        loaded.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                //按个字排序
                ClassifySorter.sort(new ListTextSource<SearchUserInfoBean>(userList) {
                    @Override
                    public String toText(SearchUserInfoBean bean) {
                        return bean.getUser().getNickName();
                    }
                });
                ClassifySorter.sort(new ListTextSource<SearchGroupBean>(groupList) {
                    @Override
                    public String toText(SearchGroupBean bean) {
                        return bean.getGroupbean().getMultiChatName();
                    }
                });
                ClassifySorter.sort(new ListTextSource<SearchUserInfoBean>(finalUserList) {
                    @Override
                    public String toText(SearchUserInfoBean bean) {
                        return bean.getUser().getNickName();
                    }
                });

                // Each list is capped on its own, so limit 5 can return 5 hit users, 5 groups and
                // 5 loaded users together.
                SearchResult2 searchResult2 = new SearchResult2();
                //如果限制条数的话，返回限制后的数组
                if (userList.size() > limit)
                    searchResult2.setHitUsers(userList.subList(0, limit));
                else
                    searchResult2.setHitUsers(userList);

                if (groupList.size() > limit)
                    searchResult2.setGroups(groupList.subList(0, limit));
                else
                    searchResult2.setGroups(groupList);

                if (finalUserList.size() > limit)
                    searchResult2.setUserInfos(finalUserList.subList(0, limit));
                else
                    searchResult2.setUserInfos(finalUserList);

                subscriber.onNext(searchResult2);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<SearchResult2>() {
            @Override
            public void call(SearchResult2 searchResult2) {
                callback.onResult(searchResult2);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                callback.onError(throwable);
            }
        });
    }

    /**
     * Base callback whose methods do nothing, so callers override only what they need. onResult
     * may receive null when the keyword check stops a search, and onUpdate is called only by
     * search, after completion.
     */
    public static class SearchCallback {

        public void onUpdate(SearchResult2 result) {

        }

        public void onError(Throwable throwable)  {

        }

        public void onResult(SearchResult2 result) {

        }
    }

}
