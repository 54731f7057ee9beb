/*
 * Collects a display name and organization in a non-cancelable dialog shown over an empty layout,
 * then submits them to the server. initViews opens the dialog and attaches a text watcher; the
 * dialog's submit button routes to onClick. onClick validates the name, shows a loading dialog and
 * calls submitUserInfo. On a success code the activity closes the dialog and flags the latest
 * type-3 cached account. It then writes the new name and organization into its cached user-info
 * copies, broadcasts the change and returns to the main activity's first tab.
 */
package com.ixbebex.ZHChat.module.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.chinamoney.ideal.rmb.R;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.api.ApiClient;
import com.ixbebex.ZHChat.api.ApiSubscriber;
import com.ixbebex.ZHChat.base.BaseActivity;
import com.ixbebex.ZHChat.common.AppPagePresenter;
import com.ixbebex.ZHChat.common.MessageEvent;
import com.ixbebex.ZHChat.common.MutiLoginHelper;
import com.ixbebex.ZHChat.model.BaseResponse3;
import com.ixbebex.ZHChat.model.Constant;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.receiver.TaskFactory;
import com.ixbebex.ZHChat.ronglian.util.RongXinSdkHelper;
import com.ixbebex.ZHChat.ronglian.util.ToastUtil;
import com.ixbebex.ZHChat.ui.toast.CustomToast;
import com.ixbebex.ZHChat.utils.PreferenceUtils;
import com.ixbebex.ZHChat.utils.StringUtils;
import com.ixbebex.ZHChat.utils.LoadingDialogUtil;
import com.ixbebex.ZHChat.utils.cache.LocalAccount;
import com.ixbebex.ZHChat.utils.cache.LocalAccountCache;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache2;
import com.ixbebex.ZHChat.utils.resource.LanguageHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompleteUserInfoActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The dialog and its views are created in showCompleteDialog and stay null until it runs.
     */
    private AlertDialog dialog;
    private View dialogView;
    EditText nameEdit;
    View nameLine;
    TextView nameTip;
    EditText orgEdit;
    Button submitButton;

    @Override
    protected int setContentView() {
        // The content layout is empty; all visible UI lives in the dialog.
        return R.layout.empty_layout;
    }


    private void showCompleteDialog() {
        dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_complete_user_info_layout, null);
        nameEdit = (EditText) dialogView.findViewById(R.id.complete_name);
        nameLine = (View) dialogView.findViewById(R.id.complete_name_line);
        nameTip = (TextView) dialogView.findViewById(R.id.complete_name_tip);
        orgEdit = (EditText) dialogView.findViewById(R.id.complete_org);
        submitButton = (Button) dialogView.findViewById(R.id.complete_submit_btn);
        submitButton.setOnClickListener(this);
        dialog = new AlertDialog.Builder(this).setView(dialogView)
                .setCancelable(false).create();
        dialog.show();
        // Hiding the dialog's own buttons leaves submitButton as the only action, and
        // setCancelable(false) blocks back-press dismissal.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // A transparent window background lets the inflated layout's own background show
            // through.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void submitUserInfo(final String name, final String orgName) {
        ApiSubscriber<BaseResponse3> subscriber = new ApiSubscriber<BaseResponse3>() {
            @Override
            public void onSuccess(BaseResponse3 t) {
                // Loading is hidden first on every outcome, including a non-zero code.
                hideLoading();
                // Code 0 means success. A non-zero code shows the server's message and leaves the
                // dialog open for another try, while a null response only hides loading.
                if (t != null && t.getCode() == 0) {
                    hideSoftKeyboard();
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    // The type-3 account gets its name/organization flag set and is then written
                    // back through updateAccountByName.
                    LocalAccount account = LocalAccountCache.getInstance(getActivity())
                            .getLatestAccountByType(3);
                    if (account != null) {
                        account.setCheckNameOrganization(true);
                    }
                    LocalAccountCache.getInstance(getActivity()).updateAccountByName(account);

                    // The same user object is updated in shared prefs, the application,
                    // UserInfoCache2's memory under its identifier and the "userInfo" preference.
                    // An UPDATE_USER_INFOMATION_CODE event is then posted and call settings are
                    // re-initialised from it.
                    UserInfo u = MutiLoginHelper.getSPImUsreinfo(getActivity());
                    if (u != null) {
                        u.setNickName(name);
                        if (u.getOrganizationBean() != null) {
                            u.getOrganizationBean().setName(orgName);
                        }
                        MutiLoginHelper.updateImUsreinfo(getActivity(), u);
                        MyApplication.getInstance().setUserInfo(u);
                        UserInfoCache2.getInstance(MyApplication.getInstance())
                                .putToMemory(u.getIdentifier(), u);
                        PreferenceUtils.putObject("userInfo", u);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.UPDATE_USER_INFOMATION_CODE, u));
                        RongXinSdkHelper.getInstance().initCallSettings(u);
                    }

                    // The keyed "user_identity_guide" task runs on the main thread before
                    // navigation back to tab index 0.
                    TaskFactory.createKeyedTask("user_identity_guide").runOnMainThread();
                    AppPagePresenter.backToMainActivityWithIndex(getActivity(), 0);



                } else if (t != null) {
                    ToastUtil.showToast(t.getMessage());
                }
            }

            @Override
            public void onError(String message) {
                // Request errors show the message and hide loading, leaving the dialog up for a
                // retry.
                ToastUtil.showToast(message);
                hideLoading();
            }
        };
        // The request carries the account identifier, the new name and organization, the token
        // and the client source.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("account", MyApplication.getInstance().getIdentifier2());
        param.put("userName", name);
        param.put("orgName", orgName);
        param.put("token", MyApplication.getInstance().getToken());
        param.put("userFrom", Constant.USER_FROM);
        param.put("useragent", Constant.useragent);
        // The result arrives through the subscriber's onSuccess or onError.
        ApiClient.getInstance().updateUserName(param, subscriber);
    }

    /**
     * The whole string must be 1 to 50 characters from U+4E00–U+9FA5, ASCII letters, underscore,
     * space, dot, hyphen, or ASCII or full-width parentheses. Example: "Li Wei (Jr.)" is 12
     * allowed characters and matches; "Li3" fails on the digit; null returns false.
     */
    public boolean isValidName(String name) {
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5_A-Za-z_\\ \\.\\-\\_（）()]{1,50}");
        if (name != null) {
            Matcher matcher = pattern.matcher(name);
            return  matcher.matches();
        }
        return false;
    }

    @Override
    protected void initViews() {
        // This lets the device lock even while this window keeps the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        // This must run before the watcher is added, because nameEdit, nameTip and nameLine are
        // created there.
        showCompleteDialog();

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After an empty-name error, the next edit hides the tip and returns the underline
                // to grey #CCCACA.
                if (nameTip.getVisibility() == View.VISIBLE ) {
                    nameTip.setVisibility(View.INVISIBLE);
                    nameLine.setBackgroundColor(Color.parseColor("#CCCACA"));
                }
            }
        });

    }

    public void showLoading() {
        LoadingDialogUtil.showLoading(this);
    }

    @Override
    public void onClick(View v) {
        // Whitespace-only input counts as empty: the tip is shown, the underline turns red and no
        // request is sent.
        if (StringUtils.isEmptyText(nameEdit.getText().toString().trim())) {
            nameTip.setVisibility(View.VISIBLE);
            nameLine.setBackgroundColor(getResources().getColor(R.color.color_d44444));
            return;
        }

        // The untrimmed text is validated, so leading and trailing spaces count toward the
        // 50-character limit.
        if (!isValidName(nameEdit.getText().toString())) {
            CustomToast.showAppToast(LanguageHelper.getAppString(R.string.complete_error_name_tip));
            nameLine.setBackgroundColor(getResources().getColor(R.color.color_d44444));
            return;
        }

        showLoading();
        // The organization is not validated and may be empty; the name is sent exactly as typed.
        submitUserInfo(nameEdit.getText().toString(), orgEdit.getText().toString());
    }

    public void hideLoading() {
        LoadingDialogUtil.dismissLoading();
    }
}
