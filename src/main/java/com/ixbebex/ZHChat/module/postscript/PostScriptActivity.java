/*
 * Lets the user write a verification note and send a friend request to the user whose login
 * arrives in the "addLogin" intent extra. initViews reads that login and asks UserInfoCache
 * whether the two are already friends. It sets the title bar send button from that answer, then
 * prefills the note with the current user's nickname. Pressing send hands control to the
 * presenter's sendAddFriendRequest. As the presenter's view, the activity supplies the request
 * fields through buildRequestParams and shows the outcome in onSendResult.
 */
package com.ixbebex.ZHChat.module.postscript;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.BindView;

import com.ixbebex.ZHChat.MyApplication;
import com.ixbebex.ZHChat.R;
import com.ixbebex.ZHChat.base.BaseMVPActivity;
import com.ixbebex.ZHChat.common.TitleBarConfigBuilder;
import com.ixbebex.ZHChat.model.UserInfo;
import com.ixbebex.ZHChat.ronglian.util.ToastUtils;
import com.ixbebex.ZHChat.utils.cache.UserInfoCache;
import com.ixbebex.ZHChat.utils.LoadingDialog;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PostScriptActivity extends BaseMVPActivity<PostScriptView, PostScriptPresenter> implements PostScriptView, View.OnClickListener {

    // ----添加好友------
    @BindView(R.id.etMsg)
    EditText mEtMsg;
    @BindView(R.id.ibClear)
    ImageButton mIbClear;


    /**
     * Set once in initViews from the "addLogin" extra and sent as the "receiver" field; it stays
     * null if the extra is missing.
     */
    private String receiverLogin; // 接收人的login

    private Context context = this;


    /**
     * Created in initViews, so showLoading and hideLoading do nothing if they are called before
     * that.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_postscript;
    }



    @Override
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<>();
        // A note that is blank after trimming is replaced by a fixed request text, so the "body"
        // field is never empty.
        if (TextUtils.isEmpty(mEtMsg.getText().toString().trim())) {
            params.put("body", "对方请求添加你为好友");
        } else {
            params.put("body", mEtMsg.getText().toString().trim());
        }
        params.put("notice_type", "1");
        params.put("receiver", receiverLogin);
        params.put("token", MyApplication.getInstance().getToken());
        params.put("useragent", "Android");
        params.put("userlogin", MyApplication.getInstance().getUserLogin());
        params.put("view_id", "");
        return params;
    }

    @Override
    public PostScriptPresenter createPresenter() {
        return new PostScriptPresenter();
    }

    @Override
    protected void initViews() {

        setTitleBar(new TitleBarConfigBuilder().setTitle(getString(R.string.add_friend_invitation_approval)).builder());

        Intent intent = getIntent();
        receiverLogin = intent.getStringExtra("addLogin");

        boolean isFriend = UserInfoCache.getInstance(context)
                .isFriend(receiverLogin);

        // An existing friend gets a disabled send button with no listener, so no second request
        // can be sent from this screen.
        updateSendState(isFriend);
        loadingDialog = new LoadingDialog(this, false, getString(R.string.sending));
        mIbClear.setOnClickListener(this);
        // 设置初始添加验证信息
        UserInfo userInfo = MyApplication.getInstance().getUserInfo();
        if (userInfo != null) {
            // Prefills the note with the i_am string plus the nickname and puts the cursor at the
            // end of the trimmed text; with no user info the field keeps its layout content.
            mEtMsg.setText(getString(R.string.i_am) + userInfo.getNickName());
            mEtMsg.setSelection(mEtMsg.getText().toString().trim().length());
        }
    }

    /**
     * 禁止输入表情
     */
    public void setInputFilter(EditText et) {


        // Per the InputFilter contract, returning "" drops the inserted text and returning null
        // keeps it as typed; the check runs on each insertion, so one matching character rejects
        // the whole insert or paste.
        InputFilter codeFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regexStr = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
                Pattern pattern = Pattern.compile(regexStr, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher emoji = pattern.matcher(String.valueOf(source));
                if (emoji.find()) {
                    ToastUtils.show(getString(R.string.app_illegal_input));
                    return "";
                }
                // An insertion equal to a single space is rejected with the same toast.
                String isZeroLengthBlank = " ";
                if (source.equals(isZeroLengthBlank)) {
                    ToastUtils.show(getString(R.string.app_illegal_input));
                    return "";
                }
                return null;
            }
        };
        // Replaces any filters already set on the field rather than adding to them.
        et.setFilters(new InputFilter[]{codeFilter});


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibClear:
                mEtMsg.setText("");
                break;

        }
    }


    /**
     * The flag means disable, so true turns the button off and leaves it with no click listener,
     * while false enables it and wires it to the presenter's send call.
     */
    public void updateSendState(boolean disableSend) {
        if (!disableSend) {// disableSend 控制发送按钮是否可点击
            setRightButtonEnable(true);
            setNormalTitleBar(getString(R.string.add_friend_send), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.sendAddFriendRequest();
                }
            });

        } else {
            setRightButtonEnable(false);
            setNormalTitleBar(getString(R.string.add_friend_send), null);

        }
    }


    @Override
    public void onSendResult(String respStr) {
        // Only the exact string "ok" counts as success and closes the screen; any other value,
        // null included, keeps the screen and the typed note so the user can send again.
        if ("ok".equals(respStr)) {
            Toast.makeText(this, getString(R.string.sent_successfully), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, getString(R.string.fail_in_send), Toast.LENGTH_SHORT).show();
        }
    }


}
