/*
 * Bottom popup that collects three groups of checkbox choices (recipient roles, contact kinds and
 * notification channels), requires at least one box ticked in each group, and sends them to
 * ApiClient.sendBulkCall. The constructor inflates and styles the layout. initView then binds the
 * boxes, wires the shared check listener and sets the defaults. submit reads the boxes only when
 * the apply button is pressed. The records the request targets depend on whether a
 * NoPaymentInfoModel was given, in which case it overrides checkAll and checkedIds. A 202 response
 * replaces this popup with a NoContactPopup centred over anchorView.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.financial.view;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.com.chinamoney.ideal.rmb.R;

import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.commonview.BasePopupWindow;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.base.ERSResponse3;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.FilterResult;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.NoContactModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.data.NoPaymentInfoModel;
import com.ixbebex.ZHChat.module.workstage.ui.module.financial.helper.FinancialFilterHelper;
import com.ixbebex.ZHChat.utils.DensityUtil2;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.UuidUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FinancialBulkCallPopup extends BasePopupWindow {
    private Context context;
    private View anchorView;
    /**
     * Filter criteria copied into the request; null in single-record mode, and then no filter
     * field is sent.
     */
    private FilterResult filterResult;
    /**
     * Ids sent as checkList in batch mode; ignored whenever paymentInfo is set.
     */
    private final List<String> checkedIds;
    private final boolean checkAll;
    /**
     * When non-null, the request targets only this one record, whatever checkAll and checkedIds
     * hold.
     */
    private NoPaymentInfoModel paymentInfo;
    private CheckBox roleOrgCheck;
    private CheckBox roleManageCheck;
    private CheckBox roleProxyCheck;
    private CheckBox contactServiceCheck;
    private CheckBox contactTollCheck;
    private CheckBox contactIdealCheck;
    private CheckBox notifyEmsCheck;
    private CheckBox notifyEmailCheck;
    private CheckBox notifyIdealCheck;

    /**
     * Single-record form: no filter and no batch selection; submit builds checkList from the
     * model's id.
     */
    public FinancialBulkCallPopup(Context context, View anchorView, NoPaymentInfoModel paymentInfoModel) {
        this(context, anchorView, null, false, null, paymentInfoModel);

    }

    /**
     * Batch form: paymentInfo is null, so checkAll and checkedIds decide checkList and both flags.
     */
    public FinancialBulkCallPopup(Context context, View anchorView, FilterResult filterResult, boolean checkAll, List<String> checkedIds) {
        this(context, anchorView, filterResult, checkAll, checkedIds, null);
    }

    public FinancialBulkCallPopup(Context context, View anchorView, FilterResult filterResult, boolean checkAll, List<String> checkedIds, NoPaymentInfoModel paymentInfoModel) {
        super(context);
        this.context = context;
        this.anchorView = anchorView;
        this.filterResult = filterResult;
        this.checkAll = checkAll;
        this.checkedIds = checkedIds;
        this.paymentInfo = paymentInfoModel;
        View view = LayoutInflater.from(context).inflate(R.layout.financial_bulk_call_pop_layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(null);
        setAnimationStyle(R.style.AnimBottom);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {


            // The outline rectangle starts 15dp above the view, so its top corners fall outside
            // the view and only the bottom corners are rounded with a 15dp radius. The 180°
            // rotation below turns the title so those rounded corners sit at its top on screen.
            ViewOutlineProvider viewOutlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    view.setClipToOutline(true);
                    //                              left            top                                       right           bottom
                    outline.setRoundRect(0, -DensityUtil2.dpToPx(15.0F), view.getWidth(), view.getHeight(), DensityUtil2.dpToPx(15.0F));
                }
            };

            getContentView().findViewById(R.id.bulk_call_title).setOutlineProvider(viewOutlineProvider);
            getContentView().findViewById(R.id.bulk_call_title).setRotation(180.0F);
        }
        initView();
    }

    /**
     * Must run after setContentView, since every lookup goes through getContentView().
     */
    private void initView() {
        View viewById = getContentView().findViewById(R.id.btn_cancel);
        View viewById1 = getContentView().findViewById(R.id.btn_apply);
        viewById.setOnClickListener(v -> dismiss());
        viewById1.setOnClickListener(v -> submit());
        roleOrgCheck = getContentView().findViewById(R.id.role_org);
        roleManageCheck = getContentView().findViewById(R.id.role_manage);
        roleProxyCheck = getContentView().findViewById(R.id.role_proxy);
        contactServiceCheck = getContentView().findViewById(R.id.contact_service);
        contactTollCheck = getContentView().findViewById(R.id.contact_toll);
        contactIdealCheck = getContentView().findViewById(R.id.contact_ideal);

        notifyEmsCheck = getContentView().findViewById(R.id.notify_type_ems);
        notifyEmailCheck = getContentView().findViewById(R.id.notify_type_email);
        notifyIdealCheck = getContentView().findViewById(R.id.notify_type_ideal);

        // Listeners are attached before the defaults are set so the five default boxes also get
        // the checked text colour; boxes left unchecked keep the layout's colour until first
        // toggled.
        roleOrgCheck.setOnCheckedChangeListener(checkChangeListener);
        roleManageCheck.setOnCheckedChangeListener(checkChangeListener);
        roleProxyCheck.setOnCheckedChangeListener(checkChangeListener);
        contactServiceCheck.setOnCheckedChangeListener(checkChangeListener);
        contactTollCheck.setOnCheckedChangeListener(checkChangeListener);
        contactIdealCheck.setOnCheckedChangeListener(checkChangeListener);
        notifyEmsCheck.setOnCheckedChangeListener(checkChangeListener);
        notifyEmailCheck.setOnCheckedChangeListener(checkChangeListener);
        notifyIdealCheck.setOnCheckedChangeListener(checkChangeListener);

        roleOrgCheck.setChecked(true);
        contactServiceCheck.setChecked(true);
        contactTollCheck.setChecked(true);
        notifyEmsCheck.setChecked(true);
        notifyEmailCheck.setChecked(true);
    }

    /**
     * Keeps the two ideal boxes in step, so unticking one also removes it from the other group.
     * Recursion stops because CompoundButton calls the listener only on a real state change.
     * Toggling contactIdeal changes notifyIdeal, which makes one nested call, and that call sets
     * both boxes to values they already hold.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = (buttonView, isChecked) -> {
        if (buttonView.getId() == contactIdealCheck.getId() || buttonView.getId() == notifyIdealCheck.getId()) {
            notifyIdealCheck.setChecked(isChecked);
            contactIdealCheck.setChecked(isChecked);
        }
        if (isChecked) {
            buttonView.setTextColor(buttonView.getResources().getColor(R.color.ytx_color_normal));
        } else {
            buttonView.setTextColor(buttonView.getResources().getColor(R.color.color_787878));
        }
    };


    /**
     * Groups are checked in the order roles, contacts, channels; the first empty group shows a
     * toast and returns before any loading dialog or request.
     */
    private void submit() {
        if (!roleOrgCheck.isChecked() && !roleManageCheck.isChecked() && !roleProxyCheck.isChecked()) {
            CustomToast.showAppToast("请选择通知对象角色");
            return;
        }
        if (!contactServiceCheck.isChecked() && !contactTollCheck.isChecked() && !contactIdealCheck.isChecked()) {
            CustomToast.showAppToast("请选择联系人");
            return;
        }
        if (!notifyEmsCheck.isChecked() && !notifyEmailCheck.isChecked() && !notifyIdealCheck.isChecked()) {
            CustomToast.showAppToast("请选择通知方式");
            return;
        }


        // Each group becomes a list of codes "1" to "3" in box order; with the defaults this gives
        // contactType ["1","2"], roleType ["1"] and noticationWay ["1","2"].
        List<String> contactTypes = new ArrayList<>();
        if (contactServiceCheck.isChecked()) {
            contactTypes.add("1");
        }
        if (contactTollCheck.isChecked()) {
            contactTypes.add("2");

        }
        if (contactIdealCheck.isChecked()) {
            contactTypes.add("3");
        }

        List<String> roleTypes = new ArrayList<>();
        if (roleOrgCheck.isChecked()) {
            roleTypes.add("1");
        }
        if (roleManageCheck.isChecked()) {
            roleTypes.add("2");
        }
        if (roleProxyCheck.isChecked()) {
            roleTypes.add("3");
        }


        List<String> notices = new ArrayList<>();
        if (notifyEmsCheck.isChecked()) {
            notices.add("1");
        }
        if (notifyEmailCheck.isChecked()) {
            notices.add("2");
        }
        if (notifyIdealCheck.isChecked()) {
            notices.add("3");
        }
        // Loading is dismissed in both error callbacks; onSuccess is empty, so every outcome this
        // popup reacts to comes through onError2.
        LoadingDialogUtil.showLoading(context);
        ApiSubscriber<ERSResponse3<Object>> apiSubscriber = new ApiSubscriber<ERSResponse3<Object>>(UuidUtils.randomUuid()) {
            @Override
            public void onError(String msg) {
                LoadingDialogUtil.dismissLoading();
            }

            @Override
            public void onError2(ERSResponse3<Object> ersResponse3) {
                super.onError2(ersResponse3);
                LoadingDialogUtil.dismissLoading();
                // 200 closes the popup and shows the server message; 202 closes it and lists the
                // records without contacts; any other code leaves the popup open and shows the
                // message.
                if (ersResponse3.getCode() == 200) {
                    FinancialBulkCallPopup.this.dismiss();
                    CustomToast.showAppToast(ersResponse3.getMessage());
                } else if (ersResponse3.getCode() == 202) {
                    FinancialBulkCallPopup.this.dismiss();
                    Object body = ersResponse3.getBody();
                    // The body arrives as a plain Object, so it is serialised again and parsed
                    // with a TypeToken to get a typed List<NoContactModel>.
                    String json = GsonUtils.toJson(body);
                    List<NoContactModel> noContactModels = GsonUtils.fromJson(json, new TypeToken<List<NoContactModel>>() {
                    }.getType());
                    new NoContactPopup(context, noContactModels).showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                } else {
                    CustomToast.showAppToast(ersResponse3.getMessage());
                }

            }

            @Override
            public void onSuccess(ERSResponse3<Object> ersResponse3) {

            }

        };
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_id", MyApplication.getInstance().getUserId2());
        params.put("token", MyApplication.getInstance().getToken());
        params.put("user_from", Constant.USER_FROM);
        // Single-record mode always sends checkAllFlag "0" and collectionType "2" with a
        // one-element checkList. In batch mode both flags follow checkAll, so checkAll=true gives
        // "1" and "1" alongside checkedIds.
        if (paymentInfo != null) {
            params.put("checkAllFlag","0");
            params.put("collectionType", "2");
            params.put("checkList", Collections.singletonList(paymentInfo.getId()));
            params.put("id", paymentInfo.getId());
        } else {
            params.put("checkAllFlag", checkAll ? "1" : "0");
            params.put("checkList", checkedIds);
            params.put("collectionType", checkAll ? "1" : "2");
        }
        // The lists go into the map as String arrays.
        params.put("contactType", contactTypes.toArray(new String[0]));
        params.put("roleType", roleTypes.toArray(new String[0]));
        params.put("noticationWay", notices.toArray(new String[0]));
        // Each filter field is sent only when it is non-null and non-empty. The two type filters
        // are also left out when they equal their TYPE_ALL code, so "all" means the key is absent.
        // The member name is sent under cfetsInstnCd.
        if (filterResult != null) {
            if (filterResult.getBsnsTp() != null && !filterResult.getBsnsTp().equals(FinancialFilterHelper.memberType.TYPE_ALL.getCode())) {
                params.put("bsnsTp", filterResult.getBsnsTp());
            }
            if (filterResult.getMbrNm() != null && !filterResult.getMbrNm().equals("")) {
                params.put("cfetsInstnCd", filterResult.getMbrNm());
            }
            if (filterResult.getSrplsAmnt() != null && !filterResult.getSrplsAmnt().equals("")) {
                params.put("srplsAmnt", filterResult.getSrplsAmnt());
            }
            if (filterResult.getStartDate() != null && !filterResult.getStartDate().equals("")) {
                params.put("startDate", filterResult.getStartDate());
            }
            if (filterResult.getEndDate() != null && !filterResult.getEndDate().equals("")) {
                params.put("endDate", filterResult.getEndDate());
            }
            if (filterResult.getTpOfExpns() != null && !filterResult.getTpOfExpns().equals(FinancialFilterHelper.costType.TYPE_ALL.getCode())) {
                params.put("tpOfExpns", filterResult.getTpOfExpns());
            }
            if (filterResult.getAgncyInstnCfetsCd() != null && !filterResult.getAgncyInstnCfetsCd().equals("")) {
                params.put("agncyInstnCfetsCd", filterResult.getAgncyInstnCfetsCd());
            }
            if (filterResult.getAstMgmtInstnCfetsCd() != null && !filterResult.getAstMgmtInstnCfetsCd().equals("")) {
                params.put("astMgmtInstnCfetsCd", filterResult.getAstMgmtInstnCfetsCd());
            }

        }
        ApiClient.getInstance().sendBulkCall(params, apiSubscriber);
    }
}
