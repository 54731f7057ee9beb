/*
 * Hosts a help-center screen with two tabs: a usage-help page and a feedback list whose fragment
 * depends on the user's role. initViews builds the title bar, registers this fragment with
 * ImCometHelper as both session and channel callback, and fills the pager; onDestroy unregisters
 * it. Business-channel messages are parsed into IssueFeedback, given an unread count, and pushed
 * to whichever feedback list exists and to every added FeedbackChatFragment child. Session
 * messages are passed on to those chat children as handshakes. The base class gets the feedback
 * frame as container and the title bar, tabs and pager from getHideViews.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.helpcenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter2;
import com.ixbebex.ZHChat.comet.ImCometHelper;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.model.IssueFeedback;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.GsonUtils;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;
import org.json.JSONObject;

public class HelpCenterFragment extends WorkStageFragment2 implements CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {
    @BindView(R.id.feedback_frame)
    FrameLayout mFrameLayout;
    @BindView(R.id.help_center_tab)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    private TabPagerAdapter2 tabManager;
    UserIssueFeedbackFragment userIssueFragment;
    ServiceFeedbackFragment serviceFragment;

    /**
     * The app is attached here so that initViews can read its display name for the title.
     */
    public static WorkStageFragment2 newInstance(WorkStageApp app) {
        HelpCenterFragment fragment = new HelpCenterFragment();
        WorkStageFragment2.withWorkApp(fragment, app);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_help_center;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleBar(new TitleBarConfigBuilder().setTitle(getWorkStageApp().getDisplayName()).setLeftClick(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WorkStageView workStageView = HelpCenterFragment.this.getWorkStageView();
                if (workStageView != null) {
                    // The back arrow sends the work stage view to page 1 rather than popping this
                    // fragment.
                    workStageView.showPage(1);
                }
            }
        }).builder());
        // Registered under hashCode(); onDestroy removes it with the same key, so both calls must stay
        // paired.
        ImCometHelper.getInstance().addListener(hashCode(), this, this);
        // Fragments are added in tab order, usage help first and then exactly one feedback list,
        // to match the two titles given to setupTabs below.
        this.tabManager = new TabPagerAdapter2(getActivity(), this.mViewPager);
        this.tabManager.addFragment(new UseHelpFragment());
        // Customer-service accounts see the service-side feedback list
        boolean equals = "2".equals(MyApplication.getInstance().getUserInfo().getParam1());
        // When USER_FROM is "3" the stored user's role decides instead of param1: only role 4
        // counts as a service account, and a null stored user gets the user list.
        if (Constant.USER_FROM.equals(String.valueOf(3))) {
            UserInfo sPImUsreinfo = MutiLoginHelper.getSPImUsreinfo(getActivity());
            equals = sPImUsreinfo != null && sPImUsreinfo.getRole() == 4;
        }
        // Only one of serviceFragment and userIssueFragment is ever created here, and
        // updateFeedback null-checks both.
        if (equals) {
            this.serviceFragment = new ServiceFeedbackFragment();
            this.tabManager.addFragment(this.serviceFragment, true);
            // Only the service list gets the work stage view as its callback.
            this.serviceFragment.setCallBack(getWorkStageView());
            this.serviceFragment.setHelpCenterFragment(this);
        } else {
            this.userIssueFragment = new UserIssueFeedbackFragment();
            this.tabManager.addFragment(this.userIssueFragment, true);
            this.userIssueFragment.setHelpCenterFragment(this);
        }
        this.tabManager.setupTabs(new String[]{"使用帮助", "问题反馈"}, this.mTabLayout);
        this.tabManager.setTabMargins(this.mTabLayout, 32, 32);
    }

    /**
     * Sends the feedback to whichever list exists; the refresh flag reaches only the service list,
     * since the user list's upsert takes no such argument.
     */
    public void updateFeedback(IssueFeedback feedback, boolean refresh) {
        UserIssueFeedbackFragment userIssueFeedbackFragment = this.userIssueFragment;
        if (userIssueFeedbackFragment != null) {
            userIssueFeedbackFragment.upsertFeedback(feedback);
        }
        ServiceFeedbackFragment serviceFeedbackFragment = this.serviceFragment;
        if (serviceFeedbackFragment != null) {
            serviceFeedbackFragment.upsertFeedback(feedback, refresh);
        }
    }

    @Override
    public void onMessage(Message message) {
        // Session callback: each added FeedbackChatFragment child gets the message through
        // onHandshake, and children not yet added are skipped.
        if (getChildFragmentManager() != null) {
            for (Fragment fragment : getChildFragmentManager().getFragments()) {
                if ((fragment instanceof FeedbackChatFragment) && fragment.isAdded()) {
                    ((FeedbackChatFragment) fragment).onHandshake(message);
                }
            }
        }
    }

    /**
     * Returns true at once if the base class or the service list reports section i visible;
     * otherwise it refreshes the data loader and returns the base answer. For example, if both
     * report false, refresh runs and the second base call decides the result.
     */
    @Override
    public boolean isSectionVisible(int i) {
        if (super.isSectionVisible(i)) {
            return true;
        }
        ServiceFeedbackFragment serviceFeedbackFragment2 = this.serviceFragment;
        if (serviceFeedbackFragment2 != null && serviceFeedbackFragment2.isSectionVisible(i)) {
            return true;
        }
        WorkStageView workStageView = getWorkStageView();
        if (workStageView != null && workStageView.getDataLoader() != null) {
            workStageView.getDataLoader().refresh();
        }
        // The result comes from a second super.isSectionVisible call, made after the refresh.
        return super.isSectionVisible(i);
    }

    @Override
    public void onDestroy() {
        // The key must be the same hashCode used in initViews, or the listener stays registered.
        ImCometHelper.getInstance().removeListener(hashCode());
        super.onDestroy();
    }

    @Override
    public void onMessage(ClientSessionChannel channel, Message message) {
        // Messages on any channel other than a business channel are ignored.
        if (ImCometHelper.getInstance().isBusinessChannel(message.getChannel())) {
            JSONObject jSONObject = new JSONObject(message.getDataAsMap());
            // A missing or empty "data" field ends handling before Gson parsing.
            if (TextUtils.isEmpty(jSONObject.optString("data"))) {
                return;
            }
            IssueFeedback issueFeedback = GsonUtils.fromJson(jSONObject.optString("data"), IssueFeedback.class);
            // Feedback without a msgId is dropped.
            if (issueFeedback != null && issueFeedback.getMsgId() != null) {
                // Same service-account test as in initViews, repeated because the role is not
                // stored on this fragment.
                boolean equals = "2".equals(MyApplication.getInstance().getUserInfo().getParam1());
                if (Constant.USER_FROM.equals(String.valueOf(3))) {
                    UserInfo sPImUsreinfo = MutiLoginHelper.getSPImUsreinfo(getActivity());
                    equals = sPImUsreinfo != null && sPImUsreinfo.getRole() == 4;
                }
                // For a service account on the broadcast channel, only messages sent by the
                // question's author count as unread. For example, sendUser "u1" with questionUser
                // "u1" gives 1, while a reply with sendUser "s9" gives 0. All other cases give 1.
                if (ImCometHelper.getInstance().isBroadcastChannel(message.getChannel()) && equals) {
                    if (TextUtils.equals(issueFeedback.getSendUser(), issueFeedback.getQuestionUser())) {
                        issueFeedback.setUnReadCount(1);
                    } else {
                        issueFeedback.setUnReadCount(0);
                    }
                } else {
                    issueFeedback.setUnReadCount(1);
                }
                // Channel updates always pass refresh as true.
                updateFeedback(issueFeedback, true);
                // Open chat children also receive the update, after the lists have been updated.
                if (getChildFragmentManager() != null) {
                    for (Fragment fragment : getChildFragmentManager().getFragments()) {
                        if ((fragment instanceof FeedbackChatFragment) && fragment.isAdded()) {
                            ((FeedbackChatFragment) fragment).onFeedbackUpdated(issueFeedback);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports that this fragment is not a root page.
     */
    public boolean isRootPage() {
        return false;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    /**
     * Title bar, tabs and pager are the views the base class hides.
     */
    @Override
    public View[] getHideViews() {
        return new View[]{getTitleBarView(), this.mTabLayout, this.mViewPager};
    }

    /**
     * The feedback frame is the container for pages placed over this screen.
     */
    @Override
    public ViewGroup getContainerView() {
        return this.mFrameLayout;
    }
}
