/*
 * Binds InvoiceInfoModel rows: full institution name, member type, member code and invoice type,
 * the last two type codes turned into text by FinancialFilterHelper lookups. The edit button's
 * visibility, background and click depend on the static FinancialDefaults adminType and
 * rememberType values, read again on each bind.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.cardview.widget.CardView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.InvoiceInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

/**
 * Adapter
 */
public class MemberInvoiceAdapter extends BaseQuickAdapter<InvoiceInfoModel, BaseViewHolder> {

    /**
     * Rows use the item_member_invoice_info layout.
     */
    public MemberInvoiceAdapter() {
        super(R.layout.item_member_invoice_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, InvoiceInfoModel item) {
        helper.setText(R.id.btv_chinese_full_name, item.getInstitutionChineseFullName());
        // A null or empty identity name leaves tv_chinese_name as it was. An unknown one clears it.
        if (item.getInstitutionIdentityChineseName() != null && !TextUtils.equals(item.getInstitutionIdentityChineseName(), "")) {
            // getMemberType maps the stored name to an enum; a null result writes an empty string.
            FinancialFilterHelper.memberType type = FinancialFilterHelper.memberType.getMemberType(item.getInstitutionIdentityChineseName());
            helper.setText(R.id.tv_chinese_name, type != null ? type.getDesc() : "");
        }
        helper.setText(R.id.tv_mbrCd, item.getMbrCd());

        // Same rule as the member type: null or empty leaves tv_invTp as it was, while an unknown
        // code clears it.
        if (item.getInvcTp() != null && !TextUtils.equals(item.getInvcTp(), "")) {
            FinancialFilterHelper.invoiceType type = FinancialFilterHelper.invoiceType.getInvoiceType(item.getInvcTp());
            if (type != null) {
                helper.setText(R.id.tv_invTp, type.getDesc());
            } else {
                helper.setText(R.id.tv_invTp, "");
            }
        }
        // adminType 1 hides the edit button and registers no click. The same check drops the
        // contact tab.
        if (FinancialDefaults.adminType == 1) {
            helper.setVisible(R.id.edit_invoice, false);
        } else {
            helper.setVisible(R.id.edit_invoice, true);
            // When rememberType is 0 the edit button gets a grey stroked background. Otherwise
            // the layout's own background stays.
            if (FinancialDefaults.rememberType == 0) {
                helper.getView(R.id.edit_invoice).setBackground(ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(5.0F), 0, Color.parseColor("#AFB0B1")));
            }
            // Only in this branch is the edit click registered, so rows for adminType 1 never
            // report edit clicks.
            helper.addOnClickListener(R.id.edit_invoice);
        }
    }

    @Override
    public int getItemCount() {
        // Counts mData alone; it throws if mData is null.
        return mData.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        // The card is looked up after the base bind so the clip setting applies on each bind.
        CardView cardView = holder.itemView.findViewById(R.id.main_card);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setClipToOutline(false);
        }
    }
}
