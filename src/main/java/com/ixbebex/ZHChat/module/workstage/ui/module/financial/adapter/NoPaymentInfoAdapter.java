/*
 * Binds each NoPaymentInfoModel to one row of item_no_payment_info, showing the amount with a ¥
 * prefix and the batch dates as a start~end range. The row layout depends on the static, shared
 * FinancialDefaults.adminType. The adapter keeps no selection of its own. On each bind it asks the
 * OnItemCheckListener whether the item's id is checked, and it reports checkbox toggles back to
 * that listener by id.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter;

import android.os.Build;

import androidx.cardview.widget.CardView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.NoPaymentInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.utils.DensityUtil2;

public class NoPaymentInfoAdapter extends BaseQuickAdapter<NoPaymentInfoModel, BaseViewHolder> {
    /**
     * This listener holds the selection state. While it is null, every checkbox binds unchecked
     * and toggles are dropped.
     */
    private OnItemCheckListener listener;

    public NoPaymentInfoAdapter() {
        super(R.layout.item_no_payment_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoPaymentInfoModel item) {
        helper.setText(R.id.btv_instnCnFullNm, item.getInstnCnFullNm());
        helper.setText(R.id.tv_bsnsTp, item.getBsnsTp());
        // This is plain string concatenation with no number formatting, so a null amount shows as
        // ¥null.
        helper.setText(R.id.btv_srplsAmnt, "¥" + item.getSrplsAmnt());
        helper.setText(R.id.tv_tpOfExpns, item.getTpOfExpns());
        helper.setText(R.id.tv_astMgmtInstnCfetsNm, item.getAstMgmtInstnCfetsNm());
        helper.setText(R.id.tv_agncyInstnCfetsNm, item.getAgncyInstnCfetsNm());
        // Joins the start and end dates with a tilde, so S and E give S~E.
        helper.setText(R.id.tv_date, item.getCrntBtchStrtDt() + "~" + item.getCrntBtchEndDt());
        // Removes the previous listener first because the view may be recycled from another row.
        // Calling setChecked with that listener still attached would report the old item's id.
        helper.setOnCheckedChangeListener(cn.bertsir.zbar.R.id.checkbox, null);
        helper.setChecked(cn.bertsir.zbar.R.id.checkbox, listener != null && listener.isChecked(item.getId()));
        helper.setOnCheckedChangeListener(cn.bertsir.zbar.R.id.checkbox, (buttonView, isChecked) -> {
            if (listener != null) {
                listener.onCheckedChanged(item.getId(), isChecked);
            }
        });
        // 仅在模式 1 下显示勾选框和批量操作按钮
        if (FinancialDefaults.adminType != 1) {
            // The 15 is in dp, and dpToPx converts it to pixels for setPadding.
            int pxPadding = 15;
            int pxPadding2 = DensityUtil2.dpToPx(pxPadding);
            helper.getView(R.id.title_parent).setPadding(pxPadding2, 0, 0, 0);
            helper.setVisible(cn.bertsir.zbar.R.id.checkbox, false);
            helper.getView(R.id.rl_srplsAmnt_parent).setPadding(pxPadding2, 0, pxPadding2, 0);
            helper.getView(R.id.cost_type_parent).setPadding(pxPadding2, 0, pxPadding2, 0);
            helper.getView(R.id.custodian_parent).setPadding(pxPadding2, 0, pxPadding2, 0);
            helper.getView(R.id.custodian_parent).setPadding(pxPadding2, 0, pxPadding2, 0);
            helper.getView(R.id.agency_parent).setPadding(pxPadding2, 0, pxPadding2, 0);
            helper.setVisible(R.id.bulk_call, false);
        } else {
            helper.getView(R.id.title_parent).setPadding(0, 0, 0, 0);
            helper.setVisible(cn.bertsir.zbar.R.id.checkbox, true);
            helper.setVisible(R.id.bulk_call, true);
            helper.addOnClickListener(R.id.bulk_call);
            // Any isLocked value other than the string 1, including null, leaves the button
            // enabled. The state is set on every bind, so a recycled row does not keep another
            // item's state.
            helper.getView(R.id.bulk_call).setEnabled(!"1".equals(item.getIsLocked()));
        }
    }

    public void setListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Counts only the models held in mData.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        CardView cardView = holder.itemView.findViewById(R.id.main_card);
        // setClipToOutline exists only from API 21, hence the guard. Turning it off lets content
        // draw past the card's outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setClipToOutline(false);
        }
    }

    /**
     * A selection store keyed by item id. isChecked is called on every bind, so it must answer
     * from the stored selection.
     */
    public interface OnItemCheckListener {
        void onCheckedChanged(String id, boolean isChecked);

        boolean isChecked(String id);
    }
}
