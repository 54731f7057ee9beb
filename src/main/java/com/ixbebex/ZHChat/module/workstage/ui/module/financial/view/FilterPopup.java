/*
 * Shows a drop-down filter panel with a name search box and three single-choice groups (member
 * type, invoicing flag, invoice kind), all editing the FilterResult held in filterResult. Each
 * group's click handler and the search-box watcher create that object on first use, write one
 * field of it, and then enable the reset button only while isChanged() is true. The setup methods
 * rebuild a group's options, attach its handler and re-select the stored code, so they run once
 * from initView and again on reset. Confirm reports the object only when one exists, reset always
 * reports, and both then dismiss, which hides the keyboard first.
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

import com.ixbebex.ZHChat.common.listener.ItemClickListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FinCheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.ViewDrawableHelper;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.view.ClearableEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员搜索弹窗
 */
public class FilterPopup extends BasePopupWindow {

    private LinearLayout searchParent;
    private ClearableEditText searchBar;
    private FilterCheckBoxListView memberTypeList;
    private TextView confirmButton;
    private FilterCheckBoxListView invoiceFlagList;
    private FilterCheckBoxListView invoiceTypeList;
    private TextView resetButton;

    /**
     * Kept so dismiss() can hide the soft keyboard from the search box.
     */
    private Context context;
    /**
     * Working filter state, where null means nothing has been chosen yet. Handlers replace null
     * with a new FilterResult before writing to it, and reset sets it back to null.
     */
    private FilterResult filterResult;
    /**
     * Set through setOnFilterListener and may stay null; every call site checks for that.
     */
    private OnFilterConfirmListener listener;

    public FilterPopup(Context context, FilterResult filterResult) {
        super(LayoutInflater.from(context).inflate(R.layout.vip_search_pop, null));
        this.context = context;
        // When a filter is passed in, the popup keeps what clone() returns rather than the
        // caller's reference, and a null argument stays null. This must run before initView, which
        // reads the field to preset the controls.
        this.filterResult = filterResult != null ? filterResult.clone() : filterResult;
        initView(context);
    }

    /**
     * 设置发票类型
     * ①处理默认的选择
     * ②选择之后的数据回显。
     */
    private void setupInvoiceType() {
        invoiceTypeList.setVisibility(View.VISIBLE);
        invoiceTypeList.setGroupName("发票种类:");
        // Option order matters because the restore loop below falls back to index 0, so the "all"
        // entry must stay first.
        List<FinCheckBoxModel> invoiceTypes = new ArrayList<>();
        invoiceTypes.add(new FinCheckBoxModel(FinancialFilterHelper.invoiceType.TYPE_ALL.getCode(), FinancialFilterHelper.invoiceType.TYPE_ALL.getDesc()));
        invoiceTypes.add(new FinCheckBoxModel(FinancialFilterHelper.invoiceType.TYPE_VAT_INVOICE_SPECIAL.getCode(), FinancialFilterHelper.invoiceType.TYPE_VAT_INVOICE_SPECIAL.getDesc()));
        invoiceTypes.add(new FinCheckBoxModel(FinancialFilterHelper.invoiceType.TYPE_VAT_INVOICE.getCode(), FinancialFilterHelper.invoiceType.TYPE_VAT_INVOICE.getDesc()));
        invoiceTypes.add(new FinCheckBoxModel(FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE_SPECIAL.getCode(), FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE_SPECIAL.getDesc()));
        invoiceTypes.add(new FinCheckBoxModel(FinancialFilterHelper.invoiceType.TYPE_VAT_ELECTRONIC_INVOICE.getCode(), FinancialFilterHelper.invoiceType.TYPE_VAT_ELECTRONIC_INVOICE.getDesc()));
        invoiceTypes.add(new FinCheckBoxModel(FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE.getCode(), FinancialFilterHelper.invoiceType.TYPE_DIGITAL_INVOICE.getDesc()));
        invoiceTypeList.setDatas(invoiceTypes);
        invoiceTypeList.setItemClickListener(new ItemClickListener<FinCheckBoxModel>() {
            @Override
            public void onItemClick(FinCheckBoxModel data, int pos) {
                FinancialFilterHelper.selectItem(pos, invoiceTypeList);
                // The first click on any group creates the result object, and later edits from
                // other groups or the search box go into that same object.
                if (filterResult == null) {
                    filterResult = new FilterResult();
                }
                filterResult.setInvoiceType(data.getCode());
                // A clicked code of "0" is stored as null, so the field reads as unset; any other
                // code is stored as it is.
                if (TextUtils.equals(data.getCode(), "0")) {
                    filterResult.setInvoiceType(null);
                }
                // This is recomputed after every change, so the reset button stays enabled only
                // while isChanged() reports an edit.
                resetButton.setEnabled(filterResult.isChanged());
            }
        });
        // Restores the stored code. The loop finds its position, and a code not in the list leaves
        // index at 0, so the first option is shown. With no stored code, the first option is
        // selected.
        if (filterResult != null && filterResult.getInvoiceType() != null) {
            int index = 0;
            for (int i = 0; i < invoiceTypes.size(); i++) {
                if (TextUtils.equals(invoiceTypes.get(i).getCode(), filterResult.getInvoiceType())) {
                    index = i;
                    break;
                }
            }
            FinancialFilterHelper.selectItem(index, invoiceTypeList);
        } else {
            FinancialFilterHelper.selectFirst(invoiceTypeList);
        }
    }

