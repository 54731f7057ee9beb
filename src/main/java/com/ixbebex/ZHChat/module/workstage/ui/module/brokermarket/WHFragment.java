/*
 * Shows a horizontal, draggable strip of brokers and, below it in R.id.h_fragment, one
 * QuotationFragment per broker. Each fragment is created on first selection and then kept in a
 * cache keyed by broker code. initViews restores the broker list from preferences or six defaults,
 * applies a broker code from the action config if one is given, and adds the selected broker's
 * fragment. Later taps go through selectBroker, showQuotation and switchFragment, which hide the
 * outgoing fragment and show or add the new one. Visibility changes are forwarded to the current
 * fragment, and onStop writes the list back under the same preference key. Subclasses supply the
 * key prefix and the tab type.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.model.BrokerAction;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.BrokerName;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.view.BrokerDragCallback;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class WHFragment extends WorkStageFragment2 {

    @BindView(R.id.grid_view)
    RecyclerView gridView;

    /**
     * Broker entries in display order, each with its own selected flag; onStop saves the list as
     * it stands.
     */
    private List<BrokerName> brokerList;
    BrokerGridAdapter brokerAdapter;
    /**
     * Holds the last broker chosen through selectBroker. It is null until the first selection, so
     * that first call always refreshes the strip and switches fragments.
     */
    BrokerName selectedBroker;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Holds one fragment per broker code, so switching back to a broker reuses its earlier
     * fragment and state.
     */
    private HashMap<Integer, QuotationFragment> fragmentCache;
    private QuotationFragment currentFragment;
    private String TAG = "WHFragment";

    @Override
    public boolean useChildManager() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.whyd_layout;
    }

    /**
     * -1 means no broker code came from the action config, and a code of 0 there is treated the
     * same way.
     */
    int initialBrokerCode = -1;
    int brokerMarketType;
    int brokerMarketSubType;

    @Override
    protected void initViews() {
        brokerList = new ArrayList<>();
        // The list is read under the prefix plus the user identifier, the same key that onStop
        // writes to.
        List<BrokerName> cacheList = (List<BrokerName>) PreferenceUtils.getObject(getCacheKeyPrefix() + MyApplication.getInstance().getIdentifier2(), brokerList.getClass());
        WorkStageActionConfig action = WorkStageManager.getInstance().getActionConfig();
        if (action != null) {
            BrokerAction dataAction = (BrokerAction) action.getData();
            if (dataAction != null) {
                int code = dataAction.getBrokeCode();
                brokerMarketType = dataAction.getMarketType();
                brokerMarketSubType = dataAction.getMarketType();
                if (code != 0) {
                    initialBrokerCode = code;
                }
            }
        }
        // A restored list always starts with its first entry selected, whatever selection was
        // saved.
        if (cacheList != null && cacheList.size() > 0) {
            brokerList = cacheList;
            //缓存列表默认选中第一个
            for (int i = 0; i < cacheList.size(); i++) {
                if (i == 0) {
                    brokerList.get(i).setSelected(true);
                } else {
                    brokerList.get(i).setSelected(false);
                }
            }
        } else {
            addDefaultBrokers();
        }
        // An incoming broker code overrides that selection. If no entry has the code, every entry
        // ends up unselected, and the fallback below selects the first.
        if (initialBrokerCode != -1) {
            for (int i = 0; i < brokerList.size(); i++) {
                if (brokerList.get(i).getCode() == initialBrokerCode) {
                    brokerList.get(i).setSelected(true);
                } else {
                    brokerList.get(i).setSelected(false);
                }
            }
        }
        fragmentCache = new HashMap<Integer, QuotationFragment>(6);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridView.setLayoutManager(layoutManager);
        brokerAdapter = new BrokerGridAdapter(getActivity(), brokerList);
        brokerAdapter.bindToRecyclerView(gridView);

        BrokerDragCallback dragCallback = new BrokerDragCallback(brokerAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragCallback);
        touchHelper.attachToRecyclerView(gridView);
        // Clicks within 500 ms of the last accepted one are ignored. After selecting, the broker's
        // cached fragment gets performTabClick(0) when isAdded() returns true.
        brokerAdapter.setOnItemClickListener((adapter, view, position) -> {
            long cT = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first click always passes. Math.abs also lets a
            // click through if the clock has moved back by more than 500 ms.
            if (Math.abs(lastClickTime - cT) > 500) {
                lastClickTime = System.currentTimeMillis();
                selectBroker(position);
                if (brokerList.size() >= position) {
                    BrokerName name = brokerList.get(position);
                    if (name != null) {
                        QuotationFragment tmpFragment = fragmentCache.get(name.getCode());
                        if (tmpFragment != null && tmpFragment.isAdded()) {
                            tmpFragment.performTabClick(0);
                        }
                    }
                }
            }
        });


        fragmentManager = getChildFragmentManager();
        //开启事务
        fragmentTransaction = fragmentManager.beginTransaction();
        // On first set-up, the selected broker's fragment is created, given its arguments and
        // cached before it is added.
        if(currentFragment == null) {
            currentFragment = new QuotationFragment();
            currentFragment.setWorkStageApp(getWorkStageApp());
            for (int i = 0; i < brokerList.size(); i++) {
                if (brokerList.get(i).isSelected()) {
                    currentFragment.initArguments(getTabType(), brokerList.get(i).getCode(), brokerList.get(i).getName());
                    fragmentCache.put(brokerList.get(i).getCode(), currentFragment);
                    break;
                }
            }
            // An empty cache means no entry was selected, so the first broker is selected and
            // shown. This needs brokerList to be non-empty.
            if (fragmentCache.size() <= 0) {
                brokerList.get(0).setSelected(true);
                currentFragment.initArguments(getTabType(), brokerList.get(0).getCode(), brokerList.get(0).getName());
                fragmentCache.put(brokerList.get(0).getCode(), currentFragment);
            }


        }
        // This first add uses commit(), while later switches use commitAllowingStateLoss.
        fragmentTransaction.add(R.id.h_fragment, currentFragment);
        fragmentTransaction.addToBackStack(null);
        //提交事务
        fragmentTransaction.commit();


        // Only a start from an incoming broker code sends the tab message, using the market type
        // values read from the action.
        if (initialBrokerCode != -1) {
            currentFragment.sendTabMessageDelayed(brokerMarketType, brokerMarketSubType);
        }
    }

    @Override
    public boolean isSectionVisible(final int section) {
        // An enabled title bar in the current quotation fragment forces the section visible;
        // otherwise the base class decides.
        if (currentFragment != null && currentFragment.isTitleBarEnabled()) {
            return true;
        }
        return super.isSectionVisible(section);
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // The child fragment's own visibility hooks are driven from here.
        if (currentFragment != null) {
            currentFragment.onInvisible();
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        if (currentFragment != null) {
            currentFragment.onVisible();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Saves the current order and selection flags. initViews selects the first entry again on
        // the next load.
        PreferenceUtils.putObject(getCacheKeyPrefix() + MyApplication.getInstance().getIdentifier2(), brokerList);
    }

    /**
     * Adapter for the broker strip. Item ids are positions, and convert styles each item by its
     * selected flag.
     */
    public static class BrokerGridAdapter extends BaseQuickAdapter<BrokerName, BaseViewHolder> {

        Context context;

        public BrokerGridAdapter(Context context, List<BrokerName> data) {
            super(R.layout.work_broker_broker_grid_item, data);
            this.context = context;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }


        @Override
        protected void convert(final BaseViewHolder holder, final BrokerName item) {
            TextView title = holder.getView(R.id.item_text);


            title.setText(item.getName());
            // A selected item gets the medium font, a background drawable and its own text color.
            // An unselected item gets the light font, no background (resource 0) and another
            // color.
            title.setTypeface(ResourcesCompat.getFont(context, item.isSelected() ? R.font.source_hansanscn_medium : R.font.source_hansanscn_light));
            if (item.isSelected()) {
                holder.setBackgroundRes(R.id.gridchild, R.drawable.bg_r17_5cc0f6);
                title.setTextColor(Color.parseColor("#21294F"));
            } else {
                holder.setBackgroundRes(R.id.gridchild, 0);
                title.setTextColor(Color.parseColor("#6D7DAB"));
            }
        }


    }

    private long lastClickTime;

    /**
     * Builds six entries with codes 3, 1, 2, 5, 4 and 6 in that display order, with the first one
     * selected.
     */
    private void addDefaultBrokers() {
        BrokerName pingan = new BrokerName("平安", 3);
        BrokerName guoji = new BrokerName("国际", 1);
        BrokerName guoli = new BrokerName("国利", 2);
        BrokerName xintang = new BrokerName("信唐", 5);
        BrokerName zhongshe = new BrokerName("中诚", 4);
        BrokerName shangtian = new BrokerName("上田", 6);
        pingan.setSelected(true);
        brokerList.add(pingan);
        brokerList.add(guoji);
        brokerList.add(guoli);
        brokerList.add(xintang);
        brokerList.add(zhongshe);
        brokerList.add(shangtian);
    }


    /**
     * Sets the flag at position and clears it on all others. Re-picking the entry equal to
     * selectedBroker skips the redraw and the fragment switch, so tapping position 2 twice
     * switches only once.
     */
    private void selectBroker(int position) {
        boolean needUpdate = true;
        for (int i = 0; i < brokerList.size(); i++) {
            if (i == position) {
                brokerList.get(position).setSelected(true);
                if (selectedBroker != null && selectedBroker.equals(brokerList.get(position))) {
                    needUpdate = false;//选中的跟之前一样，不用更新
                }
                selectedBroker = brokerList.get(position);
            } else {
                brokerList.get(i).setSelected(false);
            }
        }
        if (needUpdate) {
            brokerAdapter.notifyDataSetChanged();
            showQuotation(selectedBroker);
        }
    }

    private void showQuotation(BrokerName name) {
        QuotationFragment tmpFragment = fragmentCache.get(name.getCode());
        if (tmpFragment == null) {
            //新界面需要缓存
            tmpFragment = new QuotationFragment();
            // Arguments and the work-stage app are set before switchFragment first adds the
            // fragment.
            tmpFragment.initArguments(getTabType(), name.getCode(), name.getName());
            tmpFragment.setWorkStageApp(getWorkStageApp());
            fragmentCache.put(name.getCode(), tmpFragment);
        }
        switchFragment(tmpFragment);
    }

    private void switchFragment(QuotationFragment fragment) {
        // currentFragment must still be the outgoing fragment while the transaction is built. It
        // is replaced only after the transaction is committed. A fragment for which isAdded() is false
        // goes through b() with R.id.h_fragment.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // An already added fragment is only shown again. A new one is added into the same
        // container, so hidden fragments stay attached.
        if (fragment.isAdded()) {
            transaction.hide(currentFragment);
            transaction.show(fragment);
            transaction.addToBackStack(null);
            // commitAllowingStateLoss lets the switch run even after state has been saved, but the
            // change can be lost if that state is restored.
            transaction.commitAllowingStateLoss();
        } else {
            transaction.hide(currentFragment);
            transaction.add(R.id.h_fragment, fragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
        Logger.error(TAG, "currentFragment=" + currentFragment.toString());
        currentFragment = fragment;
    }

    /**
     * Returns the fragment most recently switched to. Commits run asynchronously, so it may not be
     * attached yet.
     */
    public QuotationFragment getCurrentFragment() {
        return currentFragment;
    }

    abstract String getCacheKeyPrefix();

    abstract int getTabType();
    //选择第一个经纪商
    protected void selectFirstBroker() {
        // Does nothing on a null or empty list.
        if (brokerList != null && brokerList.size() > 0) {
            selectBroker(0);
        }
    }

    //用于打开经纪商
    protected QuotationFragment selectBrokerByCode(int brokerCode) {
        // Picks the first entry with the code. With no match nothing changes, and the current
        // fragment is returned unchanged.
        if (brokerList != null) {
            int position = -1;
            for (int i = 0; i < brokerList.size(); i++) {
                if (brokerList.get(i).getCode() == brokerCode) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                selectBroker(position);
            }
        }
        return currentFragment;
    }


}
