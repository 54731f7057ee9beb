/*
 * Builds a drop-down filter panel for a contact list with a search box and four single-choice
 * groups: user type, business scope, financial-admin flag and permission. Each group's click
 * handler and the search watcher write into one shared FilterIdealContactResult field. That field
 * is created on the first edit, and each edit re-checks whether the reset button is enabled.
 * Confirm hands that object to the registered listener. Reset clears it and the search text, then
 * reports the field. Both buttons end in dismiss, which also hides the soft keyboard.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FilterIdealContactResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FinCheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class IdealContactFilterPopup extends BasePopupWindow {

    /**
     * Working filter state; null until the first edit when the popup opened without a filter. For
     * user type, admin flag and permission, choosing "all" stores null rather than that row's
     * code.
     */
    private FilterIdealContactResult result;
    /**
     * Receives the result on confirm or reset; while unset, both buttons only dismiss.
     */
    private IdealContactResultListener resultListener;

    private FilterCheckBoxListView userTypeList, businessScopeList, adminTypeList, contactTypeList;
    private TextView resetButton;
    private ClearableEditText searchBar;
    private final Context context;

    public IdealContactFilterPopup(Context context, FilterIdealContactResult result) {
        super(LayoutInflater.from(context).inflate(R.layout.financial_fileter_contact_ideal_pop, null));
        this.context = context;
        // The popup edits the object returned by clone() rather than the passed one. A null input
        // leaves result null until the first selection or keystroke.
        this.result = result != null ? result.clone() : null;
        initView(context);
    }

    /**
     * Admin flag codes are "2" (all), "1" (yes) and "0" (no); an absent or empty stored value is
     * shown as "2".
     */
    private void setupAdminTypeFilter() {
        adminTypeList.setVisibility(View.VISIBLE);
        adminTypeList.setGroupName("是否财务管理员：");
        String option = result != null && !TextUtils.isEmpty(result.getAdminType()) ? result.getAdminType() : "2";

        List<FinCheckBoxModel> adminTypeData = new ArrayList<>();

        adminTypeData.add(new FinCheckBoxModel("2", "全部", Objects.equals(option, "2")));
        adminTypeData.add(new FinCheckBoxModel("1", "是", Objects.equals(option, "1")));
        adminTypeData.add(new FinCheckBoxModel("0", "否", Objects.equals(option, "0")));

        adminTypeList.setDatas(adminTypeData);
        adminTypeList.setItemClickListener((item, pos) -> {
            FinancialFilterHelper.selectItem(pos, adminTypeList);
            // The first edit in any group creates the result object, so after one click the OK
            // button reports a non-null result.
            if (result == null) {
                result = new FilterIdealContactResult();
            }
            result.setAdminType(item.getCode());
            // Choosing "all" clears the field. For example, a stored "1" followed by a click on 全部
            // leaves adminType null, the same as never choosing.
            if (TextUtils.equals(item.getCode(), "2")) {
                result.setAdminType(null);
            }
            resetButton.setEnabled(result.isChanged());
        });
    }

    private void setupBusinessScopeFilter() {
        businessScopeList.setVisibility(View.VISIBLE);
        businessScopeList.setGroupName("业务范围：");
        List<FinCheckBoxModel> businessScopeData = new ArrayList<>();
        // Rows come from every businessScopeType constant in declaration order and are matched on
        // their description, not their code. With no result, the row described as "全部" is checked.
        // With a result whose scope is null, no row with a non-null description is checked.
        String typeId = result == null ? "全部" : result.getBusinessScope();
        for (FinancialFilterHelper.businessScopeType mode : FinancialFilterHelper.businessScopeType.values()) {
            FinCheckBoxModel finBusinessScopeModel = new FinCheckBoxModel(mode.getCode(), mode.getDesc(), Objects.equals(typeId, mode.getDesc()));
            businessScopeData.add(finBusinessScopeModel);
        }
        businessScopeList.setDatas(businessScopeData);
        businessScopeList.setItemClickListener((item, pos) -> {
            FinancialFilterHelper.selectItem(pos, businessScopeList);
            if (result == null) {
                result = new FilterIdealContactResult();
            }
            // Stores the display name, not the code. Unlike the other groups, it keeps "全部" as a
            // value instead of clearing it to null.
            result.setBusinessScope(item.getName());
            // isChanged() on the working result is re-evaluated after every click to enable or
            // disable reset.
            resetButton.setEnabled(result.isChanged());
        });
    }

    private void setupContactTypeFilter() {

        contactTypeList.setVisibility(View.VISIBLE);
        contactTypeList.setGroupName("权限：");
        List<FinCheckBoxModel> contactTypeData = new ArrayList<>();
        // Permission offers exactly these five contactType constants in this fixed order, with
        // TYPE_ALL first; rows are matched by code.
        FinancialFilterHelper.contactType contactTypes[] = new FinancialFilterHelper.contactType[]{
                FinancialFilterHelper.contactType.TYPE_ALL,
                FinancialFilterHelper.contactType.TYPE_VIP_INVOICE_MANAGE,
                FinancialFilterHelper.contactType.TYPE_VERB_CONTACT_MANAGE,
                FinancialFilterHelper.contactType.TYPE_IDEAL_CONTACT_MANAGE,
                FinancialFilterHelper.contactType.TYPE_NO_PERMISSION
        };
        // A missing or empty stored type falls back to TYPE_ALL's code, so that row starts
        // checked.
        String typeId = (result == null || TextUtils.isEmpty(result.getContactType())) ? FinancialFilterHelper.contactType.TYPE_ALL.getCode() : result.getContactType();
        for (FinancialFilterHelper.contactType type : contactTypes) {
            FinCheckBoxModel finBusinessScopeModel = new FinCheckBoxModel(type.getCode(), type.getDesc(), Objects.equals(typeId, type.getCode()));
            contactTypeData.add(finBusinessScopeModel);
        }

        contactTypeList.setDatas(contactTypeData);
        contactTypeList.setItemClickListener((item, pos) -> {
            FinancialFilterHelper.selectItem(pos, contactTypeList);
            if (result == null) {
                result = new FilterIdealContactResult();
            }
            result.setContactType(item.getCode());
            // Picking TYPE_ALL clears the field to null, as the other "all" choices do.
            if (TextUtils.equals(item.getCode(), FinancialFilterHelper.contactType.TYPE_ALL.getCode())) {
                result.setContactType(null);
            }
            resetButton.setEnabled(result.isChanged());
        });
    }

    private void setupUserTypeFilter() {
        userTypeList.setVisibility(View.VISIBLE);
        userTypeList.setGroupName("用户类型：");
        // User type codes are "0" all, "2" 本币 and "1" 外汇. The saved value comes from
        // item.getCode(), not the row position, so reordering rows does not change what is stored.
        String user = result != null && !TextUtils.isEmpty(result.getUserType()) ? result.getUserType() : "0";

        List<FinCheckBoxModel> userData = new ArrayList<>();

        userData.add(new FinCheckBoxModel("0", "全部", Objects.equals(user, "0")));
        userData.add(new FinCheckBoxModel("2", "本币", Objects.equals(user, "2")));
        userData.add(new FinCheckBoxModel("1", "外汇", Objects.equals(user, "1")));
        userTypeList.setDatas(userData);

        userTypeList.setItemClickListener((item, pos) -> {
            FinancialFilterHelper.selectItem(pos, userTypeList);
            if (result == null) {
                result = new FilterIdealContactResult();
            }
            result.setUserType(item.getCode());
            // Code "0" is stored as null. For example, picking 外汇 stores "1", and picking 全部
            // afterwards stores null.
            if (TextUtils.equals(item.getCode(), "0")){
                result.setUserType(null);
            }
            resetButton.setEnabled(result.isChanged());
        });
    }

    private void initView(final Context context) {
        // Pan mode keeps the search box visible above the keyboard, and the keyboard starts hidden
        // when the popup opens. Focusable is needed for the search box inside a PopupWindow to
        // take keyboard input.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimTop);
        this.setFocusable(true);

        View content             = getContentView();
        LinearLayout searchParent = content.findViewById(R.id.search_parent);
        searchBar = content.findViewById(cn.bertsir.zbar.R.id.search_bar);
        ViewDrawableHelper.setStrokedBackground(searchParent, DensityUtil2.dpToPx(1.0F), 100, context.getResources().getColor(R.color.color_E0E0E0), context.getResources().getColor(R.color.white));
        userTypeList = content.findViewById(R.id.user_type_item);
        businessScopeList = content.findViewById(R.id.scv_business_type_item);
        adminTypeList = content.findViewById(R.id.admin_type_item);
        contactTypeList = content.findViewById(R.id.contact_type_item);

        resetButton = content.findViewById(R.id.btn_reset);
        TextView okButton      = content.findViewById(R.id.btn_ok);



        searchParent.setVisibility(View.VISIBLE);
        // Reset starts disabled when no filter came in; otherwise it follows isChanged() of the
        // cloned result.
        resetButton.setEnabled(result == null ? false : result.isChanged());
        // The saved search text is restored before the watcher is attached at the end of this
        // method, so restoring it neither writes into result nor creates one.
        if (result != null && !TextUtils.isEmpty(result.getSearchParm())) {
            searchBar.setText(result.getSearchParm());
            searchBar.setSelection(searchBar.getText().length());
        }

        // The groups are built after resetButton is looked up because every click handler toggles
        // it.
        setupUserTypeFilter();
        setupBusinessScopeFilter();
        setupAdminTypeFilter();
        setupContactTypeFilter();

        // Reset clears result and then runs searchBar.setText("") while the search watcher is
        // attached. It redraws only the business-scope group from whatever result holds at that
        // point, then reports to the listener and dismisses.
        resetButton.setOnClickListener((v) -> {
            if (result != null) {
                result = null;
            }
            searchBar.setText("");

            setupBusinessScopeFilter();

            if (resultListener != null) {
                resultListener.onResult(result);
            }
            dismiss();
        });
        // Confirm reports only when result exists. A popup opened with null and closed without
        // edits dismisses without calling the listener.
        okButton.setOnClickListener((v) -> {
            if (result != null) {
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
            dismiss();
        });

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing creates the result lazily, like the group clicks. Every keystroke,
                // including clearing the box, overwrites searchParm with the full current text.
                if (result == null) {
                    result = new FilterIdealContactResult();
                }
                result.setSearchParm(s.toString());
                resetButton.setEnabled(result.isChanged());
            }
        });
    }

    @Override
    public void dismiss() {
        // Both buttons close through this override, so the keyboard for searchBar is hidden before
        // the window goes away.
        KeyboardUtils.hideSoftInput(context, searchBar);
        super.dismiss();
    }

    public void setResultListener(IdealContactResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Callback through which the popup hands back its working result object on confirm or reset.
     */
    public interface IdealContactResultListener {
        void onResult(FilterIdealContactResult result);
    }
}
