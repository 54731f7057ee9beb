/*
 * Binds issuer and subscription rows into item_pur_issuer_layout, choosing the content by the
 * SUB_TAB and mode fixed at construction. CDR_LEVEL_LIST expects MyPur rows, and NULL_ISSUER
 * expects IssuerRs in mode 0 and IssuerPurSum in mode 1. A row of any other type, tab or mode gets
 * only the base binding. Each branch fills the same four SubStateView tags and relabels the same
 * four BondMiniUnitView key/value pairs, so one layout serves all three row kinds. Every row,
 * whatever its branch, registers the contact icon for child clicks.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.text.TextUtils;
import android.view.View;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.base.BondDataItem;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerPurSum;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.IssuerRs;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.MyPur;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.SubStateView;

/***
 *   发行人与申购列表的adapter
 */
public class PurIssuerAdapter extends BondListAdapter<BondDataItem> {

    /**
     * Selects the switch branch in convert.
     */
    private final SUB_TAB subTab;
    /**
     * Only consulted under NULL_ISSUER: 0 binds IssuerRs rows, 1 binds IssuerPurSum rows.
     */
    private final int mode;

    public PurIssuerAdapter(SUB_TAB subTab, int mode) {
        super(R.layout.item_pur_issuer_layout);
        this.subTab = subTab;
        this.mode = mode;
    }

