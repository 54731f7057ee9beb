/*
 * Shows and edits the signed-in user's profile as a RecyclerView of InfoBean rows, with a header
 * view for avatar, points and medals and a footer for the invitation code, card sharing, messaging
 * and shipping address. populateInfoItems builds the rows from a UserInfo. Edits made in the
 * adapter, the gender popup, the address picker, the sync screen and the label manager are
 * collected in editedValues, keyed by each row's label text. saveChanges checks them and asks the
 * presenter to save, and the presenter reads its request maps from getProfileParams or
 * getSignatureParams. The view callbacks onProfileSaved and refreshView then make editedUserInfo
 * the app user and call reloadUserInfo to return to view mode. EventBus subscriptions, registered
 * in initViews and removed in onDestroy, redraw the avatar and rows when other screens change the
 * user.
 */
package com.ixbebex.ZHChat.module.me.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.com.chinamoney.ideal.rmb.R;

import com.alibaba.fastjson2.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.adapter.UserDetailAdapter;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.commonview.PerfectUserInfoDialog;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.common.TitleBarConfig;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.EventMessage;
import com.ixbebex.ZHChat.model.InfoBean;
import com.ixbebex.ZHChat.model.InvitationCodeResponse;
import com.ixbebex.ZHChat.model.JsonBean;
import com.ixbebex.ZHChat.model.UpLoadUserAvatarBean;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.model.UserInfoBean;
import com.ixbebex.ZHChat.model.UserIntegrationResponse;
import com.ixbebex.ZHChat.model.UserLabelInfo;
import com.ixbebex.ZHChat.model.UserMedal;
import com.ixbebex.ZHChat.module.Forward.ChatForwarder;
import com.ixbebex.ZHChat.module.home.chatmessage.ChatMessageActivity;
import com.ixbebex.ZHChat.module.label.UserLabelManageUI;
import com.ixbebex.ZHChat.module.me.accountmanager.AccountManagerActivity;
import com.ixbebex.ZHChat.module.me.syncho.SynchoInfoActivity;
import com.ixbebex.ZHChat.module.user.UserSettingActivity;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.AppLogger;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.GsonUtils;
import com.ixbebex.ZHChat.utils.ImageLoadHelper;
import com.ixbebex.ZHChat.utils.KeyboardUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.ScreenAdapter;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.view.component.ChatInputActions;
import com.ixbebex.ZHChat.view.component.UserInfoHeaderView;
import com.ixbebex.ZHChat.view.contrarywind.view.OptionsPickerView;
import com.ixbebex.ZHChat.view.pickerview.builder.OptionsPickerBuilder;
import com.ixbebex.ZHChat.view.pickerview.listener.OnOptionsSelectListener;
import com.ixbebex.ZHChat.view.wheel.OnValueSelectedListener;
import com.ixbebex.ZHChat.view.wheel.SexSelectPopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

/**
 * MVP view for MyInfoEditPresenter. The presenter pulls request data from this activity through
 * the MyInfoView getters and reports results through the show and refresh callbacks below.
 */
public class MyInfoActivity extends BaseMVPActivity<MyInfoView, MyInfoEditPresenter> implements MyInfoView {
    /**
     * Inflated in initViews from my_info_header and set as the adapter header. The edit, save,
     * cancel and sync controls are found inside it, so it must exist before initEditControls runs.
     */
    View headerView;
    private UserDetailAdapter infoAdapter;
    /**
     * Puts the adapter into edit mode. While it is true, populateInfoItems leaves out the QR row,
     * and the MessageEvent handler stops rebuilding rows so that edits in progress are kept.
     */
    private boolean isEditing = false;
    private SexSelectPopup genderPicker;
    private boolean addressUpdated = false;
    /**
     * Read from the "editLabel" intent extra. When it is true, initViews enters edit mode and
     * opens the label manager with request code 12.
     */
    private boolean editLabel = false;
    UserInfoHeaderView headerInfoView;
    /**
     * Created on first use by the header callbacks and then reused. Each callback dismisses it if
     * it is showing, sets the badge type and shows it again.
     */
    private PerfectUserInfoDialog progressDialog;
    /**
     * A copy of the app user with the edits applied. getProfileParams builds it and onProfileSaved
     * or refreshView commits it.
     */
    private UserInfo editedUserInfo;
    @BindView(R.id.containerView)
    View containerView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Rows in display order. Because the adapter's position 0 is the header, row i is at adapter
     * position i + 1.
     */
    private List<InfoBean> infoList = new ArrayList<>();
    /**
     * Pending edits, keyed by row label. Being non-empty while hasChanges is true is what triggers
     * the save-or-discard prompts in cancel and back.
     */
    private Map<String, String> editedValues = new HashMap<>();
    /**
     * The three address lists are linked by index. cityList[p] holds the cities of province p, and
     * districtList[p][c] holds the districts of city c in that province, matching the picker's
     * three wheels.
     */
    private List<JsonBean> provinceList = new ArrayList<>();
    private ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> districtList = new ArrayList<>();

    View invitationSaveButton;
    EditText invitationCodeEdit;
    /**
     * Its self code, or null when the field is unset, is sent along with a newly entered
     * invitation code.
     */
    private InvitationCodeResponse invitationCode;
    TextView invitationCodeText;

