/*
 * Builds the filter form for the tier-1 bond tabs and turns the user's choices into a
 * BondFilterResult. launch packs the tab code, tab type and any previous result into the intent.
 * setContentView and initViews read them back, and applyTabConfig shows only the sections that tab
 * uses, pre-checking each one from the previous result or defaulting to "all". applyPermissions
 * and restoreSendSwitch then set the "only mine" switch. On OK, a fresh result is filled by the
 * collect methods, sent through CustomInterface, and the screen finishes. The filterResult field
 * does double duty: it is the restore input on entry and the output on confirm.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.adapter.BaseRecyclerAdapter;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.CustomInterface;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.common.ICommonListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.SwitchView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.model.CheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.CheckBoxListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filter.view.StaggeredCheckBoxListView;
import com.ixbebex.ZHChat.module.workstage.ui.module.brokermarket.SearchSpinnerPopup;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BONDSTATUS_TYPE;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterPermissions;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondFilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.UnderwriterInstitution;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.Tier1BondFragment;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.AppContextHolder;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.view.ClearableEditText;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Filter page for the tier-1 bond tabs.
 *
 * <p>The sections shown are chosen by the tab code and tab type passed in the intent.
 * The collected {@link BondFilterResult} is handed back through {@link CustomInterface}.
 */
public class BondFilterActivity extends BaseActivity {

    /**
     * Main start/end date row. restoreDateSelectors only copies saved dates into it while it is
     * visible. MY_SUBSCRIPTION and both CDR tabs hide it.
     */
    @BindView(R.id.ll_date_selector)
    View llDateSelector;
    /**
     * Issue-date row, made visible only for NEW_COUPON_LIST. Its two text views (the _1 fields)
     * are the ones edited by showStartDatePicker(1) and showEndDatePicker(1).
     */
    @BindView(R.id.ll_date_selector_1)
    View llDateSelector_1;

    @BindView(R.id.tv_start_date_text)
    TextView tvStartDateText;

    @BindView(R.id.tv_end_date_text)
    TextView tvEndDateText;

    /**
     * Not bound by ButterKnife. It is looked up in applyTabConfig only for NEW_COUPON_LIST, so on
     * every other tab it stays null, which is why resetFilter null-checks it.
     */
    TextView tvUnderwriter;

    /**
     * Looked up alongside tvUnderwriter in the NEW_COUPON_LIST branch only. It is null on the
     * other tabs.
     */
    View llUnderwriterParent;

    @BindView(R.id.tv_start_date_text_1)
    TextView tvStartDateText_1;

    @BindView(R.id.tv_end_date_text_1)
    TextView tvEndDateText_1;

    /**
     * Read from the "tab_code" extra, defaulting to 0. Nearly every branch in this class compares
     * it against SUB_TAB codes to decide which sections exist, how they are filled and how they
     * are collected.
     */
    private int tabCode;
    /**
     * Mode within a tab. 0 versus 1 selects the bond-type list, some search hints, whether the
     * rating section shows, the institution type sent when fetching underwriters, and the bookmark
     * flag written on OK.
     */
    private int tabType;

    @BindView(R.id.rl_parent_view)
    RelativeLayout rlParentView;

    @BindView(R.id.search_clear)
    View searchClear;

    @BindView(R.id.rl_send_switch)
    View rlSendSwitch;

    /**
     * Captured once when the activity is created. The pickers use it as the anchor for their lower
     * bound (100 years back for the range pickers, 50 for the issuer date). The shortcut-matching
     * callbacks build their own fresh Date instead.
     */
    Date today = new Date();

    @BindView(R.id.iv_send_switch)
    SwitchView ivSendSwitch;

    //债券类型
    @BindView(R.id.cv_bond_type_item)
    StaggeredCheckBoxListView cvBondTypeItem;

    //期限
    @BindView(R.id.cv_term_item)
    CheckBoxListView cvTermItem;

    //主体评级
    @BindView(R.id.cv_level_item)
    CheckBoxListView cvLevelItem;

    //状态
    @BindView(R.id.cv_status_item)
    CheckBoxListView cvStatusItem;

    //债券状态
    CheckBoxListView cvBondStatusItem;

    //申购状态
    StaggeredCheckBoxListView cvCdrOrderStateItem;

    /**
     * Assigned only inside initCdrStateItem, which runs only for the CDR tabs with tab type 1.
     * Everywhere else it stays null, and collectCdrStatuses skips it.
     */
    CheckBoxListView cvCdrStateItem;

    @BindView(R.id.cv_date_item)
    CheckBoxListView cvDateItem;


    @BindView(R.id.tv_send_desc)
    TextView tv_send_desc;

    @BindView(R.id.cv_order_source_item)
    CheckBoxListView cvOrderSourceItem;

    @BindView(R.id.tv_search)
    ClearableEditText tvSearch;

    /**
     * Assigned, together with issuerDateLayout, only in the CDR_LEVEL_LIST and NULL_ISSUER
     * branches. On OK its text is saved as the start date for those two tabs.
     */
    TextView tvIssuerDateText;
    View issuerDateLayout;
    @BindView(R.id.cv_all_visible_item)
    CheckBoxListView cvAllVisibleItem;

    //快捷筛选
    @BindView(R.id.cv_bond_type_quick_filter_item)
    CheckBoxListView cv_bond_type_quick_filter_item;

    @BindView(R.id.cv_send_method_item)
    CheckBoxListView cv_send_method_item;

    //发行日
    @BindView(R.id.cv_bond_type_issued_date_item)
    CheckBoxListView cv_bond_type_issued_date_item;

    @BindView(R.id.cv_coupon_source_item)
    CheckBoxListView cv_coupon_source_item;

    @BindView(R.id.search_parent)
    View mSearchParent;

    //权限
    private BondFilterPermissions permissions;
    /**
     * Stays -1 until applyPermissions reads a permission value. The value 0 means the "only mine"
     * switch is forced on and disabled. resetFilter reads this field to pick the switch's reset
     * state.
     */
    private int sendPermission = -1;

    /**
     * Null when launched without a previous result. Each init method checks it before restoring.
     * resetFilter sets it to null so the sections rebuild with defaults. On OK it is replaced by a
     * new instance that the collect methods fill.
     */
    private BondFilterResult filterResult;

    /**
     * Restored from the saved result, replaced when the user picks from the underwriter popup,
     * cleared by resetFilter, and copied into the result on OK.
     */
    private UnderwriterInstitution underwriterInstitution;

    /**
     * 跳转bondFilterActivity
     */
    public static void launch(Context context, int tabCode, int tabType, BondFilterResult filterResult) {
        // The extra keys used here must match the ones initViews reads. The previous result is
        // read back with getSerializableExtra, so it travels in the intent as a serialized copy.
        Intent intent = new Intent(context, BondFilterActivity.class);
        intent.putExtra("tab_code", tabCode);
        intent.putExtra("tab_type", tabType);
        intent.putExtra("bond_filter_result", filterResult);
        context.startActivity(intent);
    }

    /**
     * Reads the tab code itself because the layout has to be chosen from it. INSTITUTION_COUPONS
     * gets its own layout. Every other code, including a missing extra that defaults to 0, uses
     * the shared filter layout.
     */
    @Override
    protected int setContentView() {

        tabCode = getIntent().getIntExtra("tab_code", 0);
        if (tabCode == SUB_TAB.INSTITUTION_COUPONS.code) {
            return R.layout.activity_bond_filter_my_new_coupon;
        }

        return R.layout.activity_bond_filter;

    }

    @Override
    protected void initViews() {
        // Read again together with the tab type so that both fields are set before any section is
        // configured.
        tabCode = getIntent().getIntExtra("tab_code", 0);
        tabType = getIntent().getIntExtra("tab_type", 0);

        // May be null on a first open. The cast relies on the intent carrying a BondFilterResult
        // under this key, as launch puts it.
        this.filterResult=(BondFilterResult)getIntent().getSerializableExtra("bond_filter_result");
        initDefaults();

        setTitleBar(new TitleBarConfigBuilder().setTitle("筛选").builder());

        // Sections are built first. The switch state is then set from permissions, and finally
        // restoreSendSwitch applies the saved value, which therefore wins over the permission
        // defaults.
        applyTabConfig(tabCode, tabType);

        applyPermissions();
        restoreSendSwitch();

        // Runs after every section has been configured and filled, so the scaling is applied to
        // the views as they are after setup.
        Tier1BondApi.scaleTextSizes(findViewById(R.id.rootView));
    }


    private void initDefaults() {
    }

