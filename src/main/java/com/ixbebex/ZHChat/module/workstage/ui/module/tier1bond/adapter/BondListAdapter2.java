/*
 * Fills one bond list row from a BondModel after the parent adapter has done its own binding. It
 * then relabels and fills four key/value units and several tags according to `mode` and the sub
 * tab. `mode` 0 and any other value place different fields in each unit and hide a different unit.
 * The sub tab picks either a subscribe-button layout or an institution layout with an eye toggle
 * and a source label. Both fields are fixed in the constructor, so one adapter instance always
 * renders the same tab and mode combination.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.BondModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.filter.BondFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.helper.Tier1BondApi;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.BondMiniUnitView;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.view.SubStateView;
import com.ixbebex.ZHChat.utils.ScreenAdapter;

public class BondListAdapter2 extends BondListAdapter<BondModel> {

    private final SUB_TAB subTab;
    /**
     * Only the comparison with 0 matters: 0 selects the area/industry layout, and every other
     * value selects the issue-date/pay-date layout.
     */
    private final int mode;

    public BondListAdapter2(SUB_TAB subTab, int mode) {
        super(R.layout.item_new_coupon_credit_list);
        this.subTab = subTab;
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, BondModel item) {
        // The parent binding runs first, so every setting below is applied on top of it.
        super.convert(helper, item);
        helper.setText(R.id.tv_bond_name, item.showName(mode));
        TextView tvSubscribe = helper.getView(R.id.tv_subscribe);
        BondMiniUnitView bvItem1 = helper.getView(R.id.bv_item1);
        BondMiniUnitView bvItem2 = helper.getView(R.id.bv_item2);
        BondMiniUnitView bvItem3 = helper.getView(R.id.bv_item3);
        BondMiniUnitView bvItem4 = helper.getView(R.id.bv_item4);
        // In mode 0 the units hold area, tender range, underwriter and industry. Otherwise they
        // hold tender range, issue date, pay date and underwriter.
        bvItem1.setKey(mode == 0 ? "地区" : "建议投标区间");
        bvItem2.setKey(mode != 0 ? "发行日" : "建议投标区间");
        bvItem3.setKey(mode == 0 ? "承销商" : "缴款日");
        bvItem4.setKey(mode == 0 ? "行业类别" : "承销商");
        // Because `mode` is final, each recycled row hides the same unit every time: the
        // underwriter unit in both modes, either bvItem3 or bvItem4.
        if (mode == 0) {
            bvItem3.setVisibility(View.GONE);
        } else {
            bvItem4.setVisibility(View.GONE);
        }
        // A tender unit of "0" adds a percent suffix. Any other value, including null, adds the
        // yuan suffix.
        bvItem1.setValue(mode == 0 ? Tier1BondApi.formatOrDash(item.getArea()) : TextUtils.equals(item.getTenderUnit(), "0") ? Tier1BondApi.formatOrDashWithSuffix(item.getTenderRange(), "%"): Tier1BondApi.formatOrDashWithSuffix(item.getTenderRange(), "元"));
        bvItem2.setValue(mode == 0 ? (TextUtils.equals(item.getTenderUnit(), "0") ? Tier1BondApi.formatOrDashWithSuffix(item.getTenderRange(), "%"): Tier1BondApi.formatOrDashWithSuffix(item.getTenderRange(), "元")) : Tier1BondApi.formatOrDash(item.getIssueDate()));
        bvItem3.setValue(Tier1BondApi.formatOrDash(mode == 0 ? item.getBondIssueOrgName() : item.getPayDate()));
        bvItem4.setValue(Tier1BondApi.formatOrDash(mode == 0 ? item.getIndustrySector() : item.getBondIssueOrgName()));
        SubStateView svState = helper.getView(R.id.sv_state);
        SubStateView svLevel = helper.getView(R.id.sv_level);
        SubStateView svTerm = helper.getView(R.id.sv_term);
        SubStateView svScale = helper.getView(R.id.sv_scale);
        // The credit rating tag appears only in mode 0. It is still filled with text in every
        // mode.
        svLevel.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        svLevel.setText(Tier1BondApi.formatOrDash(item.getCorporateRate()));
        svScale.setText(Tier1BondApi.formatOrDashWithSuffix(item.getIssueScale(), "亿"));
        svTerm.setText(Tier1BondApi.formatOrDash(item.getTerm()));
        // For any sub tab other than the two handled here, the state tag, subscribe button and
        // name margin keep whatever earlier bindings left.
        switch (subTab) {
            case NEW_COUPON_LIST:
                svState.setVisibility(View.GONE);
                bvItem3.setArrange("2");
                helper.setVisible(R.id.rl_my_new_coupon_add_layout, false);
                // Registering tv_subscribe lets the adapter's child-click listener receive taps on
                // the button.
                helper.addOnClickListener(R.id.tv_subscribe);
                if (TextUtils.equals(item.getBondStatus(), String.valueOf(BondFilterHelper.bond_status.TYPE_STOP_BIDS.getCode())) || TextUtils.equals(item.getBondStatus(),String.valueOf(BondFilterHelper.bond_status.TYPE_FREEZE.getCode()))|| TextUtils.equals(item.getBondStatus(),String.valueOf(BondFilterHelper.bond_status.TYPE_FORBIDEN.getCode()))) {
                    // The button is enabled only when isSubscribe returns exactly "0". Null or any
                    // other value disables it.
                    tvSubscribe.setEnabled("0".equals(item.isSubscribe()));
                } else {
                    tvSubscribe.setEnabled("0".equals(item.isSubscribe()));
                }
                TextView textView = helper.getView(R.id.tv_bond_name);
                ConstraintLayout.LayoutParams layoutParamsBondName = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
                // The 98dp end margin is set here and reset to 0 in the institution case, so a
                // recycled row never carries the other case's margin.
                layoutParamsBondName.setMarginEnd(ScreenAdapter.dpToPxWithContext(helper.itemView.getContext(), 98.0F));
                break;
            case INSTITUTION_COUPONS:
                // In non-zero mode bvItem3 holds the pay date. It is forced visible and given
                // arrange "2", the same arrangement the new coupon list uses.
                if (mode != 0) {
                    bvItem3.setVisibility(View.VISIBLE);
                    bvItem3.setArrange("2");
                }
                svState.setVisibility(item.getBondStatus() != null ? View.VISIBLE : View.GONE);
                if (item.getBondStatus()!=null){
                    // A status string that is not numeric makes Integer.parseInt throw
                    // NumberFormatException while the row is being bound.
                    svState.setText(BondFilterHelper.bond_status.getBondStatus(Integer.parseInt(item.getBondStatus())).getDesc());
                    svState.setStateColor(BondFilterHelper.bond_status.getBondStatus(Integer.parseInt(item.getBondStatus())).getColor());
                }
                helper.setVisible(R.id.rl_my_new_coupon_add_layout, true);
                // In this tab the subscribe button is hidden, and the eye area becomes the
                // clickable child instead.
                helper.setVisible(R.id.tv_subscribe, false);
                helper.addOnClickListener(R.id.ll_eye);
                ImageView ivEye = helper.getView(R.id.iv_eye);
                TextView tvBondName = helper.getView(R.id.tv_bond_name);
                ConstraintLayout.LayoutParams layoutParamsBondName1 = (ConstraintLayout.LayoutParams) tvBondName.getLayoutParams();
                layoutParamsBondName1.setMarginEnd(0);
                ImageView ivEyex = helper.getView(R.id.iv_eye);
                // Only "1" counts as visible. Null, "0" or any other value shows a crossed-out
                // eye.
                boolean allVisible = "1".equals(item.getAllVisible());
                boolean isStatusGray =  TextUtils.equals(item.getBondStatus(),String.valueOf(BondFilterHelper.bond_status.TYPE_FREEZE.getCode()))|| TextUtils.equals(item.getBondStatus(),String.valueOf(BondFilterHelper.bond_status.TYPE_STOP_BIDS.getCode())) || TextUtils.equals(item.getBondStatus(),String.valueOf(BondFilterHelper.bond_status.TYPE_OVERDUE.getCode()));
                // The eye toggle is usable only when modification is allowed and the bond is not frozen, stopped or overdue
                boolean enable = ("1".equals(item.getAllowModify()) && !isStatusGray);
                // Four icons come from enable × allVisible. For example, allowModify "1", a status
                // outside the grey set and allVisible "0" give an enabled eye area with the blue
                // crossed icon.
                if (enable) {
                    helper.getView(R.id.ll_eye).setEnabled(true);
                    if (allVisible) {
                        ivEyex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_eye_blue));
                    } else {
                        ivEyex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_eye_blue_x_enable));
                    }
                }else {
                    helper.getView(R.id.ll_eye).setEnabled(false);
                    if (allVisible) {
                        ivEyex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_eye_gray));
                    } else {
                        ivEyex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_eye_gray_disable));
                    }
                }
                // Source "1" and "2" map to their labels. Null or any other value shows a dash
                // placeholder.
                String source = item.getBondSource();
                if (TextUtils.equals(source, "1")) {
                    helper.setText(R.id.tv_source, "新券信息");
                } else if (TextUtils.equals(source, "2")) {
                    helper.setText(R.id.tv_source, "我方录入");
                } else {
                    helper.setText(R.id.tv_source, "- -");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getEmptyText() {
        return "暂无数据";
    }
}