    /**
     * 设置开票标识
     * ①处理默认的选择
     * ②选择之后的数据回显。
     */
    private void setupInvoiceFlag() {
        invoiceFlagList.setVisibility(View.VISIBLE);
        invoiceFlagList.setGroupName("是否开票:");

        List<FinCheckBoxModel> invoiceFlags = new ArrayList<>();
        // The codes sent are "2", "1" and "0"; the click handler treats "2" specially.
        invoiceFlags.add(new FinCheckBoxModel("2", "全部"));
        invoiceFlags.add(new FinCheckBoxModel("1", "开票"));
        invoiceFlags.add(new FinCheckBoxModel("0", "不开票"));

        invoiceFlagList.setDatas(invoiceFlags);
        invoiceFlagList.setItemClickListener(new ItemClickListener<FinCheckBoxModel>() {
            @Override
            public void onItemClick(FinCheckBoxModel data, int pos) {
                FinancialFilterHelper.selectItem(pos, invoiceFlagList);
                if (filterResult == null) {
                    filterResult = new FilterResult();
                }
                filterResult.setInvoiceFlag(data.getCode());
                // For example, tapping "开票" stores "1", while tapping "全部" stores "2" and then
                // replaces it with null.
                if (TextUtils.equals(data.getCode(), "2")) {
                    filterResult.setInvoiceFlag(null);
                }
                resetButton.setEnabled(filterResult.isChanged());
            }
        });
        if (filterResult != null && filterResult.getInvoiceFlag() != null) {
            int index = 0;
            for (int i = 0; i < invoiceFlags.size(); i++) {
                if (TextUtils.equals(invoiceFlags.get(i).getCode(), filterResult.getInvoiceFlag())) {
                    index = i;
                    break;
                }
            }
            FinancialFilterHelper.selectItem(index, invoiceFlagList);
        } else {
            FinancialFilterHelper.selectFirst(invoiceFlagList);
        }
    }

    /**
     * 设置会员类型
     * ①处理默认的选择
     * ②选择之后的数据回显。
     */
    private void setupMemberType() {
        //会员类型
        memberTypeList.setVisibility(View.VISIBLE);
        memberTypeList.setGroupName("会员类型:");
        List<FinCheckBoxModel> memberType = new ArrayList<>();
        memberType.add(new FinCheckBoxModel(FinancialFilterHelper.memberType.TYPE_ALL.getCode(), FinancialFilterHelper.memberType.TYPE_ALL.getDesc()));
        memberType.add(new FinCheckBoxModel(FinancialFilterHelper.memberType.TYPE_HOME_CURRENCY.getCode(), FinancialFilterHelper.memberType.TYPE_HOME_CURRENCY.getDesc()));
        memberType.add(new FinCheckBoxModel(FinancialFilterHelper.memberType.TYPE_FOREX.getCode(), FinancialFilterHelper.memberType.TYPE_FOREX.getDesc()));
        memberType.add(new FinCheckBoxModel(FinancialFilterHelper.memberType.TYPE_FOREIGN_CURRENCY.getCode(), FinancialFilterHelper.memberType.TYPE_FOREIGN_CURRENCY.getDesc()));
        memberTypeList.setDatas(memberType);
        memberTypeList.setItemClickListener(new ItemClickListener<FinCheckBoxModel>() {
            @Override
            public void onItemClick(FinCheckBoxModel data, int pos) {
                FinancialFilterHelper.selectItem(pos, memberTypeList);
                if (filterResult == null) {
                    filterResult = new FilterResult();
                }
                // Unlike the two invoice groups, the clicked code is stored as it is, including
                // the first entry's code, so choosing the first entry still leaves this field
                // non-null.
                filterResult.setInstitutionIdentityChineseName(data.getCode());

                resetButton.setEnabled(filterResult.isChanged());
            }
        });
        // Follows the same restore rule as the invoice groups: a stored code not found in the list
        // falls back to index 0.
        if (filterResult != null && filterResult.getInstitutionIdentityChineseName() != null) {
            int index = 0;
            for (int i = 0; i < memberType.size(); i++) {
                if (TextUtils.equals(memberType.get(i).getCode(), filterResult.getInstitutionIdentityChineseName())) {
                    index = i;
                    break;
                }
            }
            FinancialFilterHelper.selectItem(index, memberTypeList);
        } else {
            FinancialFilterHelper.selectFirst(memberTypeList);
        }
    }

