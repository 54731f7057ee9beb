/*
 * Lets the user pick either one member or all members of a group, and hands the choice back as the
 * activity result. start passes the group in the intent. initViews calls setupData, which reads
 * the group, builds the adapter over pinyinList and runs an unfiltered search. Each search queries
 * the group's members, drops the current user and starts a background pinyin sort that refills
 * pinyinList on the main thread. Typing in the search box reruns the search, and the letter index
 * scrolls to the first member whose entry starts with the chosen letter.
 */
package com.ixbebex.ZHChat.module.home.groupmember;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.AtMemberAdapter;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.model.Groupbean;
import com.ixbebex.ZHChat.model.RelationshipBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.search.SearchGroupBean;
import com.ixbebex.ZHChat.module.communicate.cn.CNPinyin;
import com.ixbebex.ZHChat.module.communicate.cn.PinyinConverter;
import com.ixbebex.ZHChat.stickyheader.StickyHeaderDecoration;
import com.ixbebex.ZHChat.utils.DelayedTextWatcher;
import com.ixbebex.ZHChat.utils.database.DataBaseUtil;
import com.ixbebex.ZHChat.utils.database.GroupSearchQueries;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;
import com.ixbebex.ZHChat.utils.search.option.HashSearchOption;
import com.ixbebex.ZHChat.view.CharIndexView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupMemberActivity extends BaseActivity {


    @BindView(R.id.activity_group_member_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_group_member_search_edt)
    EditText mEditText;
    @BindView(R.id.activity_group_member_search_delete_icon)
    View mDeleteView;
    @BindView(R.id.activity_group_member_charview)
    CharIndexView charView;

    private Context activityContext;
    private AtMemberAdapter adapter;
    private Groupbean groupBean;
    private boolean isAdmin;
    /**
     * This list instance is handed to the adapter in setupData, so it is refilled in place and
     * never replaced.
     */
    private List<CNPinyin<UserInfo>> pinyinList = new ArrayList<>();
    private final List<String> allIdentifiers = new ArrayList<>();
    /**
     * Counts sort requests so that only the newest background sort may write to pinyinList.
     */
    private int pinyinLoadSeq;


    /**
     * Queries members of this group only, with no practical row limit (Integer.MAX_VALUE). It
     * drops results that have no UserInfo and the current user. The list on screen changes later,
     * through loadPinyinList. The returned list is used only by setupData to collect identifiers.
     */
    private List<UserInfo> searchMembers(String keyword){
        if(TextUtils.isEmpty(keyword)){
            // A null or empty keyword is replaced with "%" before it goes into the query options.
            keyword = "%";
        }
        HashSearchOption option = new HashSearchOption();
        option.put("keyword",keyword);
        option.put("limit",Integer.MAX_VALUE);
        option.put("searchFlag", 128);
        option.put("restrainGroupId",groupBean.getMultiChatID());
        List<SearchGroupBean> result= GroupSearchQueries.searchGroupMembers(option);


        List<UserInfo> data=new ArrayList<>();

        for (SearchGroupBean bean:result) {
            UserInfo info=bean.getUserInfo();
            if(info!=null
                    &&!TextUtils.equals(info.getIdentifier(), MyApplication.getInstance().getIdentifier2())){
                data.add(info);
            }
        }

        //进行拼音排序
        loadPinyinList(data);
        return data;
    }


    /**
     * Converts and sorts on the io thread, then refills pinyinList on the main thread. Each call
     * starts its own sort, and pinyinList holds the result of the latest call only.
     */
    private void loadPinyinList(List<UserInfo> allSelectList) {
        // Example: two searches start sorts 1 and 2. If sort 1 finishes last, its seq 1 no longer
        // equals pinyinLoadSeq 2, and onNext drops it.
        final int seq = ++pinyinLoadSeq;
        Observable.<List<CNPinyin<UserInfo>>>create(subscriber -> {
            // Skips the conversion entirely if the subscriber has already gone away before the io
            // thread runs.
            if (!subscriber.isUnsubscribed()) {
                ArrayList<CNPinyin<UserInfo>> data = PinyinConverter.toPinyinList(allSelectList);
                //排序会遍历调用所有Comparable对象compareTo()方法
                Collections.sort(data);
                subscriber.onNext(data);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<CNPinyin<UserInfo>>>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<CNPinyin<UserInfo>> cnPinyins) {
                        if (seq != pinyinLoadSeq) {
                            return;
                        }
                        // Clears and refills the list on the main thread, because the adapter
                        // holds this same instance.
                        pinyinList.clear();
                        pinyinList.addAll(cnPinyins);
                        adapter.refreshData(pinyinList);
                    }
                });

    }


    /**
     * The adapter is created here only when the intent carries a group.
     */
    private void setupData() {
        setTitle(LanguageHelper.getAppString(R.string.select_at_member));

        if(MyApplication.isModeThree()){
            mEditText.setHint(LanguageHelper.getAppString(R.string.Username));
        }
        Intent intent = getIntent();
        if (intent != null) {
            groupBean = (Groupbean) intent.getSerializableExtra("group");
        }
        if(groupBean!=null)
        {
            RelationshipBean data = DataBaseUtil.getGroupMember(activityContext, groupBean.getMultiChatID());

            if(data!=null){
                // isAdmin becomes true only when the stored member record's subID equals the
                // current user's identifier, and it is passed to the adapter.
                if (TextUtils.equals(data.getSubID(),MyApplication.getInstance().getIdentifier2())) {
                    isAdmin = true;
                }
            }

            adapter = new AtMemberAdapter(isAdmin, activityContext, pinyinList);
            // The sticky header decoration takes its headers from the same adapter that shows the
            // rows.
            mRecyclerView.addItemDecoration(new StickyHeaderDecoration(adapter));
            mRecyclerView.setAdapter(adapter);

            // The initial search uses no keyword, so the synchronous result covers every member
            // except the current user. Those identifiers back the "all members" choice.
            List<UserInfo> data2=searchMembers(null);
            collectIdentifiers(data2);


        }
    }


    /**
     * The caller gets the picked member back in onActivityResult under requestCode. The group
     * travels as a Serializable extra under "group".
     */
    public static void start(Activity activity, Groupbean groupbean, int requestCode) {
        Intent intent = new Intent(activity, GroupMemberActivity.class);
        intent.putExtra("group", groupbean);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_group_member;
    }

    /**
     * Replaces allIdentifiers with the identifiers in data, leaving out the current user.
     */
    private void collectIdentifiers(List<UserInfo> data) {
        allIdentifiers.clear();
        for (int i = 0; i < data.size(); i++) {
            UserInfo info = data.get(i);
            if (!TextUtils.equals(MyApplication.getInstance().getIdentifier2(),
                    info.getIdentifier())) {
                allIdentifiers.add(info.getIdentifier());
            }
        }
    }

    @Override
    protected void initViews() {
        activityContext = this;

        final LinearLayoutManager manager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);

        // setupData must run before setListener, because the adapter is created inside it.
        setupData();
        adapter.setListener(new AtMemberAdapter.AtMemberListener() {

            @Override
            public void onAllMemberClick() {
                Intent intent = new Intent();
                intent.putExtra("all", true);
                intent.putStringArrayListExtra("allMember", (ArrayList<String>) allIdentifiers);
                //返回选择结果
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void onMemberClick(int memberRole, UserInfo userInfo) {
                Intent intent = new Intent();
                intent.putExtra("user", userInfo);
                intent.putExtra("all", false);
                //返回选择结果
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        mDeleteView.setOnClickListener(v->mEditText.setText(""));

        DelayedTextWatcher delayedWatcher = new DelayedTextWatcher();
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box cancels any pending delayed search, so an older keyword cannot
                // overwrite the full list, and then reloads all members at once.
                if (TextUtils.isEmpty(s.toString())) {
                    mDeleteView.setVisibility(View.GONE);
                    delayedWatcher.cancelPending();
                    searchMembers(null);

                } else {
                    mDeleteView.setVisibility(View.VISIBLE);

                    // The text goes to DelayedTextWatcher, whose callback runs searchMembers with
                    // it. The callback is set again on every change.
                    delayedWatcher.scheduleText(s.toString());
                    delayedWatcher.setCallback(searchStr -> searchMembers(searchStr));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        charView.setOnCharIndexChangedListener(new CharIndexView.OnCharIndexChangedListener() {
            @Override
            public void onLetterChanged(String letter) {

            }

            @Override
            public void onLetterSelected(char letter) {
                // Scans pinyinList in sorted order and puts the first entry whose first char
                // matches at the top with no offset. If no entry matches, the list does not move.
                if (pinyinList != null && pinyinList.size() > 0 && mRecyclerView != null) {
                    for (int i = 0; i < pinyinList.size(); i++) {
                        if (pinyinList.get(i).getFirstChar() == letter) {
                            manager.scrollToPositionWithOffset(i,0);
                            break;
                        }
                    }
                }
            }
        });

    }
}
