package com.ixbebex.ZHChat.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.comet.ImCometHelper;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.SyncIMMessageHelper;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.commonview.WorkStageAppPopup;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.module.communicate.CommunicateFragment;
import com.ixbebex.ZHChat.module.discover.DiscoverFragment;
import com.ixbebex.ZHChat.module.home.HomeFragment;
import com.ixbebex.ZHChat.module.me.MeFragment;
import com.ixbebex.ZHChat.module.me.accountmanager.AccountManagerActivity;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageFragment;
import com.ixbebex.ZHChat.receiver.TaskFactory;
import com.ixbebex.ZHChat.utils.skin.AppSkinResources;
import com.ixbebex.ZHChat.utils.skin.SkinFactoryProvider;
import com.ixbebex.ZHChat.utils.skin.SkinLayoutFactory;

import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: a pager of tabs, 0 messages, 1 contacts, 2 workbench, 3 me, 4 discover (its tab
 * stays hidden). The quotation entry opens the workbench app popup instead of a page. The intent
 * extra AppPagePresenter.EXTRA_MAIN_TAB_INDEX selects a tab; the workbench action
 * "new_open_ui_and_load_web" selects the workbench, whose fragment reads the action config from
 * this intent. The workbench's market pages skin their views through this screen's SkinLayoutFactory.
 */
public class MainActivity extends BaseActivity implements SkinFactoryProvider {
    private static final int TAB_HOME = 0;
    private static final int TAB_COMMUNICATE = 1;
    private static final int TAB_WORK_STAGE = 2;
    private static final int TAB_ME = 3;
    private static final int TAB_DISCOVER = 4;

    MyViewPager mViewPager;
    TextView mTxtHome;
    TextView mCommunicate;
    TextView mTxtMe;
    ImageView mImgHome;
    LinearLayout mLinlayoutHome;
    ImageView mImgCommun;
    LinearLayout mLinlayoutCommun;
    ImageView mImgDiscover;
    TextView mTxtDiscover;
    LinearLayout mLinlayoutDiscover;
    ImageView mImgWorkStage;
    TextView mTxtWorkStage;
    LinearLayout mLinlayoutWorkstage;
    ImageView mImgMe;
    LinearLayout mLinlayoutMe;
    ImmersiveStatusBarView mStatusBarView;
    View mQutationView;

