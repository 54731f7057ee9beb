/*
 * Lets the user edit the remark and business scope of one contact record, while the record's other
 * fields are shown in info boxes. initContent reads the record from the "contactVerb" argument,
 * fills the views and check boxes, and wires a remark length check and the save button.
 * saveContact sends the remark text and the comma-joined labels of the checked boxes through
 * ContactListPresenter. Its callback copies both onto the record, posts the record on the default
 * EventBus and calls the base isSectionVisible(1). isSectionVisible is overridden so that leaving
 * with unsaved edits first opens a dialog that either saves or goes on with the base call.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactBaseResponse;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.ContactIdeal;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.presenter.ContactListPresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.CustomInfoBoxView;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.view.ContactListView;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DialogUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
public class ContactIdealEditFragment extends BaseTabFragment<ContactListView, ContactListPresenter> implements ContactListView {
    CustomInfoBoxView memberTypeView;
    CustomInfoBoxView nameView;
    CustomInfoBoxView userTypeView;
    CustomInfoBoxView accountView;
    CustomInfoBoxView phoneView;
    CustomInfoBoxView telView;
    CustomInfoBoxView emailView;
    CheckBox orgCheckBox;
    CheckBox propertyCheckBox;
    CheckBox rmbVerbCheckBox;
    CheckBox foreignCheckBox;
    CheckBox foreignCurrencyCheckBox;
    EditText remarkEdit;
    ImageView tipIcon;
    Button saveButton;

    /**
     * Set once in initContent; hasChanges compares the screen against it, and the save callback
     * updates it.
     */
    private ContactIdeal contactIdeal;


    public static ContactIdealEditFragment newInstance(ContactIdeal contactIdeal) {
        ContactIdealEditFragment fragment = new ContactIdealEditFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("contactVerb",contactIdeal);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Joins the labels of the checked boxes with commas in fixed array order, with no trailing
     * comma. For example, org and foreign checked gives "<org label>,<foreign label>", and nothing
     * checked gives "", never null. initContent matches the stored scope against these same
     * labels, so the box texts act as the stored values.
     */
    private String getBusinessScope() {
        StringBuilder builder = new StringBuilder();
        CheckBox[] boxes = {
                orgCheckBox,
                propertyCheckBox,
                rmbVerbCheckBox,
                foreignCheckBox,
                foreignCurrencyCheckBox,
        };
        for (int i = 0; i < boxes.length; i++) {
            if (boxes[i].isChecked()) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(boxes[i].getText());
            }
        }
        return builder.toString();
    }
    /**
     * A remark over 100 characters is not saved and no message is shown here; the tip icon is the
     * only signal. Inside the callback the remark and scope are read from the views again, so the
     * record gets whatever the fields hold when the callback runs.
     */
    private void saveContact() {
        if (remarkEdit.getText().length() > 100)
            return;
        if (presenter != null) {
            presenter.saveIdealContact(contactIdeal, remarkEdit.getText().toString(), getBusinessScope(), r -> {
                contactIdeal.setRemark(remarkEdit.getText().toString());
                contactIdeal.setBusinessScope(getBusinessScope());
                EventBus.getDefault().post(contactIdeal);
                // The super call bypasses this class's own isSectionVisible override, so the
                // unsaved-change check is not run again after a save.
                super.isSectionVisible(1);
            });
        }
    }

    private void bindViews() {
        memberTypeView = (CustomInfoBoxView) findView(R.id.cv_memberType);
        nameView= (CustomInfoBoxView) findView(R.id.cv_name);
        userTypeView= (CustomInfoBoxView) findView(R.id.cv_userType);
        accountView= (CustomInfoBoxView) findView(R.id.cv_account);
        phoneView= (CustomInfoBoxView) findView(R.id.cv_phone);
        telView= (CustomInfoBoxView) findView(R.id.cv_tel);
        emailView= (CustomInfoBoxView) findView(R.id.cv_email);
        orgCheckBox= (CheckBox) findView(R.id.cb_rmb_org);
        propertyCheckBox= (CheckBox) findView(R.id.cb_rmb_property);
        rmbVerbCheckBox= (CheckBox) findView(R.id.cb_rmb_verb);
        foreignCheckBox= (CheckBox) findView(R.id.cb_foreign);
        foreignCurrencyCheckBox= (CheckBox) findView(R.id.cb_foreign_currency);
        remarkEdit= (EditText) findView(R.id.contact_remark);
        tipIcon= (ImageView) findView(R.id.info_content_tip);
        saveButton= (Button) findView(R.id.btn_save_invoice);
    }

    /**
     * Shared by all five scope boxes; it gives checked boxes the normal colour and unchecked ones
     * the grey colour.
     */
    CompoundButton.OnCheckedChangeListener checkedColorListener = (buttonView, isChecked) -> {
        if(isChecked){
            buttonView.setTextColor(buttonView.getResources().getColor(R.color.ytx_color_normal));
        }else{
            buttonView.setTextColor(buttonView.getResources().getColor(R.color.color_787878));
        }
    };

    /**
     * Scope order is ignored. For example, a stored "A,B" against a current "B,A" fails the string
     * test, but both split to two items and each current item is in the stored list, so only the
     * remark decides. A null stored scope becomes "", which splits to [""], the same as an empty
     * current scope, so no change is reported.
     */
    private boolean hasChanges() {
        if (contactIdeal == null)
            return false;
        String businessScope = getBusinessScope();
        if (!Objects.equals(businessScope, contactIdeal.getBusinessScope())) {
            List<String> scope1 = Arrays.asList(Objects.toString(contactIdeal.getBusinessScope(), "").split(","));
            List<String> scope2 = Arrays.asList(Objects.toString(businessScope, "").split(","));
            if (scope1.size() != scope2.size())
                return true;
            for (String s : scope2) {
                if (!scope1.contains(s)) {
                    return true;
                }
            }
        }
        // A null remark counts as "", so an empty field against a null remark is not a change.
        return !TextUtils.equals(remarkEdit.getText().toString(), Objects.toString(contactIdeal.getRemark(), ""));
    }

    /**
     * Returns true as soon as the dialog is shown, before the user chooses. Apply runs
     * saveContact, whose callback calls the base method with 1 rather than position; cancel calls
     * the base method with the requested position and leaves the edits unsaved.
     */
    @Override
    public boolean isSectionVisible(int position) {
        if (hasChanges()) {
            DialogUtils.showNormalDialog(getActivity(), "页面信息已修改，是否保存", getString(R.string.apply),getString(R.string.cancel),  v -> saveContact(), v -> super.isSectionVisible(position));
            return true;
        }
        return super.isSectionVisible(position);
    }

    @Override
    protected void initContent() {
        contactIdeal= (ContactIdeal) getArguments().getSerializable("contactVerb");
        if(contactIdeal==null){
            return;
        }
        bindViews();
        memberTypeView.setValue(contactIdeal.getInstnCfetsName());
        nameView.setValue(contactIdeal.getUserName());
        // A user-from value of "2" selects the first label; any other value, including null,
        // selects the second.
        userTypeView.setValue("2".equals(contactIdeal.getUserFrom())?"本币":"外汇");
        accountView.setValue(contactIdeal.getAccount());
        phoneView.setValue(contactIdeal.getPhone());
        telView.setValue(contactIdeal.getTel());
        emailView.setValue(contactIdeal.getEmail());
        remarkEdit.setText(contactIdeal.getRemark());
        //设置业务范围一
        orgCheckBox.setOnCheckedChangeListener(checkedColorListener);
        propertyCheckBox.setOnCheckedChangeListener(checkedColorListener);
        rmbVerbCheckBox.setOnCheckedChangeListener(checkedColorListener);
        foreignCheckBox.setOnCheckedChangeListener(checkedColorListener);
        foreignCurrencyCheckBox.setOnCheckedChangeListener(checkedColorListener);




        // The colour listener is registered above before these setChecked calls, so a box that
        // becomes checked here gets the checked colour, while a box left unchecked fires nothing
        // and keeps its layout colour. Matching is exact against each label, and a null scope
        // becomes "", so no box is checked.
        List<String> businessScopes = Arrays.asList(Objects.toString(contactIdeal.getBusinessScope(), "").split(","));
        orgCheckBox.setChecked(businessScopes.contains(orgCheckBox.getText().toString()));
        propertyCheckBox.setChecked(businessScopes.contains(propertyCheckBox.getText().toString()));
        rmbVerbCheckBox.setChecked(businessScopes.contains(rmbVerbCheckBox.getText().toString()));
        foreignCheckBox.setChecked(businessScopes.contains(foreignCheckBox.getText().toString()));
        foreignCurrencyCheckBox.setChecked(businessScopes.contains(foreignCurrencyCheckBox.getText().toString()));
        //remark输入错误监听处理
        tipIcon.setOnClickListener(v -> CustomToast.showAppToast("输入内容超过长度限制"));
        // Only afterTextChanged acts. The tip shows once the text passes 100 characters, the same
        // limit saveContact enforces, and INVISIBLE keeps the icon's layout space while it is
        // hidden.
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tipIcon.setVisibility(s.length() > 100 ? View.VISIBLE : View.INVISIBLE);

            }

        });
        //保存处理
        saveButton.setOnClickListener(v-> saveContact());


    }

    @Override
    protected ContactListPresenter createPresenter() {
        return new ContactListPresenter();
    }

    /**
     * The ContactListView callbacks are empty; saving relies only on the lambda passed to
     * saveIdealContact.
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
        return R.layout.fragment_financial_contact_ideal_edit;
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
        return "编辑iDeal联系人";
    }
}
