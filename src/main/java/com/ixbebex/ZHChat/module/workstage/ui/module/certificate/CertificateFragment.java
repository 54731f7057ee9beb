/*
 * Runs the certification-centre screen, where the user fills in and submits identity and
 * market-access applications. One set of shared form views shows one of three data sets: a trial
 * record, an RMB-market record or a forex-market record. initViews wires the pickers and
 * listeners, then asks the presenter for user info; showUserInfo picks the tab, and switchTab or
 * bindTrialUserInfo writes the record into the views. In edit mode the user changes fields,
 * photos, the accessory file and the organisation. The commit button runs validateForm, a confirm
 * dialog, buildSubmitParams and presenter.submitCertificate. showSubmitResult may chain a second
 * request before reloading, and most methods share userInfo, currentSubTab, the four FileInfo
 * slots and the market flags.
 */
package com.ixbebex.ZHChat.module.workstage.ui.module.certificate;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.bigkoo.pickerview.view.TimePickerView;
import com.ixbebex.ZHChat.common.CustomListener;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.commonview.BoldTextView;
import com.ixbebex.ZHChat.model.InfoBean;
import com.ixbebex.ZHChat.model.trial.TrialOrgResponse;
import com.ixbebex.ZHChat.module.broadcast.filedown.FileDownLoadActivity;
import com.ixbebex.ZHChat.module.home.file.IDealFileSelectorActivity;
import com.ixbebex.ZHChat.module.home.file.data.FileConfig;
import com.ixbebex.ZHChat.module.previewfile.LocalFilePreviewActivity;
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator;
import com.ixbebex.ZHChat.module.register.credential.CredentialPopup;
import com.ixbebex.ZHChat.module.trial.SearchOrganActivity;
import com.ixbebex.ZHChat.module.trial.TrialPreviewPhotoActivity;
import com.ixbebex.ZHChat.module.trial.register.AvatarPickerPopup;
import com.ixbebex.ZHChat.module.trial.register.TrialRegisterHelper;
import com.ixbebex.ZHChat.module.workstage.helper.WorkStageManager;
import com.ixbebex.ZHChat.module.workstage.model.WorkStageActionConfig;
import com.ixbebex.ZHChat.module.workstage.ui.WorkStageView;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.data.FileInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.data.FxUserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.data.RmbUserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.tier1bond.data.SUB_TAB;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.data.TrialUserInfo;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.presenter.CertificatePresenter;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.util.DataMasker;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.view.CertificateView;
import com.ixbebex.ZHChat.module.workstage.ui.module.certificate.view.CustomMsgView;
import com.ixbebex.ZHChat.module.workstage.ui.view.WorkStageFragment2;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.DateUtils;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.Md5Util;
import com.ixbebex.ZHChat.utils.MiscUtils;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.utils.file.FileSizeUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

// 认证中心页面
public class CertificateFragment extends WorkStageFragment2<CertificateView, CertificatePresenter> implements CertificateView {

    /**
     * Request codes. The org and accessory codes come back through onActivityResult. The three
     * photo codes are stored in pendingPickerRequestCode so onPhotoFileSelected can route picker
     * results, and they are also passed to the preview activity.
     */
    private static final int REQ_SELECT_ORG = 2001;
    private static final int REQ_SELECT_ACCESSORY = 1003;
    private static final int REQ_FRONT_PHOTO = 2002;
    private static final int REQ_REAR_PHOTO = 2003;
    private static final int REQ_BUSINESS_CARD = 2004;

