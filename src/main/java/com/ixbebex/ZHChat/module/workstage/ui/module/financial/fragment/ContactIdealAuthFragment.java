/*
 * Shows the permission screen for one contact record and writes the chosen permissions back
 * through ContactListPresenter. newInstance stores the record under the "contactVerb" argument.
 * initContent reads it, binds the views and installs the radio-group listener. It then selects the
 * radio button that matches the stored admin type, so the listener sets up the check boxes, and
 * disables every control when the contact is the logged-in user. saveContact maps the controls to
 * string codes on the same record and sends it; in the presenter's callback the record is posted
 * on the default EventBus and the base isSectionVisible(1) is called.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactBaseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactIdeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.ContactListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.ContactListView;
import com.ixbebex.ZHChat.utils.DrawableUtils;

import org.greenrobot.eventbus.EventBus;
public class ContactIdealAuthFragment extends BaseTabFragment<ContactListView, ContactListPresenter> implements ContactListView {
    RadioGroup radioGroup;
    RadioButton managerYesButton;
    RadioButton managerNoButton;
    CheckBox invoiceCheckBox;
    CheckBox verbCheckBox;
    CheckBox idealCheckBox;
    Button saveButton;

    /**
     * Read from the arguments in initContent and changed in place by saveContact; this same
     * instance is the one posted on EventBus.
     */
    private ContactIdeal contactIdeal;


    /**
     * Every widget field is null until this runs, so initContent calls it before installing any
     * listener or setting any state.
     */
    private void bindViews() {
        radioGroup = (RadioGroup) findView(R.id.radio_group);
        managerYesButton= (RadioButton) findView(R.id.cb_manager_yes);
        managerNoButton= (RadioButton) findView(R.id.cb_manager_no);
        invoiceCheckBox= (CheckBox) findView(R.id.cb_invoice);
        verbCheckBox= (CheckBox) findView(R.id.cb_verb);
        idealCheckBox= (CheckBox) findView(R.id.cb_ideal);
        saveButton= (Button) findView(R.id.btn_save_invoice);
    }
    /**
     * initContent reads the record back with the same "contactVerb" key, so the two keys must
     * change together; the record must be Serializable for putSerializable.
     */
    public static ContactIdealAuthFragment newInstance(ContactIdeal contactIdeal) {

        ContactIdealAuthFragment fragment = new ContactIdealAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contactVerb",contactIdeal);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Does nothing when presenter is null. With the manager button checked, the codes are fixed at
     * contact type "6", remember type "1" and admin type "1", whatever the boxes show. Otherwise
     * admin type is "0" and the other two follow the boxes; for example, invoice checked and verb
     * unchecked gives remember "1" and contact "0".
     */
    private void saveContact() {
        if (presenter!=null) {
            if(managerYesButton.isChecked()){
                contactIdeal.setContactType("6");
                contactIdeal.setRemeberType("1");
                contactIdeal.setAdminType("1");
            }else{
                contactIdeal.setAdminType("0");
                contactIdeal.setRemeberType(invoiceCheckBox.isChecked()?"1":"0");
                contactIdeal.setContactType(verbCheckBox.isChecked()?"2":"0");
            }

            // Remark and business scope are passed on unchanged from the record, so only the
            // permission codes differ from what was loaded.
            presenter.saveIdealContact(contactIdeal,contactIdeal.getRemark(),contactIdeal.getBusinessScope(),result->{
                EventBus.getDefault().post(contactIdeal);
                super.isSectionVisible(1);
            });

        }
    }
    /**
     * The ContactListView callbacks below are left empty; this screen only reacts to the callback
     * passed to saveIdealContact.
     */
    @Override
    public void onContactsLoaded(boolean isRefresh, ContactBaseResponse result) {

    }

    @Override
    public void onContactsRefreshed() {


    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_financial_contact_ideal_auth;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected void onRightClick() {

    }

    @Override
    protected String getTitleText() {
        return "联系人权限设置";
    }

    @Override
    protected void initContent() {
        // newInstance always sets the arguments; a null record returns before bindViews, so no
        // view is bound and the save button gets no listener.
        contactIdeal= (ContactIdeal) getArguments().getSerializable("contactVerb");
        if(contactIdeal==null){
            return;
        }
        bindViews();

        // Manager selection checks and locks all three boxes and shows the ideal box. Non-manager
        // selection resets invoice and verb to checked and editable with the checkbox_style
        // drawable, and hides the ideal box. Switching back to non-manager therefore discards any
        // earlier unchecked choices.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if(managerYesButton.getId()==checkedId){
                invoiceCheckBox.setEnabled(false);
                invoiceCheckBox.setChecked(true);
                verbCheckBox.setChecked(true);
                verbCheckBox.setEnabled(false);
                idealCheckBox.setVisibility(View.VISIBLE);
                idealCheckBox.setChecked(true);
                idealCheckBox.setEnabled(false);
            }else{
                invoiceCheckBox.setChecked(true);
                invoiceCheckBox.setEnabled(true);
                invoiceCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_style));
                verbCheckBox.setChecked(true);
                verbCheckBox.setEnabled(true);
                verbCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_style));
                idealCheckBox.setVisibility(View.GONE);
                idealCheckBox.setEnabled(true);
                idealCheckBox.setButtonDrawable(getResources().getDrawable(R.drawable.checkbox_style));
            }
        });
        // The listener above is installed first so that this check call drives it. In the
        // non-manager branch, the two setChecked calls then replace the listener's default of
        // checked with the stored codes; for example, remember type "0" and contact type "2"
        // leaves invoice unchecked and verb checked.
        if("1".equals(contactIdeal.getAdminType())){
            radioGroup.check(managerYesButton.getId());
        }else{
            radioGroup.check(managerNoButton.getId());
            invoiceCheckBox.setChecked("1".equals(contactIdeal.getRemeberType()));
            verbCheckBox.setChecked("2".equals(contactIdeal.getContactType()));

        }

        // The current user cannot change their own permissions
        if(contactIdeal.getUserId().equals(MyApplication.getInstance().getUserId2())) {

            // The selected button keeps the checked icon and the other the unchecked icon, both
            // tinted #e5e5e5, so the disabled pair still shows the current choice.
            if(managerYesButton.isChecked()) {
                managerYesButton.setButtonDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_group_checked), Color.parseColor("#e5e5e5")));
                managerNoButton.setButtonDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_group_uncheck), Color.parseColor("#e5e5e5")));
            }
            managerYesButton.setEnabled(false);
            if(managerNoButton.isChecked()) {
                managerNoButton.setButtonDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_group_checked), Color.parseColor("#e5e5e5")));
                managerYesButton.setButtonDrawable(DrawableUtils.tintDrawable(getContext(), ContextCompat.getDrawable(getContext(), R.mipmap.icon_group_uncheck), Color.parseColor("#e5e5e5")));

            }

            managerNoButton.setEnabled(false);
            invoiceCheckBox.setEnabled(false);
            verbCheckBox.setEnabled(false);
            idealCheckBox.setEnabled(false);


        }

        saveButton.setOnClickListener(v-> saveContact());


    }

    @Override
    protected ContactListPresenter createPresenter() {
        return new ContactListPresenter();
    }
}