    /**
     * Rebuilds the rows from the sync screen's result bundle. Unlike populateInfoItems it keeps
     * editedValues, so earlier edits carry over. For each contact field, a synced value is chosen
     * first, then an earlier edit, then the stored value. It builds no name, institution,
     * department or QR rows.
     */
    private void buildInfoItems(UserInfo localUser, Bundle bundle) {
        infoList.clear();
        String gender = bundle.getString("sex", "");
        String mobilePhone = bundle.getString("iphone", "");
        String telephone = bundle.getString("fixphone", "");
        String email = bundle.getString("email", "");
        String address = bundle.getString("address", "");
        if (localUser != null) {
            // Only the account row's value depends on the latest cached account's userSource. When
            // userSource is 2 the row value is left empty.
            int userSource = LocalAccountCache.getInstance(getActivity()).getLatestAccount().getUserSource();
            if (userSource == 2) {
                infoList.add(new InfoBean(getResources().getString(R.string.account), "", "no_arrow"));
            } else
                infoList.add(new InfoBean(getResources().getString(R.string.account), localUser.getLoginname(), "no_arrow"));
            // The ename row is left out entirely when Constant.isFromIM() is true, which shifts
            // the indices of every row after it.
            if (!Constant.isFromIM()) {
                InfoBean info = new InfoBean(getResources().getString(R.string.ename), localUser.getEname(), "no_arrow");
                if (editedValues.containsKey(getResources().getString(R.string.ename))) {
                    info.setEditContent(editedValues.get(getResources().getString(R.string.ename)));
                } else {
                    info.setEditContent(localUser.getEname());
                }
                infoList.add(info);
            }
            // The gender row text comes from the stored code. A value that maps to the secrecy
            // label is shown as empty, so "secret" and "unset" look the same and compare equal to
            // an empty edit.
            String gend = AppPagePresenter.getGender(localUser.getSex(), this);
            if (gend.equals(getResources().getString(R.string.secrecy))) {
                gend = "";
            }
            InfoBean info = new InfoBean(getResources().getString(R.string.gender), gend, "sex");
            // For gender, the sync bundle uses an empty string, not the marker, to mean no value.
            // For example, a bundle "sex" of "X" becomes both the pending edit and the row's edit
            // text.
            if (!TextUtils.equals(gender, "")) {
                editedValues.put(getResources().getString(R.string.gender), gender);
                info.setEditContent(gender);
            } else if (editedValues.containsKey(getResources().getString(R.string.gender))) {
                info.setEditContent(editedValues.get(getResources().getString(R.string.gender)));
            } else {
                info.setEditContent(gend);
            }
            infoList.add(info);
            // The label row exists only for local users. A pending label JSON from the label
            // manager is used as the row content in preference to the stored labels, which are
            // serialized with GsonUtils.
            if (Constant.isFromLocal()) {
                if (editedValues.containsKey(getResources().getString(R.string.user_label))) {
                    infoList.add(new InfoBean(getResources().getString(R.string.user_label), editedValues.get(getResources().getString(R.string.user_label))));
                } else {
                    infoList.add(new InfoBean(getResources().getString(R.string.user_label), GsonUtils.toJson(localUser.getLabels()), "user_label"));
                }
            }
            // "EWM$!#@" marks a field that was not changed in the sync result
            info = new InfoBean(getResources().getString(R.string.mobile), localUser.getPhone(), "mobilephone");
            if (!TextUtils.equals(mobilePhone, "EWM$!#@")) {
                // A real synced value is also recorded in editedValues, so hasChanges and
                // saveChanges treat it the same as a hand edit.
                editedValues.put(getResources().getString(R.string.mobile), mobilePhone);
                info.setEditContent(mobilePhone);
            } else if (editedValues.containsKey(getResources().getString(R.string.mobile))) {
                info.setEditContent(editedValues.get(getResources().getString(R.string.mobile)));
            } else {
                info.setEditContent(localUser.getPhone());
            }
            infoList.add(info);
            info = new InfoBean(getResources().getString(R.string.tel), localUser.getFixedPhone(), "telephone");
            if (!TextUtils.equals(telephone, "EWM$!#@")) {
                editedValues.put(getResources().getString(R.string.tel), telephone);
                info.setEditContent(telephone);
            } else if (editedValues.containsKey(getResources().getString(R.string.tel))) {
                info.setEditContent(editedValues.get(getResources().getString(R.string.tel)));
            } else {
                info.setEditContent(localUser.getFixedPhone());
            }
            infoList.add(info);
            info = new InfoBean(getResources().getString(R.string.email), localUser.getEmail(), "email");
            if (!TextUtils.equals(email, "EWM$!#@")) {
                editedValues.put(getResources().getString(R.string.email), email);
                info.setEditContent(email);
            } else if (editedValues.containsKey(getResources().getString(R.string.email))) {
                info.setEditContent(editedValues.get(getResources().getString(R.string.email)));
            } else {
                info.setEditContent(localUser.getEmail());
            }
            infoList.add(info);
            info = new InfoBean(getResources().getString(R.string.address), localUser.getAddress(), "address");
            if (!TextUtils.equals(address, "EWM$!#@")) {
                editedValues.put(getResources().getString(R.string.address), address);
                info.setEditContent(address);
            } else if (editedValues.containsKey(getResources().getString(R.string.address))) {
                info.setEditContent(editedValues.get(getResources().getString(R.string.address)));
            } else {
                info.setEditContent(localUser.getAddress());
            }
            infoList.add(info);
            // The signature has no synced counterpart. Only an earlier edit or the stored sign can
            // fill it.
            info = new InfoBean(getResources().getString(R.string.signature), localUser.getSign());
            if (editedValues.containsKey(getResources().getString(R.string.signature)))
                info.setEditContent(editedValues.get(getResources().getString(R.string.signature)));
            else
                info.setEditContent(localUser.getSign());
            infoList.add(info);
        }
        // The adapter gets the same list instance, so later in-place changes to infoList are seen
        // after a notify.
        infoAdapter.setList(infoList);
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * The notify runs first so that the adapter redraws any pending edit text before the dialogs
     * or the reload. If there are no pending edits, or no row differs from its stored content,
     * nothing is sent and reloadUserInfo simply leaves edit mode.
     */
    private void saveChanges() {
        infoAdapter.notifyDataSetChanged();
        if (editedValues != null && editedValues.size() > 0 && hasChanges()) {
            // The checks below run only when at least one listed field is pending. Edits that
            // touch only labels, institution or department skip straight to the save choice in the
            // else branch.
            if (editedValues.containsKey(getResources().getString(R.string.mobile))
                    || editedValues.containsKey(getResources().getString(R.string.tel))
                    || editedValues.containsKey(getResources().getString(R.string.address))
                    || editedValues.containsKey(getResources().getString(R.string.email))
                    || editedValues.containsKey(getResources().getString(R.string.gender))
                    || editedValues.containsKey(getResources().getString(R.string.name))
                    || editedValues.containsKey(getResources().getString(R.string.ename))
                    || editedValues.containsKey(getResources().getString(R.string.signature))
            ) {
                // A non-empty email must pass MiscUtils.isEmail. An empty email is allowed
                // through, which lets a user clear the field.
                if (editedValues.containsKey(getResources().getString(R.string.email))
                        && !TextUtils.isEmpty(editedValues.get(getResources().getString(R.string.email)))
                        && !MiscUtils.isEmail(editedValues.get(getResources().getString(R.string.email)))) {
                    DialogUtils.showSingleButtonDialog(getActivity(), getResources().getString(R.string.the_email_format_is_incorrect), getResources().getString(R.string.dialog_confirm), null);
                } else if (editedValues.containsKey(getResources().getString(R.string.name))
                        && TextUtils.isEmpty(editedValues.get(getResources().getString(R.string.name)).trim())) {
                    DialogUtils.showSingleButtonDialog(getActivity(), getResources().getString(R.string.name_column_cannot_be_empty), getResources().getString(R.string.dialog_confirm), null);
                } else {
                    // A lone signature edit takes the lighter signature request. For example,
                    // {signature} calls saveSignature, but {signature, email} calls saveAllInfo,
                    // and onProfileSaved then sends the signature.
                    if (editedValues.size() == 1
                            && editedValues.containsKey(getResources().getString(R.string.signature))) {
                        presenter.saveSignature();
                    } else {
                        presenter.saveAllInfo();
                    }
                }
            } else {
                if (editedValues.size() == 1
                        && editedValues.containsKey(getResources().getString(R.string.signature))) {
                    presenter.saveSignature();
                } else {
                    presenter.saveAllInfo();
                }
            }
        } else {
            reloadUserInfo();
        }


    }

    /**
     * Compares each row's content with its edit text and returns true at the first difference. For
     * example, a mobile row with content "123" and edit text "124" makes it true even if every
     * other row matches.
     */
    private boolean hasChanges() {
        UserInfo localUser = MyApplication.getInstance().getUserInfo();
        int i = 0;
        // the first row is not editable unless the user type is 3
        if (localUser.getUserType() != 3)
            i = 1;
        for (; i < infoList.size(); i++) {
            if (!TextUtils.equals(infoList.get(i).getContent(), infoList.get(i).getEditContent())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Built fresh on every call, and shown after showAddressList has stored the lists. The
     * selected names are joined with no separator, so "A" + "B" + "C" gives "ABC". Any "----" runs
     * and U+3000 ideographic spaces are then removed before the text goes to updateAddress.
     */
    private void showAddressPicker() {
        OptionsPickerBuilder builder = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Each level falls back to an empty string when its list is empty, so a selection
                // on a partly loaded list still produces a string and does not index into nothing.
                String opt1tx = (provinceList.size() > 0 ?
                        provinceList.get(options1).getPickerViewText() : "");

                String opt2tx = (cityList.size() > 0
                        && cityList.get(options1).size() > 0
                        ? cityList.get(options1).get(options2) : "");

                String opt3tx = (cityList.size() > 0
                        && districtList.get(options1).size() > 0
                        && districtList.get(options1).get(options2).size() > 0
                        ? districtList.get(options1).get(options2).get(options3) : "");

                String tx = opt1tx + opt2tx + opt3tx;
                tx = tx.replace("----", "");
                tx = tx.replace("\u3000", "");
                updateAddress(tx);
            }
        });
        builder.setTitleText("");
        builder.setLineSpacing(1.9f);
        builder.setDividerColor(Color.parseColor("#E5E5E5"));
        builder.setTextColorOut(Color.parseColor("#9e9e9e"));
        builder.setBgColor(Color.parseColor("#88212121"));
        builder.setContentTextSize(18);
        OptionsPickerView optionPicker = builder.build();
        // The picker keeps these references, so the three lists must stay index-aligned, as
        // described at their fields.
        optionPicker.setPicker(provinceList, cityList, districtList);
        optionPicker.show();
    }


    /**
     * Inflated with no parent and handed to the adapter as its footer. It also stores the
     * invitation views in fields for showInvitationCodeBound.
     */
    private View createFooterView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_info_footer_view, null);
        View shippingAddress = view.findViewById(R.id.shipping_address);
        invitationSaveButton = view.findViewById(R.id.register_invitation_code_save);
        invitationCodeEdit = (EditText) view.findViewById(R.id.register_invitation_code_ed);
        invitationCodeText = (TextView) view.findViewById(R.id.register_invitation_code_tv);
        invitationSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = invitationCodeEdit.getText().toString().trim();
                // Only a trimmed code that MiscUtils.isVNumber accepts reaches the presenter.
                // Anything else only shows a toast with the expected format.
                if (MiscUtils.isVNumber(code)) {
                    presenter.submitInvitationCode(code, invitationCode == null ? null : invitationCode.getSelfCode());
                } else {
                    ToastUtil.showShortToast("邀请码为V+随机的9位数字");
                }

            }
        });
        View shareCardBtn = view.findViewById(R.id.share_card_btn);
        shareCardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current app user is read at click time, so the card reflects any changes
                // saved since the footer was built.
                UserInfo localUser = MyApplication.getInstance().getUserInfo();
                ChatForwarder.getInstance().showContactPicker(
                        MyInfoActivity.this.getActivity(),
                        localUser
                );
            }
        });
        View sendMsgBtn = view.findViewById(R.id.send_msg_btn);
        sendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatMessageActivity.startChatWithContact(
                        MyInfoActivity.this.getActivity(),
                        MyApplication.getInstance().getUserInfo()
                );
                // This screen closes once the chat screen is started, so going back from the chat
                // skips the profile.
                MyInfoActivity.this.finish();
            }
        });
        shippingAddress.setOnClickListener(view1 -> {
            startActivity(new Intent(MyInfoActivity.this, ShippingAddressActivity.class));
        });
        return view;
    }

    /**
     * Entry point. The boolean travels as the "editLabel" extra and is read back in initViews.
     */
    public static void start(Activity activity, boolean editLabel) {
        Intent intent = new Intent(activity, MyInfoActivity.class);
        intent.putExtra("editLabel", editLabel);
        activity.startActivity(intent);
    }


    /**
     * Wires the header's edit controls and starts in view mode, with the edit layout hidden and
     * the edit button shown.
     */
    private void initEditControls() {
        editLayout = headerView.findViewById(R.id.infodetail_edit_ll);
        editButton = headerView.findViewById(R.id.infodetail_edit_tv);
        saveInfoButton = headerView.findViewById(R.id.infodetail_save_tv);
        cancelButton = headerView.findViewById(R.id.infodetail_cancle_tv);
        syncButton = headerView.findViewById(R.id.infodetail_sync_tv);
        editButton.setSelected(true);
        saveInfoButton.setSelected(true);
        saveInfoButton.setClickable(true);
        editLayout.setVisibility(View.GONE);
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEditing is set before populateInfoItems runs, so the rebuilt list already
                // leaves out the QR row. The rebuild also clears editedValues.
                isEditing = true;
                infoAdapter.setEditMode(isEditing);
                editLayout.setVisibility(View.VISIBLE);
                // The sync button is hidden for user type 3 and shown for all other types.
                if (3 == MyApplication.getInstance().getUserInfo().getUserType()) {
                    syncButton.setVisibility(View.GONE);
                } else {
                    syncButton.setVisibility(View.VISIBLE);
                }
                editButton.setVisibility(View.GONE);
                headerInfoView.setHonorEnable(!isEditing);
                populateInfoItems(MyApplication.getInstance().getUserInfo());
            }
        });
        // With pending changes, the first choice saves through saveChanges and the second discards
        // them through reloadUserInfo. With no changes, it goes straight back to view mode.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editedValues != null && editedValues.size() > 0 && hasChanges()) {
                    DialogUtils.showTwoChoiceAlert(getActivity(), getResources().getString(R.string.you_have_modified_the_information),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    saveChanges();
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    reloadUserInfo();
                                }
                            });
                } else {
                    reloadUserInfo();
                }
            }
        });
        saveInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChanges();
            }
        });
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 11 passed here matches the onActivityResult case that reads the "apply"
                // bundle into buildInfoItems.
                SynchoInfoActivity.start(getActivity(), 11);
            }
        });
    }

    /**
     * Called with the picker's joined text. It finds the address row by a probe bean that carries
     * only the address tag, and also asks the adapter to move focus on.
     */
    private void updateAddress(String address) {
        addressUpdated = true;
        infoAdapter.setAutoFocusNext(true);
        InfoBean tmpInfo = new InfoBean();
        tmpInfo.setTag(getResources().getString(R.string.address));
        int position = infoList.indexOf(tmpInfo);
        updateItem(infoList.get(position), address);
    }

    /**
     * Does nothing if the bean is not in the list. Otherwise it stores the value both as the row's
     * edit text and as a pending edit, then redraws that one row.
     */
    private void updateItem(InfoBean info, String value) {
        if (infoList != null) {
            int position = infoList.indexOf(info);
            if (position >= 0) {
                info.setEditContent(value);
                // editedValues is keyed by the row tag, which is the localized label text.
                // getProfileParams and saveChanges look up the same key, so row labels must
                // stay distinct.
                editedValues.put(info.getTag(), value);
                infoList.set(position, info);
                infoAdapter.setList(infoList);
                // the adapter's first position is the header view
                infoAdapter.notifyItemChanged(position + 1);
            }
        }
    }

    /**
     * Found in initEditControls from the header, and toggled between view and edit mode by the
     * click handlers and reloadUserInfo.
     */
    private View editLayout;
    private View editButton;
    private View syncButton;
    private View cancelButton;
    private View saveInfoButton;

    /**
     * Has two independent parts. A remote fetch runs asynchronously and only updates the stored IM
     * user copy, not the rows. The synchronous part discards edits, leaves edit mode, and rebinds
     * the header and rows from the app user.
     */
    private void reloadUserInfo() {

        UserInfoCache2.getInstance(getActivity()).loadRemoteUser(MyApplication.getInstance().getIdentifier2(), new CacheLoadListener<UserInfo>() {
            @Override
            public void onCacheLoader(UserInfo userInfo) {
                // 需要更新的字段 email ename telephone  mobilephone address sex sign
                if (userInfo != null) {
                    // If there is no stored copy, the fetched user is dropped. Otherwise only the
                    // listed fields, plus nickname, department and a non-null organization, are
                    // copied over before saving it back.
                    UserInfo spUser = MutiLoginHelper.getSPImUsreinfo(getActivity());
                    if (spUser == null) return;
                    spUser.setEmail(userInfo.getEmail());
                    spUser.setEname(userInfo.getEname());
                    spUser.setFixedPhone(userInfo.getFixedPhone());
                    spUser.setPhone(userInfo.getPhone());
                    spUser.setAddress(userInfo.getAddress());
                    spUser.setSign(userInfo.getSign());
                    // Sex is turned into a string with + "" before it is stored on the copy.
                    spUser.setSex(userInfo.getSex() + "");
                    spUser.setNickName(userInfo.getNickName());
                    spUser.setDprtmnt(userInfo.getDprtmnt());
                    if (userInfo.getOrganizationBean() != null)
                        spUser.setOrganizationBean(userInfo.getOrganizationBean());
                    MutiLoginHelper.updateImUsreinfo(getActivity(), spUser);
                }

            }
        });
        editedValues.clear();
        isEditing = false;
        infoAdapter.setEditMode(isEditing);
        editButton.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        UserInfo localUser;
        // editedUserInfo is reset here to the app user, so reloads always show the stored profile.
        editedUserInfo = MyApplication.getInstance().getUserInfo();
        localUser = editedUserInfo;
        headerInfoView.bindUserInfo(localUser);
        headerInfoView.setHonorEnable(!isEditing);
        populateInfoItems(localUser);

    }

    /**
     * Rebuilds every row from localUser and clears pending edits. Row order is: account (or an
     * editable name for user type 3), then institution and department for local users, ename, QR
     * in view mode only, gender, labels for local users, mobile, telephone, email, address and
     * signature.
     */
    private void populateInfoItems(UserInfo localUser) {
        editedValues.clear();
        infoList.clear();
        if (localUser != null) {
            if (MyApplication.getInstance().getUserInfo().getUserType() != 3) {
                int userSource = LocalAccountCache.getInstance(getActivity()).getLatestAccount().getUserSource();
                if (userSource == 2) {
                    infoList.add(new InfoBean(getResources().getString(R.string.account), "", "no_arrow"));
                } else
                    infoList.add(new InfoBean(getResources().getString(R.string.account), localUser.getLoginname(), "no_arrow"));
            } else {
                infoList.add(new InfoBean(getResources().getString(R.string.name), localUser.getNickName(), "userName", localUser.getNickName()));
                if (localUser.getOrganizationBean() != null) {
                    String instnCnShrtNm = localUser.getOrganizationBean().getName();
                }
            }
            if (Constant.isFromLocal()) {
                infoList.add(new InfoBean(getResources().getString(R.string.institution), localUser.getOrganizationBean() != null ? localUser.getOrganizationBean().getName() : ""));
                // param3 holds a JSON object. The department shows the value of its "dprtmnt" key,
                // or an empty string when the object or the key is missing.
                JSONObject dprtmnt = JSONObject.parseObject(localUser.getParam3());
                String dprtmntStr = "";
                if (dprtmnt != null && dprtmnt.containsKey("dprtmnt")) {
                    dprtmntStr = dprtmnt.getString("dprtmnt");
                }
                InfoBean infoDepament = new InfoBean(getResources().getString(R.string.department), dprtmntStr);
                infoDepament.setEditContent(dprtmntStr);
                infoList.add(infoDepament);
            }
            InfoBean info = new InfoBean(getResources().getString(R.string.ename), localUser.getEname());
            info.setEditContent(localUser.getEname());
            infoList.add(info);
            if (!isEditing) {
            // The QR row appears only in view mode, so every later row sits one index higher in
            // view mode than in edit mode.
            info = new InfoBean(getResources().getString(R.string.qr_code), "EWM$!#@");
            infoList.add(info);
            }
            String sex = AppPagePresenter.getGender(localUser.getSex(), this);
            if (TextUtils.equals(sex, getResources().getString(R.string.secrecy))) {
                sex = "";
            }
            infoList.add(new InfoBean(getResources().getString(R.string.gender), sex, "sex", sex));
            if (Constant.isFromLocal()) {
                infoList.add(new InfoBean(getResources().getString(R.string.user_label), GsonUtils.toJson(localUser.getLabels()), "user_label"));
            }
            infoList.add(new InfoBean(getResources().getString(R.string.mobile), localUser.getPhone(), "mobilephone", localUser.getPhone()));
            infoList.add(new InfoBean(getResources().getString(R.string.tel), localUser.getFixedPhone(), "telephone", localUser.getFixedPhone()));

            infoList.add(new InfoBean(getResources().getString(R.string.email), localUser.getEmail(), "email", localUser.getEmail()));

            infoList.add(new InfoBean(getResources().getString(R.string.address), localUser.getAddress(), "address", localUser.getAddress()));

            InfoBean info1 = new InfoBean(getResources().getString(R.string.signature), localUser.getSign());
            info1.setEditContent(localUser.getSign());
            infoList.add(info1);
        }
        infoAdapter.setList(infoList);
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * Called from the adapter's onDataChanged. It writes each pending key and value to the log at
     * error level under the tag "perfect".
     */
    private void logEditedValues() {
        Set<Map.Entry<String, String>> entrys = editedValues.entrySet();
        for (Map.Entry entry : entrys) {
            AppLogger.error("perfect", "key==>" + entry.getKey() + " ;value-->" + entry.getValue());
        }
    }

    /**
     * Builds the full profile request. Each field takes its pending edit if there is one, and
     * otherwise the stored value. The edits are applied to a clone kept in editedUserInfo, so the
     * app user stays unchanged until onProfileSaved commits it. When there is no app user, the map
     * comes back empty.
     */
    @Override
    public HashMap getProfileParams() {
        HashMap<Object, Object> objectObjectHashMap = new HashMap<>();
        UserInfo localUser = MyApplication.getInstance().getUserInfo();

        if (localUser != null) {
            editedUserInfo = localUser.clone();
            if (editedValues.containsKey(getResources().getString(R.string.address))) {
                objectObjectHashMap.put("address", editedValues.get(getResources().getString(R.string.address)));
                editedUserInfo.setAddress(editedValues.get(getResources().getString(R.string.address)));
            } else {
                objectObjectHashMap.put("address", localUser.getAddress());
            }

            if (editedValues.containsKey(getResources().getString(R.string.email))) {
                objectObjectHashMap.put("email", editedValues.get(getResources().getString(R.string.email)));
                editedUserInfo.setEmail(editedValues.get(getResources().getString(R.string.email)));
            } else {
                objectObjectHashMap.put("email", localUser.getEmail());
            }

            if (editedValues.containsKey(getResources().getString(R.string.ename))) {
                objectObjectHashMap.put("ename", editedValues.get(getResources().getString(R.string.ename)));
                editedUserInfo.setEname(editedValues.get(getResources().getString(R.string.ename)));
            } else {
                // A null stored ename is sent as an empty string.
                objectObjectHashMap.put("ename", localUser.getEname() == null ? "" : localUser.getEname());
            }
            if (editedValues.containsKey(getResources().getString(R.string.mobile))) {
                objectObjectHashMap.put("mobilephone", editedValues.get(getResources().getString(R.string.mobile)));
                editedUserInfo.setPhone(editedValues.get(getResources().getString(R.string.mobile)));
            } else {
                objectObjectHashMap.put("mobilephone", localUser.getPhone());
            }


            if (editedValues.containsKey(getResources().getString(R.string.gender))) {
                // The pending gender is label text from the picker, so the request receives the
                // code produced by getGenderCode, not the label.
                objectObjectHashMap.put("sex", AppPagePresenter.getGenderCode(editedValues.get(getResources().getString(R.string.gender)), this));
                editedUserInfo.setSex(editedValues.get(getResources().getString(R.string.gender)));
            } else {
                objectObjectHashMap.put("sex", AppPagePresenter.getGenderCode(localUser.getSex(), this));
            }
            if (Constant.isFromLocal()) {
                String labelKey = getResources().getString(R.string.user_label);
                if (editedValues.containsKey(labelKey)) {
                    String json = editedValues.get(labelKey);
                    // The label JSON is parsed back into a list, and only the ids are sent, as
                    // strings. For example, labels with ids 5 and 9 become ["5", "9"]. The clone's
                    // param3 is also rewritten to carry the new label list.
                    List<UserLabelInfo> labels = GsonUtils.fromJson(json, new TypeToken<List<UserLabelInfo>>() {
                    }.getType());
                    ArrayList<String> labelNames = new ArrayList<>();
                    if (labels != null) {
                        for (UserLabelInfo label : labels) {
                            labelNames.add(String.valueOf(label.getId()));
                        }
                    }
                    objectObjectHashMap.put("labelNames", labelNames);
                    UserInfoBean userInfoBean = GsonUtils.fromJson(editedUserInfo.getParam3(), UserInfoBean.class);
                    userInfoBean.setLabels(labels);
                    editedUserInfo.setParam3(new Gson().toJson(userInfoBean));

                } else {

                    ArrayList<String> labelNames = new ArrayList<>();
                    // With no pending label edit, the stored labels' ids are sent, so "labelNames"
                    // is always present for local users.
                    for (UserLabelInfo label : localUser.getLabels()) {
                        labelNames.add(String.valueOf(label.getId()));
                    }
                    objectObjectHashMap.put("labelNames", labelNames);

                }
            }
            if (editedValues.containsKey(getResources().getString(R.string.tel))) {
                objectObjectHashMap.put("telephone", editedValues.get(getResources().getString(R.string.tel)));
                editedUserInfo.setFixedPhone(editedValues.get(getResources().getString(R.string.tel)));
            } else {
                objectObjectHashMap.put("telephone", localUser.getFixedPhone());
            }

            if (editedValues.containsKey(getResources().getString(R.string.institution))) {
                objectObjectHashMap.put("instnCnShrtNm", editedValues.get(getResources().getString(R.string.institution)));
                if (editedUserInfo != null)
                    editedUserInfo.getOrganizationBean().setName(editedValues.get(getResources().getString(R.string.institution)));
            } else {
                objectObjectHashMap.put("instnCnShrtNm", localUser.getOrganizationBean() != null ? localUser.getOrganizationBean().getName() : "");
            }
            // The department key is added only when it was edited. Its value is written into the
            // clone's param3 JSON, not into a field of its own.
            if (editedValues.containsKey(getResources().getString(R.string.department))) {
                objectObjectHashMap.put("dprtmnt", editedValues.get(getResources().getString(R.string.department)));
                UserInfoBean userInfoBean = new Gson().fromJson(editedUserInfo.getParam3(), UserInfoBean.class);
                userInfoBean.setDprtmnt(editedValues.get(getResources().getString(R.string.department)));
                editedUserInfo.setParam3(new Gson().toJson(userInfoBean));
            }
            if (editedValues.containsKey(getResources().getString(R.string.name))) {
                objectObjectHashMap.put("userName", editedValues.get(getResources().getString(R.string.name)));
                editedUserInfo.setNickName(editedValues.get(getResources().getString(R.string.name)));
            } else {
                objectObjectHashMap.put("userName", localUser.getNickName());
            }
            // Every profile request carries the session token, the user type as a string and the
            // user agent.
            objectObjectHashMap.put("token", MyApplication.getInstance().getToken());
            objectObjectHashMap.put("userFrom", "" + MyApplication.getInstance().getUserInfo().getUserType());
            objectObjectHashMap.put("useragent", Constant.useragent);
            // userlogin is the login name in mode three and identifier2 otherwise.
            if (MyApplication.isModeThree()) {
                objectObjectHashMap.put("userlogin", MyApplication.getInstance().getLoginName());
            } else {
                objectObjectHashMap.put("userlogin", MyApplication.getInstance().getIdentifier2());
            }
        }
        return objectObjectHashMap;
    }

    /**
     * Shows the presenter's integration value as the header's points text.
     */
    @Override
    public void showIntegration(UserIntegrationResponse resp) {
        headerInfoView.setPointContent(String.valueOf(resp.getIntegration()));
    }

    /**
     * Loads a thumbnail into the header avatar. It is used at startup and by both EventBus
     * handlers.
     */
    public void loadAvatar(String url) {
        ImageLoadHelper.loadThumbImage(getActivity(), url, headerInfoView.getAvatar());
    }

    @Override
    public MyInfoEditPresenter createPresenter() {
        return new MyInfoEditPresenter();
    }

    @Override
    public void showMedal(UserMedal medal) {
        headerInfoView.updateHonor(medal);
    }

    /**
     * Stores the presenter's three linked lists and opens the picker at once. Every tap on the
     * address row reloads them through presenter.loadAddressData.
     */
    @Override
    public void showAddressList(ArrayList<JsonBean> options1Items, ArrayList<ArrayList<String>> options2Items, ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        provinceList = options1Items;
        cityList = options2Items;
        districtList = options3Items;
        showAddressPicker();
    }

    /**
     * Replaces the input and save button with a read-only label. The label shows the trimmed text
     * still in the edit field, so that text must not be cleared before this runs.
     */
    @Override
    public void showInvitationCodeBound() {
        invitationSaveButton.setVisibility(View.GONE);
        invitationCodeEdit.setVisibility(View.GONE);
        invitationCodeText.setVisibility(View.VISIBLE);
        invitationCodeText.setText(invitationCodeEdit.getText().toString().trim());
    }

    /**
     * Builds the signature-only request. The signature text is taken only from editedValues, and
     * is sent under "node".
     */
    @Override
    public HashMap getSignatureParams() {
        HashMap<Object, Object> map = new HashMap<>();
        UserInfo localUser = MyApplication.getInstance().getUserInfo();
        if (localUser != null) {
            map.put("node", "" + editedValues.get(getResources().getString(R.string.signature)));
            map.put("token", MyApplication.getInstance().getToken());
            map.put("userFrom", "" + MyApplication.getInstance().getUserInfo().getUserType());
            map.put("useragent", Constant.useragent);

            // Here the userlogin choice reads Constant.USER_FROM, while getProfileParams uses
            // MyApplication.isModeThree().
            if (Constant.USER_FROM.equals(String.valueOf(3))) {
                map.put("userlogin", MyApplication.getInstance().getLoginName());
            } else {
                map.put("userlogin", MyApplication.getInstance().getIdentifier2());
            }
        }
        return map;
    }

    @Override
    public void showSaveFailed() {
        // Shows the save failure through showError, so nothing is shown once the activity has been
        // destroyed.
        showError(getResources().getString(R.string.modification_failed_Please_try_again_later));
    }

    /**
     * Follows the platform order: the window's views first, then onTouchEvent if none of them
     * consumed the event. Unlike the platform default, it does not call onUserInteraction.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    @Override
    public void onProfileSaved() {

        // The full save does not carry the signature. So if the edited signature still differs
        // from the stored one, it is sent next through saveSignature, and refreshView finishes the
        // commit. Otherwise the edited copy built by getProfileParams becomes the app user and
        // the screen goes back to view mode.
        if (editedValues != null
                && editedValues.containsKey(getResources().getString(R.string.signature))
                && !TextUtils.equals(MyApplication.getInstance().getUserInfo().getSign(), editedValues.get(getResources().getString(R.string.signature)))) {
            presenter.saveSignature();
        } else {
            MyApplication.getInstance().setUserInfo(editedUserInfo);
            reloadUserInfo();

        }


    }

    /**
     * If the pending signature differs from the stored one, it is written into editedUserInfo, or
     * into the app user when that is null, and committed as the app user. The reload then runs in
     * every case. When only the signature was saved, editedUserInfo is whatever the last reload or
     * getProfileParams left there.
     */
    @Override
    public void refreshView() {
        if (editedValues != null
                && editedValues.containsKey(getResources().getString(R.string.signature))
                && !TextUtils.equals(MyApplication.getInstance().getUserInfo().getSign(), editedValues.get(getResources().getString(R.string.signature)))) {
            if (editedUserInfo == null) editedUserInfo = MyApplication.getInstance().getUserInfo();
            editedUserInfo.setSign(editedValues.get(getResources().getString(R.string.signature)));
            MyApplication.getInstance().setUserInfo(editedUserInfo);
        }
        reloadUserInfo();
    }


    /**
     * The steps run in dependency order. The header is inflated before initEditControls, and the
     * adapter is created and given its header and footer before populateInfoItems fills it.
     * EventBus is registered before the presenter loads start.
     */
    @Override
    protected void initViews() {

        TitleBarConfig builder = new TitleBarConfigBuilder()
                .setLeftClick(view -> {
                    onBackPressed();
                })
                .setRightImgRes(R.mipmap.icon_chat_manager)
                .setRightClick(view -> UserSettingActivity.Companion.start(MyInfoActivity.this.getActivity(), MyApplication.getInstance().getUserInfo(), false))
                .setTitle(getStrings(R.string.title_return)).builder();
        // The field's value, false, is the default when the extra is missing.
        editLabel = getIntent().getBooleanExtra("editLabel", editLabel);
        setTitleBar(builder);
        setTitleBarLineVisibility(View.GONE);
        setImmersiveStatusBar(true, getTitleBarView());
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.my_info_header, null);
        // The title bar gets a nearly fully transparent background so that the header shows
        // through the immersive status bar.
        getTitleBarView().setBackgroundColor(Color.parseColor("#01000000"));
        headerInfoView = (UserInfoHeaderView) headerView.findViewById(R.id.userInfoHeaderView);
        initEditControls();
        UserInfo localUser = MyApplication.getInstance().getUserInfo();
        // The points area is shown only in mode two.
        if (MyApplication.isModeTwo())
            headerInfoView.setPointsVisible(true);
        else
            headerInfoView.setPointsVisible(false);
        // Each of these callbacks does one fixed job. Most show the PerfectUserInfoDialog with one
        // badge type, onLoadMore opens the avatar editor, onEmpty shows the points rule dialog,
        // and onError opens account management.
        headerInfoView.setUserInfoHeaderEnvent(new ChatInputActions() {
            @Override
            public void onRefresh() {
                if (progressDialog == null) {
                    progressDialog = new PerfectUserInfoDialog(getActivity());
                    progressDialog.setCancelable(true);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The profile badge takes its flag from the header's isInfoMedalOff, not from a
                // callback argument.
                progressDialog.updateBadge(PerfectUserInfoDialog.TYPE_PROFILE, headerInfoView.isInfoMedalOff(), true, false);
                progressDialog.show();
            }

            @Override
            public void setRefreshEnabled(boolean enabled) {
                if (progressDialog == null) {
                    progressDialog = new PerfectUserInfoDialog(getActivity());
                    progressDialog.setCancelable(true);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.updateBadge(PerfectUserInfoDialog.TYPE_SOCIAL, enabled, true, false);
                progressDialog.show();
            }

            @Override
            public void onLoadMore() {
                openAvatarEditor();

            }

            @Override
            public void setLoadMoreEnabled(boolean enabled) {
                if (progressDialog == null) {
                    progressDialog = new PerfectUserInfoDialog(getActivity());
                    progressDialog.setCancelable(true);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.updateBadge(PerfectUserInfoDialog.TYPE_DEALER, enabled, true, false);
                progressDialog.show();
            }

            @Override
            public void setItemVisible(int index, boolean visible) {
                if (progressDialog == null) {
                    progressDialog = new PerfectUserInfoDialog(getActivity());
                    progressDialog.setCancelable(true);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The index is passed straight through as the badge type.
                progressDialog.updateBadge(index, visible, true, false);
                progressDialog.show();
            }

            @Override
            public void onEmpty() {
                DialogUtils.showIntegralRuleDialog(MyInfoActivity.this);
            }

            @Override
            public void setEmptyVisible(boolean visible) {
                if (progressDialog == null) {
                    progressDialog = new PerfectUserInfoDialog(getActivity());
                    progressDialog.setCancelable(true);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The charity badge ignores the visible argument and reads the header's
                // isCharityMedalOff instead.
                progressDialog.updateBadge(PerfectUserInfoDialog.TYPE_CHARITY, headerInfoView.isCharityMedalOff(), true, false);
                progressDialog.show();
            }

            @Override
            public void onError() {

                AccountManagerActivity.startAccountManager(getActivity());
            }

            @Override
            public void onRetry() {
                if (progressDialog == null) {
                    progressDialog = new PerfectUserInfoDialog(getActivity());
                    progressDialog.setCancelable(true);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The avatar badge takes its flag from the header's isAvatarOff.
                progressDialog.updateBadge(PerfectUserInfoDialog.TYPE_AVATAR, headerInfoView.isAvatarOff(), true, false);
                progressDialog.show();

            }

            @Override
            public void setInputEnabled(boolean enabled) {
                if (progressDialog == null) {
                    progressDialog = new PerfectUserInfoDialog(getActivity());
                    progressDialog.setCancelable(true);
                }
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog.updateBadge(PerfectUserInfoDialog.TYPE_ACTIVE, enabled, true, false);
                progressDialog.show();
            }

            @Override
            public void onScrollTop() {

            }

            @Override
            public void onScrollBottom() {

            }
        });
        headerInfoView.setState(1);
        headerInfoView.refresh();
        infoAdapter = new UserDetailAdapter(getActivity(), infoList, R.layout.rv_info_bean_item, false);
        infoAdapter.setListener(new UserDetailAdapter.UserDetailListener() {
            @Override
            public void onDataChanged() {
                logEditedValues();

            }

            @Override
            public void onMapClick() {
                KeyboardUtils.hideKeyboard(getActivity());
                presenter.loadAddressData(getActivity());
            }

            @Override
            public void onGenderClick() {
                KeyboardUtils.hideKeyboard(getActivity());
                genderPicker.showAtLocation(containerView, Gravity.BOTTOM, 0, 0);
            }


            // Records typed text as a pending edit under the row's tag, which is the same key that
            // getProfileParams and saveChanges look up.
            @Override
            public void onContentEdited(InfoBean item, String content) {
                infoList.set(infoList.indexOf(item), item);
                editedValues.put(item.getTag(), content);
            }
        });
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        infoAdapter.setHeaderView(headerView);
        infoAdapter.setFooterView(createFooterView());
        // The header's minimum height is 27/72 of the screen width plus 90 dp. For example, a
        // width of 1080 px gives 1080 * 27 / 72 = 405 px before the 90 dp is added.
        headerInfoView.setMinHeight(ScreenAdapter.getInstance(getActivity()).getScreenWidth() * 27 / 72 + ScreenAdapter.dpToPxWithContext(getActivity(), 90.0F));
        headerInfoView.invalidate();
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(infoAdapter);
        // The first build happens after the adapter is attached, so the notify inside
        // populateInfoItems reaches the RecyclerView.
        populateInfoItems(localUser);

        if (localUser != null) {
            if (!TextUtils.isEmpty(localUser.getAvatar())) {
                loadAvatar(localUser.getAvatar());
            }
        }
        // Removed again in onDestroy. Without that, the bus would keep calling handlers on a
        // finished activity.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        presenter.loadIntegration(MyApplication.getInstance().getLoginName());
        presenter.loadMedals(getActivity());
        // A chosen value goes to the gender row through updateItem. The row is found by a probe
        // bean carrying only the gender tag.
        genderPicker = new SexSelectPopup(MyInfoActivity.this, new OnValueSelectedListener() {
            @Override
            public void onValueSelected(String value) {
                genderPicker.dismiss();
                InfoBean genderInfo = new InfoBean();
                genderInfo.setTag(getResources().getString(R.string.gender));
                int genderPosition = infoList.indexOf(genderInfo);
                updateItem(infoList.get(genderPosition), value);
            }
        }, 0);
        // The invitation code is loaded only in mode two, the same mode that shows points.
        if (MyApplication.isModeTwo()) {
        presenter.loadInvitationCode();
        }
        // performClick enters edit mode and rebuilds the rows first. The label manager is then
        // opened with request 12, and gets an empty list when there is no app user.
        if (editLabel) {
            editButton.performClick();
            UserInfo userInfo= MyApplication.getInstance().getUserInfo();
            List<UserLabelInfo> labels= userInfo==null?new ArrayList<>():userInfo.getLabels();
            UserLabelManageUI.Launcher.launch(this, labels,12);
        }
    }

    /**
     * Does nothing without an app user. Otherwise it passes the current avatar URL to
     * UpdateAvatarActivity.
     */
    public void openAvatarEditor() {
        UserInfo localUser = MyApplication.getInstance().getUserInfo();
        if (localUser != null) {
            UpdateAvatarActivity.startForUser(getActivity(), localUser.getAvatar());
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.me_myinfo_activity;
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    public void showError(String error) {
        if (getActivity() != null && !isDestroyed()) {
            DialogUtils.showSingleButtonDialog(getActivity(),
                    error,
                    getResources().getString(R.string.dialog_confirm),
                    null
            );
        }
    }

    /**
     * Only RESULT_OK results are handled. Code 11 rebuilds the rows from the sync bundle, and code
     * 12 stores the chosen labels. Other codes and a null intent are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11:
                    if (data != null) {
                        Bundle bundle = data.getBundleExtra("apply");
                        UserInfo user = MyApplication.getInstance().getUserInfo();
                        buildInfoItems(user, bundle);
                    }
                    break;
                case 12:
                    if (data != null) {
                        List<UserLabelInfo> labels = data.getParcelableArrayListExtra("labels");
                        // The label JSON is both the pending edit and the new row content. The row
                        // notify is offset by one for the header.
                        String json = GsonUtils.toJson(labels);
                        // Labels are kept as JSON, both as the pending edit and as the row
                        // content. getProfileParams parses this JSON back and sends the label
                        // ids under "labelNames".
                        editedValues.put(getResources().getString(R.string.user_label), json);
                        for (int i = 0; i < infoList.size(); i++) {
                            InfoBean infoBean = infoList.get(i);
                            if (getResources().getString(R.string.user_label).equals(infoBean.getTag())) {
                                infoBean.setContent(json);
                                if (infoAdapter != null) {
                                    infoAdapter.notifyItemChanged(i + 1);
                                }
                                break;
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Uses the same check and prompt as cancel. Here the discard choice finishes the screen
     * instead of reloading it.
     */
    @Override
    public void onBackPressed() {
        if (editedValues != null && editedValues.size() > 0 && hasChanges()) {
            DialogUtils.showTwoChoiceAlert(getActivity(), getResources().getString(R.string.you_have_modified_the_information),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveChanges();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        } else {
            KeyboardUtils.hideKeyboard(getActivity());
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.hideKeyboard(getActivity());
        // Unregistering here matches the registration in initViews.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(MyInfoActivity.this);
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserAvatar(MessageEvent event) {
        AppLogger.error("MyInfoActiviry-refreshUserAvatar");
        if (10 == event.code) {
            UpLoadUserAvatarBean upLoadUserAvatarBean = (UpLoadUserAvatarBean) event.message;
            loadAvatar(upLoadUserAvatarBean.getImgurl());
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(EventMessage eventMessage) {
        if (eventMessage != null) {
            AppLogger.debug(TAG, "updateUserInfo -- type = " + eventMessage.getType());
            if (eventMessage.getType() == 327683) {
                UserInfo userInfo = MyApplication.getInstance().getUserInfo();
                if (userInfo != null) {
                    loadAvatar(userInfo.getAvatar());
                    populateInfoItems(userInfo);
                    headerInfoView.refresh();
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserInfo(MessageEvent event) {
        if (MessageEvent.UPDATE_USER_INFOMATION_CODE == event.code) {
            AppLogger.error("succeed", "ccc" + System.currentTimeMillis());
            UserInfo userInfo = (UserInfo) event.message;
            if (userInfo != null) {
                loadAvatar(userInfo.getAvatar());
                if (!isEditing) {
                    populateInfoItems(userInfo);
                }
                headerInfoView.refresh();
            }
        }

    }


}