    @BindView(R.id.rl_title_bar)
    RelativeLayout rl_title_bar;                      // 标题栏
    @BindView(R.id.ll_operate_tab)
    LinearLayout ll_operate_tab;
    @BindView(R.id.ll_operate_trail)
    LinearLayout ll_operate_trail;
    @BindView(R.id.ll_refuse)
    View ll_refuse;                                    // 驳回原因
    @BindView(R.id.tv_remarks)
    TextView tv_remarks;
    @BindView(R.id.img_state)
    ImageView img_state;

    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_phone_number)
    TextView tv_phone_number;
    @BindView(R.id.tv_iPassport_number)
    TextView tv_iPassport_number;

    @BindView(R.id.cv_name)
    CustomMsgView cv_name;
    @BindView(R.id.cv_org)
    CustomMsgView cv_org;
    @BindView(R.id.cv_department)
    CustomMsgView cv_department;
    @BindView(R.id.cv_branch_info)
    CustomMsgView cv_branch_info;
    @BindView(R.id.cv_certificate_num)
    CustomMsgView cv_certificate_num;
    @BindView(R.id.cv_credential_type)
    CustomMsgView cv_credential_type;
    @BindView(R.id.cv_credential_num)
    CustomMsgView cv_credential_num;
    @BindView(R.id.cv_star_date)
    CustomMsgView cv_star_date;
    @BindView(R.id.cv_end_date)
    CustomMsgView cv_end_date;

    @BindView(R.id.btn_upload_certificate_photo_front)
    Button btn_upload_certificate_photo_front;
    @BindView(R.id.tv_certificate_photo_front)
    TextView tv_certificate_photo_front;
    @BindView(R.id.img_delete_certificate_photo_front)
    ImageView img_delete_certificate_photo_front;
    @BindView(R.id.btn_upload_certificate_photo_rear)
    Button btn_upload_certificate_photo_rear;
    @BindView(R.id.tv_certificate_photo_rear)
    TextView tv_certificate_photo_rear;
    @BindView(R.id.img_delete_certificate_photo_rear)
    ImageView img_delete_certificate_photo_rear;
    @BindView(R.id.btn_upload_business_card)
    Button btn_upload_business_card;
    @BindView(R.id.tv_business_card)
    TextView tv_business_card;
    @BindView(R.id.img_delete_business_card)
    ImageView img_delete_business_card;
    @BindView(R.id.btn_upload_accessory)
    Button btn_upload_accessory;
    @BindView(R.id.tv_file)
    TextView tv_file;
    @BindView(R.id.img_delete_accessory)
    ImageView img_delete_accessory;
    @BindView(R.id.apply_rmb_permission_hip_img)
    ImageView apply_rmb_permission_hip_img;
    @BindView(R.id.apply_rmb_permission_hip)
    TextView apply_rmb_permission_hip;
    @BindView(R.id.apply_forex_permission_hip_img)
    ImageView apply_forex_permission_hip_img;
    @BindView(R.id.apply_forex_permission_hip)
    TextView apply_forex_permission_hip;

    @BindView(R.id.btv_rmb_tab)
    BoldTextView btv_rmb_tab;                        // 本币市场tab
    @BindView(R.id.view_rmb_tab_line)
    View view_rmb_tab_line;                          // 本币市场tab：底部横线
    @BindView(R.id.btv_forex_tab)
    BoldTextView btv_forex_tab;                      // 外汇市场tab
    @BindView(R.id.view_forex_tab_line)
    View view_forex_tab_line;                        // 外汇市场tab：底部横线

    @BindView(R.id.ll_rmb_tab)
    LinearLayout ll_rmb_tab;                         // 本币市场tab容器
    @BindView(R.id.rl_check_box_rmb)
    RelativeLayout rl_check_box_rmb;                 // 本币市场复选容器
    @BindView(R.id.layout_rmb_permission)
    View layout_rmb_permission;                      // 本币市场权限块
    @BindView(R.id.ll_forex_tab)
    LinearLayout ll_forex_tab;                       // 外汇市场tab容器
    @BindView(R.id.rl_check_box_forex)
    RelativeLayout rl_check_box_forex;               // 外汇市场复选容器
    @BindView(R.id.layout_forex_permission)
    View layout_forex_permission;                    // 外汇市场权限块

    @BindView(R.id.tv_cancel_tab)
    TextView tv_cancel_tab;
    @BindView(R.id.tv_management_trail)
    TextView tv_management_trail;
    @BindView(R.id.tv_management_tab)
    TextView tv_management_tab;
    @BindView(R.id.tv_commit_tab)
    TextView tv_commit_tab;
    @BindView(R.id.tv_cancel_trail)
    TextView tv_cancel_trail;
    @BindView(R.id.tv_commit_trail)
    TextView tv_commit_trail;

    /**
     * These strings are sent as the "chat" parameter for their market in buildSubmitParams.
     * showYesNoSelector sets them from the popup, the bind methods set them from the server
     * record, and resetRmbMarketFields and resetForexMarketFields set them back to "0".
     */
    private String rmbChatFlag = "0";           // 0=否 1=是（本币市场聊天权限）
    private String forexChatFlag = "0";         // 0=否 1=是（外汇市场聊天权限）
    /**
     * Holds the parsed tag of the last yes/no popup pick; tag 0 is treated as yes and any other
     * tag as no.
     */
    private int selectedChatOption = -1;        // 是否下拉最近一次选中的下标
    private TimePickerView startDatePicker;
    private TimePickerView endDatePicker;
    /**
     * Credential type code: 0 when no record is bound, and 1, 2 or 6 after a picker choice. Type 1
     * gets an 18-character input limit and the ID-card format check, types 2 and 3 get the
     * alphanumeric check, and every other type gets a 50-character limit and no format check.
     */
    private int certificateType;
    private CredentialPopup credentialTypePopup;
    // Preserves the unmasked credential number from the API so we can
    // restore it when the user focuses the field (start editing).
    private String certificateNumber;
    /**
     * orgCode becomes "OTHER_ORG" when the user chooses to type a custom organisation, and
     * buildSubmitParams leaves it out for that value. bindTrialUserInfo stores "" for a missing
     * record, and setEditable reads that empty code to keep the trial market checkboxes disabled.
     */
    private String orgType;
    private String orgCode;
    /**
     * Set by the checkbox listeners through resetRmbMarketFields and resetForexMarketFields, and
     * forced true by showUserInfo for existing market records. They decide which submit calls the
     * trial commit makes and which tab showSubmitResult switches to.
     */
    private boolean rmbMarketChecked;
    private boolean forexMarketChecked;
    /**
     * Derived in showUserInfo from the org type of existing market records. The bind methods read
     * them in their fallback branch to decide whether the manage button is enabled.
     */
    private boolean rmbManageEnabled;
    private boolean forexManageEnabled;

    /**
     * Each slot is created lazily by a bind method or a picker. isNetUrl is true for paths that
     * came from the server and false for files picked locally, and buildSubmitParams uploads only
     * the local ones.
     */
    private FileInfo businessCard;             // 名片/工牌
    private FileInfo frontPhoto;               // 身份证正面
    private FileInfo rearPhoto;                // 身份证反面
    private FileInfo accessoryFile;            // 用户实名制信息登记表

    @BindView(R.id.img_select_rmb)
    ImageView img_select_rmb;               // 本币是否 下拉图标

    @BindView(R.id.img_select_forex)
    ImageView img_select_forex;                // 外汇是否 下拉图标

    @BindView(R.id.tv_apply_chat_permission)
    TextView tv_apply_chat_permission;         // 本币 tab 权限 label
    @BindView(R.id.tv_apply_forex_chat_permission)
    TextView tv_apply_forex_chat_permission;

    @BindView(R.id.tv_select_rmb)
    TextView tv_select_rmb;                 // 本币是否 下拉文字
    @BindView(R.id.ll_select_rmb)
    LinearLayout ll_select_rmb;                // 本币是否 下拉按钮

    @BindView(R.id.ll_select_forex)
    LinearLayout ll_select_forex;              // 外汇是否 下拉按钮
    @BindView(R.id.tv_select_forex)
    TextView tv_select_forex;

    @BindView(R.id.tv_rmb_market)
    TextView tv_rmb_market;                 // 本币市场 checkbox label
    @BindView(R.id.cb_rmb_market)
    CheckBox cb_rmb_market;                 // 本币市场 checkbox

    @BindView(R.id.tv_forex_market)            // 外汇市场 checkbox label
    TextView tv_forex_market;
    @BindView(R.id.cb_forex_market)        // 外汇市场 checkbox
    CheckBox cb_forex_market;
    @BindView(R.id.tv_rmb_star)
    TextView tv_rmb_star;                     // * 本币市场聊天权限
    @BindView(R.id.tv_forex_star)
    TextView tv_forex_star;

    /**
     * Starts as the RMB tab. It is then overwritten, in order, by loadTabFromWorkStage, by
     * showUserInfo or bindTrialUserInfo for trial users, by switchTab, and by showSubmitResult
     * after a trial submit.
     */
    private SUB_TAB currentSubTab = SUB_TAB.MARKET_RMB;
    /**
     * singlePhotoPickerPopup serves the three certificate images. compressTypePickerPopup serves
     * the accessory form and also offers a file option.
     */
    private AvatarPickerPopup singlePhotoPickerPopup;
    private AvatarPickerPopup compressTypePickerPopup;
    /** Request code for the current pending image picker (camera/album/file). */
    private int pendingPickerRequestCode;

    /**
     * Assigned only in showUserInfo, and only for a non-null response. Cancel, switchTab, the bind
     * methods, validateForm and buildSubmitParams all read it, so they expect a load to have
     * finished first.
     */
    private UserInfo userInfo;


    /**
     * ButterKnife routes every listed view id to this one handler, which switches on the clicked
     * id. Edit, cancel and commit each come in two variants: the tab row for market users and the
     * trail row for trial users.
     */
    @OnClick({R.id.apply_forex_permission_hip_img, R.id.apply_rmb_permission_hip_img, R.id.btn_upload_accessory,
            R.id.btn_upload_business_card, R.id.btn_upload_certificate_photo_front,
            R.id.btn_upload_certificate_photo_rear, R.id.img_delete_accessory, R.id.img_delete_business_card,
            R.id.img_delete_certificate_photo_front, R.id.img_delete_certificate_photo_rear, R.id.ll_forex_tab,
            R.id.ll_rmb_tab, R.id.ll_select_forex, R.id.ll_select_rmb, R.id.tv_business_card, R.id.tv_cancel_tab,
            R.id.tv_cancel_trail, R.id.tv_certificate_photo_front, R.id.tv_certificate_photo_rear,
            R.id.tv_commit_tab, R.id.tv_commit_trail, R.id.tv_file, R.id.tv_management_tab,
            R.id.tv_management_trail})
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.tv_management_tab:
            case R.id.tv_management_trail:
                // 进入编辑：显示取消、提交
                cv_name.getEt_value().requestFocus();  //出现光标
                cv_name.getEt_value().setSelection(cv_name.getEt_value().getText().length()); //出现光标位置在文字末尾
                // Trial users have their own action row, so the row to switch from manage to
                // cancel/commit depends on the current tab.
                if (currentSubTab == SUB_TAB.TRIAL) {
                    tv_management_trail.setVisibility(View.GONE);
                    tv_cancel_trail.setVisibility(View.VISIBLE);
                    tv_commit_trail.setVisibility(View.VISIBLE);
                } else {
                    tv_management_tab.setVisibility(View.GONE);
                    tv_cancel_tab.setVisibility(View.VISIBLE);
                    tv_commit_tab.setVisibility(View.VISIBLE);
                }
                // Clearing focus here keeps the credential field showing its masked value. Its
                // focus listener restores the full number from certificateNumber only when the
                // user actually taps into the field.
                cv_credential_num.getEt_value().clearFocus();  //取消光标

                // 可编辑基本信息
                cv_name.setEditEnabled(true);
                cv_credential_num.setEditEnabled(true);

                // Enables the remaining inputs, photo buttons and delete icons, and applies the
                // tab-specific market rules.
                setEditable(true);

                break;
            case R.id.tv_cancel_tab:
            case R.id.tv_cancel_trail:
                // 取消TAB
                DialogUtils.showConfirmDialog(getActivity(), "您尚未完成申请，是否确认离开",new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentSubTab == SUB_TAB.TRIAL) {
                            tv_management_trail.setVisibility(View.VISIBLE);
                            tv_cancel_trail.setVisibility(View.GONE);
                            tv_commit_trail.setVisibility(View.GONE);
                        } else {
                            tv_management_tab.setVisibility(View.VISIBLE);
                            tv_cancel_tab.setVisibility(View.GONE);
                            tv_commit_tab.setVisibility(View.GONE);
                        }


                        if (currentSubTab == SUB_TAB.TRIAL) {
                            bindTrialUserInfo(userInfo.getTrialUserInfo());
                        }
                        if (currentSubTab == SUB_TAB.MARKET_FOREX) {
                            bindFxUserInfo(userInfo.getFxUserInfo());
                        }
                        if (currentSubTab == SUB_TAB.MARKET_RMB) {
                            bindRmbUserInfo(userInfo.getRmbUserInfo());
                        }
                        // If the org field was left in free-text mode, switch it back to the
                        // search look before locking the form.
                        if (!orgSearchable) {
                            setOrgFieldMode(true);
                        }
                        setEditable(false);
                        clearEditFocus();
                    }
                });
                break;
            case R.id.tv_commit_tab:
            case R.id.tv_commit_trail:
                // validateForm has already shown a toast naming the first missing or invalid
                // field, so the click just ends here.
                if (!validateForm()) break;
                // 提交TAB
                String message = "";
                // Picks the confirm text. On a market tab whose record is in state "5", the dialog
                // asks to confirm that market's application; in every other case, including a
                // missing userInfo, it warns that the form cannot be edited after submitting. For
                // example, the RMB tab with an RMB state of "5" gets the RMB-specific prompt.
                if(userInfo != null) {
                    if (currentSubTab == SUB_TAB.MARKET_RMB && userInfo.getRmbUserInfo() != null) {
                        message = "5".equals(userInfo.getRmbUserInfo().getState()) ? "是否确认提交本币市场申请？" : "提交申请后，不再可编辑，是否确认提交";
                    } else if (currentSubTab == SUB_TAB.MARKET_FOREX && userInfo.getFxUserInfo() != null){
                        message = "5".equals(userInfo.getFxUserInfo().getState()) ? "是否确认提交外汇市场申请？" : "提交申请后，不再可编辑，是否确认提交";
                    } else {
                        message = "提交申请后，不再可编辑，是否确认提交";
                    }
                } else {
                    message = "提交申请后，不再可编辑，是否确认提交";
                }

                DialogUtils.showConfirmDialog(getActivity(), message,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only after the user confirms. It restores the manage button and
                        // locks the name and credential fields before the request goes out.
                        if (currentSubTab == SUB_TAB.TRIAL) {
                            tv_management_trail.setVisibility(View.VISIBLE);
                            tv_cancel_trail.setVisibility(View.GONE);
                            tv_commit_trail.setVisibility(View.GONE);
                        } else {
                            tv_management_tab.setVisibility(View.VISIBLE);
                            tv_cancel_tab.setVisibility(View.GONE);
                            tv_commit_tab.setVisibility(View.GONE);
                        }


                        cv_name.setEditEnabled(false);
                        cv_credential_num.setEditEnabled(false);
                        // For a trial user the checked markets decide the submit calls. Both
                        // checked sends the forex request with submitRmbNext=true, and
                        // showSubmitResult then sends the RMB request. Neither checked sends a
                        // TRIAL-code request. Exactly one of the four branches matches.
                        if (currentSubTab == SUB_TAB.TRIAL) {
                            if (forexMarketChecked && !rmbMarketChecked) {
                                presenter.submitCertificate(getActivity(), buildSubmitParams(SUB_TAB.MARKET_FOREX.code),false);
                            }
                            if (!forexMarketChecked && rmbMarketChecked) {
                                presenter.submitCertificate(getActivity(), buildSubmitParams(SUB_TAB.MARKET_RMB.code),false);
                            }
                            if (forexMarketChecked && rmbMarketChecked) {
                                presenter.submitCertificate(getActivity(), buildSubmitParams(SUB_TAB.MARKET_FOREX.code),true);
                            }
                            if (!forexMarketChecked && !rmbMarketChecked) {
                                presenter.submitCertificate(getActivity(), buildSubmitParams(SUB_TAB.TRIAL.code),false);
                            }
                        }  else if (currentSubTab == SUB_TAB.MARKET_FOREX) {
                            presenter.submitCertificate(getActivity(), buildSubmitParams(SUB_TAB.MARKET_FOREX.code),false);
                        }  else {
                            presenter.submitCertificate(getActivity(), buildSubmitParams(SUB_TAB.MARKET_RMB.code),false);
                        }

                        clearEditFocus();
                    }
                });

                break;
            // The picker popup is shared by all three photo slots and its callbacks do not say
            // which slot was chosen. The request code is stored first so onPhotoFileSelected can
            // route the result.
            case R.id.btn_upload_certificate_photo_front:
                // 上传身份证正面
                pendingPickerRequestCode = REQ_FRONT_PHOTO;
                singlePhotoPickerPopup.showPopup();
                break;
            case R.id.btn_upload_certificate_photo_rear:
                // 上传身份证反面
                pendingPickerRequestCode = REQ_REAR_PHOTO;
                singlePhotoPickerPopup.showPopup();
                break;
            case R.id.btn_upload_business_card:
                // 上传名片/工牌
                pendingPickerRequestCode = REQ_BUSINESS_CARD;
                singlePhotoPickerPopup.showPopup();
                break;
            // The accessory form uses the popup that also has a file option. Picked images go to
            // onAccessoryFileSelected, and picked files come back as REQ_SELECT_ACCESSORY in
            // onActivityResult.
            case R.id.btn_upload_accessory:
                // 上传用户实名制信息登记表
                pendingPickerRequestCode = REQ_SELECT_ACCESSORY;
                compressTypePickerPopup.showPopup();
                break;
            case R.id.ll_rmb_tab:
                // 本币市场 tab 切换
                switchTab(SUB_TAB.MARKET_RMB);
                break;
            case R.id.ll_forex_tab:
                // 外汇市场 tab 切换
                switchTab(SUB_TAB.MARKET_FOREX);
                break;
            case R.id.ll_select_rmb:
                // 本币是否 下拉
                showYesNoSelector(ll_select_rmb, tv_select_rmb, img_select_rmb, SUB_TAB.MARKET_RMB);
                break;
            case R.id.ll_select_forex:
                // 外汇是否 下拉
                showYesNoSelector(ll_select_forex, tv_select_forex, img_select_forex, SUB_TAB.MARKET_FOREX);
                break;
            // The hint icon works as a toggle: its selected state and the hint text's visibility
            // are flipped together.
            case R.id.apply_rmb_permission_hip_img:
                // 本币市场聊天权限
                if(apply_rmb_permission_hip_img.isSelected()){
                    apply_rmb_permission_hip_img.setSelected(false);
                    apply_rmb_permission_hip.setVisibility(View.GONE);
                } else {
                    apply_rmb_permission_hip_img.setSelected(true);
                    apply_rmb_permission_hip.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.apply_forex_permission_hip_img:
                // 外汇市场聊天权限
                if(apply_forex_permission_hip_img.isSelected()){
                    apply_forex_permission_hip_img.setSelected(false);
                    apply_forex_permission_hip.setVisibility(View.GONE);
                } else {
                    apply_forex_permission_hip_img.setSelected(true);
                    apply_forex_permission_hip.setVisibility(View.VISIBLE);
                }
                break;
            // Deleting a photo clears its label, underline and path but keeps the FileInfo object
            // so the slot can be filled again. The empty path is what validateForm rejects.
            case R.id.img_delete_certificate_photo_front:
                // 删除身份证正面
                tv_certificate_photo_front.setText("");
                tv_certificate_photo_front.getPaint().setUnderlineText(false);
                frontPhoto.setPath("");
                img_delete_certificate_photo_front.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_delete_certificate_photo_rear:
                // 删除身份证反面
                tv_certificate_photo_rear.setText("");
                tv_certificate_photo_rear.getPaint().setUnderlineText(false);
                rearPhoto.setPath("");
                img_delete_certificate_photo_rear.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_delete_business_card:
                // 删除名片/工牌
                tv_business_card.setText("");
                tv_business_card.getPaint().setUnderlineText(false);
                businessCard.setPath("");
                img_delete_business_card.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_delete_accessory:
                // 删除用户实名制信息登记表
                tv_file.setText("");
                tv_file.getPaint().setUnderlineText(false);
                accessoryFile.setPath("");
                img_delete_accessory.setVisibility(View.INVISIBLE);
                break;
            // A preview needs a non-empty label. Paths containing the server folder segment
            // checked below are first downloaded by the presenter and then previewed as a local
            // file; any other path is previewed directly, using its own network flag.
            case R.id.tv_certificate_photo_front:
                // Preview front photo
                if (frontPhoto != null && !TextUtils.isEmpty(tv_certificate_photo_front.getText().toString())) {
                    if (frontPhoto.getPath() != null && frontPhoto.getPath().contains("cfetsmessenger/cm-train/")) {
                        if (presenter != null) {
                            presenter.downloadFile(getActivity(), frontPhoto, filePath ->
                                    TrialPreviewPhotoActivity.startPreviewPhotoFromFragmentWithFlags(this,
                                            filePath, frontPhoto.getTitle(), false,
                                            false, REQ_FRONT_PHOTO));
                        }
                    } else {
                        TrialPreviewPhotoActivity.startPreviewPhotoFromFragmentWithFlags(this,
                                frontPhoto.getPath(), frontPhoto.getTitle(),
                                frontPhoto.isNetUrl(), false, REQ_FRONT_PHOTO);
                    }
                }
                break;
            case R.id.tv_certificate_photo_rear:
                // Preview rear photo
                if (rearPhoto != null && !TextUtils.isEmpty(tv_certificate_photo_rear.getText().toString())) {
                    if (rearPhoto.getPath() != null && rearPhoto.getPath().contains("cfetsmessenger/cm-train/")) {
                        if (presenter != null) {
                            presenter.downloadFile(getActivity(), rearPhoto, filePath ->
                                    TrialPreviewPhotoActivity.startPreviewPhotoFromFragmentWithFlags(this,
                                            filePath, rearPhoto.getTitle(), false,
                                            false, REQ_REAR_PHOTO));
                        }
                    } else {
                        TrialPreviewPhotoActivity.startPreviewPhotoFromFragmentWithFlags(this,
                                rearPhoto.getPath(), rearPhoto.getTitle(),
                                rearPhoto.isNetUrl(), false, REQ_REAR_PHOTO);
                    }
                }
                break;
            case R.id.tv_business_card:
                // Preview business card
                if (businessCard != null && !TextUtils.isEmpty(tv_business_card.getText().toString())) {
                    if (businessCard.getPath() != null && businessCard.getPath().contains("cfetsmessenger/cm-train/")) {
                        if (presenter != null) {
                            presenter.downloadFile(getActivity(), businessCard, filePath ->
                                    TrialPreviewPhotoActivity.startPreviewPhotoFromFragmentWithFlags(this,
                                            filePath, businessCard.getTitle(), false,
                                            false, REQ_BUSINESS_CARD));
                        }
                    } else {
                        TrialPreviewPhotoActivity.startPreviewPhotoFromFragmentWithFlags(this,
                                businessCard.getPath(), businessCard.getTitle(),
                                businessCard.isNetUrl(), false, REQ_BUSINESS_CARD);
                    }
                }
                break;
            // For the accessory, an extension of "pdf" or "PDF" opens a PDF viewer. Every other
            // extension is previewed as an image, just like the certificate photos.
            case R.id.tv_file:

                if (accessoryFile != null
                        && ("pdf".equals(accessoryFile.getExten())
                        || "PDF".equals(accessoryFile.getExten()))) {
                    if (!TextUtils.isEmpty(tv_file.getText().toString())) {
                        // A network PDF under the checked server segment is downloaded by the
                        // presenter and opened locally. Other network PDFs go to the download
                        // screen, and a local path opens straight in the local file previewer.
                        if (accessoryFile.isNetUrl()) {
                            if (accessoryFile.getPath() != null && accessoryFile.getPath().contains("cfetsmessenger/cm-train/")) {
                                if (presenter != null) {
                                    presenter.downloadFile(getActivity(), accessoryFile, filePath ->
                                            LocalFilePreviewActivity.newIntent(getActivity(), filePath));
                                }
                            } else {
                                // The local file name is the MD5 of the URL plus ".pdf", so
                                // opening the same URL again always gives the same local name.
                                FileDownLoadActivity.launchWithTitle(
                                        getActivity(),
                                        accessoryFile.getPath(),
                                        Md5Util.md5(accessoryFile.getPath()) + ".pdf",
                                        "外汇市场用户实名制信息登记表.pdf",
                                        3);
                            }
                        } else {
                            LocalFilePreviewActivity.newIntent(getActivity(), accessoryFile.getPath());
                        }
                    }
                } else if (accessoryFile != null) {
                    if (!TextUtils.isEmpty(tv_file.getText().toString())) {
                        if (accessoryFile.getPath() != null && accessoryFile.getPath().contains("cfetsmessenger/cm-train/")) {
                            if (presenter != null) {
                                presenter.downloadFile(getActivity(), accessoryFile, filePath ->
                                        TrialPreviewPhotoActivity.startPreviewPhotoFromFragmentWithFlags(this,
                                                filePath, accessoryFile.getTitle(), false,
                                                false, REQ_SELECT_ACCESSORY));
                            }
                        } else {
                            TrialPreviewPhotoActivity.startPreviewPhotoFromFragmentWithFlags(this,
                                    accessoryFile.getPath(), accessoryFile.getTitle(),
                                    accessoryFile.isNetUrl(), false, REQ_SELECT_ACCESSORY);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called after cancel and after commit, so no form field keeps the cursor once the form is
     * locked.
     */
    private void clearEditFocus() {
        cv_name.getEt_value().clearFocus();
        cv_org.getEt_value().clearFocus();
        cv_credential_num.getEt_value().clearFocus();
        cv_certificate_num.getEt_value().clearFocus();
        cv_branch_info.getEt_value().clearFocus();
        cv_department.getEt_value().clearFocus();
    }

    @Override
    protected void initViews() {
        // Order matters here. currentSubTab is read from the work-stage config first, so later
        // setup sees the right tab. Pickers and listeners are wired before loadUserInfo, so the bound
        // data lands on fully initialised views.
        super.initViews();
        loadTabFromWorkStage();
        initTitleBar();
        initCredentialTypePicker();
        initDatePickers();
        initRmbMarketListener();
        initForexMarketListener();
        initPhotoPickers();
        initAccessoryPicker();

        // 选择单位（跳转机构搜索）
        cv_org.getImg_right_icon().setOnClickListener(v -> {
            if (currentSubTab != null) {
                if (orgSearchable) {
                    SearchOrganActivity.startSearchOrgan(getActivity(), REQ_SELECT_ORG, String.valueOf(currentSubTab.code),
                           2);
                } else {
                    setOrgFieldMode(true);
                    orgSearchable = true;
                    cv_org.setMsgValue("");
                    cv_org.getEt_value().setHint("");
                }
            }
        });

        // 长期有效：结束日期设为 9999-12-31
        cv_end_date.getImg_left_icon().setOnClickListener(v ->
                cv_end_date.setMsgValue("9999-12-31"));

        // Credential number: explicitly manage unmasked/masked display.
        // On focus: restore the full number so the user can see/edit the whole value.
        // On text change: keep the internal unmasked backup in sync.
        cv_credential_num.getEt_value().setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                cv_credential_num.setMsgValue(certificateNumber);
            }
        });
        cv_credential_num.getEt_value().addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // Any change to the credential text, whether typed or set in code, copies it into
            // certificateNumber. validateForm and buildSubmitParams read that copy, not the
            // possibly masked field.
            @Override public void afterTextChanged(Editable s) {
                certificateNumber = cv_credential_num.getMsgValue();
            }
        });

        // Called last. The response arrives in showUserInfo, which expects all the views and
        // pickers above to be set up already.
        presenter.loadUserInfo();
    }

    /**
     * The back arrow asks the host work-stage view to show page 1. Without a host the click does
     * nothing.
     */
    private void initTitleBar() {
        setTitleBar(new TitleBarConfigBuilder()
                .setTitle("认证中心")
                .setLeftClick(v -> {
                    WorkStageView view = getCallBackHandle();
                    if (view != null) {
                        view.showPage(1);
                    }
                }).builder());
    }

    /**
     * 从 WorkStage config 读取 tab 类型
     */
    private void loadTabFromWorkStage() {
        // The action config's data is cast to SUB_TAB. A missing config or null data keeps the
        // default RMB tab.
        WorkStageActionConfig config = WorkStageManager.getInstance().getActionConfig();
        if (config != null) {
            SUB_TAB subTab = (SUB_TAB) config.getData();
            if (subTab != null) {
                currentSubTab = subTab;
            }
        }
    }

    // 切换本币/外汇市场 tab
    private void switchTab(SUB_TAB tab) {
        // Highlights the chosen tab and binds its record from userInfo, so showUserInfo must
        // already have run. Any other tab value, such as TRIAL, only hides the delete icons,
        // because the trial form is bound directly by showUserInfo.
        switch (tab) {
            case MARKET_RMB:
                currentSubTab = SUB_TAB.MARKET_RMB;
                btv_rmb_tab.setSelected(true);
                view_rmb_tab_line.setVisibility(View.VISIBLE);
                btv_forex_tab.setSelected(false);
                view_forex_tab_line.setVisibility(View.GONE);
                bindRmbUserInfo(userInfo.getRmbUserInfo());
                break;
            case MARKET_FOREX:
                currentSubTab = SUB_TAB.MARKET_FOREX;
                btv_rmb_tab.setSelected(false);
                view_rmb_tab_line.setVisibility(View.GONE);
                btv_forex_tab.setSelected(true);
                view_forex_tab_line.setVisibility(View.VISIBLE);
                bindFxUserInfo(userInfo.getFxUserInfo());
                break;
            default:
                break;
        }
        // The bind methods make delete icons visible for filled slots. A tab switch happens
        // outside edit mode, so they are hidden again here.
        img_delete_certificate_photo_front.setVisibility(View.INVISIBLE);
        img_delete_certificate_photo_rear.setVisibility(View.INVISIBLE);
        img_delete_business_card.setVisibility(View.INVISIBLE);
        img_delete_accessory.setVisibility(View.INVISIBLE);
    }

    // orgSearchable (default): org field is non-editable, tapping icon jumps to search page.
    // !orgSearchable: org field is EDITABLE (user types custom org name), tapping icon resets.
    private boolean orgSearchable = true;

    /**
     * Builds a new yes/no popup on each click. The picked tag is parsed as an int: 0 shows "yes"
     * and sets that market's chat flag to "1", and any other tag shows "no" and sets it to "0".
     * Choosing yes on the RMB tab also opens the RMB permission hint.
     */
    private void showYesNoSelector(LinearLayout anchor, TextView label, ImageView icon, SUB_TAB tab) {
        CredentialPopup yesNoPopup = new CredentialPopup(getActivity());
        yesNoPopup.setTexts("是", "否");
        yesNoPopup.setCacheLoader(new CacheLoadListener<InfoBean>() {
            @Override
            public void onCacheLoader(InfoBean data) {
                selectedChatOption = Integer.parseInt(data.getTag());
                if (!icon.isSelected()) {
                    icon.setSelected(true);
                }

                if (selectedChatOption == 0) {
                    label.setText("是");
                    if (tab == SUB_TAB.MARKET_FOREX) {
                        forexChatFlag = "1";
                    }
                    if (tab == SUB_TAB.MARKET_RMB) {
                        rmbChatFlag = "1";
                        apply_rmb_permission_hip_img.setSelected(true);
                        apply_rmb_permission_hip.setVisibility(View.VISIBLE);
                    }
                } else {
                    label.setText("否");
                    if (tab == SUB_TAB.MARKET_FOREX) {
                        forexChatFlag = "0";
                    }
                    if (tab == SUB_TAB.MARKET_RMB) {
                        rmbChatFlag = "0";
                    }
                }
            }
        });
        if (!yesNoPopup.isShowing()) {
            yesNoPopup.showAt(anchor);
        }
    }

    // Org field mode: edit = normal user input; non-edit = tap icon jumps to org search page.
    private void setOrgFieldMode(boolean searchMode) {
        // Search mode locks the field and shows the search icon with the normal title. Free-text
        // mode unlocks typing, changes the title and shows a revoke icon.
        if (searchMode) {
            cv_org.setEditEnabled(false);
            cv_org.getEt_value().setHint("");
            cv_org.setTitle("所属机构");
            cv_org.getImg_right_icon().setImageResource(R.drawable.select_right_icon_search);
        } else {
            cv_org.setEditEnabled(true);
            cv_org.setTitle("其他");
            cv_org.getImg_right_icon().setImageResource(R.mipmap.icon_revoke_blue);
        }
    }

    // 按当前 tab 显示市场复选框和权限块
    private void updatePermissionLayout() {
        // Market tabs hide both checkboxes and show only their own permission block. The trial
        // form shows both checkboxes and both blocks. Any other value leaves the layout as it is.
        switch (currentSubTab) {
            case MARKET_RMB:
                rl_check_box_rmb.setVisibility(View.GONE);
                rl_check_box_forex.setVisibility(View.GONE);
                layout_rmb_permission.setVisibility(View.VISIBLE);
                layout_forex_permission.setVisibility(View.GONE);
                break;
            case MARKET_FOREX:
                rl_check_box_rmb.setVisibility(View.GONE);
                rl_check_box_forex.setVisibility(View.GONE);
                layout_forex_permission.setVisibility(View.VISIBLE);
                layout_rmb_permission.setVisibility(View.GONE);
                break;
            case TRIAL:
                rl_check_box_rmb.setVisibility(View.VISIBLE);
                layout_rmb_permission.setVisibility(View.VISIBLE);
                rl_check_box_forex.setVisibility(View.VISIBLE);
                layout_forex_permission.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Writes an RMB record into the shared views, and a null record clears them. For the manage
     * button, states "0" and "1" show it disabled and state "5" shows commit instead. In every
     * other case it is enabled if there is no forex record or the forex state is "2" or "3", and
     * otherwise it follows rmbManageEnabled.
     */
    private void bindRmbUserInfo(RmbUserInfo userInfo) {
        rl_title_bar.setVisibility(View.VISIBLE);
        img_state.setVisibility(View.VISIBLE);

        updatePermissionLayout();

        int stateRes = userInfo != null && userInfo.getState() != null ? DataMasker.getStateIcon(userInfo.getState()) : 0;
        if (userInfo != null && (TextUtils.equals(userInfo.getState(), "0") || TextUtils.equals(userInfo.getState(), "1"))) {
            tv_management_tab.setEnabled(false);
            tv_management_tab.setVisibility(View.VISIBLE);
            tv_commit_tab.setVisibility(View.GONE);
        } else if (userInfo != null && TextUtils.equals(userInfo.getState(), "5")) {
            tv_management_tab.setVisibility(View.GONE);
            tv_commit_tab.setVisibility(View.VISIBLE);
        }else {
            tv_management_tab.setVisibility(View.VISIBLE);
            tv_commit_tab.setVisibility(View.GONE);
            if (this.userInfo.getFxUserInfo() != null) {
                if (TextUtils.equals(this.userInfo.getFxUserInfo().getState(), "2") || TextUtils.equals(this.userInfo.getFxUserInfo().getState(), "3")) {
                    tv_management_tab.setEnabled(true);
                } else if (userInfo != null && "5".equals(userInfo.getState())){
                    tv_management_tab.setVisibility(View.GONE);
                    tv_commit_tab.setVisibility(View.VISIBLE);
                }else {
                    tv_management_tab.setEnabled(rmbManageEnabled);
                }
            } else {
                if (userInfo != null && "5".equals(userInfo.getState())) {
                    tv_management_tab.setVisibility(View.GONE);
                    tv_commit_tab.setVisibility(View.VISIBLE);
                } else {
                    tv_management_tab.setEnabled(true);
                }
            }
        }

        // The server chat value also seeds rmbChatFlag, so an untouched selector still submits the
        // stored value.
        if (userInfo != null && userInfo.getChat() != null) {
            tv_select_rmb.setText(TextUtils.equals(userInfo.getChat(), "1") ? "是" : "否");
            rmbChatFlag = userInfo.getChat();
        }
        if (userInfo != null){
            // A state of "2" with a remark shows the rejection reason in place of the state icon.
            // Any other state hides the reason and shows the icon.
            if (userInfo.getState().equals("2") && !TextUtils.isEmpty(userInfo.getRemark())) {
                ll_refuse.setVisibility(View.VISIBLE);
                tv_remarks.setText(userInfo.getRemark());
                img_state.setVisibility(View.INVISIBLE);
            } else {
                ll_refuse.setVisibility(View.GONE);
                img_state.setVisibility(View.VISIBLE);
            }
        } else {
            ll_refuse.setVisibility(View.GONE);
            img_state.setVisibility(View.VISIBLE);
        }
        img_state.setImageResource(userInfo == null ? R.mipmap.icon_apply_state_3 : stateRes);
        cv_name.setMsgValue(userInfo == null ? "" : userInfo.getName());
        cv_org.setMsgValue(userInfo == null ? "" : userInfo.getOrgName());
        orgCode = userInfo == null ? null : userInfo.getOrgCode();
        orgType = userInfo == null ? "" : userInfo.getOrgType();
        // The parsed type also sets the input length limit: 18 characters for type 1, 50 for every
        // other type.
        certificateType = userInfo == null ? 0 : Integer.parseInt(userInfo.getCertificateType());
        cv_credential_type.setMsgValue(DataMasker.getCertificateTypeName(certificateType));
        if (certificateType == 1) {
            cv_credential_num.getEt_value().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        } else {
            cv_credential_num.getEt_value().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }

        cv_credential_num.setMsgValue(userInfo == null ? "" : DataMasker.maskCertificateNumber(userInfo.getCertificateNumber(), certificateType));
        // The raw number is stored after the masked text is written, so certificateNumber ends up
        // holding the unmasked value even if the text watcher copied the masked text first.
        certificateNumber = userInfo == null ? "" : userInfo.getCertificateNumber();
        cv_star_date.setMsgValue(userInfo == null ? "" : DataMasker.formatDate(userInfo.getCertificateStare()));
        cv_end_date.setMsgValue(userInfo == null ? "" : DataMasker.formatDate(userInfo.getCertificateEnd()));

        // Server images are marked as network files, so buildSubmitParams will not upload them
        // again. A title is set only when a record exists, and the update method then draws the
        // label and delete icon from that title.
        if (frontPhoto == null) {
            frontPhoto = new FileInfo();
        }
        frontPhoto.setPath(userInfo == null ? "" : userInfo.getCertificateFront());
        frontPhoto.setTitle(userInfo != null && frontPhoto.getPath() != null ? getActivity().getString(R.string.Front_of_ID_card_jpg) : "");
        frontPhoto.setNetUrl(true);
        updateFrontPhotoView(frontPhoto.getTitle());

        if (rearPhoto == null) {
            rearPhoto = new FileInfo();
        }
        rearPhoto.setPath(userInfo == null ? "" : userInfo.getCertificateReverse());
        rearPhoto.setTitle(userInfo != null && rearPhoto.getPath() != null ? getActivity().getString(R.string.Trial_Back_ID_card_JPG) : "");
        rearPhoto.setNetUrl(true);
        updateRearPhotoView(rearPhoto.getTitle());

        if (businessCard == null) {
            businessCard = new FileInfo();
        }
        businessCard.setPath(userInfo == null ? "" : userInfo.getCertificateWork());
        businessCard.setTitle(userInfo != null && businessCard.getPath() != null ? getActivity().getString(R.string.Trial_Business_Card_Badge_jpg) : "");
        businessCard.setNetUrl(true);
        updateBusinessCardView(businessCard.getTitle());

        // Department, branch and dealer certificate exist only on RMB records. The forex bind
        // leaves them untouched, and the trial bind clears them.
        cv_department.setMsgValue(userInfo == null ? "" : userInfo.getDepartment());
        cv_branch_info.setMsgValue(userInfo == null ? "" : userInfo.getBranch());
        cv_certificate_num.setMsgValue(userInfo != null ? userInfo.getDealerCertificate() : "");
    }

    /**
     * Same binding as bindRmbUserInfo except in three places. The manage fallback checks the RMB
     * record's state "2"/"3" and then forexManageEnabled. State "5" has no nested case. The
     * accessory slot is also filled, from the record's file id.
     */
    private void bindFxUserInfo(FxUserInfo userInfo) {
        rl_title_bar.setVisibility(View.VISIBLE);

        updatePermissionLayout();

        int stateRes = userInfo != null && userInfo.getState() != null ? DataMasker.getStateIcon(userInfo.getState()) : 0;
        if (userInfo != null && (TextUtils.equals(userInfo.getState(), "0") || TextUtils.equals(userInfo.getState(), "1"))) {
            tv_management_tab.setEnabled(false);
            tv_management_tab.setVisibility(View.VISIBLE);
            tv_commit_tab.setVisibility(View.GONE);
        } else if (userInfo != null && TextUtils.equals(userInfo.getState(), "5")) {
            tv_management_tab.setVisibility(View.GONE);
            tv_commit_tab.setVisibility(View.VISIBLE);
        } else {
            tv_management_tab.setVisibility(View.VISIBLE);
            tv_commit_tab.setVisibility(View.GONE);
            if (this.userInfo.getRmbUserInfo() != null) {
                if (TextUtils.equals(this.userInfo.getRmbUserInfo().getState(), "2") || TextUtils.equals(this.userInfo.getRmbUserInfo().getState(), "3")) {
                    tv_management_tab.setEnabled(true);
                } else {
                    tv_management_tab.setEnabled(forexManageEnabled);
                }
            } else {
                tv_management_tab.setEnabled(true);
            }
        }

        if (userInfo != null && userInfo.getChat() != null) {
            tv_select_forex.setText(TextUtils.equals(userInfo.getChat(), "1") ? "是" : "否");
            forexChatFlag = userInfo.getChat();
        }
        if (userInfo != null) {
            if (userInfo.getState().equals("2") && !TextUtils.isEmpty(userInfo.getRemark())) {
                ll_refuse.setVisibility(View.VISIBLE);
                tv_remarks.setText(userInfo.getRemark());
                img_state.setVisibility(View.INVISIBLE);
            } else {
                ll_refuse.setVisibility(View.GONE);
                img_state.setVisibility(View.VISIBLE);
            }
        } else {
            ll_refuse.setVisibility(View.GONE);
            img_state.setVisibility(View.VISIBLE);
        }
        img_state.setImageResource(userInfo == null ? R.mipmap.icon_apply_state_3 : stateRes);
        cv_name.setMsgValue(userInfo == null ? "" : userInfo.getName());
        cv_org.setMsgValue(userInfo == null ? "" : userInfo.getOrgName());
        orgType = userInfo == null ? "" : userInfo.getOrgType();
        orgCode = userInfo == null ? null : userInfo.getOrgCode();
        certificateType = userInfo == null ? 0 : Integer.parseInt(userInfo.getCertificateType());
        cv_credential_type.setMsgValue(DataMasker.getCertificateTypeName(certificateType));
        if (certificateType == 1) {
            cv_credential_num.getEt_value().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        } else {
            cv_credential_num.getEt_value().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }

        cv_credential_num.setMsgValue(userInfo == null ? "" : DataMasker.maskCertificateNumber(userInfo.getCertificateNumber(), certificateType));
        certificateNumber = userInfo == null ? "" : userInfo.getCertificateNumber();
        cv_star_date.setMsgValue(userInfo == null ? "" : DataMasker.formatDate(userInfo.getCertificateStare()));
        cv_end_date.setMsgValue(userInfo == null ? "" : DataMasker.formatDate(userInfo.getCertificateEnd()));

        if (frontPhoto == null) {
            frontPhoto = new FileInfo();
        }
        frontPhoto.setPath(userInfo == null ? "" : userInfo.getCertificateFront());
        frontPhoto.setTitle(userInfo != null && frontPhoto.getPath() != null ? getActivity().getString(R.string.Front_of_ID_card_jpg) : "");
        frontPhoto.setNetUrl(true);
        updateFrontPhotoView(frontPhoto.getTitle());

        if (rearPhoto == null) {
            rearPhoto = new FileInfo();
        }
        rearPhoto.setPath(userInfo == null ? "" : userInfo.getCertificateReverse());
        rearPhoto.setTitle(userInfo != null && rearPhoto.getPath() != null ? getActivity().getString(R.string.Trial_Back_ID_card_JPG) : "");
        rearPhoto.setNetUrl(true);
        updateRearPhotoView(rearPhoto.getTitle());

        if (businessCard == null) {
            businessCard = new FileInfo();
        }
        businessCard.setPath(userInfo == null ? "" : userInfo.getCertificateWork());
        businessCard.setTitle(userInfo != null && businessCard.getPath() != null ? getActivity().getString(R.string.Trial_Business_Card_Badge_jpg) : "");
        businessCard.setNetUrl(true);
        updateBusinessCardView(businessCard.getTitle());

        if (accessoryFile == null) {
            accessoryFile = new FileInfo();
        }
        accessoryFile.setPath(userInfo == null ? "" : userInfo.getFileId());
        // The accessory title is the fixed form name followed by the extension the FileInfo
        // reports for the path.
        accessoryFile.setTitle(userInfo != null && accessoryFile.getPath() != null ? "外汇市场用户实名制信息登记表." + accessoryFile.getExten() : "");
        accessoryFile.setNetUrl(true);
        updateAccessoryView(accessoryFile.getTitle());
    }

    /**
     * Trial binding hides the title bar and state icon and forces the TRIAL tab. A missing org
     * code becomes "" here instead of null, and setEditable uses that empty code to keep the
     * market checkboxes disabled.
     */
    private void bindTrialUserInfo(TrialUserInfo userInfo) {
        rl_title_bar.setVisibility(View.GONE);
        img_state.setVisibility(View.GONE);
        currentSubTab = SUB_TAB.TRIAL;

        updatePermissionLayout();

        cv_name.setMsgValue(userInfo == null ? "" : userInfo.getName());
        cv_org.setMsgValue(userInfo == null ? "" : userInfo.getOrgName());
        orgCode = userInfo == null ? "" : userInfo.getOrgCode();
        orgType = userInfo == null ? "" : userInfo.getOrgType();
        certificateType = userInfo == null ? 0 : Integer.parseInt(userInfo.getCertificateType());
        // The credential type field first receives the raw type string and is then overwritten
        // with the type's name a few lines below.
        cv_credential_type.setMsgValue(userInfo == null ? "" : userInfo.getCertificateType());
        if (certificateType == 1) {
            cv_credential_num.getEt_value().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        } else {
            cv_credential_num.getEt_value().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        }
        cv_credential_type.setMsgValue(userInfo == null ? "" : DataMasker.getCertificateTypeName(certificateType));

        cv_credential_num.setMsgValue(userInfo == null ? "" : DataMasker.maskCertificateNumber(userInfo.getCertificateNumber(), certificateType));
        certificateNumber = userInfo == null ? "" : userInfo.getCertificateNumber();
        cv_star_date.setMsgValue(userInfo == null ? "" : DataMasker.formatDate(userInfo.getCertificateStare()));
        cv_end_date.setMsgValue(userInfo == null ? "" : DataMasker.formatDate(userInfo.getCertificateEnd()));

        if (frontPhoto == null) {
            frontPhoto = new FileInfo();
        }
        frontPhoto.setPath(userInfo == null ? "" : userInfo.getCertificateFront());
        frontPhoto.setTitle(userInfo != null && frontPhoto.getPath() != null ? getActivity().getString(R.string.Front_of_ID_card_jpg) : "");
        frontPhoto.setNetUrl(true);
        updateFrontPhotoView(frontPhoto.getTitle());

        if (rearPhoto == null) {
            rearPhoto = new FileInfo();
        }
        rearPhoto.setPath(userInfo == null ? "" : userInfo.getCertificateReverse());
        rearPhoto.setTitle(userInfo != null && rearPhoto.getPath() != null ? getActivity().getString(R.string.Trial_Back_ID_card_JPG) : "");
        rearPhoto.setNetUrl(true);
        updateRearPhotoView(rearPhoto.getTitle());

        if (businessCard == null) {
            businessCard = new FileInfo();
        }
        businessCard.setPath(userInfo == null ? "" : userInfo.getCertificateWork());
        businessCard.setTitle(userInfo != null && businessCard.getPath() != null ? getActivity().getString(R.string.Trial_Business_Card_Badge_jpg) : "");
        businessCard.setNetUrl(true);
        updateBusinessCardView(businessCard.getTitle());

        cv_department.setMsgValue("");
        cv_branch_info.setMsgValue("");
        cv_certificate_num.setMsgValue("");
    }

    /**
     * A null response is ignored. The email is written first and the phone second, so when both
     * exist the phone label wins. No market records leads to the trial form. A forex or RMB record
     * without a trial record shows the tab actions, marks that market checked and sets the manage
     * flags from the record's org type.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            TrialUserInfo trialUserInfo = userInfo.getTrialUserInfo();
            FxUserInfo fxUserInfo = userInfo.getFxUserInfo();
            RmbUserInfo rmbUserInfo = userInfo.getRmbUserInfo();
            if (!LinkTextUtils.isEmptyText(userInfo.getEmail())) {
                tv_phone.setText("邮箱");
                tv_phone_number.setText(DataMasker.maskEmail(userInfo.getEmail()));
            }
            if (!LinkTextUtils.isEmptyText(userInfo.getPhone())) {
                tv_phone.setText("手机号");
                tv_phone_number.setText(DataMasker.maskPhone(userInfo.getPhone()));
            }
            if (LinkTextUtils.isEmptyText(userInfo.getPassport())) {
                // 不展示
            } else {
                tv_iPassport_number.setText(userInfo.getPassport());
            }

            cv_org.getImg_right_icon().setImageResource(R.drawable.select_right_icon_search);

            // Trial users start with both market rows disabled. They are enabled later, by org
            // type, when editing starts or an organisation is picked.
            if (fxUserInfo == null && rmbUserInfo == null) {
                ll_operate_tab.setVisibility(View.GONE);
                ll_operate_trail.setVisibility(View.VISIBLE);
                bindTrialUserInfo(trialUserInfo);
                currentSubTab = SUB_TAB.TRIAL;
                //市场聊天权限
                setRmbMarketEnabled(false);
                setForexMarketEnabled( false);
            }
            if (trialUserInfo == null && fxUserInfo != null) {
                ll_operate_tab.setVisibility(View.VISIBLE);
                ll_operate_trail.setVisibility(View.GONE);
                forexMarketChecked = true;
                if (TextUtils.equals(fxUserInfo.getOrgType(), "1")) {
                    rmbManageEnabled = false;
                    forexManageEnabled = true;
                }
                if (TextUtils.equals(fxUserInfo.getOrgType(), "3")) {
                    rmbManageEnabled = true;
                    forexManageEnabled = true;
                }
                setForexApplyEnabled(false);
                setRmbApplyEnabled(false);
            }
            // When both market records exist, this block runs after the forex one, so its org-type
            // flags replace those set for forex. For example, forex org type "1" plus RMB org type
            // "2" ends with RMB manage on and forex manage off.
            if (trialUserInfo == null && rmbUserInfo != null) {
                ll_operate_tab.setVisibility(View.VISIBLE);
                ll_operate_trail.setVisibility(View.GONE);
                rmbMarketChecked = true;

                if (TextUtils.equals(rmbUserInfo.getOrgType(), "2")) {
                    rmbManageEnabled = true;
                    forexManageEnabled = false;
                }
                if (TextUtils.equals(rmbUserInfo.getOrgType(), "3")) {
                    rmbManageEnabled = true;
                    forexManageEnabled = true;
                }
                setForexApplyEnabled(false);
                setRmbApplyEnabled(false);
            }
            // Binds the chosen market tab. For TRIAL, switchTab does not bind again, and the form
            // is then locked for viewing.
            switchTab(currentSubTab);
            setEditable(false);
        }
    }

    @Override
    public void showError(String message) {
        // Presenter errors are shown as a plain toast; no form state changes.
        ToastUtil.show(message);
    }

    // submitRmbNext: 同时申请两个市场时，外汇提交成功后继续提交本币
    @Override
    public void showSubmitResult(boolean submitRmbNext) {
        // When true, the forex request has just succeeded during a two-market trial submit, so the
        // RMB request is sent next with false. That second result then reaches the else branch.
        // For a trial submit the tab moves to the RMB market, or to forex if only forex was
        // chosen, and the reload binds that market.
        if (submitRmbNext) {
            presenter.submitCertificate(getActivity(), buildSubmitParams(SUB_TAB.MARKET_RMB.code), false);
        } else {
            ToastUtil.show("提交成功，请耐心等待审批");
            cv_org.setEditEnabled(false);
            cv_credential_num.setEditEnabled(false);
            cv_name.setEditEnabled(false);
            setEditable(false);
            if (currentSubTab == SUB_TAB.TRIAL && rmbMarketChecked) {
                currentSubTab = SUB_TAB.MARKET_RMB;
            } else if (currentSubTab == SUB_TAB.TRIAL && forexMarketChecked) {
                currentSubTab = SUB_TAB.MARKET_FOREX;
            }
            presenter.loadUserInfo();
        }
    }

    /**
     * The base fragment calls this to get the presenter that initViews and the click handlers use.
     */
    @Override
    protected CertificatePresenter createPresenter() {
        return new CertificatePresenter();
    }

    @Override
    public void showLoading() {
        LoadingDialogUtil.showLoading(getActivity());
    }

    @Override
    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_certificate_authority;
    }

    @Override
    protected boolean hasOwnTitleBar() {
        return true;
    }

    /**
     * 校验表单，失败时提示并返回 false。
     */
    private boolean validateForm() {
        // ── 基本信息 ──────
        if (TextUtils.isEmpty(cv_name.getMsgValue())) {
            // Checks run top to bottom, and the first failure shows its own toast and returns
            // false. Later checks are not reached, so the user sees one problem at a time.
            ToastUtil.show("请填写姓名");
            return false;
        }
        if (!RegisterFormValidator.matchesNameChars(cv_name.getMsgValue())) {
            ToastUtil.show("仅支持中文、字母、空格、‘.’、‘-’、‘_’、‘（）’");
            return false;
        }
        if (TextUtils.isEmpty(cv_org.getMsgValue())) {
            ToastUtil.show("请选择所属机构");
            return false;
        }

        // A credential type counts as missing only when the field is empty and no type code has
        // been set.
        if (TextUtils.isEmpty(cv_credential_type.getMsgValue()) && certificateType == 0) {
            ToastUtil.show("请选择证件类型");
            return false;
        }
        if (TextUtils.isEmpty(cv_credential_num.getMsgValue())) {
            ToastUtil.show("请填写证件号码");
            return false;
        }
        if (TextUtils.isEmpty(cv_star_date.getMsgValue())) {
            ToastUtil.show("请填写证件有效起始日");
            return false;
        }
        if (TextUtils.isEmpty(cv_end_date.getMsgValue())) {
            ToastUtil.show("请填写证件有效截止日");
            return false;
        }
        // A slot whose path was cleared by its delete button fails this check even if a FileInfo
        // object is still present.
        if (TextUtils.isEmpty(tv_certificate_photo_front.getText()) && frontPhoto == null || TextUtils.isEmpty(frontPhoto.getPath())) {
            ToastUtil.show("请上传证件照片正面");
            return false;
        }

        if (TextUtils.isEmpty(tv_certificate_photo_rear.getText()) && rearPhoto == null || TextUtils.isEmpty(rearPhoto.getPath())) {
            ToastUtil.show("请上传证件照片反面");
            return false;
        }
        if (TextUtils.isEmpty(tv_business_card.getText()) && businessCard == null || TextUtils.isEmpty(businessCard.getPath())) {
            ToastUtil.show("请上传名片/工牌");
            return false;
        }
        // The placeholder text "请选择" (please choose) on a chat selector means the user never
        // picked yes or no. The forex tab also needs either an accessory label or an accessory
        // path.
        if (currentSubTab == SUB_TAB.MARKET_FOREX) {
            if (TextUtils.equals(tv_select_forex.getText().toString(), "请选择")) {
                ToastUtil.show("请选择是否申请聊天权限");
                return false;
            }
            if ((TextUtils.isEmpty(tv_file.getText().toString()) && TextUtils.isEmpty(accessoryFile.getPath()))) {
                ToastUtil.show("请上传用户实名信息登记表");
                return false;
            }
        }
        if (currentSubTab == SUB_TAB.MARKET_RMB) {
            if (TextUtils.equals(tv_select_rmb.getText().toString(), "请选择")) {
                ToastUtil.show("请选择是否申请聊天权限");
                return false;
            }
        }
        // On the trial form, only the markets whose checkboxes are ticked need a chat choice. The
        // forex market also needs the accessory form.
        if (currentSubTab == SUB_TAB.TRIAL) {
            if (cb_rmb_market.isChecked() && TextUtils.equals(tv_select_rmb.getText().toString(), "请选择")) {
                ToastUtil.show("请选择是否申请聊天权限");
                return false;
            }
            if (cb_forex_market.isChecked()) {
                if (TextUtils.equals(tv_select_forex.getText().toString(), "请选择")) {
                    ToastUtil.show("请选择是否申请聊天权限");
                    return false;
                }
                if ((TextUtils.isEmpty(tv_file.getText().toString()) && accessoryFile == null) || TextUtils.isEmpty(accessoryFile.getPath())) {
                    ToastUtil.show("请上传用户实名信息登记表");
                    return false;
                }
            }
        }
        // ── 证件号码格式校验 ──────
        if (certificateType == 1) {
            if (!MiscUtils.isIdCard(certificateNumber)) {
                ToastUtil.show("请正确输入18位身份证");
                return false;
            }
        } else if (certificateType == 2 || certificateType == 3) {
            if (!MiscUtils.isAlphanumeric(certificateNumber)) {
                ToastUtil.show("请正确输入证件号码");
                return false;
            }
        }
        // 另一市场申请未被驳回时，需选择同一家机构

        if (currentSubTab == SUB_TAB.MARKET_FOREX && userInfo.getRmbUserInfo() != null) {
            String rmbState = userInfo.getRmbUserInfo().getState();
            if (!TextUtils.equals(rmbState, "2")
                    && !TextUtils.equals(orgCode, userInfo.getRmbUserInfo().getOrgCode())) {
                ToastUtil.show("本币市场和外汇市场同时申请时，需选择同一家机构");
                return false;
            }
        }

        if (currentSubTab == SUB_TAB.MARKET_RMB && userInfo.getFxUserInfo() != null) {
            String fxState = userInfo.getFxUserInfo().getState();
            if (!TextUtils.equals(fxState, "2")
                    && !TextUtils.equals(orgCode, userInfo.getFxUserInfo().getOrgCode())) {
                ToastUtil.show("本币市场和外汇市场同时申请时，需选择同一家机构");
                return false;
            }
        }

        return true;
    }

    /**
     * 构建提交参数，update 为 SUB_TAB 的 code。
     */
    private Map<String, Object> buildSubmitParams(int update) {
        // Builds the request map for one market, using the given SUB_TAB code as updateType.
        // Common fields come first and market-specific fields overwrite them: "useragent" starts
        // as "1" and the forex branch sets it to "2". For a trial submit, "firstApply" ends as 1,
        // whatever the market branch set.
        Map<String, Object> map = new HashMap<>();
        map.put("updateType", update);
        map.put("name", cv_name.getMsgValue());

        // The custom-organisation marker is never sent as a code; the typed name goes in "orgName"
        // instead.
        if (!TextUtils.equals(orgCode,"OTHER_ORG")) {
            map.put("orgCode", orgCode);
        }
        map.put("orgName",cv_org.getMsgValue());

        map.put("certificateType", certificateType);
        map.put("certificateNumber", certificateNumber);
        map.put("certificateStare", cv_star_date.getMsgValue());
        map.put("certificateEnd", cv_end_date.getMsgValue());
        map.put("useragent", "1");

        // 仅提交本地新选择的图片
        if (frontPhoto.getPath() != null && frontPhoto.isNetUrl() == false) {
            map.put("certificateFront", frontPhoto.getPath());
        }
        if (rearPhoto.getPath() != null && rearPhoto.isNetUrl() == false) {
            map.put("certificateReverse", rearPhoto.getPath());
        }
        if (businessCard.getPath() != null && businessCard.isNetUrl() == false) {
            map.put("certificateWork", businessCard.getPath());
        }

        // RMB extras are added only when filled in. The user id comes from the RMB record, or from
        // the forex record when there is no RMB record.
        if (update == SUB_TAB.MARKET_RMB.code) {
            if (!TextUtils.isEmpty(cv_certificate_num.getMsgValue())) {
                map.put("dealerCertificate", cv_certificate_num.getMsgValue());
            }
            if (!TextUtils.isEmpty(cv_branch_info.getMsgValue())) {
                map.put("branch", cv_branch_info.getMsgValue());
            }
            if (!TextUtils.isEmpty(cv_department.getMsgValue())) {
                map.put("department", cv_department.getMsgValue());
            }
            if (userInfo.getRmbUserInfo() != null) {
                map.put("userId", userInfo.getRmbUserInfo().getUserId());
            } else if (userInfo.getFxUserInfo() != null) {
                map.put("userId", userInfo.getFxUserInfo().getUserId());
            }
            map.put("chat", rmbChatFlag);
            map.put("firstApply", 0);
        }
        // The accessory is uploaded only when it was picked locally. The user id prefers the forex
        // record and falls back to the RMB record.
        if (update == SUB_TAB.MARKET_FOREX.code) {
            if (accessoryFile.getPath() != null && accessoryFile.isNetUrl() == false) {
                map.put("fxFile", accessoryFile.getPath());
            }
            if (userInfo.getFxUserInfo() != null) {
                map.put("userId", userInfo.getFxUserInfo().getUserId());
            } else if (userInfo.getRmbUserInfo() != null) {
                map.put("userId", userInfo.getRmbUserInfo().getUserId());
            }
            map.put("chat", forexChatFlag);
            map.put("firstApply", 0);
            map.put("useragent", "2");
        }
        // On the trial form, the trial record's id is sent only when no market is ticked, that is
        // when the trial record itself is being updated. The user id comes from the trial record,
        // or from the top-level info when there is no trial record.
        if (currentSubTab == SUB_TAB.TRIAL) {
            if (!forexMarketChecked && !rmbMarketChecked) {
                if (userInfo.getTrialUserInfo() != null) {
                    map.put("id", userInfo.getTrialUserInfo().getId());
                }
            }
            map.put("userId", userInfo.getTrialUserInfo()==null ? userInfo.getUserId(): userInfo.getTrialUserInfo().getUserId());
            map.put("firstApply", 1);
        }
        // Existing market records send their id; without one, the request carries no id.
        if (currentSubTab == SUB_TAB.MARKET_FOREX && userInfo.getFxUserInfo() != null) {
            map.put("id", userInfo.getFxUserInfo().getId());
        }
        if (currentSubTab == SUB_TAB.MARKET_RMB && userInfo.getRmbUserInfo() != null) {
            map.put("id", userInfo.getRmbUserInfo().getId());
        }
        return map;
    }

    /**
     * 设置表单是否可编辑，并按当前 tab 与机构类型启用市场相关字段。
     */
    private void setEditable(boolean canEdit) {

        // 基本信息
        cv_name.setEditEnabled(canEdit);
        // Toggles the shared inputs first, then applies tab-specific rules. Called with true when
        // editing starts, and with false after loading, cancelling or a successful submit.
        cv_org.getImg_right_icon().setEnabled(canEdit);
        cv_credential_type.getImg_right_icon().setEnabled(canEdit);
        cv_credential_num.setEditEnabled(canEdit);
        cv_star_date.getImg_right_icon().setEnabled(canEdit);
        cv_end_date.getImg_left_icon().setEnabled(canEdit);
        cv_end_date.getImg_right_icon().setEnabled(canEdit);

        // Locking the form also closes both chat-permission hints.
        if (!canEdit) {
            apply_forex_permission_hip.setVisibility(View.GONE);
            apply_rmb_permission_hip.setVisibility(View.GONE);
        }

        // 证件照片
        btn_upload_certificate_photo_front.setEnabled(canEdit);
        // The photo labels' hint colour follows the editable state: the red resource while
        // editing, the grey one when locked.
        RegisterFormValidator.applyHintColorToAll(getActivity(), canEdit ? R.color.color_d44444 : R.color.color_D8D8D8,tv_certificate_photo_front);
        btn_upload_certificate_photo_rear.setEnabled(canEdit);
        RegisterFormValidator.applyHintColorToAll(getActivity(), canEdit ? R.color.color_d44444 : R.color.color_D8D8D8, tv_certificate_photo_rear);
        btn_upload_business_card.setEnabled(canEdit);
        RegisterFormValidator.applyHintColorToAll(getActivity(), !canEdit? R.color.color_D8D8D8 : R.color.color_d44444, tv_business_card);
        tv_certificate_photo_front.setEnabled(canEdit);
        tv_certificate_photo_rear.setEnabled(canEdit);
        tv_business_card.setEnabled(canEdit);
        tv_file.setEnabled(canEdit);
        // While editing, a delete icon appears only for a slot that has a non-empty title; when
        // locked, all four are hidden.
        if (canEdit) {
            img_delete_certificate_photo_front.setVisibility(
                    frontPhoto == null || TextUtils.equals(frontPhoto.getTitle(), "") ? View.INVISIBLE : View.VISIBLE);
            img_delete_certificate_photo_rear.setVisibility(
                    rearPhoto == null || TextUtils.equals(rearPhoto.getTitle(), "") ? View.INVISIBLE : View.VISIBLE);
            img_delete_business_card.setVisibility(
                    businessCard == null || TextUtils.equals(businessCard.getTitle(), "") ? View.INVISIBLE : View.VISIBLE);
            img_delete_accessory.setVisibility(
                    accessoryFile == null || TextUtils.equals(accessoryFile.getTitle(), "") ? View.INVISIBLE : View.VISIBLE);
        } else {
            img_delete_certificate_photo_front.setVisibility(View.INVISIBLE);
            img_delete_certificate_photo_rear.setVisibility(View.INVISIBLE);
            img_delete_business_card.setVisibility(View.INVISIBLE);
            img_delete_accessory.setVisibility(View.INVISIBLE);
        }

        // ── 外汇市场 tab：编辑时另一 tab 不可切换 ──
        if (currentSubTab == SUB_TAB.MARKET_FOREX) {
            setForexMarketEnabled(canEdit);
            if (canEdit) {
                btv_rmb_tab.setEnabled(false);
                ll_rmb_tab.setClickable(false);
            } else {
                btv_rmb_tab.setEnabled(true);
                ll_rmb_tab.setClickable(true);
            }
            btv_forex_tab.setEnabled(true);
            ll_forex_tab.setClickable(true);
        }

        // ── 本币市场 tab：编辑时另一 tab 不可切换 ──
        if (currentSubTab == SUB_TAB.MARKET_RMB) {
            setRmbMarketEnabled(canEdit);
            if (canEdit) {
                btv_forex_tab.setEnabled(false);
                ll_forex_tab.setClickable(false);
            } else {
                btv_forex_tab.setEnabled(true);
                ll_forex_tab.setClickable(true);
            }
            btv_rmb_tab.setEnabled(true);
            ll_rmb_tab.setClickable(true);
        }

        // ── 试用用户：按机构类型启用市场 ──
        if (currentSubTab == SUB_TAB.TRIAL) {
            if (!TextUtils.equals(orgCode, "")) {
                tv_forex_market.setEnabled(canEdit);
                cb_forex_market.setEnabled(canEdit);
                tv_rmb_market.setEnabled(canEdit);
                cb_rmb_market.setEnabled(canEdit);
            } else {
                tv_forex_market.setEnabled(false);
                cb_forex_market.setEnabled(false);
                tv_rmb_market.setEnabled(false);
                cb_rmb_market.setEnabled(false);
            }
            if (canEdit && orgType.equals("1")) {
                setForexMarketEnabled(true);
                setRmbMarketEnabled(false);
            }
            if (canEdit && orgType.equals("2")) {
                setForexMarketEnabled(false);
                setRmbMarketEnabled(true);
            }
            if (canEdit && orgType.equals("3")) {
                setForexMarketEnabled(true);
                setRmbMarketEnabled(true);
            }
            if (canEdit && orgType.equals("4")) {
                setRmbMarketEnabled(false);
                setForexMarketEnabled(false);
            }
            if (!canEdit) {
                setForexMarketEnabled(false);
                setRmbMarketEnabled(false);
            }
            setForexApplyEnabled(false);
            setRmbApplyEnabled(false);
        }
    }

    private void initCredentialTypePicker() {
        // The click listener uses the popup created just below; it runs only after a click, by
        // which time the popup exists.
        cv_credential_type.getImg_right_icon().setOnClickListener(v -> {
            credentialTypePopup.showAsDropDown(cv_credential_type.getImg_right_icon());
        });
        if (credentialTypePopup == null)
            credentialTypePopup = new CredentialPopup(getActivity());
        credentialTypePopup.setCacheLoader(new CacheLoadListener<InfoBean>() {
            @Override
            public void onCacheLoader(InfoBean data) {
                // Tag 0 maps to type 1 (18-character limit), tag 1 to type 2, and any other tag to
                // type 6 (both 50). The stored number is cleared only when the type actually
                // changes, while the visible number and both dates are reset on every pick.
                int type = Integer.parseInt(data.getTag());
                if (type == 0) {
                    if (certificateType != 1) {
                        certificateNumber = "";
                    }
                    certificateType = 1;
                    cv_credential_num.getEt_value().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                } else if (type == 1) {
                    if (certificateType != 2) {
                        certificateNumber = "";
                    }
                    certificateType = 2;
                    cv_credential_num.getEt_value().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                } else {
                    if (certificateType != 6) {
                        certificateNumber = "";
                    }
                    certificateType = 6;
                    cv_credential_num.getEt_value().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                }
                cv_credential_type.setMsgValue(data.getContent());
                //当证件类型改变重置证件号码，证件有效期
                cv_credential_num.setMsgValue("");
                cv_star_date.setMsgValue("");
                cv_end_date.setMsgValue("");
                // Focusing the number field triggers its focus listener, which puts
                // certificateNumber back into the field.
                cv_credential_num.getEt_value().requestFocus();
            }
        });
    }

    /**
     * Both icons open pickers built later in this method; clicks can only happen after setup has
     * finished.
     */
    private void initDatePickers() {
        cv_star_date.getImg_right_icon().setOnClickListener(v -> {
            startDatePicker.show();
        });
        cv_end_date.getImg_right_icon().setOnClickListener(v -> {
            endDatePicker.show();
        });
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(new Date());
        // The start picker gets today's calendar. That same calendar is then moved forward one day
        // and handed to the end picker, which gives the next-day earliest end date noted below.
        startDatePicker = RegisterFormValidator.createDatePicker(getActivity(), cv_star_date,
                date -> {
                    String d = DateUtils.format(date, "yyyy-MM-dd");
                    cv_star_date.setMsgValue(d);
                },
                null, startCal);
        // 截止日最早为次日
        startCal.add(Calendar.DATE, 1);

        Calendar endCal = Calendar.getInstance();
        endCal.set(9999, 12, 31);
        endDatePicker = RegisterFormValidator.createDatePicker(getActivity(), cv_end_date,
                date -> {
                    String d = DateUtils.format(date, "yyyy-MM-dd");
                    cv_end_date.setMsgValue(d);
                },
                startCal, endCal);
    }

    private void initRmbMarketListener() {
        // Ticking enables the RMB chat row. Unticking also clears the RMB entries through
        // resetRmbMarketFields.
        cb_rmb_market.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setRmbApplyEnabled(isChecked);
            resetRmbMarketFields(isChecked);
        });
    }

    /**
     * Enables or disables the RMB checkbox with its label, and the chat row along with them.
     */
    private void setRmbMarketEnabled(boolean isChecked) {
        tv_rmb_market.setEnabled(isChecked);
        cb_rmb_market.setEnabled(isChecked);
        setRmbApplyEnabled(isChecked);
    }

    /**
     * Records the tick state for the submit logic. On untick it resets the chat choice to the
     * placeholder and flag "0", clears the RMB-only text fields and hint, and also clears the
     * accessory label and path.
     */
    private void resetRmbMarketFields(boolean isChecked) {
        rmbMarketChecked = isChecked;
        if (!isChecked) {
            tv_file.setText("");
            if (accessoryFile != null) {
                accessoryFile.setPath("");
            }
            tv_select_rmb.setText("请选择");
            rmbChatFlag = "0";
            cv_certificate_num.setMsgValue("");
            cv_branch_info.setMsgValue("");
            cv_department.setMsgValue("");
            img_delete_accessory.setVisibility(View.GONE);
            apply_rmb_permission_hip_img.setSelected(false);
            apply_rmb_permission_hip.setVisibility(View.GONE);
        }
    }

    /**
     * The chat selector opens only through ll_select_rmb, so making it unclickable blocks changes.
     * The dealer certificate, branch and department fields follow the same flag.
     */
    private void setRmbApplyEnabled(boolean isChecked) {
        tv_apply_chat_permission.setEnabled(isChecked);
        tv_rmb_star.setEnabled(isChecked);
        apply_rmb_permission_hip_img.setEnabled(isChecked);
        img_select_rmb.setEnabled(isChecked);
        tv_select_rmb.setEnabled(isChecked);
        ll_select_rmb.setClickable(isChecked);
        if (isChecked) {
            cv_certificate_num.setEnabled(true);
            cv_branch_info.setEnabled(true);
            cv_department.setEnabled(true);
        } else {
            cv_certificate_num.setEnabled(false);
            cv_branch_info.setEnabled(false);
            cv_department.setEnabled(false);

        }
    }

    private void initForexMarketListener() {
        // Ticking enables the forex chat and accessory rows. Unticking also clears the forex
        // entries through resetForexMarketFields.
        cb_forex_market.setOnCheckedChangeListener((buttonView, isChecked) -> {
            setForexApplyEnabled(isChecked);
            resetForexMarketFields(isChecked);
        });
    }

    /**
     * Records the tick state. On untick it clears the accessory, resets the forex chat choice to
     * the placeholder and "0", and closes the forex hint.
     */
    private void resetForexMarketFields(boolean isChecked) {
        forexMarketChecked = isChecked;
        if (!isChecked) {
            tv_file.setText("");
            if (accessoryFile != null) {
                accessoryFile.setPath("");
            }
            tv_select_forex.setText("请选择");
            forexChatFlag = "0";
            apply_forex_permission_hip_img.setSelected(false);
            apply_forex_permission_hip.setVisibility(View.GONE);
        }
    }

    /**
     * Enables or disables the forex checkbox with its label, and the apply row along with them.
     */
    private void setForexMarketEnabled(boolean isChecked) {
        tv_forex_market.setEnabled(isChecked);
        cb_forex_market.setEnabled(isChecked);
        setForexApplyEnabled(isChecked);
    }

    /**
     * Covers the forex chat selector and the accessory upload and label. The accessory delete icon
     * shows only when enabling with a non-empty accessory path.
     */
    private void setForexApplyEnabled(boolean isChecked) {
        img_select_forex.setEnabled(isChecked);
        tv_apply_forex_chat_permission.setEnabled(isChecked);
        tv_forex_star.setEnabled(isChecked);
        apply_forex_permission_hip_img.setEnabled(isChecked);
        tv_file.setEnabled(isChecked);
        tv_select_forex.setEnabled(isChecked);
        ll_select_forex.setClickable(isChecked);
        btn_upload_accessory.setEnabled(isChecked);
        RegisterFormValidator.applyHintColorToAll(getActivity(), isChecked ? R.color.color_d44444 : R.color.color_D8D8D8,tv_file);
        if (isChecked) {
            img_delete_accessory.setVisibility(accessoryFile == null || TextUtils.equals(accessoryFile.getPath(), "") ? View.INVISIBLE : View.VISIBLE);
        } else {
            img_delete_accessory.setVisibility(View.INVISIBLE);
        }
    }

    private void initAccessoryPicker() {
        // A picked or compressed image goes to onAccessoryFileSelected. The file option opens the
        // file selector for pdf, png, jpg and jpeg files, and its result comes back under
        // REQ_SELECT_ACCESSORY.
        compressTypePickerPopup = new AvatarPickerPopup(getActivity(), tv_file,
                new AvatarPickerPopup.ResultListener() {
                    @Override
                    public void onImagePicked(String pickFilePath) {
                        onAccessoryFileSelected(pickFilePath);
                    }

                    @Override
                    public void onImageCompressed(String compressedFilePath) {
                        onAccessoryFileSelected(compressedFilePath);
                    }
                },
                new AvatarPickerPopup.FileListener() {
                    @Override
                    public void onFileClicked() {
                        IDealFileSelectorActivity.LAUNCHER.startForResult(getActivity(), new FileConfig(true, new HashSet<>(Arrays.asList("pdf","png","jpg","jpeg")), Integer.valueOf(1)), REQ_SELECT_ACCESSORY);
                    }
                }
        );
        compressTypePickerPopup.setFileEnabled(true);
    }

    /**
     * A path that does not exist is ignored. The limit is 2 * 1024 * 1024 = 2,097,152 bytes, so a
     * 2,100,000-byte file is rejected with a toast and the current slot stays as it is.
     */
    private void onAccessoryFileSelected(String filePath) {
            File file = new File(filePath);
            if (!file.exists()) {
                return;
            }
            if (file.length() > 2 * 1024 * 1024) {
                CustomToast.show("文件大小不能超过2M");
                return;
            }
            if (accessoryFile == null) {
                accessoryFile = new FileInfo();
            }
            // The picked file is marked local so buildSubmitParams sends it as "fxFile", and the
            // delete icon is shown at once.
            accessoryFile.setPath(filePath);
            accessoryFile.setTitle("外汇市场用户实名制信息登记表." + accessoryFile.getExten());
            accessoryFile.setNetUrl(false);
            if(TextUtils.isEmpty(accessoryFile.getPath())){
                TrialRegisterHelper.underlineText(tv_file);
            }
            tv_file.setText(accessoryFile.getTitle());
            img_delete_accessory.setVisibility(View.VISIBLE);
    }

    // 证件照片选择（拍照/相册）
    // ════════════════════════════════════════════════════════════

    private void initPhotoPickers() {
        // One popup, anchored on the rear-photo label, serves all three photo slots. A picked
        // image is compressed once; an already compressed image goes through two more compress
        // passes. Either result above 2,097,152 bytes is rejected with a toast, and anything else
        // reaches onPhotoFileSelected.
        singlePhotoPickerPopup = new AvatarPickerPopup(getActivity(), tv_certificate_photo_rear,
                new AvatarPickerPopup.ResultListener() {
                    @Override
                    public void onImagePicked(String filePath) {
                        AvatarPickerPopup.compressAndDeliver(filePath, compressedPath -> {
                            if (FileSizeUtils.getFileSize(compressedPath) > 2 * 1024 * 1024) {
                                CustomToast.show("图片大小超限");
                                return;
                            }
                            onPhotoFileSelected(compressedPath);
                        });
                    }

                    @Override
                    public void onImageCompressed(String compressedFilePath) {
                        AvatarPickerPopup.compressAndDeliver(compressedFilePath, new CustomListener<String>() {
                            @Override
                            public void onBack(String compressedPath) {
                                AvatarPickerPopup.compressAndDeliver(compressedPath, submitPath -> {
                                    if (FileSizeUtils.getFileSize(submitPath) > 2 * 1024 * 1024) {
                                        CustomToast.show("图片大小超限");
                                        return;
                                    }
                                    onPhotoFileSelected(submitPath);
                                });
                            }
                        });
                    }
                });
    }

    /**
     * Sets the label text, underlines a non-empty title, and shows the delete icon whenever the
     * title is not "". The same rule applies to the rear, business-card and accessory views below.
     */
    private void updateFrontPhotoView(String title) {
        tv_certificate_photo_front.setText(title);
        if (!LinkTextUtils.isEmptyText(title)) {
            TrialRegisterHelper.underlineText(tv_certificate_photo_front);
        }
        if (!TextUtils.equals(title, "")) {
            img_delete_certificate_photo_front.setVisibility(View.VISIBLE);
        } else {
            img_delete_certificate_photo_front.setVisibility(View.INVISIBLE);
        }
    }

    private void updateRearPhotoView(String title) {
        tv_certificate_photo_rear.setText(title);
        if (!LinkTextUtils.isEmptyText(title)) {
            TrialRegisterHelper.underlineText(tv_certificate_photo_rear);
        }
        if (!TextUtils.equals(title, "")) {
            img_delete_certificate_photo_rear.setVisibility(View.VISIBLE);
        } else {
            img_delete_certificate_photo_rear.setVisibility(View.INVISIBLE);
        }
    }

    private void updateBusinessCardView(String title) {
        tv_business_card.setText(title);
        if (!LinkTextUtils.isEmptyText(title)) {
            TrialRegisterHelper.underlineText(tv_business_card);
        }
        if (!TextUtils.equals(title, "")) {
            img_delete_business_card.setVisibility(View.VISIBLE);
        } else {
            img_delete_business_card.setVisibility(View.INVISIBLE);
        }
    }

    private void updateAccessoryView(String title) {
        tv_file.setText(title);
        if (!LinkTextUtils.isEmptyText(title)) {
            TrialRegisterHelper.underlineText(tv_file);
        }
        if (!TextUtils.equals(title, "")) {
            img_delete_accessory.setVisibility(View.VISIBLE);
        } else {
            img_delete_accessory.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Route a picked/compressed photo to the correct FileInfo slot
     * based on the currently pending request code.
     */
    private void onPhotoFileSelected(String filePath) {
        // Routes the result by the code stored when the upload button was pressed; any other code,
        // such as the accessory code, is ignored. The slot is marked local so it will be uploaded
        // on submit.
        switch (pendingPickerRequestCode) {
            case REQ_FRONT_PHOTO:
                if (frontPhoto == null) {
                    frontPhoto = new FileInfo();
                }
                frontPhoto.setPath(filePath);
                frontPhoto.setTitle(getActivity().getString(R.string.Front_of_ID_card_jpg));
                frontPhoto.setNetUrl(false);
                updateFrontPhotoView(frontPhoto.getTitle());
                break;
            case REQ_REAR_PHOTO:
                if (rearPhoto == null) {
                    rearPhoto = new FileInfo();
                }
                rearPhoto.setPath(filePath);
                rearPhoto.setTitle(getActivity().getString(R.string.Trial_Back_ID_card_JPG));
                rearPhoto.setNetUrl(false);
                updateRearPhotoView(rearPhoto.getTitle());
                break;
            case REQ_BUSINESS_CARD:
                if (businessCard == null) {
                    businessCard = new FileInfo();
                }
                businessCard.setPath(filePath);
                businessCard.setTitle(getActivity().getString(R.string.Trial_Business_Card_Badge_jpg));
                businessCard.setNetUrl(false);
                updateBusinessCardView(businessCard.getTitle());
                break;
        }
    }

    /**
     * 处理机构选择与登记表文件选择的返回结果。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. An org pick of type "4" switches the field to
        // free text with the "OTHER_ORG" marker and moves focus there; any other type fills the
        // name and code. The stored org type then drives the market rows.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_SELECT_ORG:
                TrialOrgResponse org = (TrialOrgResponse) data.getSerializableExtra("data");
                if (org != null) {
                    if (TextUtils.equals(org.getOrgType(), "4")) {
                        setOrgFieldMode(false);
                        cv_org.getEt_value().setHint("请输入所属机构");
                        cv_org.setMsgValue("");
                        orgCode = "OTHER_ORG";
                        orgSearchable = false;
                        cv_org.getEt_value().requestFocus();
                    } else {
                        String orgNamePick = org.getOrgName();
                        setOrgFieldMode(true);
                        cv_org.setMsgValue(orgNamePick);
                        orgCode = org.getOrgCode();
                        orgSearchable = true;
                    }
                    orgType = org.getOrgType();
                    // On the trial form both checkboxes are unticked, and their listeners clear
                    // the market entries. The rows are then enabled by org type, with both chat
                    // rows left off until a box is ticked.
                    if (currentSubTab == SUB_TAB.TRIAL) {
                        cb_forex_market.setChecked(false);
                        cb_rmb_market.setChecked(false);
                        if (orgType.equals("1")) {
                            setForexMarketEnabled(true);
                            setRmbMarketEnabled(false);
                        }
                        if (orgType.equals("2")) {
                            setForexMarketEnabled(false);
                            setRmbMarketEnabled(true);
                        }
                        if (orgType.equals("3")) {
                            setForexMarketEnabled(true);
                            setRmbMarketEnabled(true);
                        }
                        if (orgType.equals("4")) {
                            //其他
                            setRmbMarketEnabled(false);
                            setForexMarketEnabled(false);
                        }
                        setForexApplyEnabled(false);
                        setRmbApplyEnabled(false);
                    }
                    // On a market tab a new organisation resets both markets' chat choices, hints
                    // and the accessory, while leaving both apply rows enabled.
                    if (currentSubTab == SUB_TAB.MARKET_RMB || currentSubTab == SUB_TAB.MARKET_FOREX) {
                        setForexApplyEnabled(true);
                        resetForexMarketFields(false);
                        setRmbApplyEnabled(true);
                        resetRmbMarketFields(false);
                    }
                }
                break;
            case REQ_SELECT_ACCESSORY:
                // Only the first returned path is used. The existence and 2,097,152-byte checks
                // match onAccessoryFileSelected, but here the title always ends in ".pdf" and the
                // delete icon is not changed.
                List<String> filePaths = data.getStringArrayListExtra("files");
                if (filePaths == null) {
                    return;
                }
                File file = new File(filePaths.get(0));
                if (!file.exists()) {
                    return;
                }
                if (file.length() > 2 * 1024 * 1024) {
                    CustomToast.show("文件大小不能超过2M");
                    return;
                }
                if (accessoryFile == null) {
                    accessoryFile = new FileInfo();
                }
                accessoryFile.setPath(filePaths.get(0));
                accessoryFile.setTitle("外汇市场用户实名制信息登记表.pdf");
                accessoryFile.setNetUrl(false);
                if(!TextUtils.isEmpty(accessoryFile.getPath())){
                    tv_file.setText(accessoryFile.getTitle());
                    TrialRegisterHelper.underlineText(tv_file);
                }
                break;
        }
    }

}
