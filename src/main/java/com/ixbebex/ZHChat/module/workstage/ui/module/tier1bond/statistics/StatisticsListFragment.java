/*
 * Lists per-bond statistics for one tab type and lets the user open a bond's detail or forward its
 * summary to a contact. initViews reads the tab type, wires the adapter, and registers the push
 * listener and the filter button, and onLazyLoad makes the first fetch. Every reload goes through
 * loadStatistics with the current filterResult's params, so pushes and filter changes use the same
 * criteria. Forwarding runs requestForward, then forwardBond, which stores selectedBond and
 * registers this fragment for contact selection. onComplete then submits one transfer per chosen
 * contact.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.home.creategroup.CreateGroupActivity;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondInfoList;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.StatisticsListModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterActivity;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.TierBondPushHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter.StatisticsAdapter;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;

import java.util.HashMap;
import java.util.List;

public class StatisticsListFragment extends WorkStageFragment2 implements CustomInterface.OnContactSelectListener {

  @BindView(R.id.recyclerView) RecyclerView recyclerView;
  @BindView(R.id.select_img) ImageView select_img;
  @BindView(R.id.empty_view) View empty_view;
  @BindView(R.id.select_view) View select_view;

  /**
   * Read from the arguments in initViews and sent with every fetch, to the adapter's name mode and
   * to the filter screen launch.
   */
  private int tabType;
  /**
   * Last result from the filter screen; while it is null, loadStatistics gets null params.
   */
  private BondFilterResult filterResult;
  /**
   * Registered in initViews under COUPON_SUMMARY and removed in onDestroy. Both callbacks just
   * reload with the current filter, and the updated ID is not used.
   */
  private TierBondPushHelper.TierBondListenerAdapter bondListener =
      new TierBondPushHelper.TierBondListenerAdapter() {
        @Override
        public void onBondListRefreshed() {
          loadStatistics(filterResult != null ? filterResult.getParams() : null);
        }

        @Override
        public void onOrderBondUpdated(String ID) {
          loadStatistics(filterResult != null ? filterResult.getParams() : null);
        }
      };

  StatisticsAdapter adapter;
  /**
   * Set by forwardBond just before this fragment becomes the contact-select listener, and read by
   * onComplete when the picker reports back.
   */
  BondInfoList selectedBond;

  private void setupTitleBar() {
    TitleBarConfigBuilder builder =
        new TitleBarConfigBuilder()
            .setTitle("标位统计")
            .setLeftClick(v -> isSectionVisible(1));
    setTitleBar(builder.builder());
  }

  /**
   * Fetches the list for tabType with an empty second argument and the given params (null for no
   * filter). On success it replaces the adapter data and switches between the list and the empty
   * view.
   */
  private void loadStatistics(HashMap<String, Object> param) {
    Tier1BondApi.fetchStatistics(tabType, "",param, new ICommonListener() {
      @Override
      public void onFailed(Object errMsg) {
        // Only non-empty String errors produce a toast; any other error object is ignored.
        if (errMsg instanceof String && ((String) errMsg).length() > 0) {
          CustomToast.showAppToast(errMsg.toString());
        }
      }

      @Override
      public void onSucceed(Object value) {
        // A null recyclerView means the views were unbound before the reply came, so the result is
        // dropped.
        if (recyclerView == null) {
          return;
        }
        if (value != null && value instanceof StatisticsListModel) {
          adapter.setNewData(((StatisticsListModel) value).getBondInfoList());
          // Decides by the adapter's data after setNewData: null or empty shows empty_view and
          // hides the list, anything else the reverse.
          if (StatisticsListFragment.this.adapter.getData() != null
              && !StatisticsListFragment.this.adapter.getData().isEmpty()) {
            empty_view.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
          }else {
            empty_view.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  /**
   * Stores tabType in the arguments bundle so it is kept if the fragment is recreated; initViews
   * reads it back under the same key.
   */
  public static StatisticsListFragment newInstance(int tabType) {
    StatisticsListFragment fragment = new StatisticsListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("tabType", tabType);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void forwardBond(BondInfoList item){
    // The status is compared with the string form of the TYPE_STOP_BIDS code, and a bond in that
    // state is refused with a toast.
    if (TextUtils.equals(item.getBondStatus(), String.valueOf(BondFilterHelper.bond_status.TYPE_STOP_BIDS.getCode()))){
      CustomToast.showAppToast("不可转发已截标债券");
      return;
    }
    // Only bonds whose institution code equals the logged-in user's organization id can be
    // forwarded. getInstnCd must be non-null here because equals is called on it.
    if (!item.getInstnCd().equals(MyApplication.getInstance().getUserInfo().getOrganizationId())){
      CustomToast.showAppToast("不可转发非本机构债券的标位汇总");
      return;
    }
    // Open the contact picker; the chosen contacts arrive in onComplete
    Intent intent = new Intent(getActivity(), CreateGroupActivity.class);
    intent.putExtra("type", 16);
    intent.putExtra("memberCount", 0);
    intent.putExtra("maxLimit", 1);
    intent.putExtra("title", "标位汇总转发");
    startActivity(intent);
    // startActivity only queues the launch, so selectedBond and the listener are in place before
    // the picker can report back.
    selectedBond = item;
    CustomInterface.setOnContactSelectListener(StatisticsListFragment.this);
  }

  /**
   * Refetches this bond's statistics by ID and forwards the first returned entry, not the tapped
   * row, but only if that entry has at least one tender.
   */
  private void requestForward(BondInfoList bondInfoList) {
    Tier1BondApi.fetchStatisticsList(tabType, bondInfoList.getBondID(), new ICommonListener() {
      @Override
      public void onFailed(Object errMsg) {
        CustomToast.showAppToast(errMsg.toString());
      }

      @Override
      public void onSucceed(Object value) {
        if (recyclerView == null) {
          return;
        }
        if (value != null && value instanceof StatisticsListModel) {
          List<BondInfoList> infoList = ((StatisticsListModel) value).getBondInfoList();
          if (infoList != null && infoList.size() > 0) {
            BondInfoList info = infoList.get(0);
            if (info.getTenderList() != null && info.getTenderList().size() > 0) {
              forwardBond(info);
              return;
            }
          }
          // Reached when the returned list is null or empty, or its first entry has no tenders.
          CustomToast.showAppToast("暂无已确认订单，不可发送");
        }
      }
    });
  }

  @Override
  protected void onLazyLoad() {
    super.onLazyLoad();
    // The first load has no filter; later reloads use filterResult.
    loadStatistics(null);
  }

  @Override
  public void onDestroy() {
    // Removes the push listener so pushes no longer trigger reloads after the fragment is
    // destroyed.
    if (bondListener != null) {
      TierBondPushHelper.getInstance().removeListener(bondListener);
    }
    super.onDestroy();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops the contact-select registration made in forwardBond once the view is gone.
    CustomInterface.removeListener(this);
  }

  @Override
  public final View[] getHideViews() {
    return new View[] {this.rootView.findViewById(R.id.pageView)};
  }

  @Override
  public final ViewGroup getContainerView() {
    return (ViewGroup) this.rootView.findViewById(R.id.fragment_container);
  }

  @Override
  protected void initViews() {
    super.initViews();
    // Arguments set in newInstance
    Bundle bundle = getArguments();
    // getArguments is used without a null check, so the fragment must be created through
    // newInstance.
    tabType = bundle.getInt("tabType");
    setupTitleBar();
    adapter = new StatisticsAdapter();
    adapter.setNameMode(tabType);
    adapter.bindToRecyclerView(recyclerView);
    adapter.setOnItemChildClickListener(
        new BaseQuickAdapter.OnItemChildClickListener() {
          @Override
          public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Rows react to two child ids. The statistics icon opens StatisticsFragment in the
            // container, but only when the bond has tenders. The share icon starts the forward
            // flow.
            BondInfoList info = (BondInfoList) adapter.getData().get(position);
            if (view.getId() == R.id.iv_statistics) {
              if (info.getTenderList() != null && info.getTenderList().size() > 0){
                showContentAtContainer(StatisticsFragment.newInstance(info.getBondID(), StatisticsListFragment.this.tabType));
              }else {
                CustomToast.showAppToast("暂无数据");
              }
            } else if (view.getId() == R.id.iv_share) {
              requestForward(info);
            }
          }
        });
    // Pushes for the COUPON_SUMMARY sub tab reach bondListener, which reloads with the current
    // filter.
    TierBondPushHelper.getInstance().addListener(SUB_TAB.COUPON_SUMMARY, bondListener);
    select_view.setOnClickListener(v -> {
      // The filter listener is set anew on each tap, before the filter screen opens. On a result
      // it stores the filter and sets the icon to show whether any condition is set. It then
      // reloads and clears itself, so it fires once per launch.
      CustomInterface.setOnFilterListener(filterResult1 -> {
        filterResult = filterResult1;
        if (filterResult1 == null || filterResult1.isNullCondition()){
          select_img.setImageResource(R.mipmap.icon_depth_select);
        }else {
          select_img.setImageResource(R.mipmap.icon_selected);
        }
        loadStatistics(filterResult != null ? filterResult.getParams() : null);
        CustomInterface.setOnFilterListener(null);
      });
      BondFilterActivity.launch(getActivity(), SUB_TAB.COUPON_STATISTICS.code, tabType, filterResult);
    });
  }

  @Override
  protected boolean hasOwnTitleBar() {
    return true;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.statistics_list_fragment;
  }

  @Override
  public void onComplete(List<UserInfo> selectUserInfoList) {
    // Nothing is sent unless forwardBond stored a bond. Each selected contact gets its own
    // submitBondTransfer from the logged-in user, and each success shows its own toast while
    // failures show nothing.
    if (selectedBond != null) {
      for (UserInfo info : selectUserInfoList) {
        Tier1BondApi.submitBondTransfer(info.getLoginname(), MyApplication.getInstance().getLoginName(), this.selectedBond, new ICommonListener() {
          @Override
          public void onFailed(Object errMsg) {

          }

          @Override
          public void onSucceed(Object value) {
            CustomToast.showAppToast("发送成功");
          }
        });
      }
    }
  }
}