    private final List<Fragment> fragments = new ArrayList<>();
    private WorkStageFragment workStageFragment;
    private WorkStageAppPopup qutationPopup;
    private int currentIndex = -1;
    private final UserStateChecker userStateChecker = new UserStateChecker();
    private SkinLayoutFactory skinFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // As on the market screens: the factory is the inflater's before super.onCreate sets one.
        skinFactory = new SkinLayoutFactory(getDelegate());
        skinFactory.setSkinEngine(AppSkinResources.getInstance(MyApplication.getInstance()));
        LayoutInflater.from(this).setFactory2(skinFactory);
        super.onCreate(savedInstanceState);
    }

    @Override
    public SkinLayoutFactory getSkinFactory() {
        return skinFactory;
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        workStageFragment = new WorkStageFragment();
        workStageFragment.setStatusBarView(mStatusBarView);
        fragments.add(new HomeFragment());
        fragments.add(new CommunicateFragment());
        fragments.add(workStageFragment);
        fragments.add(new MeFragment());
        fragments.add(new DiscoverFragment());
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setNoScroll(true);

        mLinlayoutHome.setOnClickListener(v -> selectTab(TAB_HOME));
        mLinlayoutCommun.setOnClickListener(v -> selectTab(TAB_COMMUNICATE));
        mLinlayoutWorkstage.setOnClickListener(v -> selectTab(TAB_WORK_STAGE));
        mLinlayoutMe.setOnClickListener(v -> selectTab(TAB_ME));
        mLinlayoutDiscover.setOnClickListener(v -> selectTab(TAB_DISCOVER));
        mQutationView.setOnClickListener(v -> showQutationPopup());

        selectTab(TAB_HOME);
        handleIntent(getIntent());
        userStateChecker.checkUserStateTip(this);
        userStateChecker.checkChangePwdHint(this);
        EventBus.getDefault().register(this);
        // A link opened through OutsideEntranceActivity left a task under its account type; it
        // runs once that account has reached this screen and the pager has laid out its tabs (the
        // workbench, which carries out the link's action, subscribes when its view is made).
        mViewPager.post(() -> TaskFactory.createKeyedTask(Constant.USER_FROM).runOnMainThread());
        // The account's push connection (kick-off, bind, passport, profile and status changes); a
        // logout pauses it.
        ImCometHelper.getInstance().addListener(hashCode(), null,
                (channel, message) -> runOnUiThread(() -> SyncIMMessageHelper.dealIMSyncMessage(this, message)));
        ImCometHelper.getInstance().connect(this);
        // The market push (RMB/FX accounts; an RMB account hears the workbench's app changes on it),
        // reused by the market pages while it stays connected.
        RmbCometHelper.getInstance().connect(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        ImCometHelper.getInstance().removeListener(hashCode());
    }

    /** Event 1009 names the tab to show: the workbench after it took an action, the me tab after the walking campaign. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchTab(MessageEvent event) {
        if (event.code == MessageEvent.SWITCH_MAIN_UI_TAB_INDEX && event.message instanceof Integer) {
            selectTab((Integer) event.message);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (WorkStageManager.getInstance().isWorkStageIntent(this)) {
            selectTab(TAB_WORK_STAGE);
        } else if (intent.hasExtra(AppPagePresenter.EXTRA_MAIN_TAB_INDEX)) {
            selectTab(intent.getIntExtra(AppPagePresenter.EXTRA_MAIN_TAB_INDEX, TAB_HOME));
        }
        if (intent.getBooleanExtra("openAccountManager", false)) {
            AccountManagerActivity.startAccountManager(this);
        }
    }

    public void selectTab(int index) {
        if (index < 0 || index >= fragments.size()) {
            return;
        }
        currentIndex = index;
        mViewPager.setCurrentItem(index, false);
        mImgHome.setImageResource(index == TAB_HOME ? R.mipmap.icon_main_conversation_click : R.mipmap.icon_main_conversation_normal);
        mImgCommun.setImageResource(index == TAB_COMMUNICATE ? R.mipmap.icon_main_contact_click : R.mipmap.icon_main_contact_normal);
        mImgWorkStage.setImageResource(index == TAB_WORK_STAGE ? R.mipmap.icon_main_work_click : R.mipmap.icon_main_work_normal);
        mImgMe.setImageResource(index == TAB_ME ? R.mipmap.icon_main_me_click : R.mipmap.icon_main_me_normal);
        mTxtHome.setSelected(index == TAB_HOME);
        mCommunicate.setSelected(index == TAB_COMMUNICATE);
        mTxtWorkStage.setSelected(index == TAB_WORK_STAGE);
        mTxtMe.setSelected(index == TAB_ME);
        mTxtDiscover.setSelected(index == TAB_DISCOVER);
        // The workbench hears of every tab change once it is attached (it may return to a chat).
        if (workStageFragment.isAdded()) {
            workStageFragment.onTabClick(index);
        }
    }

    /**
     * Apps the user may open are fetched first (RMB users only; the popup lists its own apps for
     * the other account types).
     */
    private void showQutationPopup() {
        if (qutationPopup != null && qutationPopup.isShowing()) {
            qutationPopup.dismiss();
            return;
        }
        if (qutationPopup == null) {
            qutationPopup = new WorkStageAppPopup(this, null);
            WorkStageAppPopup.fetchAuthorizedAppIds(ids -> qutationPopup.applyAppIds(ids));
        }
        qutationPopup.setSourceType(currentIndex);
        qutationPopup.captureVisibleRect(mQutationView);
        qutationPopup.showAt(mQutationView);
    }

    @Override
    public void onBackPressed() {
        Fragment current = fragments.isEmpty() || currentIndex < 0 ? null : fragments.get(currentIndex);
        if (current instanceof BaseFragment && current.isAdded() && ((BaseFragment) current).isBackHandledByChild()) {
            return;
        }
        super.onBackPressed();
    }
}
