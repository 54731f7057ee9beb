/*
 * Shows the lending varieties in a RecyclerView and keeps their update time label current. Two
 * lists are kept: allLendings holds one entry per LendVariety, and selectedLendings holds the
 * entries the adapter shows. initViews builds the adapter and then loads the saved selection from
 * preferences. The filter popup rebuilds selectedLendings from allLendings by trade type code.
 * updateLendings swaps in fresh entries that equal existing ones. After each change the adapter is
 * notified and the label shows the newest update time among the selected entries.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.base.BaseView2;
import com.ixbebex.ZHChat.common.OnCommonListener;
import com.ixbebex.ZHChat.comet.RmbCometHelper;
import com.ixbebex.ZHChat.module.workstage.recycler.manager.RecyclerViewLinearLayoutManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.quotefilter.BondQuoteFilterManager;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.model.BondMarketLending;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondmarketforeign.view.BondMarketFilterPopup;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Name:  债券市场外资topic页 - 拆借界面
 */

@SuppressLint("NonConstantResourceId")
public class BondMarketLendingFragment extends WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> {
    @BindView(R.id.bond_column_parent)
    View mBondColumnParent;
    @BindView(R.id.market_uptime)
    TextView mMarketUptime;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private BondQuoteAdapter adapter;
    /**
     * The adapter is built on this list, so it must be changed in place; a new list would not be
     * seen by the adapter.
     */
    private final List<BondMarketLending> selectedLendings = new ArrayList<>();
    /**
     * After loadLendSelection it holds exactly one entry per LendVariety, in enum order; the
     * filter picks selected entries from here.
     */
    private final List<BondMarketLending> allLendings = new ArrayList<>();
    private BondMarketFilterPopup filterPopup = null;
    /**
     * True when the number of selected varieties differs from the number of LendVariety values;
     * only counts are compared, not which varieties are chosen.
     */
    public boolean filterChanged = false;
    /**
     * Guards reportTabShown so the lending channel is refreshed and subscribed at most once per
     * instance.
     */
    private boolean tabReported = false;

    public static WorkStageFragment2<BaseView2, BasePresenter<BaseView2>> newInstance() {
        return new BondMarketLendingFragment();
    }

    public BondMarketLendingFragment() {
        Logger.getSimpleClassName(BondMarketLendingFragment.class);
    }

    /**
     * Clears the data of every entry in both lists. The adapter refresh and the label update are
     * posted to the RecyclerView so they run on its UI thread after the current work.
     */
    public void resetAndRefresh() {
        for (BondMarketLending lending : allLendings) {
            lending.cleanData();
        }
        for (BondMarketLending lending : selectedLendings) {
            lending.cleanData();
        }
        mRecyclerView.post(() -> {
            adapter.notifyDataSetChanged();
            updateMarketUptime();
        });
    }