    /**
     * First picks the search hint from the tab group returned by Tier1BondApi.getTabGroup. Then,
     * per tab code, it reveals and initializes the sections, and finally restores the search key
     * and date rows. resetFilter calls it again with filterResult null, which rebuilds every shown
     * list with its default checks.
     */
    private void applyTabConfig(int tabCode, int tabType) {
        SUB_TAB subTab = SUB_TAB.getSubTabFromCode(tabCode);
        int group = Tier1BondApi.getTabGroup(subTab);
        // In group 0, CDR_LEVEL_LIST gets hard-coded hints that depend on the tab type, and the
        // other tabs get the underwriter hint. In group 2, only tab type 1 sets a hint, so for
        // other types the layout's own hint stays.
        if (group == 0) {
            if (subTab == SUB_TAB.CDR_LEVEL_LIST) {
                if (tabType == 1) {
                    tvSearch.setHint("请输入发行人机构名称/存单路演编号");
                } else {
                    tvSearch.setHint("请输入发行人机构名称");
                }
            } else {
                tvSearch.setHint(AppContextHolder.getStringRes(R.string.bond_search_hint_underwriter));
            }
        } else if (group == 1) {
            tvSearch.setHint(AppContextHolder.getStringRes(R.string.bond_search_hint_opposite));
        } else if (group == 2) {
            if (tabType == 1) {
                tvSearch.setHint("请输入投资人机构名称/存单路演编号");
            }
        }

        // The NEW_COUPON_LIST branch below replaces the group hint set above and is the only tab
        // that shows the underwriter row and the issue-date row.
        if (tabCode == SUB_TAB.NEW_COUPON_LIST.code) {
            tvUnderwriter = (TextView) findViewById(R.id.tv_underwriter);
            llUnderwriterParent = findViewById(R.id.ll_underwriter_parent);

            tvSearch.setHint(AppContextHolder.getStringRes(R.string.bond_search_hint_opposite3));
            llDateSelector_1.setVisibility(View.VISIBLE);
            llUnderwriterParent.setVisibility(View.VISIBLE);

            // Restores the previously chosen underwriter's display text and keeps the object so it
            // is written back on OK even if the popup is never opened.
            if (filterResult != null) {
                UnderwriterInstitution instution = filterResult.getUnderwriterInstitution();

                if (instution != null) {
                    underwriterInstitution = instution;
                    tvUnderwriter.setText(instution.getPopItemDes());
                }

            }

            initBondTypeItem(tabCode, tabType);
            initTermItem();
            // Tab types other than 0 hide the rating section. This branch never calls
            // initLevelItem, so no rating choices are built here.
            if (tabType != 0) {
                cvLevelItem.setVisibility(View.GONE);
            }
            initIssuedDateItem();

            initSendMethodItem();
            initDateItem();
        } else if (tabCode == SUB_TAB.INSTITUTION_COUPONS.code) {
            tvSearch.setHint(AppContextHolder.getStringRes(R.string.bond_search_hint_opposite2));
            rlSendSwitch.setVisibility(View.VISIBLE);

            initQuickFilterItem();

            initBondTypeItem(tabCode, tabType);
            initTermItem();
            if (tabType != 0) {
                cvLevelItem.setVisibility(View.GONE);
            }

            initCouponSourceItem();
            initBondStatusItem();

            initAllVisibleItem();
            initDateItem();

        } else if (tabCode == SUB_TAB.RELEASE_RESULT.code ||
                tabCode == SUB_TAB.PUBLISH_RESULTS.code) {
            // Both result tabs share this branch, but only PUBLISH_RESULTS shows the "only mine"
            // switch.
            if (tabCode == SUB_TAB.PUBLISH_RESULTS.code) {
                rlSendSwitch.setVisibility(View.VISIBLE);
                tv_send_desc.setText("只看我的");
            }

            initBondTypeItem(tabCode, tabType);
            initTermItem();
            // The rating list is built only for tab type 0. Otherwise the section is hidden.
            if (tabType == 0) {
                initLevelItem();
            } else {
                cvLevelItem.setVisibility(View.GONE);
            }
            initDateItem();

        } else if (tabCode == SUB_TAB.MY_SUBSCRIPTION.code) {
            // My subscriptions: switch row, status and order source. The main date row is hidden
            // and initDateItem is not called.
            tv_send_desc.setText("只看我的");
            rlSendSwitch.setVisibility(View.VISIBLE);
            initBondStatusItem();
            initOrderSourceItem();
            llDateSelector.setVisibility(View.GONE);
        } else if (tabCode == SUB_TAB.COUPON_SUMMARY.code) {
            // cvBondStatusItem is looked up only here and in the COUPON_STATISTICS branch, so
            // collectBondStatuses returns early on all other tabs.
            cvBondStatusItem = (CheckBoxListView) findViewById(R.id.cv_bond_status_item);

            tv_send_desc.setText("只看我的");
            rlSendSwitch.setVisibility(View.VISIBLE);

            initQuickFilterItem();

            // COUPON_SUMMARY fills two status sections: cvStatusItem with order statuses via
            // initBondStatusItem, and cvBondStatusItem with bond statuses via
            // initCouponStatusItem.
            initBondStatusItem();

            initCouponStatusItem();

            initOrderSourceItem();
            initDateItem();
            llDateSelector.setVisibility(View.VISIBLE);
        } else if (tabCode == SUB_TAB.MY_WINNING_BID.code) {
            tv_send_desc.setText("只看我的");
            rlSendSwitch.setVisibility(View.VISIBLE);
            initBondTypeItem(tabCode, tabType);
            initDateItem();
        } else if (tabCode == SUB_TAB.WINNING_BID_LIST.code) {
            tv_send_desc.setText("只看我的");
            rlSendSwitch.setVisibility(View.VISIBLE);

            initBondTypeItem(tabCode, tabType);

            initDateItem();
        } else if (tabCode == SUB_TAB.CDR_LEVEL_LIST.code) {
            // Both CDR tabs look up their extra views here because they are not bound by
            // ButterKnife. They also replace the date row with the single issuer-date row.
            tvIssuerDateText = (TextView) findViewById(R.id.tv_issuer_date_text);
            cvCdrOrderStateItem = (StaggeredCheckBoxListView) findViewById(R.id.cv_cdr_order_state_item);
            issuerDateLayout = findViewById(R.id.condition_cdr_issuer_date_layout);

            llDateSelector.setVisibility(View.GONE);
            initIssuerDateItem();
            // For CDR_LEVEL_LIST, only tab type 1 adds terms and the two CDR status sections. Tab
            // type 0 shows just the issuer date and the search box.
            if (tabType == 1) {
                initTermItem();

                initCdrStateItem();
                initCdrOrderStateItem();

            }

        } else if (tabCode == SUB_TAB.NULL_ISSUER.code) {
            tvIssuerDateText = (TextView) findViewById(R.id.tv_issuer_date_text);
            cvCdrOrderStateItem = (StaggeredCheckBoxListView) findViewById(R.id.cv_cdr_order_state_item);
            issuerDateLayout = findViewById(R.id.condition_cdr_issuer_date_layout);

            llDateSelector.setVisibility(View.GONE);
            initIssuerDateItem();
            // NULL_ISSUER with tab type 0 hides the search box and offers only terms. Tab type 1
            // matches the CDR_LEVEL_LIST layout.
            if (tabType == 0) {
                mSearchParent.setVisibility(View.GONE);

                initTermItem();

            } else if (tabType == 1) {

                initTermItem();

                initCdrStateItem();
                initCdrOrderStateItem();
            }

        } else if (tabCode == SUB_TAB.COUPON_STATISTICS.code) {

            // Coupon statistics has no search box. It shows quick filter, bond status and date
            // fields, with the main date row visible.
            mSearchParent.setVisibility(View.GONE);

            cvBondStatusItem = (CheckBoxListView) findViewById(R.id.cv_bond_status_item);

            initQuickFilterItem();
            initCouponStatusItem();

            initDateItem();

            llDateSelector.setVisibility(View.VISIBLE);
        }


        // Runs for every tab after the branch above. restoreDateSelectors depends on the row
        // visibility that branch has just set.
        initSearchBar();
        restoreDateSelectors();
    }

    /**
     * Puts the saved search key back, or an empty string when there is no saved result.
     */
    private void initSearchBar() {
        String key = "";
        if (filterResult != null) {
            key = filterResult.getKey();
        }
        tvSearch.setText(key);
        ViewDrawableHelper.setStrokedBackground(mSearchParent, DensityUtil2.dpToPx(1.0F), 100, getResources().getColor(R.color.color_E0E0E0), getResources().getColor(R.color.white));
        // A click on the clear icon empties the search box and hides the icon.
        searchClear.setOnClickListener(view -> {
            tvSearch.setText("");
            searchClear.setVisibility(View.INVISIBLE);
        });
    }

    /**
     * SwitchView's auto-check is turned off, so the iv_send_switch click case in onClick flips the
     * state by hand.
     */
    private void applyPermissions() {
        ivSendSwitch.setAutoCheck(false);

        // These three tabs read the static bid permissions from Tier1BondFragment. If they are
        // null, the method returns and sendPermission stays -1.
        if (tabCode == SUB_TAB.COUPON_SUMMARY.code || tabCode == SUB_TAB.WINNING_BID_LIST.code || tabCode == SUB_TAB.INSTITUTION_COUPONS.code) {
            permissions = Tier1BondFragment.bidPermissions;
            if (permissions == null) return;

            // With no saved result, permission 1 starts the switch off and any other value starts
            // it on. Permission 0 then always forces it on, greys the open colour and disables it.
            // For example, permission 0 with a saved result still ends checked here.
            if (tabCode == SUB_TAB.COUPON_SUMMARY.code) {
                sendPermission = permissions.getDataLabelSum();
                if (filterResult == null) {
                    if (sendPermission == 1) {
                        ivSendSwitch.setChecked(false);
                    } else {
                        ivSendSwitch.setChecked(true);
                    }
                }
                if (sendPermission == 0) {
                    ivSendSwitch.setChecked(true);
                    ivSendSwitch.setOpenBgColor(Color.parseColor("#D4D4D4"));
                    ivSendSwitch.setEnabled(false);
                }

            } else if (tabCode == SUB_TAB.WINNING_BID_LIST.code) {
                // Same rules as the summary tab, but the permission comes from
                // getDataPublishTender.
                sendPermission = permissions.getDataPublishTender();
                if (filterResult == null) {
                    if (sendPermission == 1) {
                        ivSendSwitch.setChecked(false);
                    } else {
                        ivSendSwitch.setChecked(true);
                    }
                }
                if (sendPermission == 0) {
                    ivSendSwitch.setChecked(true);
                    ivSendSwitch.setOpenBgColor(Color.parseColor("#D4D4D4"));
                    ivSendSwitch.setEnabled(false);
                }
            } else if (tabCode == SUB_TAB.INSTITUTION_COUPONS.code) {
                // Institution coupons start unchecked regardless of permissions. restoreSendSwitch
                // may turn the switch on from a saved result.
                ivSendSwitch.setChecked(false);
            }
        } else if (tabCode == SUB_TAB.MY_SUBSCRIPTION.code || tabCode == SUB_TAB.MY_WINNING_BID.code) {
            // The "my" tabs use the static bond permissions instead. Subscriptions read
            // getDataMySbscrptn and winning bids read getDataMyTender.
            permissions = Tier1BondFragment.bondPermissions;
            if (permissions == null) return;

            if (tabCode == SUB_TAB.MY_SUBSCRIPTION.code) {
                sendPermission = permissions.getDataMySbscrptn();
            } else {
                sendPermission = permissions.getDataMyTender();
            }


            // Permission 0 locks the switch on. Any other value only resets it to off when there
            // is no saved result to restore.
            if (sendPermission == 0) {
                ivSendSwitch.setChecked(true);
                ivSendSwitch.setOpenBgColor(Color.parseColor("#D4D4D4"));
                ivSendSwitch.setEnabled(false);
            } else {
                if (filterResult == null) {
                    ivSendSwitch.setChecked(false);
                }
            }
        }
    }

