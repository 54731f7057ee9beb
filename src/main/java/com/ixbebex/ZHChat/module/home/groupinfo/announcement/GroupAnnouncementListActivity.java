/*
 * Lists a group's announcements in pages of 20, with pull-to-refresh and load-more, and opens the
 * detail screen when one is tapped. pageIndex is the shared state: refresh sets it to 1, load-more
 * increments it, and the presenter reads it through getRequestParams on each request. Page 1
 * replaces the list and records its first title, and later pages are appended. When the user
 * leaves, that title is returned to the caller as the activity result.
 */
package com.ixbebex.ZHChat.module.home.groupinfo.announcement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.GroupAnnounceAdapter;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.communicate.smartrefreshlayout.NormalClassicsFooter;
import com.ixbebex.ZHChat.utils.database.CacheHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupAnnouncementListActivity extends BaseMVPActivity<AnnouncementListView, AnnouncementListPresenter>
        implements AnnouncementListView {
    @BindView(R.id.group_announcement_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.nodata_ly)
    LinearLayout mNodata;
    @BindView(R.id.group_announcement_smartlayout)
    SmartRefreshLayout mSmartRefreshLayout;

    private GroupAnnounceAdapter adapter;

    /**
     * One-based page number sent as "current"; 1 means the list is replaced rather than appended.
     */
    private int pageIndex = 1;
    private String groupId;
    /**
     * Set only from the first item of a non-empty first page; while it is empty, no result is sent
     * back.
     */
    private String newTitle;
    private Context context;

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new GroupAnnounceAdapter(context, mRecyclerView, new ArrayList<>());
        mRecyclerView.setAdapter(adapter);
        adapter.setOnAnnounceClickListener((response, position) -> {
            if (response != null) {
                // The detail screen is opened by id, so it fetches the announcement itself; the
                // item is then marked read in the local cache.
                GroupAnnouncementDetailActivity.startWithId(context, response.getId(), groupId);
                //标记已读
                CacheHelper.markGroupAnnounceRead(context, groupId, response.getId(), true);
            }
        });
        // The first page is requested as soon as the adapter exists, with pageIndex still 1.
        presenter.fetchAnnouncementList();
    }

    /**
     * Request code 14; on return the result may carry "new_announcement" with the latest title.
     */
    public static void startForResult(Activity context, String groupId){
        Intent intent = new Intent(context, GroupAnnouncementListActivity.class);
        intent.putExtra("groupId", groupId);
        context.startActivityForResult(intent, 14);
    }

    @Override public void showAnnouncements(List<GroupAnnounceResponse> responses) {
        // The refresh and load-more spinners are stopped first, whatever the outcome.
        if (mSmartRefreshLayout.isLoading()) {
            mSmartRefreshLayout.finishLoadmore();
        }
        if (mSmartRefreshLayout.isRefreshing()) {
            mSmartRefreshLayout.finishRefresh();
        }
        if (responses != null && responses.size() > 0) {
            if (pageIndex == 1) {
                newTitle = responses.get(0).getTitle();
                mNodata.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            if (pageIndex == 1) {
                adapter.refreshData(responses);
            } else {
                adapter.appendData(responses);
            }
        } else {
            // An empty first page shows the no-data view. An empty later page turns off load-more,
            // so with 45 announcements pages 1 to 3 hold 20, 20 and 5, and the empty page 4 stops
            // further requests until the next refresh.
            if (pageIndex == 1) {
                mNodata.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                mSmartRefreshLayout.setEnableLoadmore(false);
            }
        }
    }

    @Override
    public void showEmptyState() {
        // The binder's unbind nulls these fields and this can run from a network callback, so each
        // one is checked before use.
        if (mSmartRefreshLayout != null){
            if (mSmartRefreshLayout.isLoading()) {
                mSmartRefreshLayout.finishLoadmore();
            }
            if (mSmartRefreshLayout.isRefreshing()) {
                mSmartRefreshLayout.finishRefresh();
            }
        }
        if (mNodata != null){
            mNodata.setVisibility(View.VISIBLE);
        }
        if (mRecyclerView != null){
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override public AnnouncementListPresenter createPresenter() {
        return new AnnouncementListPresenter();
    }

    @Override protected int setContentView() {
        return R.layout.activity_group_announcement_list;
    }

    @Override protected void initViews() {
        context = getActivity();
        groupId = getIntent().getStringExtra("groupId");
        setTitle(getString(R.string.group_notice));
        setLeftBackImageView((view) -> {
            finishWithResult();
        });
        setupRecyclerView();
        mSmartRefreshLayout.setRefreshFooter(new NormalClassicsFooter(getActivity()));
        // The footer does not push the list content up while loading more.
        mSmartRefreshLayout.setEnableFooterTranslationContent(false);
        mSmartRefreshLayout.setEnableLoadmore(true);
        mSmartRefreshLayout.setEnableRefresh(true);

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override public void onLoadmore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request because the presenter reads it
                // through getRequestParams.
                pageIndex++;
                presenter.fetchAnnouncementList();
            }
        });

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh goes back to page 1 and re-enables load-more, which an empty page may
                // have turned off.
                pageIndex = 1;
                mSmartRefreshLayout.setEnableLoadmore(true);
                presenter.fetchAnnouncementList();
            }
        });
    }

    @Override public HashMap<String, Object> getRequestParams() {
        HashMap<String, Object> p = new HashMap<>();
        p.put("groupId", groupId);
        p.put("account", MyApplication.getInstance().getIdentifier2());
        p.put("token", MyApplication.getInstance().getToken());
        p.put("deviceNo", "android");
        // The page size of 20 pairs with "current" to select the page.
        p.put("size", 20);
        p.put("current", pageIndex);
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        // The login name and user type are sent only when user info is available.
        if (userInfo != null) {
            p.put("userlogin", userInfo.getLoginname());
            p.put("userFrom", userInfo.getUserType());
        }
        return p;
    }


    private void finishWithResult() {
        // Sets RESULT_OK with the title only when one was recorded; otherwise the activity
        // finishes with the default result.
        if (!TextUtils.isEmpty(newTitle)){
            Intent intent = new Intent();
            intent.putExtra("new_announcement", newTitle);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key stores the result before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void hideLoading() {

    }

    @Override public void showLoading() {

    }

    @Override public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
