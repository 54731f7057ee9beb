/*
 * Builds a tabbed financial-management screen: a ViewPager of two or three child fragments, a blue
 * title bar whose back button asks the work stage to show page 1, and a push session through
 * FinancialPushDispatcher. initViews runs the steps in order: status-bar styling through
 * isLoading, the title bar, tabs and fragments, and last the push registration. Child fragments
 * report back through FinancialFragmentCallback to show or remove content in the base container.
 * Messages on one push channel are passed to an optional RefreshListener. Teardown unsubscribes in
 * onDestroy and unregisters and disconnects in onDestroyView.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.android.material.tabs.TabLayout;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.TabPagerAdapter;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager.ChannelMessageCallback;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager.SessionMessageCallback;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.ContactManageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.MemberInvoiceInfoFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.NoPaymentInfoFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialPushDispatcher;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialFragmentCallback;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.DrawableUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class FinancialManagementFragment extends BaseFinancialFragment implements FinancialFragmentCallback, SessionMessageCallback, ChannelMessageCallback {

    /**
     * Assigned in initViews; null before that runs.
     */
    private MyViewPager viewPager;

    private TabLayout tabLayout;

    /**
     * Parallel to fragments: title i labels tab i, so both lists must be built with the same
     * adminType check.
     */
    private List<String> tabTitles;

    /**
     * Kept as a field so the page listener can refresh it; it is always added second, so it sits
     * at tab position 1.
     */
    NoPaymentInfoFragment noPaymentFragment;

    MemberInvoiceInfoFragment memberInvoiceFragment;

    /**
     * Order sets tab order: member invoice at 0, no payment at 1, contact management at 2 when
     * present.
     */
    List<Fragment> fragments = new ArrayList<>();

    private RelativeLayout titleBar;

    /**
     * Clears the list first so running initViews again does not add duplicate tabs; every child
     * gets this fragment as its listener.
     */
    private void initFragments() {
        fragments.clear();
        memberInvoiceFragment = MemberInvoiceInfoFragment.newInstance(getWorkStageApp());
        memberInvoiceFragment.setListener(this);
        noPaymentFragment = NoPaymentInfoFragment.newInstance(getWorkStageApp());
        noPaymentFragment.setListener(this);
        fragments.add(memberInvoiceFragment);
        fragments.add(noPaymentFragment);
        // With adminType 1 only two tabs exist; any other value adds the third.
        if (FinancialDefaults.adminType != 1) {
            ContactManageFragment contactManageFragment = ContactManageFragment.newInstance(getWorkStageApp());
            contactManageFragment.setListener(this);
            fragments.add(contactManageFragment);
        }
    }

    /**
     * The back click does nothing when getCallBackHandle returns null.
     */
    private void initTitleBar() {
        TitleBarConfigBuilder titleBarConfigBuilder = new TitleBarConfigBuilder();
        titleBarConfigBuilder.setTitle("费用信息管理").setLeftClick(v -> {
            WorkStageView workStageApp = getCallBackHandle();
            if (workStageApp != null) {
                workStageApp.showPage(1);
            }
        });
        setTitleBar(titleBarConfigBuilder.builder());
        // Looked up after setTitleBar so the bar is restyled to #3F92DF with a white title and a
        // white-tinted back icon.
        titleBar = rootView.findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(Color.parseColor("#3F92DF"));
        ((TextView) titleBar.findViewById(R.id.tvTitle)).setTextColor(Color.WHITE);

        ImageView leftImage = titleBar.findViewById(R.id.ivLeft);
        leftImage.setImageDrawable(DrawableUtils.tintDrawable(MyApplication.appContext,
                ContextCompat.getDrawable(MyApplication.appContext, R.mipmap.icon_title_back),
                ContextCompat.getColor(MyApplication.appContext, R.color.white)));
        setLineVisibility(View.GONE);
    }

    /**
     * Null until setRefreshListener is called; until then the refresh channel message is logged
     * and ignored.
     */
    RefreshListener refreshListener;

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.financial_management_fragment;
    }

    private void registerSession() {
        // Drops any earlier connection, then registers under this fragment's hashCode, the key onDestroyView
        // later unregisters.
        FinancialPushDispatcher.getInstance().disconnect();

        FinancialPushDispatcher.getInstance().register(hashCode(), this, this);

        // Registration comes before subscribe so the dispatcher already holds this fragment's
        // callbacks when the subscription starts.
        FinancialPushDispatcher.getInstance().subscribe(getContext());
    }

    /**
     * True when the shown page reports the section visible; otherwise the base class decides.
     */
    @Override
    public boolean isSectionVisible(int section) {
        // getCurrentContent must be null or a WorkStagePage here, or the cast throws.
        WorkStagePage currentView = (WorkStagePage) getCurrentContent();
        if (currentView != null && currentView.isSectionVisible(section)) {
            return true;
        }
        return super.isSectionVisible(section);
    }

    /**
     * Always returns true. With no content shown it restyles the status and title bars. Otherwise
     * it forwards to the current WorkStagePage.
     */
    @Override
    public boolean isLoading() {
        Object currentContent = getCurrentContent();
        if (currentContent == null) {
            // Needs both a callback handle and an attached fragment, since getActivity and
            // getContext are used below.
            if (getCallBackHandle() != null && isAdded()) {
                StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
                ImmersiveStatusBarView statusBarView = getCallBackHandle().getStatusBarView();
                if (statusBarView != null) {
                    // Sets the immersive status view to 48dp with the color_3F92DF background.
                    statusBarView.setImmersiveViewHeight(DensityUtil2.dpToPx(48f), true);
                    statusBarView.setImmersiveViewBgResource(R.color.color_3F92DF);
                }
                // The transparent title bar shows the color_3F92DF status view behind it.
                getTitleBar().setBackgroundColor(Color.TRANSPARENT);
                ((ImageView) getTitleBar().findViewById(R.id.ivLeft)).setImageDrawable(DrawableUtils.tintDrawable(getContext(),
                        ContextCompat.getDrawable(getContext(), R.mipmap.icon_title_back),
                        ContextCompat.getColor(getContext(), R.color.white)));
                ((TextView) getTitleBar().findViewById(R.id.tvTitle)).setTextColor(Color.WHITE);
            }
        } else if (currentContent instanceof WorkStagePage) {
            WorkStagePage workStageView = (WorkStagePage) getCurrentContent();
            if (workStageView != null) {
                workStageView.isLoading();
            }
        }
        return true;
    }

    @Override
    public void attachFragment(Fragment fragment) {
        // Child fragments, which get this as their listener, use it to show a fragment through
        // showContentAtContainer.
        showContentAtContainer(fragment);
    }

    @Override
    public void onDestroy() {
        // Only the subscription stops here; registration stays until onDestroyView.
        FinancialPushDispatcher.getInstance().unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Same hashCode key that registerSession registered under.
        FinancialPushDispatcher.getInstance().unregister(hashCode());
        FinancialPushDispatcher.getInstance().disconnect();
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        // Takes down whatever content getCurrentContent returns, bringing back the tabbed page.
        removeFromContainer(getCurrentContent());
    }

    @Override
    public void onMessage(Message message) {
        // Session-level messages are only logged.
        Logger.error("onMessage", "onMessage" + message.getChannel());
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs before initTitleBar: with no content it sets the title bar transparent, and
        // initTitleBar then paints it #3F92DF again, so the bar ends up blue.
        isLoading();
        initTitleBar();
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        tabTitles = new ArrayList<>();
        tabTitles.add("会员发票信息");
        tabTitles.add("未缴款信息");
        // Mirrors the check in initFragments so titles and fragments stay the same length.
        if (FinancialDefaults.adminType != 1) {
            tabTitles.add("联系人管理");
        }

        initFragments();
        // Uses the child fragment manager, so the tab fragments belong to this fragment.
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setNoScroll(true);
        tabLayout.setupWithViewPager(viewPager);
        // Assumes one title per tab; both lists are built with the same adminType check.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            // Each tab gets its own custom view, whose TextView then takes the title at the same
            // index.
            tabLayout.getTabAt(i).setCustomView(R.layout.simple_bond_tabcontentview_item3);
            ((TextView) tabLayout.getTabAt(i).getCustomView()).setText(tabTitles.get(i));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Each time the no-payment tab is selected it is refreshed; other tabs are not.
                if (position == 1){
                    noPaymentFragment.refresh();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Registered last, after the views and child fragments exist.
        registerSession();
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onMessage(ClientSessionChannel localSession, Message message) {

        Logger.error("onMessage", "onMessage2=" + message.getChannel());

        // Only the "/sfms0007-event" channel triggers a refresh; every other channel is just
        // logged.
        if(TextUtils.equals(message.getChannel(),"/sfms0007-event")){
            if(this.refreshListener!=null){
                this.refreshListener.onRefreshRequested();
            }
        }

    }
    /**
     * Set by a caller through setRefreshListener; called on the main push channel event.
     */
    public interface RefreshListener {
        void onRefreshRequested();
    }




}
