/*
 * Builds a top-anchored filter popup for unpaid-fee searches. It has two linked single-choice
 * lists (business type and cost type), a start and end date chosen through a date picker, an
 * amount field limited to two decimals, and three text fields shown only for one admin type. Every
 * input writes into one FilterResult, created lazily the first time a control changes, and after
 * each edit its isChanged_noPay() decides whether the reset button is enabled. Choosing a business
 * type rebuilds the cost-type list, and choosing a cost type rebuilds the business-type list; each
 * rebuild reselects the stored code. Confirm hands the FilterResult to the registered
 * FilterResultListener, and reset clears every control before doing the same; both then dismiss
 * the popup, which hides the keyboard.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.common.listener.ItemClickListener;
import com.ixbebex.ZHChat.module.workstage.ui.module.bondborker.filterdark.FilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FinCheckBoxModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialDefaults;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper.costType;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper.memberType;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.KeyboardUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class NoPaySearchPopup extends BasePopupWindow {

    /**
     * Receives the FilterResult from both the confirm and reset buttons. It is package-private and
     * set through setListener, and both call sites check it for null, so the popup still works
     * without one.
     */
    FilterResultListener listener;
    private FilterCheckBoxListView businessTypeList;
    private FilterCheckBoxListView costTypeList;
    private RelativeLayout popupParent;
    private TextView startDateText;
    private TextView endDateText;
    private RelativeLayout startDateParent;
    private RelativeLayout endDateParent;
    private EditText noPayAmountEdit;
    private EditText fullNameEdit;
    private LinearLayout otherLayout;
    private EditText custodianEdit;
    private EditText agencyEdit;
    private TextView resetButton;
    private TextView confirmButton;
    private Context context;
    /**
     * Working filter state shared by all controls. It may be null until the first edit, so every
     * handler creates it on demand before writing.
     */
    private FilterResult filterResult;

    /**
     * Captured once at construction; both pickers subtract 100 years from it to get the earliest
     * start calendar.
     */
    Date referenceDate = new Date();

    /**
     * When a filterResult is given, the popup keeps the object returned by clone(), so edits go to
     * that object rather than to the caller's reference. A null argument leaves the state null
     * until a control changes. initViews runs after the field is set because it reads the field to
     * preselect lists and refill fields.
     */
    public NoPaySearchPopup(Context context, FilterResult filterResult) {
        super(LayoutInflater.from(context).inflate(R.layout.no_pay_search_pop, null));
        this.context = context;
        if (filterResult != null) {
            this.filterResult = filterResult.clone();
        } else {
            this.filterResult = filterResult;
        }
        initViews();
    }

    private void pickStartDate() {
        // Midnight, 100 years before referenceDate. It is handed to the picker alongside startCal
        // and endCal.
        Calendar defaultStartCalendar = Calendar.getInstance();
        defaultStartCalendar.setTime(referenceDate);
        defaultStartCalendar.add(Calendar.YEAR, -100);
        defaultStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
        defaultStartCalendar.set(Calendar.MINUTE, 0);
        defaultStartCalendar.set(Calendar.SECOND, 0);
        defaultStartCalendar.set(Calendar.MILLISECOND, 0);
        String startDateString = startDateText.getText().toString();
        Date startDate;
        // With no start chosen yet, the picker opens on today.
        if (TextUtils.isEmpty(startDateString)) {
            startDate = new Date();
        } else {
            String formatMode = "yyyy-MM-dd";
            startDate = DateUtils.parseDate(startDateString, formatMode);
        }
        String endDateString = endDateText.getText().toString();
        Calendar startCal;
        Calendar endCal;
        // Without an end date, the third calendar is 100 years from now.
        if (TextUtils.isEmpty(endDateString)) {
            endCal = Calendar.getInstance();
            endCal.add(Calendar.YEAR, 100);
            startCal = Calendar.getInstance();
            startCal.setTime(startDate);
        } else {
            String formatMode = "yyyy-MM-dd";
            Date endDate = DateUtils.parseDate(endDateString, formatMode);
            endCal = Calendar.getInstance();
            if (endDate != null) {
                endCal.setTime(endDate);
            }
            // Only when the start is empty and the end lies in the past does the picker open on
            // the end date itself. For example, an end set to a day last month opens on that day
            // instead of on today, which would fall after it. startCal and endCal are then the
            // same Calendar instance.
            if (TextUtils.isEmpty(startDateString) && endCal.getTimeInMillis() < System.currentTimeMillis()) {
                startCal = endCal;
            } else {
                startCal = Calendar.getInstance();
                startCal.setTime(startDate);
            }
        }
        // Opens the picker on startCal and passes the 100-years-back calendar and endCal as the
        // other two calendars; onBack runs when a date is picked.
        FilterHelper.createDatePicker(context, popupParent, startCal, defaultStartCalendar, endCal, new CustomListener<Date>() {
            @Override
            public void onBack(Date selectDate) {
                // The text view shows yyyy-MM-dd while FilterResult stores yyyy/MM/dd; initViews
                // turns the stored slashes back into dashes when it refills the text.
                String startDate = DateUtils.formatDate(selectDate, "yyyy-MM-dd");
                startDateText.setText(startDate);
                if (filterResult == null) {
                    filterResult = new FilterResult();
                }
                String s = DateUtils.formatDate(selectDate, "yyyy/MM/dd");
                filterResult.setStartDate(s);
                resetButton.setEnabled(filterResult.isChanged_noPay());
            }
        }).show();
    }

    /**
     * 设置业务类型列表
     */
    private void setupBusinessTypeFilter(String parentType) {
        // Rebuilds the business-type list from parentType and reselects the stored business type.
        businessTypeList.setVisibility(View.VISIBLE);
        businessTypeList.setGroupName("业务类型:");
        List<FinCheckBoxModel> businessTypeFilters = new ArrayList<>();

        // A parentType starting with CNY offers All plus home currency, and one starting with FX
        // offers All plus forex. Anything else, including null, offers all three. All is always
        // the row at index 0.
        if (parentType != null && parentType.startsWith("CNY")) {
            businessTypeFilters.add(new FinCheckBoxModel(memberType.TYPE_ALL.getCode(), memberType.TYPE_ALL.getDesc()));
            businessTypeFilters.add(new FinCheckBoxModel(memberType.TYPE_HOME_CURRENCY.getCode(), memberType.TYPE_HOME_CURRENCY.getDesc()));
        } else if (parentType != null && parentType.startsWith("FX")) {
            businessTypeFilters.add(new FinCheckBoxModel(memberType.TYPE_ALL.getCode(), memberType.TYPE_ALL.getDesc()));
            businessTypeFilters.add(new FinCheckBoxModel(memberType.TYPE_FOREX.getCode(), memberType.TYPE_FOREX.getDesc()));
        } else {
            businessTypeFilters.add(new FinCheckBoxModel(memberType.TYPE_ALL.getCode(), memberType.TYPE_ALL.getDesc()));
            businessTypeFilters.add(new FinCheckBoxModel(memberType.TYPE_HOME_CURRENCY.getCode(), memberType.TYPE_HOME_CURRENCY.getDesc()));
            businessTypeFilters.add(new FinCheckBoxModel(memberType.TYPE_FOREX.getCode(), memberType.TYPE_FOREX.getDesc()));
        }

        businessTypeList.setDatas(businessTypeFilters);
        // Replaces any earlier click listener, since this method runs again on every cost-type
        // click and on reset.
        businessTypeList.setItemClickListener(new ItemClickListener<FinCheckBoxModel>() {
            @Override
            public void onItemClick(FinCheckBoxModel item, int position) {
                FinancialFilterHelper.selectItem(position, businessTypeList);
                // Rebuilds the cost list for the chosen code before the new business type is
                // stored, so its reselection still matches the previously stored cost code.
                setupCostTypeFilter(item.getCode());
                if (filterResult == null) {
                    filterResult = new FilterResult();
                }
                filterResult.setBsnsTp(item.getCode());
                // Choosing All stores null rather than the All code, so a cleared filter and an
                // All choice look the same to isChanged_noPay() and to the listener.
                if (TextUtils.equals(item.getCode(), memberType.TYPE_ALL.getCode())) {
                    filterResult.setBsnsTp(null);
                }
                resetButton.setEnabled(filterResult.isChanged_noPay());
            }
        });

        // Reselects the stored code by matching codes. If the stored code is not in the rebuilt
        // list, the loop leaves index 0, the All row.
        if (filterResult == null || filterResult.getBsnsTp() == null) {
            FinancialFilterHelper.selectFirst(businessTypeList);
        } else {
            int selectIndex = 0;
            for (int i = 0; i < businessTypeFilters.size(); i++) {
                if (TextUtils.equals(businessTypeFilters.get(i).getCode(), filterResult.getBsnsTp())) {
                    selectIndex = i;
                    break;
                }
            }
            FinancialFilterHelper.selectItem(selectIndex, businessTypeList);
        }
    }

    /**
     * 设置费用类型列表
     */
    private void setupCostTypeFilter(String parentType) {
        // Rebuilds the cost-type list for parentType. Home currency gives All plus three local
        // fees, and forex gives All plus five foreign fees. Anything else, null or another code,
        // gives All followed by all eight.
        costTypeList.setVisibility(View.VISIBLE);
        costTypeList.setGroupName("费用类型:");
        List<FinCheckBoxModel> costTypeFilters = new ArrayList<>();

        if (TextUtils.equals(parentType, memberType.TYPE_HOME_CURRENCY.getCode())) {
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_ALL.getCode(), costType.TYPE_ALL.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_LOCAL_CURRENCY_TRANSACTION_COMMISSION.getCode(), costType.TYPE_LOCAL_CURRENCY_TRANSACTION_COMMISSION.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_SYSTEM_DIRECTLY_CONNECTED_TRANSACTION_FEES.getCode(), costType.TYPE_SYSTEM_DIRECTLY_CONNECTED_TRANSACTION_FEES.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_BOND_CONNECT_NORTHBOUND_TRANSACTION_FEE.getCode(), costType.TYPE_BOND_CONNECT_NORTHBOUND_TRANSACTION_FEE.getDesc()));
        } else if (TextUtils.equals(parentType, memberType.TYPE_FOREX.getCode())) {
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_ALL.getCode(), costType.TYPE_ALL.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_FOREIGN_EXCHANGE_TRANSACTION_COMMISSION.getCode(), costType.TYPE_FOREIGN_EXCHANGE_TRANSACTION_COMMISSION.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_FOREIGN_EXCHANGE_TERMINAL_CHARGE.getCode(), costType.TYPE_FOREIGN_EXCHANGE_TERMINAL_CHARGE.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_FOREIGN_EXCHANGE_CMDS_INTERFACE_FEE.getCode(), costType.TYPE_FOREIGN_EXCHANGE_CMDS_INTERFACE_FEE.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_FOREIGN_CURRENCY_MONEY_MARKET_TRANSACTION_FEES.getCode(), costType.TYPE_FOREIGN_CURRENCY_MONEY_MARKET_TRANSACTION_FEES.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_PRINCIPAL_BROKER_SERVICE_FEE.getCode(), costType.TYPE_PRINCIPAL_BROKER_SERVICE_FEE.getDesc()));
        } else {
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_ALL.getCode(), costType.TYPE_ALL.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_FOREIGN_EXCHANGE_TRANSACTION_COMMISSION.getCode(), costType.TYPE_FOREIGN_EXCHANGE_TRANSACTION_COMMISSION.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_FOREIGN_EXCHANGE_TERMINAL_CHARGE.getCode(), costType.TYPE_FOREIGN_EXCHANGE_TERMINAL_CHARGE.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_FOREIGN_EXCHANGE_CMDS_INTERFACE_FEE.getCode(), costType.TYPE_FOREIGN_EXCHANGE_CMDS_INTERFACE_FEE.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_FOREIGN_CURRENCY_MONEY_MARKET_TRANSACTION_FEES.getCode(), costType.TYPE_FOREIGN_CURRENCY_MONEY_MARKET_TRANSACTION_FEES.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_PRINCIPAL_BROKER_SERVICE_FEE.getCode(), costType.TYPE_PRINCIPAL_BROKER_SERVICE_FEE.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_LOCAL_CURRENCY_TRANSACTION_COMMISSION.getCode(), costType.TYPE_LOCAL_CURRENCY_TRANSACTION_COMMISSION.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_SYSTEM_DIRECTLY_CONNECTED_TRANSACTION_FEES.getCode(), costType.TYPE_SYSTEM_DIRECTLY_CONNECTED_TRANSACTION_FEES.getDesc()));
            costTypeFilters.add(new FinCheckBoxModel(costType.TYPE_BOND_CONNECT_NORTHBOUND_TRANSACTION_FEE.getCode(), costType.TYPE_BOND_CONNECT_NORTHBOUND_TRANSACTION_FEE.getDesc()));
        }

        costTypeList.setDatas(costTypeFilters);
        // Also replaced on every rebuild, which happens on each business-type click.
        costTypeList.setItemClickListener(new ItemClickListener<FinCheckBoxModel>() {
            @Override
            public void onItemClick(FinCheckBoxModel item, int position) {
                FinancialFilterHelper.selectItem(position, costTypeList);
                // The chosen cost code is passed as parentType, so the business list is rebuilt
                // through the same CNY/FX prefix rule. That method does not call back into this
                // one, so the two lists never rebuild each other in a loop.
                setupBusinessTypeFilter(item.getCode());
                if (filterResult == null) {
                    filterResult = new FilterResult();
                }
                filterResult.setTpOfExpns(item.getCode());
                // Same All-to-null rule as for business type.
                if (TextUtils.equals(item.getCode(), costType.TYPE_ALL.getCode())) {
                    filterResult.setTpOfExpns(null);
                }
                resetButton.setEnabled(filterResult.isChanged_noPay());
            }
        });
        // Same reselection rule: the stored code if present, otherwise the first row.
        if (filterResult == null || filterResult.getTpOfExpns() == null) {
            FinancialFilterHelper.selectFirst(costTypeList);
        } else {
            int selectIndex = 0;
            for (int i = 0; i < costTypeFilters.size(); i++) {
                if (TextUtils.equals(costTypeFilters.get(i).getCode(), filterResult.getTpOfExpns())) {
                    selectIndex = i;
                    break;
                }
            }
            FinancialFilterHelper.selectItem(selectIndex, costTypeList);
        }
    }

    private void initViews() {
        // Pans rather than resizes when the keyboard opens, and keeps the keyboard hidden when the
        // popup appears.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Outside touches dismiss the popup, and focusability lets its EditTexts take keyboard
        // input.
        setOutsideTouchable(true);
        setAnimationStyle(R.style.AnimTop);
        setFocusable(true);
        View contentView = getContentView();
        businessTypeList = contentView.findViewById(R.id.scv_business_type_item);
        costTypeList = contentView.findViewById(R.id.scv_cost_type_item);
        popupParent = contentView.findViewById(R.id.rl_parnet_view);

        startDateText = contentView.findViewById(R.id.tv_start_date_text);
        endDateText = contentView.findViewById(R.id.tv_end_date_text);
        startDateParent = contentView.findViewById(R.id.rl_start_date_parent);
        endDateParent = contentView.findViewById(R.id.rl_end_date_parent);

        noPayAmountEdit = contentView.findViewById(R.id.et_no_pay_sum);
        fullNameEdit = contentView.findViewById(R.id.et_chinese_full_name);
        custodianEdit = contentView.findViewById(R.id.et_custodian);
        agencyEdit = contentView.findViewById(R.id.et_agency);

        otherLayout = contentView.findViewById(R.id.ll_other);
        confirmButton = contentView.findViewById(R.id.btn_ok);
        resetButton = contentView.findViewById(R.id.btn_reset);

        // The extra section (full name, custodian, agency) shows only when
        // FinancialDefaults.adminType equals 1.
        if (FinancialDefaults.adminType == 1) {
            otherLayout.setVisibility(View.VISIBLE);
        } else {
            otherLayout.setVisibility(View.GONE);
        }

        //进来的时候,需要接受过滤,并反应到界面上
        if (filterResult != null) {
            setupBusinessTypeFilter(filterResult.getTpOfExpns());
            setupCostTypeFilter(filterResult.getBsnsTp());
            // The reset button is enabled only while isChanged_noPay() reports a change; every
            // handler below re-evaluates it after writing.
            resetButton.setEnabled(filterResult.isChanged_noPay());
        } else {
            setupBusinessTypeFilter(null);
            setupCostTypeFilter(null);
            resetButton.setEnabled(false);
        }


        if (filterResult != null) {
            // Stored dates use slashes; converting them to dashes gives the yyyy-MM-dd text the
            // pickers parse. Objects.toString maps a null date to an empty string.
            startDateText.setText(Objects.toString(filterResult.getStartDate(), "").replace("/", "-"));
            endDateText.setText(Objects.toString(filterResult.getEndDate(), "").replace("/", "-"));
            // These setText calls run before the watchers below are attached, so refilling the
            // fields does not write back into filterResult.
            noPayAmountEdit.setText(filterResult.getSrplsAmnt());
            fullNameEdit.setText(filterResult.getMbrNm());
            custodianEdit.setText(filterResult.getAstMgmtInstnCfetsCd());
            agencyEdit.setText(filterResult.getAgncyInstnCfetsCd());
        }
        // Each tap recomputes the picker's calendars from the current texts, so each picker reads
        // the date chosen in the other.
        startDateParent.setOnClickListener(view -> pickStartDate());

        endDateParent.setOnClickListener(view -> pickEndDate());

        fullNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The name is stored as typed; an empty field stores an empty string rather than
                // null.
                if (filterResult == null) {
                    filterResult = new FilterResult();
                }
                filterResult.setMbrNm(editable.toString());
                resetButton.setEnabled(filterResult.isChanged_noPay());
            }
        });
        noPayAmountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts input to two decimals. For 12.345 the dot is at index 2 and 6 - 1 - 2 = 3
                // digits follow, so the text becomes subSequence(0, 5), which is 12.34, with the
                // cursor moved to its end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString()
                                .subSequence(0,
                                        s.toString().indexOf(".") + 3);
                        // This setText runs the watchers again for the corrected text, so
                        // afterTextChanged stores the trimmed version.
                        noPayAmountEdit.setText(s);
                        noPayAmountEdit.setSelection(s.length());
                    }
                }
                // A lone dot becomes 0. with the cursor placed after it at index 2.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    noPayAmountEdit.setText(s);
                    noPayAmountEdit.setSelection(2);
                }

                // Drops a leading zero unless a dot follows it. 05 becomes 5 with the cursor at 1,
                // while 0.5 and a lone 0 stay as typed.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().startsWith(".", 1)) {
                        noPayAmountEdit.setText(s.subSequence(1, s.length()));
                        noPayAmountEdit.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the amount string exactly as shown, including a trailing dot until focus
                // leaves the field.
                if(filterResult == null){
                    filterResult = new FilterResult();
                }
                filterResult.setSrplsAmnt(s.toString());
                resetButton.setEnabled(filterResult.isChanged_noPay());
            }
        });
        noPayAmountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, a trailing dot is removed: 12. becomes 12, and that setText
                // fires the watcher, which stores 12.
                if (!hasFocus) {
                    String number = noPayAmountEdit.getText().toString();
                    if (number.endsWith(".")) {
                        noPayAmountEdit.setText(number.substring(0, number.length() - 1));
                    }
                }
            }
        });

        custodianEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Custodian and agency follow the same lazy-create-then-store pattern as the
                // full-name field.
                if (filterResult == null) {
                    filterResult = new FilterResult();
                }
                filterResult.setAstMgmtInstnCfetsCd(editable.toString());
                resetButton.setEnabled(filterResult.isChanged_noPay());
            }
        });
        agencyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (filterResult == null) {
                    filterResult = new FilterResult();
                }
                filterResult.setAgncyInstnCfetsCd(editable.toString());
                resetButton.setEnabled(filterResult.isChanged_noPay());
            }
        });
        // Clears the state to null before rebuilding, so both list setups select their first row,
        // All.
        resetButton.setOnClickListener(view -> {
            if (filterResult != null) {
                this.filterResult = null;
            }

            setupBusinessTypeFilter(null);
            setupCostTypeFilter(null);
            startDateText.setText("");
            endDateText.setText("");
            // Clearing each EditText runs its watcher, which creates a new FilterResult and stores
            // an empty string. The listener therefore receives that object, not null. The two date
            // TextViews have no watcher and change nothing in it.
            noPayAmountEdit.setText("");
            fullNameEdit.setText("");
            custodianEdit.setText("");
            agencyEdit.setText("");
            if (listener != null) {
                listener.onFilterResult(this.filterResult);
            }
            dismiss();
        });

        // Ensures the listener gets a non-null FilterResult even when nothing was touched.
        confirmButton.setOnClickListener(view -> {
            if(filterResult == null){
                filterResult = new FilterResult();
            }
            if (listener != null) {
                listener.onFilterResult(filterResult);
            }
            dismiss();
        });
    }

    /**
     * Mirrors pickStartDate for the end date. The upper calendar is 100 years from now, computed
     * at each call rather than from referenceDate.
     */
    private void pickEndDate() {
        Calendar defaultEndCalendar = Calendar.getInstance();
        defaultEndCalendar.add(Calendar.YEAR, 100);
        String endDateString = endDateText.getText().toString();
        Date endDate;
        if (TextUtils.isEmpty(endDateString)) {
            endDate = new Date();
        } else {
            String formatMode = "yyyy-MM-dd";
            endDate = DateUtils.parseDate(endDateString, formatMode);
        }
        String startDateString = startDateText.getText().toString();
        Calendar startCal;
        Calendar endCal;
        // With no start date, the lower calendar is 100 years before referenceDate, and the picker
        // opens on the end date, or on today when that is empty.
        if (TextUtils.isEmpty(startDateString)) {
            startCal = Calendar.getInstance();
            startCal.setTime(referenceDate);
            startCal.add(Calendar.YEAR, -100);
            endCal = Calendar.getInstance();
            endCal.setTime(endDate);
        } else {
            String formatMode = "yyyy-MM-dd";
            Date startDate = DateUtils.parseDate(startDateString, formatMode);
            startCal = Calendar.getInstance();
            if (startDate != null) {
                startCal.setTime(startDate);
            }
            // When only a future start exists, the picker opens on that start instead of on today,
            // which lies before it; endCal and startCal are then the same instance.
            if (TextUtils.isEmpty(endDateString) && startCal.getTimeInMillis() > System.currentTimeMillis()) {
                endCal = startCal;
            } else {
                endCal = Calendar.getInstance();
                endCal.setTime(endDate);
            }
        }
        // The argument order differs from pickStartDate: endCal is the opening date, followed by
        // startCal and the 100-years-ahead calendar.
        FilterHelper.createDatePicker(context, popupParent, endCal, startCal, defaultEndCalendar, new CustomListener<Date>() {
            @Override
            public void onBack(Date selectDate) {
                String startDate = DateUtils.formatDate(selectDate, "yyyy-MM-dd");
                endDateText.setText(startDate);
                if (filterResult == null) {
                    filterResult = new FilterResult();
                }
                // Same format split as the start picker: dashes on screen, slashes in
                // FilterResult.
                String s = DateUtils.formatDate(selectDate, "yyyy/MM/dd");
                filterResult.setEndDate(s);
                resetButton.setEnabled(filterResult.isChanged_noPay());
            }
        }).show();
    }

    @Override
    public void dismiss() {
        // Hides the keyboard, using fullNameEdit as the view, before closing; both buttons pass
        // through here.
        KeyboardUtils.hideSoftInput(context, fullNameEdit);
        super.dismiss();
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void setListener(FilterResultListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the working FilterResult on confirm and on reset.
     */
    public interface FilterResultListener {
        void onFilterResult(FilterResult result);
    }
}