    /**
     * The "all" entry uses id 10, the id collectTerms stops at. CDR_LEVEL_LIST and NULL_ISSUER get
     * terms up to one year only. All other tabs also get the longer terms.
     */
    private void initTermItem() {
        cvTermItem.setVisibility(View.VISIBLE);

        cvTermItem.setGroupName("期限:");
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(10, "全部"));
        datas.add(new CheckBoxModel(BondFilterHelper.term.TYPE_1M.getCode(), BondFilterHelper.term.TYPE_1M.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.term.TYPE_3M.getCode(), BondFilterHelper.term.TYPE_3M.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.term.TYPE_6M.getCode(), BondFilterHelper.term.TYPE_6M.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.term.TYPE_9M.getCode(), BondFilterHelper.term.TYPE_9M.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.term.TYPE_1Y.getCode(), BondFilterHelper.term.TYPE_1Y.getDesc()));
        if (tabCode != SUB_TAB.CDR_LEVEL_LIST.code && tabCode != SUB_TAB.NULL_ISSUER.code) {
            datas.add(new CheckBoxModel(BondFilterHelper.term.TYPE_3Y.getCode(), BondFilterHelper.term.TYPE_3Y.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.term.TYPE_5Y.getCode(), BondFilterHelper.term.TYPE_5Y.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.term.TYPE_7Y.getCode(), BondFilterHelper.term.TYPE_7Y.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.term.TYPE_10Y.getCode(), BondFilterHelper.term.TYPE_10Y.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.term.TYPE_10Y_MORE.getCode(), BondFilterHelper.term.TYPE_10Y_MORE.getDesc()));
        }
        cvTermItem.setDatas(datas);
        cvTermItem.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {
                // Multi-select. How "all" interacts with the other items is decided inside
                // BondFilterHelper.toggleItem.
                BondFilterHelper.toggleItem(position, cvTermItem);
            }
        });

        // Restores only when a saved result exists, is not flagged as a null condition, and its
        // term list is non-empty. Otherwise every item is checked. An empty list therefore means
        // "all", matching collect methods that add nothing when "all" is checked. The restore
        // reads getTermList, while collectTerms writes getBondTermList.
        if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getTermList().isEmpty()) {
            checkItemsByList(cvTermItem, filterResult.getTermList());
        } else {
            BondFilterHelper.setAllItemChecked(true, cvTermItem);
        }
    }


    /**
     * A saved value of "1" turns the switch on. Anything else, including null, turns it off. It is
     * skipped when the switch view itself is not visible.
     */
    private void restoreSendSwitch() {
        if (filterResult != null && ivSendSwitch.getVisibility() == View.VISIBLE) {
            ivSendSwitch.setChecked(TextUtils.equals(filterResult.getOnlyShowMySend(), "1"));
        }
    }

    /**
     * Copies the saved main and issue dates into whichever of the two date rows is visible. An
     * absent saved result leaves the texts as they are.
     */
    private void restoreDateSelectors() {
        if (filterResult != null && llDateSelector.getVisibility() == View.VISIBLE) {
            if (filterResult.getStartDate() != null || !TextUtils.equals(filterResult.getStartDate(), "")) {
                tvStartDateText.setText(filterResult.getStartDate());
            }
            if (filterResult.getEndDate() != null || !TextUtils.equals(filterResult.getEndDate(), "")) {
                tvEndDateText.setText(filterResult.getEndDate());
            }
        }
        if (filterResult != null && llDateSelector_1.getVisibility() == View.VISIBLE) {
            if (filterResult.getIssueStartDate() != null || !TextUtils.equals(filterResult.getIssueStartDate(), "")) {
                tvStartDateText_1.setText(filterResult.getIssueStartDate());
            }
            if (filterResult.getIssueEndDate() != null || !TextUtils.equals(filterResult.getIssueEndDate(), "")) {
                tvEndDateText_1.setText(filterResult.getIssueEndDate());
            }
        }
    }

    /**
     * Only called for COUPON_SUMMARY and COUPON_STATISTICS, whose branches look up
     * cvBondStatusItem just before. Statistics gets four statuses. Summary gets six, including
     * forbidden and deleted.
     */
    private void initCouponStatusItem() {
        cvBondStatusItem.setVisibility(View.VISIBLE);

        cvBondStatusItem.setGroupName("债券状态:");
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(10, "全部"));


        if (tabCode == SUB_TAB.COUPON_STATISTICS.code) {
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_VALID.getCode(), BondFilterHelper.bond_status.TYPE_VALID.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_FREEZE.getCode(), BondFilterHelper.bond_status.TYPE_FREEZE.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_STOP_BIDS.getCode(), BondFilterHelper.bond_status.TYPE_STOP_BIDS.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_OVERDUE.getCode(), BondFilterHelper.bond_status.TYPE_OVERDUE.getDesc()));
        } else {
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_VALID.getCode(), BondFilterHelper.bond_status.TYPE_VALID.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_FREEZE.getCode(), BondFilterHelper.bond_status.TYPE_FREEZE.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_STOP_BIDS.getCode(), BondFilterHelper.bond_status.TYPE_STOP_BIDS.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_FORBIDEN.getCode(), BondFilterHelper.bond_status.TYPE_FORBIDEN.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_DELETE.getCode(), BondFilterHelper.bond_status.TYPE_DELETE.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_OVERDUE.getCode(), BondFilterHelper.bond_status.TYPE_OVERDUE.getDesc()));
        }


        cvBondStatusItem.setDatas(datas);
        // Multi-select toggle, read back by collectBondStatuses into the bond-status list.
        cvBondStatusItem.setItemClickListener((item, position) -> {
            BondFilterHelper.toggleItem(position, cvBondStatusItem);
        });
        // Same restore rule as the other multi-select sections: a non-empty saved bond-status list
        // checks matching ids, otherwise everything is checked.
        if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getBondStatusList().isEmpty()) {
            checkItemsByList(cvBondStatusItem, filterResult.getBondStatusList());
        } else {
            BondFilterHelper.setAllItemChecked(true, cvBondStatusItem);
        }

    }


    /**
     * The first entry takes its id from order_source.ALL but its label from bond_source.ALL. The
     * click handler and collectCouponSources treat id 0 as that "all" entry.
     */
    private void initCouponSourceItem() {
        cv_coupon_source_item.setVisibility(View.VISIBLE);
        cv_coupon_source_item.setGroupName("来源:");
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(BondFilterHelper.order_source.ALL.getCode(), BondFilterHelper.bond_source.ALL.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.bond_source.NEW_COUPON_INFORMATION.getCode(), BondFilterHelper.bond_source.NEW_COUPON_INFORMATION.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.bond_source.OUR_ENTRY.getCode(), BondFilterHelper.bond_source.OUR_ENTRY.getDesc()));

        cv_coupon_source_item.setDatas(datas);
        cv_coupon_source_item.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {

                BondFilterHelper.toggleItem(position, cv_coupon_source_item);

                // when every specific source is checked, fall back to the single "all" item
                List<CheckBoxModel> couponSourceList = cv_coupon_source_item.getDatas();
                boolean isAllCheck = true;
                for (CheckBoxModel checkBoxModel : couponSourceList) {
                    if (checkBoxModel.getId() == 0) {
                        continue;
                    } else {
                        if (isAllCheck) {
                            if (!checkBoxModel.isChecked()) {
                                isAllCheck = false;
                            }
                        }
                    }
                }

                if (isAllCheck) {
                    BondFilterHelper.selectSingleItem(0, cv_coupon_source_item);
                }

            }
        });
        if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getCouponSourceList().isEmpty()) {
            checkItemsByList(cv_coupon_source_item, filterResult.getCouponSourceList());
        } else {
            BondFilterHelper.setAllItemChecked(true, cv_coupon_source_item);
        }
    }

    /**
     * The institution type sent to the server is "1" for tab type 0 and "0" otherwise. The list
     * loads asynchronously and the popup opens only after success.
     */
    private void showUnderwriterPicker(View view) {
        String institutionType;
        if (tabType == 0) {
            institutionType = "1";
        } else {
            institutionType = "0";
        }

        Tier1BondApi.fetchUnderwriterInstitutions(institutionType,new ICommonListener() {
            @Override
            public void onSucceed(Object result) {


                // A null result is ignored, and onFailed does nothing, so no popup appears in
                // either case.
                if (null == result) return;

                UnderwriterInstitution.UnderwriterInstitutionsResponse response = (UnderwriterInstitution.UnderwriterInstitutionsResponse) result;
                // Picking an entry updates the label and stores the picked row, which must be an
                // UnderwriterInstitution for the cast to hold. It is written into the result on
                // OK.
                SearchSpinnerPopup underwriterInstitutionPopup = new SearchSpinnerPopup<>(getActivity(), (position, codeTable) -> {
                    tvUnderwriter.setText(codeTable.getPopItemDes());
                    underwriterInstitution = (UnderwriterInstitution) codeTable;
                }, 1);
                underwriterInstitutionPopup.setItems(response.getInstnList());

                // The popup anchors under the tapped row. The caller passes the clicked view.
                if (view != null) {
                    underwriterInstitutionPopup.showAsDropDownAtView(view);
                }
            }

            @Override
            public void onFailed(Object error) {

            }
        });
    }

    /**
     * Flag 0 edits the main date row and flag 1 the issue-date row. Both callers in onClick pass
     * only 0 or 1. The earliest selectable day is midnight a hundred years before today. The
     * latest is the current end date, or a hundred years ahead when no end is set.
     */
    private void showStartDatePicker(int startDayFlag) {
        String startDateStr;
        String endDateStr;

        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTime(today);
        minCalendar.add(Calendar.YEAR, -100);

        minCalendar.set(Calendar.HOUR_OF_DAY, 0);
        minCalendar.set(Calendar.MINUTE, 0);
        minCalendar.set(Calendar.SECOND, 0);
        minCalendar.set(Calendar.MILLISECOND, 0);

        TextView localTextView1;
        TextView localTextView2;
        if (startDayFlag == 0) {
            localTextView1 = tvStartDateText;
            localTextView2 = tvEndDateText;
        } else if (startDayFlag == 1) {
            localTextView1 = tvStartDateText_1;
            localTextView2 = tvEndDateText_1;
        } else {
            localTextView1 = null;
            localTextView2 = null;
        }

        // The initial selection is the current start text parsed as yyyy-MM-dd, or now when the
        // start text is empty.
        Calendar selectedCalenda = Calendar.getInstance();
        startDateStr = localTextView1.getText().toString();
        Date selectedDate;
        if (TextUtils.isEmpty(startDateStr)) {
            selectedDate = new Date();
        } else {
            selectedDate = DateUtils.parseDate(startDateStr, "yyyy-MM-dd");
        }

        Calendar maxCalendar = Calendar.getInstance();
        endDateStr = localTextView2.getText().toString();
        if (TextUtils.isEmpty(endDateStr)) {
            maxCalendar.add(Calendar.YEAR, +100);
            selectedCalenda.setTime(selectedDate);
        } else {
            Date endDate = DateUtils.parseDate(endDateStr, "yyyy-MM-dd");
            if (endDate != null) {
                maxCalendar.setTime(endDate);
            }
            // With no start set and an end date already in the past, "now" would lie beyond the
            // maximum, so the picker opens on the end date instead. For example, if the end is two
            // days ago, the wheel starts there.
            if (TextUtils.isEmpty(startDateStr) && maxCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                selectedCalenda = maxCalendar;
            } else {
                selectedCalenda.setTime(selectedDate);
            }
        }
        BondFilterHelper.buildDatePicker(this, rlParentView, selectedCalenda, minCalendar, maxCalendar, new CustomListener<Date>() {
            @Override
            public void onBack(Date result) {

                // Despite the variable name, this holds the chosen start date in milliseconds. It
                // is used below to cap the end date.
                long endTimeUnsignedTimestamp = result.getTime();
                String timeStr = DateUtils.formatDate(result, "yyyy-MM-dd");
                localTextView1.setText(timeStr);

                // On the institution coupons tab, picking a main date drops the quick filter back
                // to its first entry, because the two ways of choosing dates exclude each other.
                if (startDayFlag == 0) {
                    if (tabCode == SUB_TAB.INSTITUTION_COUPONS.code) {
                        BondFilterHelper.selectSingleItem(0, cv_bond_type_quick_filter_item);
                    }

                } else if (startDayFlag == 1) {
                    // select the issued-date shortcut that matches the chosen range
                    String endDate = localTextView2.getText().toString();
                    String cvDate = localTextView1.getText().toString();
                    // Tomorrow is now plus 86400000 ms (one day), and the third day is now plus
                    // 172800000 ms (two days), so "three days" spans today through today+2. The
                    // matches select index 2, 1 or 3, which follow the order set in
                    // initIssuedDateItem: ALL, TODAY, TOMMORROW, THE_THREE_DAYS.
                    Date today = new Date();

                    String todayStr = DateUtils.formatDate(today, "yyyy-MM-dd");

                    today.setTime(System.currentTimeMillis() + 86400000L);
                    String tommorrowStr = DateUtils.formatDate(today, "yyyy-MM-dd");
                    today.setTime(System.currentTimeMillis() + 172800000L);
                    String the_three_daysStr = DateUtils.formatDate(today, "yyyy-MM-dd");

                    if (cvDate.equals(tommorrowStr) && endDate.equals(tommorrowStr)) { //明天
                        BondFilterHelper.selectSingleItem(2, cv_bond_type_issued_date_item);
                    } else if (cvDate.equals(todayStr) && endDate.equals(todayStr)) {
                        BondFilterHelper.selectSingleItem(1, cv_bond_type_issued_date_item);
                    } else if (cvDate.equals(todayStr) && endDate.equals(the_three_daysStr)) {
                        BondFilterHelper.selectSingleItem(3, cv_bond_type_issued_date_item);
                    } else {
                        // A custom range that matches no shortcut unchecks every shortcut,
                        // including ALL.
                        List<CheckBoxModel> issuedDatas=cv_bond_type_issued_date_item.getDatas();

                        for (CheckBoxModel checkBoxModel : issuedDatas) {
                            checkBoxModel.setChecked(false);
                        }


                        // Passing the same list back refreshes the view after the in-place flag
                        // changes.
                        cv_bond_type_issued_date_item.setDatas(cv_bond_type_issued_date_item.getDatas());

                    }

                }

                // On the coupon summary and statistics tabs, a date pick also resets the quick
                // filter to its first entry.
                if (tabCode == SUB_TAB.COUPON_SUMMARY.code || tabCode == SUB_TAB.COUPON_STATISTICS.code) {
                    BondFilterHelper.selectSingleItem(0, cv_bond_type_quick_filter_item);
                    // keep the range within 19 days
                    if (!TextUtils.isEmpty(localTextView2.getText().toString())) {
                        // 1641600000 ms equals 19 × 86400000, so when the end lies more than 19
                        // days after the chosen start, the end is pulled to start + 19 days. For
                        // example, a start with the end 30 days later gives an end of start + 19
                        // days. maxCalendar holds the parsed end date here because the end text is
                        // non-empty.
                        if (DateUtils.daysBetween(endTimeUnsignedTimestamp, maxCalendar.getTimeInMillis()) > 19) {
                            maxCalendar.setTimeInMillis(endTimeUnsignedTimestamp + 1641600000L);
                            localTextView2.setText(DateUtils.formatDate(maxCalendar.getTime(), "yyyy-MM-dd"));
                        }
                    }
                }


            }
        }).show();
    }

    /**
     * Mirror of showStartDatePicker for the end of the range. The latest selectable day is a
     * hundred years ahead. The earliest is the current start date, or a hundred years back
     * (without resetting to midnight) when no start is set.
     */
    private void showEndDatePicker(int startDayFlag) {
        String startDateStr;


        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.YEAR, +100);


        TextView localTextView1;
        TextView localTextView2;
        if (startDayFlag == 0) {
            localTextView1 = tvStartDateText;
            localTextView2 = tvEndDateText;
        } else if (startDayFlag == 1) {
            localTextView1 = tvStartDateText_1;
            localTextView2 = tvEndDateText_1;
        } else {
            localTextView1 = null;
            localTextView2 = null;
        }

        Calendar selectedCalendar = Calendar.getInstance();
        String pleEndDateStr = localTextView2.getText().toString();
        Date selectedDate;
        if (TextUtils.isEmpty(pleEndDateStr)) {
            selectedDate = new Date();
        } else {
            selectedDate = DateUtils.parseDate(pleEndDateStr, "yyyy-MM-dd");
        }

        Calendar minCalendar = Calendar.getInstance();
        startDateStr = localTextView1.getText().toString();
        if (TextUtils.isEmpty(startDateStr)) {
            minCalendar.setTime(today);
            minCalendar.add(Calendar.YEAR, -100);
            selectedCalendar.setTime(selectedDate);
        } else {
            Date startDate = DateUtils.parseDate(startDateStr, "yyyy-MM-dd");
            if (startDate != null) {
                minCalendar.setTime(startDate);
            }
            // With no end set and a start in the future, "now" would lie before the minimum, so
            // the picker opens on the start date instead.
            if (TextUtils.isEmpty(pleEndDateStr) && minCalendar.getTimeInMillis() > System.currentTimeMillis()) {
                selectedCalendar = minCalendar;
            } else {
                selectedCalendar.setTime(selectedDate);
            }
        }
        BondFilterHelper.buildDatePicker(this, rlParentView, selectedCalendar, minCalendar, maxCalendar, new CustomListener<Date>() {
            @Override
            public void onBack(Date result) {

                // The chosen end date in milliseconds, used below to cap how far back the start
                // may lie.
                long selectedTimestamp = result.getTime();

                String timeStr = DateUtils.formatDate(result, "yyyy-MM-dd");
                localTextView2.setText(timeStr);


                if (startDayFlag == 0) {
                    if (tabCode == SUB_TAB.INSTITUTION_COUPONS.code) {
                        BondFilterHelper.selectSingleItem(0, cv_bond_type_quick_filter_item);
                    }

                } else if (startDayFlag == 1) {
                    // select the issued-date shortcut that matches the chosen range
                    String endDateStr = localTextView2.getText().toString();
                    String cvDate = localTextView1.getText().toString();
                    // Same shortcut matching as in showStartDatePicker, re-run because either end
                    // of the issue range can change which shortcut applies.
                    Date today = new Date();

                    String todayStr = DateUtils.formatDate(today, "yyyy-MM-dd");

                    today.setTime(System.currentTimeMillis() + 86400000L);
                    String tommorrowStr = DateUtils.formatDate(today, "yyyy-MM-dd");
                    today.setTime(System.currentTimeMillis() + 172800000L);
                    String the_three_daysStr = DateUtils.formatDate(today, "yyyy-MM-dd");

                    if (cvDate.equals(tommorrowStr) && endDateStr.equals(tommorrowStr)) { //明天
                        BondFilterHelper.selectSingleItem(2, cv_bond_type_issued_date_item);
                    } else if (cvDate.equals(todayStr) && endDateStr.equals(todayStr)) {
                        BondFilterHelper.selectSingleItem(1, cv_bond_type_issued_date_item);
                    } else if (cvDate.equals(todayStr) && endDateStr.equals(the_three_daysStr)) {
                        BondFilterHelper.selectSingleItem(3, cv_bond_type_issued_date_item);
                    } else {
                        List<CheckBoxModel> issuedDatas=cv_bond_type_issued_date_item.getDatas();

                        for (CheckBoxModel checkBoxModel : issuedDatas) {
                            checkBoxModel.setChecked(false);
                        }

                        cv_bond_type_issued_date_item.setDatas(cv_bond_type_issued_date_item.getDatas());

                    }

                }

                // Coupon summary and statistics: picking an end also resets the quick filter to
                // its first entry.
                if (tabCode == SUB_TAB.COUPON_SUMMARY.code || tabCode == SUB_TAB.COUPON_STATISTICS.code) {
                    BondFilterHelper.selectSingleItem(0, cv_bond_type_quick_filter_item);

                    // keep the range within 19 days
                    if (!TextUtils.isEmpty(localTextView1.getText().toString())) {
                        // If the start lies more than 19 days before the chosen end, it is moved
                        // to end − 19 days (19 × 86400000 = 1641600000 ms). For example, an end 25
                        // days after the start moves the start forward 6 days.
                        if (DateUtils.daysBetween(minCalendar.getTimeInMillis(), selectedTimestamp) > 19) {
                            minCalendar.setTimeInMillis(selectedTimestamp - 1641600000L);
                            localTextView1.setText(DateUtils.formatDate(minCalendar.getTime(), "yyyy-MM-dd"));
                        }
                    }
                }


            }
        }).show();
    }

    /**
     * Shows the single issuer-date row used by the CDR tabs. The text is the saved start date when
     * one exists, otherwise the static Tier1BondFragment.issuerInfo. On OK this text is saved as
     * the start date, so it round-trips.
     */
    private void initIssuerDateItem() {

        issuerDateLayout.setVisibility(View.VISIBLE);
        if (filterResult != null && issuerDateLayout.getVisibility() == View.VISIBLE) {
            if (filterResult.getStartDate() == null || TextUtils.equals(filterResult.getStartDate(), "")) {
                tvIssuerDateText.setText(Tier1BondFragment.issuerInfo);
            } else {
                tvIssuerDateText.setText(filterResult.getStartDate());
            }
        } else {
            tvIssuerDateText.setText(Tier1BondFragment.issuerInfo);
        }
    }

    /**
     * Only built for the result tabs with tab type 0. The "all" entry uses id 5, the id
     * collectLevels stops at, unlike the id 10 used by most other sections.
     */
    private void initLevelItem() {
        cvLevelItem.setVisibility(View.VISIBLE);
        cvLevelItem.setGroupName("主体评级:");
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(5, "全部"));
        datas.add(new CheckBoxModel(BondFilterHelper.corporateRate.LEVEL_AAA.getCode(), BondFilterHelper.corporateRate.LEVEL_AAA.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.corporateRate.LEVEL_AA_PLUS.getCode(), BondFilterHelper.corporateRate.LEVEL_AA_PLUS.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.corporateRate.LEVEL_AA.getCode(), BondFilterHelper.corporateRate.LEVEL_AA.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.corporateRate.LEVEL_AA_MINUS.getCode(), BondFilterHelper.corporateRate.LEVEL_AA_MINUS.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.corporateRate.LEVEL_OTHER.getCode(), BondFilterHelper.corporateRate.LEVEL_OTHER.getDesc()));

        cvLevelItem.setDatas(datas);
        cvLevelItem.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {
                BondFilterHelper.toggleItem(position, cvLevelItem);
            }
        });

        // A non-empty saved rating list checks matching ids. Otherwise all ratings start checked.
        if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getCorporateRateList().isEmpty()) {
            checkItemsByList(cvLevelItem, filterResult.getCorporateRateList());
        } else {
            BondFilterHelper.setAllItemChecked(true, cvLevelItem);
        }

    }

    /**
     * Tab type 1 offers three government and financial bond types. Any other type gets nine
     * corporate and other types. Both lists start with the "all" entry id 10. This section uses
     * the staggered list view, so it goes through the staggered helper variants.
     */
    private void initBondTypeItem(int tabCode, int tabType) {
        cvBondTypeItem.setVisibility(View.VISIBLE);

        cvBondTypeItem.setGroupName("债券类型:");
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(10, "全部"));
        if (tabType == 1) {
            datas.add(new CheckBoxModel(BondFilterHelper.bond_type.COUNTRY_DEBT.getCode(), BondFilterHelper.bond_type.COUNTRY_DEBT.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_type.CENTRAL_DEBT.getCode(), BondFilterHelper.bond_type.CENTRAL_DEBT.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_type.SECURITIES_FINANCE_DEBT.getCode(), BondFilterHelper.bond_type.SECURITIES_FINANCE_DEBT.getDesc()));
        } else {
            datas.add(new CheckBoxModel(BondFilterHelper.bond_type.SHORT_FINANCE.getCode(), BondFilterHelper.bond_type.SHORT_FINANCE.getDesc(), 10.0F));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_type.MIDDLE_TICKET.getCode(), BondFilterHelper.bond_type.MIDDLE_TICKET.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_type.ENTERPRISE_DEBT.getCode(), BondFilterHelper.bond_type.ENTERPRISE_DEBT.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_type.FINANCIAL_DEBT.getCode(), BondFilterHelper.bond_type.FINANCIAL_DEBT.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_type.ABS.getCode(), BondFilterHelper.bond_type.ABS.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_type.LOCAL_DEBT.getCode(), BondFilterHelper.bond_type.LOCAL_DEBT.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_type.PPN.getCode(), BondFilterHelper.bond_type.PPN.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_type.NCD.getCode(), BondFilterHelper.bond_type.NCD.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_type.OTHER.getCode(), BondFilterHelper.bond_type.OTHER.getDesc()));
        }

        cvBondTypeItem.setDatas(datas);
        cvBondTypeItem.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {
                // The staggered toggle is used because this view is a StaggeredCheckBoxListView,
                // not a CheckBoxListView.
                BondFilterHelper.toggleStaggeredItem(position, cvBondTypeItem);
            }
        });

        // Restores a non-empty saved bond-type list through the staggered checker. Otherwise every
        // type starts checked.
        if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getBondTypeList().isEmpty()) {
            checkStaggeredItemsByList(cvBondTypeItem, filterResult.getBondTypeList());
        } else {
            BondFilterHelper.setAllItemCheckedStaggered(true, cvBondTypeItem);
        }


    }

    /**
     * Single-select section offering all/yes/no for market visibility. collectAllVisible records
     * the id of whichever entry is checked.
     */
    private void initAllVisibleItem() {
        cvAllVisibleItem.setVisibility(View.VISIBLE);

        cvAllVisibleItem.setGroupName("全市场可见:");
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(BondFilterHelper.all_visible.ALL.getCode(), BondFilterHelper.all_visible.ALL.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.all_visible.YES.getCode(), BondFilterHelper.all_visible.YES.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.all_visible.NO.getCode(), BondFilterHelper.all_visible.NO.getDesc()));

        cvAllVisibleItem.setDatas(datas);
        cvAllVisibleItem.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {

                BondFilterHelper.selectSingleItem(position, cvAllVisibleItem);

            }
        });


        if (filterResult != null && !filterResult.isNullCondition()) {
            // The saved value is parsed as an int and the entry with that id is checked.
            // checkItemById only sets flags and never clears them.
            checkItemById(cvAllVisibleItem, Integer.parseInt(filterResult.allVisible));
        } else {
            BondFilterHelper.setAllItemChecked(true, cvAllVisibleItem);
        }

    }

    /**
     * Compares each model's id, as a string, with the saved strings and checks the matches. For
     * example, ["3","7"] checks the models with id 3 and id 7. Items not in the list keep their
     * current flag, because nothing is unchecked here.
     */
    public void checkItemsByList(CheckBoxListView cvBondTypeItem, List<String> bondTypeList) {

        for (int i = 0; i < cvBondTypeItem.getDatas().size(); i++) {
            String id = String.valueOf(cvBondTypeItem.getDatas().get(i).getId());
            boolean isChecked = bondTypeList.contains(id);
            if (isChecked) {
                cvBondTypeItem.getDatas().get(i).setChecked(isChecked);
            }
        }
    }

    /**
     * Same matching as checkItemsByList, for the staggered list view.
     */
    public void checkStaggeredItemsByList(StaggeredCheckBoxListView cvBondTypeItem, List<String> bondTypeList) {

        for (int i = 0; i < cvBondTypeItem.getDatas().size(); i++) {
            String id = String.valueOf(cvBondTypeItem.getDatas().get(i).getId());
            boolean isChecked = bondTypeList.contains(id);
            if (isChecked) {
                cvBondTypeItem.getDatas().get(i).setChecked(isChecked);
            }
        }
    }

    /**
     * Chooses which date field the main range applies to. INSTITUTION_COUPONS and WINNING_BID_LIST
     * get issue date then listing date. Coupon summary and statistics get issue date and pay date.
     * Every other tab gets listing date only. For example, institution coupons hits the first if
     * and then the else branch, giving two entries.
     */
    private void initDateItem() {
        cvDateItem.setVisibility(View.VISIBLE);

        cvDateItem.setGroupName("日期:");
        List<CheckBoxModel> datas = new ArrayList<>();
        if (tabCode == SUB_TAB.INSTITUTION_COUPONS.code || tabCode == SUB_TAB.WINNING_BID_LIST.code) {
            datas.add(new CheckBoxModel(BondFilterHelper.date.ISSUE_DATE.getCode(), BondFilterHelper.date.ISSUE_DATE.getDesc()));
        }

        if (tabCode == SUB_TAB.COUPON_SUMMARY.code || tabCode == SUB_TAB.COUPON_STATISTICS.code) {
            datas.add(new CheckBoxModel(BondFilterHelper.date.ISSUE_DATE.getCode(), BondFilterHelper.date.ISSUE_DATE.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.date.PAY_DATE.getCode(), BondFilterHelper.date.PAY_DATE.getDesc()));
        } else {
            datas.add(new CheckBoxModel(BondFilterHelper.date.LISTING_DATE.getCode(), BondFilterHelper.date.LISTING_DATE.getDesc()));
        }


        cvDateItem.setDatas(datas);
        cvDateItem.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {

                // A date-field click resets a visible quick filter to its first entry. The
                // quick-filter handler does the reverse, so the two never both narrow the dates.
                RelativeLayout cvQuickFilterItem = cv_bond_type_quick_filter_item;
                if (cvQuickFilterItem != null && cvQuickFilterItem.getVisibility() == View.VISIBLE) {
                    BondFilterHelper.selectSingleItem(0, cv_bond_type_quick_filter_item);
                }

                // On these four tabs the click makes the tapped field the only selection. On other
                // tabs the click changes no selection in this list.
                if (tabCode == SUB_TAB.INSTITUTION_COUPONS.code || tabCode == SUB_TAB.COUPON_SUMMARY.code || tabCode == SUB_TAB.COUPON_STATISTICS.code || tabCode == SUB_TAB.WINNING_BID_LIST.code) {
                    BondFilterHelper.selectSingleItem(position, cvDateItem);

                }

                // When more than one field exists, switching fields clears the main range so a
                // range chosen for one field is not reused for another. The datas list is the one
                // captured when the section was built.
                if (datas.size() > 1) {
                    tvStartDateText.setText("");
                    tvEndDateText.setText("");

                }
            }
        });


        // The saved date field is parsed as an int and that entry is checked. Without a usable
        // saved result, every field is checked, and collectDateField then keeps the last one.
        if (filterResult != null && !filterResult.isNullCondition()) {
            checkItemById(cvDateItem, Integer.parseInt(filterResult.getFilterDateField()));
        } else {
            BondFilterHelper.setAllItemChecked(true, cvDateItem);
        }

    }


    /**
     * Fills cvStatusItem. COUPON_SUMMARY and MY_SUBSCRIPTION get order statuses from
     * BONDSTATUS_TYPE and restore from the status list. Other tabs get bond statuses, with two
     * more for INSTITUTION_COUPONS, and restore from the bond-status list. collectStatuses writes
     * back along the same split.
     */
    private void initBondStatusItem() {
        cvStatusItem.setVisibility(View.VISIBLE);
        if (tabCode == SUB_TAB.COUPON_SUMMARY.code) {
            cvStatusItem.setGroupName("订单状态:");
        } else {
            cvStatusItem.setGroupName("状态:");
        }
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(10, "全部"));
        if (tabCode == SUB_TAB.COUPON_SUMMARY.code || tabCode == SUB_TAB.MY_SUBSCRIPTION.code) {
            datas.add(new CheckBoxModel(BONDSTATUS_TYPE.TO_BE_CONFIRMED.getCode(), BONDSTATUS_TYPE.TO_BE_CONFIRMED.getStatus()));
            datas.add(new CheckBoxModel(BONDSTATUS_TYPE.HAS_CONFIRMED.getCode(), BONDSTATUS_TYPE.HAS_CONFIRMED.getStatus()));
            datas.add(new CheckBoxModel(BONDSTATUS_TYPE.LOST_EFFICACY.getCode(), BONDSTATUS_TYPE.LOST_EFFICACY.getStatus()));
            datas.add(new CheckBoxModel(BONDSTATUS_TYPE.HAS_WON_THE_BID.getCode(), BONDSTATUS_TYPE.HAS_WON_THE_BID.getStatus()));
            datas.add(new CheckBoxModel(BONDSTATUS_TYPE.LOSE_A_BID.getCode(), BONDSTATUS_TYPE.LOSE_A_BID.getStatus()));
            datas.add(new CheckBoxModel(BONDSTATUS_TYPE.OTHER.getCode(), BONDSTATUS_TYPE.OTHER.getStatus()));

        } else {
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_VALID.getCode(), BondFilterHelper.bond_status.TYPE_VALID.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_FREEZE.getCode(), BondFilterHelper.bond_status.TYPE_FREEZE.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_STOP_BIDS.getCode(), BondFilterHelper.bond_status.TYPE_STOP_BIDS.getDesc()));

            if (tabCode == SUB_TAB.INSTITUTION_COUPONS.code) {
                datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_FORBIDEN.getCode(), BondFilterHelper.bond_status.TYPE_FORBIDEN.getDesc()));
                datas.add(new CheckBoxModel(BondFilterHelper.bond_status.TYPE_OVERDUE.getCode(), BondFilterHelper.bond_status.TYPE_OVERDUE.getDesc()));
            }
        }

        cvStatusItem.setDatas(datas);
        cvStatusItem.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {
                BondFilterHelper.toggleItem(position, cvStatusItem);
            }
        });
        // The restore source must match where collectStatuses writes. For example, a
        // MY_SUBSCRIPTION filter saved "1" into the status list, so it is looked up there and not
        // in the bond-status list.
        if (tabCode == SUB_TAB.COUPON_SUMMARY.code || tabCode == SUB_TAB.MY_SUBSCRIPTION.code) {
            if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getStatusList().isEmpty()) {
                checkItemsByList(cvStatusItem, filterResult.getStatusList());
            } else {
                BondFilterHelper.setAllItemChecked(true, cvStatusItem);
            }
        } else {

            if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getBondStatusList().isEmpty()) {
                checkItemsByList(cvStatusItem, filterResult.getBondStatusList());
            } else {
                BondFilterHelper.setAllItemChecked(true, cvStatusItem);
            }

        }


    }

    /**
     * Subscription-state choices for the CDR tabs with tab type 1. Restore reads the bond-status
     * list, which is where collectStatuses writes this section for the CDR tabs.
     */
    private void initCdrOrderStateItem() {
        cvCdrOrderStateItem.setVisibility(View.VISIBLE);
        cvCdrOrderStateItem.setGroupName("申购状态:");
        List<CheckBoxModel> datas = new ArrayList<>();

        datas.add(new CheckBoxModel(10, "全部"));
        datas.add(new CheckBoxModel(BondFilterHelper.CDR_ORDER_STATE.ATTEND_ALLOT.getCode(), BondFilterHelper.CDR_ORDER_STATE.ATTEND_ALLOT.getStatus()));
        datas.add(new CheckBoxModel(BondFilterHelper.CDR_ORDER_STATE.ATTEND_MAKE_SURE.getCode(), BondFilterHelper.CDR_ORDER_STATE.ATTEND_MAKE_SURE.getStatus()));
        datas.add(new CheckBoxModel(BondFilterHelper.CDR_ORDER_STATE.PRE_PUR_SUCCEED.getCode(), BondFilterHelper.CDR_ORDER_STATE.PRE_PUR_SUCCEED.getStatus()));
        datas.add(new CheckBoxModel(BondFilterHelper.CDR_ORDER_STATE.CANCELED.getCode(), BondFilterHelper.CDR_ORDER_STATE.CANCELED.getStatus()));
        datas.add(new CheckBoxModel(BondFilterHelper.CDR_ORDER_STATE.PRE_PUR_SUCCEED_CANCEL_ATTEND_SURE.getCode(), BondFilterHelper.CDR_ORDER_STATE.PRE_PUR_SUCCEED_CANCEL_ATTEND_SURE.getStatus()));
        datas.add(new CheckBoxModel(BondFilterHelper.CDR_ORDER_STATE.PRE_PUR_SUCCEED_CANCEL_FAILED.getCode(), BondFilterHelper.CDR_ORDER_STATE.PRE_PUR_SUCCEED_CANCEL_FAILED.getStatus()));
        cvCdrOrderStateItem.setDatas(datas);


        cvCdrOrderStateItem.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {
                BondFilterHelper.toggleStaggeredItem(position, cvCdrOrderStateItem);
            }
        });

        // Staggered variants again, because cvCdrOrderStateItem is a StaggeredCheckBoxListView.
        if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getBondStatusList().isEmpty()) {
            checkStaggeredItemsByList(cvCdrOrderStateItem, filterResult.getBondStatusList());
        } else {
            BondFilterHelper.setAllItemCheckedStaggered(true, cvCdrOrderStateItem);
        }

    }

    private void initCdrStateItem() {
        // Looked up lazily here, so cvCdrStateItem exists only after this runs.
        cvCdrStateItem = findViewById(R.id.cv_cdr_state_item);

        cvCdrStateItem.setVisibility(View.VISIBLE);
        cvCdrStateItem.setGroupName("状态:");
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(10, "全部"));
        datas.add(new CheckBoxModel(BondFilterHelper.CDR_STATE.RECRUITING.getCode(), BondFilterHelper.CDR_STATE.RECRUITING.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.CDR_STATE.STOPPED.getCode(), BondFilterHelper.CDR_STATE.STOPPED.getDesc()));
        cvCdrStateItem.setDatas(datas);


        cvCdrStateItem.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {
                BondFilterHelper.toggleItem(position, cvCdrStateItem);
            }
        });

        // Restore reads the status list, matching collectCdrStatuses. With no saved states, both
        // states and "all" start checked.
        if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getStatusList().isEmpty()) {
            checkItemsByList(cvCdrStateItem, filterResult.getStatusList());
        } else {
            BondFilterHelper.setAllItemChecked(true, cvCdrStateItem);
        }

    }

    /**
     * Summary and statistics get ALL, issued today and paid today. Other tabs also get listed
     * today.
     */
    private void initQuickFilterItem() {
        cv_bond_type_quick_filter_item.setVisibility(View.VISIBLE);
        cv_bond_type_quick_filter_item.setGroupName("快捷筛选:");
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(BondFilterHelper.quick_filter.ALL.getCode(), BondFilterHelper.quick_filter.ALL.getDesc()));
        if (tabCode == SUB_TAB.COUPON_SUMMARY.code || tabCode == SUB_TAB.COUPON_STATISTICS.code) {
            datas.add(new CheckBoxModel(BondFilterHelper.quick_filter.ISSUED_TODAY.getCode(), BondFilterHelper.quick_filter.ISSUED_TODAY.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.quick_filter.PAY_TODAY.getCode(), BondFilterHelper.quick_filter.PAY_TODAY.getDesc()));
        } else {
            datas.add(new CheckBoxModel(BondFilterHelper.quick_filter.ISSUED_TODAY.getCode(), BondFilterHelper.quick_filter.ISSUED_TODAY.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.quick_filter.LISTED_TODAY.getCode(), BondFilterHelper.quick_filter.LISTED_TODAY.getDesc()));
            datas.add(new CheckBoxModel(BondFilterHelper.quick_filter.PAY_TODAY.getCode(), BondFilterHelper.quick_filter.PAY_TODAY.getDesc()));
        }


        cv_bond_type_quick_filter_item.setDatas(datas);
        cv_bond_type_quick_filter_item.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {
                // Choosing a quick filter resets the date field to its first entry and clears the
                // main range, then selects only the tapped shortcut.
                RelativeLayout cvDateItem = BondFilterActivity.this.cvDateItem;
                if (cvDateItem != null && cvDateItem.getVisibility() == View.VISIBLE) {
                    BondFilterHelper.selectSingleItem(0, BondFilterActivity.this.cvDateItem);
                    tvStartDateText.setText("");
                    tvEndDateText.setText("");
                }

                BondFilterHelper.selectSingleItem(position, cv_bond_type_quick_filter_item);

            }
        });

        if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getQuickFilterList().isEmpty()) {
            checkItemsByList(cv_bond_type_quick_filter_item, filterResult.getQuickFilterList());
        } else {
            BondFilterHelper.setAllItemChecked(true, cv_bond_type_quick_filter_item);
        }

    }

    /**
     * Issue-date shortcuts for NEW_COUPON_LIST. A click fills the issue-date row. On open, the
     * saved shortcuts are re-evaluated against today, or the last two saved issue dates are shown,
     * or it defaults to the three-day range.
     */
    private void initIssuedDateItem() {
        cv_bond_type_issued_date_item.setVisibility(View.VISIBLE);
        cv_bond_type_issued_date_item.setGroupName("发行日:");
        List<CheckBoxModel> datas = new ArrayList<>();

        datas.add(new CheckBoxModel(BondFilterHelper.issued_date.ALL.getCode(), BondFilterHelper.issued_date.ALL.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.issued_date.TODAY.getCode(), BondFilterHelper.issued_date.TODAY.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.issued_date.TOMMORROW.getCode(), BondFilterHelper.issued_date.TOMMORROW.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.issued_date.THE_THREE_DAYS.getCode(), BondFilterHelper.issued_date.THE_THREE_DAYS.getDesc()));

        cv_bond_type_issued_date_item.setDatas(datas);
        cv_bond_type_issued_date_item.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {
                BondFilterHelper.selectSingleItem(position, cv_bond_type_issued_date_item);

                String startTimeText;
                String endTimeText;

                Date currentTime = new Date();

                    // The shortcut is matched by the model id. For example, TOMMORROW writes
                    // today+1 day into both texts, and THE_THREE_DAYS writes today and today+2
                    // days. ALL, or any unmatched id, clears both texts.
                    if (BondFilterHelper.issued_date.TODAY.getCode() == item.getId()) {
                        startTimeText = DateUtils.formatDate(currentTime, "yyyy-MM-dd");
                        endTimeText = startTimeText;
                        tvStartDateText_1.setText(startTimeText);
                        tvEndDateText_1.setText(endTimeText);
                    } else if (BondFilterHelper.issued_date.TOMMORROW.getCode() == item.getId()) {
                        currentTime.setTime(currentTime.getTime() + 86400000L);
                        startTimeText = DateUtils.formatDate(currentTime, "yyyy-MM-dd");
                        endTimeText = startTimeText;
                        tvStartDateText_1.setText(startTimeText);
                        tvEndDateText_1.setText(endTimeText);
                    } else if (BondFilterHelper.issued_date.THE_THREE_DAYS.getCode() == item.getId()) {
                        startTimeText = DateUtils.formatDate(currentTime, "yyyy-MM-dd");
                        currentTime.setTime(currentTime.getTime() + 172800000L);
                        endTimeText = DateUtils.formatDate(currentTime, "yyyy-MM-dd");
                        tvStartDateText_1.setText(startTimeText);
                        tvEndDateText_1.setText(endTimeText);
                    } else {

                        tvStartDateText_1.setText("");
                        tvEndDateText_1.setText("");

                    }

            }
        });

        // Saved shortcuts are recomputed from the current day, not from the day they were saved. A
        // "today" saved yesterday becomes today's date, and the recomputed dates are also written
        // back into filterResult.
        if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getIssuedDateList().isEmpty()) {
            checkItemsByList(cv_bond_type_issued_date_item, filterResult.getIssuedDateList());
            String startTimeText;
            String endTimeText;

            Date currentTime = new Date();

            for (String value : filterResult.getIssuedDateList()) {
                if (!LinkTextUtils.isEmptyText(value)) {
                    int issuedDateCode = Integer.parseInt(value);

                    if (BondFilterHelper.issued_date.TODAY.getCode() == issuedDateCode) {
                        startTimeText = DateUtils.formatDate(currentTime, "yyyy-MM-dd");
                        filterResult.setIssueStartDate(startTimeText);
                        filterResult.setIssueEndDate(startTimeText);

                        tvStartDateText_1.setText(startTimeText);
                        tvEndDateText_1.setText(startTimeText);
                    } else if (BondFilterHelper.issued_date.TOMMORROW.getCode() == issuedDateCode) {
                        // currentTime is shared across loop iterations and moved forward in place,
                        // so each branch starts from whatever earlier iterations left.
                        currentTime.setTime(currentTime.getTime() + 86400000L);
                        startTimeText = DateUtils.formatDate(currentTime, "yyyy-MM-dd");
                        filterResult.setIssueStartDate(startTimeText);
                        filterResult.setIssueEndDate(startTimeText);

                        tvStartDateText_1.setText(startTimeText);
                        tvEndDateText_1.setText(startTimeText);
                    } else if (BondFilterHelper.issued_date.THE_THREE_DAYS.getCode() == issuedDateCode) {
                        startTimeText = DateUtils.formatDate(currentTime, "yyyy-MM-dd");
                        currentTime.setTime(currentTime.getTime() + 172800000L);
                        endTimeText = DateUtils.formatDate(currentTime, "yyyy-MM-dd");
                        filterResult.setIssueStartDate(startTimeText);
                        filterResult.setIssueEndDate(endTimeText);

                        tvStartDateText_1.setText(startTimeText);
                        tvEndDateText_1.setText(endTimeText);
                    } else if (BondFilterHelper.issued_date.ALL.getCode() == issuedDateCode) {
                        filterResult.setIssueStartDate("");
                        filterResult.setIssueEndDate("");


                        tvStartDateText_1.setText("");
                        tvEndDateText_1.setText("");

                    }
                }
            }
        } else {
            // With no saved shortcut but a saved issue start, only the start text is set and the
            // method returns before the default applies. restoreDateSelectors then fills both
            // texts from the saved result.
            if (filterResult != null && filterResult.getIssuedDateList().isEmpty() && !TextUtils.isEmpty(filterResult.getIssueStartDate())) {
                tvStartDateText_1.setText(filterResult.getIssueStartDate());
                return;
            } else if (filterResult != null && filterResult.getIssuedDateList().isEmpty() && !TextUtils.isEmpty(filterResult.getIssueEndDate())) {
                tvEndDateText_1.setText(filterResult.getIssueEndDate());
                return;
            }

            // no saved issued date: default to the three-day range
            if (datas.size() < 4) {
                return;
            }

            // Default when nothing was saved: index 3 is THE_THREE_DAYS, so the range becomes
            // today through today + 172800000 ms (two days later).
            CheckBoxModel model = datas.get(3);
            if (model != null) {
                model.setChecked(true);

                cv_bond_type_issued_date_item.setDatas(datas);

                String startTimeText ;
                String endTimeText ;

                Date currentTime = new Date();

                startTimeText = DateUtils.formatDate(currentTime, "yyyy-MM-dd");
                currentTime.setTime(currentTime.getTime() + 172800000L);
                endTimeText = DateUtils.formatDate(currentTime, "yyyy-MM-dd");

                tvStartDateText_1.setText(startTimeText);
                tvEndDateText_1.setText(endTimeText);


            }


        }

    }


    /**
     * Multi-select sources for the subscription and summary tabs. collectOrderSources treats id 0
     * as the "all" entry.
     */
    private void initOrderSourceItem() {
        cvOrderSourceItem.setVisibility(View.VISIBLE);

        cvOrderSourceItem.setGroupName("来源:");
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(BondFilterHelper.order_source.ALL.getCode(), BondFilterHelper.order_source.ALL.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.order_source.COMMON.getCode(), BondFilterHelper.order_source.COMMON.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.order_source.SUMMARY.getCode(), BondFilterHelper.order_source.SUMMARY.getDesc()));

        cvOrderSourceItem.setDatas(datas);
        cvOrderSourceItem.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {

                BondFilterHelper.toggleItem(position, cvOrderSourceItem);

            }
        });

        if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getOrderSourceList().isEmpty()) {
            checkItemsByList(cvOrderSourceItem, filterResult.getOrderSourceList());
        } else {
            BondFilterHelper.setAllItemChecked(true, cvOrderSourceItem);
        }
    }


    /**
     * Single-select send method for NEW_COUPON_LIST. collectSendMethods records every checked id,
     * including the first entry's, because it has no "all" skip.
     */
    private void initSendMethodItem() {

        cv_send_method_item.setVisibility(View.VISIBLE);

        cv_send_method_item.setGroupName("发送方式:");
        List<CheckBoxModel> datas = new ArrayList<>();
        datas.add(new CheckBoxModel(BondFilterHelper.send_method.ALL.getCode(), BondFilterHelper.send_method.ALL.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.send_method.ORIENTATION.getCode(), BondFilterHelper.send_method.ORIENTATION.getDesc()));
        datas.add(new CheckBoxModel(BondFilterHelper.send_method.WHOLE_MARKET.getCode(), BondFilterHelper.send_method.WHOLE_MARKET.getDesc()));

        cv_send_method_item.setDatas(datas);
        cv_send_method_item.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CheckBoxModel>() {
            @Override
            public void onItemClick(CheckBoxModel item, int position) {
                BondFilterHelper.selectSingleItem(position, cv_send_method_item);

            }
        });

        if (filterResult != null && !filterResult.isNullCondition() && !filterResult.getSendMethodList().isEmpty()) {
            checkItemsByList(cv_send_method_item, filterResult.getSendMethodList());
        } else {
            BondFilterHelper.setAllItemChecked(true, cv_send_method_item);
        }
    }

    /**
     * 重置筛选
     */
    private void resetFilter() {
        // Clearing the saved result first makes applyTabConfig and every init method fall back to
        // defaults. It also turns restoreSendSwitch into a no-op, so the switch keeps the state
        // set here: on for permission 0 and off otherwise.
        filterResult = null;
        if (sendPermission == 0) {
            ivSendSwitch.setChecked(true);
        } else {
            ivSendSwitch.setChecked(false);
        }
        tvStartDateText.setText("");
        tvEndDateText.setText("");

        tvStartDateText_1.setText("");
        tvEndDateText_1.setText("");
        // Rebuilding the sections re-adds their data and click listeners and re-checks the
        // defaults, including the three-day issue range.
        applyTabConfig(tabCode, tabType);


        restoreSendSwitch();

        underwriterInstitution=null;

        // Only the NEW_COUPON_LIST tab has this label, so other tabs skip it.
        if(tvUnderwriter!=null)
            tvUnderwriter.setText("全部");
        if(tvSearch!=null)
            tvSearch.setText("");

    }

    /**
     * One handler for confirm, reset, the four range pickers, the switch, the underwriter row and
     * the issuer date. Views missing from a tab's layout simply never deliver their click.
     */
    @OnClick({R.id.btn_ok, R.id.btn_reset, R.id.rl_start_date_parent, R.id.rl_end_date_parent, R.id.rl_start_date_parent_1, R.id.rl_end_date_parent_1, R.id.iv_send_switch, R.id.rl_underwriter_parent, R.id.rl_issuer_date_parent})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                resetFilter();

                break;
            case R.id.btn_ok:

                // A fresh result is used because the collect methods append to its lists. Reusing
                // the restored instance would add duplicate ids.
                filterResult = new BondFilterResult();
                filterResult.setTabType(getIntent().getIntExtra("tab_type", 0));


                // The switch value is saved only when its row is shown. Otherwise onlyShowMySend
                // keeps whatever BondFilterResult starts with.
                if (rlSendSwitch.getVisibility() == View.VISIBLE) {
                    filterResult.setOnlyShowMySend(ivSendSwitch.isChecked() ? "1" : "0");
                }


                // Each collect method appends the checked ids of one section into filterResult, so
                // they must run after it is created. cvBondStatusItem and cvCdrStateItem are
                // null-checked inside, and collectStatuses reads cvCdrOrderStateItem on the CDR
                // tabs.
                collectBondTypes();
                collectTerms();
                collectLevels();
                collectStatuses();
                collectBondStatuses();
                collectDateField();
                collectCdrStatuses();
                collectOrderSources();
                collectAllVisible();
                collectQuickFilters();
                collectSendMethods();
                collectIssuedDates();
                collectCouponSources();


                filterResult.setTabCode(tabCode);
                // The tab type is set a second time from the field. It holds the same extra read
                // in initViews.
                filterResult.setTabType(tabType);
                // The CDR tabs store the issuer date as the start date. initIssuerDateItem reads
                // it back from there.
                if (tabCode == SUB_TAB.CDR_LEVEL_LIST.code || tabCode == SUB_TAB.NULL_ISSUER.code) {
                    filterResult.setStartDate(tvIssuerDateText.getText().toString());
                } else {
                    filterResult.setStartDate(tvStartDateText.getText().toString());
                }

                filterResult.setEndDate(tvEndDateText.getText().toString());


                filterResult.setIssueStartDate(tvStartDateText_1.getText().toString());
                filterResult.setIssueEndDate(tvEndDateText_1.getText().toString());


                filterResult.setKey(tvSearch.getText().toString());
                // The bookmark flag is 1 for tab type 0 and 0 for any other type.
                filterResult.setBondBookMark(tabType == 0 ? 1 : 0);
                // The null-condition flag is computed from what has been filled in so far. The
                // underwriter is set after it. On the next open, this flag decides whether
                // sections restore their saved choices.
                filterResult.checkNullCondition();
                filterResult.setUnderwriterInstitution(underwriterInstitution);
                Logger.debug("filterResult" + filterResult.toString());
                // The result is delivered through CustomInterface under BOND_SELECTED_CODE. The
                // RESULT_OK status carries no data intent of its own.
                CustomInterface.invokMethod(new CustomInterface.InvokeObject(CustomInterface.InvokeObject.BOND_SELECTED_CODE, filterResult));
                setResult(RESULT_OK);
                finish();

                break;
            case R.id.rl_start_date_parent:
                showStartDatePicker(0);
                break;
            case R.id.rl_end_date_parent:
                showEndDatePicker(0);
                break;
            case R.id.rl_start_date_parent_1:
                showStartDatePicker(1);
                break;
            case R.id.rl_end_date_parent_1:
                showEndDatePicker(1);
                break;
            case R.id.iv_send_switch:
                // Because auto-check is off, the switch only changes state through this manual
                // flip.
                ivSendSwitch.setChecked(!ivSendSwitch.isChecked());
                break;
            case R.id.rl_underwriter_parent:
                showUnderwriterPicker(v);
                break;
            case R.id.rl_issuer_date_parent:

                showIssuerDatePicker();
                break;
        }
    }

    /**
     * Picker for the CDR issuer date, limited to fifty years either side of now. It opens on the
     * current text parsed as yyyy-MM-dd, or on now when the text is empty.
     */
    private void showIssuerDatePicker() {
        Calendar timePickerMax = Calendar.getInstance();
        timePickerMax.add(Calendar.YEAR, +50);
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.setTime(today);
        minCalendar.add(Calendar.YEAR, -50);
        Calendar selectedCalenda = Calendar.getInstance();
        String startDateStr = tvIssuerDateText.getText().toString();
        Date selectedDate;
        if (TextUtils.isEmpty(startDateStr)) {
            selectedDate = new Date();
        } else {
            selectedDate = DateUtils.parseDate(startDateStr, "yyyy-MM-dd");
        }
        selectedCalenda.setTime(selectedDate);
        BondFilterHelper.buildDatePicker(this, rlParentView, selectedCalenda, minCalendar, timePickerMax, new CustomListener<Date>() {
            @Override
            public void onBack(Date result) {

                String timeStr = DateUtils.formatDate(result, "yyyy-MM-dd");
                tvIssuerDateText.setText(timeStr);
            }
        }).show();
    }

    /**
     * Only does work on the CDR tabs when the CDR state section was built. It adds checked state
     * ids to the status list, stopping as soon as a checked "all" entry (id 10) is reached.
     */
    public BondFilterResult collectCdrStatuses() {
        if (cvCdrStateItem != null) {
            if (tabCode == SUB_TAB.CDR_LEVEL_LIST.code || tabCode == SUB_TAB.NULL_ISSUER.code) {
                List<CheckBoxModel> itemBeans = cvCdrStateItem.getDatas();
                if (itemBeans != null && !itemBeans.isEmpty()) {
                    for (int i = 0; i < itemBeans.size(); i++) {
                        CheckBoxModel lastBean = itemBeans.get(i);
                        if (lastBean == null) continue;
                        // "All" is the first entry, so when it is checked the loop ends before
                        // adding anything. The empty list is what the init methods read back as
                        // "everything checked".
                        if (10 == lastBean.getId()) {
                            if (lastBean.isChecked()) {
                                break;
                            }
                        } else {
                            if (lastBean.isChecked()) {
                                filterResult.getStatusList().add(String.valueOf(lastBean.getId()));
                            }
                        }
                    }
                }
            }
        }
        return filterResult;
    }


    /**
     * 债券类型
     */
    public BondFilterResult collectBondTypes() {
        // Appends checked bond-type ids to the bond-type list, with the same early stop at a
        // checked id 10 "all" entry. For example, with "all" unchecked and two types checked, two
        // ids are added.
        List<CheckBoxModel> itemBeans = cvBondTypeItem.getDatas();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                CheckBoxModel lastBean = itemBeans.get(i);
                if (lastBean == null) continue;
                if (10 == lastBean.getId()) {
                    if (lastBean.isChecked()) {
                        break;
                    }
                } else {
                    if (lastBean.isChecked()) {
                        filterResult.getBondTypeList().add(String.valueOf(lastBean.getId()));
                    }
                }
            }
        }
        return filterResult;
    }


    /**
     * 期限
     */
    public BondFilterResult collectTerms() {
        // Writes checked term ids to the bond-term list, stopping at a checked "all" entry (id
        // 10).
        List<CheckBoxModel> itemBeans = cvTermItem.getDatas();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                CheckBoxModel lastBean = itemBeans.get(i);
                if (lastBean == null) continue;
                if (10 == lastBean.getId()) {
                    if (lastBean.isChecked()) {
                        break;
                    }
                } else {
                    if (lastBean.isChecked()) {
                        filterResult.getBondTermList().add(String.valueOf(lastBean.getId()));
                    }
                }
            }
        }
        return filterResult;
    }

    /**
     * 主体评级
     */
    public BondFilterResult collectLevels() {
        // The rating section's "all" entry has id 5, so the stop test differs from the other
        // sections. Checked ratings go to the bond-level list.
        List<CheckBoxModel> itemBeans = cvLevelItem.getDatas();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                CheckBoxModel lastBean = itemBeans.get(i);
                if (lastBean == null) continue;
                if (5 == lastBean.getId()) {
                    if (lastBean.isChecked()) {
                        break;
                    }
                } else {
                    if (lastBean.isChecked()) {
                        filterResult.getBondLevelList().add(String.valueOf(lastBean.getId()));
                    }
                }
            }
        }
        return filterResult;
    }

    /**
     * 状态
     */
    public BondFilterResult collectStatuses() {
        // The CDR tabs read the subscription-state section into the bond-status list and return
        // early, skipping cvStatusItem.
        if (tabCode == SUB_TAB.CDR_LEVEL_LIST.code || tabCode == SUB_TAB.NULL_ISSUER.code) {
            List<CheckBoxModel> itemBeans = cvCdrOrderStateItem.getDatas();
            if (itemBeans != null && !itemBeans.isEmpty()) {
                for (int i = 0; i < itemBeans.size(); i++) {
                    CheckBoxModel lastBean = itemBeans.get(i);
                    if (lastBean == null) continue;
                    if (10 == lastBean.getId()) {
                        if (lastBean.isChecked()) {
                            break;
                        }
                    } else {
                        if (lastBean.isChecked()) {
                            filterResult.getBondStatusList().add(String.valueOf(lastBean.getId()));
                        }
                    }
                }
            }
            return filterResult;
        }

        List<CheckBoxModel> itemBeans = cvStatusItem.getDatas();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                CheckBoxModel lastBean = itemBeans.get(i);
                if (lastBean == null) continue;
                if (10 == lastBean.getId()) {
                    if (lastBean.isChecked()) {
                        break;
                    }
                } else {
                    if (lastBean.isChecked()) {
                        // Same destination split as initBondStatusItem's restore: order statuses
                        // on COUPON_SUMMARY and MY_SUBSCRIPTION go to the status list, and any
                        // other tab's statuses go to the bond-status list.
                        if (tabCode == SUB_TAB.COUPON_SUMMARY.code || tabCode == SUB_TAB.MY_SUBSCRIPTION.code) {
                            filterResult.getStatusList().add(String.valueOf(lastBean.getId()));
                        }
                    }

                    if (lastBean.isChecked()) {
                        if (tabCode != SUB_TAB.COUPON_SUMMARY.code && tabCode != SUB_TAB.MY_SUBSCRIPTION.code) {
                            filterResult.getBondStatusList().add(String.valueOf(lastBean.getId()));
                        }
                    }
                }
            }
        }


        return filterResult;
    }

    /**
     * 债券状态
     */
    public void collectBondStatuses() {
        // cvBondStatusItem exists only on the coupon summary and statistics tabs. On those, its
        // checked ids are added to the bond-status list after any that collectStatuses put there.
        if (cvBondStatusItem == null) return;

        List<CheckBoxModel> itemBeans = cvBondStatusItem.getDatas();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                CheckBoxModel lastBean = itemBeans.get(i);
                if (lastBean == null) continue;
                if (10 == lastBean.getId()) {
                    if (lastBean.isChecked()) {
                        break;
                    }
                } else {
                    if (lastBean.isChecked()) {
                        filterResult.getBondStatusList().add(String.valueOf(lastBean.getId()));
                    }
                }
            }
        }

    }

    /**
     * 收集日期
     */
    public BondFilterResult collectDateField() {
        // Single value: each checked entry overwrites the previous one, so the last checked field
        // wins. For example, with issue and pay date both checked, the pay date's id is saved.
        List<CheckBoxModel> itemBeans = cvDateItem.getDatas();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                CheckBoxModel lastBean = itemBeans.get(i);
                if (lastBean == null) continue;
                if (lastBean.isChecked()) {
                    filterResult.setFilterDateField(String.valueOf(lastBean.getId()));
                }
            }
        }
        return filterResult;
    }

    /**
     * 收集来源
     */
    public BondFilterResult collectOrderSources() {
        // Checked source ids go to the order-source list. A checked id 0 entry stops the loop and
        // leaves the list empty.
        List<CheckBoxModel> itemBeans = cvOrderSourceItem.getDatas();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                CheckBoxModel lastBean = itemBeans.get(i);
                if (lastBean == null) continue;
                if (0 == lastBean.getId()) {
                    if (lastBean.isChecked()) {
                        break;
                    }
                } else {
                    if (lastBean.isChecked()) {
                        filterResult.getOrderSourceList().add(String.valueOf(lastBean.getId()));
                    }
                }
            }
        }
        return filterResult;
    }


    /**
     * 全市场可见
     */
    public BondFilterResult collectAllVisible() {
        // The last checked entry wins, and the "all" entry's id is recorded too, which is what
        // initAllVisibleItem parses back.
        List<CheckBoxModel> itemBeans = cvAllVisibleItem.getDatas();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                CheckBoxModel lastBean = itemBeans.get(i);
                if (lastBean == null) continue;
                if (lastBean.isChecked()) {
                    filterResult.setAllVisible(String.valueOf(lastBean.getId()));
                }
            }
        }
        return filterResult;
    }

    /**
     * 快捷筛选
     */
    public BondFilterResult collectQuickFilters() {
        // Quick filters treat id 0 as "all". When it is checked, nothing is added and the list
        // stays empty.
        List<CheckBoxModel> itemBeans = cv_bond_type_quick_filter_item.getDatas();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                CheckBoxModel lastBean = itemBeans.get(i);
                if (lastBean == null) continue;
                if (0 == lastBean.getId()) {
                    if (lastBean.isChecked()) {
                        break;
                    }
                } else {
                    if (lastBean.isChecked()) {
                        filterResult.getQuickFilterList().add(String.valueOf(lastBean.getId()));
                    }
                }
            }
        }
        return filterResult;
    }


    /**
     * 发送方式
     */
    public BondFilterResult collectSendMethods() {
        // No "all" skip here: every checked entry, including the first, is added to the
        // send-method list.
        List<CheckBoxModel> itemBeans = cv_send_method_item.getDatas();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                CheckBoxModel lastBean = itemBeans.get(i);
                if (lastBean == null) continue;
                if (lastBean.isChecked()) {
                    filterResult.getSendMethodList().add(String.valueOf(lastBean.getId()));
                }
            }
        }
        return filterResult;
    }

    /**
     * 发行日
     */
    public BondFilterResult collectIssuedDates() {
        // Every checked shortcut id is added, including ALL. initIssuedDateItem re-evaluates these
        // against the current day on the next open.
        List<CheckBoxModel> itemBeans = cv_bond_type_issued_date_item.getDatas();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                CheckBoxModel lastBean = itemBeans.get(i);
                if (lastBean == null) continue;
                if (lastBean.isChecked()) {
                    filterResult.getIssuedDateList().add(String.valueOf(lastBean.getId()));
                }
            }
        }
        return filterResult;
    }


    /**
     * 收集来源
     */
    public BondFilterResult collectCouponSources() {
        // Coupon sources stop at a checked id 0 entry. This is the state the coupon-source click
        // handler collapses to when every specific source is checked.
        List<CheckBoxModel> itemBeans = cv_coupon_source_item.getDatas();
        if (itemBeans != null && !itemBeans.isEmpty()) {
            for (int i = 0; i < itemBeans.size(); i++) {
                CheckBoxModel lastBean = itemBeans.get(i);
                if (lastBean == null) continue;
                if (0 == lastBean.getId()) {
                    if (lastBean.isChecked()) {
                        break;
                    }
                } else {
                    if (lastBean.isChecked()) {
                        filterResult.getCouponSourceList().add(String.valueOf(lastBean.getId()));
                    }
                }
            }
        }
        return filterResult;
    }

    /**
     * Checks every model whose id equals the given id. Other models keep their current flag,
     * because nothing is unchecked here.
     */
    public void checkItemById(CheckBoxListView cvBondTypeItem, int id) {

        for (int i = 0; i < cvBondTypeItem.getDatas().size(); i++) {

            if (cvBondTypeItem.getDatas().get(i).getId() == id)
                cvBondTypeItem.getDatas().get(i).setChecked(true);
        }
    }


}
