/*
 * Binds ContactVerb rows: contact name and organisation, with tel, phone and email icons that turn
 * grey and disabled when the matching value is null or empty and blue and enabled otherwise.
 * Clicks on the edit and delete controls are registered for the adapter's child click handling.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.adapter;

import android.os.Build;
import android.text.TextUtils;

import androidx.cardview.widget.CardView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.recycler.BaseQuickAdapter;
import com.ixbebex.ZHChat.module.workstage.recycler.BaseViewHolder;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactVerb;

public class ContactVerbAdapter extends BaseQuickAdapter<ContactVerb, BaseViewHolder> {

    public ContactVerbAdapter() {
        super(R.layout.financial_contact_manage_verb_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactVerb item) {
        helper.setText(R.id.contact_name, item.getContactName())
                .setText(R.id.contact_org, item.getInstnCfetsName());

        // For example an empty contactTel gives financial_contact_tel_grey and a disabled icon;
        // "123" gives the blue one, enabled.
        helper.setImageResource(R.id.contact_tel, TextUtils.isEmpty(item.getContactTel()) ? R.mipmap.financial_contact_tel_grey : R.mipmap.financial_contact_tel_blue);
        helper.getView(R.id.contact_tel).setEnabled(!TextUtils.isEmpty(item.getContactTel()));

        helper.setImageResource(R.id.contact_phone, TextUtils.isEmpty(item.getContactPhone()) ? R.mipmap.financial_contact_phone_grey : R.mipmap.financial_contact_phone_blue);
        helper.getView(R.id.contact_phone).setEnabled(!TextUtils.isEmpty(item.getContactPhone()));

        helper.setImageResource(R.id.contact_email, TextUtils.isEmpty(item.getContactMail()) ? R.mipmap.financial_contact_mail_grey : R.mipmap.financial_contact_mail_blue);
        helper.getView(R.id.contact_email).setEnabled(!TextUtils.isEmpty(item.getContactMail()));

        // Both are passed on as child clicks; the row itself gets no click here.
        helper.addOnClickListener(R.id.contact_edit);
        helper.addOnClickListener(R.id.contact_delete);

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        CardView cardView = holder.itemView.findViewById(R.id.main_card);
        // Same per-row card setting as the other contact adapters, applied after the base bind.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cardView.setClipToOutline(false);
        }
    }
}