    private void initView(Context context) {

        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens, and
        // STATE_HIDDEN keeps the keyboard closed when the popup first appears.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimTop);
        setFocusable(true);

        View rootView = getContentView();

        searchParent = rootView.findViewById(R.id.search_parent);
        searchBar = rootView.findViewById(cn.bertsir.zbar.R.id.search_bar);

        ViewDrawableHelper.setStrokedBackground(searchParent,
                DensityUtil2.dpToPx(1f),
                100,
                context.getResources().getColor(R.color.color_E0E0E0),
                context.getResources().getColor(R.color.white)
        );

        memberTypeList = rootView.findViewById(R.id.scv_member_type_item);
        invoiceFlagList = rootView.findViewById(R.id.scv_make_invoice_item);
        invoiceTypeList = rootView.findViewById(R.id.scv_invoice_type_item);

        resetButton = rootView.findViewById(R.id.btn_reset);
        confirmButton = rootView.findViewById(R.id.btn_ok);

        searchParent.setVisibility(View.VISIBLE);
        // Reset starts enabled only when a passed-in filter already reports isChanged().
        resetButton.setEnabled(filterResult != null && filterResult.isChanged());

        // The name is filled in before the text watcher is attached at the end of this method, so
        // this prefill changes neither filterResult nor the reset button. The selection call moves
        // the cursor to the end of the text.
        if (filterResult != null && !LinkTextUtils.isEmptyText(filterResult.getMbrNm())) {
            searchBar.setText(filterResult.getMbrNm());
            searchBar.setSelection(searchBar.getText().length());
        }
        // These calls read filterResult, so they depend on the constructor having assigned it
        // first.
        setupMemberType();
        setupInvoiceFlag();
        setupInvoiceType();

        //重置搜索
        resetButton.setOnClickListener(v -> {
            if (filterResult != null) {
                // After this, setText("") runs the text watcher, which creates a fresh
                // FilterResult holding an empty name. The setup calls then find no stored codes
                // and select each first option, and that fresh object is what the listener
                // receives.
                filterResult = null;
            }
            searchBar.setText("");
            setupMemberType();
            setupInvoiceFlag();
            setupInvoiceType();

            if (listener != null) {
                listener.onConfirm(filterResult);
            }
            dismiss();
        });
        confirmButton.setOnClickListener(v -> {
            // Confirm reports only when a result object exists. If nothing was touched and no
            // filter was passed in, the popup just closes.
            if (filterResult != null) {
                if (listener != null) {
                    listener.onConfirm(filterResult);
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
                // Every text change, including clearing the box, creates the result on demand and
                // stores the whole current text, so an emptied box stores "" rather than null.
                if (filterResult == null) {
                    filterResult = new FilterResult();
                }
                filterResult.setMbrNm(s.toString());

                resetButton.setEnabled(filterResult.isChanged());


            }
        });
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the window closes, so confirm, reset and any other
        // dismiss() call all close it.
        KeyboardUtils.hideSoftInput(context, searchBar);
        super.dismiss();
    }

    public void setOnFilterListener(OnFilterConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the filter to apply. On reset this is the freshly created object made by the text
     * watcher, not the edited one.
     */
    public interface OnFilterConfirmListener {
        void onConfirm(FilterResult filterResult);
    }

}
