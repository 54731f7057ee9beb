package com.ixbebex.ZHChat.commonview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.DataResponse;
import com.ixbebex.ZHChat.model.groupannounce.GroupAnnounceListResponse;
import com.ixbebex.ZHChat.model.GroupAnnounceResponse;
import com.ixbebex.ZHChat.module.home.groupinfo.announcement.GroupAnnouncementDetailActivity;
import com.ixbebex.ZHChat.utils.database.CacheHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The announcement strip at the top of a group chat: the group's announcements that this user has
 * not opened yet, one after another. The container is shown only while there is one; a tap opens
 * the announcement and marks it read.
 */
public class MarqueeTextSwitcher extends TextSwitcher {

    private static final long SWITCH_INTERVAL = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<GroupAnnounceResponse> announcements = new ArrayList<>();
    private View containerView;
    private String groupId;
    private int index;

    private final Runnable switchNext = new Runnable() {
        @Override
        public void run() {
            if (announcements.size() > 1) {
                index = (index + 1) % announcements.size();
                setText(announcements.get(index).getTitle());
                handler.postDelayed(this, SWITCH_INTERVAL);
            }
        }
    };

    public MarqueeTextSwitcher(Context context) {
        this(context, null);
    }

    public MarqueeTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView textView = new TextView(getContext());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            return textView;
        });
        setOnClickListener(v -> openCurrent());
    }

    public void setContainerView(View containerView) {
        this.containerView = containerView;
    }

    /** Loads the first page of the group's announcements and shows the unread ones. */
    public void loadGroupAnnouncements(String groupId) {
        this.groupId = groupId;
        HashMap<String, Object> map = new HashMap<>();
        map.put("account", MyApplication.getInstance().getIdentifier2());
        map.put("token", MyApplication.getInstance().getToken());
        map.put("userFrom", Constant.USER_FROM);
        map.put("deviceNo", "android");
        map.put("groupId", groupId);
        map.put("size", 20);
        map.put("current", 1);
        ApiClient.getInstance().getGroupAnnounceList(map, new ApiSubscriber<DataResponse<GroupAnnounceListResponse>>() {
            @Override
            public void onSuccess(DataResponse<GroupAnnounceListResponse> response) {
                List<GroupAnnounceResponse> list = null;
                if (response != null && response.getError_code() == 0 && response.getData() != null) {
                    list = response.getData().getAnnounceInfos();
                }
                showAnnouncements(list);
            }

            @Override
            public void onError(String msg) {
            }
        });
    }

    /** Loads the announcements again, e.g. after one was read. */
    public void refreshAnnouncements() {
        if (groupId != null) {
            loadGroupAnnouncements(groupId);
        }
    }

    private void showAnnouncements(List<GroupAnnounceResponse> list) {
        handler.removeCallbacks(switchNext);
        announcements.clear();
        index = 0;
        List<String> read = CacheHelper.getGroupAnnounceReadList(getContext(), groupId);
        if (list != null) {
            for (GroupAnnounceResponse item : list) {
                if (item != null && (read == null || !read.contains(item.getId()))) {
                    announcements.add(item);
                }
            }
        }
        if (containerView != null) {
            containerView.setVisibility(announcements.isEmpty() ? View.GONE : View.VISIBLE);
        }
        if (!announcements.isEmpty()) {
            setCurrentText(announcements.get(0).getTitle());
            handler.postDelayed(switchNext, SWITCH_INTERVAL);
        }
    }

    private void openCurrent() {
        if (announcements.isEmpty()) {
            return;
        }
        GroupAnnounceResponse current = announcements.get(index);
        CacheHelper.markGroupAnnounceRead(getContext(), groupId, current.getId(), true);
        GroupAnnouncementDetailActivity.startWithResponse(getContext(), current);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(switchNext);
        super.onDetachedFromWindow();
    }
}