    @Override
    protected void initViews() {
        super.initViews();
        mRecyclerView.setLayoutManager(new RecyclerViewLinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        adapter = new BondQuoteAdapter(selectedLendings, 1);
        adapter.bindToRecyclerView(mRecyclerView);
        // Must follow the adapter creation, because loadLendSelection calls
        // adapter.notifyDataSetChanged.
        loadLendSelection();
    }

    /**
     * Runs once per fragment instance; later calls return at once. The channel is refreshed
     * through the parent first and then subscribed.
     */
    public void reportTabShown() {
        if (tabReported) {
            return;
        }
        // The flag is set before the parent check, so a call made while the parent is not a
        // BondMarketFragment still uses up the one allowed call.
        tabReported = true;
        Fragment fragment = getParentFragment();
        if (fragment instanceof BondMarketFragment) {
            BondMarketFragment bondMarketFragment = (BondMarketFragment) fragment;
            bondMarketFragment.refreshChannel(BondMarketFragment.lendingChannel);
            RmbCometHelper.getInstance().subscribe(BondMarketFragment.lendingChannel);
        }
    }

    private void loadLendSelection() {
        // The saved value is a comma-separated list of trade type codes, stored under a key that
        // ends with the current identifier; null means nothing was saved, and then every variety
        // is selected.
        String lendSelectData = PreferenceUtils.getString2("work_bond_market_lend_select_key_" + MyApplication.getInstance().getIdentifier2(), null);
        if (lendSelectData == null) {
            for (BondMarketLending.LendVariety lend : BondMarketLending.LendVariety.values()) {
                allLendings.add(new BondMarketLending(lend.getLend()));
                selectedLendings.add(new BondMarketLending(lend.getLend()));
            }
        } else {
            // Each saved code becomes its own entry, for example "A,B" gives two entries; these
            // are separate objects from those in allLendings, so updateLendings has to match each
            // list by equals.
            String[] lends = lendSelectData.split(",");
            for (String lend : lends) {
                selectedLendings.add(new BondMarketLending(lend));
            }
            // For example, two saved codes with more than two varieties sets filterChanged to
            // true.
            filterChanged = lends.length != BondMarketLending.LendVariety.values().length;
        }

        adapter.notifyDataSetChanged();
        // Clearing first keeps one entry per variety; in the no-saved-data branch allLendings was
        // filled above, and without this clear it would hold every variety twice.
        allLendings.clear();
        for (BondMarketLending.LendVariety lend : BondMarketLending.LendVariety.values()) {
            allLendings.add(new BondMarketLending(lend.getLend()));
        }
    }

    /**
     * The popup and its select listener are created on the first call only. The onFilterListener
     * given on that first call is the one the listener keeps; listeners passed later are not used.
     */
    public void showFilterPopup(View target, final OnCommonListener<Boolean> onFilterListener) {
        if (filterPopup == null) {
            filterPopup = new BondMarketFilterPopup(getActivity());
            // For each selected label, the first allLendings entry with an equal trade type code
            // is added, in label order. Labels with no match are dropped, so selectedLendings then
            // shares objects with allLendings.
            filterPopup.setOnSelectListener(selectedLabels -> {
                selectedLendings.clear();
                for (String label : selectedLabels) {
                    for (BondMarketLending lending : allLendings) {
                        if (label.equals(lending.getTradeTypeCode())) {
                            selectedLendings.add(lending);
                            break;
                        }
                    }
                }

                // Counted from the labels, not from the entries that matched; a label with no
                // match still counts here.
                filterChanged = selectedLabels.size() != BondMarketLending.LendVariety.values().length;
                adapter.notifyDataSetChanged();
                updateMarketUptime();
                if (onFilterListener != null) {
                    onFilterListener.onSucceed(filterChanged);
                }
            });
        }

        // With a null target the popup is created but not shown.
        if (target != null) {
            // The target is hidden while the popup is up and made visible again when it is
            // dismissed.
            target.setVisibility(View.INVISIBLE);
            filterPopup.show(target);
            filterPopup.setOnDismissListener(() -> target.setVisibility(View.VISIBLE));
        }

    }

    /**
     * Sets the label to the largest update time among the selected entries. For example "100",
     * null and "250" give 250, which is formatted as yyyy-MM-dd HH:mm. Null values are skipped,
     * and values that fail Long.parseLong are skipped after printing the stack trace. The loop
     * reads a copy of the list.
     */
    public void updateMarketUptime() {
        ArrayList<BondMarketLending> arrayList = new ArrayList<>(selectedLendings);
        long maxUpdateTime = 0;
        for (BondMarketLending days : arrayList) {
            if (days.getUpdateTime() == null) {
                continue;
            }
            try {
                long d = Long.parseLong(days.getUpdateTime());
                if (d > maxUpdateTime) {
                    maxUpdateTime = d;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Zero means no selected entry had a positive parsable time; INVISIBLE then hides the
        // label but keeps its space in the layout.
        if (maxUpdateTime != 0) {
            mMarketUptime.setText(DateUtils.formatTime(maxUpdateTime, "yyyy-MM-dd HH:mm"));
            mMarketUptime.setVisibility(View.VISIBLE);
        } else {
            mMarketUptime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each incoming entry replaces the first equal entry in allLendings and in selectedLendings;
     * entries that match neither are ignored, so neither list grows. A null list does nothing.
     */
    public void updateLendings(List<BondMarketLending> lendings, boolean skipFilter) {
        if (lendings == null) {
            return;
        }
        for (BondMarketLending lending : lendings) {
            if (allLendings.indexOf(lending) > -1) {
                allLendings.set(allLendings.indexOf(lending), lending);
            }
        }
        for (BondMarketLending lending : lendings) {
            int index = selectedLendings.indexOf(lending);
            if (index > -1) {
                selectedLendings.set(index, lending);
                // Unless skipFilter is set, the trade type code of each entry that matched a
                // selected one is added to the filter manager's valid codes for type 1.
                if (!skipFilter) {
                    BondQuoteFilterManager.getInstance().getValidCodes(1).add(lending.getTradeTypeCode());
                }
            }
        }
        // Posted so the adapter is notified on the RecyclerView's UI thread after both lists have
        // been updated.
        mRecyclerView.post(() -> {
            adapter.notifyDataSetChanged();
            updateMarketUptime();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bond_market_foreign_topic_lending;
    }
}
