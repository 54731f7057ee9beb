/*
 * Collects the trial-registration choices for two market sections: a foreign-exchange one with a
 * chat choice and an uploaded PDF or image, and a domestic RMB one with a chat choice and three
 * text fields. It sends them together with the registration map received from the launching
 * fragment. setupViews reads the intent extras and sets each section's starting state. The
 * checkbox listeners then switch sections through the enable and reset helpers, and most changes
 * end in refreshSubmitState, which shows or hides the submit mask based on canSubmit. On submit,
 * onClickView rechecks the choices, writes the rmb and fx keys into registerParams and calls
 * submitRegister, which posts the map through ApiClient.
 */
package com.ixbebex.ZHChat.module.trial;

import android.Manifest;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.base.BasePresenter;
import com.ixbebex.ZHChat.common.KeyboardManager;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.InfoBean;
import com.ixbebex.ZHChat.model.SerializableMap;
import com.ixbebex.ZHChat.module.home.file.IDealFileSelectorActivity;
import com.ixbebex.ZHChat.module.home.file.data.FileConfig;
import com.ixbebex.ZHChat.module.previewfile.LocalFilePreviewActivity;
import com.ixbebex.ZHChat.module.register.credential.CredentialPopup;
import com.ixbebex.ZHChat.module.register.fragment.RegisterFormValidator;
import com.ixbebex.ZHChat.module.trial.register.AvatarPickerPopup;
import com.ixbebex.ZHChat.module.trial.register.TrialRegisterHelper;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.utils.DialogUtils;
import com.ixbebex.ZHChat.utils.LinkTextUtils;
import com.ixbebex.ZHChat.utils.Logger;
import com.ixbebex.ZHChat.utils.cache.CacheLoadListener;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.view.SwitchStatusDialog2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于页面： 试用申请-境内外汇市场申请
 * 注册页面-试用期申请境内外汇市场
 */
public class ApplyForMarketPermissionActivity extends BaseMVPActivity {
    @BindView(R.id.rootView)
    LinearLayout rootView;
    @BindView(R.id.apply_permission_bottom)
    LinearLayout apply_permission_bottom;
    @BindView(R.id.apply_permission_bb_hip_img)
    View scanLocalTipView;
    @BindView(R.id.apply_permission_bb_hip)
    View localChatTipTv;
    @BindView(R.id.apply_permission_wh_chat_ll)
    View mWHFileLL;
    @BindView(R.id.apply_permission_wh_arrow)
    ImageView whArrowImg;
    @BindView(R.id.apply_check_chat_tv1)
    TextView mForeignChatTv;
    @BindView(R.id.apply_permission_bb_chat)
    TextView localPermissionTv;
    @BindView(R.id.apply_permission_wh_chat)
    TextView whPermissionTv;
    @BindView(R.id.apply_check_foreign)
    CheckBox mApplyForeignCk;
    @BindView(R.id.apply_check_local)
    CheckBox mApplyLocalCk;
    @BindView(R.id.tv_certificate_no)
    EditText mCertificateNoEdt;
    @BindView(R.id.tv_branch_information)
    EditText mBrandInfoEdt;
    @BindView(R.id.tv_department)
    EditText mDepartmentEdt;
    @BindView(R.id.apply_permission_bb_chat_ll)
    View mLocalChatLL;
    @BindView(R.id.apply_permission_bb_arrow)
    ImageView bbArrowImg;
    @BindView(R.id.apply_check_chat_tv)
    TextView mLocalChatTv;
    @BindView(R.id.btn_submit_mask)
    View btn_submit_mask;
    @BindView(R.id.schedule_rl1)
    View tab1View;
    @BindView(R.id.schedule_rl2)
    View tab2View;
    @BindView(R.id.apply_permission_wh_file_btn)
    View uploadView;
    @BindView(R.id.img1)
    ImageView imag1;
    @BindView(R.id.fragment_apply_submit)
    Button mSubmitBtn;
    @BindView(R.id.apply_permission_wh_file_tv)
    TextView mFileNameTv;
    @BindView(R.id.apply_permission_wh_file_delete)
    View mDeleteFileView;
    @BindView(R.id.ll_all_view)
    LinearLayout ll_all_view;

