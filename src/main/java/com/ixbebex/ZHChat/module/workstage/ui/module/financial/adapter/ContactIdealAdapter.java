/*
 * Binds ContactIdeal rows: name, organisation, and a market label chosen from userFrom. The tel,
 * phone and email icons go grey and disabled when their value is empty, blue and enabled
 * otherwise. An admin badge shows only for adminType "1", and the admin-set control follows the
 * flag given to the constructor. Clicks on edit and admin-set are registered for the adapter's
 * child click handling.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.cardview.widget.CardView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactIdeal;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;

public class ContactIdealAdapter extends BaseQuickAdapter<ContactIdeal, BaseViewHolder> {

    /**
     * Fixed per adapter; every row's contact_admin_set is enabled or disabled by it alike.
     */
    private final boolean adminEnabled;
    private final GradientDrawable background;

    public ContactIdealAdapter(boolean adminEnabled) {
        super(R.layout.financial_contact_manage_ideal_item);
        this.adminEnabled = adminEnabled;
        // Built once and set on every row's contact_manage badge, a 2dp corner shape stroked
        // #FF8900.
        background = ViewDrawableHelper.createStrokedDrawable(0, DensityUtil2.dpToPx(2.0F), 0, Color.parseColor("#FF8900"));
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactIdeal item) {
        // userFrom "2" shows "本币"; any other value, including null, shows "外汇".
        helper.setText(R.id.contact_name, item.getUserName())
                .setText(R.id.contact_org, item.getInstnCfetsName())
                .setText(R.id.tv_chinese_name, "2".equals(item.getUserFrom()) ? "本币" : "外汇");

        helper.getView(R.id.contact_manage).setBackground(background);
        // INVISIBLE, not GONE, so the badge keeps its space and rows stay aligned.
        helper.getView(R.id.contact_manage).setVisibility("1".equals(item.getAdminType()) ? View.VISIBLE : View.INVISIBLE);

        // Null and empty both count as empty here, giving the grey, disabled icon.
        helper.setImageResource(R.id.contact_tel, TextUtils.isEmpty(item.getTel()) ? R.mipmap.financial_contact_tel_grey : R.mipmap.financial_contact_tel_blue);
        helper.getView(R.id.contact_tel).setEnabled(!TextUtils.isEmpty(item.getTel()));

        helper.setImageResource(R.id.contact_phone, TextUtils.isEmpty(item.getPhone()) ? R.mipmap.financial_contact_phone_grey : R.mipmap.financial_contact_phone_blue);
        helper.getView(R.id.contact_phone).setEnabled(!TextUtils.isEmpty(item.getPhone()));

        helper.setImageResource(R.id.contact_email, TextUtils.isEmpty(item.getEmail()) ? R.mipmap.financial_contact_mail_grey : R.mipmap.financial_contact_mail_blue);
        helper.getView(R.id.contact_email).setEnabled(!TextUtils.isEmpty(item.getEmail()));

        helper.getView(R.id.contact_admin_set).setEnabled(adminEnabled);

        helper.addOnClickListener(R.id.contact_edit);
        helper.addOnClickListener(R.id.contact_admin_set);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        CardView cardView = holder.itemView.findViewById(R.id.main_card);
        // setClipToOutline exists only from API 21 on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setClipToOutline(false);
        }
    }
}
