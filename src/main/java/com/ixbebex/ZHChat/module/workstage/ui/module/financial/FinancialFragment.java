/*
 * Runs a tabbed financial management screen with a blue title bar, a pager of two or three child
 * fragments, and a CometD push subscription. The child fragments get this fragment as their
 * listener and can open a page over the tabs through attachFragment; refresh removes that page
 * again. While a page is open, isLoading and isSectionVisible hand off to it. A message on
 * "/sfms0007-event" is passed to the OnDataChangeListener. Push registration, keyed by hashCode,
 * is set up at the end of initViews and removed in onDestroyView, with the unsubscribe left to
 * onDestroy.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial;

import android.graphics.Color;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.FragmentListPagerAdapter;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.ImmersiveStatusBarView;
import com.ixbebex.ZHChat.commonview.MyViewPager;
import com.ixbebex.ZHChat.module.workstage.helper.CometDManager;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageCallback;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.ContactManageFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.MemberInvoiceInfoFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment.NoPaymentInfoFragment;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialPushDispatcher;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.FinancialFragmentCallback;
import com.ixbebex.ZHChat.module.workstage.ui.view.base.WorkStagePage;
import com.ixbebex.ZHChat.utils.DensityUtils2;
import com.ixbebex.ZHChat.utils.DrawableTintUtils;
import com.ixbebex.ZHChat.utils.LogUtils;
import com.ixbebex.ZHChat.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.cometd.bayeux.Message;
import org.cometd.bayeux.client.ClientSessionChannel;

public class FinancialFragment extends BaseFinancialFragment implements FinancialFragmentCallback,
        CometDManager.SessionMessageCallback, CometDManager.ChannelMessageCallback {


    /**
     * Stays null until setDataChangeListener is called; while null, push messages are only logged.
     * It is notified only from the two-argument onMessage.
     */
    OnDataChangeListener dataChangeListener;

    public interface OnDataChangeListener{
        public void onDataChanged();
    }

    /**
     * Returns true on every path. When no page is open over the tabs, it restyles the status bar
     * and title bar instead; when the open page is a WorkStagePage, it forwards the call to that
     * page.
     */
    @Override
    public boolean isLoading() {
        Object workstage = getCurrentPage();
        if (workstage == null) {
            // Stops before any activity or callback views are touched if the fragment is detached
            // or has no host callback.
            if (getWorkStageCallback() == null || !isAdded()) {
                return true;
            }
            StatusBarUtils.setStatusBarDarkMode(getActivity(), false);
            ImmersiveStatusBarView statusBar = getWorkStageCallback().getImmersiveStatusBarView();
            if (statusBar != null) {
                // Makes the status bar area 48dp high with a blue background so it joins up with
                // the title bar.
                statusBar.setImmersiveViewHeight(DensityUtils2.dp2px(48.0F), true);
                statusBar.setImmersiveViewBgResource(com.ixbebex.ZHChat.R.color.color_3F92DF);
            }
            getTitleBarView().setBackgroundColor(Color.TRANSPARENT);
            ImageView leftView = (ImageView) getTitleBarView().findViewById(R.id.ivLeft);
            leftView.setImageDrawable(DrawableTintUtils.tint(getContext(),
                    ContextCompat.getDrawable(getContext(),com.ixbebex.ZHChat.R.mipmap.icon_title_back),
                    ContextCompat.getColor(getContext(),com.ixbebex.ZHChat.R.color.white)));
            TextView titleTv = (TextView) getTitleBarView().findViewById(com.ixbebex.ZHChat.R.id.tvTitle);
            titleTv.setTextColor(Color.WHITE);
        } else if (workstage instanceof WorkStagePage) {
            WorkStagePage action = (WorkStagePage) getCurrentPage();
            if (action != null) {
                action.isLoading();
            }
        }
        return true;
    }



    /**
     * Assigned in initFragments and kept as fields so the page-change listener can reach
     * noPaymentFragment.
     */
    MemberInvoiceInfoFragment memberInvoiceFragment;
    NoPaymentInfoFragment noPaymentFragment;

    @Override
    public void attachFragment(Fragment fragment) {
        // Child fragments call this through FinancialFragmentCallback to open a page in the
        // container over the tabs; refresh removes it again.
        showContentAtContainer(fragment);
    }

    private MyViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * This list is handed to the pager adapter and cleared and refilled in initFragments. Index 0
     * is member invoices, index 1 is unpaid items, and index 2 is contact management when it is
     * present.
     */
    List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles;

    @Override
    public int getContentLayoutRes() {
        return com.ixbebex.ZHChat.R.layout.financial_management_fragment;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    @Override
    protected void initViews() {
        // isLoading runs before initTitleBar, so the title bar colours set in
        // initTitleBar are the ones left in place.
        super.initViews();
        isLoading();
        initTitleBar();
        viewPager = (MyViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        // The titles must match initFragments in count and order. Both drop the third entry when
        // FinancialDefaults.adminType is 1, and the tab loop below indexes tabTitles by tab position.
        tabTitles = new ArrayList<>();
        tabTitles.add("会员发票信息");
        tabTitles.add("未缴款信息");
        if(FinancialDefaults.adminType != 1) {
            tabTitles.add("联系人管理");
        }
        initFragments();
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setNoScroll(true);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager makes one tab per adapter page, so the tab count equals
        // fragments.size(). tabTitles.get(i) depends on both lists having the same length.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(com.ixbebex.ZHChat.R.layout.simple_bond_tabcontentview_item3);
            // The tab layout's root view is cast straight to TextView, so that layout must have a
            // TextView as its root.
            TextView mTvTabText = (TextView) tabLayout.getTabAt(i).getCustomView();
            mTvTabText.setText(tabTitles.get(i));
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 1 is the unpaid tab whether there are two tabs or three, so it reloads
                // every time it is selected. The other tabs are not refreshed here.
                if (position == 1) {
                    noPaymentFragment.refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Messaging is started last, after the fragments and listeners exist.
        initMessaging();
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setDataChangeListener(OnDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    @Override
    public boolean isSectionVisible(int position) {
        // An open page is asked first. If there is no page, or the page says the section is not
        // visible, the base class decides.
        WorkStagePage action = (WorkStagePage) getCurrentPage();
        if (action != null && action.isSectionVisible(position)) {
            return true;
        }
        return super.isSectionVisible(position);
    }

    private void initFragments() {
        // Clearing first means a second call rebuilds the list instead of adding to the old one.
        fragments.clear();
        memberInvoiceFragment = MemberInvoiceInfoFragment.newInstance(getWorkStageApp());
        memberInvoiceFragment.setListener(this);
        noPaymentFragment = NoPaymentInfoFragment.newInstance(getWorkStageApp());
        noPaymentFragment.setListener(this);
        fragments.add(memberInvoiceFragment);
        fragments.add(noPaymentFragment);
        if (FinancialDefaults.adminType != 1) {
            ContactManageFragment contactManageFragment = ContactManageFragment.newInstance(getWorkStageApp());
            contactManageFragment.setListener(FinancialFragment.this);
            fragments.add(contactManageFragment);
        }

    }

    private RelativeLayout titleBarLayout;

    /**
     * The back click calls onBackPressed(1) on the host callback and does nothing if the callback
     * is null. After the bar is built, its view is recoloured blue, the title text and back icon
     * are made white, and the divider line is hidden.
     */
    private void initTitleBar() {
        this.setTitleBar(
                new TitleBarConfigBuilder().setTitle("费用信息管理").setLeftClick(v -> {
                    WorkStageCallback callBack = getWorkStageCallback();
                    if (callBack != null) {
                        callBack.onBackPressed(1);
                    }
                })
                        .builder());
        titleBarLayout = (RelativeLayout) rootView.findViewById(R.id.titleBar);
        titleBarLayout.setBackgroundColor(Color.parseColor("#3F92DF"));
        TextView tvTitle = (TextView) titleBarLayout.findViewById(com.ixbebex.ZHChat.R.id.tvTitle);
        tvTitle.setTextColor(Color.WHITE);
        ImageView leftIconBack = (ImageView) titleBarLayout.findViewById(R.id.ivLeft);
        leftIconBack.setImageDrawable(DrawableTintUtils.tint(MyApplication.appContext,ContextCompat.getDrawable(MyApplication.appContext,com.ixbebex.ZHChat.R.mipmap.icon_title_back),ContextCompat.getColor(MyApplication.appContext,com.ixbebex.ZHChat.R.color.white)));
        setLineVisibility(View.GONE);
    }

    private void initMessaging(){
        // Any earlier connection is dropped before registering and subscribing, so a recreated
        // view starts a fresh connection. This fragment is registered as both the session callback
        // and the channel callback.
        FinancialPushDispatcher.getInstance().disconnect();
        FinancialPushDispatcher.getInstance().register(hashCode(),this,this);
        FinancialPushDispatcher.getInstance().subscribe(getContext());
    }

    @Override
    public void refresh() {
        // Removes the open page and shows the tab pager again.
        removeFromContainer(getCurrentPage());
    }

    @Override
    public void onDestroy() {
        // The unsubscribe happens here, while unregister and disconnect happen in onDestroyView,
        // which the fragment lifecycle calls first.
        FinancialPushDispatcher.getInstance().unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Uses the same hashCode key as register in initMessaging.
        FinancialPushDispatcher.getInstance().unregister(hashCode());
        FinancialPushDispatcher.getInstance().disconnect();
        super.onDestroyView();

    }

    @Override
    public void onMessage(Message message) {
        LogUtils.log("onMessage","onMessage"+message.getChannel());

    }

    @Override
    public void onMessage(ClientSessionChannel clientSessionChannel, Message message) {
        LogUtils.log("onMessage","onMessage2="+message.getChannel());
        // Only an exact channel match notifies the listener; messages on any other channel are
        // only logged.
        if (TextUtils.equals(message.getChannel(),"/sfms0007-event")){
            if (dataChangeListener != null){
                dataChangeListener.onDataChanged();
            }
        }
    }
}