    /**
     * Registration fields taken from the "param" extra. They stay null when the extra is absent,
     * and submit then stops before anything is sent.
     */
    private Map<String, Object> registerParams;
    /**
     * Read from the "permissionType" extra, with -1 when absent. Only 1, 2 and 3 change the
     * starting section state in setupViews.
     */
    private int permissionType;

    /**
     * Kept in step with mApplyForeignCk by its listener. It is read at submit for fxMarket, fxFile
     * and the missing-choice check.
     */
    private boolean foreignChecked;//是否申请了外汇市场
    /**
     * Path of the chosen foreign-exchange file. It is empty until a file is picked, set back to
     * null by the delete button, and sent as fxFile only when the foreign box is checked.
     */
    private String filePath;
    /**
     * Kept in step with mApplyLocalCk by its listener. It is read at submit for rmbMarket and the
     * missing-choice check.
     */
    private boolean localChecked;//是否申请了人民币市场

    /**
     * Requested with code 100 before the PDF selector is opened.
     */
    private final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public BasePresenter createPresenter() {
        return new TrialBase();
    }

    /**
     * Builds the title, the file popup, the field limits and each section's starting state.
     * initViews calls it before the checkbox listeners are attached.
     */
    private void setupViews() {
        // The title's back action goes through the same leave confirmation as the back key and the
        // cancel button.
        setIMTitle(getStrings(R.string.ideal_register), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        setImmersiveStatusBar(true, findViewById(R.id.im_title_layout));

        // The popup's image results, both picked and compressed, go to onFileChosen. Its file
        // entry opens the PDF selector instead.
        fileSelectorView = new AvatarPickerPopup(this, mWHFileLL, new AvatarPickerPopup.ResultListener() {
                    @Override
                    public void onImagePicked(String path) {
                        onFileChosen(path);
                    }

                    @Override
                    public void onImageCompressed(String path) {
                        onFileChosen(path);
                    }
                },
                new AvatarPickerPopup.FileListener() {
                    @Override
                    public void onFileClicked() {
                        // Opens the selector only when requestPermission returns true.
                        if (requestPermission(storagePermissions, 100)) {
                            Set<String> type = new HashSet<>(Arrays.asList("pdf"));
                            // Limited to the pdf extension. The chosen path comes back to
                            // onActivityResult under request code 1003.
                            IDealFileSelectorActivity.LAUNCHER.startForResult(ApplyForMarketPermissionActivity.this,
                                    new FileConfig(true, type, 1), 1003);
                        }
                    }
                });
        fileSelectorView.setFileEnabled(true);

        imag1.setBackgroundResource(R.mipmap.icon_trial_checkout_final);
        // Both progress tabs are shown as selected on this page.
        tab1View.setSelected(true);
        tab2View.setSelected(true);

        // Each text field accepts at most 20 characters, and the filter cuts longer input.
        mCertificateNoEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mBrandInfoEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        mDepartmentEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        Intent intent = getIntent();
        permissionType = intent.getIntExtra("permissionType", -1);
        // When the extra is absent, registerParams stays null.
        SerializableMap serializable = (SerializableMap) intent.getSerializableExtra("param");
        if (serializable != null) {
            registerParams = serializable.getParam();
        }
        // Type 3 leaves both checkboxes usable with dimmed sections. Type 1 disables the whole
        // local section, including its checkbox, and type 2 does the same for the foreign one. Any
        // other value, including the -1 default, skips this and keeps the layout's own state.
        switch (permissionType) {
            case 3:
                resetLocalSection();
                resetForeignSection();
                break;
            case 1:
                disableLocalSection();
                resetForeignSection();
                break;
            case 2:
                disableForeignSection();
                resetLocalSection();
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_apply_market_permission;
    }

    @Override
    protected void initViews() {
        setupViews();
        // Submit starts enabled, which matches canSubmit returning true while neither box is
        // checked.
        mSubmitBtn.setEnabled(true);
        // Hides the bottom bar while the soft keyboard is up and restores it after the keyboard
        // closes.
        KeyboardManager.createKeyboardListenerOnPage(rootView, apply_permission_bottom, new KeyboardManager.OnKeyboardChangeListener() {
            @Override
            public void onKeyboardUp() {
                if (apply_permission_bottom != null) {
                    apply_permission_bottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onKeyboardDown() {
                if (apply_permission_bottom != null) {
                    // The bar reappears 180 ms later and fades from 0.1 to 1.0 alpha.
                    apply_permission_bottom.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (apply_permission_bottom != null) {
                                apply_permission_bottom.setVisibility(View.VISIBLE);
                                apply_permission_bottom.setAlpha(0.1f);
                                apply_permission_bottom.animate().alpha(1.0f).start();
                            }
                        }
                    }, 180);
                }
            }

            @Override
            public void onGlobalLayout(boolean ifShowSoft) {

            }
        });

        // Checking a box enables its section, and unchecking resets it to the dimmed state.
        // Unchecking keeps the earlier chat choice and file, and the chat choice is still sent at
        // submit.
        mApplyForeignCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    foreignChecked = true;
                    enableForeignSection();
                } else {
                    foreignChecked = false;
                    resetForeignSection();
                }
                refreshSubmitState();
            }
        });
        mApplyLocalCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    localChecked = true;
                    enableLocalSection();
                } else {
                    localChecked = false;
                    resetLocalSection();
                }
                refreshSubmitState();
            }
        });
    }

    /**
     * 外汇市场申请项
     */
    private void enableForeignSection() {
        // Turns on the chat row, the upload button and the active label colors. The checkbox
        // itself is left as it is.
        mWHFileLL.setEnabled(true);
        uploadView.setEnabled(true);
        mForeignChatTv.setEnabled(true);
        RegisterFormValidator.highlightLastChar(mForeignChatTv, getResources().getColor(R.color.color_d44444));
        mFileNameTv.setTextColor(getResources().getColor(R.color.color_3897F1));
        RegisterFormValidator.highlightLastChar(whPermissionTv, getResources().getColor(R.color.color_3897F1));
        whArrowImg.setSelected(true);
    }

    /**
     * Unlike resetForeignSection, this also disables the checkbox, so this market cannot be
     * chosen. Only permissionType 2 uses it.
     */
    private void disableForeignSection() {
        mApplyForeignCk.setEnabled(false);
        mWHFileLL.setEnabled(false);
        uploadView.setEnabled(false);
        mForeignChatTv.setEnabled(false);
        whArrowImg.setSelected(false);
    }

    private void resetForeignSection() {
        // Reset state for a section that is offered but unchecked: the checkbox is enabled, while
        // the rows are disabled and dimmed with color_D8D8D8.
        mApplyForeignCk.setEnabled(true);
        mWHFileLL.setEnabled(false);
        uploadView.setEnabled(false);
        mForeignChatTv.setEnabled(false);
        RegisterFormValidator.highlightLastChar(mForeignChatTv, getResources().getColor(R.color.color_D8D8D8));
        RegisterFormValidator.highlightLastChar(whPermissionTv, getResources().getColor(R.color.color_D8D8D8));
        mFileNameTv.setTextColor(getResources().getColor(R.color.color_D8D8D8));
        whArrowImg.setSelected(false);
    }

    /**
     * 境内币市场申请项
     */
    private void enableLocalSection() {
        // Opens the three text fields and the chat row for input, and makes the tip icon
        // clickable.
        mApplyLocalCk.setEnabled(true);
        scanLocalTipView.setEnabled(true);
        setEditTextsEnabled(true,mCertificateNoEdt, mBrandInfoEdt, mDepartmentEdt);
        mLocalChatLL.setEnabled(true);
        mLocalChatTv.setEnabled(true);
        bbArrowImg.setSelected(true);
        RegisterFormValidator.highlightLastChar(mLocalChatTv, getResources().getColor(R.color.color_d44444));
        RegisterFormValidator.highlightLastChar(localPermissionTv, getResources().getColor(R.color.color_3897F1));
    }

    private void disableLocalSection() {
        // Only permissionType 1 uses this. It also disables the checkbox and leaves the label
        // colors as laid out.
        mApplyLocalCk.setEnabled(false);
        setEditTextsEnabled(false, mCertificateNoEdt, mBrandInfoEdt, mDepartmentEdt);
        scanLocalTipView.setEnabled(false);
        mLocalChatLL.setEnabled(false);
        mLocalChatTv.setEnabled(false);
        bbArrowImg.setSelected(false);
    }

    /**
     * Enabling sets both focusable flags so the field can be tapped into again. Disabling clears
     * enabled and focusable and dims the text.
     */
    private void setEditTextsEnabled(boolean enabled, EditText... editTexts) {
        for (EditText editText : editTexts) {
            editText.setEnabled(enabled);
            editText.setFocusable(enabled);
            if (enabled) {
                editText.setTextColor(getResources().getColor(R.color.color_212121));
                editText.setFocusableInTouchMode(true);
                editText.setFocusable(true);
            } else {
                editText.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            }
        }
    }

    private void resetLocalSection() {
        // Reset state for the local section: the checkbox is enabled, while the fields, tip and
        // chat row are off and dimmed with color_D8D8D8.
        mApplyLocalCk.setEnabled(true);
        setEditTextsEnabled(false, mCertificateNoEdt, mBrandInfoEdt, mDepartmentEdt);
        scanLocalTipView.setEnabled(false);
        mLocalChatLL.setEnabled(false);
        mLocalChatTv.setEnabled(false);
        RegisterFormValidator.highlightLastChar(mLocalChatTv, getResources().getColor(R.color.color_D8D8D8));
        RegisterFormValidator.highlightLastChar(localPermissionTv, getResources().getColor(R.color.color_D8D8D8));
        bbArrowImg.setSelected(false);
    }

    /**
     * With neither box checked there is nothing to apply for, so submit is allowed. Otherwise each
     * checked box needs its chat label filled; for example, foreign checked with an empty
     * whPermissionTv gives false.
     */
    private boolean canSubmit() {
        if (!mApplyForeignCk.isChecked() && !mApplyLocalCk.isChecked()) {
            return true;
        } else {
            if (mApplyForeignCk.isChecked() && !isForeignPermissionValid()) {
                return false;
            }
            if (mApplyLocalCk.isChecked() && !isLocalPermissionValid()) {
                return false;
            }
            return true;
        }
    }

    /**
     * Same test as canSubmit, repeated at submit time. When isToast is true, a failure also shows
     * a toast asking the user to choose whether to apply for chat.
     */
    private boolean checkParams(boolean isToast) {
        if (!mApplyForeignCk.isChecked() && !mApplyLocalCk.isChecked()) {
            return true;
        } else {
            if (mApplyForeignCk.isChecked() && TextUtils.isEmpty(whPermissionTv.getText())) {
                if (isToast) {
                    CustomToast.showAppToast("请选择是否申请聊天");
                }
                return false;
            }
            if (mApplyLocalCk.isChecked() && TextUtils.isEmpty(localPermissionTv.getText())) {
                if (isToast) {
                    CustomToast.showAppToast("请选择是否申请聊天");
                }
                return false;
            }
            return true;
        }
    }

    private boolean isForeignPermissionValid() {
        // The label stays empty until the chat picker writes 是 or 否, so a non-empty label means a
        // choice was made.
        return mApplyForeignCk.isChecked() && !TextUtils.isEmpty(whPermissionTv.getText());
    }

    private boolean isLocalPermissionValid() {
        return mApplyLocalCk.isChecked() && !TextUtils.isEmpty(localPermissionTv.getText());
    }

    /**
     * 获取ViewGroup中的所有View
     */
    private static List<View> getAllChildViews(ViewGroup viewGroup) {
        List<View> allChildViews = new ArrayList<View>();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            allChildViews.add(childAt);
            if (childAt instanceof ViewGroup) {
                List<View> viewChildList = getAllChildViews((ViewGroup) childAt);
                if (viewChildList != null) {
                    allChildViews.addAll(viewChildList);
                }
            }
        }
        return allChildViews;
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(getApplicationContext())) {
                    Logger.debug(TAG, "获取了权限");
                } else {
                    Logger.debug(TAG, "拒绝了权限");
                }
            }
        }

        if (RESULT_OK == i2) {//处理文件返回的文件数据
            if (i == 1003) {
                List<String> fis = intent.getStringArrayListExtra("files");
                // Returns without any change when the "files" list is absent.
                if (fis == null) {
                    return;
                }
                File file = new File(fis.get(0));
                if (file.exists()) {
                    // 2097152 bytes is 2 × 1024 × 1024, the 2 MB limit. A file that is too large
                    // or missing leaves the previous choice untouched.
                    if (file.length() > 2097152L) {
                        CustomToast.showAppToast("文件大小不能超过2M");
                        return;
                    }
                } else {
                    return;
                }


                // Shows a fixed display name rather than the real file name. The underline is
                // added only when no path was stored before.
                mFileNameTv.setText("外汇市场用户实名制信息登记表.pdf");
                if (LinkTextUtils.isEmptyText(filePath)) {
                    TrialRegisterHelper.underlineText(mFileNameTv);
                }
                // filePath is assigned after the emptiness check above, so that check sees the
                // previous path.
                fileType = 1;
                filePath = fis.get(0);
                refreshSubmitState();
                return;
            }
        }

    }

    @OnClick
    void onClickView(View view) {
        switch (view.getId()) {
            case R.id.apply_permission_cancel:
                confirmExit();
                break;
            case R.id.apply_permission_bb_chat_ll://境内币市场
                showLocalChatPicker();
                break;
            case R.id.apply_permission_wh_chat_ll://外汇币市场
                showWhChatPicker();
                break;
            case R.id.apply_permission_bb_hip_img://境内币市场
                // The tip icon toggles the tip text, and its selected state records whether the
                // tip is showing.
                if (!scanLocalTipView.isSelected()) {
                    scanLocalTipView.setSelected(true);
                    localChatTipTv.setVisibility(View.VISIBLE);
                } else {
                    scanLocalTipView.setSelected(false);
                    localChatTipTv.setVisibility(View.GONE);
                }
                break;
            case R.id.apply_permission_wh_file_btn://外汇币市场文件
                fileSelectorView.showPopup();
                break;
            case R.id.apply_permission_wh_file_tv://文件查看
                // fileType picks the viewer: 1 for a PDF from the selector, 2 for an image from
                // the popup. After a delete it is 0, and nothing opens.
                if (fileType == 1) {
                    LocalFilePreviewActivity.newIntent(getActivity(), filePath);
                } else if (fileType == 2) {
                    TrialPreviewPhotoActivity.startPreviewPhotoForResult(this, filePath, "查看图片", false,
                            false, 1);
                }
                break;
            case R.id.apply_permission_wh_file_delete://文件删除
                mDeleteFileView.setVisibility(View.GONE);
                mFileNameTv.setText("");
                // Clears only the underline bit of the paint flags and keeps the others.
                mFileNameTv.getPaint().setFlags(mFileNameTv.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                filePath = null;
                fileType = 0;
                break;
            // Taps on the enabled button and on the mask over a disabled one both arrive here, so
            // a masked tap still runs the checks and shows their toasts.
            case R.id.fragment_apply_submit:
            case R.id.btn_submit_mask:
                Logger.info("devuser", "准备提交");
                if (!checkParams(true)) {
                    Logger.info("devuser", "checkParam 不通过");
                    return;
                }
                // Catches a checked market whose chat choice is still -1.
                if ((foreignChecked && whChatChoice == -1) || (localChecked && localChatChoice == -1)) {
                    Logger.info("devuser", "缺少必填参数");
                    ToastUtil.showShortToast("缺少必填参数");
                    return;
                }
                if (registerParams == null) {
                    Logger.info("devuser", "registerParam is null");
                    return;
                }

                Logger.info("devuser", "getViews。。。 ");
                // Clears focus from every view in the form before the texts are read. Errors here
                // are logged and do not stop the submit.
                try {
                    List<View> whiteLst = getAllChildViews(ll_all_view);
                    for (View child : whiteLst) {
                        child.clearFocus();
                    }
                }catch (Exception e){
                    Logger.printErrorStackTrace("devuser", e.getCause(), "getViews error.");
                }
                Logger.info("devuser", "组装参数 ");
                // A chat choice of 0 (是) is sent as 1 and 1 (否) as 0. An unchosen -1 is also sent
                // as 1, which can only happen for an unchecked market because the check above
                // blocks it otherwise.
                registerParams.put("rmbMarket", localChecked ? 1 : 0);
                registerParams.put("rmbChat", localChatChoice == 1 ? 0 : 1);
                // The three text fields are sent whatever the local box state, possibly empty.
                registerParams.put("rmbDealerCertificate", mCertificateNoEdt.getText().toString());
                registerParams.put("rmbDepartment", mDepartmentEdt.getText().toString());
                registerParams.put("rmbBranch", mBrandInfoEdt.getText().toString());
                registerParams.put("fxMarket", foreignChecked ? 1 : 0);
                registerParams.put("fxChat", whChatChoice == 1 ? 0 : 1);
                // fxFile is the path only when the foreign box is checked. It can still be null,
                // because canSubmit does not require a file.
                registerParams.put("fxFile", foreignChecked ? filePath : "");
                Logger.info("devuser", "trialRegister ");
                submitRegister();
                break;
        }
    }

    /**
     * Starts the page from a fragment, so the result returns to that fragment under requestCode.
     */
    public static void launch(Fragment fragment, int permissionType, int requestCode, SerializableMap serializableMap) {
        Intent intent = new Intent(fragment.getContext(), ApplyForMarketPermissionActivity.class);
        intent.putExtra("permissionType", permissionType);
        intent.putExtra("param", serializableMap);
        fragment.startActivityForResult(intent, requestCode);
    }

    //region 以下为文件选择

    private CredentialPopup localChatPopup, whChatPopup;
    private int localChatChoice = -1;
    private int whChatChoice = -1;
    private AvatarPickerPopup fileSelectorView;
    /**
     * 0 means no file is currently chosen.
     */
    private int fileType;//1：文件   2:图片

    /**
     * 文件上传
     */
    private void onFileChosen(String path) {
        // The suffix defaults to JPG. Only when a path was already stored is it taken from the
        // text after the new path's last dot; for example, /x/scan.png gives png.
        fileType = 2;
        String suffix = "JPG";
        if (LinkTextUtils.isEmptyText(filePath)) {
            TrialRegisterHelper.underlineText(mFileNameTv);
        } else {
            int index = path.lastIndexOf(".");
            if (index >= 0 && index < path.length()) {
                suffix = path.substring(index + 1);
            }
        }
        mFileNameTv.setText("外汇市场用户实名制信息登记表." + suffix);
        filePath = path;
        refreshSubmitState();
    }
    //endregion

    private void showLocalChatPicker() {
        // Built once on first use and reused, with its listener attached for the page's lifetime.
        if (localChatPopup == null) {
            localChatPopup = new CredentialPopup(this);
            localChatPopup.setTexts("是", "否");
            localChatPopup.setCacheLoader(new CacheLoadListener<InfoBean>() {
                @Override
                public void onCacheLoader(InfoBean object) {
                    if (!bbArrowImg.isSelected()) {
                        bbArrowImg.setSelected(true);
                    }
                    // The tag is parsed as an int. A value of 0 shows 是 and opens the chat tip;
                    // any other value shows 否 and hides the tip.
                    localChatChoice = Integer.parseInt(object.getTag());//聊天选择0,是   1，否
                    if (localChatChoice == 0) {
                        localPermissionTv.setText("是");

                        localChatTipTv.setVisibility(View.VISIBLE);
                        scanLocalTipView.setSelected(true);
                    } else {
                        localPermissionTv.setText("否");

                        localChatTipTv.setVisibility(View.GONE);
                        scanLocalTipView.setSelected(false);
                    }
                    refreshSubmitState();
                }
            });
        }
        // Avoids showing the popup again while it is open.
        if (!localChatPopup.isShowing()) {
            localChatPopup.showAt(mLocalChatLL);
        }
    }

    private void showWhChatPicker() {
        if (whChatPopup == null) {
            whChatPopup = new CredentialPopup(this);
            whChatPopup.setTexts("是", "否");
            whChatPopup.setCacheLoader(new CacheLoadListener<InfoBean>() {
                @Override
                public void onCacheLoader(InfoBean object) {
                    // Same tag rule as the local picker, without the tip handling: 0 shows 是, any
                    // other value shows 否.
                    whChatChoice = Integer.parseInt(object.getTag());
                    if (!whArrowImg.isSelected()) {
                        whArrowImg.setSelected(true);
                    }
                    if (whChatChoice == 0) {
                        whPermissionTv.setText("是");
                    } else {
                        whPermissionTv.setText("否");
                    }
                    refreshSubmitState();
                }
            });
        }
        if (!whChatPopup.isShowing()) {
            whChatPopup.showAt(mWHFileLL);
        }
    }

    /**
     * The mask is visible exactly when submit is disabled, so taps on it still reach the submit
     * checks.
     */
    private void refreshSubmitState() {
        boolean stateB = canSubmit();

        if (stateB) {
            btn_submit_mask.setVisibility(View.GONE);
        } else {
            btn_submit_mask.setVisibility(View.VISIBLE);
        }
        mSubmitBtn.setEnabled(stateB);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the leave confirmation. Other keys return false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean pressedTakeKeyboard() {
        return false;
    }

    /**
     * Finishes with RESULT_OK only when the dialog's confirm listener runs.
     */
    private void confirmExit() {
        DialogUtils.showConfirmAlert(this, "您尚未完成注册，是否确认离开", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    public void submitRegister() {
        final SwitchStatusDialog2 dialog = new SwitchStatusDialog2(getActivity());
        // 1000 × 1000 = 1,000,000 ms, so the dialog outlasts the request. Both callbacks dismiss
        // it.
        dialog.setDuration(1000 * 1000);
        dialog.setDesc("提交中...");
        dialog.show();
        Logger.error("devuser", "dialog.show() ");

        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 result) {
                Logger.print("------uplaod end time:" + System.currentTimeMillis());
                if (null != dialog) {
                    dialog.dismiss();
                }
                // On success, opens the success page with both checkbox states. Otherwise shows
                // the server message.
                if (result.isSucceed()) {
                    TrialRegisterSuccessActivity.startRegisterSuccessWithChecks(getActivity(), mApplyForeignCk.isChecked(),mApplyLocalCk.isChecked());
                } else {
                    ToastUtil.showShortToast(result.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                Logger.print("------uplaod fail time:" + System.currentTimeMillis());
                if (null != dialog) {
                    dialog.dismiss();
                }
                ToastUtil.showShortToast(message);
            }
        };
        Logger.print("------uplaod start time:" + System.currentTimeMillis());
        ApiClient.getInstance().trialRegister(registerParams, subscriber);
    }
}
