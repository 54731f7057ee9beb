/*
 * Hosts a broker market screen whose tabs swap child fragments inside R.id.h_fragment. The tabs
 * are SWAP, FORWARD, OPTION and CCS, plus My Quotes for users with role 3. initViews builds the
 * title bar and the tabs and preselects the tab named by a BrokerAction in WorkStageManager's
 * action config. It then posts to uiHandler, which either opens that tab or adds the swap child
 * through the transaction opened earlier in initViews. Each child is created on first use, cached
 * in its own field, then hidden and shown rather than rebuilt, and currentFragment tracks the one
 * on screen.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BaseFragment;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.model.BrokerAction;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageApp;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view.BrokerTabLayout;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.StatusBarUtils;

public class BrokerAppFragment extends WorkStageFragment2 {
    /**
     * Bound by Butter Knife; isLoading replaces its image with the back icon tinted to the title
     * colour.
     */
    @BindView(R.id.ivLeft)
    AppCompatImageView mIvLeft;
    /**
     * Tab positions are passed straight to selectTab, so the order tabs are added in initViews
     * must match its cases 0 to 4.
     */
    @BindView(R.id.tabLayout)
    BrokerTabLayout tabLayout;

    /**
     * Child now on screen; showFragment hides it before showing another, and message 1 sets it to
     * the swap child.
     */
    private BaseFragment currentFragment;
    /**
     * Despite its name this holds one transaction opened in initViews; only message 1 adds to and
     * commits it, and a transaction commits once, so it serves just that first display.
     */
    private FragmentTransaction fragmentManager;

    /**
     * Children are created on first selection and kept in these fields, so switching tabs hides
     * and shows the same instances; the swap child can also be created by message 1.
     */
    private WorkStageFragment2 swapFragment;  // 掉期
    private WorkStageFragment2 forwardFragment; //远期
    private WorkStageFragment2 optionFragment;  // 期权
    private WorkStageFragment2 ccsFragment;
    private WorkStageFragment2 priceMarketFragment;

    /**
     * Attaches the work-stage app with withWorkApp; getWorkStageApp later reads it for the title
     * and for the children it passes on to.
     */
    public static WorkStageFragment2 newInstance(WorkStageApp app) {
        WorkStageFragment2 workStageFragment2 = new BrokerAppFragment();
        WorkStageFragment2.withWorkApp(workStageFragment2, app);
        return workStageFragment2;
    }

    /**
     * Builds the BrokerAction that initViews and message 2 read from the action config:
     * matchBrokerIndex turns the broker name into an index, and titleClassy is the tab position to
     * open, e.g. 1 opens FORWARD.
     */
    public static BrokerAction buildBrokerAction(String broker, int marketType, int titleClassy) {
        BrokerAction brokerAction = new BrokerAction();
        brokerAction.setBrokeCode(BrokerMarketUtils.matchBrokerIndex(broker))
                .setMarketType(marketType).setTitleClassy(titleClassy);
        return brokerAction;
    }

    @SuppressLint("HandlerLeak")
    private final Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (swapFragment == null) {
                        swapFragment = new BrokerOrder1Fragment();
                        WorkStageFragment2.withWorkApp(swapFragment, getWorkStageApp());
                    }
                    // Uses the transaction opened in initViews, so fragmentManager must be set
                    // before this message is handled; nothing is hidden because no child is shown
                    // yet.
                    fragmentManager.add(R.id.h_fragment, swapFragment);//将fragment添加到FrameLayout中
                    fragmentManager.addToBackStack(null);//把第一个fragment加入到返回栈中
                    fragmentManager.commit();//提交
                    // Recorded so a later tab switch hides the swap child; since it is now added,
                    // selectTab(0) shows it instead of adding it again.
                    currentFragment = swapFragment;
                    break;
                case 2:
                    WorkStageActionConfig actionConfig = WorkStageManager.getInstance().getActionConfig();
                    if (actionConfig != null) {
                        // The cast relies on the data being a BrokerAction; initViews sends this
                        // message only after an instanceof check.
                        BrokerAction action = (BrokerAction) actionConfig.getData();
                        if (action != null) {
                            int brokerCode = action.getBrokeCode();
                            int marketCd = action.getMarketType();
                            int tab = action.getTitleClassy();
                            selectBrokerTab(brokerCode, marketCd, tab);
                        }
                    }
                    break;
                case 3:
                    // obj must be an int array of at least three entries: index 0 is the broker
                    // code, 1 and 2 go to sendTabMessageDelayed; a shorter array throws
                    // ArrayIndexOutOfBoundsException.
                    int[] ints = (int[]) msg.obj;
                    QuotationFragment quotationFragment = ((WHFragment) swapFragment).selectBrokerByCode(ints[0]);
                    if (null != quotationFragment) {
                        quotationFragment.sendTabMessageDelayed(ints[1], ints[2]);
                    }
                    break;
            }
        }
    };

    /**
     * Opens the child for the given tab position, e.g. selectBrokerTab(b, m, 3) shows the CCS
     * child.
     */
    public void selectBrokerTab(int brokerCode, int marketCd, int tab) {
        selectTab(tab);
    }

    @Override protected boolean hasOwnTitleBar() {
        return true;
    }

    /**
     * Maps a tab position to its cached child, creating it on first use; a position outside 0 to 4
     * leaves fragment null and the screen unchanged.
     */
    private void selectTab(int index) {
        WorkStageFragment2 fragment = null;
        switch (index) {
            case 0:
                if (swapFragment == null) {
                    swapFragment = new BrokerOrder1Fragment();
                    WorkStageFragment2.withWorkApp(swapFragment, getWorkStageApp());
                }
                fragment = swapFragment;
                break;
            case 1:
                if (forwardFragment == null) {
                    forwardFragment = new BrokerOrder2Fragment();
                    WorkStageFragment2.withWorkApp(forwardFragment, getWorkStageApp());
                }
                fragment = forwardFragment;
                break;
            case 2:
                if (optionFragment == null) {
                    optionFragment = new BrokerOrder3Fragment();
                    WorkStageFragment2.withWorkApp(optionFragment, getWorkStageApp());
                }
                fragment = optionFragment;
                break;
            case 3:
                if (ccsFragment == null) {
                    ccsFragment = new BrokerOrder4Fragment();
                    WorkStageFragment2.withWorkApp(ccsFragment, getWorkStageApp());
                }
                fragment = ccsFragment;
                break;
            case 4:
                if (priceMarketFragment == null) {
                    priceMarketFragment = new FragmentPriceMarket();
                }
                fragment = priceMarketFragment;
                break;
        }
        if (fragment != null) {
            showFragment(fragment);
        }
    }

    /**
     * Hides the current child, then adds the target to h_fragment the first time or only shows it
     * afterwards; each switch goes on the back stack. commitAllowingStateLoss lets a switch made
     * after state saving still run, but that switch is lost if state is restored.
     */
    private void showFragment(BaseFragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {//如果这个fragment还没有被add()过
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.h_fragment, fragment);//就add()这个fragment
            transaction.addToBackStack(null);   //加入返回栈
            transaction.commitAllowingStateLoss();//提交。
            System.out.println("还没添加呢");
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment); //先把之前正在显示的那个fragment给隐藏，
            }
            transaction.show(fragment);    //然后把需要显示的这个fragment给show()
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();//提交。
            System.out.println("添加了( ⊙o⊙ )哇");
        }
        // Set on the first add too, so the next switch knows what to hide.
        currentFragment = fragment;
    }

    @Override protected void initViews() {
        super.initViews();
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle(getWorkStageApp().getAppName())
                .setLeftClick(v -> {
                    // Pressing back in the title bar hands action 1 to the callback handle.
                    getCallBackHandle().onAction(1);
                }).builder());
        // Applies the title and status bar styling; the returned value is ignored here.
        isLoading();
        setLineVisibility(View.GONE);
        //开启一个Fragment事务
        fragmentManager = getChildFragmentManager().beginTransaction();
        TabLayout.Tab swapTab = tabLayout.newTab();
        swapTab.setText("SWAP");
        tabLayout.addTab(swapTab);
        TabLayout.Tab forwardTab = tabLayout.newTab();
        forwardTab.setText("FORWARD");
        tabLayout.addTab(forwardTab);
        TabLayout.Tab optionTab = tabLayout.newTab();
        optionTab.setText("OPTION");
        tabLayout.addTab(optionTab);
        TabLayout.Tab ccsTab = tabLayout.newTab();
        ccsTab.setText("CCS");
        tabLayout.addTab(ccsTab);
        //角色为3的用户才显示的tab
        if (3 == MyApplication.getInstance().getUserInfo().getRole()) {
            TabLayout.Tab quotesTab = tabLayout.newTab();
            quotesTab.setText("My Quotes");
            tabLayout.addTab(quotesTab);
        }
        tabLayout.decorateTabs();
        // The tab is selected before the listener is attached, so this selection does not call
        // selectTab; its content comes from message 2 below.
        WorkStageActionConfig actionConfig = WorkStageManager.getInstance().getActionConfig();
        if (actionConfig != null && actionConfig.getData() instanceof BrokerAction) {
            int titleClassy = ((BrokerAction) actionConfig.getData()).getTitleClassy();
            // getTabAt returns null for an out-of-range titleClassy, and then no tab is
            // preselected.
            TabLayout.Tab tab = tabLayout.getTabAt(titleClassy);
            if (tab != null) {
                tab.select();
            }
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For a WHFragment child the broker list is reset to its first entry, and its
                // current quotation page, if added, gets a click on its first tab.
                selectTab(tab.getPosition());
                if (currentFragment instanceof WHFragment) {
                    ((WHFragment) currentFragment).selectFirstBroker();
                    QuotationFragment fragment = ((WHFragment) currentFragment).getCurrentFragment();
                    if (fragment != null && fragment.isAdded()) {
                        fragment.performTabClick(0);
                    }
                }
            }

            @Override public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
        // With a pending BrokerAction, message 2 opens its tab; otherwise message 1 shows the swap
        // child as the default.
        if (actionConfig != null && actionConfig.getData() instanceof BrokerAction) {
            uiHandler.sendEmptyMessage(2);
        } else {
            uiHandler.sendEmptyMessage(1);
        }
        refreshData();
    }

    private void refreshData() {

    }

    @Override
    public boolean useChildManager() {
        return false;
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_broker_quotation;
    }

    /**
     * A BackInterceptor content decides alone. Otherwise any cached child passing isVisible() that
     * reports the section visible wins. If none does, floating mode removes this fragment and
     * reports false.
     */
    @Override public boolean isSectionVisible(int section_id) {
        if (getCurrentContent() instanceof BackInterceptor) {
            return ((BackInterceptor) getCurrentContent()).shouldInterceptBack();
        }
        // isVisible is false for hidden or detached children, so in practice only the shown child
        // can claim the section; checks run swap, forward, option, CCS, then price market.
        if (swapFragment != null && swapFragment.isVisible() && swapFragment.isSectionVisible(section_id)) {
            return true;
        }
        if (null != forwardFragment && forwardFragment.isVisible() && forwardFragment.isSectionVisible(section_id)) {
            return true;
        }
        if (null != optionFragment && optionFragment.isVisible() && optionFragment.isSectionVisible(section_id)) {
            return true;
        }
        if (null != ccsFragment && ccsFragment.isVisible() && ccsFragment.isSectionVisible(section_id)) {
            return true;
        }
        if (null != priceMarketFragment && priceMarketFragment.isVisible() && priceMarketFragment.isSectionVisible(section_id)) {
            return true;
        }
        if (floatingEnabled) {
            removeFragmentSelf();
            return false;
        } else {
            return super.isSectionVisible(section_id);
        }
    }

    /**
     * Always returns true. Styling (transparent title bar, zero-height immersive view, back icon
     * tinted #57BEF5, white title) is applied only when a callback handle exists and isAdded() holds.
     */
    @Override public boolean isLoading() {
        if (null != getCallBackHandle() && isAdded()) {
            StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
            getTitleBar().setBackgroundColor(getResources().getColor(R.color.transparent));
            ImmersiveStatusBarView statusBarView = getCallBackHandle().getImmersiveStatusBarView();
            if (statusBarView != null) {
                statusBarView.setImmersiveViewHeight(0, true);
                statusBarView.setImmersiveViewBgColor(getResources().getColor(R.color.color_333F71));
            }
            mIvLeft.setImageDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back), Color.parseColor("#57BEF5")));
            ((TextView) getTitleBar().findViewById(R.id.tvTitle)).setTextColor(getActivity().getResources().getColor(R.color.white));
        }
        return true;
    }
}