    @Override
    public String getEmptyText() {
        return "暂无数据";
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, BondDataItem item) {
        super.convert(viewHolder, item);
        // The views are looked up once before the switch and shared by all branches, each of which
        // sets its own keys on the mini units.
        SubStateView sv_state = viewHolder.getView(R.id.sv_state);
        SubStateView sv_level = viewHolder.getView(R.id.sv_level);
        SubStateView sv_scale = viewHolder.getView(R.id.sv_scale);
        SubStateView sv_term = viewHolder.getView(R.id.sv_term);
        BondMiniUnitView bv_bond_type = viewHolder.getView(R.id.bv_bond_type);
        BondMiniUnitView bv_scalar = viewHolder.getView(R.id.bv_scalar);
        BondMiniUnitView bv_scalar_total = viewHolder.getView(R.id.bv_scalar_total);
        BondMiniUnitView bv_object = viewHolder.getView(R.id.bv_object);
        switch (subTab) {
            case CDR_LEVEL_LIST: {
                if (item instanceof MyPur) {
                    MyPur pur = ((MyPur) item);
                    viewHolder.setText(R.id.tv_bond_name, pur.getIssuerOrgName());
                    // The contact icon is made visible here and for IssuerPurSum rows, but not in
                    // the IssuerRs branch.
                    viewHolder.setVisible(R.id.iv_contact, true);

                    // A missing order status shows the black "- -" placeholder.
                    if (pur.getOrderStatus() == null) {
                        sv_state.setText("- -");
                        sv_state.setStateColor(R.color.black);
                    } else {
                        int orderStatus = pur.getOrderStatus();
                        // Only codes 0 to 7 are looked up, and 7 is shown as 4. For example, a
                        // status of 7 gets the same text and colour as 4, and a value outside the
                        // range skips both calls below.
                        if (orderStatus >= 0 && orderStatus <= 7) {
                            if (orderStatus == 7) {
                                orderStatus = 4;
                            }
                            // getBondStatus is called twice with the same code, once for the label
                            // and once for its colour.
                            sv_state.setText(BondFilterHelper.CDR_ORDER_STATE.getBondStatus(orderStatus).getStatus());
                            sv_state.setStateColor(BondFilterHelper.CDR_ORDER_STATE.getBondStatus(orderStatus).getColor());
                        }
                    }
                    // This tab hides the scale tag, and the level tag shows the bond currency
                    // rather than a rating.
                    sv_scale.setVisibility(View.GONE);
                    sv_level.setText(Tier1BondApi.formatOrDash(pur.getBondCurrency()));

                    // Coupon types "1" and "3" show the reference yield with "%", for example 3.5
                    // becomes "3.5%". Any other type shows the benchmark name plus a signed spread
                    // in BP.
                    if ((TextUtils.equals("1", pur.getCouponType())) || TextUtils.equals("3", pur.getCouponType())) {//固定利率
                        sv_term.setText(pur.getTheReferenceYield() + "%");
                    }else {
                        // A spread that already starts with "-" is kept, and any other value gets
                        // a "+" prefix. For example, "20" becomes "+20", giving
                        // "<benchmark>+20BP", while "-15" gives "<benchmark>-15BP".
                        String spreads = pur.getSpreads() != null && pur.getSpreads().startsWith("-") ?  pur.getSpreads() : "+"+pur.getSpreads();
                        sv_term.setText(pur.getBenchmarkInterestRateName() + spreads + "BP");
                    }

                    // Keys are set on every bind because the same mini units carry other labels in
                    // the NULL_ISSUER branches.
                    bv_bond_type.setKey("期限");
                    bv_bond_type.setValue(Tier1BondApi.formatOrDash(pur.getPeriod()));
                    bv_scalar.setKey("主体评级");
                    bv_scalar.setValue(pur.getSubjectRating());
                    bv_scalar_total.setKey("预申购量(亿)");
                    bv_scalar_total.setValue(Tier1BondApi.formatOrDash(pur.getPurchaseVolume()));
                    bv_object.setKey("联系人");
                    bv_object.setValue(Tier1BondApi.formatOrDash(pur.getIssuerName()));
                }
            }
            break;
            case NULL_ISSUER: {
                // Mode selects the model type; the instanceof checks below leave a row of the
                // wrong type with only the base binding.
                if (mode == 0) {
                    if (item instanceof IssuerRs) {
                        IssuerRs issuerRs = (IssuerRs) item;
                        viewHolder.setText(R.id.tv_bond_name, issuerRs.getIssuerOrgName());
                        // Only statuses 1 and 5 set a named state. Any other status shows a black
                        // "- -" placeholder.
                        if (1 == ((IssuerRs) item).getStatus()) {
                            sv_state.setText("已终止");
                            sv_state.setStateColor(R.color.color_737373);
                        } else if (5 == ((IssuerRs) item).getStatus()) {
                            sv_state.setText("募集中");
                            sv_state.setStateColor(R.color.color_3897F1);
                        } else {
                            sv_state.setText("- -");
                            sv_state.setStateColor(R.color.black);
                        }
                        // The unit is joined only when a value is present, so a missing value
                        // reaches formatOrDash as null.
                        sv_scale.setText(Tier1BondApi.formatOrDash(issuerRs.getPlannedCirculation() == null ? null : issuerRs.getPlannedCirculation() + "亿"));
                        sv_level.setText(Tier1BondApi.formatOrDash(issuerRs.getBondCurrency()));

                        if ((TextUtils.equals("1", issuerRs.getCouponType())) || TextUtils.equals("3", issuerRs.getCouponType())) {//固定利率
                            sv_term.setText(issuerRs.getTheReferenceYield() + "%");
                        }else {
                            String spreads = issuerRs.getSpreads() != null && issuerRs.getSpreads().startsWith("-") ?  issuerRs.getSpreads() : "+"+issuerRs.getSpreads();
                            sv_term.setText(issuerRs.getBenchmarkInterestRateName() + spreads + "BP");
                        }
                        bv_bond_type.setKey("期限");
                        bv_bond_type.setValue(Tier1BondApi.formatOrDash(issuerRs.getPeriod()));
                        bv_scalar.setKey("主体评级");
                        bv_scalar.setValue(issuerRs.getSubjectRating());
                        bv_scalar_total.setKey("发行开始日");
                        // The formatted start date has any "/" replaced with "-", so "a/b/c" is
                        // shown as "a-b-c".
                        bv_scalar_total.setValue(Tier1BondApi.formatOrDash(issuerRs.getIssueStartDate()).replace("/", "-"));
                        bv_object.setKey("联系人");
                        bv_object.setValue(Tier1BondApi.formatOrDash(issuerRs.getIssuerName()));
                    }
                } else if (mode == 1) {
                    if (item instanceof IssuerPurSum) {
                        IssuerPurSum purSum = (IssuerPurSum) item;
                        viewHolder.setText(R.id.tv_bond_name, purSum.getIssuerOrgName());
                        viewHolder.setVisible(R.id.iv_contact, true);
                        // Same status handling as the CDR_LEVEL_LIST branch: null shows the
                        // placeholder, 7 maps to 4, and only 0 to 7 are looked up.
                        if (purSum.getOrderStatus() == null) {
                            sv_state.setText("- -");
                            sv_state.setStateColor(R.color.black);
                        } else {
                            int orderStatus = purSum.getOrderStatus();
                            if (orderStatus >= 0 && orderStatus <= 7) {
                                if (orderStatus == 7) {
                                    orderStatus = 4;
                                }
                                sv_state.setText(BondFilterHelper.CDR_ORDER_STATE.getBondStatus(orderStatus).getStatus());
                                sv_state.setStateColor(BondFilterHelper.CDR_ORDER_STATE.getBondStatus(orderStatus).getColor());
                            }
                        }
                        // As in mode 0, the "亿" unit is joined only to a present value.
                        sv_scale.setText(Tier1BondApi.formatOrDash(purSum.getPlannedCirculation() == null ? null : purSum.getPlannedCirculation() + "亿"));
                        sv_level.setText(Tier1BondApi.formatOrDash(purSum.getBondCurrency()));

                        if ((TextUtils.equals("1", purSum.getCouponType())) || TextUtils.equals("3", purSum.getCouponType())) {//固定利率
                            sv_term.setText(purSum.getTheReferenceYield() + "%");
                        }else {
                            String spreads = purSum.getSpreads() != null && purSum.getSpreads().startsWith("-") ?  purSum.getSpreads() : "+"+purSum.getSpreads();
                            sv_term.setText(purSum.getBenchmarkInterestRateName() + spreads + "BP");
                        }

                        bv_bond_type.setKey("期限");
                        bv_bond_type.setValue(Tier1BondApi.formatOrDash(purSum.getPeriod()));
                        bv_scalar.setKey("主体评级");
                        bv_scalar.setValue(purSum.getSubjectRating());
                        bv_scalar_total.setKey("预申购量(亿)");
                        bv_scalar_total.setValue(Tier1BondApi.formatOrDash(purSum.getPurchaseVolume()));
                        // Here the last mini unit names the investor rather than the contact.
                        bv_object.setKey("投资人");
                        // Joined as "name@org" by plain concatenation, without formatOrDash.
                        bv_object.setValue(purSum.getInvestorsName() + "@" + purSum.getInvestorsOrgName());
                    }
                }
            }
            break;
        }
        // Registered for every row, so taps on iv_contact reach the adapter's child-click listener
        // even where this bind did not make the icon visible.
        viewHolder.addOnClickListener(R.id.iv_contact);
    }
}
